/*
 * Choice editor for the grid's print format, built from the converter's print format strings and
 * values plus a class-name prefix.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.beans.JCHiGridConverter;

/**
* A PrintFormat editor for the JCHiGrid customizer.
*/
public class PrintFormatEditor extends EnumEditor {
    public PrintFormatEditor() {
        super(JCHiGridConverter.printFormatStrings, JCHiGridConverter.printFormatValues, "com.klg.jclass.higrid.HiGrid.");
    }
}
