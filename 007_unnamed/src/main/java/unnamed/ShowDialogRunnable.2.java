package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

/**
 * A simple {@link Runnable} implementation that sets a dialog visible.
 * 
 */
public final class ShowDialogRunnable implements Runnable {
    /**
     * Must be non-null; run is meant to be posted, for example on the event thread.
     */
    public final IdeDialog dialog;

    /**
     * Constructs a new runnable that sets a dialog visible.
     * 
     * @param dialog
     *                a dialog to set visible, not null.
     */
    public ShowDialogRunnable(final IdeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * @see Runnable#run()
     */
    public void run() {
        dialog.setVisible(true);
    }
}
