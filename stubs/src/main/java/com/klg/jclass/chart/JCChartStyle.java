// Stand-in: replaces JClass Chart's series style (com.klg.jclass.chart.JCChartStyle), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Image;

/**
 * How one series is drawn: its fill style, line style and point symbol (color, size, shape).
 */
public class JCChartStyle extends JCStyle
{
    public static final int NONE = 0;
    public static final int DOT = 1;
    public static final int BOX = 2;
    public static final int TRIANGLE = 3;
    public static final int DIAMOND = 4;
    public static final int STAR = 5;
    public static final int VERT_LINE = 6;
    public static final int HORIZ_LINE = 7;
    public static final int CROSS = 8;
    public static final int CIRCLE = 9;
    public static final int SQUARE = 10;

    private JCFillStyle fillStyle;
    private JCLineStyle lineStyle;
    private Color symbolColor;
    private int symbolSize = 6;
    private int symbolShape = DOT;

    public JCChartStyle()
    {
        this(new JCFillStyle(), new JCLineStyle(1, Color.black, JCLineStyle.SOLID));
    }

    public JCChartStyle(JCFillStyle fill, JCLineStyle line)
    {
        fillStyle = fill;
        lineStyle = line;
        fillStyle.setParent(this);
        lineStyle.setParent(this);
        symbolColor = line.getColor();
    }

    /**
     * A style in the chart's next default color; with useColors false it is drawn in gray.
     */
    public static JCChartStyle makeDefault(JCChart chart, Changeable parent, boolean useColors)
    {
        JCLineStyle line = JCLineStyle.makeDefault(chart);
        if (!useColors)
            line.setColor(Color.gray);
        JCChartStyle style = new JCChartStyle(new JCFillStyle(line.getColor(), JCFillStyle.SOLID), line);
        style.setParent(parent);
        return style;
    }

    public JCFillStyle getFillStyle() { return fillStyle; }
    public void setFillStyle(JCFillStyle f) { fillStyle = f; f.setParent(this); setChanged(true, 17); }
    public JCLineStyle getLineStyle() { return lineStyle; }
    public void setLineStyle(JCLineStyle l) { lineStyle = l; l.setParent(this); setChanged(true, 17); }

    public Color getFillColor() { return fillStyle.getColor(); }
    public void setFillColor(Color c) { fillStyle.setColor(c); }
    public Color getFillBackground() { return fillStyle.getBackground(); }
    public void setFillBackground(Color c) { fillStyle.setBackground(c); }
    public int getFillPattern() { return fillStyle.getPattern(); }
    public void setFillPattern(int p) { fillStyle.setPattern(p); }
    public Image getFillImage() { return fillStyle.getImage(); }
    public void setFillImage(Image i) { fillStyle.setImage(i); }

    public Color getLineColor() { return lineStyle.getColor(); }
    public void setLineColor(Color c) { lineStyle.setColor(c); }

    public Color getSymbolColor() { return symbolColor; }
    public void setSymbolColor(Color c) { symbolColor = c; setChanged(true, 17); }
    public int getSymbolSize() { return symbolSize; }
    public void setSymbolSize(int s) { symbolSize = s; setChanged(true, 17); }
    public int getSymbolShape() { return symbolShape; }
    public void setSymbolShape(int s) { symbolShape = s; setChanged(true, 17); }
}
