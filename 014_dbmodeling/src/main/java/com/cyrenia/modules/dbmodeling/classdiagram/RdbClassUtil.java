/*
 * Maps between Java type names and JDBC type codes for database modeling from class diagrams, and
 * supplies a converter that turns class diagrams or packages into an RDB model and back. Two
 * static tables, filled once in the static initializer, drive the mapping: mapToRdbType looks up a
 * Java type name and mapToSourceType looks up a java.sql.Types code. getCorrespondentJDBCType
 * reads the language, type and referenced-element properties of a model element and passes them to
 * mapToRdbType. Both mappings apply only when the language is java.
 */
package com.cyrenia.modules.dbmodeling.classdiagram;

import com.cyrenia.modules.dbmodeling.classdiagram.impl.ClassDiagramExporter;
import com.cyrenia.modules.dbmodeling.classdiagram.impl.ClassDiagramImporter;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.util.ModelConverter;
import com.cyrenia.modules.dbmodeling.util.RdbExportException;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;

import java.sql.Types;
import java.util.Hashtable;

public class RdbClassUtil {
    /**
     * Keys are Java type names, fully qualified and simple, and values are java.sql.Types codes as
     * Integer; several names share a code, e.g. long, java.lang.Long and Long all give BIGINT.
     */
    private static Hashtable myJavaToRdbTypeMap;
    /**
     * Keys are java.sql.Types codes as Integer, and values are Java type names; it is not the
     * exact inverse of the other table, since several codes share a name.
     */
    private static Hashtable myRdbToJavaTypeMap;

    static {
        myJavaToRdbTypeMap = new Hashtable();
        myRdbToJavaTypeMap = new Hashtable();

        // initSourceTypeMap fills the code-to-name table and initRdbTypeMap fills the name-to-code
        // table, both once, when the class loads.
        initSourceTypeMap();
        initRdbTypeMap();
    }

    /**
     * Returns OTHER when the language is not java or the name is unknown; every code the lookup
     * can return fits in a short.
     */
    public static short getCorrespondentJDBCType(RwiPropertyMap element) {
        String language = element.getProperty("$language");
        String type = element.getProperty("$type");
        RwiElement resolvedType = null;
        // When the type is linked to a model element, that element is resolved so its full name
        // can replace the plain type text.
        String resolvedUN = element.getProperty("$typeReferencedElement");
        if (resolvedUN != null) {
            resolvedType = RwiModelAccess.getModel().findElement(resolvedUN);
        }
        return (short) mapToRdbType(language, type, resolvedType);
    }

    /**
     * Each call returns a new converter, and each conversion builds a fresh exporter or importer,
     * so no state is carried between conversions.
     */
    public static ModelConverter getModelConverter() {
        return new ModelConverter() {
            public void addDiagramToRdbModel(RwiDiagram diagram, RdbModel model) throws RdbExportException {
                ClassDiagramExporter exporter = new ClassDiagramExporter(model);
                exporter.recurse(diagram);
            }

            public void addPackageToRdbModel(RwiPackage persistentPackage, RdbModel model) throws RdbExportException {
                ClassDiagramExporter exporter = new ClassDiagramExporter(model);
                exporter.recurse(persistentPackage);
            }

            public void addRdbModelToDiagram(RdbModel model, RwiDiagram diagram) {
                // Imported classes are given the language java, the only language the type mapping
                // handles.
                ClassDiagramImporter importer = new ClassDiagramImporter(diagram, "java");
                importer.recurse(model);
            }

            public void addRdbModelToPackage(RdbModel model, RwiPackage erPackage) {
                ClassDiagramImporter importer = new ClassDiagramImporter(erPackage, "java");
                importer.recurse(model);
            }
        };
    }

