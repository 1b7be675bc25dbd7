/*
 * Shows a bitmap through one Matrix that starts as a centred fit and is then changed in place by
 * gestures. Each touch event goes to the scale detector and then to the gesture detector. A pinch
 * post-scales the matrix around its focus, while a scroll or a fling frame post-translates it.
 * Each change is pushed back with setImageMatrix and reported to the optional listener.
 * setImageBitmap or a size change resets the matrix to the fitted state.
 */
package chst.notecam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * GestureImageView
 * Shows a picture fitted into the view; a drag pans it, a pinch zooms it and a fling pans on.
 */
public class GestureImageView extends ImageView {
  private Matrix matrix = new Matrix();
  /**
   * Scratch buffer for value, reused so reading one matrix entry allocates nothing; entries are in
   * Matrix's 3 x 3 row order.
   */
  private float[] values = new float[9];
  private GestureImageViewListener listener;
  /**
   * The only animation allowed to run; start replaces it, which ends the frame loop of the
   * previous one.
   */
  private Animation animation;
  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;

  public GestureImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(matrix);
        if (listener != null) {
          listener.onScale(value(Matrix.MSCALE_X));
        }
        return true;
      }
    });
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the last position minus the new one, so they are negated to
        // make the picture follow the finger.
        move(-distanceX, -distanceY);
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        FlingAnimation fling = new FlingAnimation();
        fling.setVelocityX(velocityX);
        fling.setVelocityY(velocityY);
        fling.setListener(new FlingAnimationListener() {
          @Override
          public void onMove(float dx, float dy) {
            move(dx, dy);
          }

          @Override
          public void onComplete() {
          }
        });
        start(fling);
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
          listener.onTouch(e.getX(), e.getY());
        }
        return true;
      }
    });
  }

  public void setGestureImageViewListener(GestureImageViewListener listener) {
    this.listener = listener;
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    fit();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    fit();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Both detectors see every event, and returning true keeps the whole gesture coming to this
    // view after the first down.
    scaleDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);
    return true;
  }

  // scales the picture to fit the view and centres it
  private void fit() {
    Drawable d = getDrawable();
    matrix.reset();
    // An unlaid view (width 0) or one without a drawable keeps the identity matrix, and
    // onSizeChanged fits again later. A 150 x 75 picture in 300 x 300 gets scale min(2, 4) = 2 and
    // is moved down (300 - 150) / 2 = 75.
    if (d != null && getWidth() > 0) {
      float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
          (float) getHeight() / d.getIntrinsicHeight());
      matrix.setScale(scale, scale);
      matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2,
          (getHeight() - scale * d.getIntrinsicHeight()) / 2);
    }
    setImageMatrix(matrix);
  }

  private void move(float dx, float dy) {
    matrix.postTranslate(dx, dy);
    setImageMatrix(matrix);
    if (listener != null) {
      listener.onPosition(value(Matrix.MTRANS_X), value(Matrix.MTRANS_Y));
    }
  }

  private float value(int index) {
    matrix.getValues(values);
    return values[index];
  }

  // runs the animation frame after frame until update returns false or another one starts
  private void start(final Animation next) {
    animation = next;
    postOnAnimation(new Runnable() {
      long last = SystemClock.uptimeMillis();

      @Override
      public void run() {
        long now = SystemClock.uptimeMillis();
        if (animation == next && next.update(GestureImageView.this, now - last)) {
          // Time is measured from the previous run, so update receives the gap between frames
          // rather than the total time.
          last = now;
          postOnAnimation(this);
        }
      }
    });
  }
}
