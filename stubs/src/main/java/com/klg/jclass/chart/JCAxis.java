// Stand-in: replaces JClass Chart's axis (com.klg.jclass.chart.JCAxis), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Color;
import java.io.Serializable;
import java.util.Date;

/**
 * An axis of the chart area: its range (min/max, by default taken from the data), direction,
 * annotation, grid, placement and title, and the mapping from values to pixels.
 */
public class JCAxis implements Changeable, Serializable
{
    public static final int AUTOMATIC = 0, ZERO = 1, MIN = 2, MAX = 3, ORIGIN = 4;
    public static final int VALUE = 0, VALUE_LABELS = 1, POINT_LABELS = 2, TIME_LABELS = 3;
    public static final int ROTATE_NONE = 0, ROTATE_90 = 1, ROTATE_180 = 2, ROTATE_270 = 3;
    public static final int SECONDS = 0, MINUTES = 1, HOURS = 2, DAYS = 3, WEEKS = 4, MONTHS = 5, YEARS = 6;

    private JCChart parentChart = null;
    private String name = "";
    boolean vertical;
    boolean reversed = false;
    private boolean logarithmic = false;
    private boolean editable = true;
    boolean gridVisible = false;
    AxisValue min = new AxisValue(0), max = new AxisValue(10), origin = new AxisValue(0);
    /** The range of the data, as last given by setLimits. */
    MinMax dataLimits = null;
    /** The distance between neighbouring data points along this axis. */
    double step = 1;
    private double tickSpacing = 1, numSpacing = 1, gridSpacing = 1;
    private int left = 0, top = 0, width = 0, height = 0;
    private JCValueLabel[] annotations = new JCValueLabel[0];
    private boolean tickSpacingIsDefault = true, numSpacingIsDefault = true, gridSpacingIsDefault = true;
    private int precision = 0;
    private boolean precisionIsDefault = true;
    private int originPlacement = AUTOMATIC;
    private boolean originPlacementIsDefault = true;
    private int annotationMethod = VALUE;
    private int annotationRotation = ROTATE_NONE;
    private int placement = JCLegend.SOUTH;
    private boolean placementIsDefault = true;
    private JCAxis placementAxis = null;
    private double placementLocation = 0;
    private int gap = 0;
    private int timeUnit = SECONDS;
    private Date timeBase = new Date(0);
    private String timeFormat = "";
    private boolean timeFormatIsDefault = true;
    private JCValueLabel[] valueLabels = null;
    private Object labelGenerator = null;
    private Object formula = null;
    private JCChartStyle gridStyle = new JCChartStyle();
    private JCAxisTitle title = new JCAxisTitle(this);
    private Color background = null;
    private Color foreground = Color.black;

    public JCAxis()
    {
        this(false);
    }

    public JCAxis(boolean vertical)
    {
        this.vertical = vertical;
        gridStyle.setLineColor(Color.lightGray);
    }

    public JCChart getParentChart() { return parentChart; }
    public void setParentChart(JCChart c) { parentChart = c; }
    public String getName() { return name; }
    public void setName(String n) { name = n; }
    public Color getBackground() { return background != null || parentChart == null ? background : parentChart.getBackground(); }
    public void setBackground(Color c) { background = c; setChanged(true, 0); }
    public Color getForeground() { return foreground; }
    public void setForeground(Color c) { foreground = c; setChanged(true, 0); }

