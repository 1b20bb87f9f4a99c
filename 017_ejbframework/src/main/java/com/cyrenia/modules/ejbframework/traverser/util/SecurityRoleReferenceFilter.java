/*
 * Accepts elements that carry a "SEC-ROLE-REF" property; unlike the names in the other filters,
 * this one has no leading "$".
 */
package com.cyrenia.modules.ejbframework.traverser.util;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.util.ScannerFilter;

public class SecurityRoleReferenceFilter implements ScannerFilter {
    public boolean accepts(RwiElement elem) {
        return ((RwiPropertyMap)elem).hasProperty("SEC-ROLE-REF");
    }
}
