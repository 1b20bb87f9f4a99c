package com.klg.jclass.higrid.beans;

import java.util.EventListener;

/**
  Listener to notify any listeners of changes within a JCHiGrid
*/
public interface JCHiGridListener extends EventListener {
	
	/**
	  Notifies whenever a value changes inside the grid.
	  */
	public void JCHiGridValueChanged(JCHiGridEvent e);
}
