/*
 * Draws a string cell as a left-aligned label. It unwraps the cell data to get the text and tints
 * the background by row kind.
 */
package com.cyrenia.modules.sequence.generateSequenceDiagram.ui.treeTable;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.renderers.JCLabelCellRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class GsdStringRenderer
  extends JCLabelCellRenderer
  implements JCComponentCellRenderer {

  public Component getRendererComponent(JCCellInfo cellInfo, Object value, boolean selected) {
    // Values arrive as GsdTreeCellData. The inner value is what the label shows, and the wrapper
    // is kept for its class flag.
    GsdTreeCellData treeCellData = (GsdTreeCellData) value;
    value = treeCellData.getValue();
    JCLabelCellRenderer component = (JCLabelCellRenderer) super.getRendererComponent(
        cellInfo,
        value,
        selected);
    ((JLabel) component).setHorizontalAlignment(JLabel.LEFT);
    ((JComponent) component).setBackground(GsdTreeTable.getBackground(treeCellData.isClass(), selected));
    return component;
  }

}
