package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/** <b>JPanel</b> based Table Cell Renderer for Boolean Values. <br><br>

 The check box is placed in a panel whose background is either white or
 the "control" color, so that the cell matches the look of the panel it
 is shown on.

 */

public class BooleanRenderer extends JCheckBox implements TableCellRenderer {
    public BooleanRenderer() {
        this(SwingConstants.LEFT, false);

        return ;
    }

    public BooleanRenderer(int alignmentConstant, boolean backgroundIsWhite) {
        super();

        setOpaque(true);
        setHorizontalAlignment(alignmentConstant);

        // The check box paints its own background, so it is given the same color as the panel
        // around it; otherwise its area would show a different shade inside the cell.
        setBackground((backgroundIsWhite
            ? Color.white
            : UIManager.getColor("control")
            )
        );

        myPanel.setBackground((backgroundIsWhite
            ? Color.white
            : UIManager.getColor("control")
            )
        );

        myPanel.setLayout(new GridBagLayout());
        // The check box fills the whole panel apart from 5 pixels left and right, so the
        // horizontal alignment passed in decides where the box sits within the cell.
        myPanel.add(this,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 5), 0, 0));

        return ;
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {

        // A null property leaves the enabled state from the previous cell painted with this shared
        // instance.
        IdeInspectorProperty ideInspectorProperty = PropertyTableModel.extractIdeInspectorPropertyFromModel(
            table.getModel(), row, column
        );

        if (ideInspectorProperty != null) {
            setEnabled(ideInspectorProperty.isWritable());
        }


        // A null value shows as unchecked; any non-null value must be a Boolean or the cast
        // throws.
        setSelected((value != null) && ((Boolean)value).booleanValue());

        // Keep the border on the panel display the selection state of the cell
        // that spawned this background panel.
        //
        ((JComponent)myPanel).setBorder(isSelected
            ? BorderFactory.createLineBorder(table.getSelectionBackground())
            : BorderFactory.createEmptyBorder(1, 1, 1, 1)
        );


        // The panel, not the check box, is returned, so the border and background set here are
        // what the table paints.
        return myPanel;
    }

    private JPanel myPanel = new JPanel();

    /**
     * These two instances are shared by every table that uses them, so per-cell state is reset on
     * each call only where the code sets it.
     */
    public static final BooleanRenderer LEFT_ALIGNED = new BooleanRenderer();
    public static final BooleanRenderer CENTER_ALIGNED = new BooleanRenderer(SwingConstants.CENTER, true);
}
