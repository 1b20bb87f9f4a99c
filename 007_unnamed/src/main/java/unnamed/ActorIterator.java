package unnamed;

import com.cyrenia.openapi.uml.UMLActor;
import com.cyrenia.openapi.uml.enum_.UMLActorEnumeration;

import java.util.Enumeration;

/**
 * Wraps an enumeration of actors.
 */
public class ActorIterator extends ClassifierIterator implements UMLActorEnumeration {

  //-------------------------------------------------------------------------
  //                                     Constructor
  //-------------------------------------------------------------------------

  /**
   * Constructor
   */
  public ActorIterator(Enumeration elem){
    super(elem);
  }

  //-------------------------------------------------------------------------
  //                               IMPLEMENTS UMLActorEnumeration
  //-------------------------------------------------------------------------

  /**
   * Returns the next object in the enumeration as a UMLActor object.
   *
   * @return the next object in the enumeration.
   */
  public UMLActor nextUMLActor() {
    // A null source gives null; non-actor elements throw ClassCastException.
    if (elements != null) {
      return (UMLActor)elements.nextElement();
    }
    return null;
  }

} // ActorIterator
