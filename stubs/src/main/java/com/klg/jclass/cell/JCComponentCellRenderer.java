/*
 * Stand-in for com.klg.jclass.cell.JCComponentCellRenderer of the JClass library (third-party
 * code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.awt.Component;

/**
 * A cell renderer that returns a component set up to show the value; the caller paints it.
 */
public interface JCComponentCellRenderer extends JCCellRenderer {

    Component getRendererComponent(JCCellInfo cellInfo, Object value, boolean selected);
}
