package com.cyrenia.openapi.sci;

/**
 * A parameter of a function or method.
 * CORE INTERFACE.
 */
public interface SciParameter extends SciVariable {
}
