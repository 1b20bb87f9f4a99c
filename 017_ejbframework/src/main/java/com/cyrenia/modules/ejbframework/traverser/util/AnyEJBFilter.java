/*
 * Accepts entity or session bean classes but not interfaces; && binds tighter than ||, so each
 * bean marker is paired with its own "$interface" check.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class AnyEJBFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap) elem).hasProperty("$ejbEntity")
            && !((RwiPropertyMap)elem).hasProperty("$interface")
            || ((RwiPropertyMap) elem).hasProperty("$ejbSession")
            && !((RwiPropertyMap)elem).hasProperty("$interface");
    }
}
