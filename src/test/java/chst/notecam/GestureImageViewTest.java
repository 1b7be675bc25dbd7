/*
 * Drives a GestureImageView in a 300 x 300 window with made-up touch events. It checks the view's
 * image matrix and what the view reports to the test as its listener. heard keeps the last
 * reported x, y and scale. assertPicture compares scale and translation within half a pixel.
 */
package chst.notecam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureImageViewTest implements GestureImageViewListener {
  GestureImageView view;
  float[] heard = new float[3];

  public void onPosition(float x, float y) {
    heard[0] = x;
    heard[1] = y;
  }

  public void onScale(float scaleFactor) {
    heard[2] = scaleFactor;
  }

  public void onTouch(float x, float y) {
  }

  // a 150 x 75 picture in a 300 x 300 view: fitted at scale 2, 75 px from the top
  @Before
  public void setUp() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    view = new GestureImageView(activity, null);
    activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
    view.setGestureImageViewListener(this);
    shadowOf(Looper.getMainLooper()).idle();
    view.setImageBitmap(Bitmap.createBitmap(150, 75, Bitmap.Config.ARGB_8888));
    assertPicture(2, 0, 75);
  }

  void assertPicture(float scale, float x, float y) {
    float[] values = new float[9];
    view.getImageMatrix().getValues(values);
    // Indices 0, 2 and 5 hold scale X, translate X and translate Y.
    assertArrayEquals(new float[] {scale, x, y}, new float[] {values[0], values[2], values[5]}, 0.5f);
  }

  // an event with a pointer for each x, y pair
  void send(long time, int action, float... xy) {
    // Pointer ids go in order, so one pair is the first finger and two pairs are both.
    int[] ids = {0, 1};
    PointerCoords[] coords = new PointerCoords[xy.length / 2];
    for (int i = 0; i < coords.length; i++) {
      coords[i] = new PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // Down time 0, meta state 0, x and y precision 1; device, edge flags, source and flags are 0.
    view.dispatchTouchEvent(obtain(0, time, action, coords.length, ids, coords, 0, 1, 1, 0, 0, 0, 0));
  }

  @Test
  public void pinchZoomsAroundTheFocus() {
    send(0, ACTION_DOWN, 50, 150);
    send(10, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 50, 150, 250, 150);
    send(20, ACTION_MOVE, 30, 150, 270, 150);
    send(30, ACTION_MOVE, 0, 150, 300, 150);
    send(500, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 150, 300, 150);
    send(1000, ACTION_UP, 0, 150);
    // 240 px apart when the pinch began, 300 px at its end: 2 * 1.25; the focus stays at 75, 37.5
    assertEquals(2.5, heard[2], 0.01);
    // Post-scaling by 1.25 about (150, 150) moves the translation to 150 + 1.25 * (0 - 150) =
    // -37.5 and 150 + 1.25 * (75 - 150) = 56.25.
    assertPicture(2.5f, 150 - 2.5f * 75, 150 - 2.5f * 37.5f);
  }

  @Test
  public void dragMovesThePictureAndAFlingPansOn() {
    send(0, ACTION_DOWN, 250, 150);
    send(10, ACTION_MOVE, 200, 150);
    send(20, ACTION_MOVE, 150, 150);
    // Two 50 px moves left take x from 0 to -100 and leave y at 75; heard[2] stays 0 as nothing
    // was pinched.
    assertPicture(2, -100, 75);
    assertArrayEquals(new float[] {-100, 75, 0}, heard, 0.5f);
    send(30, ACTION_UP, 150, 150);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    // a fling along one axis goes on frame after frame while its velocity is above the threshold
    float[] flung = heard.clone();
    // Within five seconds the fling carries the picture far past the drag's -100.
    assertTrue(flung[0] < -300);
    assertPicture(2, flung[0], flung[1]);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // Two more seconds change nothing, so the fling has stopped.
    assertArrayEquals(flung, heard, 0);
  }
}
