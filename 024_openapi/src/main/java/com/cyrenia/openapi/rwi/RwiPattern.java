package com.cyrenia.openapi.rwi;

/**
 * This interface contains descriptions of all supported patterns. It is
 * referenced using either the pattern label, if pattern label is available,
 * or using the pattern string identifier.
 * It is used in APIs relating to patterns managing.
 * Every pattern label is a concatenation of the prefix defined as defined by
 * this interface and pattern name, which usually corresponds to the class name
 * for it representation in the code repositories.
 * 
 */
public interface RwiPattern {
    /**
     * Prefix for pattern labels.
     */
    public static final String DEFAULT_PREFIX = "DefaultFor:";
    /**
     * Label of the class pattern.
     */
    public static final String DEFAULT_CLASS = "DefaultFor:Class";
    /**
     * Label of the interfase pattern.
     */
    public static final String DEFAULT_INTERFACE = "DefaultFor:Interface";
    /**
     * Label of the attribute pattern.
     */
    public static final String DEFAULT_ATTRIBUTE = "DefaultFor:Attribute";
    /**
     * Label of the operation pattern.
     */
    public static final String DEFAULT_OPERATION = "DefaultFor:Operation";
    /**
     * Label of the constructor pattern.
     */
    public static final String DEFAULT_CONSTRUCTOR = "DefaultFor:Constructor";
    /**
     * Label of the destructor pattern.
     */
    public static final String DEFAULT_DESTRUCTOR = "DefaultFor:Destructor";
}
