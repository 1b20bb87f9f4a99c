/*
 * Wraps a source enumeration and returns each next classifier cast to UMLEREntity, so every
 * element must be one or the cast fails.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLEREntity;
import com.cyrenia.openapi.uml.enum_.UMLEREntityEnumeration;

import java.util.Enumeration;

public class UMLEREntityEnumerator extends ClassifierIterator implements UMLEREntityEnumeration
{
  public UMLEREntityEnumerator(Enumeration source)
  {
    super(source);
  }

  public UMLEREntity nextUMLEREntity()
  {
    return (UMLEREntity)super.nextUMLClassifier();
  }
}
