/*
 * Abstract base for window-system windows. It keeps a lazily created listener list and tells it
 * when a window is shown or hidden, leaving size, packing, disposal and the content pane to
 * subclasses.
 */
package com.cyrenia.together.impl.windowSystem;

import com.cyrenia.together.service.windowSystem.IdeWindow;
import com.cyrenia.together.service.windowSystem.IdeWindowEvent;
import com.cyrenia.together.service.windowSystem.IdeWindowListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

/**
 * Base-class for IDE windows; keeps the window listeners
 */
public abstract class IdeWindowImpl implements IdeWindow {

    /**
     * Null until the first listener is added; removing and firing do nothing while it is null.
     */
    public Vector myListeners = null;

    // -> IdeWindow
    public abstract void pack();

    // -> IdeWindow
    public abstract void dispose();

    // -> IdeWindow
    public abstract void setSize(int width, int height);

    // -> IdeWindow
    public abstract void setSize(Dimension dim);

    // -> IdeWindow
    public void addIdeWindowListener(IdeWindowListener listener) {
        if (myListeners == null) myListeners = new Vector();
        // Duplicates are kept, so a listener added twice is notified twice; removing it once drops
        // only the first copy.
        myListeners.addElement(listener);
    }

    // -> IdeWindow
    public void removeIdeWindowListener(IdeWindowListener listener) {
        if (myListeners == null) return;
        myListeners.removeElement(listener);
    }

    public void fireWindowShown(boolean systemEvent) {
        if (myListeners == null) return;

        // Every listener receives this same event object.
        IdeWindowEvent ev = new IdeWindowEvent(this, systemEvent);
        // The listeners are read from a copy, so a listener removed during the loop does not
        // change which listeners are still called.
        Vector listeners = (Vector)myListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((IdeWindowListener)listeners.elementAt(i)).windowShown(ev);
        }
    }

    public void fireWindowHidden(boolean systemEvent) {
        if (myListeners == null) return;

        IdeWindowEvent ev = new IdeWindowEvent(this, systemEvent);
        // Copied for the same reason as in fireWindowShown.
        Vector listeners = (Vector)myListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((IdeWindowListener)listeners.elementAt(i)).windowHidden(ev);
        }
    }

    // -> IdeWindow
    public abstract Container getContentPane();


    /**
     * The Swing component that displays this window.
     */
    public abstract Component getUIComponent();
}
