/*
 * Derives a read-only "dependent" flag for ER entity nodes from their outgoing links: the flag is
 * present when at least one outgoing link carries rdbIdentifying. getProperty() reports presence
 * as an empty string and absence as null, and every set and write check returns false.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl.entity;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class EntityDependentProperty extends RwiPropertyProviderAdapter {

    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, String s) {
        return false;
    }

    public boolean canSetProperty(RwiPropertyMap rwiPropertyMap, boolean b) {
        return false;
    }

    /**
     * Returns every outgoing link, identifying or not; the map must be an RwiElement or the cast
     * fails.
     */
    public RwiElementEnumeration dependencies(RwiPropertyMap rwiPropertyMap) {
        RwiElement e = (RwiElement) rwiPropertyMap;
        return e.outgoingLinks();
    }

    public String getProperty(RwiPropertyMap rwiPropertyMap) {
        return hasProperty(rwiPropertyMap) ? "" : null;
    }

    public String getPropertyName() {
        return "dependent";
    }

    public boolean hasProperty(RwiPropertyMap rwiPropertyMap) {

        // An entity is dependent if any of its outgoing links is identifying
        for (RwiLinkEnumeration enm = ((RwiElement) rwiPropertyMap).outgoingLinks(); enm.hasMoreElements(); ) {
            RwiLink link = enm.nextRwiLink();
            if (((RwiPropertyMap) link).hasProperty("rdbIdentifying")) {
                return true;
            }
        }

        return false;
    }

    public boolean isApplicable(RwiPropertyMap rwiPropertyMap) {
        return (rwiPropertyMap instanceof RwiNode)
                && "erEntity".equals(rwiPropertyMap.getProperty("$shapeType"));
    }

    public boolean isPropertyReadable(RwiPropertyMap rwiPropertyMap) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap rwiPropertyMap) {
        return false;
    }
}
