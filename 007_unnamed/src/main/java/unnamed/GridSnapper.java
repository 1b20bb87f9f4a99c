/*
 * Aligns a span of the given width, starting at pos, to a grid taken from the settings, using the
 * wide step when ignoreMargin is set. The result is clamped to [max(minPos, gridMargin), maxPos -
 * width], and the method throws unless gridSnap is on.
 */
package unnamed;

public final class GridSnapper
{
	public LayoutSettings settings = null;

	public GridSnapper (LayoutSettings settings)
	{
		this.settings = settings;
	}

	public int snapPosition (int pos, int width, int minPos, int maxPos, boolean ignoreMargin)
	{
	  // check configuration
		if (!settings.gridSnap) {
			throw new RuntimeException ();
		}

	  // compute grid step size
		int gridStep = (ignoreMargin ? settings.gridStepWide : settings.gridStepNarrow);
		int margin = settings.gridMargin;

	  // shift min to account for margin
		minPos = Math.max (minPos, margin);
		maxPos = maxPos - width;
		if (maxPos < minPos) throw new RuntimeException ();

		int newPos = Math.min (Math.max (pos, minPos), maxPos);

	  // compute new left and right bounds
		int snapMin = (newPos - margin) / gridStep;
		int snapMax = ((newPos + width + margin) / gridStep);
		int cells = (width + 2 * margin) / gridStep;

	  // improve position
		int delta = snapMax - snapMin;
		// When the padded span crosses more grid lines than it has cells, the code chooses between
		// ending on a lower grid line and starting past the next one: step 10, margin 0, width 5
		// and pos 7 give candidates 5 and 10, and 5 is nearer.
		if (delta != cells) {
			snapMax *= gridStep;
			snapMax -= width + margin;

			snapMin++;
			snapMin *= gridStep;
			snapMin += margin;

			if (snapMax < minPos) {
				newPos = (snapMin <= maxPos ? snapMin : newPos);
			} else if (snapMin > maxPos) {
				newPos = snapMax;
			} else {
				int diffMin = Math.abs (snapMin - pos);
				int diffMax = Math.abs (snapMax - pos);
				newPos = (diffMin < diffMax ? snapMin : snapMax);
			}
		}

		return newPos;
	}
}
