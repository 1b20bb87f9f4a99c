package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

/**
 * Top-level processing context, created without a parent context.
 */
class GlobalProcessingContext extends ProcessingContext {

    /**
     * A null parent marks this context as the root.
     */
    public GlobalProcessingContext() {
        super(null);
    }
}
