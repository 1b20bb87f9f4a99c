/*
 * Displays a tree view inside a table, where tree and table share one row selection, with key
 * bindings for delete, expand and collapse and a right-click menu. The constructor attaches the
 * table to the view and installs the view as renderer and pass-through editor for the tree column.
 * It also joins the selection models and registers the listeners that detachListeners later
 * removes. showPopupMenu combines the actions of the selected row's node with the view's own
 * actions. createWrappedComponent puts the table in a scroll pane, with the view's toolbar above
 * it when there is one.
 */
package unnamed;

import com.cyrenia.together.impl.debugger.core.trees.TreeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A table that shows a tree model and provides support
 * for keyboard navigation, as well as a context-sensitive popup menu.
 */
public class DebugTreeTable extends JTable
{
    /**
     * The tree view this table displays; it also serves as renderer and editor component for the
     * TreeTableModel column and supplies the actions and toolbar.
     */
    public DebugTreeTableView treeModel = null;
    /**
     * Kept in fields so that detachListeners can remove exactly these instances.
     */
    public ListSelectionListener selectionSync = null;
    public MouseAdapter mouseHandler = null;

    public DebugTreeTable(DebugTreeTableView treeModel)
    {
	ActionListener  expandCollapseHandler;

        this.treeModel = treeModel;

        // Attach the table to the tree model
        treeModel.attachTable(this);

        // Disable dragging of column headers
        getTableHeader().setReorderingAllowed(false);

        // Set background color for areas outside tree area
        setBackground(treeModel.getBackground());

        // Set up our own selection model on the tree
        treeModel.setSelectionModel(new DefaultTreeSelectionModel() {
            {
                // Runs inside the new tree selection model, so the table adopts that model's inner
                // list selection model and both components share one row selection.
                DebugTreeTable.this.setSelectionModel(listSelectionModel);
                setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
            }
        });

        // Set row height
        setRowHeight(20);
        // Keeps tree rows the same height as table rows (20 pixels) so that each tree row lines up
        // with its table row.
        treeModel.setRowHeight(getRowHeight());

        // Set up custom editors/renderers for tree column
        setDefaultRenderer(TreeTableModel.class, treeModel);
        // This editor never starts editing; it only forwards mouse events, so clicks in the tree
        // column reach the tree.
        setDefaultEditor(TreeTableModel.class, new PassThroughCellEditor());

        // Make tree selection follow the table
        selectionSync = new ListSelectionListener() {
	    private int lastRow = -1;
	    private void syncSelection()
            {
                // -1 means the table has no selection, and the tree selection is then left as it
                // is.
                int selectedRow = getSelectedRow();
                if (selectedRow == -1)
                    return;

                int[] selectedRows = treeModel.getSelectionRows();
                // The tree is updated only when its first selected row differs from the table's,
                // so a selection that already matches is not set again.
                if (selectedRows == null || selectedRows.length == 0 ||
                    selectedRows[0] != selectedRow)
                {
                    treeModel.setSelectionRow(selectedRow);
                }
            }

            public void valueChanged(ListSelectionEvent e)
            {
                syncSelection();
            }
        };
        getSelectionModel().addListSelectionListener(selectionSync);

        // Disallow selection of multiple rows
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Set up double-click handler
        mouseHandler = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click goes to onDoubleClick, which does nothing here; any other click
                // may still open the popup.
                if (e.getClickCount() == 2)
                    onDoubleClick(e);
                else
                    showPopupMenu(e);
            }

