/*
 * Runnable holding one IdeDialog; running it calls setVisible(true) on that dialog on the calling
 * thread.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

public final class ShowDialogTask
 implements Runnable
{

    public final IdeDialog dialog;

    public ShowDialogTask(IdeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
	public void run()
    {
        dialog.setVisible(true);
    }
}
