/*
 * Presents an Activation as an SdaMessage. The sending and receiving objects come from the
 * activation's source and target nodes through SdaServices, flags and texts come from properties,
 * and the operation is kept as a unique name that is resolved through the model. setCreation,
 * setDestruction and setOperation write to the activation's link, while the other setters go
 * through this event's property access.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.together.service.sda.SdaMessage;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;

public class SequenceMessage extends SequenceElementEvent implements SdaMessage {
  public SequenceMessage(Activation element) {
    super(element);
  }

  /**
   * Returns an enumeration of the processing events that are children of this message event.
   */
  public Enumeration childProcessingEvents() {
    return super.childProcessingEvents();
  }

  public int getType() {
    return 1;
  }

  public SdaObject getObject() {
    Activation activation = getActivation();

    return SdaServices.getInstance().getObject(activation.getSourceNode());
  }

  public SdaObject getDestinationObject() {
    Activation activation = getActivation();

    return SdaServices.getInstance().getObject(activation.getTargetNode());
  }

  /**
   * Top-level messages have no parent processing event; other messages defer to the base class.
   */
  public SdaProcessingEvent getParentProcessingEvent() {
    if (getActivation().isTopLevel()) {
      return null;
    }

    return super.getParentProcessingEvent();
  }

  /**
   * Any stored value counts as set; the setters below store either "true" or null.
   */
  public boolean isCreation() {
    return getProperty("creationMessage") != null;
  }

  public boolean isDestruction() {
    return getProperty("destructionMessage") != null;
  }

  public boolean isToSelf() {
    Activation activation = getActivation();

    return activation.getSourceNode().equals(activation.getTargetNode());
  }

  public String getProperty(String key) {
    return super.getProperty(key);
  }

  /**
   * Null when no operation is stored or when the model has no element for the stored name.
   */
  public SciOperation getOperation() {
    String operationName = getActivation().getProperty("operation");

    if (operationName != null) {
      RwiElement node = (RwiMember)RwiModelAccess.getModel().findElement(operationName);

      if (node != null) {
        return (SciOperation)node.getCodeElement();
      }
    }

    return (null);
  }

  public String getParameters() {
    return getProperty("arguments");
  }

  public String getReturn() {
    return getProperty("return");
  }

  public void setCreation(boolean newCreation) {
    RwiLink link = getActivation().getLink();

    link.setProperty("creationMessage", newCreation ? "true" : null);
  }

  public void setDestruction(boolean newDestruction) {
    RwiLink link = getActivation().getLink();

    link.setProperty("destructionMessage", newDestruction ? "true" : null);
  }

  public void setProperty(String key, String value) {
    super.setProperty(key, value);
  }

  /**
   * A null operation clears both the reference and its display text. Otherwise the member's unique
   * name is stored, together with its detailed name in single quotes, so foo(int) becomes
   * 'foo(int)'.
   */
  public void setOperation(SciOperation operation) {
    RwiPropertyMap props = getActivation().getLink();

    if (operation == null) {
      props.setProperty("operation", null);
      props.setProperty("operationNameAsText", null);

      return;
    }

    RwiMember member = RwiModelAccess.getModel().findMember(operation);

    props.setProperty("operation", ((RwiElement)member).getUniqueName());
    String text = ((RwiPropertyMap)member).getProperty("$operationDetailedName");
    props.setProperty("operationNameAsText", '\'' + text + '\'');
  }

  public void setParameters(String parameters) {
    setProperty("arguments", parameters);
  }

  public void setReturn(String returnValue) {
    setProperty("return", returnValue);
  }

  public String getName() {
    return getProperty("label");
  }

  public void setName(String name) {
    setProperty("label", name);
  }

  /**
   * Builds "SdaMessageImpl: message #" followed by the value of the activation's interaction
   * number.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer("SdaMessageImpl: message #");

    return buf.append(getActivation().getNumber().getValue()).toString();
  }

  public Activation getActivation() {
    return (Activation)super.getElement();
  }
}
