/*
 * Wraps a communication link. Its only behaviour of its own is sending the visitor to
 * visitCommunication, and everything else comes from LinkElement.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLCommunication;
import com.cyrenia.openapi.uml.UMLVisitor;

public class CommunicationLink  extends LinkElement implements UMLCommunication {


   /**
    *@param rwiObject
    */
   public CommunicationLink(Object rwiObject) { 
      super(rwiObject);
   }



   public void accept(UMLVisitor v)
   {
      v.visitCommunication(this);
   }

}
