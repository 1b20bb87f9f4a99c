/*
 * Offers JCBorder's border style names and values through EnumEditor with a HiGridBorder
 * class-name prefix.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.util.swing.JCBorder;

public class BorderStyleEditor extends EnumEditor
{
    public BorderStyleEditor()
	{
		super(JCBorder.border_strings, JCBorder.border_values, "com.klg.jclass.higrid.HiGridBorder.");
	}

}
