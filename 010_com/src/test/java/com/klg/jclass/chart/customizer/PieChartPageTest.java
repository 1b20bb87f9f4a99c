/*
 * Sets a threshold method and a sort order on the pie format of the chart's first data view, hands
 * the chart to the page, and checks the text its spin boxes show. The boxes are told apart only by
 * component order: the first shows the threshold method, the second the sort order.
 */
package com.klg.jclass.chart.customizer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCPieChartFormat;

import org.junit.Test;

/** The pie chart customizer page shows the threshold method and sort order of the chart it edits. */
public class PieChartPageTest {

    @Test
    public void showsTheChartsChoices() {
        PieChartPage page = new PieChartPage();
        page.init();
        JCChart chart = new JCChart(11);
        // The format is cast to JCPieChartFormat, so the chart built here must have a pie format
        // on data view 0.
        JCPieChartFormat format = (JCPieChartFormat) chart.getDataView(0).getChartFormat();
        format.setThresholdMethod(JCPieChartFormat.PIE_PERCENTILE);
        format.setSortOrder(JCPieChartFormat.DESCENDING_ORDER);
        page.setObject(chart);
        List boxes = new ArrayList();
        Component[] c = page.getComponents();
        for (int i = 0; i < c.length; i++)
            if (c[i] instanceof JSpinBox)
                boxes.add(c[i]);
        // The spin boxes show a display name, not the constant's value.
        assertEquals("Pie Percentile", ((JSpinBox) boxes.get(0)).getTextValue());
        assertEquals("Descending Order", ((JSpinBox) boxes.get(1)).getTextValue());
    }
}
