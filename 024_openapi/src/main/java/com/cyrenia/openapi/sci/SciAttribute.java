package com.cyrenia.openapi.sci;

/**
 * An attribute.
 * CORE INTERFACE
 */
public interface SciAttribute extends SciMember, SciVariable {}
