package com.cyrenia.modules.patterns.UNIVERSAL.CLASS;

import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.openapi.sci.SciClass;

public class ClassPatternBase extends PatternBase {
	/**
	 * This method gets the current class, from which the pattern was initialized
	 */
	public SciClass getSelectedClass() {
		Object selectedObject;
		selectedObject = getProperties().getPropertyValue("element");
		// The instanceof test alone already rejects null; any other kind of selected element also
		// yields null.
		if ((selectedObject != null) && (selectedObject instanceof SciClass))
			return (SciClass) selectedObject;
		else
			return null;
	}
}
