/*
 * Abstract factory for version control panels and dialogs. The shared instance is set from
 * outside, for example by the DefaultVcsUiFactory constructor, and getInstance returns null until
 * then.
 */
package unnamed;

import com.cyrenia.together.service.windowSystem.IdeDialog;

import javax.swing.JPanel;

public abstract class VcsUiFactory
{
    /**
     *
     * @param operation VcsOperation
     * @param dlg IdeDialog
     * @return JPanel
     */
    public abstract JPanel createPanel(VcsOperation operation,IdeDialog dlg);
    public static VcsUiFactory getInstance()
    {
    	return instance;
    }
    public abstract VcsOperation showDialog(IdeDialog dialog,
                                JPanel pnl);
    public static VcsUiFactory instance = null;
}
