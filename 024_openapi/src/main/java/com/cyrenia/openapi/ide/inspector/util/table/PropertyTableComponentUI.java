package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Builds up a property table for an inspector property set component.
 *
 * If you have a PropertySet and you need to make a pane full of properties,
 * this is the convenience class to help you out.
 *
 * The UIComponent for this class is this panel with the table in a scroll pane.
 *
 */

public class PropertyTableComponentUI extends JPanel implements UIComponentService
{
    public PropertyTableComponentUI(IdeInspectorPropertySetComponent inspectorPropertySetComponent)
    {
        // -1 means the first column width is computed from the rendered names when
        // adjustColumnWidth is called.
        this(inspectorPropertySetComponent, -1);

        return;
    } // PropertyTableComponentUI()


    public PropertyTableComponentUI(IdeInspectorPropertySetComponent inspectorPropertySetComponent,
                                    int firstColumnWidth)
    {
        super(new BorderLayout());

        myTableModel = new PropertyTableModel(inspectorPropertySetComponent);
        myFirstColumnWidth = firstColumnWidth;

        myColumnModel  = createColumnModel();

        // The table is created before the renderers and setup, since both act on myTable.
        myTable = new InspectorTable(myTableModel, myColumnModel);

        // Renderers are installed before setupTable so a subclass override can replace them.
        createDefaultRenderers();
        setupTable(myTable);

        return;
    } // PropertyTableComponentUI()


    private void adjustColumnWidth(int width)
    {
        // Example: names rendered 80, 132 and 95 pixels wide give 132. Min, preferred and max are
        // all set, so the column cannot be resized.
        int w = (width == -1 ? calculateColumnWidth(myTable, 0) : width);

        TableColumn col = myTable.getColumnModel().getColumn(0);

        col.setPreferredWidth(w);
        col.setMinWidth(w);
        col.setMaxWidth(w);

        return;
    }// adjustColumnWidth


    private int calculateColumnWidth(JTable table, int column)
    {
        int width = 0;

        // An empty table gives width 0, which would collapse the column.
        for(int row=0; row < table.getRowCount(); row++)
        {
            Object value = table.getValueAt(row, column);

            TableCellRenderer renderer = table.getCellRenderer(row, column);

            Component c = renderer.getTableCellRendererComponent(table, value,
                false, false, row, column);

            width = Math.max(c.getPreferredSize().width, width);
        }

        return width;
    }//calculateColumnWidth


    public void cancelCellEditing ()
    {
        // Editing is only ended while the table is visible; a hidden table keeps its editor open.
        if(myTable.isEditing() && (myTable.isVisible()))
        {
            myTable.getCellEditor().cancelCellEditing();
        }

        return;
    } // cancelCellEditing


    /** Creates the column model for the inspector.
     */

    protected TableColumnModel createColumnModel()
    {
        return new PropertyColumnModel();
    } // createColumnModel


    /** Creates the default renderers for this inspector.

     Boolean values are shown as check boxes, numbers with a plain
     cell renderer.
    */

    protected void createDefaultRenderers()
    {
        myTable.setDefaultRenderer(Boolean.class, BooleanRenderer.LEFT_ALIGNED);
        myTable.setDefaultRenderer(Boolean.TYPE,  BooleanRenderer.LEFT_ALIGNED);
        myTable.setDefaultRenderer(Number.class,  new DefaultTableCellRenderer());

        return;
    }// createDefaultRenderers


    public JTable getTable()
    {
        return myTable;
    } // getTable


    public Component getUIComponent()
    {
        // The scroll pane is added only once, so repeated calls do not stack scroll panes in the
        // panel.
        if (myFirstTimeFlag)
        {
            add(new JScrollPane(myTable), BorderLayout.CENTER); // jtable needs to go in scrollpane

            myFirstTimeFlag = false;
        }

        return this;
    } // getUIComponent


    /** Set the look and feel of all inspector controls
    */

    protected void setupTable(JTable table)
    {
        table.getTableHeader().setReorderingAllowed(false);
        // Fixed 23 pixel rows; components taller than that are clipped.
        table.setRowHeight(23);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(360,300));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        table.setColumnSelectionAllowed(false);


        // Unlike adjustColumnWidth, no minimum is set here, so the column can still shrink below
        // the given width.
        if (myFirstColumnWidth != -1)
        {
            // setupTable runs from the constructor, so a subclass field set after super() is not
            // yet assigned when an override reads it.
            myTable.getColumnModel().getColumn(0).setPreferredWidth(myFirstColumnWidth);
            myTable.getColumnModel().getColumn(0).setMaxWidth(myFirstColumnWidth);
        }

        return;
    } // setupTable


    public void stopCellEditing()
    {
        if(myTable.isEditing() && (myTable.isVisible()))
        {
            myTable.getCellEditor().stopCellEditing();
        }

        return;
    } // stopCellEditing


//
// slots
//
    private JTable myTable;
    private PropertyTableModel myTableModel;
    private TableColumnModel myColumnModel;
    private boolean myFirstTimeFlag = true;
    private int myFirstColumnWidth;

} // PropertyTableComponentUI
