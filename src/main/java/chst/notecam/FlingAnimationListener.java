/*
 * Receives the offset of each fling step from FlingAnimation, then its end.
 */
package chst.notecam;

public interface FlingAnimationListener {
  void onMove(float dx, float dy);
  void onComplete();
}
