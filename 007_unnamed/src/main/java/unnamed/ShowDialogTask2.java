/*
 * Runnable that makes the stored dialog visible only when it is run, not when created.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

public final class ShowDialogTask2 implements Runnable {
    public final IdeDialog dialog;

    public ShowDialogTask2(IdeDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.setVisible(true);
    }
}
