package unnamed;

/**
 * Where the IDE's clipboard manager is installed (by the clipboard add-in at start-up) and found.
 */
public abstract class ClipboardManagerAccess {
    public static IdeClipboard clipboardManager;
    public static ClipboardManagerAccess instance;

    public ClipboardManagerAccess() {
        instance = this;
    }

    public static ClipboardManagerAccess getInstance() {
        return instance;
    }

    public static IdeClipboard getClipboardManager() {
        return clipboardManager;
    }

    public static void setClipboardManager(IdeClipboard manager) {
        clipboardManager = manager;
    }
}
