package com.klg.jclass.datasource.customizer;

import java.awt.Frame;
import java.sql.Connection;
import java.util.Vector;

/**
 * An interface to define the methods used by
 * the Table Chooser.
 */
public interface TableChooserParent {

    /**
     * Returns a Connection object to this object's
     * parents Connection object.
     */
    Connection getConnection();
    
    /**
     * Returns this parents frame.
     */
    Frame getFrame();

    /**
     * Called with the names of the tables selected
     * by the user.
     */
    void tableSelected(Vector tables);
}