    public boolean isVertical() { return vertical; }
    public void setVertical(boolean v) { vertical = v; setChanged(true, 2); }
    public boolean isReversed() { return reversed; }
    public void setReversed(boolean v) { reversed = v; setChanged(true, 2); }
    public boolean isLogarithmic() { return logarithmic; }
    public void setLogarithmic(boolean v) { logarithmic = v; setChanged(true, 2); }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean v) { editable = v; }
    public boolean isGridVisible() { return gridVisible; }
    public void setGridVisible(boolean v) { gridVisible = v; setChanged(true, 0); }
    public JCChartStyle getGridStyle() { return gridStyle; }

    public double getMin() { return min.value; }
    public void setMin(double v) { min.set(v); setChanged(true, 2); }
    public boolean getMinIsDefault() { return min.isDefault; }
    public double getMax() { return max.value; }
    public void setMax(double v) { max.set(v); setChanged(true, 2); }
    public boolean getMaxIsDefault() { return max.isDefault; }
    public double getOrigin() { return origin.value; }
    public void setOrigin(double v) { origin.set(v); setChanged(true, 2); }
    public boolean getOriginIsDefault() { return origin.isDefault; }
    public int getOriginPlacement() { return originPlacement; }
    public void setOriginPlacement(int v) { originPlacement = v; originPlacementIsDefault = false; setChanged(true, 2); }
    public boolean getOriginPlacementIsDefault() { return originPlacementIsDefault; }
    public double getTickSpacing() { return tickSpacing; }
    public void setTickSpacing(double v) { tickSpacing = v; tickSpacingIsDefault = false; setChanged(true, 2); }
    public boolean getTickSpacingIsDefault() { return tickSpacingIsDefault; }
    public double getNumSpacing() { return numSpacing; }
    public void setNumSpacing(double v) { numSpacing = v; numSpacingIsDefault = false; setChanged(true, 2); }
    public boolean getNumSpacingIsDefault() { return numSpacingIsDefault; }
    public double getGridSpacing() { return gridSpacing; }
    public void setGridSpacing(double v) { gridSpacing = v; gridSpacingIsDefault = false; setChanged(true, 0); }
    public boolean getGridSpacingIsDefault() { return gridSpacingIsDefault; }
    public int getPrecision() { return precision; }
    public void setPrecision(int v) { precision = v; precisionIsDefault = false; setChanged(true, 2); }
    public boolean getPrecisionIsDefault() { return precisionIsDefault; }

    public int getAnnotationMethod() { return annotationMethod; }
    public void setAnnotationMethod(int v) { annotationMethod = v; setChanged(true, 2); }
    public int getAnnotationRotation() { return annotationRotation; }
    public void setAnnotationRotation(int v) { annotationRotation = v; setChanged(true, 2); }
    public int getPlacement() { return placement; }
    public void setPlacement(int v) { placement = v; placementIsDefault = false; setChanged(true, 2); }
    public boolean getPlacementIsDefault() { return placementIsDefault; }
    public JCAxis getPlacementAxis() { return placementAxis; }
    public void setPlacementAxis(JCAxis a) { placementAxis = a; setChanged(true, 2); }
    public double getPlacementLocation() { return placementLocation; }
    public void setPlacementLocation(double v) { placementLocation = v; setChanged(true, 2); }
    public int getGap() { return gap; }
    public void setGap(int v) { gap = v; setChanged(true, 2); }

    public int getTimeUnit() { return timeUnit; }
    public void setTimeUnit(int v) { timeUnit = v; setChanged(true, 2); }
    public Date getTimeBase() { return timeBase; }
    public void setTimeBase(Date d) { timeBase = d; setChanged(true, 2); }
    public String getTimeFormat() { return timeFormat; }
    public void setTimeFormat(String f) { timeFormat = f; timeFormatIsDefault = false; setChanged(true, 2); }
    public boolean getTimeFormatIsDefault() { return timeFormatIsDefault; }

    public JCValueLabel[] getValueLabels() { return valueLabels; }
    public void setValueLabels(JCValueLabel[] labels) { valueLabels = labels; setChanged(true, 2); }
    public Object getLabelGenerator() { return labelGenerator; }
    public void setLabelGenerator(Object g) { labelGenerator = g; setChanged(true, 2); }
    public Object getFormula() { return formula; }
    public void setFormula(Object f) { formula = f; setChanged(true, 2); }
    public JCAxisTitle getTitle() { return title; }
    public void setTitle(JCAxisTitle t) { title = t; setChanged(true, 2); }

    /** Labels at every numSpacing step from min to max, written with the axis precision. */
    public JCValueLabel[] getGeneratedValueLabels()
    {
        double step = numSpacing > 0 ? numSpacing : 1;
        int n = (int) Math.floor((max.value - min.value) / step) + 1;
        if (n < 0 || n > 1000)
            return new JCValueLabel[0];
        JCValueLabel[] labels = new JCValueLabel[n];
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        f.setMinimumFractionDigits(Math.max(0, precision));
        f.setMaximumFractionDigits(Math.max(0, precision));
        for (int i = 0; i < n; i++)
            labels[i] = new JCValueLabel(min.value + i * step, f.format(min.value + i * step));
        return labels;
    }

    /** Takes the range of the data as min and max where these were not set. */
    public void fitTo(MinMax data)
    {
        if (data == null || data.isEmpty())
            return;
        double lo = data.min, hi = data.max;
        if (lo == hi) { lo -= 1; hi += 1; }
        if (min.isDefault) min.value = lo > 0 && originPlacement == AUTOMATIC ? 0 : lo;
        if (max.isDefault) max.value = hi;
        if (numSpacingIsDefault) {
            double raw = (max.value - min.value) / 5;
            double mag = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
            numSpacing = raw / mag < 2 ? mag : raw / mag < 5 ? 2 * mag : 5 * mag;
        }
        if (precisionIsDefault)
            precision = (int) Math.max(0, -Math.floor(Math.log(numSpacing) / Math.log(10) + 1e-9));
    }


    /** Takes the data range: the bounds still at their defaults follow it. */
    public void setLimits(MinMax limits)
    {
        dataLimits = new MinMax(limits.min, limits.max);
        if (min.isDefault) min.value = limits.min;
        if (max.isDefault) max.value = limits.max;
        if (origin.isDefault) origin.value = Math.max(min.value, Math.min(max.value, 0));
    }

    /** The pixel area the axis runs along (set when the chart area is laid out). */
    public void setBounds(int left, int top, int width, int height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() { return left; }
    public int getTop() { return top; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** Makes sure the range is not empty, so values map to pixels. */
    public void calcTransformation()
    {
        if (max.value <= min.value)
            max.value = min.value + 1;
    }

    /** Works out the annotation labels for the current range. */
    public void layoutAnnotations()
    {
        annotations = valueLabels != null && annotationMethod == VALUE_LABELS ? valueLabels : getGeneratedValueLabels();
    }

    /** Drops every other annotation label until the labels are at least 20 pixels apart. */
    public void checkAnnotations()
    {
        int length = vertical ? height : width;
        while (annotations.length > 1 && length / annotations.length < 20) {
            JCValueLabel[] fewer = new JCValueLabel[(annotations.length + 1) / 2];
            for (int i = 0; i < fewer.length; i++)
                fewer[i] = annotations[i * 2];
            annotations = fewer;
        }
    }

    public JCValueLabel[] getAnnotations() { return annotations; }

    /** The values grid lines are drawn at (every gridSpacing from min), or null with no grid. */
    public double[] getGridLineList()
    {
        if (!gridVisible || gridSpacing <= 0)
            return null;
        int n = (int) Math.floor((max.value - min.value) / gridSpacing) + 1;
        if (n <= 0 || n > 1000)
            return null;
        double[] list = new double[n];
        for (int i = 0; i < n; i++)
            list[i] = min.value + i * gridSpacing;
        return list;
    }

    /** The value on the other axis where this axis is drawn. */
    public double getRealPlacementLocation()
    {
        return placementAxis != null && !placementIsDefault ? placementLocation
            : placementAxis != null ? placementAxis.getMin() : placementLocation;
    }

    /** Pixel of the value within the axis area; the back plane (front false) is moved by the chart depth. */
    public int toPixel(double value, boolean front)
    {
        int p = vertical ? toPixel(value, top, height) : toPixel(value, left, width);
        if (!front && parentChart != null)
            p += vertical ? -parentChart.getChartArea().getDeltaY() : parentChart.getChartArea().getDeltaX();
        return p;
    }

    /** Pixel position of the value along a length of pixels starting at start. */
    public int toPixel(double value, int start, int length)
    {
        // This fraction is always linear, even when setLogarithmic(true) is set, unlike JClass
        // Chart, whose logarithmic axes place values by their logarithm.
        double t = max.value == min.value ? 0 : (value - min.value) / (max.value - min.value);
        if (vertical != reversed)
            t = 1 - t;
        return start + (int) Math.round(t * length);
    }

    public void setChanged(boolean changed, int what)
    {
        if (parentChart != null)
            parentChart.setChanged(changed, what);
    }
}
