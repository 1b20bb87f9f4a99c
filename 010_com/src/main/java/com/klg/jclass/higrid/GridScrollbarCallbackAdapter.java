package com.klg.jclass.higrid;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;

/**
 * An adapter class for the GridScrollbarCallback
 */
public abstract class GridScrollbarCallbackAdapter implements GridScrollbarCallback {

	/**
	 * Position the rowtip. Does nothing.
	 * @param parent the container of the rowtip
	 * @param rowtip the rowtip component
	 */
	public void positionRowtip(Container parent, Component rowtip) {}
	
	/**
	 * Set the text of the rowtip. Returns an empty string.
	 * @param rowNode the row node to describe
	 * @param currentValue the current scrollbar value
	 * @param adjustable the scrollbar's adjustable
	 * @return the string 
	 */
	public String setRowtipText(RowNode rowNode, int currentValue, Adjustable adjustable) {
		// An empty label is returned, so an adapter that does not override this shows a blank
		// rowtip.
		return "";
	}

}
