package com.cyrenia.openapi.sci;

/**
 * A reference expression.
 * CORE INTERFACE.
 */
public interface SciReferenceExpression extends SciExpression, SciReference {
}
