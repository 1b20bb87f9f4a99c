package com.cyrenia.openapi.ide.command;

import java.util.EventListener;

/**
 * Asked to bring an item or group up to date (enabled, visible, checked) before it is
 * shown.
 */
public interface IdeCommandCheckListener extends EventListener {

    /**
     * Updates the state of the item of the event.
     * @param event the event
     */
    void checkStatus(IdeCommandEvent event);
}
