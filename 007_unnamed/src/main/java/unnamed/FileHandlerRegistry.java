package unnamed;

import java.util.Vector;

/**
 * The editor's language schemes in the order they were registered. The first one (the plain
 * text scheme) is the fallback for files no other scheme accepts (see
 * EditorViews.findFileHandler); registering a scheme again moves nothing.
 */
public abstract class FileHandlerRegistry {
    public static Vector handlers = new Vector();

    public static synchronized void register(EditorEventListener handler) {
        if (!handlers.contains(handler)) {
            handlers.addElement(handler);
        }
    }

    public static synchronized void unregister(EditorEventListener handler) {
        handlers.removeElement(handler);
    }

    /** The registered schemes; callers read it without changing it. */
    public static Vector getHandlers() {
        return handlers;
    }
}
