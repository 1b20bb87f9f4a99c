package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.together.service.sci.SciModelChange;

/**
 * Picks, from a model change, the packages under a parent that a view must show again, and gives
 * the model element of each.
 */
public interface PackageChangeSelector {
    RwiElement toElement(SciObject obj);

    SciObjectEnumeration selectPackages(SciModelChange change, SciPackage parent);
}
