/*
 * Stand-in for com.klg.jclass.swing.JCTreeTable of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use; Swing's JTable does the table work.
 */
package com.klg.jclass.swing;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.util.swing.JCRowSortModel;
import com.klg.jclass.util.swing.JCSortableTable;
import com.klg.jclass.util.treetable.JCTreeIconRenderer;
import com.klg.jclass.util.treetable.JCTreeTableModel;
import com.klg.jclass.util.treetable.TreeTableSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A sortable table whose first model column is a tree: rows are the visible nodes of a
 * JCTreeTableModel, indented, with expand handles and node icons. Cell values of a class that the
 * central EditorRendererRegistry knows are drawn by its JClass cell renderer.
 */
public class JCTreeTable extends JCSortableTable {

    /** View: every node listed in tree order, without handles or indentation. */
    public static final int TABLE_VIEW = 0;
    /** View: nodes under collapsed parents hidden; the tree column has handles (the default). */
    public static final int TREE_VIEW = 1;

    /** Clicks on a handle toggle its node. */
    public static final int SWITCH_ON_HANDLE = 1;
    /** As SWITCH_ON_HANDLE, and a double click anywhere in the tree column toggles too. */
    public static final int SWITCH_ON_DOUBLE_CLICK = 0;

    protected static final int INDENT = 16;

    /** How a click switches a node between expanded and collapsed (SWITCH_ON_...). */
    protected int switchPolicy = SWITCH_ON_DOUBLE_CLICK;

    protected TreeTableSupport support;
    protected JCTreeIconRenderer treeIconRenderer;
    protected boolean showsRootHandles;
    protected int view = TREE_VIEW;
    protected Hashtable userRenderers = new Hashtable();
    protected Hashtable registryRenderers = new Hashtable();
    protected TreeColumnRenderer treeRenderer = new TreeColumnRenderer();

