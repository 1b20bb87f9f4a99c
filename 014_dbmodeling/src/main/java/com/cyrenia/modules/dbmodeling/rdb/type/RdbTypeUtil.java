/*
 * Static helpers that look up server types and map between java.sql.Types codes and names. The
 * findRdbType overloads ask the server for compatible types by name or by code and pick one; a
 * null server gives null. The SQL-type helpers read the public fields of java.sql.Types by
 * reflection and cache the Class in a static field that is filled on first use.
 */
package com.cyrenia.modules.dbmodeling.rdb.type;

import com.cyrenia.modules.dbmodeling.database.RdbServer;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

public class RdbTypeUtil {

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            // The checked exception is turned into an Error, so callers need not declare it.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    public static RdbType findRdbType(RdbServer server, String name) {
        if (server == null) return null;
        Enumeration e = server.compatibleRdbTypes(name);
        RdbType rdbType = null;
        // Returns the first compatible type, or null when the server offers none.
        if (e.hasMoreElements()) {
            rdbType = (RdbType)e.nextElement();
        }
        return rdbType;
    }

    /**
     * Returns the compatible type with the given SQL type, or the last compatible
     * type if none matches.
     */
    public static RdbType findRdbType(RdbServer server, String name, short type) {
        if (server == null) return null;
        RdbType rdbType = null;
        Enumeration e = server.compatibleRdbTypes(name);
        // An empty enumeration leaves rdbType null. Otherwise the loop either breaks on a match or
        // ends holding the last element.
        while (e.hasMoreElements()) {
            rdbType = (RdbType) e.nextElement();
            if (rdbType.getType() == type) {
                break;
            }
        }

        return rdbType;
    }

    public static RdbType findRdbType(RdbServer server, short type) {
        if (server == null) return null;
        Enumeration e = server.compatibleRdbTypes(type);
        RdbType rdbType = null;
        if (e.hasMoreElements()) {
            rdbType = (RdbType)e.nextElement();
        }
        return rdbType;
    }

    // Lazily loaded java.sql.Types class
    static Class sqlTypesClassCache;

    public static short getSQLType(String typeName) {
        if (typeName == null) return java.sql.Types.OTHER;
        Class _sqlTypesClass = (sqlTypesClassCache != null)?(sqlTypesClassCache):(sqlTypesClassCache = classForName("java.sql.Types"));
        Field[] fields = _sqlTypesClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                // The name match ignores case, so "varchar" finds VARCHAR. Only int fields count,
                // and their value is cast to short. An IllegalAccessException stops the search,
                // and the method returns OTHER.
                if (fields[i].getName().equalsIgnoreCase(typeName)) {
                    if (fields[i].getType().equals(Integer.TYPE)) {
                        return (short)fields[i].getInt(null);
                    }
                }
            } catch (java.lang.IllegalAccessException ex) {
                break;
            }
        }
        return java.sql.Types.OTHER;
    }

    public static String getSQLTypeName(short type) {
        Class _sqlTypesClass = (sqlTypesClassCache != null)?(sqlTypesClassCache):(sqlTypesClassCache = classForName("java.sql.Types"));
        Field[] fields = _sqlTypesClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                // The short is widened and compared with each field's int value. The first field
                // in getFields() order wins, and an unknown code gives "OTHER".
                if (fields[i].getInt(null) == type) {
                    return fields[i].getName();
                }
            } catch (java.lang.IllegalAccessException ex) {
            }
        }
        return "OTHER";
    }

    public static String getTypeDescription(RdbType type, String size) {
        String desc = type.getDescription();
        String replaceTemplate = "%size%";
        // Only the first "%size%" is replaced. For example, "VARCHAR(%size%)" with size "20"
        // becomes "VARCHAR(20)". A null size is appended by StringBuffer as the text "null".
        int pos = desc.indexOf(replaceTemplate);
        if (pos >= 0) {
            desc = new StringBuffer(String.valueOf(desc.substring(0, pos))).append(size).append(desc.substring(pos+replaceTemplate.length())).toString();
        }
        return desc;
    }

    public static Enumeration javaSQLTypeNames() {
        Class _sqlTypesClass = (sqlTypesClassCache != null)?(sqlTypesClassCache):(sqlTypesClassCache = classForName("java.sql.Types"));
        Field[] fields = _sqlTypesClass.getFields();
        Vector v = new Vector();
        for (int i = 0; i < fields.length; i++) {
            // Every public field name is collected, in the order reflection returns them.
            v.addElement(fields[i].getName());
        }
        return v.elements();
    }
}
