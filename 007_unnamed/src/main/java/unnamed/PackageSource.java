package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;

/**
 * Where a diagram paste takes its data from (DiagramPasteAction): the package to paste into and
 * the diagram element to paste there.
 */
public interface PackageSource {
    RwiPackage getPackage();

    RwiElement getContents();
}
