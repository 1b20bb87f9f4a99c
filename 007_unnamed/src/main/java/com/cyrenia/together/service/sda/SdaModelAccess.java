package com.cyrenia.together.service.sda;

import com.cyrenia.openapi.rwi.RwiDiagram;

/**
 * Holds the sequence diagram analysis service, which sets up the model of a diagram.
 */
public abstract class SdaModelAccess {
    private static SdaModelAccess ourInstance = null;

    public static SdaModelAccess getInstance() {
        return ourInstance;
    }

    public static void setInstance(SdaModelAccess instance) {
        ourInstance = instance;
    }

    /**
     * The model of the given sequence diagram.
     */
    public abstract SdaModel setupModel(RwiDiagram diagram);
}
