/*
 * Adapts a StatementBlock to ElementBounds. The block's start time serves as the end time and its
 * height as the processing time, and reads and writes pass straight to the block.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public class StatementSpan extends ElementBounds {
  public StatementBlock statement;

  public StatementSpan(StatementBlock statement) { this.statement = statement; }

  public int getProcessingTime() {
    return statement.getHeight().intValue();
  }

  public int getEndTime() {
    return statement.getStartTime().intValue();
  }

  public RwiNode getNode() {
    return statement.getElement();
  }

  public void setProcessingTime(int time) {
    statement.setHeight(time);
  }

  /**
   * Returns the stored minimum, but no less than 20, including when none is stored. Example:
   * stored 12 gives 20 and stored 35 gives 35.
   */
  public int getMinProcessingDuration() {
    int duration = -1;

    String sDuration = statement.getProperty("minProcessingDuration");
    if (sDuration != null) {
      duration = Integer.parseInt(sDuration);
    }

    return Math.max(duration, 20);
  }

  public void setMinProcessingDuration(int time) {
    time = Math.max(time, 20);

    statement.setProperty("minProcessingDuration", String.valueOf(time));
  }

  /**
   * Moves the start time by dy and shifts the block by the same amount while keeping its height.
   * Unlike ActivationSpan there is no clamp, so any dy is applied in full.
   */
  public void moveBy(int dy) {
    int time = getEndTime();

    statement.setStartTime(time + dy);
    statement.shiftBy(dy, 0);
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
    return statement.getElement();
  }
}
