/*
 * Attribute names that form the last segment of a server type's configuration key. Their values
 * match the literals RdbTypeImpl passes to its property lookup, so a change here must be made
 * there too. For example, create parameters use "create_params", not the constant's own name.
 */
package com.cyrenia.modules.dbmodeling.rdb.type;

public interface RdbTypeConstants {
    public static final String NAME = "name";
    public static final String LOCAL_NAME = "local_name";
    public static final String PRECISION = "precision";
    public static final String LITERAL_PREFIX = "literal_prefix";
    public static final String LITERAL_SUFFIX = "literal_suffix";
    public static final String CREATE_PARAMETERS = "create_params";
    public static final String NULLABLE = "nullable";
    public static final String CASE_SENSITIVE = "case_sensitive";
    public static final String SEARCHABLE = "searchable";
    public static final String UNSIGNED = "unsigned";
    public static final String FIXED_PRECISION = "fixed_precision";
    public static final String AUTO_INCREMENTED = "auto_incremented";
    public static final String MAXIMUM_SCALE = "maximum_scale";
    public static final String MINIMUM_SCALE = "minimum_scale";
    public static final String RADIX = "radix";
}
