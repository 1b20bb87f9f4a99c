/*
 * Enumerates the objects that the converter lists for a package, turning each one into an
 * RwiElement.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.sci.SciModelChange;

public class SciRwiEnumeration extends ConvertingEnumeration   {

  public SciModelChange change;
  public SciObjectConverter converter;

  public SciRwiEnumeration(SciModelChange change, RwiPackage rp, SciObjectConverter converter) {
    this.change = change;
    this.converter = converter;
    // The package must be a PackageWrapper, because its model package is what gets enumerated.
    start(converter.objectsIn(change, ((PackageWrapper) rp).getModelPackage()));
  }

  public RwiElement toElement(SciObject object) {
    return converter.toRwiElement(object);
  }

}
