/*
 * An if-branch with no true branch and no condition. It has no children, returns null for the
 * expression and every property, and ignores writes. Its object comes from the else event.
 * setElseEvent registers this object as that event's parent, so the else event must implement
 * ProcessingEventListener.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;

public class EmptyIfEvent implements SdaConditionalBranching, ProcessingEventListener, ElseEventListener {

  public SdaProcessingEvent parentEvent;

  public SdaElseEvent elseEvent;

  public EmptyIfEvent(SdaProcessingEvent parent) { this.parentEvent = parent; }

  public Enumeration childProcessingEvents() { return EmptyEnumeration.getInstance(); }

  public SdaElseEvent getElseEvent() { return elseEvent; }

  public String getExpression() { return null; }

  /**
   * elseEvent starts null, so setElseEvent must be called before this, or it throws
   * NullPointerException.
   */
  public SdaObject getObject() { return elseEvent.getObject(); }

  public SdaProcessingEvent getParentProcessingEvent() { return parentEvent; }

  public String getProperty(String key) { return null; }

  public int getType() { return 2; }

  public void setElseEvent(SdaElseEvent e) {
    elseEvent = e;
    ((ProcessingEventListener) e).onProcessingEvent(this);
  }

  public void setExpression(String s) { }

  public void onProcessingEvent(SdaProcessingEvent event) { parentEvent = event; }

  public void setProperty(String key, String value) { }

  /**
   * Because getExpression is null, this always prints "SdaEmptyIfEventImpl: if( null )".
   */
  public String toString() { return new StringBuffer("SdaEmptyIfEventImpl: if( ").append(getExpression()).append(" )").toString(); }
}
