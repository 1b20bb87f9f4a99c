/*
 * Accepts entity bean classes, not interfaces, that are also marked
 * "$ejbContainerManagedPersistence"; all three checks must hold.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class CMPBeanFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap) elem).hasProperty("$ejbEntity")
            && !((RwiPropertyMap)elem).hasProperty("$interface")
            && ((RwiPropertyMap) elem).hasProperty("$ejbContainerManagedPersistence");
    }
}
