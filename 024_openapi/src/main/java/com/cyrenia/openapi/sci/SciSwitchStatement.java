package com.cyrenia.openapi.sci;

/**
 * A switch statement.
 */
public interface SciSwitchStatement extends SciStatement {

    /**
     * Returns the expression switched on.
     * @return the expression
     */
    SciExpression getExpression();
}
