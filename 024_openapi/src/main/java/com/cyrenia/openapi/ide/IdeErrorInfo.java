package com.cyrenia.openapi.ide;

/**
 * Interface <code>IdeErrorInfo</code> defines various information that can be
 * passed from a source to a destination when an error has occured.
 * It is used to report warnings and errors that have occured when an IDE
 * component is performing some checking action.
 *
 */
public interface IdeErrorInfo {

    /**
     * Unspecified error.
     */
    IdeErrorInfo UNSPECIFIED = new IdeErrorInfoDefault("Error");

    /**
     * Returns the context help URL for this error.
     * If such URL does not exist returns <code>null</code>.
     *
     * @return  the URL of on-line help page related to this error.
     */
    String getHelpURL();

    /**
     * Returns the description message for this error.
     * This message may be displayed to the user.
     *
     * @return  the description message for this error.
     */
    String getMessage();

    /**
     * Returns the source offset this error occured.
     * If such offset does not exist returns <code>-1</code>.
     *
     * @return  the location within source document this error is related to.
     */
    int getOffset();

    /**
     * Returns URL of the source document this error occured.
     * If such document does not exist returns <code>null</code>.
     *
     * @return  the source file that at the location of which this error occurred.
     */
    String getSourceURL();

    /**
     * Returns the error type.
     *
     * @return  the code for type of this error.
     */
    int getType();
}
