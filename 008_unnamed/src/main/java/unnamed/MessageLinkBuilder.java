/*
 * Builds a "MessageLink" from a collaboration message element, taking the sender and receiver
 * sub-elements as its ends. The constructor creates and registers the link. applyProperties then
 * records, for a call action, the unique name of the called operation as the link's "operation"
 * property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class MessageLinkBuilder extends BaseLink implements LinkBuilder {

	public MessageLinkBuilder(XmiModelElement messageElement) throws XmiException {
  	super(messageElement);
    linkType = "MessageLink";
  	// getSubElement throws AmbiguousNameException when the message has more than one sender or
  	// receiver link.
  	sourceEnd = element.getSubElement("Behavioral_Elements.Collaborations.Message.sender");
    targetEnd = element.getSubElement("Behavioral_Elements.Collaborations.Message.receiver");
    
    // Any exception from creating or registering the link is discarded, so construction finishes
    // even when no link was built.
    try {
      createLink();
      registerLink(); 
  	} catch (Exception e) {}
  }

  public void applyProperties() {
    try {
      XmiModelElement action = element.getSubElement("Behavioral_Elements.Collaborations.Message.action"); 
      if( action.getTypeName().equals("Behavioral_Elements.Common_Behavior.CallAction") ) {
        XmiModelElement request = action.getSubElement("Behavioral_Elements.Common_Behavior.Action.request");
        if( request != null ) {
          // the called operation is looked up among the already built elements
          RwiElement op = (RwiMember)ElementBuilder.elementsById.get(request.getId());
          ((RwiPropertyMap)link).setProperty("operation", op.getUniqueName());
        }
      }
    } catch (Exception e) {}  
  }

}
