/*
 * Declares the two steps SciRwiEnumeration relies on: listing a model package's objects within a
 * change, and turning each object into an RwiElement.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.together.service.sci.SciModelChange;

public interface SciObjectConverter {

  public RwiElement toRwiElement(SciObject object);

  public SciObjectEnumeration objectsIn(SciModelChange change, SciPackage modelPackage);
}
