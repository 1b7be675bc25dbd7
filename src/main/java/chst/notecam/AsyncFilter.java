/*
 * Scans a folder on a background thread for files whose lowercase names end in a common image
 * extension, sorts them by modification time with the newest first, and passes the list to
 * MainActivity.showPictures on the UI thread.
 */
package chst.notecam;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the image files of a folder in the background, newest first, and hands them to MainActivity.
 */
public class AsyncFilter extends AsyncTask<Void, Void, ArrayList<File>>{
  private MainActivity activity;
  private File folder;

  AsyncFilter(MainActivity activity, String path) {
    this.activity = activity;
    folder = new File(path);
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected ArrayList<File> doInBackground(Void... voids) {
    ArrayList<File> pictures = new ArrayList<>();
    for (File file : folder.listFiles()) {
      if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
        pictures.add(file);
      }
    }
    Collections.sort(pictures, new Comparator<File>() {
      @Override
      public int compare(File a, File b) {
        // The arguments are swapped so a larger timestamp sorts first, e.g. 200 before 100.
        return Long.compare(b.lastModified(), a.lastModified());
      }
    });
    return pictures;
  }

  @Override
  protected void onPostExecute(ArrayList<File> result) {
    activity.showPictures(result);
  }

}
