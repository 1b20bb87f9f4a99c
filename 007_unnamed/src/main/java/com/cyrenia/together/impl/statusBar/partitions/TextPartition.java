package com.cyrenia.together.impl.statusBar.partitions;

import javax.swing.BorderFactory;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A partition showing its value as text after an optional label; a width in characters of 0
 * lets the column take the free room of the status bar.
 */
public class TextPartition extends AbstractPartition {
    public String myLabel = "";
    public int myWidth = 0;
    public TableColumn myTableColumn;

    public TextPartition(String id) {
        super(id, "text");
    }

    public TableColumn getTableColumn() {
        if (myTableColumn == null) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setBorder(BorderFactory.createLoweredBevelBorder());
            myTableColumn = new TableColumn();
            myTableColumn.setHeaderRenderer(renderer);
            myTableColumn.setHeaderValue(getText());
            if (myWidth > 0) {
                int w = renderer.getFontMetrics(renderer.getFont()).charWidth('0') * (myLabel.length() + myWidth) + 6;
                myTableColumn.setPreferredWidth(w);
                myTableColumn.setMinWidth(w);
                myTableColumn.setMaxWidth(w);
            } else {
                myTableColumn.setPreferredWidth(400);
            }
        }
        return myTableColumn;
    }

    /** The label followed by the value. */
    public String getText() {
        return myLabel + (getValue() == null ? "" : getValue().toString());
    }

    public void setValue(Object obj) {
        super.setValue(obj);
        if (myTableColumn != null)
            myTableColumn.setHeaderValue(getText());
    }
}
