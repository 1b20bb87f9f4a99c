/*
 * Holds no state; its constructor takes a diagram and keeps nothing.
 */
package com.cyrenia.together.impl.gdi.gde;

public class GdiPrintImpl {

	public GdiPrintImpl(Diagram diagram) {
	}
	
}
