package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Android's media store: answers the images query with the image files under the
 * folder in the system property "pictures", a row each with _data, its path, and _id, numbered by
 * modification time as the media store numbers pictures as they are added; in the asked order.
 */
public class MediaProvider extends ContentProvider {
  static final String[] COLUMNS = {"_data", "_id"};

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    List<File> files = new ArrayList<>();
    find(new File(System.getProperty("pictures")), files);
    files.sort(Comparator.comparingLong(File::lastModified));
    List<Object[]> rows = new ArrayList<>();
    for (File file : files) {
      rows.add(new Object[] {file.getAbsolutePath(), rows.size() + 1L});
    }
    // Projection, selection and any sort other than a bare column name are ignored here, unlike
    // the media store, which applies them.
    int column = Arrays.asList(COLUMNS).indexOf(sortOrder);
    if (column >= 0) {
      rows.sort((a, b) -> ((Comparable) a[column]).compareTo(b[column]));
    }
    MatrixCursor cursor = new MatrixCursor(COLUMNS);
    rows.forEach(cursor::addRow);
    return cursor;
  }

  private static void find(File folder, List<File> found) {
    for (File file : folder.listFiles()) {
      if (file.isDirectory()) {
        find(file, found);
      } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
        found.add(file);
      }
    }
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
