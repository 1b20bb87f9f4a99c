package unnamed;

/**
 * A site of the main window that holds panes - the editor pane, the explorer, the message pane
 * (WorkspaceManagerImpl keeps them by name): which panes are enabled and visible, and the saving
 * and restoring of their layout with the workspace.
 */
public interface PaneSite {
    /** The name shown for the site. */
    String getSiteName();

    /** The id the workspace keeps the site under. */
    String getSiteId();

    boolean isEnabled(String pane);

    void setEnabled(String pane, boolean on);

    boolean isPaneVisible(String pane);

    void setPaneVisible(String pane, boolean visible);

    /** Brings the panes back as the workspace saved them. */
    void restoreWorkspaceState();

    /** Stores the panes' layout in the workspace. */
    void saveWorkspaceState();
}
