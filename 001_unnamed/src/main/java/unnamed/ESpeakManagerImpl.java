/*
 * Implements ESpeakManager with lazily built parts: the libraries object and the core are each
 * created on first request and then reused, and the core gets the library name passed to the
 * constructor. Dialogs from createDialog add an error-dialog window listener to the owner window
 * found when a dialog is first shown. That window is recorded on the manager, so the listener is
 * added once per manager and later dialogs skip the step.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

import java.awt.Window;

public class ESpeakManagerImpl implements ESpeakManager {
    public ESpeakManagerImpl(String library) {
        name = library;
    }


    public IntegrationDialog createDialog(String id) {
        return new ESpeakIntegrationDialog(id) {
            // on first show, fetch the application's frame and add a window listener to it
            public int showDialog() {
                int returnValue = super.showDialog();
                // A recorded parent window means the listener was already added, so the dialog's
                // result is returned unchanged.
                if (ESpeakManagerImpl.getParentWindow(ESpeakManagerImpl.this) != null) {
                    return returnValue;
                }
                // If no owner window is found, nothing is recorded, and the next dialog shown
                // tries again.
                Window mainWindow = getOwnerWindow();
                if (mainWindow != null) {
                    IdeLocalDiagnostic.trace("adding window listener to the application frame : " + mainWindow);
                    ESpeakManagerImpl.setParentWindow(ESpeakManagerImpl.this, mainWindow);
                    mainWindow.addWindowListener(new ErrorDialogWindowListener(ESpeakManagerImpl.this));
                } else {
                    IdeLocalDiagnostic.trace("can not fetch dialog's parent window.");
                }
                return returnValue;
            }
        };
    }


    public ESpeakLibraries getLibraries() {
        if (libraries == null) {

            libraries = new CoreProcessManager();
        }
        return libraries;
    }


    public IdeErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * Gets the core interface. If interface did not exist before, new ESpeakCore is created
     * and returned.
     */
    public ESpeakCore getCore() {
        if (core == null) {
            core = new ESpeakIntegration(name);
        }
        return core;
    }

    public void setErrorInfo(IdeErrorInfo value) {
        errorInfo = value;
    }


    public static Window getParentWindow(ESpeakManagerImpl obj) {
        return obj.parentWindow;
    }

    /**
     * set parent window
     */
    public static void setParentWindow(ESpeakManagerImpl obj, Window value) {
        obj.parentWindow = value;
    }


    /**
     * Stays null until setErrorInfo is called; getErrorInfo returns it as is.
     */
    public IdeErrorInfo errorInfo = null; // the current error info
    public String name = null;
    public String note = "";

    public ESpeakLibraries libraries;
    public ESpeakCore core;
    public Window parentWindow;
}
