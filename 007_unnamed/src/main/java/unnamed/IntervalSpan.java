/*
 * Holds a standalone start and duration copied from another ElementBounds, so later changes to the
 * source do not reach this span. mergeWith widens it to cover a second span, and gapBefore
 * measures how far it runs past another span's start.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

/**
 * Generic implementation of ElementBounds. This implementation only manages start and duration
 * properties.
 */
public class IntervalSpan extends ElementBounds {
  public int start;
  public int duration;

  public IntervalSpan(ElementBounds cp) {
    start = cp.getStart();
    duration = cp.getDuration();
  }

  /**
   * Takes the larger of the two getEnd values and the smaller start, then sets duration to their
   * difference.
   */
  public void mergeWith(ElementBounds x) {
    int end = Math.max(getEnd(), x.getEnd());
    start = Math.min(start, x.getStart());
    duration = end - start;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int time) {
    duration = time;
  }

  public int getStart() {
    return start;
  }

  public RwiNode getRwiNode() {
    return null;
  }

  public int getMinimalDuration() {
    return 0;
  }

  public void setMinimalDuration(int time) {
  }

  public void shiftBy(int delta) {
  }

  /**
   * Computes the overlap between this and the specified interval.
   */
  public int gapBefore(ElementBounds x) {
    return getEnd() - x.getStart();
  }

  public String toString() {
    return "<" + start + "," + getEnd() + ":" + duration + ">";
  }
}
