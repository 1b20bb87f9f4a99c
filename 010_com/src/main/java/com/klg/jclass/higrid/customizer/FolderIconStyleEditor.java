/*
 * Property editor that maps folder icon style names to their values through EnumEditor, using the
 * converter's parallel string and value tables.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.beans.JCHiGridConverter;

public class FolderIconStyleEditor extends EnumEditor {

    public FolderIconStyleEditor() {
        super(JCHiGridConverter.folderIconStyleStrings, 
			JCHiGridConverter.folderIconStyleValues,
		    "com.klg.jclass.higrid.FolderIconStyle.");
    }

}
