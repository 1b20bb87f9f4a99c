/*
 * Read-only holder of an error's message, type, source offset and URLs, set once by the
 * constructors and returned by the getters.
 */
package com.cyrenia.openapi.ide;

public class IdeErrorInfoDefault implements IdeErrorInfo {
    private String myMessage;
    private int myType, myOffset;
    private String mySourceURL;
    private String myHelpURL;

    public IdeErrorInfoDefault(String aMessage) {
        this(aMessage, -1, null, null);
    }

    public IdeErrorInfoDefault(String aMessage, int aOffset) {
        this(aMessage, aOffset, null, null);
    }

    public IdeErrorInfoDefault(String aMessage, int aOffset,
                               String aSourceURL, String aHelpURL) {
        // All shorter constructors chain here with type 1, so new IdeErrorInfoDefault("Error")
        // carries type 1, offset -1 and null source and help URLs, the not-found values the
        // interface documents.
        this(1, aMessage, aOffset, aSourceURL, aHelpURL);
    }

    public IdeErrorInfoDefault(int aType, String aMessage, int aOffset,
                               String aSourceURL, String aHelpURL) {
        myType = aType;
        myMessage = aMessage;
        myOffset = aOffset;
        mySourceURL = aSourceURL;
        myHelpURL = aHelpURL;
    }

    public String getHelpURL() {
        return myHelpURL;
    }

    public String getMessage() {
        return myMessage;
    }

    public int getOffset() {
        return myOffset;
    }

    public String getSourceURL() {
        return mySourceURL;
    }

    public int getType() {
        return myType;
    }
}
