package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciPackage;

/**
 * A factory of source elements that makes packages of a given kind ("file" or "directory").
 */
public interface SciFactoryEx extends SciFactory {
    SciPackage newPackage(String type);
}
