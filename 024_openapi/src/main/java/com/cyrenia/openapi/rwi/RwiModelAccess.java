package com.cyrenia.openapi.rwi;

/**
 * For internal use only.
 * Holds the RwiModel instance. The model can be set only once; a further
 * call of setModel() throws a RuntimeException.
 */

public abstract class RwiModelAccess {
    /**
     * Returns the RwiModel instance that has been set.
     * 
     * @return instance of RwiModel, or null if none has been set yet
     */
    static public RwiModel getModel() {
        return myRwiModel;
    }

    /**
     * This method should be invoked when plugin is initialized. Once the model
     * is set, any further call throws a RuntimeException.
     */
    static protected void setModel(RwiModel pModel) {
        // Only the first call may set the model; any later call throws, even one passing null or
        // the same model.
        if (myRwiModel != null) throw new RuntimeException();
        // A null argument leaves the slot empty, so a later call can still set a model.
        myRwiModel = pModel;
    }

    /**
     * This static field is shared by every caller in the class loader, and getModel returns null
     * until setModel runs.
     */
    private static RwiModel myRwiModel = null;
}
