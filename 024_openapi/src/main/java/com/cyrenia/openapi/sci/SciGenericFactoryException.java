package com.cyrenia.openapi.sci;

/**
 * Exception that is thrown by SciGenericFactory
 *
 * @see SciGenericFactory
 * CORE INTERFACE.
 */
public class SciGenericFactoryException extends Exception {
    /**
     * The fields are set only in the constructor and have no setters.
     */
    private String mySourceText;
    private int myOffset;
    private String myMessage;

    public SciGenericFactoryException(String sourceText, int offset, String message) {
        mySourceText = sourceText;
        myOffset = offset;
        myMessage = message;
    }

    /**
     * This returns the message given to the constructor, not the one kept by Exception, which is
     * never set here.
     */
    @Override
    public String getMessage() {
        return myMessage;
    }

    /**
     * Returns offset of error throwing this exception
     * @return offset of error throwing this exception
     */
    public int getOffset() {
        return myOffset;
    }

    /**
     * Returns source text used when incorrect program is met
     * @return source text used when incorrect program is met
     */
    public String getSourceText() {
        return mySourceText;
    }

    @Override
    public String toString() {
        // Prints the message, then the whole source text on its own line, then the offset into
        // that text.
        return "SciGenericFactoryException: " + myMessage + "\n" + mySourceText + "\n at offset " + myOffset;
    }

}
