package com.cyrenia.patches;

public class Interval {
	/**
	 * Interval begins with row number 'from'
	 */
	public int myFrom = 0;
	/**
	 * Interval ends with row number 'till'
	 */
	public int myTill = 0;
	/**
	 * Interval is valid
	 */
	public boolean myValid = true;

	/**
	 * Creates undirected interval from 'from' to 'till'
	 *
	 * @param from - begin of interval
	 * @param till - end of interval
	 * @param rows - number of rows
	 */
	public Interval(int from, int till, int rows) {
		// Both ends are clamped to the last row; for example, with rows 5, from 7 and till 2 give
		// from 4 and till 2.
		int f = Math.min(rows - 1, from);
		int t = Math.min(rows - 1, till);
		// A negative start falls back to the end, giving a one-row interval.
		if (f < 0) f = t;
		// A negative end, which also happens when rows is 0, marks the interval invalid.
		if (t < 0) myValid = false;
		myFrom = f;
		myTill = t;
	}

	/**
	 * Gets where interval begins
	 */
	public int getFrom() {
		return myFrom;
	}

	/**
	 * Gets begin of interval(getFrom) for directed interval
	 * If interval is directed from up to down - returns begin
	 * If interval is directed from down to up - returns end
	 *
	 * @return receiver begin
	 */
	public int getNormalFrom() {
		// Returns the smaller end regardless of direction, so from 4 and till 2 give 2.
		return myFrom <= myTill ? myFrom : myTill;
	}

	/**
	 * Gets end of interval(getTill) for directed interval
	 * If interval is directed from up to down - returns end
	 * If interval is directed from down to up - returns begin
	 *
	 * @return receiver end
	 */
	public int getNormalTill() {
		return myFrom <= myTill ? myTill : myFrom;
	}

	/**
	 * Gets where interval ends
	 */
	public int getTill() {
		return myTill;
	}

	/**
	 * Tests if row belongs to receiver
	 *
	 * @param row - tested row
	 */
	public boolean isInclude(int row) {
		// Both ends are inclusive and the direction is ignored.
		return row >= getNormalFrom() && row <= getNormalTill();
	}

	/**
	 * Tests if interval is valid
	 */
	public boolean isValid() {
		return myValid;
	}
}
