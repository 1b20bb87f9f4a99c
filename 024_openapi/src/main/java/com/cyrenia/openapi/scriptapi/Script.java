package com.cyrenia.openapi.scriptapi;

/**
 * A module written for the 2.x script API. The IDE runs it by calling doIt with the API manager
 * that gives access to the model and the IDE.
 */
public interface Script {
    /**
     * Does the work of the script.
     *
     * @param manager the API manager of the running IDE
     */
    void doIt(APIManager manager);
}