    /**
     * Simple names such as Date are listed beside qualified ones, so a type written without its
     * package still maps.
     */
    private static void initRdbTypeMap() {
        myJavaToRdbTypeMap.put("boolean", new Integer(Types.BIT));
        myJavaToRdbTypeMap.put("java.lang.Boolean", new Integer(Types.BIT));
        myJavaToRdbTypeMap.put("Boolean", new Integer(Types.BIT));

        myJavaToRdbTypeMap.put("byte", new Integer(Types.TINYINT));
        myJavaToRdbTypeMap.put("java.lang.Byte", new Integer(Types.TINYINT));
        myJavaToRdbTypeMap.put("Byte", new Integer(Types.TINYINT));

        myJavaToRdbTypeMap.put("char", new Integer(Types.CHAR));
        myJavaToRdbTypeMap.put("java.lang.Character", new Integer(Types.CHAR));
        myJavaToRdbTypeMap.put("Character", new Integer(Types.CHAR));

        myJavaToRdbTypeMap.put("double", new Integer(Types.DOUBLE));
        myJavaToRdbTypeMap.put("java.lang.Double", new Integer(Types.DOUBLE));
        myJavaToRdbTypeMap.put("Double", new Integer(Types.DOUBLE));

        // Java float maps to REAL, not to FLOAT.
        myJavaToRdbTypeMap.put("float", new Integer(Types.REAL));
        myJavaToRdbTypeMap.put("java.lang.Float", new Integer(Types.REAL));
        myJavaToRdbTypeMap.put("Float", new Integer(Types.REAL));

        myJavaToRdbTypeMap.put("int", new Integer(Types.INTEGER));
        myJavaToRdbTypeMap.put("java.lang.Integer", new Integer(Types.INTEGER));
        myJavaToRdbTypeMap.put("Integer", new Integer(Types.INTEGER));

        myJavaToRdbTypeMap.put("long", new Integer(Types.BIGINT));
        myJavaToRdbTypeMap.put("java.lang.Long", new Integer(Types.BIGINT));
        myJavaToRdbTypeMap.put("Long", new Integer(Types.BIGINT));

        myJavaToRdbTypeMap.put("java.lang.Number", new Integer(Types.NUMERIC));
        myJavaToRdbTypeMap.put("Number", new Integer(Types.NUMERIC));

        myJavaToRdbTypeMap.put("short", new Integer(Types.SMALLINT));
        myJavaToRdbTypeMap.put("java.lang.Short", new Integer(Types.SMALLINT));
        myJavaToRdbTypeMap.put("Short", new Integer(Types.SMALLINT));

        myJavaToRdbTypeMap.put("java.lang.String", new Integer(Types.VARCHAR));
        myJavaToRdbTypeMap.put("String", new Integer(Types.VARCHAR));

        myJavaToRdbTypeMap.put("java.math.BigDecimal", new Integer(Types.NUMERIC));
        myJavaToRdbTypeMap.put("BigDecimal", new Integer(Types.NUMERIC));

        myJavaToRdbTypeMap.put("java.math.BigInteger", new Integer(Types.NUMERIC));
        myJavaToRdbTypeMap.put("BigInteger", new Integer(Types.NUMERIC));

        // All calendar and date classes give DATE; only java.sql.Time and java.sql.Timestamp get
        // codes of their own.
        myJavaToRdbTypeMap.put("java.util.Calendar", new Integer(Types.DATE));
        myJavaToRdbTypeMap.put("Calendar", new Integer(Types.DATE));
        myJavaToRdbTypeMap.put("java.sql.Date", new Integer(Types.DATE));
        myJavaToRdbTypeMap.put("java.util.Date", new Integer(Types.DATE));
        myJavaToRdbTypeMap.put("Date", new Integer(Types.DATE));
        myJavaToRdbTypeMap.put("java.util.GregorianCalendar", new Integer(Types.DATE));
        myJavaToRdbTypeMap.put("GregorianCalendar", new Integer(Types.DATE));

        myJavaToRdbTypeMap.put("java.sql.Time", new Integer(Types.TIME));
        myJavaToRdbTypeMap.put("Time", new Integer(Types.TIME));

        myJavaToRdbTypeMap.put("java.sql.Timestamp", new Integer(Types.TIMESTAMP));
        myJavaToRdbTypeMap.put("Timestamp", new Integer(Types.TIMESTAMP));
    }

