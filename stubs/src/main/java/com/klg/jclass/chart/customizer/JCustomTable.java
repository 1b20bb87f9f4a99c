// Stand-in: replaces JClass Chart's customizer table (com.klg.jclass.chart.customizer.JCustomTable), not served by any registry.
package com.klg.jclass.chart.customizer;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A table for customizer pages that comes in its own scroll pane.
 */
public class JCustomTable extends JTable
{
    /** The table in a scroll pane, with its header. */
    public JComponent createTablePanel()
    {
        JScrollPane pane = new JScrollPane(this);
        pane.setPreferredSize(new java.awt.Dimension(300, getRowHeight() * (getRowCount() + 2)));
        return pane;
    }
}
