/*
 * Document model that records nothing. Additions are ignored and both lookups return null, so
 * callers that receive it must treat null element lists and null reference sets as empty.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Vector;

public class NullElementCollector extends AbstractDocModel
{
  public NullElementCollector()
  {
  }

  public void addByKind(RwiElement element, String kind)
  {
  }

  public Vector elementsOfKind(String kind)
  {
    return null;
  }

  public ReferenceKinds refsOf(RwiElement element) {
    return null;
  }

  public void addDerivedRef(RwiNode node, RwiPackage pack, RwiElement contextElement, String kind)
  {
  }
}
