package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Lazily creates one main window and one dialog window over a single help set; both are reused
 * across calls.
 */
public class HelpViewer implements HelpDisplay {

    public HelpSet helpSet = null;
    public HelpWindow mainWindow = null;
    public HelpWindow dialogWindow = null;
    public boolean closeOthers = true;
    private Window listenedOwner = null;
    private WindowAdapter ownerListener = null;

    /**
     * A missing or unreadable help set leaves helpSet null, which makes every showHelp return
     * false instead of throwing.
     */
    public HelpViewer(String helpsetName, boolean closeOthers) {
        try {
            // An empty name is no help set (the package folder would load as an empty one).
            URL url = helpsetName.length() > 0 ? getClass().getResource(helpsetName) : null;
            if (url == null) {
                url = findInHome(helpsetName);
            }
            if (url != null) {
                loadHelpSet(url);
            }
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }

        this.closeOthers = closeOthers;
    }

    /**
     * The help set installed into <home>/help, as the IDE tells the user: the file of that name
     * there or, with no name configured, the help set (.hs) found there; null when there is none.
     */
    public static URL findInHome(String helpsetName) throws MalformedURLException {
        File dir = new File(IconLoader.getDefaultHomeDirectory(), "help");
        String[] names = helpsetName.length() > 0 ? new String[] {helpsetName} : dir.list();
        for (int i = 0; names != null && i < names.length; i++) {
            File file = new File(dir, names[i]);
            if (file.isFile() && (helpsetName.length() > 0 || names[i].endsWith(".hs"))) {
                return file.toURI().toURL();
            }
        }
        return null;
    }

    public static HelpWindow getDialogWindow(HelpViewer hw) {
        return hw.dialogWindow;
    }

    private void loadHelpSet(URL url) {
        ClassLoader cl = this.getClass().getClassLoader();;
        try {
            helpSet = new HelpSet(cl, url);
        }
        catch (Exception e) {
            System.out.println( "Trouble in createHelpSet;");
            e.printStackTrace();
        }
    }

    /**
     * Window is made visible before navigating, so a null target still shows help at its current
     * page; unknown ids and other failures are swallowed.
     */
    private void showTarget(HelpBroker hb, Object target) {
        hb.setDisplayed(true);
        if (target == null) return;
        try {
            if (target instanceof URL) {
                hb.setCurrentURL( (URL)target);
            }
            else if (target instanceof String) {
                hb.setCurrentID( (String)target);
            }
        }
        catch (BadIDException e) {
            // ignore unknown ids
        }
        catch (Exception e) {
        }
    }



    private JDialog createDialog3(Component owner) {
        return IdeAccess.getWindowManager().createDialog(owner);
    }

    /**
     * Tests if help is already displayed.
     * @return true if the main help window is displayed
     */
    public boolean isHelpDisplayed() {
        return mainWindow != null && mainWindow.isDisplayed();
    }

    /**
     * Displays help for a given resource.
     * @param target The key to display.
     * @param frame   The parent frame.
     * @return true if the help was displayed, false if it could not be.
     */
    public boolean showHelp(String target, JFrame frame) {
        if (helpSet == null) return false;
        showInMainWindow(target, frame);
        return true;
    }

    /**
     * Displays help for a given resource.
     * @param target  The key to display.
     * @param modal true: help is displayed in a dialog;
     *              false: help is displayed in the main help window
     * @param owner   The parent component.
     * @return true if the help was displayed correctly, false in other case.
     */
    public boolean showHelp(String target, boolean modal, Component owner) {
        if (helpSet == null) return false;
        showInWindow(target, modal, owner);
        return true;
    }

    /**
     * Displays help for a given resource.
     * @param target  The URL to display.
     * @param frame   The parent frame.
     * @return true if the help was displayed, false if it could not be.
     */
    public boolean showHelp(URL target, JFrame frame) {
        if (helpSet == null) return false;
        showInMainWindow(target, frame);
        return true;
    }

    /**
     * Displays help for a given resource.
     * @param target  The URL to display.
     * @param modal true: help is displayed in a dialog;
     *              false: help is displayed in the main help window
     * @param owner   The parent component.
     * @return true if the help was displayed correctly, false in other case.
     */
    public boolean showHelp(URL target, boolean modal, Component owner) {
        if (helpSet == null) return false;
        showInWindow(target, modal, owner);
        return true;
    }

    /**
     * Reuses the main window, rebinding it to the given frame on every call.
     */
    private void showInMainWindow(Object target, JFrame frame) {
        if (mainWindow == null) {
            mainWindow = new HelpWindow(helpSet);
        }
        mainWindow.setFrame(frame);
        showTarget(mainWindow, target);
    }

    /**
     * Non-modal calls use the shared main window; modal calls use a separate dialog window. With
     * closeOthers, showing one hides the other.
     */
    private void showInWindow(Object target, boolean modal, Component owner) {
        if (! modal) {
            if (mainWindow == null) {
                mainWindow = new HelpWindow(helpSet);
            }
            if (closeOthers && dialogWindow != null) dialogWindow.setDisplayed(false);
            showTarget(mainWindow, target);
        }
        else { // dialog
            if (dialogWindow == null) {
                dialogWindow = new HelpWindow(helpSet);
            }
            // A dialog already on screen keeps its page; the new target is ignored.
            if (dialogWindow.isDisplayed()) return; // already showing
            Dialog dialog = createDialog3(owner);
            // Hides the help dialog when its owner window closes, so it is not left orphaned.
            if (listenedOwner != null) listenedOwner.removeWindowListener(ownerListener);
            listenedOwner = null;
            if (owner != null && owner instanceof Window) {
                ownerListener = new WindowAdapter() {
                    public void windowClosed(WindowEvent evt) {
                        getDialogWindow(HelpViewer.this).setDisplayed(false);
                    }
                };
                listenedOwner = (Window)owner;
                listenedOwner.addWindowListener(ownerListener);
            }
            // Despite the modal flag the dialog itself is non-modal, so the owner stays usable.
            dialog.setModal(false);
            dialogWindow.setDialog(dialog);
            if (closeOthers && mainWindow != null) mainWindow.setDisplayed(false);
            showTarget(dialogWindow, target);
        }
    }

}
