/*
 * Shows a tree of UINode items as a column of a table: a JTree subclass paints and handles that
 * column, while a table model built over the same tree supplies the rows. The constructor links
 * the node model and the tree to each other and expands the root. It then registers the tree as
 * renderer and TreeTableEditor as editor for columns of the adapter class. Expanding a node asks
 * the node model to fill it, and a double click toggles a row through tasks run later on the event
 * thread. Row heights are kept equal in the table and the tree, and node listeners hear of each
 * node whose cell editor is requested.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Concrete implementation for tree-table views.
 *
 */
public class TreeTableView extends JTable implements TreeExpansionListener
{
    public DefaultTreeModel treeModel;

    /** Folding tree that supports current tree-table view. */
    public TreeTableTree tree;

    /** Underlying data model. */
    public TableModel tableModel;

    /**
     * Built from the root; it and the tree hold references to each other, and dispose sets it to
     * null.
     */
    public TreeNodeModel nodeModel;

    /** Manage mouse events */
    public MouseAdapter mouseListener;


    /**
     * Creates a new <code>TreeTableView</code> instance.
     *
     * @param root root diagram item of the tree
     * @param expandLevel initial expansion level passed to the node model
     * @param props property map the table model listens to
     * @param hostData extra data passed to {@link #createTableModel}
     *
     */
    public TreeTableView(UINode root, int expandLevel,
                         PropertyMap props, Object hostData) {

        // The tree is created on the node model and then handed back to it, so refreshRoot runs
        // only after both are linked.
        nodeModel = new TreeNodeModel(root, null, expandLevel);
        tree = new TreeTableTree(nodeModel);
        nodeModel.setTree(tree);
        nodeModel.refreshRoot();
        // The root itself is hidden, so it is expanded at once to show its children as the first
        // rows.
        tree.expandPath(new TreePath(tree.getModel().getRoot()));
        // Expansions from here on reach treeExpanded, which asks the node model to fill the
        // expanded node.
        tree.addTreeExpansionListener(this);

        // Called after the tree is fully set up, because createTableModel receives the tree;
        // subclasses may override it.
        tableModel = createTableModel(tree, props, hostData);
        this.setModel(this.tableModel);

        // Columns stay in model order, which lets getCellEditor use its view column index directly
        // on the model.
        this.getTableHeader().setReorderingAllowed(false);

        tree.setSelectionModel(new TreeSelectionHandler());
        setSelectionModel(new ColumnSelectionHandler());

        // Cells in columns of the adapter class are painted by the single tree component and given
        // to TreeTableEditor, which passes mouse events on to the tree.
        setDefaultRenderer(ClassMap.forName("com.cyrenia.component.inspector.util.nodeUI.treeTable.TreeTableModelAdapter"),
                           tree);
        setDefaultEditor(ClassMap.forName("com.cyrenia.component.inspector.util.nodeUI.treeTable.TreeTableModelAdapter"), new TreeTableEditor());

        // With no grid and zero spacing, each cell covers its full row height, so the slice of
        // tree painted into a cell is not cut off.
        this.setShowGrid(false);
        this.setIntercellSpacing(new Dimension(0, 0));
        // Goes through the override below, which also sets the tree's row height to 20, so tree
        // rows line up with table rows.
        setRowHeight(20);
        
        // The column model gets its own ColumnSelectionHandler, separate from the row selection
        // model set above.
        if (getColumnModel() != null && getColumnModel().getColumnCount() >= 1) {
            getColumnModel().setSelectionModel(new ColumnSelectionHandler());
        }

        getColumnModel().getColumn(0).setPreferredWidth(30);
        
        mouseListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                // Only double clicks or more toggle a row; single clicks do nothing here.
                if (evt.getClickCount() < 2) {
                    return;
                }

                // get from which a tree path
                TreePath mousePath = tree.getPathForLocation(evt.getX(), evt.getY());
                // A click outside any tree row gives a null path and is ignored.
                if (mousePath != null && mousePath.getPathCount() > 0) {
                    Runnable command = null;
                    if (!tree.isExpanded(mousePath)) {
                        command = new ExpandPathTask(mousePath, TreeTableView.this);
                    }
                    else {
                        command = new CollapsePathTask(mousePath, TreeTableView.this);
                    }
                    // The expand or collapse runs later on the event queue, not inside the mouse
                    // handler.
                    SwingUtilities.invokeLater(command);
                }
            }
        };

        addMouseListener(mouseListener);
        addKeyListener(DialogHelper.createKeyListener(this, KeyEvent.VK_ESCAPE));
        addKeyListener(DialogHelper.createKeyListener(this, KeyEvent.VK_ENTER));
    }

    /**
     * The list is created on the first add; adding the same listener twice makes it notified
     * twice.
     */
    public void addNodeListener(NodeListener l)
    {
        if (nodeListeners == null)
            nodeListeners = new Vector();

        nodeListeners.addElement(l);
    }

    /**
     * Hook for subclasses; the default ignores hostData and builds a TreeTableViewModel over the
     * tree and the property map.
     */
    public TableModel createTableModel(JTree tree, PropertyMap props, Object hostData)
    {
        return new TreeTableViewModel(tree, props);
    }

    /**
     * Detaches the renderer and editor, disposes the node and table models, unhooks and empties
     * the tree, then swaps in an empty DefaultTableModel before removing the UI. The model and
     * tree fields end up null, so getCellEditor, which reads tableModel, must not run afterwards.
     */
    public void dispose()
    {
        setDefaultRenderer(ClassMap.forName("com.cyrenia.component.inspector.util.nodeUI.treeTable.TreeTableModelAdapter"), null);
        setDefaultEditor(ClassMap.forName("com.cyrenia.component.inspector.util.nodeUI.treeTable.TreeTableModelAdapter"), null);
        nodeModel.dispose();
        nodeModel = null;
        if (tableModel instanceof TreeTableViewModel)
            ((TreeTableViewModel)tableModel).dispose();

        tableModel = null;
        tree.removeTreeExpansionListener(this);
        tree.setModel(null);
        tree.setUI(null);
        tree = null;
        setModel(new DefaultTableModel());
        setUI(null);
        if (nodeListeners != null)
            nodeListeners.removeAllElements();
        nodeListeners = null;
    }

    /**
     * Calls setNode on each listener in the order they were added; the size is read once, before
     * the loop.
     */
    public void notifyNodeSelected(UINode node)
    {
        if (nodeListeners != null)
        {
            int sz = nodeListeners.size();
            for (int i = 0; i < sz; i++)
                ((NodeListener)nodeListeners.elementAt(i)).setNode(node);
        }
    }

    /**
     * Notifies the node listeners when the cell holds a diagram item,
     * then returns the default editor for the cell.
     */
    public TableCellEditor getCellEditor(int rowIndex, int vColum)
    {
        // Column reordering is disabled in the constructor, so the view column index is valid as a
        // model index here.
        Object value = tableModel.getValueAt(rowIndex, vColum);
        if (value instanceof UINode)
            notifyNodeSelected((UINode)value);

        return super.getCellEditor(rowIndex, vColum);
    }

    /**
     * <p>getEditingRow</p>
     *
     * @return (int) -1 if the editing column is the tree column,
     * the editing row otherwise.
     */
    public int getEditingRow()
    {
        // isAssignableFrom holds when the editing column's class is the adapter class or any
        // supertype of it, Object included, so those columns also report -1.
        Class cls = getColumnClass(editingColumn);
        return (cls.isAssignableFrom(
                    (ClassMap.forName("com.cyrenia.component.inspector.util.nodeUI.treeTable.TreeTableModelAdapter"))) ?
                    -1 : editingRow);
    }

    /**
     * getTableModel.
     *
     * @return TableModel
     */
    public TableModel getTableModel()
    {
        return tableModel;
    }

    /**
     * getTree.
     *
     * @return JTree
     */
    public JTree getTree()
    {
        return tree;
    }

    public void removeNodeListener(NodeListener l)
    {
        if (nodeListeners != null)
            nodeListeners.removeElement(l);
    }

    /**
     * <p>setRowHeight</p>
     *
     * @param rowHeight (int) row height value.
     */
    public void setRowHeight(int rowHeight)
    {
        // Syncs the tree only when the heights differ, so the round trip through the tree's own
        // setRowHeight stops after one pass; the null check covers calls from JTable's
        // constructor, made before the tree exists.
        super.setRowHeight(rowHeight);
        if (tree != null &&
            tree.getRowHeight() != rowHeight)
            tree.setRowHeight(getRowHeight());
    }

    /**
     * treeCollapsed.
     *
     * @param event TreeExpansionEvent
     */
    public void treeCollapsed(TreeExpansionEvent event)
    {
        //Nothing to do here
    }

    /**
     * treeExpanded.
     *
     * @param event TreeExpansionEvent
     */
    public void treeExpanded(TreeExpansionEvent event)
    {
        // The last path component must be an InspectorTreeNode, or this cast throws
        // ClassCastException.
        nodeModel.scheduleFill((InspectorTreeNode)
                               event.getPath().getLastPathComponent());
    }

    /**
     * <p>updateUI</p>
     */
    public void updateUI()
    {
        // A new TreeTableUI is installed on every look-and-feel change.
        setUI(new TreeTableUI());

        // The tree is still null when JTable's constructor calls updateUI.
        if (tree != null)
            tree.updateUI();

        // Table colors and font come from the Tree defaults, so the table matches its tree column.
        LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
    }

    /**
     * Created by the first addNodeListener call; null until then and again after dispose.
     */
    public Vector nodeListeners;

    /**
     * Editor for the tree column; forwards mouse events to the tree.
     */
    public class TreeTableEditor extends TableCellEditorBase implements TableCellEditor
    {
        /**
         * <p>getTableCellEditorComponent</p>
         *
         * @param table JTable
         * @param value Object
         * @param selected boolean
         * @param row int
         * @param column int
         * @return Component
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean selected, int row, int column)
        {
            // Returns the shared tree for every cell; isCellEditable below always returns false,
            // so the table never starts editing with it.
            return tree;
        }

        /**
         * <p>isCellEditable</p>
         *
         * @param e EventObject
         * @return boolean
         */
        public boolean isCellEditable(EventObject e)
        {
            // For mouse events, the rightmost column whose class passes the adapter check gets a
            // copy of the event, shifted left by that column's x, sent to the tree. For example, a
            // click at x 170 over a column starting at x 150 reaches the tree at x 20. Every path
            // returns false, so the table never enters editing and only the tree reacts to the
            // click.
            if (e instanceof MouseEvent)
            {
                int colCount = TreeTableView.this.getColumnCount();
                for (int i = colCount - 1; i >= 0; i--)
                {
                    Class cls = TreeTableView.this.getColumnClass(i);
                    if (cls.isAssignableFrom(
                                (ClassMap.forName(
                                     "com.cyrenia.component.inspector.util.nodeUI.treeTable.TreeTableModelAdapter"))))
                    {
                        MouseEvent me = (MouseEvent)e;
                        MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(),
                                                          me.getModifiers(), me.getX() -
                                                          TreeTableView.this.getCellRect(0, i, true).x,
                                                          me.getY(), me.getClickCount(),
                                                          me.isPopupTrigger());

                        tree.dispatchEvent(newME);
                        return false;
                    }
                }
            }
            return false;
        }
    }

    public class TreeTableTree extends JTree implements TableCellRenderer
    {

        /**
         * Set after the first render, so the table's background is copied only once.
         */
        public boolean initialized = false;
        /**
         * Row currently being rendered; paint uses it to shift the whole tree upward.
         */
        public int row;

        public TreeTableTree()
        {
            this(null);
        }

        /**
         * Hides the root but shows root handles, and removes the default renderer's icons.
         */
        public TreeTableTree(DefaultTreeModel treeModel) {
            super(treeModel);
            putClientProperty("JTree.lineStyle", "Angled");
            setRootVisible(false);
            setShowsRootHandles(true);

            TreeCellRenderer treeRenderer = this.getCellRenderer();
            if (treeRenderer instanceof DefaultTreeCellRenderer) {
                ((DefaultTreeCellRenderer)treeRenderer).setLeafIcon(null);
                ((DefaultTreeCellRenderer)treeRenderer).setOpenIcon(null);
                ((DefaultTreeCellRenderer)treeRenderer).setClosedIcon(null);
                ((DefaultTreeCellRenderer)treeRenderer).setBackgroundNonSelectionColor(UIManager.getColor("Panel.background"));
            }
        }

        public void dispose()
        {
            setUI(null);
        }
        // tree is a renderer for table column 0 (see TreeTableView.setDefaultRenderer())
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int col)
        {
            if (!initialized)
            {
                setBackground(table.getBackground());
                initialized = true;
            }
            this.row = row;
            return this;
        }
        // for rendering table column 0 as a renderer tree
        public void paint(Graphics g)
        {
            // Shifts drawing up by the height of the rows above, so the current row's slice lands
            // in the cell: with row 3 and height 20, the tree is drawn 60 pixels higher.
            g.translate(0, -row * getRowHeight());
            super.paint(g);
        }

        public void setBounds(int x, int y, int w, int h)
        {
            // Ignores the requested y and height, so the tree always spans the table's full height
            // from y 0 and paint's shift can reach any row.
            super.setBounds(x, 0, w, TreeTableView.this.getHeight());
        }

        /**
         * Heights of zero or less are ignored; otherwise the table is synced when its height
         * differs, and with the table's own override this ends after one pass.
         */
        public void setRowHeight(int newRowHeight) {
            if (newRowHeight > 0) {
                super.setRowHeight(newRowHeight);

                if (TreeTableView.this != null &&
                    TreeTableView.this.getRowHeight() != newRowHeight) {
                    TreeTableView.this.setRowHeight(getRowHeight());
                }
            }
        }

        public void updateUI()
        {
            // Set before super.updateUI so the new tree UI can read them when it is installed.
            putClientProperty("JTree.hashColor", Color.black);
            putClientProperty("JTree.drawRightLines", Boolean.TRUE);
            super.updateUI();
            // restore basic properties
            putClientProperty("JTree.lineStyle", "Angled");

            // Renderer settings are applied again after the UI change, since the new UI may
            // install a different renderer.
            TreeCellRenderer treeRenderer = this.getCellRenderer();
            if (treeRenderer instanceof DefaultTreeCellRenderer) {
                (((DefaultTreeCellRenderer)treeRenderer)) .setBorderSelectionColor(null);
                (((DefaultTreeCellRenderer)treeRenderer)) .setLeafIcon(null);
                (((DefaultTreeCellRenderer)treeRenderer)) .setOpenIcon(null);
                (((DefaultTreeCellRenderer)treeRenderer)) .setClosedIcon(null);
                (((DefaultTreeCellRenderer)treeRenderer)) .setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
                (((DefaultTreeCellRenderer)treeRenderer)) .setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
                (((DefaultTreeCellRenderer)treeRenderer)) .setBackgroundNonSelectionColor(UIManager.getColor("Panel.background"));
            }

            // Marks the tree for a new layout after its UI and renderer change.
            invalidate();
        }
    }

}
