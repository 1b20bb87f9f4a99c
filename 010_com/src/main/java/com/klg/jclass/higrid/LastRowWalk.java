/*
 * Walkable that records the last row it is handed during a downward walk, or the last RecordFormat
 * row when built with true. done and find always return false, so nothing in it ends the walk
 * early, and getFoundNode gives null if no row qualified.
 */
package com.klg.jclass.higrid;

//
// Remembers the last row visited in a downward walk
public class LastRowWalk implements Walkable {
	static final long serialVersionUID = -6353847996233300376L;
	
	private RowNode foundNode = null;
	private boolean onlyRecordFormat;

	public LastRowWalk() {
		this(false);
	}
	
	public LastRowWalk(boolean onlyRecordFormat) {
		this.onlyRecordFormat = onlyRecordFormat;
	}

	public boolean done() {
		return false;
	}

	public boolean find(RowNode node) {
		return false;
	}

	public boolean getDownward() {
		return true;
	}

	public RowNode getFoundNode() {
		return foundNode;
	}

	public void next(RowNode node) {
		if (node != null) {
			if (onlyRecordFormat) {
				if (node.getRowFormat() instanceof RecordFormat) {
					foundNode = node;
				}
			} else {
				foundNode = node; 
			}
		}
	}

	public void previous(RowNode node) {
	}
}
