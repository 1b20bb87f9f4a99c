package com.cyrenia.together.component.ide.message;

import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessagePage;

import java.awt.Component;

/**
 * Defines an extended Message Window manager.
 * 
 * @see com.cyrenia.openapi.ide.message.IdeMessageManager
 * 
 */
public interface IdeMessageManagerEx extends IdeMessageManager {
    /**
     * Returns the 'Message Window' GUI component.
     * 
     * @return the 'Message Window' GUI component.
     * 
     * @see com.cyrenia.openapi.view.IdeView
     */
    Component getUIComponent();

    /**
     * Sets a title to the specified page.
     * 
     * @param page the page whose title is going to be changed.
     * @param title the new title.
     * 
     * @exception IllegalArgumentException if the specified page does not belong to this Message Window.
     * 
     * @see #getPageTitle
     * @see com.cyrenia.openapi.ide.message.IdeMessageManager
     */
    void setPageTitle(IdeMessagePage page, String title);
}
