package unnamed;

import COM.objectspace.jgl.Array;

/**
 * Sparse list of cells addressed by number; the first inserted number becomes
 * the origin and the index grows in both directions from it.
 */
public final class BidirectionalCellIndex {
	/** Stores values before origin. */
	public Array negativeCells = null;
	/** Stores values from origin onwards. */
	public Array positiveCells = null;
	
	/** Position of zero-th cell in the real dimension */
	public int origin;
	
	/**
	 * The first insert fixes origin for good. Cell numbers below origin are stored in
	 * negativeCells at index -(n-origin)-1, so with origin 5, number 3 goes to index 1. Both lists
	 * fill the gaps with nulls.
	 */
	public void insert(GraphicalElement anything, int cellNo) {
		if(null == positiveCells) {
			positiveCells = new Array();
			origin = cellNo;
		}
		int relativeNo = cellNo - origin;
		if(0 <= relativeNo) {
			// Positive value
			// Enlarge list if shorter than needed
			while(positiveCells.size() <= relativeNo) {
				positiveCells.add(null);
			}
			if(null == positiveCells.at(relativeNo)) {
				positiveCells.put(relativeNo, new Cell());
			}
			((Cell)positiveCells.at(relativeNo)).add(anything);
			return;
		} else {
			// Negative value
			relativeNo = - relativeNo - 1;
			if(null == negativeCells) {
				negativeCells = new Array();
			}
			// Enlarge list if shorter than needed
			while(negativeCells.size() <= relativeNo) {
				negativeCells.add(null);
			}
			if(null == negativeCells.at(relativeNo)) {
				negativeCells.put(relativeNo, new Cell());
			}
			((Cell)negativeCells.at(relativeNo)).add(anything);
			return;
		}
	}
	
	/**
	 * Returns null for any empty slot or any number out of range. It never grows the lists.
	 */
	public Cell cellAt(int cellNo) {
		if(null == positiveCells) {
			return null;
		}
		int relativeNo = cellNo - origin;
		if(0 <= relativeNo) {
			return relativeNo < positiveCells.size() ?
				(Cell)positiveCells.at(relativeNo) : null;
		} else {
			if(null == negativeCells) {
				return null;
			}
			relativeNo = - relativeNo - 1;
			return relativeNo < negativeCells.size() ?
				(Cell)negativeCells.at(relativeNo) : null;
		}
	}
}
