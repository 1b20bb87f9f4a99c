/*
 * Accepts any element carrying an "$ejbRole" property, whatever its value and whether or not it is
 * an interface.
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class EJBFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap)elem).hasProperty("$ejbRole"); 
    }
}
