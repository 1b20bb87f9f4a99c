package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

/**
 * Shows the import dialog when run on the event thread.
 */
public final class DialogShower implements Runnable {
  public final IdeDialog dialog;

  public DialogShower (IdeDialog dialog) { this.dialog = dialog; }

  /**
   * Disables client ids before showing; the panel is hidden once setVisible returns.
   */
  public void run () {

    PaneManager.getInstance().disableClientId();

    dialog.setVisible (true);

    ProcessImportQuery.getImportPanel ().hide ();
  }
}
