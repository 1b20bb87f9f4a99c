package com.cyrenia.openapi.ide.message;

import java.awt.Component;

/**
 * Manages the pages of the message pane. Pages are opened and found by a key.
 */
public interface IdeMessageManager {

    /**
     * Opens (creates if needed) the standard message page of the key.
     * @param key the key of the page
     * @return the page, null for a null key
     */
    IdeMessagePage openPage(Object key);

    /**
     * Opens (creates if needed) a page of the key that shows a custom component.
     * @param key the key of the page
     * @param customUIComponent the component shown in the page
     * @param customMessageView where messages printed to the page go, or null
     * @return the page, null for a null key or component
     */
    IdeMessagePage openPage(Object key, Component customUIComponent, IdeMessageView customMessageView);

    /**
     * Finds the page of the key.
     * @param key the key of the page
     * @return the page or null
     */
    IdeMessagePage findPage(Object key);

    /**
     * Closes the page.
     * @param page the page
     */
    void closePage(IdeMessagePage page);

    /**
     * Returns the page that is selected.
     * @return the active page
     */
    IdeMessagePage getActivePage();

    /**
     * Selects the page.
     * @param page the page; null selects the default page
     */
    void setActivePage(IdeMessagePage page);

    /**
     * Returns the default message page, creating it if needed.
     * @return the default page
     */
    IdeMessagePage getDefaultPage();

    /**
     * Tells whether the message pane is shown.
     * @return true if shown
     */
    boolean isPaneVisible();

    /**
     * Shows or hides the message pane.
     * @param visible true to show
     */
    void setPaneVisible(boolean visible);

    /**
     * Returns the component that shows the pages.
     * @return the component
     */
    Component getUIComponent();
}
