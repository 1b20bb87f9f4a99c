package com.cyrenia.openapi.scriptapi;

/**
 * Holds the APIManager handed to 2.x scripts. The IDE installs it through the protected setter.
 */
public abstract class APIManagerAccess {
    private static APIManager myAPIManager = null;

    /**
     * Returns the API manager, or null until one is installed.
     */
    public static APIManager getAPIManager() {
        return myAPIManager;
    }

    /**
     * Installs the API manager; the last one installed wins.
     */
    protected synchronized static void setAPIManager(APIManager manager) {
        myAPIManager = manager;
    }
}
