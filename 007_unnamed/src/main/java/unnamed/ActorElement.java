package unnamed;

import com.cyrenia.openapi.uml.UMLActor;
import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLCommunicationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;

/**
 * Wraps a model element as a UML actor; the wrapped object is handed unchanged to
 * ClassifierElement.
 */
public class ActorElement extends ClassifierElement implements UMLActor {
    
   /**
    *@param Object rwi
    */
   public ActorElement (Object rwi){
      super(rwi);
   }



   public void accept(UMLVisitor v) {

      v.visitActor(this);
   }


   /** 
    * 
    * @return UMLCommunicationEnumeration
    */
   public UMLCommunicationEnumeration communications() {
      // Only outgoing links whose kind is "Communication" are listed; the result wraps that link
      // enumeration.
      UMLLinkEnumeration enumeration = outgoingLinksByKind("Communication");
      return new CommunicationEnumerator(enumeration);
   }   


   /** This method returns the class of this object or
    *  null if the object is not an instance of a class.
    *
    * @return UMLClass
    */
   public UMLClass getClassOfInstance() {
      UMLClass result = null;
      UMLLinkEnumeration enumeration = outgoingLinksByKind("InstantiationLink");
      // Only the first instantiation link is looked at; any further ones are ignored.
      if (enumeration.hasMoreElements())
      {
         UMLElement elem = enumeration.nextUMLLink().getLinkDestination();
         // A destination that is not a UMLClass leaves the result null, the same as having no
         // link.
         if (elem instanceof UMLClass) {
            result = (UMLClass) elem;
         }
      }
      return result;
   }


   /** Returns the kind of this element.
    *
    * @return String
    */
   public String getKind() {
      return "Actor";
   }

   /** Returns true only for UMLClass objects
    *
    * @return boolean
    */
   public boolean isClass() { 
      // Actors are never reported as classes, even though they share the classifier base.
      return false;
   }
}
