package com.klg.jclass.higrid;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;

/**
  * GridScrollbarCallback interface, must be implemented in order to callback events invoke by
  * a GridScrollbar
  */
public interface GridScrollbarCallback {

	/**
	 * Places and sizes the rowtip within the given parent, which is the grid area.
	 */
	public void positionRowtip(Container parent, Component rowtip);
        
        /**
         * Returns the rowtip text. A null result keeps the previous text.
         */
        public String setRowtipText(RowNode rowNode, int currentValue,
		Adjustable adjustable);
}
