package com.cyrenia.openapi.ide.message;

/**
 * A page (tab) of the message pane.
 */
public interface IdeMessagePage {

    /**
     * Returns the title of the page.
     * @return the title
     */
    String getTitle();

    /**
     * Sets the title of the page.
     * @param title the title
     */
    void setTitle(String title);
}