            // Press, release and click are all checked because showPopupMenu acts only on the
            // event whose isPopupTrigger is true, and which event that is depends on the platform.
            public void mousePressed(MouseEvent e) {
                showPopupMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenu(e);
            }
        };

        addMouseListener(mouseHandler);
        // The header shares the handler; because rowAtPoint is used only for the table itself,
        // header clicks offer only the view actions.
        getTableHeader().addMouseListener(mouseHandler);

        // Add key mapping to delete actions
        registerKeyboardAction(treeModel.getRemoveAction(),
                               KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                               JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        expandCollapseHandler = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int selRow = getSelectedRow();
                    // Expands only a selected row that is not already expanded, then selects that
                    // row in the tree again.
                    if (selRow != -1 && !treeModel.isExpanded(selRow)) {
                        treeModel.expandRow(selRow);
			treeModel.setSelectionRow(selRow);
                    }
                }
            };
        ActionListener CollCol = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int selRow = getSelectedRow();
                    // Same as the expand handler, but collapses the selected row.
                    if (selRow != -1 && !treeModel.isCollapsed(selRow)) {
                        treeModel.collapseRow(selRow);
			treeModel.setSelectionRow(selRow);
                    }
                }
            };
        registerKeyboardAction(expandCollapseHandler,
                               KeyStroke.getKeyStroke('+'),
                               JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyboardAction(CollCol,
                               KeyStroke.getKeyStroke('-'),
                               JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * The returned wrapper, not the table, is what goes into a layout. It also gets the popup
     * handler, so clicks outside the rows can open the view actions. detachListeners reaches the
     * wrapper by walking the table's parents.
     */
    public Component createWrappedComponent()
    {
        Component component;
        // Without a view there is no toolbar, and the table is simply wrapped in a scroll pane.
        ActionPopupMenu toolBar = (treeModel == null) ? null : treeModel.getToolBar();
        Component leftFooter = null;

        // Build wrapping layout
        if (toolBar == null) {
            component = new JScrollPane(this);
        }
        else {
            component = new JPanel(new BorderLayout());
            leftFooter = new JScrollPane(this);

            // Build header
            Container header = new JPanel(new BorderLayout(8, 8));
            header.add(toolBar, BorderLayout.WEST);

            // Add components
            ((JPanel)component).add(header, BorderLayout.NORTH);
            ((JPanel)component).add(leftFooter);
        }

        // Hook up popup handler to component so that a popup can be shown
        // when the user clicks somewhere else on the component
        component.addMouseListener(mouseHandler);

        return component;
    }

    public int getEditingRow()
    {
        // Reports no editing row while the tree column is the editing column, otherwise the real
        // one.
        return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
    }

    public void onDoubleClick(MouseEvent e)
    {

    }

    public void showPopupMenu(MouseEvent e)
    {
        // Acts only on the platform's popup trigger and only when there is a view to ask for
        // actions.
        if (!e.isPopupTrigger() || treeModel == null) return;

        CommandActionGroup rowActions = null;
        int          row = -1;
        Point        p = new Point(e.getX(), e.getY());
        boolean      isSelected = false;

        Component comp = e.getComponent();
        // Row actions are possible only when the click lands on the table itself; clicks on the
        // header or the wrapper leave row at -1.
        if (comp instanceof DebugTreeTable)
            row = rowAtPoint(p);
        if (row != -1)
            isSelected = isRowSelected(row);
        CommandActionGroup viewActions = treeModel.getViewActions();

        // A row's own actions are offered only when the clicked row is the selected one, and only
        // if its node is a DebugTreeNode.
        if (row != -1 && isSelected) {
            TreePath tp = treeModel.getPathForRow(row);
            Object node = (tp == null) ? null : tp.getLastPathComponent();
            if (node instanceof DebugTreeNode) {
                rowActions = ((DebugTreeNode)node).buildPopupActions(treeModel.getDebuggerManager(), treeModel);
            }
        }

        // When each list is absent or empty, the event is consumed and no menu appears.
        if ((viewActions == null || viewActions.getActionCount() == 0) &&
            (rowActions == null || rowActions.getActionCount() == 0))
        {
            e.consume();
            return;
        }

        // Empty groups become null here so that they add nothing to the merged group.
        if (viewActions != null && viewActions.getActionCount() == 0)
            viewActions = null;
        if (rowActions != null && rowActions.getActionCount() == 0)
            rowActions = null;

        // Row actions come first in the menu, then the view actions.
        CommandActionGroup actionGroup = new CommandActionGroup();
        if (rowActions != null)
            actionGroup.addActions(rowActions);
        if (viewActions != null)
            actionGroup.addActions(viewActions);

        Component invoker = (Component)e.getSource();
        TabPopupMenu menu = new TabPopupMenu(DebuggerEnvironment.getInstance(), actionGroup);

        // The menu is shown once so that it has a size, then moved if it would spill past the
        // component's right or bottom edge.
        menu.show(invoker, e.getX(), e.getY());

        int xPos = e.getX();
        int yPos = e.getY();
        boolean reshow = false;

        // Example: component 300 wide, menu 120 wide, click at x 250; 250+120 = 370 > 300, so the
        // menu moves to x 180 and ends at the right edge.
        if (e.getX() + menu.getWidth() > e.getComponent().getWidth()) {
            xPos = e.getComponent().getWidth() - menu.getWidth();
            reshow = true;
        }

        if (e.getY() + menu.getHeight() > e.getComponent().getHeight()) {
            yPos = e.getComponent().getHeight() - menu.getHeight();
            reshow = true;
        }

        if (reshow)
            menu.show(invoker, xPos, yPos);

        // Consumed so that no other listener handles this popup trigger.
        e.consume();
    }

    public void detachListeners()
    {
	getSelectionModel().removeListSelectionListener(selectionSync);
	selectionSync = null;
	removeMouseListener(mouseHandler);
	getTableHeader().removeMouseListener(mouseHandler);
	// Walks up every ancestor, which covers the wrapper from createWrappedComponent, since the
	// table sits inside it.
	for (Component jsp = getParent(); jsp != null; jsp = jsp.getParent()) {
	    jsp.removeMouseListener(mouseHandler);
	}
	mouseHandler = null;
    }
    /** The table selects the row the tree has selected and shows it. */
    public void updateSelection()
    {
        int[] rows = treeModel.getSelectionRows();
        // Does nothing when the tree has no selection or its selected row lies beyond the table's
        // row count.
        if (rows != null && rows.length > 0 && rows[0] < getRowCount()) {
            setRowSelectionInterval(rows[0], rows[0]);
            scrollToSelectedRow();
        }
    }

    /**
     * Scrolls the selected row into view.
     */
    public void refresh()
    {
        scrollToSelectedRow();
    }

    /**
     * Scrolls the selected row, if any, into view.
     */
    public void scrollToSelectedRow()
    {
        int row = getSelectedRow();

        if (row != -1) {
            int rowHeight = getRowHeight();

            // Scrolls to the selected row's cell in column 0, without spacing.
            scrollRectToVisible(getCellRect(row, 0, false));
        }
    }

    private class PassThroughCellEditor extends BaseCellEditor implements TableCellEditor
    {
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // The tree itself is returned as the editor component.
            return treeModel;
        }

        public boolean isCellEditable(EventObject e)
        {
            // Forward mouse events to the tree
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent)e;
                // The copy keeps the table event's ID, time, modifiers, coordinates, click count
                // and popup flag, only retargeted to the tree.
                MouseEvent treeEvent = new MouseEvent(treeModel,
                                                      me.getID(),
                                                      me.getWhen(),
                                                      me.getModifiers(),
                                                      me.getX(),
                                                      me.getY(),
                                                      me.getClickCount(),
						      me.isPopupTrigger());
                treeModel.dispatchEvent(treeEvent);
            }
            // Always false, so the table never enters edit mode for this column.
            return false;
        }
    }
}
