/*
 * Narrows the inherited package enumeration to packages: each object is wrapped with DiagramModel,
 * and the result is kept only when it is an RwiPackage.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.sci.SciModelChange;

/**
 * Enumerates only the packages among the objects of a package.
 *
 */

public class RwiPackageIterator extends SciRwiEnumeration
  implements RwiPackageEnumeration {

  public RwiPackageIterator(SciModelChange change, RwiPackage rp, SciObjectConverter converter) {
    super(change, rp, converter);
  }

  public RwiElement toElement(SciObject object) {
    // Anything that is not a package maps to null here.
    RwiElement  ret = DiagramModel.wrapObject(object);

    if (ret instanceof RwiPackage)
      return ret;
    else
      return null;
  }


  public RwiPackage nextRwiPackage() {
    // The cast relies on toElement yielding only packages or null.
    return (RwiPackage) nextElement();
  }

  public RwiContainer nextRwiContainer() {
    // Containers come from the same package sequence.
    return nextRwiPackage();
  }

}
