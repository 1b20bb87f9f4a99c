package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/** The default cell renderer for the name colum in the inspector.

 Shows the property's display name with its short description as tool
 tip, and an icon that marks a multi-value property.

 */

public class PropertyNameRenderer extends DefaultTableCellRenderer
{
    PropertyNameRenderer()
    {
        this(false, true);

        return;
    }

    PropertyNameRenderer(boolean enableSelectionBorder, boolean enableFocusBorder)
    {
        super();

        myEnableSelectionBorder = enableSelectionBorder;
        myEnableFocusBorder = enableFocusBorder;

        setBackground(UIManager.getColor("control"));

        return;
    } // PropertyNameRenderer()


    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        // The table model must be a PropertyTableModel, and row must be within its properties
        // array; otherwise the cast or the index throws.
        PropertyTableModel m = (PropertyTableModel)table.getModel();
        IdeInspectorProperty[] props = m.getPropertySetProperties();
        IdeInspectorProperty p = props[row];

        setToolTipText(p.getShortDescription());


        // The name label on the left, an optional multi-value icon on the right.
        //
        JPanel panel = new JPanel();
        // A new panel is built on every call, so the renderer label is reparented into the latest
        // panel each time.
        panel.setLayout(new GridBagLayout());

        //gridbagconstraints -- create: gridx, gridy, gridwidth, gridheight,
        //                       weightx, weighty, anchor, fill, insets, ipadx, ipady
        panel.add(super.getTableCellRendererComponent(table, value,
                    (myEnableSelectionBorder? isSelected : false),
                    (myEnableFocusBorder ? hasFocus : false), row, column),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 0, 0), 0, 0));

        // multi-value property: add the icon
        //
        if (p.getValue( "value") == Boolean.TRUE)
        {
            // The icon is loaded once per renderer on first need; the label is then shared by
            // every row that shows it.
            if(myMultiValueIcon == null)
            {
                myMultiValueIcon = IdeResourceManagerAccess.getResourceManager().
                    getIcon(MULTI_ICON_NAME);

                myMultiValueIconLabel = new JLabel(myMultiValueIcon);
            }
            panel.add(myMultiValueIconLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        }


        return panel;
    } // getTableCellRendererComponent


    private boolean myEnableSelectionBorder, myEnableFocusBorder;

//
//  Icon items
//
    private static final String MULTI_ICON_NAME = "/Inspector/i-multipleproperties.gif";

    private Icon myMultiValueIcon;
    private JLabel myMultiValueIconLabel;

} // PropertyNameRenderer
