package com.cyrenia.openapi.sci;

/**
 * SKELETON SciTypeCastExpression.
 */
public interface SciTypeCastExpression {
}
