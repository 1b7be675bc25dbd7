package chst.notecam;

/**
 * Animation: This interface is used for animation Effects.
 * The method update should return true if a new frame should be rendered, false if not.
 */
public interface Animation {
  /**
   * The time argument is the elapsed frame time in milliseconds, as FlingAnimation reads it.
   */
  boolean update(GestureImageView view, long time);
}
