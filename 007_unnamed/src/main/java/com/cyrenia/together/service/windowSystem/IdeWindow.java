package com.cyrenia.together.service.windowSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * A window of the IDE's window system: a frame inside the main window or a dialog.
 */
public interface IdeWindow {
    public void pack();

    public void dispose();

    public void setSize(int width, int height);

    public void setSize(Dimension dim);

    public void setVisible(boolean visible);

    public Container getContentPane();

    public Component getUIComponent();

    public void addIdeWindowListener(IdeWindowListener listener);

    public void removeIdeWindowListener(IdeWindowListener listener);
}
