package com.cyrenia.openapi.ide.command;

import com.cyrenia.openapi.util.properties.DictionaryProperties;

import java.util.StringTokenizer;

/**
 * Where a menu item or group goes, given as <code>name = value</code> pairs separated by
 * commas, e.g. <code>"location = popupMenu, context = element"</code> or
 * <code>"parent = _toolsCategory, placeAfter = _printDoc"</code>; read them with
 * <code>getProperty</code>.
 */
public class IdeCommandConstraints extends DictionaryProperties {

    /**
     * No constraints: the item goes to the default place.
     */
    public IdeCommandConstraints() {
    }

    /**
     * Reads the constraints from the text; spaces around names and values are ignored.
     * @param constraints the constraints
     */
    public IdeCommandConstraints(String constraints) {
        StringTokenizer pairs = new StringTokenizer(constraints, ",");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int equals = pair.indexOf('=');
            if (equals > 0) {
                putProperty(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }
    }
}
