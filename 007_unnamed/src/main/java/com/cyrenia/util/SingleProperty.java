/*
 * Describes one named value that can be read and set, with listener registration both for vetoable
 * changes, which may refuse a new value, and for changes already made.
 */
package com.cyrenia.util;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

public interface SingleProperty {
    public void addPropertyChangeListener(PropertyChangeListener listen);
    public void addVetoableChangeLstener(VetoableChangeListener listen);
    public String getName();
    public Object getValue();
    public void removePropertyChangeListener(PropertyChangeListener listen);
    public void removeVetoableChangeListener(VetoableChangeListener listen);
    public void setValue(Object value);
} // end interface SingleProperty
