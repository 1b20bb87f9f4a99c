package com.cyrenia.together.component.modelTree;

import com.cyrenia.together.component.modelTree.extension.ModelTreeExtensionManager;

/**
 * This singleton provides access to the ModelTree Factory.
 * 
 * 
 * @see #myFactory
 * @see #getModelTreeFactory
 * @see #setModelTreeFactory
 * @see ModelTreeFactory
 * @see com.cyrenia.together.component.modelTree.impl.ModelTreeFactoryImpl
 */
public class ModelTreeAccess {

    /**
     * Contains the current used tree factory.
     * 
     */
    public static ModelTreeFactory myFactory;
    
    /**
     * Holds the extension manager shared by all model trees. It is null until
     * setModelTreeExtensionManager is called.
     */
    public static ModelTreeExtensionManager myExtensionManager;

    /**
     * Returns the extension manager, or null if none has been set yet.
     */
    public static ModelTreeExtensionManager getExtensionManager() {
    	return myExtensionManager;
    }

    /**
     * Returns the current ModelTree factory.
     * 
     * @return 
     * @see #myFactory
     */
    public static ModelTreeFactory getModelTreeFactory() {
        // Returns null until setModelTreeFactory has been called.
        return myFactory;
    }
    
    /**
     * Sets the extension manager once. A second call throws, even when it passes the same
     * instance.
     */
    public static void setModelTreeExtensionManager(ModelTreeExtensionManager extensionManager) {
    	// This check only tests for null, so calling with a null argument leaves the slot open for
    	// a later call.
    	if (myExtensionManager != null) {
    		// A RuntimeException with no message marks a second attempt to install an extension
    		// manager.
    		throw new RuntimeException();
    	}
    	// The check and this assignment are not synchronized, so two threads calling at once may
    	// both get past the check.
    	myExtensionManager = extensionManager;
    }
    
    /**
     * Sets the ModelTree factory.
     * 
     * @param factory 
     * @see #myFactory
     */
    public static void setModelTreeFactory(ModelTreeFactory factory) {
        // The factory is write-once. Any later call throws, while a call with null leaves it
        // unset.
        if (myFactory != null) {
            // This is thrown with no message, so a stack trace is the only clue to a repeated set.
            throw new RuntimeException();
        }
        // This field is public, so code that assigns it directly bypasses the write-once check.
        myFactory = factory;
    }
}
