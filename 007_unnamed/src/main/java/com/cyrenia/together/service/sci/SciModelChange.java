package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

/**
 * The classes and packages of the source code model that were added, changed or deleted since
 * the changes started being saved, with user properties attached to the change.
 */
public interface SciModelChange {
    /**
     * User property set when the whole model must be updated.
     */
    String NEED_TOTAL_UPDATE_PROPERTY = "needTotalUpdate";

    SciClassEnumeration newClasses();
    SciClassEnumeration changedClasses();
    SciClassEnumeration deletedClasses();
    SciPackageEnumeration newPackages();
    SciPackageEnumeration changedPackages();
    SciPackageEnumeration deletedPackages();
    Object getUserProperty(Object key);
    void putUserProperty(Object key, Object data);
    boolean isEmpty();
}
