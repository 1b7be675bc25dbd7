/*
 * Shows a grid with one image for each folder that holds media-store images, and opens
 * MainActivity for the folder tapped. onCreate asks for storage permission. load_ui then runs,
 * either at once when the permission is already granted or from onRequestPermissionsResult once it
 * is. Only load_ui builds the list, the FolderAdapter and the click listener, and getAllPhotos
 * appends to that list, so load_ui must create it first. On a denial the activity shows a toast
 * and closes.
 */
package chst.notecam;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Directories extends AppCompatActivity {
  GridView gridView;
  Context context;
  ArrayList<File> list;
  FolderAdapter fadapter;
  Activity activity;
  final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 10;

    @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.directory_layout);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // Before Android M the permission is granted at install, so the check returns true and the UI
    // loads at once.
    if(isStoragePermissionGranted()){
      load_ui();
    }
    activity = this;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_about) {
      Intent i = new Intent(this, Impressum.class);
      startActivity(i);
    }
    return super.onOptionsItemSelected(item);
  }

  public void getAllPhotos(){
    // import one image per folder into list, newest first:
    ArrayList<String> arrPath = new ArrayList<>();
    final String[] columns = {MediaStore.Images.Media.DATA,
        MediaStore.Images.Media._ID};
    // Rows come back in ascending _ID order, so reading them from the last row backwards meets the
    // highest IDs first.
    final String orderBy = MediaStore.Images.Media._ID;
    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        columns,
        null,
        null,
        orderBy);
    assert cursor != null;
    int count = cursor.getCount();
    // Starting at the last row and stepping back keeps, for each folder, the first image met, the
    // one with the highest ID.
    cursor.moveToLast();
    int dataColumnIndex;
    for (int i = 0; i < count; i++) {
      dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
      String folder_path = new File(cursor.getString(dataColumnIndex)).getParent();
      // arrPath holds the parent folders already seen, so a second image from the same folder is
      // skipped; contains scans the whole list for every row.
      if(!arrPath.contains(folder_path)){
        arrPath.add(folder_path);
        list.add(new File(cursor.getString(dataColumnIndex)));
        Log.d("debug","Path: " + cursor.getString(dataColumnIndex));
      }
      cursor.moveToPrevious();
    }
      cursor.close();
  }

  public  boolean isStoragePermissionGranted() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
        return true;
      } else {
        // Returns false at once; the answer arrives later in onRequestPermissionsResult, which
        // then loads the UI.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // an empty result means the request was cancelled
    if (grantResults.length == 0) {
      return;
    }
    // Only the first result is read, since only one permission is requested.
    if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
      load_ui();
    }
    if(grantResults[0] == PackageManager.PERMISSION_DENIED){
      Toast.makeText(getApplicationContext(),"the App needs this permission to work properly",Toast.LENGTH_LONG).show();
      finish();
    }
  }

  // have to be loaded after permission.. side-effect
  private void load_ui() {
    // The list must exist before getAllPhotos appends to it.
    list = new ArrayList<>();
    // folder grid view
    gridView = findViewById(R.id.grid_view);
    getAllPhotos();
    fadapter = new FolderAdapter(list, this);
    gridView.setAdapter(fadapter);
    fadapter.notifyDataSetChanged();
    context = this;
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent folder of the tapped item is passed to MainActivity under the "path" extra.
        String path = list.get(position).getParent();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
      }
    });
  }
}
