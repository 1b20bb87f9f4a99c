package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * Some activity which has a start and an end  
 */
public class DjtTimeLineActivity extends DjtTimeLineEvent {
  private Calendar timePointA;
  private Calendar timePointB;
  private long timeUnitA;
  private long timeUnitB;
  /**
   * Constructor
   * 
   * @param timeUnitA		Timeline-dependent unit of activity start
   * @param timeUnitB		Timeline-dependent unit of activity end
   */
  public DjtTimeLineActivity(long timeUnitA, long timeUnitB) {
    this(null,timeUnitA,timeUnitB,DjtTimeLineEvent.defaultColor,false);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timeUnitA		Timeline-dependent unit of activity start
   * @param timeUnitB		Timeline-dependent unit of activity end
   */
  public DjtTimeLineActivity(String name, long timeUnitA, long timeUnitB) {
    this(name,timeUnitA,timeUnitB,DjtTimeLineEvent.defaultColor,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timeUnitA		Timeline-dependent unit of activity start
   * @param timeUnitB		Timeline-dependent unit of activity end
   * @param color		Display color
   */
  public DjtTimeLineActivity(String name, long timeUnitA, long timeUnitB, Color color) {
    this(name,timeUnitA,timeUnitB,color,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timeUnitA		Timeline-dependent unit of activity start
   * @param timeUnitB		Timeline-dependent unit of activity end
   * @param color		Display color
   * @param showName		Flag if name is to be displayed
   */
  public DjtTimeLineActivity(String name, long timeUnitA, long timeUnitB, Color color, boolean showName) {
    // The base event gets unit A, so sorting and getTimeUnit use the start.
    super(name,timeUnitA,color,showName);
    
    this.timeUnitA=timeUnitA;
    this.timeUnitB=timeUnitB;
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timePointA		Time point of activity start
   * @param timePointB		Time point of activity end
   */
  public DjtTimeLineActivity(String name, Calendar timePointA, Calendar timePointB) {
    this(name,timePointA,timePointB,DjtTimeLineEvent.defaultColor,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timePointA		Time point of activity start
   * @param timePointB		Time point of activity end
   * @param color		Display color
   */
  public DjtTimeLineActivity(String name, Calendar timePointA, Calendar timePointB, Color color) {
    this(name,timePointA,timePointB,color,true);
  }
  /**
   * Constructor
   * 
   * @param name		Descriptive name
   * @param timePointA		Time point of activity start
   * @param timePointB		Time point of activity end
   * @param color		Display color
   * @param showName		Flag if name is to be displayed
   */
  public DjtTimeLineActivity(String name, Calendar timePointA, Calendar timePointB, Color color, boolean showName) {
    // Units are left undefined here and are computed from the calendars once a timeline is set.
    super(name,timePointA,color,showName);
    this.timeUnitA=DjtTimeLineEvent.UNDEF_TIME_UNIT;
    this.timeUnitB=DjtTimeLineEvent.UNDEF_TIME_UNIT;
    this.timePointA=timePointA;
    this.timePointB=timePointB;
  }
  /**
   * Constructor
   * 
   * @param timePointA		Time point of activity start
   * @param timePointB		Time point of activity end
   */
  public DjtTimeLineActivity(Calendar timePointA, Calendar timePointB) {
    this(null,timePointA,timePointB,DjtTimeLineEvent.defaultColor,false);
  }
  /**
   * Get time point of activity start
   */
  public Calendar getTimePoint() {
    return getTimePointA();
  }
  /**
   * Get time point of activity start
   */
  public Calendar getTimePointA() {
    // The calendar is cached on first access; later unit changes do not refresh it.
    if(timeLine!=null&&timePointA==null)
      timePointA=timeLine.getTime(timeUnitA);
    return timePointA;
  }
  /**
   * Get time point of activity end
   */
  public Calendar getTimePointB() {
    if(timeLine!=null&&timePointB==null)
      timePointB=timeLine.getTime(timeUnitB);
    return timePointB;
  }
  public long getTimeUnit() {
    return getTimeUnitA();
  }
  public long getTimeUnitA() {
    // Only the base timeline bounds get extended by setTimeLine, which covers A but not B.
    if(timeLine!=null&&timeUnitA==DjtTimeLineEvent.UNDEF_TIME_UNIT)
      timeUnitA=timeLine.getTimeUnit(timePointA);
    return timeUnitA;
  }
  public long getTimeUnitB() {
    if(timeLine!=null&&timeUnitB==DjtTimeLineEvent.UNDEF_TIME_UNIT)
      timeUnitB=timeLine.getTimeUnit(timePointB);
    return timeUnitB;
  }
}
