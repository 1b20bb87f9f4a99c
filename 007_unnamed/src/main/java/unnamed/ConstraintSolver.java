package unnamed;

import COM.objectspace.jgl.Array;

public final class ConstraintSolver
{
	public LayoutSettings config;
	public Array nodes = new Array();
	/**
	 * -1 means not yet set; solveHorizontal and solveVertical set both before solve.
	 */
	public int totalLength = -1, maxLength = -1;
	public int[] spacing = null, minPositions = null, maxPositions = null;

	public ConstraintSolver(LayoutSettings config)
	{
		this.config = config;
	}

	public void addNode(SegmentBase n)
	{
		this.nodes.add(n);
	}

	/**
	 * Computes the lowest and the highest position each node may take given the spacing, then applies again the
	 * positions that are already fixed.
	 */
	private void computeBounds()
	{
		// compute lower limits
		this.minPositions = new int[this.nodes.size()];
		// Lower bound of node i is the running total of spacing[0..i].
		for (int i = 0, curPos = 0; i < this.minPositions.length; i++)
		{
			curPos += this.spacing[i];
			this.minPositions[i] = curPos;
		}

		// compute upper limits
		this.maxPositions = new int[this.nodes.size()];
		// Upper bound walks back from totalLength, taking off spacing[i+1..n].
		for (int i = this.maxPositions.length - 1, curPos = this.totalLength; i >= 0; i--)
		{
			curPos -= this.spacing[i + 1];
			this.maxPositions[i] = curPos;
		}

		for (int i = 0; i < this.nodes.size(); i++)
		{
			SegmentBase n = (SegmentBase) this.nodes.at(i);
			// -1 is the unset marker for positions throughout the solver.
			if (n.position != -1)
			{
				int p = n.position;
				n.position = -1; // cleared so that setPosition treats the node as free
				this.setPosition(i, p);
				// A fixed position must survive its own bounds; a clamp means they conflict.
				if (n.position != p)
					throw new RuntimeException();
			}
		}
	}

	/**
	 * Computes the <code>spacing[]</code> array, which contains the amount of empty space to be created between two
	 * nodes or between an outer node and the outer edges. For example, <code>spacing[0]</code> is the amount of
	 * spacing before the first node, and <code>spacing[nodes.size()]</code> is the amount of spacing after the last
	 * node.
	 */
	private void computeSpacing()
	{
		this.spacing = new int[this.nodes.size() + 1];
		for (int i = 0; i < this.spacing.length; i++)
		{
			int sh = 0;
			if (i == 0)
			{
				int la = ((SegmentBase) this.nodes.at(0)).leadSpace;
				// A negative lead or trail space means no base gap at that end.
				if (la >= 0)
					sh = config.baseGap + la;
			}
			else if (i == this.spacing.length - 1)
			{
				int ta = ((SegmentBase) this.nodes.at(i - 1)).trailSpace;
				if (ta >= 0)
					sh = config.baseGap + ta;
			}
			else
			{
				int ta = ((SegmentBase) this.nodes.at(i - 1)).trailSpace;
				int la = ((SegmentBase) this.nodes.at(i)).leadSpace;
				if (ta >= 0 || la >= 0)
				{
					sh = config.baseGap;
					if (ta > 0)
						sh += ta;
					if (la > 0)
						sh += la;
				}
			}
			// minSpacing sets the floor for every gap, including the two outer ones.
			int newsh = Math.max(sh, config.minSpacing);
			this.spacing[i] = newsh;
		}
	}

	private int scaledLimit(int n)
	{
		// Scaled and capped, for example 60 at 50 percent with maxLength 20 gives 20.
		n = Math.min(n * config.scalePercent / 100, this.maxLength);
		return n;
	}

	public SegmentBase getNode(int i)
	{
		return (SegmentBase) this.nodes.at(i);
	}

	public int getNodeCount()
	{
		return this.nodes.size();
	}

	private boolean inRange(int n, int p)
	{
		return this.minPositions[n] <= p && p <= this.maxPositions[n];
	}

