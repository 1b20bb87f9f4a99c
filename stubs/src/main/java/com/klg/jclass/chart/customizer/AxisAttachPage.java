// Stand-in: replaces JClass Chart's axis attach page (com.klg.jclass.chart.customizer.AxisAttachPage), not served by any registry.
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Page that attaches an axis to the first data view of a chart, as its X or its Y axis.
 */
public class AxisAttachPage extends JPropertyPage
{
    private JComboBox which = new JComboBox(new String[] { "X", "Y" });
    private Object model = null;
    private JCAxis axis = null;

    public void init()
    {
        super.init();
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key291") + ":"));
        add(which);
    }

    public void setModel(Object model)
    {
        this.model = model;
    }

    public Object getObject()
    {
        return axis;
    }

    public void setObject(Object obj)
    {
        if (obj instanceof JCAxis) {
            axis = (JCAxis) obj;
            which.setSelectedIndex(axis.isVertical() ? 1 : 0);
        }
    }

    /** Attaches the axis to the model chart; returns it, or null with no chart or axis. */
    public JCAxis attachAxis()
    {
        if (!(model instanceof JCChart) || axis == null)
            return null;
        JCChart chart = (JCChart) model;
        ChartDataView view = chart.getDataView(0);
        if (which.getSelectedIndex() == 0) {
            axis.setVertical(false);
            chart.getChartArea().getXAxes().addElement(axis);
            if (view != null)
                view.setXAxis(axis);
        } else {
            axis.setVertical(true);
            chart.getChartArea().getYAxes().addElement(axis);
            if (view != null)
                view.setYAxis(axis);
        }
        axis.setParentChart(chart);
        chart.setChanged(true, 2);
        return axis;
    }
}
