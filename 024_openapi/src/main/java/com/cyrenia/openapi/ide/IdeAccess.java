package com.cyrenia.openapi.ide;

import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.ide.undo.IdeUndoManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;

/**
 * <code>IdeAccess</code> is responsible for providing access to the singleton
 * objects that are responsible for manipulating the IDE.
 *
 * <p>
 *
 * The IDE manager and the message manager can each be set only once;
 * managers obtained through the IDE manager are <code>null</code>
 * while no IDE manager has been set.
 */
public abstract class IdeAccess {
    /**
     * Stays null until setIdeManager is called. Every getter that goes through it then returns
     * null.
     */
    private static IdeManager myIdeManager = null;
    private static IdeMessageManager myIdeMessageManager = null;

    /**
     * Returns the singleton instance of the command manager.
     *
     * @return                      the singleton instance of the command manager.
     */
    public static IdeCommandManager getCommandManager() {
        // The command, editor, progress, project, undo and window getters all return null rather
        // than throwing while no IDE manager is set.
        if (getIdeManager() == null) {
            return null;
        } else {
            return getIdeManager().getCommandManager();
        }
    }

    /**
     * Returns the singleton instance of the OpenAPI configuration manager.
     *
     * @return                      the singleton instance of the OpenAPI configuration manager.
     */
    public static IdeConfigManager getConfigManager() {
        // The config, diagram and resource managers come from their own access classes and do not
        // depend on the IDE manager being set.
        return IdeConfigManagerAccess.getConfigManager();
    }

    /**
     * Returns the singleton instance of the diagram manager.
     *
     * @return                      the singleton instance of the diagram manager.
     */
    public static IdeDiagramManager getDiagramManager() {
        return IdeDiagramManagerAccess.getDiagramManager();
    }

    /**
     * Returns the singleton instance of the Editor Manager.
     *
     * @return                      the singleton instance of the Editor Manager.
     */
    public static IdeEditorManager getEditorManager() {
        if (getIdeManager() == null) {
            return null;
        } else {
            return getIdeManager().getEditorManager();
        }
    }

    /**
     * Returns the singleton instance of the IDE Manager.
     *
     * @return                      the singleton instance of the IDE Manager.
     */
    public static IdeManager getIdeManager() {
        return myIdeManager;
    }

    /**
     * Returns the singleton instance of the message manager.
     *
     * @return                      the singleton instance of the message manager.
     */
    public static IdeMessageManager getMessageManager() {
        // This comes from a separately set field, not from getIdeManager().getMessageManager().
        // The two may differ.
        return myIdeMessageManager;
    }

    /**
     * Returns progress indicator.
     *
     * @return         progress indicator, which may be used to interact with
     *                 progress indicator in underlying OpenAPI implementation
     */
    public static IdeProgressIndicator getProgressIndicator() {
        if (getIdeManager() == null) {
            return null;
        } else {
            return getIdeManager().getProgressIndicator();
        }
    }

    /**
     * Returns the singleton instance of the project manager.
     *
     * @return                      the singleton instance of the project manager.
     */
    public static IdeProjectManager getProjectManager() {
        if (getIdeManager() == null) {
            return null;
        } else {
            return getIdeManager().getProjectManager();
        }
    }

    /**
     * Returns resource manager, which may be used to access resources
     * in declared resource bundles
     *
     * @return        resource manager
     */
    public static IdeResourceManager getResourceManager() {
        return IdeResourceManagerAccess.getResourceManager();
    }

    /**
     * Returns the singleton instance of the <code>IdeUndoManager</code>.
     *
     * @return - the singleton instance of the <code>IdeUndoManager</code>
     */
    public static IdeUndoManager getUndoManager() {
        if ( getIdeManager() == null) {
            return null;
        } else {
            return getIdeManager().getUndoManager();
        }
    }

    /**
     * Returns the singleton instance of the window manager.
     *
     * @return                      the singleton instance of the window manager.
     */
    public static IdeWindowManager getWindowManager() {
        if (getIdeManager() == null) {
            return null;
        } else {
            return getIdeManager().getWindowManager();
        }
    }

    /**
     * Passes an error with the given message to the IDE manager, if one is set.
     */
    public static void setErrorMessageInfo(String message) {
        // Without an IDE manager the message is dropped silently.
        if ( getIdeManager() == null) {
            return;
        } else {
            // The error is wrapped with offset -1, no source URL, no help URL and type 1.
            getIdeManager().setErrorInfo(new IdeErrorInfoDefault(message));
        }
    }

    /**
     * Sets the IDE Manager instance.
     *
     * @param       ideManager      the <code>IdeManager</code>
     *                              that will be used to perform operations
     *                              related to manipulations in the IDE
     */
    protected static void setIdeManager(IdeManager ideManager) {
        // A second call fails the assertion and keeps the first manager. A null argument leaves
        // the field null, so a later call can still set it.
        if (IdeLocalDiagnostic.assert__2(myIdeManager == null,
                ("Cannot set IdeManager instance more than once"))) {
            myIdeManager = ideManager;
        }
    }

    /**
     * Sets the instance of the message manager.
     *
     * @param       ideMessageManager the message manager.
     */
    protected static void setIdeMessageManager(IdeMessageManager ideMessageManager) {
        // Same set-once rule as setIdeManager, applied to the message manager field.
        if (IdeLocalDiagnostic.assert__2(myIdeMessageManager == null,
                ("Cannot set IdeMessageManager instance more than once"))) {
            myIdeMessageManager = ideMessageManager;
        }
    }
}
