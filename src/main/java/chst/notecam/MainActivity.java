/*
 * Shows the pictures of the folder named by the intent extra "path" in a grid, and switches
 * between that grid and one picture with its facts. showPictures installs the list behind the
 * grid. A tap loads the picture at up to 2048 px and fills the facts text. The field picture
 * records which mode is shown and steers the share item and the back key.
 */
package chst.notecam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * MainActivity
 * Shows the pictures of the folder "path"; a tapped one opens with its facts.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
    GestureImageViewListener {
  GridView gridView;
  GestureImageView imageView;
  TextView exifView;
  ArrayList<File> list;
  // the picture shown, null while the grid shows
  File picture;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    String path = getIntent().getStringExtra("path");
    setTitle(new File(path).getName());
    gridView = findViewById(R.id.grid_view);
    gridView.setOnItemClickListener(this);
    imageView = findViewById(R.id.picture);
    imageView.setGestureImageViewListener(this);
    exifView = findViewById(R.id.exif);
    new AsyncFilter(this, path).execute();
  }

  void showPictures(ArrayList<File> result) {
    list = result;
    gridView.setAdapter(new FolderAdapter(list, this));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes list, which must be the same list the grid's adapter was built from in
    // showPictures.
    picture = list.get(position);
    String path = picture.getPath();
    new ImageLoader(this, path, imageView, FolderAdapter.scaledOptions(path, 2048)).execute();
    exifView.setText(new ExifPackage(this, path).getText());
    showPicture(true);
  }

  private void showPicture(boolean shown) {
    gridView.setVisibility(shown ? View.GONE : View.VISIBLE);
    imageView.setVisibility(shown ? View.VISIBLE : View.GONE);
    exifView.setVisibility(shown ? View.VISIBLE : View.GONE);
    // Rebuilds the options menu so share shows only while a picture is open.
    supportInvalidateOptionsMenu();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_picture, menu);
    menu.findItem(R.id.action_share).setVisible(picture != null);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_share) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_STREAM,
          FileProvider.getUriForFile(this, "chst.notecam.provider", picture));
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open picture and returns to the grid; only from the grid does it leave
    // the activity.
    if (picture == null) {
      super.onBackPressed();
    } else {
      picture = null;
      showPicture(false);
    }
  }

  @Override
  public void onPosition(float x, float y) {
  }

  @Override
  public void onScale(float scaleFactor) {
  }

  @Override
  public void onTouch(float x, float y) {
    // A single tap on the picture toggles the facts text on and off.
    exifView.setVisibility(exifView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }
}
