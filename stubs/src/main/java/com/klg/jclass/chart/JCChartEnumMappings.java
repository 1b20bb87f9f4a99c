// Stand-in: replaces JClass Chart's enumeration name tables (com.klg.jclass.chart.JCChartEnumMappings), not served by any registry.
package com.klg.jclass.chart;

import java.awt.Event;

/**
 * Names and values of the chart's enumerated properties, index for index, as the customizer
 * pages and the property load/save classes show and read them.
 */
public class JCChartEnumMappings
{
    public static final String[] chartType_strings = {
        "Plot", "Scatter Plot", "Area", "Stacking Area", "Polar", "HiLo", "Radar",
        "Area Radar", "HiLo Open Close", "Bar", "Stacking Bar", "Pie", "Candle" };
    public static final int[] chartType_values = {
        JCChart.PLOT, JCChart.SCATTER_PLOT, JCChart.AREA, JCChart.STACKING_AREA, JCChart.POLAR,
        JCChart.HILO, JCChart.RADAR, JCChart.AREA_RADAR, JCChart.HILO_OPEN_CLOSE, JCChart.BAR,
        JCChart.STACKING_BAR, JCChart.PIE, JCChart.CANDLE };

    public static final String[] anchor_strings = {
        "North", "South", "East", "West", "NorthEast", "NorthWest", "SouthEast", "SouthWest", "Center" };
    public static final int[] anchor_values = {
        JCLegend.NORTH, JCLegend.SOUTH, JCLegend.EAST, JCLegend.WEST, JCLegend.NORTHEAST,
        JCLegend.NORTHWEST, JCLegend.SOUTHEAST, JCLegend.SOUTHWEST, JCLegend.CENTER };

    public static final String[] placement_strings = anchor_strings;
    public static final int[] placement_values = anchor_values;

    public static final String[] chartLabelAnchor_strings = anchor_strings;
    public static final int[] chartLabelAnchor_values = anchor_values;

    public static final String[] originPlacement_strings = { "Automatic", "Zero", "Min", "Max", "Origin" };
    public static final int[] originPlacement_values = {
        JCAxis.AUTOMATIC, JCAxis.ZERO, JCAxis.MIN, JCAxis.MAX, JCAxis.ORIGIN };

    public static final String[] annotationMethod_strings = { "Value", "Value Labels", "Point Labels", "Time Labels" };
    public static final int[] annotationMethod_values = {
        JCAxis.VALUE, JCAxis.VALUE_LABELS, JCAxis.POINT_LABELS, JCAxis.TIME_LABELS };

    public static final String[] annRotation_strings = { "None", "90", "180", "270" };
    public static final int[] annRotation_values = {
        JCAxis.ROTATE_NONE, JCAxis.ROTATE_90, JCAxis.ROTATE_180, JCAxis.ROTATE_270 };

    public static final String[] timeUnit_strings = { "Seconds", "Minutes", "Hours", "Days", "Weeks", "Months", "Years" };
    public static final int[] timeUnit_values = {
        JCAxis.SECONDS, JCAxis.MINUTES, JCAxis.HOURS, JCAxis.DAYS, JCAxis.WEEKS, JCAxis.MONTHS, JCAxis.YEARS };

    public static final String[] fillPattern_strings = {
        "None", "Solid", "25 Percent", "50 Percent", "75 Percent", "Horizontal Stripe",
        "Vertical Stripe", "Diagonal Hatched", "Cross Hatched" };
    public static final int[] fillPattern_values = {
        JCFillStyle.NONE, JCFillStyle.SOLID, JCFillStyle.PER_25, JCFillStyle.PER_50, JCFillStyle.PER_75,
        JCFillStyle.HORIZ_STRIPE, JCFillStyle.VERT_STRIPE, JCFillStyle.DIAG_HATCHED, JCFillStyle.CROSS_HATCHED };

    public static final String[] shape_strings = {
        "None", "Dot", "Box", "Triangle", "Diamond", "Star", "Vertical Line", "Horizontal Line",
        "Cross", "Circle", "Square" };
    public static final int[] shape_values = {
        JCChartStyle.NONE, JCChartStyle.DOT, JCChartStyle.BOX, JCChartStyle.TRIANGLE,
        JCChartStyle.DIAMOND, JCChartStyle.STAR, JCChartStyle.VERT_LINE, JCChartStyle.HORIZ_LINE,
        JCChartStyle.CROSS, JCChartStyle.CIRCLE, JCChartStyle.SQUARE };

    public static final String[] thresholdMethod_strings = { "Slice Cutoff", "Pie Percentile" };
    public static final int[] thresholdMethod_values = { 0, 1 };

    public static final String[] sortOrder_strings = { "Data Order", "Ascending Order", "Descending Order" };
    public static final int[] sortOrder_values = { 0, 1, 2 };

    public static final String[] trigger_strings = {
        "None", "Rotate", "Depth", "Zoom", "Translate", "Pick", "Edit", "Custom" };
    public static final int[] trigger_values = {
        EventTrigger.NONE, EventTrigger.ROTATE, EventTrigger.DEPTH, EventTrigger.ZOOM,
        EventTrigger.TRANSLATE, EventTrigger.PICK, EventTrigger.EDIT, EventTrigger.CUSTOM };

    public static final String[] eventMod_strings = {
        "None", "Shift", "Control", "Meta", "Alt", "Shift+Control" };
    public static final int[] eventMod_values = {
        0, Event.SHIFT_MASK, Event.CTRL_MASK, Event.META_MASK, Event.ALT_MASK,
        Event.SHIFT_MASK | Event.CTRL_MASK };
}
