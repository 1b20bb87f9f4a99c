/*
 * Plain value object for a UML parameter. The type expression, name, initial value and type name
 * are held in public fields, and getType builds a new TypeReference from the type expression and
 * type name on each call. Equality compares the three strings and the built types; the visitor is
 * not called.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLParameter;
import com.cyrenia.openapi.uml.UMLType;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.util.Comparing;

public class ParameterModel implements UMLParameter {
  public String typeExpression;
  public String name;
  public void accept( UMLVisitor visitor ) {
    //
    //  empty implementation
    //
  }
  public ParameterModel( String type, String name, String typeName ) {
    this.typeExpression = type;
    this.name = name;
    this.typeName = typeName;
     // The three-argument constructor sets initialValue to the empty
     // string.
     initialValue = "";
  }
  /**
   * Delegates to the three-argument constructor first, then overwrites its empty initial value; a
   * null argument still ends up as the empty string.
   */
  public ParameterModel( String type, String name, String initialValue, String typeName ) {
    this( type, name, typeName );
     this.initialValue = initialValue == null ?
	"" : initialValue;
  }
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }

    // Requires the exact same runtime class, so a subclass instance never equals a ParameterModel.
    if (!obj.getClass().equals(getClass())) {
      return false;
    }

    final ParameterModel other = (ParameterModel)obj;
    
    // Strings are compared by value, so equal text from different instances makes the
    // parameters equal.
    return (   Comparing.equal( getTypeExpression(), other.getTypeExpression() )
	    && Comparing.equal( getName(), other.getName() )
	    && Comparing.equal( getInitialValue(), other.getInitialValue() )
	    && getType().equals( other.getType() ) );
  }
  public String getInitialValue() {
    return initialValue;
  }
  public String getName() {
    return name;
  }
  public UMLType getType() {
    // The type name becomes the TypeReference model id, so getClassifier can later resolve it
    // through the RWI model.
    return new TypeReference(this.getTypeExpression(), getTypeName());
    
  }
  public String getTypeExpression() {
    return typeExpression;
  }
  
  public String typeName = null;
  
  public String getTypeName() {
	  return typeName;
  }
  
  public String initialValue;
}
