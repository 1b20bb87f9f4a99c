package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.uml.UMLAssociationEnd;
import com.cyrenia.openapi.uml.UMLProperty;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLPropertyEnumeration;

/**
 * One end of an association; its role decides which cardinality and qualifier properties are read.
 */
public class AssociationEnd extends LinkedElement implements UMLAssociationEnd {

   public static final String CLIENT_ROLE = "client";

   public static final String SUPPLIER_ROLE = "supplier";



       
   /** The role in which this end participates in the association.
    */
   public String role = null;
   
   /** The association to which this end belongs.
    */
   public AssociationLink association = null;
   
   /** Returns the cardinality constraint of the UMLAssociationEnd.
    */
   public String cardinality = "";
   
   /** Given a UMLClassifeir of an instance of the opposite 
    *  UMLClassifier of the UMLAssociation, qualifier() returns the string 
    *  necessary to get a single or several instances of this UMLClassifier.
    */
   public String qualifier = "";
   
   public boolean navigable = true;
   
   public boolean ordered = false;

   /**
    *@param Object rwi
    *@param AssociationLink association
    *@param String role
    */
   public AssociationEnd (Object rwi, 
         AssociationLink association,
         String role)
   {
      super(rwi);
      this.role = role;
      this.association = association;

      // The properties are read once, here; later model changes are not picked up.
      UMLPropertyEnumeration pe = association.docProperties();
      // The role is compared by identity, so only the CLIENT_ROLE and SUPPLIER_ROLE constants
      // themselves match.
      if (this.role == CLIENT_ROLE)
      {
         readClientProperties(pe);
      }
      else
      if (this.role == SUPPLIER_ROLE)
      {
         readSupplierProperties(pe);
      }
      else
      {
	  	 // For any other role the assertion fires, and cardinality and qualifier stay empty.
	  	 Diagnostic.assert_ ("UML", "UMLAssociationEndImpl: unknown side: " + role,false);
         //can't deal with properties
      }
   }



   public void accept(UMLVisitor v) {
        v.visitAssociationEnd(this);
   }



   /**
    *@param pe
    */
   private void readClientProperties(UMLPropertyEnumeration pe) {
      String name;
      UMLProperty p;
      while (pe.hasMoreElements()) {
         p = pe.nextUMLProperty();
         name = p.getName();
         // If a key appears more than once, the last value wins.
         if (name.equals(ModelPropertyKeys.clientCardinalityKey)) {
            cardinality = p.getValue();
         }
         else if (name.equals(ModelPropertyKeys.clientQualifierKey)) {
            qualifier = p.getValue();
         }
         else {
            //other props ignored
         }
      }
  }   

   /**
    *@param pe
    */
   private void readSupplierProperties(UMLPropertyEnumeration pe) {
      String name;
      UMLProperty p;
      while (pe.hasMoreElements()) {
         p = pe.nextUMLProperty();
         name = p.getName();
         // Same as the client side, but using the supplier keys.
         if (name.equals(ModelPropertyKeys.supplierCardinalityKey)) {
            cardinality = p.getValue();
         }
         else if (name.equals(ModelPropertyKeys.supplierQualifierKey)) {
            qualifier = p.getValue();
         }
         else {
            //other props ignored
         }
      }
  }
  

   /** 
    * 
    * @return String
    */
   public String getCardinality() {
      return cardinality;
   }

   /** 
    * 
    * @return String
    */
   public String getQualifier() {
      return qualifier;
   }

    public boolean isNavigable() {
        return true;
    }
    public boolean isOrdered() {
        return false;
    }
}
