/*
 * Reuses the property table from PropertyTableComponentUI but shows it as plain name/value lines.
 * setupTable keeps the columns fixed, drops the grid and row selection, and puts in renderers
 * without borders. getUIComponent returns the table itself, not the wrapping panel. The superclass
 * constructor calls the overridden setupTable before this class's fields are set, so this
 * constructor applies the name alignment again afterwards.
 */
package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/** Shows a property set as plain lines of name/value pairs: no grid,
 no column margin and no row selection. The UI component is the table
 itself, without a scroll pane.
 */

public class PropertyLineSetComponentUI extends PropertyTableComponentUI
{
    public PropertyLineSetComponentUI(IdeInspectorPropertySetComponent inspectorPropertySetComponent)
    {
        // -1 tells the base setupTable to leave the first column's width unchanged; names default
        // to left alignment.
        this(inspectorPropertySetComponent, -1, true, true);

        return;
    }

    public PropertyLineSetComponentUI(IdeInspectorPropertySetComponent inspectorPropertySetComponent,
                                      int firstColumnWidth)
    {
        this(inspectorPropertySetComponent, firstColumnWidth, true, true);

        return;
    }

    public PropertyLineSetComponentUI(IdeInspectorPropertySetComponent inspectorPropertySetComponent,
                                      int firstColumnWidth,
                                      boolean namesOnTheLeft,
                                      boolean namesAlignmentLeft)
    {
        super(inspectorPropertySetComponent, firstColumnWidth);

        // setupTable has already run from the superclass constructor and read myNamesAlignmentLeft
        // as false, giving right alignment; the statement after these assignments applies the
        // alignment again from the stored flag.
        myNamesOnTheLeft = namesOnTheLeft;
        myNamesAlignmentLeft = namesAlignmentLeft;
        ((PropertyNameRenderer) getTable().getColumnModel().getColumn(0).getCellRenderer())
            .setHorizontalAlignment(myNamesAlignmentLeft ? SwingConstants.LEFT : SwingConstants.RIGHT);

        return;
    }// PropertyLineSetComponentUI()


    public Component getUIComponent()
    {
        // Gives the bare table instead of the superclass panel's scroll pane; with no enclosing
        // scroll pane, JTable shows no column header.
        return getTable();
    } // getUIComponent


    protected void setupTable(JTable table)
    {
        super.setupTable(table);

        // Keeps the columns from PropertyColumnModel; otherwise a structure change in the model
        // would rebuild the columns from the model and drop the renderers set below.
        table.setAutoCreateColumnsFromModel(false);

        // Draws neither a selection nor a focus border, in line with row selection being turned
        // off below.
        PropertyNameRenderer p = new PropertyNameRenderer(false, false);
        p.setHorizontalAlignment(myNamesAlignmentLeft ? SwingConstants.LEFT : SwingConstants.RIGHT);
        table.getColumnModel().getColumn(0).setCellRenderer(p);

        table.getColumnModel().getColumn(1).setCellRenderer(new PropertyValueRenderer(true, false));

        table.setOpaque(false);

        table.setShowGrid(false);
        table.getColumnModel().setColumnMargin(0);
        // With the grid and column margin off, a 5-pixel gap on each axis separates the name/value
        // pairs.
        table.setIntercellSpacing(new Dimension(5,5));
        table.setRowSelectionAllowed(false);

        return;
    }


    private boolean myNamesOnTheLeft, myNamesAlignmentLeft;

} // PropertyLineSetComponentUI
