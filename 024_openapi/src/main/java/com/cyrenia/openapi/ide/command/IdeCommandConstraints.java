package com.cyrenia.openapi.ide.command;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Where a menu item or group goes, given as <code>name = value</code> pairs separated by
 * commas, e.g. <code>"location = popupMenu, context = element"</code> or
 * <code>"parent = _toolsCategory, placeAfter = _printDoc"</code>.
 */
public class IdeCommandConstraints {

    private Hashtable myProperties = new Hashtable();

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
                myProperties.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        }
    }

    /**
     * Returns the value of a constraint.
     * @param name the name of the constraint
     * @param defaultValue returned when the constraint is not given
     * @return the value
     */
    public String getProperty(String name, String defaultValue) {
        String value = (String) myProperties.get(name);
        return value == null ? defaultValue : value;
    }
}
