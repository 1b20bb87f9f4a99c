/*
 * A diagram entry whose time span is taken from a set of child entries. Its start is the earliest
 * child start and its end is the latest child end, both as timeline units and as Calendar times.
 * Membership is recorded on both sides: each child is told through addSummaryEntry or
 * removeSummaryEntry. setValues moves the summary by shifting every child by the same amount.
 */
package com.dlsc.djt.gantt;

import java.awt.Graphics;
import java.util.Calendar;
import java.util.Vector;

public class DjtSummaryEntry extends DjtDiagramEntry {
  private Vector entries;
  private boolean updateEntries=true;
  public DjtSummaryEntry() {
    this(null,null,false);
  }
  public DjtSummaryEntry(String name) {
    this(name,null,false);
  }
  public DjtSummaryEntry(String name, DjtDiagramEntry[] entries) {
    this(name,entries,false);
  }
  public DjtSummaryEntry(String name, DjtDiagramEntry[] entries,boolean dragdirection) {
    // The getters below recompute the span from the children; with no children they return these
    // same sentinels.
    super(name,Long.MAX_VALUE,Long.MIN_VALUE);
    if(dragdirection)
      setDragDirection(0);
    setEntries(entries);
  }
  public void addEntry(DjtDiagramEntry entry) {
    // Duplicates are not checked, so adding the same child twice lists it twice.
    entry.addSummaryEntry(this);
    this.entries.addElement(entry);
  }
  public Calendar getEndTime(){
    // The result is a clone, so callers cannot change a child's Calendar through it; null means no
    // child has an end time.
    Calendar end=null;
    if(entries!=null) {
      int c=entries.size();
      DjtDiagramEntry e;
      for(int i=0;i<c;i++) {
        e=(DjtDiagramEntry)entries.elementAt(i);
        // Children with a null end time are skipped.
        if(e.getEndTime()!=null&&(end==null||e.getEndTime().after(end))) {
          end=(Calendar)e.getEndTime().clone();
        }
      }
    }
    return end;
  }
  public long getEndUnit(){
    // Children ending at 5 and 12 give 12; with no children Long.MIN_VALUE is returned.
    long end=Long.MIN_VALUE;
    if(entries!=null) {
      int c=entries.size();
      for(int i=0;i<c;i++) {
        end=Math.max(end,((DjtDiagramEntry)entries.elementAt(i)).getEndUnit());
      }
    }
    return end;
  }
  public DjtDiagramEntry[] getEntries() {
    // The caller gets a copy of the list, and null rather than an empty array when there are no
    // children.
    if(entries!=null&&entries.size()>0) {
      DjtDiagramEntry[] e=new DjtDiagramEntry[entries.size()]; 
      entries.copyInto(e);
      return e;
    } else
      return null;
  }
  public Calendar getStartTime(){
    Calendar start=null;
    if(entries!=null) {
      int c=entries.size();
      DjtDiagramEntry e;
      for(int i=0;i<c;i++) {
        e=(DjtDiagramEntry)entries.elementAt(i);
        if(e.getStartTime()!=null&&(start==null||e.getStartTime().before(start))) {
          start=(Calendar)e.getStartTime().clone();
        }
      }
    }
    return start;
  }
  public long getStartUnit(){
    // With no children this returns Long.MAX_VALUE.
    long start=Long.MAX_VALUE;
    if(entries!=null) {
      int c=entries.size();
      for(int i=0;i<c;i++) {
        start=Math.min(start,((DjtDiagramEntry)entries.elementAt(i)).getStartUnit());
      }
    }
    return start;
  }
  protected void paint(Graphics g,int vleft, int vtop, int width, int height){
    // A summary with no children is not painted, so its sentinel span is never drawn.
    if(entries.size()>0) {
      super.paint(g,vleft,vtop,width,height);
    }
  }
  public void removeAllEntries() {
    // Each current child is detached before the list is replaced.
    if(entries!=null) {
      int c=entries.size();
      for(int i=0;i<c;i++) {
        ((DjtDiagramEntry)entries.elementAt(i)).removeSummaryEntry(this);
      }
    }
    entries=new Vector(5);
  }
  public void removeEntry(DjtDiagramEntry entry) {
    entry.removeSummaryEntry(this);
    this.entries.removeElement(entry);
  }
  public void setEntries(DjtDiagramEntry[] entries) {
    removeAllEntries();
    this.entries=new Vector(5);
    if(entries!=null) {
      for(int i=0;i<entries.length;i++) {
        this.entries.addElement(entries[i]);
        // Notify the entries, they now belong to a summary
        entries[i].addSummaryEntry(this);
      }
    }
  }
  public void setTimeLine(DjtTimeLine timeline) {
    // Only the field is set here; the children are not given this timeline.
    this.timeLine=timeline;
  }
  public void setValues(long start, long end, boolean checkparents){
    // Only the new start is used, and every child moves by the same difference. For example,
    // children at 3-5 and 8-12 with start 10 give diff 7, so they become 10-12 and 15-19.
    long diff=start-getStartUnit();
    getEndUnit();
    if(entries!=null) {
      int c=entries.size();
      DjtDiagramEntry e;
      for(int i=0;i<c;i++) {
        e=(DjtDiagramEntry)entries.elementAt(i);
        e.setValues(e.getStartUnit()+diff,e.getEndUnit()+diff,false);
      }
    }
  }
}
