/*
 * Runs the app under Robolectric with native graphics against a small picture tree on external
 * storage. setUp writes four 40 x 30 JPEG files with EXIF model tags and fixed modification times
 * into DCIM/Sea and DCIM/Garden, plus a text file. It also points the "pictures" system property
 * at DCIM. directories and mainActivity start the two activities with AsyncTasks run inline and
 * the main looper idled, so each test sees finished lists. The tests check the permission flow,
 * newest-first order, opening a picture with its facts, toggling, back and sharing.
 */
package chst.notecam;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import media.MediaProvider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
  static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  File pictures = new File(Environment.getExternalStorageDirectory(), "DCIM");
  File sea = new File(pictures, "Sea");
  File newest, middle, old, leaf;

  File picture(File folder, String name, long modified) throws IOException {
    folder.mkdirs();
    File file = new File(folder, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Every file holds JPEG data whatever its extension, so middle.PNG and leaf.png still decode
      // and carry EXIF; the model tag is the file name so the facts text can be matched.
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_MODEL, name);
    exif.saveAttributes();
    // Set after saveAttributes, which rewrites the file; the times order the pictures old, middle,
    // leaf, newest.
    file.setLastModified(modified);
    return file;
  }

  @Before
  public void setUp() throws IOException {
    System.setProperty("pictures", pictures.getPath());
    old = picture(sea, "old.jpg", 1000000);
    middle = picture(sea, "middle.PNG", 2000000);
    leaf = picture(new File(pictures, "Garden"), "leaf.png", 2500000);
    newest = picture(sea, "newest.jpeg", 3000000);
    // notes.txt has no picture extension, so it must not appear in any list.
    new File(sea, "notes.txt").createNewFile();
  }

  // starts the app with the media store stand-in, then answers its permission request
  static Directories directories(int... answer) {
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    Robolectric.setupContentProvider(MediaProvider.class, "media");
    Directories activity = Robolectric.setupActivity(Directories.class);
    // Request code 1 and the answers go straight to the callback; the first test passes no answer
    // and expects neither a grid nor a finish.
    activity.onRequestPermissionsResult(1, new String[] {PERMISSION}, answer);
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  MainActivity mainActivity() {
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class,
        new Intent().putExtra("path", sea.getPath())).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  @Test
  public void startsWithItsToolbarAsksForStorageAndItsMenuOpensImpressum() {
    Directories activity = directories();
    assertEquals("notecam", activity.getSupportActionBar().getTitle());
    assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    assertNull(((GridView) activity.findViewById(R.id.grid_view)).getAdapter());
    assertFalse(activity.isFinishing());
    shadowOf(activity).clickMenuItem(R.id.action_about);
    Impressum impressum = Robolectric.buildActivity(Impressum.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    TextView about = (TextView) ((ViewGroup) impressum.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(impressum.getString(R.string.about), about.getText().toString());
  }

  @Test
  public void deniedClosesWithAToast() {
    assertTrue(directories(PackageManager.PERMISSION_DENIED).isFinishing());
    assertEquals("the App needs this permission to work properly", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void grantedShowsTheNewestPictureOfEachFolderAndATapOpensIt() {
    Directories activity = directories(PackageManager.PERMISSION_GRANTED);
    GridView grid = activity.findViewById(R.id.grid_view);
    // One picture per folder, its newest: Sea's newest.jpeg (3000000) comes before Garden's
    // leaf.png (2500000).
    assertEquals(Arrays.asList(newest, leaf), activity.list);
    assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(sea.getPath(), started.getStringExtra("path"));
  }

  @Test
  public void listsTheFolderPicturesNewestFirst() {
    MainActivity activity = mainActivity();
    assertEquals("Sea", activity.getSupportActionBar().getTitle());
    assertEquals(Arrays.asList(newest, middle, old), activity.list);
  }

  @Test
  public void aTapShowsThePictureWithItsFactsAndBackReturns() {
    MainActivity activity = mainActivity();
    // Position 2 is old.jpg, last of Sea's three pictures newest first.
    activity.gridView.performItemClick(null, 2, 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, activity.gridView.getVisibility());
    assertNotNull(activity.imageView.getDrawable());
    String facts = activity.exifView.getText().toString();
    // The model line comes from the EXIF tag written in picture, so it names the file itself.
    assertTrue(facts, facts.contains("\nModel: old.jpg\nPath: " + old.getPath() + "\nSize: 0 Kb"));
    // The loop value serves as both event time and expected state: a tap at time 8 hides the facts
    // (GONE), then one at time 0 shows them again (VISIBLE); each down and up pair 50 ms apart is
    // a single tap.
    for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
      activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, visibility, MotionEvent.ACTION_DOWN, 9, 9, 0));
      activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, visibility + 50, MotionEvent.ACTION_UP, 9, 9, 0));
      assertEquals(visibility, activity.exifView.getVisibility());
    }
    // The first back closes the picture; the second, with no picture open, finishes the activity.
    activity.onBackPressed();
    assertEquals(View.GONE, activity.imageView.getVisibility());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shareSendsTheOpenPicture() {
    MainActivity activity = mainActivity();
    activity.gridView.performItemClick(null, 0, 0);
    shadowOf(activity).clickMenuItem(R.id.action_share);
    // The started activity is the chooser, whose EXTRA_INTENT holds the send intent built for the
    // share item.
    Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND + " image/* content://chst.notecam.provider/external/DCIM/Sea/newest.jpeg",
        send.getAction() + " " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
  }
}
