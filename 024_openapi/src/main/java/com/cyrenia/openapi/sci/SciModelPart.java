package com.cyrenia.openapi.sci;

/**
 * Parts of project model.
 * CORE INTERFACE.
 */
public interface SciModelPart {

	/**
	 * These strings are the modelPart values that SciPackage.getModelPart returns and that lookups
	 * take.
	 */
	final String MODEL  = "model";
	final String IMPORT = "import";
	final String COMPONENT = "component";
}
