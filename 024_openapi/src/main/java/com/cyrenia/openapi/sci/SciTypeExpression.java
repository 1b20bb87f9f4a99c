package com.cyrenia.openapi.sci;

/**
 * SKELETON SciTypeExpression.
 */
public interface SciTypeExpression {
}
