/*
 * Accepts elements whose "$shapeType" is exactly "Operation", picking out methods among the
 * scanned elements.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class MethodFilter implements ScannerFilter {

    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap)elem).getProperty("$shapeType").equals("Operation");
    }
}
