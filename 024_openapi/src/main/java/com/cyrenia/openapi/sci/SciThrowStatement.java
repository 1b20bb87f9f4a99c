package com.cyrenia.openapi.sci;

/**
 * A throw statement.
 */
public interface SciThrowStatement extends SciStatement {

    /**
     * Returns the expression thrown.
     * @return the expression
     */
    SciExpression getExpression();
}
