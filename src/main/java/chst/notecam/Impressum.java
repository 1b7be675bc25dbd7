package chst.notecam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Impressum
 * Shows the about text of the app.
 */
public class Impressum extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the layout is set; the about text comes from it.
    setContentView(R.layout.impressum);
  }
}
