/*
 * Accepts members carrying a "$Field" property; only the property's presence is tested, not its
 * value.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class CMPFieldFilter implements ScannerFilter {
    public boolean accepts(RwiElement member) {
        return ((RwiPropertyMap)member).hasProperty("$Field");
    }
}
