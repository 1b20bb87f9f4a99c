/*
 * Carries one resize of a diagram entry to listeners. It holds the old and new start and end
 * positions as timeline units, the same four values as Calendar times, and the mouse event that
 * caused the resize. The times are computed once in the constructor from the entry's timeline, so
 * later timeline changes do not alter them. reject() undoes the resize by putting the old units
 * back on the entry.
 */
package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;
import java.util.Calendar;

public class DjtResizeEvent {
  private Calendar newEndTime;
  private long newEndUnit;
  private Calendar newStartTime;
  private long newStartUnit;
  private Calendar oldEndTime;
  private long oldEndUnit;
  private Calendar oldStartTime;
  private long oldStartUnit;
  private DjtDiagramEntry entry;
  private MouseEvent mouseEvent;
  public DjtResizeEvent(DjtDiagramEntry entry, long oldStartUnit, long oldEndUnit, long newStartUnit, long newEndUnit, MouseEvent mouseEvent) {
    this.entry=entry;
    this.oldStartUnit=oldStartUnit;
    this.oldEndUnit=oldEndUnit;
    this.newStartUnit=newStartUnit;
    this.newEndUnit=newEndUnit;
    this.mouseEvent=mouseEvent;
    
    // The entry must already have a timeline here, or getExactTime throws a NullPointerException.
    DjtTimeLine tl=entry.getTimeLine();
    oldStartTime=tl.getExactTime(oldStartUnit);
    oldEndTime=tl.getExactTime(oldEndUnit);
    newStartTime=tl.getExactTime(newStartUnit);
    newEndTime=tl.getExactTime(newEndUnit);
  }
  /**
   * @return Returns the entry.
   */
  public DjtDiagramEntry getEntry() {
    return entry;
  }
  /**
   * @return Returns the mouseEvent.
   */
  public MouseEvent getMouseEvent() {
    return mouseEvent;
  }
  /**
   * @return Returns the newend.
   */
  public Calendar getNewEndTime() {
    return newEndTime;
  }
  public long getNewEndUnit() {
    return newEndUnit;
  }
  /**
   * @return Returns the newstart.
   */
  public Calendar getNewStartTime() {
    return newStartTime;
  }
  public long getNewStartUnit() {
    return newStartUnit;
  }
  /**
   * @return Returns the oldend.
   */
  public Calendar getOldEndTime() {
    return oldEndTime;
  }
  public long getOldEndUnit() {
    return oldEndUnit;
  }
  /**
   * @return Returns the oldstart.
   */
  public Calendar getOldStartTime() {
    return oldStartTime;
  }
  public long getOldStartUnit() {
    return oldStartUnit;
  }
  public void reject() {
    // The entry's old start and end units are restored and then it is repainted; the stored new
    // values are left unchanged.
    entry.setValues(oldStartUnit,oldEndUnit);
    entry.repaint();
  }
}
