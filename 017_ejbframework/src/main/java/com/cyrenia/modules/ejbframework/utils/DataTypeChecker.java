/*
 * Maps short type names to fully qualified Java class names. It covers the java.lang wrappers,
 * Number, Void and Object, java.util Calendar and Date, and java.sql Time and Timestamp. Any other
 * value is returned unchanged.
 */
package com.cyrenia.modules.ejbframework.utils;

/**
 * Replaces properties types names by java api names.
 */
public abstract class DataTypeChecker {

    public static String checkValueJavaType(String value) {
        // Matching is exact and case-sensitive. For example, "Date" gives "java.util.Date", while
        // "date" or "int" is returned as is. A null value throws NullPointerException here.
        if (value.equals("String")) {
            return "java.lang.String";
        } else if (value.equals("Integer")) {
            return "java.lang.Integer";
        } else if (value.equals("Short")) {
            return "java.lang.Short";
        } else if (value.equals("Number")) {
            return "java.lang.Number";
        } else if (value.equals("Double")) {
            return "java.lang.Double";
        } else if (value.equals("Float")) {
            return "java.lang.Float";
        } else if (value.equals("Boolean")) {
            return "java.lang.Boolean";
        } else if (value.equals("Character")) {
            return "java.lang.Character";
        } else if (value.equals("Long")) {
            return "java.lang.Long";
        } else if (value.equals("Byte")) {
            return "java.lang.Byte";
        } else if (value.equals("Calendar")) {
            return "java.util.Calendar";
        } else if (value.equals("Date")) {
            return "java.util.Date";
        } else if (value.equals("Time")) {
            // "Time" and "Timestamp" resolve to java.sql classes, but "Date" resolves to
            // java.util.
            return "java.sql.Time";
        } else if (value.equals("Timestamp")) {
            return "java.sql.Timestamp";
        } else if (value.equals("Void")) {
            return "java.lang.Void";
        } else if (value.equals("Object")) {
            return "java.lang.Object";
        } else {
            // The passthrough leaves names that are already qualified, such as
            // "java.math.BigDecimal", unchanged.
            return value;
        }
    }
}
