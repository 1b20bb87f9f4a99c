/*
 * UML event backed by an RWI property map. The constructor copies the event and eventArguments
 * properties once into fields, which then supply the qualified name, both string forms and the
 * parameters; only getName reads the RWI object again.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.uml.UMLEvent;
import com.cyrenia.openapi.uml.UMLVisitor;

public class RwiEvent extends LinkedElement implements UMLEvent {
  public String qualifiedName;
  public String parameters;

  public void accept( UMLVisitor visitor ) {visitor.visitEvent( this );}

  public RwiEvent( Object rwiObject ) {
    super( rwiObject );
    String name = ((RwiPropertyMap)getRwiObject()).getProperty( "event" );
    String parameters = ((RwiPropertyMap)getRwiObject()).getProperty( "eventArguments" );

    this.qualifiedName=name;
    this.parameters = parameters;
  }

  public String getName() {
        String name=((RwiPropertyMap)getRwiObject()).getProperty( "label" ) ;
        // Prefers the label property; when it is absent, the inherited name is used.
        return name == null ? super.getName() : name;
  }

  public String getParameters() {
    return parameters;
  }

  public String getQualifiedName() {
    return qualifiedName;
  }

  public String getTarget() {
    return null;
  }

  public String toLongString() {
    return qualifiedName;
  }

  public String toShortString() {
    return qualifiedName;
  }

}
