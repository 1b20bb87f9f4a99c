/*
 * Adapts an Activation to ElementBounds, and all reads and writes pass straight to the activation.
 * The end time is the start time plus the length unless the length is delegated. The processing
 * time is a separate stored value with a lower bound.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public class ActivationSpan extends ElementBounds {
  public Activation activation;

  public ActivationSpan(Activation activation) {
    this.activation = activation;
  }

  public int getProcessingTime() {
    return activation.getProcessingTime().intValue();
  }

  /**
   * Example: start 115 with length 60 gives 175. When the length is delegated, the start time
   * alone is returned.
   */
  public int getEndTime() {
    int time = activation.getStartTime().intValue();

    if (!activation.isLengthDelegated()) {
      time += activation.getLength().intValue();
    }

    return time;
  }

  public RwiNode getNode() {
    return activation.getTargetNode();
  }

  public void setProcessingTime(int time) {
    activation.setProcessingTime(time);
  }

  /**
   * Reads an optional stored minimum, or -1 when it is absent, then applies a floor: 50 for a
   * creation message and 20 otherwise. Example: stored 30 gives 30 for a plain message and 50 for
   * a creation message.
   */
  public int getMinProcessingDuration() {
    int duration = -1;

    String sDuration = activation.getProperty("minProcessingDuration");
    if (sDuration != null) {
      duration = Integer.parseInt(sDuration);
    }

    if (activation.isCreation()) {
      return Math.max(duration, 50);
    }

    return Math.max(duration, 20);
  }

  /**
   * Values below 20 are stored as 20.
   */
  public void setMinProcessingDuration(int time) {
    time = Math.max(time, 20);

    activation.setProperty("minProcessingDuration", String.valueOf(time));
  }

  /**
   * With a delegated length the delegate bounds move instead. Otherwise dy changes the length,
   * which cannot drop below zero. Example: length 30 and dy -50 give length 0, and the shift is
   * -30, not -50.
   */
  public void moveBy(int dy) {
    if (activation.isLengthDelegated()) {
      activation.getDelegateBounds().moveBy(dy);
      return;
    }

    int oldLength = activation.getLength().intValue();
    int newLength = oldLength + dy;
    int offset = dy;

    if (newLength < 0) {
      newLength = 0;
      offset = -oldLength;
    }

    activation.setLength(newLength);
    activation.shiftBy(offset, 0);
  }

  // ElementBounds in this class's terms: the span starts at the end time and lasts the processing time

  public int getStart() {
    return getEndTime();
  }

  public int getDuration() {
    return getProcessingTime();
  }

  public void setDuration(int duration) {
    setProcessingTime(duration);
  }

  public int getMinimalDuration() {
    return getMinProcessingDuration();
  }

  public void setMinimalDuration(int duration) {
    setMinProcessingDuration(duration);
  }

  public void shiftBy(int delta) {
    moveBy(delta);
  }

  public RwiNode getRwiNode() {
    return activation.getTargetNode();
  }
}