    public JCTreeTable(JCTreeTableModel model) {
        super(new TreeTableSupport(model));
        support = (TreeTableSupport) getModel();
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                handleToggleClick(e);
            }
        });
    }

    public JCTreeTableModel getTreeTableModel() {
        return support.getTreeTableModel();
    }

    public TreeTableSupport getTreeTableSupport() {
        return support;
    }

    public void setRootVisible(boolean visible) {
        support.setRootVisible(visible);
    }

    public boolean isRootVisible() {
        return support.isRootVisible();
    }

    public void setShowsRootHandles(boolean shows) {
        showsRootHandles = shows;
        repaint();
    }

    public boolean getShowsRootHandles() {
        return showsRootHandles;
    }

    public void setTreeIconRenderer(JCTreeIconRenderer renderer) {
        treeIconRenderer = renderer;
        repaint();
    }

    public JCTreeIconRenderer getTreeIconRenderer() {
        return treeIconRenderer;
    }

    public int getView() {
        return view;
    }

    /** TREE_VIEW or TABLE_VIEW. */
    public void setView(int view) {
        this.view = view;
        support.setFlat(view == TABLE_VIEW);
        repaint();
    }

    public TreePath getPathForRow(int row) {
        return support.getPathForRow(row);
    }

    public int getRowForPath(TreePath path) {
        return support.getRowForPath(path);
    }

    /** The path of the selected row (the lead one when several are), or null. */
    public TreePath getSelectionPath() {
        return support.getPathForRow(getSelectedRow());
    }

    public boolean isExpanded(TreePath path) {
        return support.isExpanded(path);
    }

    public void expandPath(TreePath path) {
        setExpanded(path, true);
    }

    public void collapsePath(TreePath path) {
        setExpanded(path, false);
    }

    protected void setExpanded(TreePath path, boolean expand) {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
        support.setExpanded(path, expand);
    }

    protected JCRowSortModel getRowSortModel() {
        Object model = getTreeTableModel();
        return model instanceof JCRowSortModel ? (JCRowSortModel) model : null;
    }

    /** Sorts the children of every node, keeping the selected node selected. */
    protected void sortRows(int[] keys, boolean ascending) {
        TreePath selected = getSelectionPath();
        support.setSortKeys(keys, ascending);
        int row = selected == null ? -1 : support.getRowForPath(selected);
        if (row >= 0) {
            getSelectionModel().setSelectionInterval(row, row);
        }
    }

    protected boolean handlesShown(int row) {
        return view == TREE_VIEW && (showsRootHandles || support.getLevel(row) > 0);
    }

    /** Left edge of the node icon in a tree cell. */
    protected int iconOffset(int row) {
        int level = view == TREE_VIEW ? support.getLevel(row) : 0;
        return level * INDENT + (handlesShown(row) ? INDENT : 0);
    }

    protected void handleToggleClick(MouseEvent e) {
        if (view != TREE_VIEW) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row < 0 || column < 0 || convertColumnIndexToModel(column) != 0 || support.isLeaf(row)) {
            return;
        }
        int x = e.getX() - getCellRect(row, column, false).x;
        int handleEnd = iconOffset(row);
        boolean onHandle = handlesShown(row) && x >= handleEnd - INDENT && x < handleEnd;
        if (onHandle || (switchPolicy == SWITCH_ON_DOUBLE_CLICK && e.getClickCount() == 2)) {
            setExpanded(support.getPathForRow(row), !support.isExpanded(row));
        }
    }

    public void setDefaultRenderer(Class columnClass, TableCellRenderer renderer) {
        if (userRenderers != null && columnClass != null) {
            if (renderer == null) {
                userRenderers.remove(columnClass);
            } else {
                userRenderers.put(columnClass, renderer);
            }
        }
        super.setDefaultRenderer(columnClass, renderer);
    }

    /**
     * A renderer set with setDefaultRenderer wins; else the central registry's cell renderer for
     * the class; else JTable's.
     */
    public TableCellRenderer getDefaultRenderer(Class columnClass) {
        if (columnClass != null && userRenderers != null && userRenderers.get(columnClass) == null) {
            Class rendererClass = EditorRendererRegistry.getCentralRegistry().getCellRenderer(columnClass, null);
            if (rendererClass != null) {
                TableCellRenderer r = (TableCellRenderer) registryRenderers.get(rendererClass);
                if (r == null) {
                    JCCellRenderer cellRenderer = EditorRendererRegistry.getCentralRegistry().getCellRendererInstance(columnClass, null);
                    if (cellRenderer != null) {
                        r = new CellRendererAdapter(cellRenderer);
                        registryRenderers.put(rendererClass, r);
                    }
                }
                if (r != null) {
                    return r;
                }
            }
        }
        return super.getDefaultRenderer(columnClass);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer r = super.getCellRenderer(row, column);
        if (view == TREE_VIEW && convertColumnIndexToModel(column) == 0) {
            treeRenderer.delegate = r;
            return treeRenderer;
        }
        return r;
    }

    /** The look and feel's icon for a node. */
    protected Icon getPlafIcon(boolean leaf, boolean expanded) {
        return UIManager.getIcon(leaf ? "Tree.leafIcon" : expanded ? "Tree.openIcon" : "Tree.closedIcon");
    }

    /**
     * Draws a tree cell: indentation, handle and node icon, then the column's own renderer.
     */
    protected class TreeColumnRenderer extends JPanel implements TableCellRenderer {
        TableCellRenderer delegate;
        Component content;
        Icon handle;
        Icon icon;
        int iconX;

        TreeColumnRenderer() {
            super(null);
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            content = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (content.getParent() != this) {
                removeAll();
                add(content);
            }
            boolean leaf = support.isLeaf(row);
            boolean expanded = support.isExpanded(row);
            handle = leaf || !handlesShown(row) ? null
                : UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            icon = getPlafIcon(leaf, expanded);
            if (treeIconRenderer != null) {
                icon = treeIconRenderer.getNodeIcon(getTreeTableModel(), support.getNodeForRow(row), value,
                                                    getColumnClass(column), leaf, expanded, icon);
            }
            iconX = iconOffset(row);
            setBackground(isSelected ? table.getSelectionBackground() : content.getBackground());
            return this;
        }

        public void doLayout() {
            if (content != null) {
                int x = iconX + (icon != null ? icon.getIconWidth() + 2 : 0);
                content.setBounds(x, 0, Math.max(0, getWidth() - x), getHeight());
            }
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (handle != null) {
                handle.paintIcon(this, g, iconX - INDENT + (INDENT - handle.getIconWidth()) / 2,
                                 (getHeight() - handle.getIconHeight()) / 2);
            }
            if (icon != null) {
                icon.paintIcon(this, g, iconX, (getHeight() - icon.getIconHeight()) / 2);
            }
        }
    }

    /**
     * Shows a JClass cell renderer's work in the table: component renderers hand their component,
     * light renderers draw on a blank component.
     */
    protected class CellRendererAdapter implements TableCellRenderer {
        JCCellRenderer renderer;
        LightPane light = new LightPane();

        CellRendererAdapter(JCCellRenderer renderer) {
            this.renderer = renderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            TableCellInfo info = new TableCellInfo(table, row, column);
            if (renderer instanceof JCComponentCellRenderer) {
                return ((JCComponentCellRenderer) renderer).getRendererComponent(info, value, isSelected);
            }
            light.renderer = (JCLightCellRenderer) renderer;
            light.info = info;
            light.value = value;
            light.selected = isSelected;
            light.setBackground(isSelected ? info.getSelectedBackground() : info.getBackground());
            return light;
        }
    }

    /** Blank opaque component on which a light renderer draws. */
    protected static class LightPane extends JComponent {
        JCLightCellRenderer renderer;
        JCCellInfo info;
        Object value;
        boolean selected;

        LightPane() {
            setOpaque(true);
        }

        protected void paintComponent(Graphics g) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            if (renderer != null) {
                renderer.draw(g, info, value, selected);
            }
        }
    }

    /** A table cell described for JClass cell renderers and editors. */
    protected static class TableCellInfo implements JCCellInfo {
        JTable table;
        int row;
        int column;

        TableCellInfo(JTable table, int row, int column) {
            this.table = table;
            this.row = row;
            this.column = column;
        }

        public Color getBackground() {
            return table.getBackground();
        }

        public Color getForeground() {
            return table.getForeground();
        }

        public Color getSelectedBackground() {
            return table.getSelectionBackground();
        }

        public Color getSelectedForeground() {
            return table.getSelectionForeground();
        }

        public Font getFont() {
            return table.getFont();
        }

        public int getHorizontalAlignment() {
            return Number.class.isAssignableFrom(table.getColumnClass(column)) ? SwingConstants.RIGHT : SwingConstants.LEFT;
        }

        public int getVerticalAlignment() {
            return SwingConstants.CENTER;
        }

        public int getClipHints() {
            return 0;
        }

        public Insets getMarginInsets() {
            return new Insets(0, 1, 0, 1);
        }

        public Rectangle getDrawingArea() {
            Rectangle r = table.getCellRect(row, column, false);
            return new Rectangle(1, 0, Math.max(0, r.width - 2), r.height);
        }

        public boolean isEditable() {
            return table.isCellEditable(row, column);
        }
    }
}