    /**
     * Several codes map back to one name, e.g. CHAR, VARCHAR and LONGVARCHAR all give String, and
     * the binary, NULL and OTHER codes give Object.
     */
    private static void initSourceTypeMap() {
        myRdbToJavaTypeMap.put(new Integer(Types.BIGINT), "long");
        myRdbToJavaTypeMap.put(new Integer(Types.BINARY), "Object");
        myRdbToJavaTypeMap.put(new Integer(Types.BIT), "boolean");
        myRdbToJavaTypeMap.put(new Integer(Types.CHAR), "String");
        myRdbToJavaTypeMap.put(new Integer(Types.DATE), "java.sql.Date");
        // DECIMAL and NUMERIC both come back as long, so BigDecimal maps to NUMERIC and NUMERIC
        // maps back to long.
        myRdbToJavaTypeMap.put(new Integer(Types.DECIMAL), "long");
        myRdbToJavaTypeMap.put(new Integer(Types.DOUBLE), "double");
        // FLOAT and REAL both give float.
        myRdbToJavaTypeMap.put(new Integer(Types.FLOAT), "float");
        myRdbToJavaTypeMap.put(new Integer(Types.INTEGER), "int");
        myRdbToJavaTypeMap.put(new Integer(Types.LONGVARBINARY), "Object");
        myRdbToJavaTypeMap.put(new Integer(Types.LONGVARCHAR), "String");
        myRdbToJavaTypeMap.put(new Integer(Types.NULL), "Object");
        myRdbToJavaTypeMap.put(new Integer(Types.NUMERIC), "long");
        myRdbToJavaTypeMap.put(new Integer(Types.OTHER), "Object");
        myRdbToJavaTypeMap.put(new Integer(Types.REAL), "float");
        myRdbToJavaTypeMap.put(new Integer(Types.SMALLINT), "short");
        myRdbToJavaTypeMap.put(new Integer(Types.TIME), "java.sql.Time");
        myRdbToJavaTypeMap.put(new Integer(Types.TIMESTAMP), "java.sql.Timestamp");
        myRdbToJavaTypeMap.put(new Integer(Types.TINYINT), "byte");
        myRdbToJavaTypeMap.put(new Integer(Types.VARBINARY), "Object");
        myRdbToJavaTypeMap.put(new Integer(Types.VARCHAR), "String");
    }

    /**
     * Returns true at the first node reference whose node has a persistent property, language java
     * and shape type Class; returns false when none matches, including for a diagram with no
     * references.
     */
    public static boolean isClassesExists(RwiDiagram diagram) {
        RwiNodeReferenceEnumeration references = diagram.nodeReferences();
        while (references.hasMoreElements()) {
            RwiNode node = references.nextRwiNodeReference().getNode();
            String shapeType = node.getProperty("$shapeType");
            String language = node.getProperty("$language");

            // Only the presence of the persistent property is checked, not its value.
            if (node.hasProperty("persistent") && language.equals("java")
                  && "Class".equals(shapeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: language java, type text Long and no resolved element looks up Long and gives
     * BIGINT. Any other language, a null search name or a name missing from the table gives OTHER.
     */
    public static int mapToRdbType(String language, String strType, RwiElement resolvedType) {
        int result = Types.OTHER;

        // this member is used for java projects only
        if ("java".equals(language)) {
            String searchName = strType;
            // A resolved element's full name replaces the text entirely; if that full name is
            // null, the result is OTHER rather than a lookup of the text.
            if (resolvedType != null) {
                searchName = resolvedType.getProperty("$fullName");
            }
            Integer mapElement = null;
            if (searchName != null) {
                mapElement = (Integer) myJavaToRdbTypeMap.get(searchName);
            }
            if (mapElement != null) {
                result = mapElement.intValue();
            }
        }

        return result;
    }

    /**
     * Other languages return null, while an unknown code for java falls back to Object, e.g.
     * Types.BLOB is not in the table and gives Object.
     */
    public static String mapToSourceType(String language, int rdbType) {
        String result = null;
        // this member is used for java projects only
        if ("java".equals(language)) {
            result = (String) myRdbToJavaTypeMap.get(new Integer(rdbType));
            if (result == null) {
                result = "Object";
            }
        }
        return result;
    }
}
