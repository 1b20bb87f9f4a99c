package com.cyrenia.openapi.scriptapi;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.scriptapi.UML.UMLModel;

import java.awt.Window;
import java.util.Properties;

/**
 * The services the IDE offers to 2.x scripts: the UML model, messages, dialogs, file choosers
 * and the IDE context the script runs in.
 */
public interface APIManager {
    /**
     * Creates a dialog with the given title.
     */
    Window createDialog(String title, boolean isModal);

    /**
     * Prints a message in the message pane.
     */
    void createMessage(String message);

    /**
     * Prints a message of the given level ("error", "warning", ...) in the message pane.
     */
    void createMessage(String project, String message, String level);

    /**
     * Prints a message that points at a place in a file.
     */
    void createMessage(String project, String message, String file, int line, int col, String level);

    /**
     * Shows the options editor for the component.
     */
    void customize(Object component);

    /**
     * Shows the options editor for the component under the given config key.
     */
    boolean customize(Object component, String cfgKey);

    /**
     * Shows the options editor for the component under the given name and prefix.
     */
    boolean customize(Object component, String name, String prefix);

    /**
     * Returns the properties of the host.
     */
    Properties getHostProperties();

    /**
     * Returns the IDE context the script runs in, or null.
     */
    IdeContext getIdeContext();

    /**
     * Returns the home directory of the IDE.
     */
    String getIdeRootDir();

    /**
     * Lets the user choose an output directory; returns its path, or null.
     */
    String getOutputDirectory(String key);

    /**
     * Lets the user choose an output file; returns its path, or null.
     */
    String getOutputStream(String defaultName);

    /**
     * Returns the UML model of the open project.
     */
    UMLModel getUMLModel();

    /**
     * Opens the URL in an external viewer.
     */
    void openExternalViewer(String urlString);

    /**
     * Sets the IDE context the script runs in.
     */
    void setIdeContext(IdeContext context);

    /**
     * Prints a warning in the message pane.
     */
    boolean warningMessage(String message);
}
