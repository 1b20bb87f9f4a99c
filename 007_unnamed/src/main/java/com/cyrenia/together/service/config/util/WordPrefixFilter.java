package com.cyrenia.together.service.config.util;

import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.util.InvertibleFunction;

/**
 * Converts property names that start with the specifeid prefix to either names
 * without the prefix characters (hide-prefix mode) or unchanged names (show pre
 * fixed names). Properties, which don't include the prefix or continue the
 * prefix word without a '.' separator, are discarded (converted to null).
 */
public class WordPrefixFilter implements InvertibleFunction,
    com.cyrenia.openapi.util.function.InvertibleFunction {

    public String myPrefix;
    public boolean myHidePrefix;

    public WordPrefixFilter(String prefix) {
        this(prefix, true);
    }

    public WordPrefixFilter(String prefix, boolean hidePrefix) {
        myPrefix = prefix;
        myHidePrefix = hidePrefix;
    }

    /**
     * Execute if object is property name, that starts with prefix.
     * 
     * @param object
     *            to filter.
     * @return string without prefix and '.' element, null otherwise.
     */
    public Object execute(Object object) {
        String result = null;
        if (object instanceof String) {
            String name = (String) object;
            // Plain startsWith would also accept "ab" for the prefix "a"; the checks below require
            // an exact match or a following '.'.
            if (name.startsWith(myPrefix)) {
                if (name.length() == myPrefix.length()) {
                    // accept prefix itself
                    result = !myHidePrefix ? name : "";
                } else if (name.charAt(myPrefix.length()) == '.') {
                    // accept instances of prefix only
                    result = !myHidePrefix ? name : name.substring(myPrefix
                            .length() + 1);
                }
            }
        }
        return result;
    }

    /**
     * Inverse towards execute. In hide-prefix mode prepends the prefix to the
     * name, otherwise behaves as execute.
     */
    public Object executeInverse(Object object) {
        // Without hiding, names were never changed, so the inverse is the same filter.
        if (!myHidePrefix)
            return execute(object);
        String result = null;
        if (object instanceof String) {
            String name = (String) object;
            if (name.length() == 0) {
                result = myPrefix;
            } else {
                // Uses nameSeparator, while execute checks for '.'; the two are inverses only when
                // nameSeparator is ".".
                result = myPrefix + ConfigCoreRO.nameSeparator + name;
            }
        }
        return result;
    }
}
