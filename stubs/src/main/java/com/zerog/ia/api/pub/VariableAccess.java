// Part of the stand-in for the installer host's custom-code API (com.zerog.ia.api.pub, served by no
// registry), written from this project's callers.
package com.zerog.ia.api.pub;

import java.util.Hashtable;

/**
 * The installer variables a proxy gives its custom code: read and set by name, and put into text
 * in place of $NAME$.
 */
abstract class VariableAccess {
    private final Hashtable variables;

    VariableAccess(Hashtable variables) {
        this.variables = variables;
    }

    /** Sets an installer variable. */
    public void setVariable(String name, Object value) {
        variables.put(name, value);
    }

    /** Returns an installer variable, or null. */
    public Object getVariable(String name) {
        return variables.get(name);
    }

    /**
     * Returns text with each $NAME$ replaced by the value of variable NAME; a name with no value
     * is left as it stands.
     */
    public String substitute(String text) {
        StringBuffer result = new StringBuffer();
        int position = 0;
        while (true) {
            int start = text.indexOf('$', position);
            int end = start < 0 ? -1 : text.indexOf('$', start + 1);
            if (end < 0) {
                result.append(text.substring(position));
                return result.toString();
            }
            Object value = variables.get(text.substring(start + 1, end));
            if (value == null) {
                // not a variable: keep the first '$' and look again from the second
                result.append(text.substring(position, end));
                position = end;
            } else {
                result.append(text.substring(position, start)).append(value);
                position = end + 1;
            }
        }
    }
}
