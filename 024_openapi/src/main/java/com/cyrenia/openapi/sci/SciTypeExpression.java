package com.cyrenia.openapi.sci;

/**
 * A type written as an expression, e.g. the type of a cast.
 */
public interface SciTypeExpression extends SciReferenceExpression, SciType {
}
