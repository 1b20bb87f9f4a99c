/*
 * Cancel-button handler: it marks the owning selection dialog as cancelled, so isConfirmed returns
 * false, and then disposes the IDE dialog window.
 */
package unnamed;

public final class CancelListener implements java.awt.event.ActionListener {
    public final com.cyrenia.together.service.windowSystem.IdeDialog dialog;
    public final SelectionDialogBase owner;

    public CancelListener(com.cyrenia.together.service.windowSystem.IdeDialog dialog, SelectionDialogBase owner) {
        this.dialog = dialog;
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.cancelled = true;
        dialog.dispose();
    }
}
