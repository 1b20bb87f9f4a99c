// Stand-in: replaces JClass LiveTable's per-row/column size list (com.klg.jclass.table), not served by any registry.
package com.klg.jclass.table;

import java.io.Serializable;
import java.util.Vector;

/**
 * The CellSize asked for each row (or column), the label row/column being index -1; indexes
 * with none set use the default. Follows rows/columns as they move.
 */
public class CellSizeList implements Serializable
{
    private Vector sizes = new Vector();
    private CellSize labelSize = null;
    private CellSize defaultSize;

    public CellSizeList(CellSize defaultSize)
    {
        this.defaultSize = defaultSize;
    }

    public CellSize get(int i)
    {
        CellSize s = i < 0 ? labelSize : i < sizes.size() ? (CellSize) sizes.elementAt(i) : null;
        return s != null ? s : defaultSize;
    }

    public void set(int i, CellSize s)
    {
        if (i < 0) {
            labelSize = s;
            return;
        }
        while (sizes.size() <= i)
            sizes.addElement(null);
        sizes.setElementAt(s, i);
    }

    public void move(int start, int count, int target) { CellLayout.move(sizes, start, count, target); }
    public void shift(int start, int shift, int dir) { CellLayout.shift(sizes, start, shift, dir, null); }
    public void swap(int a, int b) { CellLayout.swap(sizes, a, b); }
    public void remap(int[] targets) { CellLayout.remap(sizes, targets); }
}
