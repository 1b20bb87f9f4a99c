/*
 * A file filter for the export dialog that accepts every file under the "*.*" mask. Its
 * description depends on whether the file-name panel is in directory-only mode.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.openapi.ide.window.IdeFileFilter;

import java.io.File;

final class DlgExportTableFileFilter extends IdeFileFilter {
	private final DlgExportTable.FileNamePanel panel;
	
	DlgExportTableFileFilter(DlgExportTable.FileNamePanel panel) {
		this.panel = panel;
	}
	
	public boolean accept(File f) {
		return true;
	}
	
	public String getDescription() {
		return panel.dirOnly() ? "Directories" : "All files";
	}
	
	public String getMask() {
		return "*.*";
	}
}
