package chst.notecam;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs nothing yet: doInBackground always returns an empty list and both callbacks do nothing.
 */
public class AsyncFilter extends AsyncTask<Void, Void, ArrayList<File>>{

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected ArrayList<File> doInBackground(Void... voids) {
    return new ArrayList<>();
  }

  @Override
  protected void onPostExecute(ArrayList<File> result) {
  }

}
