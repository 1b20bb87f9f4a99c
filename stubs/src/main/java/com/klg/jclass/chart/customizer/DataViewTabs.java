// Stand-in: replaces JClass Chart's tabbed data view page (com.klg.jclass.chart.customizer.DataViewTabs), not served by any registry.
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A page of tabs, one sub-page per row of getPages() ({tab title, page name}), all editing
 * the same ChartDataView; a page that cannot be made shows as a DefaultPropertyPage.
 */
public class DataViewTabs extends JPropertyPage implements ChangeListener
{
    protected ChartDataView view = null;
    protected JTabbedPane tabManager = null;

    /** The chart-type pages: bar types, pie, area radar, hi-lo, hi-lo-open-close and candle. */
    protected String[][] typeSpecificPages = {
        { JCChartEnumMappings.chartType_strings[JCChart.BAR], "BarChartPage" },
        { JCChartEnumMappings.chartType_strings[JCChart.PIE], "PieChartPage" },
        { JCChartEnumMappings.chartType_strings[JCChart.AREA_RADAR], "AreaRadarChartPage" },
        { JCChartEnumMappings.chartType_strings[JCChart.HILO], "HiloChartPage" },
        { JCChartEnumMappings.chartType_strings[JCChart.CANDLE], "CandleChartPage" },
    };

    public String[][] getPages()
    {
        return typeSpecificPages;
    }

    public void init()
    {
        super.init();
        setLayout(new BorderLayout());
        tabManager = new JTabbedPane();
        String[][] pages = getPages();
        for (int i = 0; i < pages.length; i++) {
            JPropertyPage page;
            try {
                page = (JPropertyPage) Class.forName(CUSTOM_PACKAGE + "." + pages[i][1]).newInstance();
                page.init();
            } catch (Exception e) {
                page = new DefaultPropertyPage();
                page.init();
                page.setObject(pages[i][1]);
            }
            tabManager.addTab(pages[i][0], page);
        }
        tabManager.addChangeListener(this);
        add(tabManager, BorderLayout.CENTER);
    }

    public Object getObject()
    {
        return view;
    }

    /** Takes a ChartDataView, or the first view of a JCChart, and shows it on the current tab. */
    public void setObject(Object v)
    {
        if (v instanceof JCChart)
            view = ((JCChart) v).getDataView(0);
        else if (v instanceof ChartDataView)
            view = (ChartDataView) v;
        showView();
    }

    public void stateChanged(ChangeEvent e)
    {
        showView();
    }

    private void showView()
    {
        if (view != null && tabManager != null && tabManager.getSelectedComponent() instanceof JPropertyPage
            && !(tabManager.getSelectedComponent() instanceof DefaultPropertyPage))
            ((JPropertyPage) tabManager.getSelectedComponent()).setObject(view);
    }
}
