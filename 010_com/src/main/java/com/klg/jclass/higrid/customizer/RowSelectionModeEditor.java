/*
 * Choice editor for the grid's row selection mode, built from the converter's selection mode
 * strings and values plus a class-name prefix.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.beans.JCHiGridConverter;

/**
* A RowSelectionMode editor for the JCHiGrid customizer.
*/
public class RowSelectionModeEditor extends EnumEditor {
    public RowSelectionModeEditor() { 
        super(JCHiGridConverter.rowSelectionModeStrings, JCHiGridConverter.rowSelectionModeValues, "com.klg.jclass.higrid.HiGrid.");
    }
}
