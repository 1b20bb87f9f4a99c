package com.cyrenia.openapi.ide.tools;

/**
 * An external tool definition: named properties, the contexts (menus) it is offered
 * in, and the filter of its output.
 */
public interface IdeTool {

    String getStringProperty(String key);

    boolean getBooleanProperty(String key);

    /**
     * Returns the names of the contexts the tool is offered in.
     * @return the context names
     */
    String[] getContexts();

    IdeToolFilter getToolFilter();
}
