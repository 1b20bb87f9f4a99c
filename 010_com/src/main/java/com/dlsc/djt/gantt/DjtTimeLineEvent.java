package com.dlsc.djt.gantt;

import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.util.Calendar;

/**
 * Some event which has a time value on the time axis
 */
public class DjtTimeLineEvent implements DjtSortable{
  protected Color color;
  protected String name;
  protected boolean showName;
  protected DjtTimeLine timeLine;
  private Calendar timePoint;
  private long timeUnit;
  public static Color defaultColor=Color.blue;
  /**
   * Long.MAX_VALUE marks an unset unit, so that unit value itself can never be a real position.
   */
  protected static final long UNDEF_TIME_UNIT=Long.MAX_VALUE;
  /**
   * Constructor
   * 
   * @param timeUnit		Timeline-dependent unit of event
   */
  public DjtTimeLineEvent(long timeUnit) {
    this(null,timeUnit,defaultColor,false);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timeUnit		Timeline-dependent unit of event
   */
  public DjtTimeLineEvent(String name, long timeUnit) {
    this(name,timeUnit,defaultColor,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timeUnit		Timeline-dependent unit of event
   * @param color		Display color
   */
  public DjtTimeLineEvent(String name, long timeUnit, Color color) {
    this(name,timeUnit,color,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timeUnit		Timeline-dependent unit of event
   * @param color		Display color
   * @param showName		Flag if name is to be displayed
   */
  public DjtTimeLineEvent(String name, long timeUnit, Color color, boolean showName) {
    this.name=name;
    this.timeUnit=timeUnit;
    this.color=color;
    this.showName=showName;
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timePoint		Time point of event
   */
  public DjtTimeLineEvent(String name, Calendar timePoint) {
    this(name,timePoint,defaultColor,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timePoint		Time point of event
   * @param color		Display color
   */
  public DjtTimeLineEvent(String name, Calendar timePoint, Color color) {
    this(name,timePoint,color,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timePoint		Time point of event
   * @param color		Display color
   * @param showName		Flag if name is to be displayed
   */
  public DjtTimeLineEvent(String name, Calendar timePoint, Color color, boolean showName) {
    this(name,UNDEF_TIME_UNIT,color,showName);
    this.timePoint=timePoint;
  }
  /**
   * Constructor
   * 
   * @param timePoint		Time point of event
   */
  public DjtTimeLineEvent(Calendar timePoint) {
    this(null,timePoint,defaultColor,false);
  }
  /**
   * Implementation of DjtSortable interface
   */
  public int compareTo(DjtSortable o){
    if(o!=null) {
      // Never returns 0 for two non-null events: equal units give 1, so this is no strict
      // ordering; a null argument gives 0.
      if(((DjtTimeLineEvent)o).getTimeUnit()>getTimeUnit())
        return -1;
      else
        return 1;
    } else
      return 0;
  }
  public Color getColor() {
    return color;
  }
  public String getName() {
    return name;
  }
  /**
   * Get time point of event
   */
  public Calendar getTimePoint() {
    // Without a timeline this returns whatever was set, which is null for events built from units.
    if(timeLine!=null&&timePoint==null)
      timePoint=timeLine.getTime(timeUnit);
    return timePoint;
  }
  /**
   * Get time unit of event
   */
  public long getTimeUnit() {
    if(timeLine!=null&&timeUnit==UNDEF_TIME_UNIT)
      timeUnit=timeLine.getTimeUnit(timePoint);
    return timeUnit;
  }
  public boolean isShowingName() {
    return showName;
  }
  protected void setTimeLine(DjtTimeLine timeline) {
    this.timeLine=timeline;
    if(timeline!=null) {
      long unit;
      // Get time unit of time point if necessary
      if(timeUnit==UNDEF_TIME_UNIT&&timePoint!=null) {
        unit=timeline.getTimeUnit(timePoint);
        timeUnit=unit;
      } else
        unit=timeUnit;
      long elb=timeline.getEarliestTimeUnit();
      long lub=timeline.getLatestTimeUnit();
      // Widens the timeline so it covers the event, extending the earliest or latest bound as
      // needed; an unresolved unit is skipped.
      if(unit!=UNDEF_TIME_UNIT) {
        if(unit<elb)
          timeline.setEarliestTime(unit);
        if(unit>lub)
          timeline.setLatestTime(unit);
      }
    }
  }
}
