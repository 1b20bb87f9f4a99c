/*
 * Stand-in for com.klg.jclass.cell.renderers.JCLabelCellRenderer of the JClass library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell.renderers;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label that shows a cell value (its text, or the icon itself) in the cell's colors and font.
 */
public class JCLabelCellRenderer extends JLabel implements JCComponentCellRenderer {

    public JCLabelCellRenderer() {
        setOpaque(true);
    }

    public Component getRendererComponent(JCCellInfo cellInfo, Object value, boolean selected) {
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        } else {
            setIcon(null);
            setText(value == null ? "" : value.toString());
        }
        if (cellInfo.getFont() != null) {
            setFont(cellInfo.getFont());
        }
        setHorizontalAlignment(cellInfo.getHorizontalAlignment());
        setBackground(selected ? cellInfo.getSelectedBackground() : cellInfo.getBackground());
        setForeground(selected ? cellInfo.getSelectedForeground() : cellInfo.getForeground());
        return this;
    }
}
