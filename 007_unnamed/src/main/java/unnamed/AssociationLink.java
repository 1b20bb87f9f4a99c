/*
 * Wraps a model link as a UML association and builds both of its ends at construction. The client
 * end stands for the link's source side and the supplier end for its destination side, and each
 * end keeps a reference back to this association. Source and destination classifiers come from the
 * inherited link lookup. The association class is resolved by name through the UML model. The
 * attribute is found through an element id stored on the link.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.uml.UMLAssociation;
import com.cyrenia.openapi.uml.UMLAssociationEnd;
import com.cyrenia.openapi.uml.UMLAttribute;
import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.UMLClassifier;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.UmlModelAccess;

public class AssociationLink extends LinkElement implements UMLAssociation {


   public AssociationEnd sourceEnd;

   public AssociationEnd destEnd;


   /**
    *@param rwi
    */
   public AssociationLink (Object rwi){
      super(rwi);
      RwiLink link = (RwiLink) getRwiElement();
      link.getSource();
      link.getDestination();
      // The role constants must be passed as they are, because AssociationEnd picks its side with
      // == and an equal but distinct string would fall to its unknown-side branch. Each end reads
      // its own cardinality and qualifier from this association's doc properties.
      sourceEnd 
         = new AssociationEnd(link, this, AssociationEnd.CLIENT_ROLE);
      destEnd 
         = new AssociationEnd(link, this, AssociationEnd.SUPPLIER_ROLE);
   }


   public void accept(UMLVisitor v) {
      v.visitAssociation(this);
   }


   /** Returns the class associated to this association if it is an 
    *  association class. Returns null if this association does not have an 
    *  associated class.
    *
    * @return UMLClass
    */
   public UMLClass getAssociationClass() {
      // The association class is looked up only when the property is present. Its value is a class
      // name resolved across the whole UML model, and a match that is not a UMLClass also gives
      // null.
      if ( hasProperty(ModelPropertyKeys.associationAsClassKey) ) {
         String clazz = getProperty(ModelPropertyKeys.associationAsClassKey);

         // Look for the class

         UMLElement element = UmlModelAccess.getModel().getElementByName(clazz);
         if (element != null && element instanceof UMLClass) {
            return (UMLClass) element;
         }
      }
      return null;
   }


   public UMLAttribute getAttribute() {
      // The "$linkMember" property holds an element id. The element found under it is wrapped by
      // Member.create and cast to UMLAttribute, and null is returned when no element has that id.
      String memberId = ((RwiPropertyMap) getRwiElement()).getProperty("$linkMember");
      RwiElement memberElement = RwiModelAccess.getModel().findElement(memberId);

      if (memberElement != null)
      {
         return (UMLAttribute) (Member.create(memberElement));
      }
      // Could not find the corresponding attribute element.
      // Return null
      return null;
   }


   /** 
    * 
    * @return UMLClassifier
    */
   public UMLClassifier getDest() {
      return (UMLClassifier)getLinkDestination();
   }


   /** 
    * 
    * @return UMLAssociationEnd
    */
   public UMLAssociationEnd getDestAssociationEnd() {
      return destEnd;
   }


   /** 
    * 
    * @return String
    */
   public String getImplementationStereotype() {
      // The trace is written only when UML tracing is enabled, and the result is always an empty
      // string.
      if( Diagnostic.isTraceEnabled("UML") ) {
         Diagnostic.trace("UML", "UMLAttribute.getImplementationStereotype() is not implemented");
      }
      return "";
   }


   /** 
    * 
    * @return UMLClassifier
    */
   public UMLClassifier getSource()  {
      return (UMLClassifier)getLinkSource();
   }


   /** 
    * 
    * @return UMLAssociationEnd
    */
   public UMLAssociationEnd getSourceAssociationEnd() {
      return sourceEnd;
   }
}
