package com.cyrenia.openapi.sci;

/**
 * Root of the SCI structure model.
 * CORE INTERFACE.
 */
public class SciModelAccess {

	//==================================================
	// Static.
	//==================================================

	//--------------------------------------------------
	// Model instance.
	//--------------------------------------------------

	/**
	 * Returns the single root element of the SCI structure model.
	 * @return the single model;
	 * <code>null</code> until the model has been set
	 */
	public static SciModel getModel() {
		// Returns null until setModel has run once.
		return myModel;
	}

	/**
	 * Sets the model; it can be set only once.
	 */
	protected static void setModel(SciModel model) {
		// A second call throws even when it passes the same model or null; passing null first
		// leaves the field null, so a later call is still allowed.
		if (myModel != null) {
			throw new RuntimeException();
		}

		// The field is static and not volatile, and the check and set are not synchronized.
		myModel = model;
	}

	//--------------------------------------------------
	// Private data.
	//--------------------------------------------------

	/**
	 * Single model instance.
	 */
	private static SciModel myModel = null;

}
