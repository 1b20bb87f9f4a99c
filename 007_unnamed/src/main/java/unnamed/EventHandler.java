package unnamed;

import com.sun.jdi.event.Event;

/**
 * Handles the debugger events of one event request; it is kept on the request under the "dbgr"
 * property and called by the debug process's event loop.
 */
public interface EventHandler {
    void handleEvent(DebugProcess process, Event event);
}
