package com.cyrenia.openapi.uml.enum_;

import com.cyrenia.openapi.uml.UMLPackage;

/**
 * Enumeration of packages. The typed next method and nextElement advance the same cursor.
 */
public interface UMLPackageEnumeration extends UMLGeneralizableElementEnumeration {
    /**
     * Returns the next element of the enumeration as a <tt>UMLPackage</tt>.
     *
     * @return UMLPackage
     */
    UMLPackage nextUMLPackage();
}
