package com.cyrenia.together.component.ide.message;

import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.util.service.datatransfer.DataSource;

import java.awt.Component;

/**
 * Defines an extended Message Window page.
 * 
 * @see com.cyrenia.openapi.ide.message.IdeMessagePage
 * 
 */
public interface IdeMessagePageEx extends IdeMessagePage {

    /**
     * Makes the page visible on the screen and gives it the keyboard input focus.
     * 
     */
    void requestFocus();

    /**
     * Returns the DataSource of this Message Window page.
     * 
     * @return the DataSource of this Message Window page.
     * 
     * @see com.cyrenia.util.service.datatransfer.DataSource
     */
    DataSource getDataSource();

    /**
     * Returns the GUI component of this Message Window page.
     * 
     * @return the GUI component of this Message Window page.
     */
    Component getUIComponent();
}
