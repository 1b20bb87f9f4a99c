// Stand-in: replaces JClass LiveTable's row/column size (com.klg.jclass.table.CellSize), not served by any registry.
package com.klg.jclass.table;

import java.io.Serializable;

/**
 * The size asked for a row or column: pixels, or a code (-999 by characters, 33000 as now,
 * 33001 largest cell, 33002 estimated), within a minimum and maximum, or hidden.
 */
public class CellSize implements Serializable
{
    private int pixelValue;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private boolean hidden = false;

    public CellSize(int pixelValue)
    {
        this.pixelValue = pixelValue;
    }

    public int getPixelValue() { return pixelValue; }
    public void setPixelValue(int v) { pixelValue = v; }
    public int getMinValue() { return minValue; }
    public void setMinValue(int v) { minValue = v; }
    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int v) { maxValue = v; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean h) { hidden = h; }
}
