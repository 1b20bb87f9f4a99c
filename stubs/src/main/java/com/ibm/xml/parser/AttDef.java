// Replaces com.ibm.xml.parser.AttDef (the XML4J parser, served by no registry): a stand-in written
// from this project's callers.
package com.ibm.xml.parser;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The declaration of one attribute of an element in a DTD. Enumerates its allowed values when its
 * type is NOTATION or a name token group.
 */
public class AttDef {
    public static final int CDATA = 1;
    public static final int ID = 2;
    public static final int IDREF = 3;
    public static final int IDREFS = 4;
    public static final int ENTITY = 5;
    public static final int ENTITIES = 6;
    public static final int NMTOKEN = 7;
    public static final int NMTOKENS = 8;
    public static final int NOTATION = 9;
    public static final int NAME_TOKEN_GROUP = 10;

    /** Default type of an attribute that has a plain default value. */
    public static final int NOFIXED = -1;
    public static final int FIXED = 1;
    public static final int REQUIRED = 2;
    public static final int IMPLIED = 3;

    private static final String[] TYPE_NAMES = {
        "CDATA", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS"
    };

    private final String name;
    private int declaredType;
    private final Vector values = new Vector();
    private final int defaultType;
    private final String defaultValue;

    /**
     * Makes the definition from the declaration parts as the JDK's parser reports them: the type
     * ("CDATA", "NOTATION (a|b)", "(x|y)"...), the mode ("#FIXED", "#REQUIRED", "#IMPLIED" or null)
     * and the default value or null.
     */
    public AttDef(String name, String type, String mode, String defaultValue) {
        this.name = name;
        if (type.startsWith("NOTATION")) {
            declaredType = NOTATION;
            addValues(type.substring("NOTATION".length()));
        } else if (type.startsWith("(")) {
            declaredType = NAME_TOKEN_GROUP;
            addValues(type);
        } else {
            declaredType = CDATA;
            for (int i = 0; i < TYPE_NAMES.length; i++)
                if (TYPE_NAMES[i].equals(type))
                    declaredType = i + 1;
        }
        if ("#FIXED".equals(mode))
            defaultType = FIXED;
        else if ("#REQUIRED".equals(mode))
            defaultType = REQUIRED;
        else if ("#IMPLIED".equals(mode))
            defaultType = IMPLIED;
        else
            defaultType = NOFIXED;
        this.defaultValue = defaultValue;
    }

    private void addValues(String group) {
        StringTokenizer tokens = new StringTokenizer(group, "()| \t\r\n");
        while (tokens.hasMoreTokens())
            values.addElement(tokens.nextToken());
    }

    public String getName() {
        return name;
    }

    /** Returns one of CDATA ... NAME_TOKEN_GROUP. */
    public int getDeclaredType() {
        return declaredType;
    }

    /** Enumerates the allowed values of a NOTATION or name token group attribute. */
    public Enumeration elements() {
        return values.elements();
    }

    /** Returns NOFIXED, FIXED, REQUIRED or IMPLIED. */
    public int getDefaultType() {
        return defaultType;
    }

    /** Returns the declared default (or fixed) value, or null. */
    public String getDefaultStringValue() {
        return defaultValue;
    }
}