	/**
	 * Sorts the nodes added to the solver in ascending order: two nodes that both have a position by their positions,
	 * otherwise by their desired positions and then by their priorities.
	 */
	private void sortNodes()
	{
		for (int i = 0; i < this.nodes.size() - 1; i++)
			for (int j = i + 1; j < this.nodes.size(); j++)
			{
				SegmentBase i2 = (SegmentBase) this.nodes.at(i);
				SegmentBase j2 = (SegmentBase) this.nodes.at(j);
				boolean swap;

				// Simple exchange sort; for an even split it orders by desired position, then by
				// priority.
				if (i2.position != -1 && j2.position != -1)
					swap = i2.position > j2.position;
				else
					swap = i2.desired > j2.desired || (i2.desired == j2.desired && i2.priority > j2.priority);

				if (swap)
				{
					this.nodes.put(i, j2);
					this.nodes.put(j, i2);
				}
			}
	}
	
	public void clearNodes()
	{
		this.nodes.clear();
	}

	private void setPosition(int n, int p)
	{
		// value within allowed range
		p = Math.min(Math.max(p, this.minPositions[n]), this.maxPositions[n]);

		int iLower = p - this.minPositions[n];
		if (iLower > 0)
		{ // raise the lower bounds of the following free nodes
			// Bounds move only up to the next node that already has a position.
			for (int i = n; i < this.minPositions.length; i++)
			{
				if (((SegmentBase) this.nodes.at(i)).position == -1)
					this.minPositions[i] += iLower;
				else
					break;
			}
		}
		int iUpper = this.maxPositions[n] - p;
		if (iUpper > 0)
		{ // lower the upper bounds of the preceding free nodes
			for (int i = n; i >= 0; i--)
			{
				if (((SegmentBase) this.nodes.at(i)).position == -1)
					this.maxPositions[i] -= iUpper;
				else
					break;
			}
		}

		((SegmentBase) this.nodes.at(n)).position = p;
	}

	public void setMaxLength(int i)
	{
		this.maxLength = i;
	}

	public void setTotalLength(int i)
	{
		this.totalLength = i;
		this.maxLength = (i * this.config.scalePercent / 100);
	}

	public void solve()
	{
		// Empty sides return here; computeSpacing would otherwise read node 0.
		if (this.nodes.size() == 0)
			return;

		// Constrain constraints to the limits of the axis
		for (int i = 0; i < this.nodes.size(); i++)
		{
			SegmentBase n = (SegmentBase) this.nodes.at(i);
			// Clipping turns the unbounded MIN and MAX ranges into the full axis.
			n.minPos = Math.max(0, n.minPos);
			n.maxPos = Math.min(this.totalLength, n.maxPos);
		}

		// Sorting must come first because spacing and bounds are by index.
		this.sortNodes();
		this.computeSpacing();
		this.computeAllSpacing();
		this.computeBounds();
		this.applyDesiredPositions();
		this.runPasses();
		this.applyRemaining();
	}

	private void applyPreferredPositions()
	{
		for (int i = 0; i < this.nodes.size(); i++)
		{
			SegmentBase n = (SegmentBase) this.nodes.at(i);
			if (n.position == -1 && n.useFallback)
			{
				this.setPosition(i, n.fallback);
			}
		}
	}

	private void runPasses()
	{
		this.applyLowerBounds();
		this.applyUpperBounds();
		this.applyPreferredPositions();
	}
 
	private void applyDesiredPositions()
	{
		for (int i = 0; i < this.nodes.size(); i++)
		{
			int np = ((SegmentBase) this.nodes.at(i)).preferred;
			if (this.inRange(i, np))
			{
				this.setPosition(i, np);
			}
		}
	}
 
	private void applyRemaining()
	{
		for (int i = 0; i < this.nodes.size(); i++)
		{
			SegmentBase n = (SegmentBase) this.nodes.at(i);
			if (n.position == -1)
			{
				this.distributeRange(i, n.minPos, n.maxPos);
			}
		}
	}

