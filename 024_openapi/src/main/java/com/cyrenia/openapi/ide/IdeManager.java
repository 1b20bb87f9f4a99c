package com.cyrenia.openapi.ide;

import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.undo.IdeUndoManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.text.TextPosition;

import java.awt.Component;
import java.net.URL;
import java.util.Locale;

/**
 * IdeManager service is responsible for manipulating the IDE environment.
 * One of the manager responsibilities is providing access to editors, windows,
 * the project view, command execution, change tracking and UI-related services.
 *
 * <p>
 *
 * The local implementation of this interface is available via
 * <code>IdeAccess.getIdeManager()</code>.
 *
 * @see         com.cyrenia.openapi.ide.IdeAccess#getIdeManager()
 */
public interface IdeManager {

    /**
     * Adds command to the queue to be fired in the dispatch thread.
     *
     * @param command the run for whose method is fired in dispatch thread
     */
    public void addCommandAndWait(Runnable command);

    /**
     * Adds command to the queue to be fired in the dispatch thread.
     *
     * @param command the run for whose method is fired in dispatch thread
     */
    public void addCommandToQueue(Runnable command);

    /**
     * Adds command to the queue to be fired in the dispatch thread.
     *
     * @param command runnable for whose method is fired in dispatch thread
     * @param commandName comand name which is used in Undo/Redo commands
     */
    public void addCommandToQueue(Runnable command, String commandName);

    /**
     * Builds an absolute URL for the given element.
     *
     * @param diagram the diagram instance who's URL should be created
     * @param element an element of the element who's URL should be created
     *
     * @return an absolute URL for the given element
     */
    public String buildDiagramURL(RwiDiagram diagram, RwiElement element);

    /**
     * Builds URL for a part of a source text in an editor.
     *
     * @param fileName the editor file name
     * @param offset the offset if text
     *
     * @return URL for a part of a source text in an editor
     */
    public String buildEditorURL(String fileName, int offset);

    /**
     * Builds URL for a part of a source text in an editor.
     *
     * @param fileName the editor file name
     * @param position the position in text
     *
     * @return URL for a part of a source text in an editor
     */
    public String buildEditorURL(String fileName, TextPosition position);

    /**
     * Executes a command.
     *
     * @param command  a command string
     *
     * @return         a handle to the process representing the program
     *                 after it has been launched
     */
    public Process exec(String command);

    /**
     * Executes a command with the given arguments.
     *
     * @param command   a command string
     * @param arguments command arguments
     *
     * @return          a handle to the process representing the program
     *                  after it has been launched
     */
    public Process exec(String command, String arguments);

    /**
     * Replaces all macros found in a string with their values.
     *
     * @param context        a context for the macro location
     * @param text           a string for macro substitution
     *
     * @return               a string with all macros replaced
     */
    public String expandMacros(IdeContext context, String text);

    /**
     * Returns command line arguments
     *
     * @return command line arguments
     */
    public String[] getArguments();

    /**
     * Returns the singleton instance of the command manager.
     *
     * @return                      the singleton instance of the command manager.
     */
    public IdeCommandManager getCommandManager();

    /**
     * Returns the singleton instance of the OpenAPI configuration manager.
     *
     * @return                      the singleton instance of the OpenAPI configuration manager.
     */
    public IdeConfigManager getConfigManager();

    /**
     * Returns the singleton instance of the diagram manager.
     *
     * @return                      the singleton instance of the diagram manager.
     */
    public IdeDiagramManager getDiagramManager();

    /**
     * Returns the singleton instance of the Editor Manager.
     *
     * @return                      the singleton instance of the Editor Manager.
     */
    public IdeEditorManager getEditorManager();

    /**
     * Returns the home dirrectory for application.
     *
     * @return                      the application home directory.
     */
    public String getHomeDirectory();

    /**
     * Returns the singleton instance of the message manager.
     *
     * @return                      the singleton instance of the message manager.
     */
    public IdeMessageManager getMessageManager();

    /**
     * Returns the home directory of a module.
     *
     * @param cls a reference class in the desired module
     *
     * @return  the module home directory.
     */
    public String getModuleHomeDirectory(Class cls);

    /**
     * Returns progress indicator.
     *
     * @return         progress indicator, which may be used to interact with
     *                 progress indicator in underlying OpenAPI implementation
     */
    public IdeProgressIndicator getProgressIndicator();

    /**
     * Returns the singleton instance of the project manager.
     *
     * @return                      the singleton instance of the project manager.
     */
    public IdeProjectManager getProjectManager();

    /**
     * Gets a temporary filename.
     *
     * @return                      the name of a temporary file.
     */
    public String getTempFile();

    /**
     * Returns current UI locale
     *
     * @return      current UI locale
     */
    public Locale getUILocale();

    /**
     * Returns the undo manager.
     *
     * @return      manager which controls undo/redo operations
     */
    public IdeUndoManager getUndoManager();

    /**
     * Returns the singleton instance of the windows manager.
     *
     * @return                      the singleton instance of the windows manager.
     */
    public IdeWindowManager getWindowManager();

    /**
     * Checks if GUI is enabled.
     *
     * @return                      <code>true</code> if GUI is enabled;
     *                              <code>false</code> otherwise.
     */
    public boolean isGUIEnabled();

    /**
     * Checks if module is active
     *
     * @param id   id of module
     *
     * @return <code>true</code> if the module with specified id is active,
     *         <code>false</code> otherwise
     */
    public boolean isModuleActive(String id);

    /**
     * Checks if service is available
     *
     * @param id   id of the service
     *
     * @return <code>true</code> if the service with specified id is available,
     *         <code>false</code> otherwise
     */
    public boolean isModuleServiceAvailable(String id);

    /**
     * Navigates application to the location denoted by the URL.
     *
     * @param url Location to be opened
     */
    public void navigateByURL(String url);

    /**
     * Opens the online help system
     * with the specific page denoted by parameter helpId.
     *
     * @param helpId   help page id
     */
    public void openHelp(String helpId);

    /**
     * Opens the URL using the operating system default application.
     *
     * @param url the Uniform Resource Locator
     */
    public void openURL(String url);

    /**
     * Performs a check and returns the resulting error information.
     *
     * @param check   the check to perform.
     * @return      the error information resulting from the check.
     */
    public IdeErrorInfo performCheck(IdeErrorCheck check);

    /**
     * Prints a message in the status bar area.
     *
     * @param      message   message to print.
     */
    public void printStatus(String message);

    /**
     * Saves all unsaved data.
     */
    public void saveAll();

    /**
     * Sets the error information instance.
     * This method may be called by
     * an <code>IdeErrorCheck.run</code> method.
     *
     * @param errorInfo  the error information to assign.
     * @see IdeErrorCheck#run
     */
    public void setErrorInfo(IdeErrorInfo errorInfo);

    /**
     * Shows the help dialog with the page denoted by <code>helpId</code>.
     *
     * @param helpId     help page identifier
     * @param jdialog    whether to use JDialog instead of AWT Dialog.
     * @param component  a top-level window component for
     *                   relative help dialog positioning.
     */
    public void showHelp(String helpId, boolean jdialog, Component component);

    /**
     * Shows the help dialog with the given URL.
     *
     * @param url      help page URL
     * @param jdialog  whether to use JDialog instead of AWT Dialog.
     * @param component  a top-level window component for
     *                   relative help dialog positioning.
     */
    public void showHelp(URL url, boolean jdialog, Component component);

    /**
     * Synchronizes the state of IDE with state of IDE source files.
     */
    public void synchronize();
}
