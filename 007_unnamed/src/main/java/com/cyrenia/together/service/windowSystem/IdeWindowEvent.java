package com.cyrenia.together.service.windowSystem;

import java.util.EventObject;

/**
 * An IDE window was shown or hidden; isSystemEvent tells whether the window system did it.
 */
public class IdeWindowEvent extends EventObject {
    public boolean mySystemEvent;

    public IdeWindowEvent(IdeWindow window, boolean systemEvent) {
        super(window);
        mySystemEvent = systemEvent;
    }

    public IdeWindow getWindow() {
        return (IdeWindow) getSource();
    }

    public boolean isSystemEvent() {
        return mySystemEvent;
    }
}
