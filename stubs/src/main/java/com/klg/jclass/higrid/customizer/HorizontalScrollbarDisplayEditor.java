/*
 * Stand-in for com.klg.jclass.higrid.customizer.HorizontalScrollbarDisplayEditor of the JClass
 * HiGrid library (third-party code that no package registry serves). Written from what its
 * callers use.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.beans.JCHiGridConverter;

/**
 * Editor of the grid's horizontalScrollbarDisplay property (GridScrollbar display constants).
 */
public class HorizontalScrollbarDisplayEditor extends EnumEditor {

    public HorizontalScrollbarDisplayEditor() {
        super(JCHiGridConverter.gridScrollbarDisplayStrings,
              JCHiGridConverter.gridScrollbarDisplayValues,
              "com.klg.jclass.higrid.GridScrollbar.");
    }
}
