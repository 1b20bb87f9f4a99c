/*
 * Accepts entity bean classes: elements that have "$ejbEntity" and do not also carry "$interface".
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class EntityBeanFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap)elem).hasProperty("$ejbEntity")
            && ! ((RwiPropertyMap)elem).hasProperty("$interface");
    }
}
