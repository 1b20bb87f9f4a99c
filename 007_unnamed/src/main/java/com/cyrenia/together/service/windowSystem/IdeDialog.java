package com.cyrenia.together.service.windowSystem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * A dialog of the IDE, owned by the main window or by the component it is created for.
 */
public interface IdeDialog extends IdeWindow {
    public void setTitle(String title);

    public void setModal(boolean modal);

    public void setResizable(boolean resizable);

    public boolean isVisible();

    public void setLocation(int x, int y);

    public void setLocation(Point location);

    public Point getLocation();

    public Dimension getSize();

    public void setLocationRelativeTo(Component component);

    public void setDefaultCloseOperation(int operation);

    /**
     * Sizes the dialog to the given parts of the screen's width and height.
     */
    public void setProportionalSize(double width, double height);
}
