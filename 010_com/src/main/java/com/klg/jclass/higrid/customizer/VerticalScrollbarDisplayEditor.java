/*
 * Property editor for the grid's scrollbar display choice, passing the converter's label and value
 * arrays plus a GridScrollbar prefix to EnumEditor.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.beans.JCHiGridConverter;

public class VerticalScrollbarDisplayEditor extends EnumEditor {
    public VerticalScrollbarDisplayEditor() {
	super(JCHiGridConverter.gridScrollbarDisplayStrings,
              JCHiGridConverter.gridScrollbarDisplayValues,
	      "com.klg.jclass.higrid.GridScrollbar.");
    }
}
