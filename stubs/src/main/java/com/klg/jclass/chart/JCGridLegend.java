// Stand-in: replaces JClass Chart's grid legend (com.klg.jclass.chart.JCGridLegend), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.List;

/**
 * A legend whose entries line up in a grid: every column (or row) as wide (high) as its
 * widest (highest) entry, entries of a line at the same height.
 */
public class JCGridLegend extends JCLegend
{
    public Dimension layoutLegend(List items, boolean vertical, Font f)
    {
        int lines = 0;
        for (int i = 0; i < items.size(); i++)
            lines = Math.max(lines, ((List) items.get(i)).size());
        int cellH = SYMBOL;
        int[] colW = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            List list = (List) items.get(i);
            for (int j = 0; j < list.size(); j++) {
                JCLegendItem it = (JCLegendItem) list.get(j);
                colW[i] = Math.max(colW[i], it.textDim.width + (isTitleItem(it) ? 0 : SYMBOL + GAP));
                cellH = Math.max(cellH, it.textDim.height);
            }
        }
        int w = 0, h = 0, x = 0, y = 0;
        for (int i = 0; i < items.size(); i++) {
            List list = (List) items.get(i);
            for (int j = 0; j < list.size(); j++) {
                JCLegendItem it = (JCLegendItem) list.get(j);
                it.pos = vertical ? new Point(x, j * (cellH + GAP)) : new Point(j * (colW[i] + GAP * 2), y);
            }
            if (vertical) x += colW[i] + GAP * 2;
            else y += cellH + GAP;
        }
        if (vertical) { w = x; h = lines * (cellH + GAP); }
        else {
            h = y;
            for (int i = 0; i < colW.length; i++) w = Math.max(w, lines * (colW[i] + GAP * 2));
        }
        return new Dimension(w, h);
    }
}
