/*
 * Presents the processing event of a loop body as a while-style iteration. Its object and
 * properties come from the first SequenceMessage reached by following first children, and the loop
 * expression lives in that message's "iteration" property. The constructor registers this object
 * as the body's parent through ProcessingEventListener. Otherwise the parent is looked up from the
 * statement's activation on first request and cached.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;

public class IterationEvent implements SdaIteration, ProcessingEventListener {

  public SequenceMessage statement;

  public SdaProcessingEvent child;

  public SdaProcessingEvent parentEvent;

  public IterationEvent(SdaProcessingEvent trueEvent) {

    this.statement = findStatement(trueEvent);
    this.child = trueEvent;

    //We need to register ourself to it.
    ((ProcessingEventListener) trueEvent).onProcessingEvent(this);

  }

  public Enumeration childProcessingEvents() { return new SingleEnumeration(child); }

  /**
   * Follows only the first child at each level. For a body whose first child is a message, that
   * message is returned; a childless non-message yields null.
   */
  private SequenceMessage findStatement(SdaProcessingEvent child) {

    if(child instanceof SequenceMessage) { return (SequenceMessage) child; }
    else {
      Enumeration e = child.childProcessingEvents();
      if(!e.hasMoreElements()) { return null; }
      else { return findStatement((SdaProcessingEvent) e.nextElement()); }
    }
  }

  public String getExpression() { return statement.getProperty("iteration"); }

  public SdaObject getObject() { return statement.getObject(); }

  /**
   * A value set by onProcessingEvent takes precedence; the lookup runs only while parentEvent is
   * null.
   */
  public SdaProcessingEvent getParentProcessingEvent() {
    if(parentEvent!=null) { return parentEvent; }
    else {
      parentEvent = SdaServices.getInstance().getProcessingEvent(statement.getActivation().getParentElement().getRwiElement());
      return parentEvent;
    }
  }

  public String getProperty(String key) { return statement.getProperty(key); }

  /**
   * Always reports 5, the same code BlockIterationEvent gives a "while" keyword.
   */
  public int getType() { return 5; }

  public void setExpression(String exp) { setProperty("iteration", exp); }

  public void onProcessingEvent(SdaProcessingEvent event) { this.parentEvent = event; }

  public void setProperty(String key, String value) { statement.setProperty(key, value); }

  /**
   * An "iteration" property of "i < n" prints "SdaMessageIterationImpl: while( i < n )".
   */
  public String toString() { return new StringBuffer("SdaMessageIterationImpl: while( ").append(getExpression()).append(" )").toString(); }

}
