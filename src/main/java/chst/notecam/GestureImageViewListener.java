package chst.notecam;

/**
 * GestureImageViewListener provides Listeners to get informed about a position Change, a scale Change or if the Image is touched
 *
 */
public interface GestureImageViewListener {
  /**
   * Reports a change of the image position in the view.
   */
  void onPosition(float x, float y);

  /**
   * Reports the new scale factor after a scale gesture.
   */
  void onScale(float scaleFactor);

  void onTouch(float x, float y);
}
