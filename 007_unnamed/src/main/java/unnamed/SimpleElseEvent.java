/*
 * An else branch with exactly one child event, whose object it reports. It has no properties and
 * ignores writes. The constructor registers this object as the child's parent, so the child must
 * implement ProcessingEventListener. The given parent is replaced when an if-event's setElseEvent
 * calls onProcessingEvent.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;

public class SimpleElseEvent implements SdaElseEvent, ProcessingEventListener {

  public SdaProcessingEvent child;
  public SdaProcessingEvent parentEvent;

  public SimpleElseEvent(SdaProcessingEvent child, SdaProcessingEvent parent) {
    this.parentEvent = parent;
    this.child = child;
    ((ProcessingEventListener) child).onProcessingEvent(this);
  }

  public Enumeration childProcessingEvents() { return new SingleEnumeration(child); }

  public SdaObject getObject() { return child.getObject(); }

  public SdaProcessingEvent getParentProcessingEvent() { return parentEvent; }

  public String getProperty(String key) { return null; }

  /**
   * Code 3 sets the else event apart from the 2 reported by both if-events.
   */
  public int getType() { return 3; }

  public void onProcessingEvent(SdaProcessingEvent event) { this.parentEvent = event; }

  public void setProperty(String key, String value) { }

  public String toString() { return "SdaSimpleElseEventImpl: else"; }
}
