package com.cyrenia.impl.actionSystem.model;

/*
		Refines indexes from supplied indexes.
		After refinement method getItemShift()
		returns optimized value.

		For example:


		double buffer[] = new double[myItemsCount];

		...fill in buffer with values...

		for (int i = 0;
			 i < myItemsCount ||
			 i < aRefiner.getMovedCount();
			 i++)
		{
			// move buffer[i]

			int k = aRefiner.getItemShift(i);

			if (k < 0)
				aTransform.translate(0.0, k * myStepYPixels);
			else
				if (k > 0)
					aTransform.translate(0.0, - k * myStepYPixels);

			drawSomething(0, 0);

			if (k < 0)
				aTransform.translate(0.0, -k * myStepYPixels);
			else
				if (k > 0)
					aTransform.translate(0.0, k * myStepYPixels);

			// end of moving buffer[i]

			aTransform.translate(0.0, - myStepYPixels);
		}
	*/

public class IndexRefiner {
	/**
	 * Computes per-item display shifts for reordering items, given for each slot the index it
	 * should take.
	 */
	public int	mySize;

	public int	mySourceIndexes[];

	public int	shifts[];
	public int	optimizedShifts[];
	public int	savedShifts[];
	public int	indexMap[];
	public boolean fFilled[];

	public int	refinedIndexes[];

	public int	myMovedCount;

	public IndexRefiner(int aSourceIndexes[])
	{
		mySourceIndexes = aSourceIndexes;

		mySize = mySourceIndexes.length;

		myMovedCount = 0;
		for (int i = 0; i < mySize; i++)
		{
			// An item counts as moved when its target differs from its own slot; for {1,0,2} two
			// items move.
			if (mySourceIndexes[i] != i)
				myMovedCount++;
		}

		// Work arrays exist whenever there are items; refineIndexes and getItemShift need them,
		// also when nothing moves.
		if (mySize > 0)
		{
			shifts = new int[mySize];
			optimizedShifts = new int[mySize];
			savedShifts = new int[mySize];
			indexMap = new int[mySize];
			fFilled = new boolean[mySize];

			for (int i = 0; i < mySize; i++)
			{
				fFilled[i] = false;
				indexMap[i] = i;
				optimizedShifts[i] = 0;
				// Shift is target minus slot: target 3 at slot 1 gives shift 2.
				savedShifts[i] = shifts[i] = mySourceIndexes[i] - i;
			}
		}
	}

	public int getItemShift(int aIndex)
	{
		return optimizedShifts[aIndex];
	}

	public int getMovedCount()
	{
		return myMovedCount;
	}

	/**
	 * After refinement the moved count counts only items that got a nonzero optimized shift.
	 */
	public void refineIndexes()
	{
		refineIndexesImpl(0);

		myMovedCount = 0;
		for (int i = 0; i < mySize; i++)
		{
			if (optimizedShifts[i] != 0)
				myMovedCount++;
		}
	}

	private void refineIndexesImpl(int aCheckTime)
	{
		// Recursion depth is bounded by mySize + 1, each level placing at most one item.
		if (aCheckTime > mySize)
			return;
		else
			aCheckTime++;

		int		largestShift = 0;
		int		largestShiftedItem = -1;
		for (int i = 0; i < mySize; i++)
		{
			int		shift = shifts[i];
			// Picks the unplaced, actually moved item with the largest absolute remaining shift;
			// ties keep the earliest one.
			if (Math.abs(shift) > Math.abs(largestShift) &&
				!fFilled[indexMap[i]] &&
				savedShifts[indexMap[i]] != 0)
			{
				largestShiftedItem = i;
				largestShift = shift;
			}
		}

		if (largestShiftedItem >= 0)
		{
			int		dest = largestShiftedItem + largestShift;
			int		indexToPlace = indexMap[largestShiftedItem];

			if (largestShift < 0)
			{
				// Moving left: items between the destination and the source slide right by one,
				// and their remaining shift drops by one.
				for (int i = largestShiftedItem - 1; i >= dest; i--)
				{
					shifts[i + 1] = shifts[i] - 1;
					indexMap[i + 1] = indexMap[i];
				}
			}
			else
				if (largestShift > 0)
				{
					// Moving right: items slide left by one, and their remaining shift grows by
					// one.
					for (int i = largestShiftedItem + 1; i <= dest; i++)
					{
						shifts[i - 1] = shifts[i] + 1;
						indexMap[i - 1] = indexMap[i];
					}
				}

			shifts[dest] = 0;
			indexMap[dest] = indexToPlace;

			// The placed item keeps its full original shift; items displaced by it get no shift of
			// their own.
			optimizedShifts[indexToPlace] = savedShifts[indexToPlace];
			fFilled[indexToPlace] = true;

			refineIndexesImpl(aCheckTime);
		}
	}
}
