// Stand-in: replaces JClass Chart's chart component (com.klg.jclass.chart.JCChart), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A chart: header, footer, legend and chart area laid out by DefaultChartLayout, the data
 * views drawn in the chart area, the event triggers, and property change events
 * ("changed") each time a part of it changes.
 */
public class JCChart extends JComponent implements Changeable
{
    public static final int PLOT = 0, SCATTER_PLOT = 1, AREA = 2, STACKING_AREA = 3, POLAR = 4, HILO = 5;
    public static final int RADAR = 6, AREA_RADAR = 7, HILO_OPEN_CLOSE = 8, BAR = 9, STACKING_BAR = 10;
    public static final int PIE = 11, CANDLE = 12;

    private JLabel header = new JLabel("", SwingConstants.CENTER);
    private JLabel footer = new JLabel("", SwingConstants.CENTER);
    private JCChartArea chartArea;
    private JCLegend legend = new JCLegend();
    private Vector dataViews = new Vector();
    private Vector triggers = new Vector();
    private Hashtable layoutHints = new Hashtable();
    private boolean warningDialog = true;
    private int lineColorIndex = 0;

    public JCChart()
    {
        this(PLOT);
    }

    public JCChart(int chartType)
    {
        setLayout(new DefaultChartLayout());
        setBackground(Color.lightGray);
        setOpaque(true);
        chartArea = new JCChartArea(this);
        legend.setChart(this);
        header.setVisible(false);
        footer.setVisible(false);
        add(header);
        add(footer);
        add(legend);
        add(chartArea);
        ChartDataView view = new ChartDataView(this, chartType);
        view.setName("View 1");
        dataViews.addElement(view);
    }

    protected void paintComponent(java.awt.Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public JComponent getHeader() { return header; }
    public JComponent getFooter() { return footer; }
    public JCChartArea getChartArea() { return chartArea; }
    public JCLegend getLegend() { return legend; }

    public int getNumDataViews() { return dataViews.size(); }
    public ChartDataView getDataView(int i) { return i < 0 || i >= dataViews.size() ? null : (ChartDataView) dataViews.elementAt(i); }

    public void addDataView(ChartDataView view)
    {
        view.setParent(this);
        dataViews.addElement(view);
        setChanged(true, 2);
    }

    public int getDrawingAreaWidth() { return getWidth() - getInsets().left - getInsets().right; }
    public int getDrawingAreaHeight() { return getHeight() - getInsets().top - getInsets().bottom; }

    /** Where the part should be (Integer.MAX_VALUE in a field for "work it out"). */
    public Rectangle getLayoutHints(Component c)
    {
        Rectangle r = c == null ? null : (Rectangle) layoutHints.get(c);
        return r != null ? new Rectangle(r) : new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void setLayoutHints(Component c, Rectangle r)
    {
        if (r == null) layoutHints.remove(c);
        else layoutHints.put(c, new Rectangle(r));
        setChanged(true, 2);
    }

    public boolean isWarningDialog() { return warningDialog; }
    public void setWarningDialog(boolean b) { warningDialog = b; }
    public int getLineColorIndex() { return lineColorIndex; }
    public void setLineColorIndex(int i) { lineColorIndex = i; }

    public int getNumTriggers() { return triggers.size(); }
    public EventTrigger getTrigger(int i) { return i < 0 || i >= triggers.size() ? null : (EventTrigger) triggers.elementAt(i); }

    /** Sets the trigger at index i, the list growing as needed. */
    public void setTrigger(int i, EventTrigger t)
    {
        while (triggers.size() <= i)
            triggers.addElement(null);
        triggers.setElementAt(t, i);
    }

    /** Clears the trigger at index i; the other triggers keep their indexes. */
    public void removeTrigger(int i)
    {
        if (i >= 0 && i < triggers.size())
            triggers.setElementAt(null, i);
    }

    /** Tells the listeners of a chart event ("chartEvent"), then redraws. */
    public void sendEvent(Object event)
    {
        if (event != null)
            firePropertyChange("chartEvent", null, event);
        repaint();
    }

    public void setChanged(boolean changed, int what)
    {
        if (!changed)
            return;
        firePropertyChange("changed", -1, what);
        if (what == 2)
            revalidate();
        repaint();
    }
}
