/*
 * Extends a source package with its change stamp, kind string, deletion state, write check per
 * file type, and enumerations of its subpackages and virtual files.
 */
package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import java.util.Enumeration;

/**
 * A source package with its files and subpackages.
 */
public interface SciPackageEx extends SciPackage {
    long getTimeStamp();
    SciPackageEnumeration allSubpackages();
    SciPackageEnumeration fileSubpackages();
    String getType();
    String getUniqueName();
    boolean hasWritableFileType(String type);
    boolean isDeleted();
    SciPackageEnumeration oldFileSubpackages();
    Enumeration virtualFiles();
}

