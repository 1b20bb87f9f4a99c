package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;

public abstract class SequenceElement {
  /**
   * The properties of its element that the drawn item of an element of a sequence diagram carries
   * for the layout and the drawing: its shape type, the numbering and timing of a message, the
   * state of an object, the message of an activation and the place of a statement block.
   */
  public static final String[] ELEMENT_PROPERTIES = {
    "$shapeType", "sequenceNumber", "sendingInstant", "transmissionDuration", "processingDuration",
    "alternativeMessage", "creationMessage", "destructionMessage", "controlFlowType", "showReturnArrow",
    "alwaysActive", "$createdObject", "$destroyedObject", "activationMessage", "container",
    "alternativeIfBlock", "initialInstant"};

  /**
   * Gives the drawn item of an element of a sequence diagram the element's properties and its
   * unique name ("__UID", as messages, activations and blocks name each other).
   */
  public static void setGraphicProperties(Item item, RwiElement element) {
    if (item == null || element == null)
      return;
    for (int i = 0; i < ELEMENT_PROPERTIES.length; i++)
      item.setProperty(ELEMENT_PROPERTIES[i], element.getProperty(ELEMENT_PROPERTIES[i]));
    item.setProperty("__UID", element.getUniqueName());
  }

  /**
   * Every element is assumed to wrap a DiagramNode, otherwise the cast fails.
   */
  public final Item getAgkItem() {
    return ((DiagramNode) getTwlElement()).getItem();
  }

  /**
   * Returns null when the element has no graphic item. Property values are assumed to be strings.
   */
  public static String getGraphicProperty(TwlElement twl, String propName){
    Item item = ((DiagramNode) twl).getItem();
    if (item != null) 
      return (String)item.getProperty(propName);
    return null;
  }

  public String getGraphicProperty(String propName) {
    Item item = this.getAgkItem();
    if (item != null) {
      String result = (String) item.getProperty(propName);
      result = (String) item.getProperty(propName);
      return result;
    }
    return null;
  }

  abstract public TwlElement getTwlElement();

  public String getUniqueName() {
    return getGraphicProperty( "__UID" );
  }

  public boolean hasGraphicProperty(String propName) {
    return getGraphicProperty(propName) != null;
  }

  public static boolean isSequenceActivation(TwlElement twl) {
    if ("Activation".equals(getGraphicProperty(twl, "$shapeType"))) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isSequenceInteraction(TwlElement twl) {
    // A MessageLink without a sequence number is not an interaction, so layout leaves it to
    // layoutOtherLinks.
    String shapeType = getGraphicProperty(twl, "$shapeType");
    String number    = getGraphicProperty(twl, "sequenceNumber");
    if ( (number != null)  &&
         "MessageLink".equals(shapeType) ) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isSequenceObject(TwlElement twl) {
    if ("Object".equals(getGraphicProperty(twl, "$shapeType")))
      return true;
    return false;
  }

  public static boolean isStatementBlock(TwlElement twl) {
    if ("StatementBlock".equals(getGraphicProperty(twl, "$shapeType")))
      return true;
    return false;
  }
}
