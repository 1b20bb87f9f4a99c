package com.cyrenia.together.service.application;

/**
 * This utility class provides "global" access to the current
 * <code>Application</code> and its <code>AddinLoader</code>.
 */
public class ApplicationAccess {

    /**
     * Global holder with no synchronization; stays null until setApplication is called, so callers
     * must handle null early in startup.
     */
    public static Application myApplication;

    public static AddinLoader myAddinLoader;

    /**
     * Returns an <code>AddinLoader</code> for current Application.
     *
     * @return An <code>AddinLoader</code>
     */
    public static AddinLoader getAddinLoader() {
        // Returns null until setAddinLoader has been called.
        return myAddinLoader;
    }

    /**
     * Returns the current Application.
     *
     * @return The current Application
     */
    public static Application getApplication() {
        return myApplication;
    }

    /**
     * Replaces any previous loader; later calls to getAddinLoader see the new one.
     */
    public static void setAddinLoader(AddinLoader addinLoader){
        myAddinLoader = addinLoader;
    }

    public static void setApplication(Application application){
       myApplication = application;
    }

}
