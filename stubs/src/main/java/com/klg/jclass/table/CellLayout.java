// Stand-in: replaces JClass LiveTable's cell layout (com.klg.jclass.table), not served by any registry.
package com.klg.jclass.table;

import java.io.Serializable;
import java.util.Vector;

/**
 * The pixel widths of the columns and heights of the rows as last worked out (-1 for not yet),
 * the label column/row being index -1; follows rows and columns as they are added, deleted,
 * moved or reordered.
 */
public class CellLayout implements Serializable
{
    private Vector widths = new Vector();
    private Vector heights = new Vector();
    private int labelWidth = -1;
    private int labelHeight = -1;

    public int getWidth(int col) { return col < 0 ? labelWidth : get(widths, col); }
    public int getHeight(int row) { return row < 0 ? labelHeight : get(heights, row); }

    public void setWidth(int col, int w) { if (col < 0) labelWidth = w; else set(widths, col, w); }
    public void setHeight(int row, int h) { if (row < 0) labelHeight = h; else set(heights, row, h); }

    public void addColumns(int start, int count) { shift(widths, start, count, 1, new Integer(-1)); }
    public void addRows(int start, int count) { shift(heights, start, count, 1, new Integer(-1)); }
    public void deleteColumns(int start, int count) { shift(widths, start, count, -1, null); }
    public void deleteRows(int start, int count) { shift(heights, start, count, -1, null); }
    public void moveColumns(int start, int count, int target) { move(widths, start, count, target); }
    public void moveRows(int start, int count, int target) { move(heights, start, count, target); }

    /** Puts the column now at currentindices[i] where resetpos[i] says. */
    public void remapColumns(int[] currentindices, int[] resetpos) { remap(widths, compose(currentindices, resetpos)); }
    public void remapRows(int[] currentindices, int[] resetpos) { remap(heights, compose(currentindices, resetpos)); }

    /** The total of the sizes from first to last (label -1 included when asked). */
    public int getTotal(boolean columns, int first, int last)
    {
        int t = 0;
        for (int i = first; i <= last; i++)
            t += Math.max(0, columns ? getWidth(i) : getHeight(i));
        return t;
    }

    private static int[] compose(int[] current, int[] reset)
    {
        int[] t = new int[Math.min(current.length, reset.length)];
        for (int i = 0; i < t.length; i++)
            t[i] = current[reset[i]];
        return t;
    }

    private static int get(Vector v, int i)
    {
        return i < v.size() && v.elementAt(i) != null ? ((Integer) v.elementAt(i)).intValue() : -1;
    }

    private static void set(Vector v, int i, int value)
    {
        while (v.size() <= i)
            v.addElement(null);
        v.setElementAt(new Integer(value), i);
    }

    /** Moves count entries at start so they begin at target (an index of the list before the move). */
    static void move(Vector v, int start, int count, int target)
    {
        while (v.size() < Math.max(start + count, target))
            v.addElement(null);
        Vector moved = new Vector();
        for (int i = 0; i < count; i++)
            moved.addElement(v.elementAt(start));
        for (int i = 0; i < count; i++)
            v.removeElementAt(start);
        int at = target > start ? target - count : target;
        for (int i = 0; i < count; i++)
            v.insertElementAt(moved.elementAt(i), Math.min(at + i, v.size()));
    }

    /** dir &gt; 0 inserts shift entries (fill) at start; dir &lt; 0 removes shift entries there. */
    static void shift(Vector v, int start, int shift, int dir, Object fill)
    {
        if (start > v.size())
            return;
        for (int i = 0; i < shift; i++) {
            if (dir > 0)
                v.insertElementAt(fill, start);
            else if (start < v.size())
                v.removeElementAt(start);
        }
    }

    static void swap(Vector v, int a, int b)
    {
        while (v.size() <= Math.max(a, b))
            v.addElement(null);
        Object t = v.elementAt(a);
        v.setElementAt(v.elementAt(b), a);
        v.setElementAt(t, b);
    }

    /** Entry i of the new list is entry targets[i] of the old one. */
    static void remap(Vector v, int[] targets)
    {
        while (v.size() < targets.length)
            v.addElement(null);
        Vector old = (Vector) v.clone();
        for (int i = 0; i < targets.length; i++)
            if (targets[i] >= 0 && targets[i] < old.size())
                v.setElementAt(old.elementAt(targets[i]), i);
    }
}
