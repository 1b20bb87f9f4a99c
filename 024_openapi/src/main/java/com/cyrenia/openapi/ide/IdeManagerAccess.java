package com.cyrenia.openapi.ide;

/**
 * The class <code>IdeManagerAccess</code> provides access to the singleton
 * <code>IdeManager</code>.
 *
 * @see IdeAccess
 *
 */
public abstract class IdeManagerAccess {

    /**
     * Returns the singleton instance of the <code>IdeManager</code>.
     *
     * @return - the singleton instance of the <code>IdeManager</code>
     */
    public static IdeManager getManager() {
        // Delegates to IdeAccess, so this returns null until the IDE manager is set there.
        return IdeAccess.getIdeManager();
    }

    /**
     * Always fails an assertion; the manager cannot be set through this class.
     *
     * @param       ideManager      the ideManager instance
     */
    protected static void setManager(IdeManager ideManager) {
        // The argument is ignored. Only IdeAccess.setIdeManager stores a manager.
        IdeLocalDiagnostic.assert__2(false, "Cannot set IdeManager instance");
    }
}
