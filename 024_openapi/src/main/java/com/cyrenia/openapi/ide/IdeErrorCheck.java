package com.cyrenia.openapi.ide;

/**
 * A check to perform.
 * <p>
 * If a check fails, the <code>run</code> method should return
 * <code>false</code>; otherwise it should return <code>true</code>.
 *
 */
public interface IdeErrorCheck {

    /**
     * Runs this check and returns <code>false</code> if the check fails;
     * otherwise returns <code>true</code>.
     *
     * @return                      <code>false</code> if the check fails;
     *                              <code>true</code> otherwise.
     */
    boolean run();
}
