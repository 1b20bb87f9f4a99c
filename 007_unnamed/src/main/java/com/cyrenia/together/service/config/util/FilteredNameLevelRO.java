package com.cyrenia.together.service.config.util;

import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.FilteredNamePropertiesRO;
import com.cyrenia.together.service.configCore.ConfigLevelRO;

import java.util.Enumeration;

/**
 * Read-only interface to the collection of level properties where names start
 * with a specified prefix.
 */
public class FilteredNameLevelRO extends FilteredNamePropertiesRO {

    /**
     * Kept so that propertyNames can ask the base level for the names under this prefix directly.
     */
    public String myPrefix;

    public FilteredNameLevelRO(ConfigLevelRO levelRO, String prefix) {
        super(levelRO, new WordPrefixFilter(prefix));
        myPrefix = prefix;
    }

    public ConfigLevelRO getBaseLevel() {
        // The cast cannot fail, because the constructor only accepts a ConfigLevelRO as the base.
        return (ConfigLevelRO)getBase();
    }

    /**
     * Get the names of all properties in the collection, with the prefix part
     * removed from the names.
     */
    public Enumeration propertyNames() {
        // The level narrows the names by prefix itself, and the filter then strips the prefix. For
        // example, with prefix "a.b", "a.b.c" becomes "c".
        return new FilterEnumeration(getBaseLevel().propertyNames(true, myPrefix),
                getFilter());
    }
}
