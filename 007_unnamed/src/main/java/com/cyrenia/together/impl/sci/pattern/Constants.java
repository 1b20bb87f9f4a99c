package com.cyrenia.together.impl.sci.pattern;

/**
 * Interface providing some default constants for pattern
 * implementation.
 */
public interface Constants {
    String NAME_MACRO = "%Name%";
    String TYPE_MACRO = "%Type%";
    String CLASS_NAME_MACRO = "%Class_Name%";
    String LINK_DESTINATION_MACRO = "%Dst%";
    String USER_DEFINED_MACRO = "userDefinedMacro";
    /**
     * This is a property key: each property stored under it holds one tag name that must not be
     * carried over.
     */
    String DO_NOT_KEEP_TAG = "doNotKeepTag";
}
