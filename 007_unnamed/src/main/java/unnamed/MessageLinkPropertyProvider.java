/*
 * Serves one RWI property of MessageLink elements per instance, with its name, storage key and
 * boolean flag given to the constructor. Reads go through the base class except for
 * $previousMessage, which is derived from the sequence numbers in the model editor, and writes go
 * to the editor's setLinkProperty rather than to the link itself.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 *
 * Deals with RWI properties of MessageLink, such as
 *        $controlFlowType
 *        $previousMessage
 *        $sequenceNumber
 *        $nonAtomicDelivery
 *
 */

public class MessageLinkPropertyProvider extends AbstractRwiProperty {
  public MessageLinkPropertyProvider(String name,String key, boolean booleanProperty) {
    super.setName(name);
    super.setKey(key);
    super.setBooleanProperty(booleanProperty);
  }

  public boolean isApplicable(RwiPropertyMap object) {
    // Only links whose $shapeType is "MessageLink" qualify.
    if (!(object instanceof RwiLink)) return false;
    return "MessageLink".equals(object.getProperty("$shapeType"));
  }

  public boolean isPropertyWritable(RwiPropertyMap object) {
    if (!super.isPropertyWritable(object)) return false;
    return true;
  }
  public boolean canSetProperty(RwiPropertyMap object, String value) {
    if (!super.canSetProperty(object, value)) return false;
    // $controlFlowType accepts null or exactly one of the five listed kinds; $previousMessage is
    // never settable because it is derived; sequence numbers are checked by
    // SequenceNumberValidator.
    if (super.getName().equals("$controlFlowType")) {
      if (
        value != null &&                        
          (!value.equals("asynchronous") && 
          !value.equals("synchronous") &&
          !value.equals("wait") &&
          !value.equals("nowait") &&
          !value.equals("call")
        )
        ) return false;
    } else if ( super.getName().equals("$previousMessage") ) {
      return false;
    } else if ( super.getName().equals("$sequenceNumber") ) {
      return SequenceNumberValidator.isValid(value);
    }
    return true;
  }
  public String getProperty(RwiPropertyMap object) {
    // Walks back through the earlier sequence numbers to the closest message with the same source.
    if ( super.getName().equals("$previousMessage") ) {
        ModelEditor editor = ((ModelEditor) ModelProvider.getModelForElement((RwiLink)object));
        CallLinkNode link = (CallLinkNode)editor.findByUniqueName(((RwiLink)object).getUniqueName());
        SequenceNumberValidator sn = link.getSequenceNumber();
        PropertyNode node = null;
        // The walk ends with null once the last number is not above 1, and also ends with null
        // when an earlier call link's alternativeMessage equals this message's id.
        while (sn.getLastNumber() > 1) {
            sn = sn.previousSibling();
            node = editor.findBySequenceNumber(sn); 
            if (node instanceof CallLinkNode) {
                CallLinkNode prevLink = (CallLinkNode)node;
                if (link.getMessageId().equals(prevLink.getAttribute("alternativeMessage")))
                    return null;
                
                if (prevLink.getSource().equals(link.getSource()))
                    return prevLink.getMessageId();
            }
        }
        return null;
    }
    String s = (super.getProperty(object));
    // An unset control flow type reads as "call".
    if (s == null && super.getName().equals("$controlFlowType")) {
      s = "call";
    }
    return s;
  }
  public void setProperty(RwiPropertyMap object, String value) {
    if (!isPropertyWritable(object)) {
      throw new RuntimeException("Can't set value to not writable property " + super.getName());
    }
    String old = object.getProperty(super.getKey());
    // Identical references, including both null, or equal strings mean nothing is written.
    if (old == value || old != null && old.equals(value))
      return;
    if (super.getName().equals("$nonAtomicDelivery") && value!=null) {
      // any non-null nonAtomicDelivery value is stored as '5'
      value = "5";
    }
    // The old value is read under the key rather than the property name, matching where the editor
    // stores it.
    String key = super.getKey();
    ((ModelEditor) ModelProvider.getModelForElement((RwiLink)object)).setLinkProperty((RwiLink)object,key,value);
  }
}
