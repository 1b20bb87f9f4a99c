package com.cyrenia.openapi.sci;

/**
 * An operation.
 * CORE INTERFACE.
 */
public interface SciOperation extends SciMember, SciFunction {
}