	private void distributeRange(int n, int gpl, int gpu)
	{
		int ppl = (n != 0 ? ((SegmentBase) this.nodes.at(n - 1)).position : 0), ppu;
		int pl = Math.max(ppl, gpl), pu, p;

		int jp = n + 1;
		while (jp < this.nodes.size() && ((SegmentBase) this.nodes.at(jp)).position == -1)
			jp++;
		ppu = (jp != this.nodes.size() ? ((SegmentBase) this.nodes.at(jp)).position : this.totalLength);
		pu = Math.min(ppu, gpu);

		int nEmpty = jp - n;
		// Splits the gap evenly among the nEmpty free nodes up to the next placed one.
		p = Math.min(Math.max(pl + (pu - pl) / (nEmpty + 1), this.minPositions[n]),
				this.maxPositions[n]);
		if (pl <= p && p <= pu)
		{
			this.setPosition(n, p);
		}
		else
			this.distributeRange(n, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Places the free fallback nodes whose fallback lies below their minimum position, counting from the left
	 * neighbour's position or lower bound.
	 */
	private void applyLowerBounds()
	{
		for (int i = 0; i < this.nodes.size(); i++)
		{
			SegmentBase n = (SegmentBase) this.nodes.at(i);
			if (n.position == -1 && n.useFallback)
			{
				if (n.fallback < n.minPos)
				{
					int p1;
					if (i != 0)
					{
						int p = ((SegmentBase) this.nodes.at(i - 1)).position;
						p1 = Math.max(n.minPos, p != -1 ? p : this.minPositions[i - 1]);
					}
					else
						p1 = n.minPos;
					this.setPosition(i, p1 + this.scaledLimit(n.maxPos - n.minPos));
				}
			}
		}
	}

	/**
	 * Places the free fallback nodes whose fallback lies at or above their maximum position, counting from the right
	 * neighbour's position or upper bound.
	 */
	private void applyUpperBounds()
	{
		for (int i = this.nodes.size() - 1; i >= 0; i--)
		{
			SegmentBase n = (SegmentBase) this.nodes.at(i);
			if (n.position == -1 && n.useFallback)
			{
				if (n.fallback >= n.maxPos)
				{
					int p1;
					if (i != this.nodes.size() - 1)
					{
						int p = ((SegmentBase) this.nodes.at(i + 1)).position;
						p1 = Math.min(n.maxPos, p != -1 ? p : this.maxPositions[i + 1]);
					}
					else
						p1 = n.maxPos;
					this.setPosition(i, p1 - this.scaledLimit(n.maxPos - n.minPos));
				}
			}
		}
	}

	/**
	 * Shrinks the spacing so that it fits between every two nodes that already have a position, and between those
	 * nodes and both ends of the axis.
	 */
	private void computeAllSpacing()
	{
		int previousIdx = -1;
		for (int l = 0; l < this.nodes.size(); l++)
		{
			if (((SegmentBase) this.nodes.at(l)).position != -1)
			{
				this.distributeSpacing(previousIdx, l);
				previousIdx = l;
			}
		}
		this.distributeSpacing(previousIdx, this.nodes.size());
	}

	/**
	 * Distributes the space between given nodes. This does not affect the position of the nodes.
	 * 
	 * @param l
	 *            Index of a first assigned node.
	 * @param r
	 *            Index of a subsequent assigned node.
	 */
	private void distributeSpacing(int l, int r)
	{
		int requiredSpace = 0;
		for (int m = l + 1; m < r + 1; m++)
			requiredSpace += this.spacing[m];
		int startPos = (l != -1 ? ((SegmentBase) this.nodes.at(l)).position : 0);
		int endPos = (r != this.nodes.size() ? ((SegmentBase) this.nodes.at(r)).position : this.totalLength);
		int availSpace = endPos - startPos;
		// Two adjacent placed nodes get exactly the distance between them.
		if (r - l == 1)
		{
			this.spacing[l + 1] = availSpace;
			return;
		}
		while (requiredSpace > availSpace)
		{
			int biggest = Integer.MIN_VALUE, biggest2 = biggest, biggestIndex = -1;
			for (int m = l + 1; m < r + 1; m++)
			{
				int s = this.spacing[m];
				if (s > biggest2)
				{
					if (s < biggest)
					{
						biggest2 = s;
					}
					else
					{
						biggest2 = biggest;
						biggest = s;
						biggestIndex = m;
					}
				}
			}

			// Trims the largest gap down to one below the second largest, step by step, until the
			// total fits.
			int needLess = Math.min(requiredSpace - availSpace, biggest - biggest2 + 1);
			this.spacing[biggestIndex] -= needLess;
			requiredSpace -= needLess;
		}
	}
}
