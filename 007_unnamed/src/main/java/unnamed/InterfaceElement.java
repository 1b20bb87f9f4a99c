package unnamed;

import com.cyrenia.openapi.uml.UMLInterface;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

/** Wrapper for the model interface type.
 *
 */
public class InterfaceElement extends ClassifierElement implements UMLInterface {


   /** This attribute indicates whether this is a normal interface or a component interface.
    */
   public boolean componentInterface;

   /**
    * The component flag is fixed at construction and is read back unchanged by
    * isComponentInterface.
    */
   public InterfaceElement(Object rwi, boolean isComponentInterface) {
      super(rwi);
      this.componentInterface = isComponentInterface;
   }

   public void accept(UMLVisitor v) {
      v.visitInterface(this);
   }

   public String getKindName() {
      return "Interface";
   }
   /** Returns an empty enumeration of implementing classes.
    */
   public UMLClassEnumeration implementations() {
      // Always empty: no lookup of implementing classes is made here.
      return new UMLClassEnumerationImpl(EmptyEnumeration.getInstance());
   }

   public boolean isComponentInterface() {
      return componentInterface;
   }
}
