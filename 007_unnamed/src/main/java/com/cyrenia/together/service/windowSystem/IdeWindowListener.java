package com.cyrenia.together.service.windowSystem;

import java.util.EventListener;

/**
 * Hears an IDE window being shown or hidden.
 */
public interface IdeWindowListener extends EventListener {
    public void windowShown(IdeWindowEvent event);

    public void windowHidden(IdeWindowEvent event);
}
