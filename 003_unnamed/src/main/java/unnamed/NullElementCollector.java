package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Vector;

/**
 * No-op collector: additions are discarded and both lookups return null.
 */
public class NullElementCollector extends AbstractDocModel
{
  public NullElementCollector()
  {
  }

  public void addByKind(RwiElement paramRwiElement, String paramString)
  {
  }

  public Vector elementsOfKind(String paramString)
  {
    return null;
  }

  public ReferenceKinds refsOf(RwiElement paramRwiElement) {
    return null;
  }

  public void addDerivedRef(RwiNode paramRwiNode, RwiPackage paramRwiPackage, RwiElement paramRwiElement, String paramString)
  {
  }
}
