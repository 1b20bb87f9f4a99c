/*
 * Builds and shows the version control dialogs. The constructor adds clipboard key bindings to the
 * shared default text keymap and publishes itself as the factory instance. createPanel chooses a
 * panel by the operation's name. showDialog sizes, places and opens the dialog according to the
 * panel's type, and returns an operation only from a confirmed selection panel.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class DefaultVcsUiFactory extends VcsUiFactory {
        public DefaultVcsUiFactory(){
            // bind Shift-Insert, Ctrl-Insert and Shift-Delete to paste, copy and cut
            Keymap keyMap = JTextComponent.removeKeymap("default");
            // Each binding is added only when the key has no action yet, so existing bindings are
            // kept.
            if (keyMap.getAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,
                InputEvent.SHIFT_MASK)) == null)
                keyMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,
                    InputEvent.SHIFT_MASK),
                    new DefaultEditorKit.PasteAction());

            if (keyMap.getAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,
                InputEvent.CTRL_MASK)) == null)
                keyMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,
                    InputEvent.CTRL_MASK),
                    new DefaultEditorKit.CopyAction());

            if (keyMap.getAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                InputEvent.SHIFT_MASK)) == null)
                keyMap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                    InputEvent.SHIFT_MASK),
                    new DefaultEditorKit.CutAction());

            JTextComponent.addKeymap("default",keyMap);

            // Becomes the instance returned by VcsUiFactory.getInstance; a later construction
            // replaces it.
            instance=this;
        }
	/**
	 * Creates the panel for the given operation: the version control panel
	 * or navigator for general operations, a file selection panel for the
	 * file operations.
	 *
	 * @return the panel, or null for an unknown operation
	 */
	public JPanel createPanel(VcsOperation operation, IdeDialog dlg) {
            // Names are compared by calling equals on the constants, so a null name falls through
            // to the final return null.
            String opName=operation.getDescriptor().getName();
            //depending on operation navigator or old dialog is displayed
            if ("system".equals(opName)) {
                // The navigator is off when vcs.usenavigator is unset, and directory contents are
                // shown when srccontrol.showDirectoryContents is unset.
                if (PropertyUtil.getBoolean(
                        ( (IPropertiesRO) ConfigAccess.getConfig()).getProperty("vcs.usenavigator",null), false)) {
                    return new VersionControlDialogPanel(dlg, operation);
                } else {
                    return new VersionControlPanel(dlg, operation,
                                                   PropertyUtil.getBoolean(((IPropertiesRO)ConfigAccess.getConfig()).getProperty("srccontrol.showDirectoryContents",null),true));
                }
            }
            if ("addFiles".equals(opName)) {
                return new FileFilterDialog(dlg,operation);
            }
            if ("removeFiles".equals(opName)) {
                return new DirectoryFilterDialog(dlg,true,false,operation);
            }
            // getFiles and updateFiles get the same panel with the same flags.
            if ("getFiles".equals(opName)) {
                return  new DirectoryFilterDialog(dlg,false,true,operation);
            }
            if ("checkOutFiles".equals(opName)) {
                return  new DirectoryFilterDialog(dlg,true,true,operation);
            }
            if ("checkInFiles".equals(opName)) {
                return  new DifferencesDialog(dlg,operation);
            }
            if ("updateFiles".equals(opName)) {
                return  new DirectoryFilterDialog(dlg,false,true,operation);
            }
            if ("unCheckOutFiles".equals(opName)) {
                return  new DirectoryFilterDialog(dlg,false,false,operation);
            }
            return null;
	}

	/**
	 * Shows the given dialog holding the given panel. Selection panels get a
	 * fixed size and are shown at once; all other panels are packed,
	 * centered and shown later on the event thread.
	 * @return the confirmed operation of a selection panel, otherwise null
	 */
	public VcsOperation showDialog(IdeDialog dialog,
                                JPanel pnl) {
            // Selection panels get 500 by 450 and are centered. On a 1280 by 1024 screen, left is
            // (1280-500)/2 = 390 and top is (1024-450)/2 = 287; an axis where the screen is not
            // larger stays at 0.
            if (pnl instanceof SelectionDialogBase) {
            int width=500;
            int height=450;
            SelectionDialogBase dialogPanel=(SelectionDialogBase) pnl;
            dialog.setSize(new Dimension(width,height));
            dialog.setResizable(true);
            Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
            int left=0, top=0;
            if (screenSize.width > width)
                left= (screenSize.width - width)/2;
            if (screenSize.height > height)
                top= (screenSize.height - height)/2;

            dialog.setLocation(left,top);
            dialog.setVisible(true);
            // The confirmation state is read as soon as setVisible returns, and an unconfirmed
            // panel falls through to return null.
            if (dialogPanel.isConfirmed())
                return dialogPanel.getSource();
        }
        else if (pnl instanceof VersionControlPanel){
            // Packing gives the preferred size, which is then read from the content pane for
            // centering.
            dialog.pack();
            Dimension size=dialog.getContentPane().getSize();
            Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
            int left=0, top=0;
            if (screenSize.width > size.width)
                left= (screenSize.width - size.width)/2;
            if (screenSize.height > size.height)
                top= (screenSize.height - size.height)/2;
            // Final copies let the event-thread runnables read the dialog and the offsets.
            final IdeDialog target=dialog;
            final int setLeft=left;
            final int setTop = top;
            // A zero offset means the content is at least as large as the screen on that axis, and
            // the dialog is then cut to the screen on that axis. For example, 1400 by 600 content
            // on a 1280 by 1024 screen gives left 0, top 212 and size 1280 by 600.
            if (left==0 || top==0){
                final int w=(screenSize.width > size.width) ? size.width :screenSize.width;
                final int h=(screenSize.height > size.height) ? size.height :screenSize.height;
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        target.setSize(w,h);
                    }
                });
            }
            // Runnables posted with invokeLater run in posting order on the event thread, so
            // resizing comes before placing and showing.
            SwingUtilities.invokeLater(new Runnable(){
              public void run() {
                  target.setLocation(setLeft,setTop);
              }
            });
            SwingUtilities.invokeLater(new Runnable(){
              public void run() {
                  target.setVisible(true);
              }
            });

        }
        else if (pnl instanceof VersionControlDialogPanel){
            final IdeDialog target=dialog;
            dialog.pack();
            Dimension size=dialog.getSize();
            Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
            // Centered from the whole packed dialog size, with no clamping to the screen.
            dialog.setLocation((screenSize.width-size.width)/2,(screenSize.height-size.height)/2);
            SwingUtilities.invokeLater(new Runnable(){
              public void run() {
                  target.setVisible(true);
              }
            });
        }
        // Reached for every panel except a confirmed selection panel, including panel types not
        // handled above, which are not shown.
        return null;
    }
}
