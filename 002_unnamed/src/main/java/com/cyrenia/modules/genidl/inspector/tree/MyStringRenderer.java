package com.cyrenia.modules.genidl.inspector.tree;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.renderers.JCLabelCellRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

import unnamed.ValueCell;
import unnamed.TreeColors;

/*
 * Value renderer for tree cells
 */
public class MyStringRenderer extends JCLabelCellRenderer implements JCComponentCellRenderer {
  
  /**
   * The cell value is unwrapped so that the base label renderer draws the plain value. Any value
   * that is not a ValueCell throws ClassCastException.
   */
  public Component getRendererComponent(JCCellInfo cellInfo, Object value, boolean selected) {
    // 'value' actually holds a ValueCell object
    ValueCell tcv = (ValueCell) value;
    JCLabelCellRenderer renderer = (JCLabelCellRenderer) super.getRendererComponent(cellInfo, tcv.getValue(), selected);
    JLabel label = (JLabel)renderer;
    // Left alignment is set on every call because the renderer component is reused for all cells.
    label.setHorizontalAlignment(JLabel.LEFT);
    // the background color depends on the cell value and the selection state
    ((JComponent) renderer).setBackground(TreeColors.backgroundFor(tcv.isSelected(), selected));
    return renderer;
  }
}
