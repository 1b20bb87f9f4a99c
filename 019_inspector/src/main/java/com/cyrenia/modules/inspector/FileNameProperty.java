/*
 * Read-only string property that shows only the last path segment of the stored full file name.
 */
package com.cyrenia.modules.inspector;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.File;

class FileNameProperty extends RwiInspectorStringProperty {
	public FileNameProperty(RwiPropertyMap element, String propertyName, String visibleName) {
		this(new RwiPropertyMap[] {element}, propertyName, visibleName);
	}

	public FileNameProperty(RwiPropertyMap[] elements, String propertyName, String visibleName) {
		super(elements, propertyName);
		setName(visibleName);
	}


	/**
	 * Always false, so the file name cannot be edited through this row.
	 */
	public boolean isWritable()	{
		return false;
	}

	public Object getValue() {
		String fullName = (String)super.getValue();
		if (fullName == null) return null;
		// The split uses the platform's File.separator. For example, with "/" the value
		// "a/b/c.txt" shows "c.txt", and a value with no separator is shown whole.
		int ind = fullName.lastIndexOf(File.separator);
		if (ind != -1)
			return fullName.substring(ind + 1);

		return fullName;
	}
}
