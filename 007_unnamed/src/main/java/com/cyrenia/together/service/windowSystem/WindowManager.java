package com.cyrenia.together.service.windowSystem;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.together.component.aws.AwsSite;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * The window system of the IDE: the main window with its frames (explorer, inspector, diagram,
 * editor and message panes, known by ids such as "diagramFrame") and the dialogs.
 */
public interface WindowManager {
    public JFrame getApplicationFrame();

    public void setApplicationFrameTitle(String title);

    public JRootPane getRootPane();

    public Container getContentPane();

    public Container getLeftDiagramToolBarContainer();

    public Container getRightDiagramToolBarContainer();

    /**
     * The frame of the given id, or null when it has not been created.
     */
    public IdeFrame getFrame(String id);

    /**
     * The frame of the given id, created under the given focus site when create is true.
     */
    public IdeFrame getFrame(String id, AwsSite parentSite, boolean create);

    public boolean isFrameVisible(IdeFrame frame);

    public void setFrameVisible(IdeFrame frame, boolean visible);

    public void setFrameVisible(IdeFrame frame, boolean visible, boolean systemEvent);

    /**
     * Shows the frame alone in the main window, or the whole layout again.
     */
    public void toggleFrameZoom(IdeFrame frame);

    public void focusFrame(IdeFrame frame);

    public void focusNextVisibleFrame();

    public void focusPrevVisibleFrame();

    public IdeDialog createDialog(Component owner);

    public IdeDialog createDialog(Component owner, String title);

    public IdeDialog createDialog(Component owner, String title, boolean modal);

    public void addDialog(JDialog dialog);

    public void removeDialog(JDialog dialog);

    public void addIdeWindowListener(IdeWindow window, IdeWindowListener listener);

    /**
     * Stores the main window's bounds and split proportions in the config.
     */
    public void saveWindowState(IdeConfig config);
}
