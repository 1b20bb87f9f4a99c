package com.cyrenia.openapi.sci;

/**
 * A type cast: <code>(type) expression</code>.
 */
public interface SciTypeCastExpression extends SciExpression {

    /**
     * Returns the type cast to.
     * @return the type
     */
    SciTypeExpression getCastTo();

    /**
     * Returns the expression cast.
     * @return the expression
     */
    SciExpression getCastWhat();
}
