package unnamed;

/**
 * Where the IDE's clipboard manager is installed (by the clipboard add-in at start-up) and found.
 */
public abstract class ClipboardManagerAccess {
    public static ClipboardManager2 clipboardManager;
    public static ClipboardManagerAccess instance;

    public ClipboardManagerAccess() {
        instance = this;
    }

    public static ClipboardManagerAccess getInstance() {
        return instance;
    }

    public static ClipboardManager2 getClipboardManager() {
        return clipboardManager;
    }

    public static void setClipboardManager(ClipboardManager2 manager) {
        clipboardManager = manager;
    }
}
