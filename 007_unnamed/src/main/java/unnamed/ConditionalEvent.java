/*
 * Presents the processing event of a true branch as an if-branch. Its condition, object and
 * properties come from the first SequenceMessage reached by following first children. The
 * constructor registers this object as the true event's parent, and setElseEvent does the same for
 * the else event, so both branches point back here. The parent is either pushed in through
 * onProcessingEvent or looked up lazily from the statement's activation and cached.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;

public class ConditionalEvent implements SdaConditionalBranching, ProcessingEventListener, ElseEventListener {

  public SequenceMessage statement;

  // The next event in the view, the if true event.
  public SdaProcessingEvent child;

  public SdaProcessingEvent parentEvent;
  public SdaElseEvent elseEvent;

  /**
   * The true event must implement ProcessingEventListener, or the registering cast throws
   * ClassCastException.
   */
  public ConditionalEvent(SdaProcessingEvent trueEvent) {
    this.statement = findStatement(trueEvent);
    this.child = trueEvent;

    //We need to register ourself to it.
    ((ProcessingEventListener) trueEvent).onProcessingEvent(this);
  }

  public Enumeration childProcessingEvents() {
    return new SingleEnumeration(child);
  }

  /**
   * Follows only the first child at each level. For a block whose first child is a message, that
   * message is returned; a childless non-message gives null.
   */
  private SequenceMessage findStatement(SdaProcessingEvent child) {

    if(child instanceof SequenceMessage) { return (SequenceMessage) child; }
    else {
      Enumeration e = child.childProcessingEvents();

      if(!e.hasMoreElements()) { return null; }
      else { return  findStatement((SdaProcessingEvent) e.nextElement()); }
    }

  }

  public SdaElseEvent getElseEvent() { return elseEvent; }

  public String getExpression() { return statement.getProperty("condition"); }

  public SdaObject getObject() { return statement.getObject(); }

  /**
   * The looked-up parent is cached in parentEvent, and a later onProcessingEvent call replaces it.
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
   * Shares type code 2 with EmptyIfEvent.
   */
  public int getType() { return 2; }

  public void setElseEvent(SdaElseEvent e) {
    elseEvent = e;
    ((ProcessingEventListener) e).onProcessingEvent(this);
  }

  public void setExpression(String s) { setProperty("condition", s); }

  public void onProcessingEvent(SdaProcessingEvent event) { parentEvent = event ; }

  /**
   * Writes go to the found statement message, so setExpression changes that message's "condition"
   * property.
   */
  public void setProperty(String key, String value) { statement.setProperty(key, value); }

  public String toString() { return new StringBuffer("SdaConditionalMessageImpl: if( ").append(getExpression()).append(" )").toString(); }
}
