package com.cyrenia.together.service.uiSystem;

/**
 * The workspace of the main window: its panes (explorer, inspector, diagram, editor, messages)
 * and the inspector dialog.
 */
public interface WorkspaceManager {
    boolean isPaneVisible(String name);

    boolean isInspectorVisible();

    void showInspector();

    void disposeInspectorDialog();

    /**
     * Stops telling the current client (pane) apart while a dialog is up.
     */
    void disableClientId();
}
