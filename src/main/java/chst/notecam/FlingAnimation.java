package chst.notecam;

/**
 * FlingAnimation
 * Provides a simple Animation for panning a pictures with an initial Velocity
 */
public class FlingAnimation implements Animation {
  /**
   * Velocities are in pixels per second, decayed each frame by factor.
   */
  private float velocityX, velocityY;
  private float factor = 0.95f;
  private float threshold = 10f;
  private FlingAnimationListener listener;

  @Override public boolean update(GestureImageView view, long time) {
    // Converts the frame time from milliseconds; e.g. 16 ms at velocity 1000 moves 16 px.
    float seconds = time / 1000f;
    float dx = velocityX * seconds;
    float dy = velocityY * seconds;
    velocityX *= factor;
    velocityY *= factor;
    // Goes on while either axis is above the threshold.
    boolean notFinished = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
    if (listener != null) {
      listener.onMove(dx, dy);
      // onComplete is sent on the same frame as the final onMove.
      if (!notFinished) {
        listener.onComplete();
      }
    }
    return notFinished;
  }

  public void setVelocityX(float velocityX) {
    this.velocityX = velocityX;
  }

  public void setVelocityY(float velocityY) {
    this.velocityY = velocityY;
  }

  public void setFactor(float factor) {
    this.factor = factor;
  }

  public void setListener(FlingAnimationListener listener) {
    this.listener = listener;
  }
}
