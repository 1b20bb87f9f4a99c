/*
 * Help-button handler that asks the IDE manager to show the "VersionControlDialog" help topic,
 * parented on the Swing dialog behind the IDE dialog.
 */
package unnamed;

public final class HelpListener implements java.awt.event.ActionListener {
    public final com.cyrenia.together.service.windowSystem.IdeDialog dialog;

    public HelpListener(com.cyrenia.together.service.windowSystem.IdeDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        com.cyrenia.openapi.ide.IdeManager manager =  com.cyrenia.openapi.ide.IdeAccess.getIdeManager();
        manager.showHelp("VersionControlDialog", true, ((com.cyrenia.together.service.windowSystem.IdeDialogEx)dialog).getJDialog());
    }
}
