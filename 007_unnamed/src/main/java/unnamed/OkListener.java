/*
 * OK-button handler: it stores the comment into the source operation when comments are enabled,
 * marks the dialog confirmed and disposes the window.
 */
package unnamed;

public final class OkListener implements java.awt.event.ActionListener {
    public final com.cyrenia.together.service.windowSystem.IdeDialog dialog;
    public final SelectionDialogBase owner;

    public OkListener(com.cyrenia.together.service.windowSystem.IdeDialog dialog, SelectionDialogBase owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.saveComment();
        owner.cancelled = false;
        dialog.dispose();
    }
}
