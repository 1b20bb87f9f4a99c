/*
 * Accepts only elements whose "$shapeType" property is exactly "ContainerTransaction"; every other
 * shape is rejected.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class ContainerTransactionFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap)elem).getProperty("$shapeType").equals("ContainerTransaction");
    }
}
