// Stand-in: replaces JClass LiveTable's style change support (com.klg.jclass.table.CellStyleChangeSupport), not served by any registry.
package com.klg.jclass.table;

import java.beans.PropertyChangeSupport;

/**
 * Tells the listeners of a cell style of each property that changed.
 */
public class CellStyleChangeSupport extends PropertyChangeSupport
{
    public CellStyleChangeSupport(Object source)
    {
        super(source);
    }
}
