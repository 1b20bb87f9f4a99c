package com.cyrenia.together.impl.scriptapi;

import com.cyrenia.openapi.scriptapi.APIManager;
import com.cyrenia.openapi.scriptapi.APIManagerAccess;

/**
 * Installs the API manager of the 2.x script API (what APIManagerAccess.getAPIManager() hands
 * to old scripts).
 */
public class APIManagerAccessor extends APIManagerAccess {
    public static void install(APIManager manager) {
        setAPIManager(manager);
    }
}
