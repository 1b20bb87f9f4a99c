/*
 * Accepts only elements whose "$shapeType" property equals "Application" exactly, case included.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class ApplicationFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap)elem).getProperty("$shapeType").equals("Application");
    }
}
