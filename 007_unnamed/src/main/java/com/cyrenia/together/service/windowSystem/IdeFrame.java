package com.cyrenia.together.service.windowSystem;

/**
 * A pane of the main window (explorer, inspector, diagram, editor, messages), known by its id.
 */
public interface IdeFrame extends IdeWindow {
    public String getID();

    public String getName();

    public String getTitle();

    public void setTitle(String title);

    public boolean isVisible();

    /**
     * systemEvent tells listeners whether the window system, not the user, changed the visibility.
     */
    public void setVisible(boolean visible, boolean systemEvent);

    public void close();

    public void requestFocus();

    /**
     * The function run when the frame gets the focus.
     */
    public void setRequestFocusFunc(Runnable requestFocusFunc);
}
