/*
 * Stand-in for com.dlsc.djt.table.DjtTable of the DJT (Gantt toolkit) library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.table;

import com.dlsc.djt.gantt.DjtSheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.UIManager;

/**
 * The table at the left of a Gantt sheet: a tree of DjtTableEntry rows (under a hidden root) with
 * a name column and one column for each visible DjtCategory. It scrolls by whole rows, keeps the
 * selection, opens and closes entries, sorts, filters, and tells its DjtTableListeners; the
 * diagram panel draws its rows in line with the table's.
 */
public class DjtTable extends JComponent implements DjtCategoryListener {

    public static final int ALIGN_LEFT = 4;
    public static final int ALIGN_CENTER = 512;
    public static final int ALIGN_RIGHT = 16;

    protected static final int INDENT = 14;

    /** Hidden root whose children are the top-level entries. */
    protected DjtTableEntry root = new DjtTableEntry("");
    /** Visible rows in order, root first. */
    protected Vector rows = new Vector();
    protected DjtCategory[] categories = new DjtCategory[0];
    protected Vector listeners = new Vector();
    protected int rowHeight = 20;
    protected int categoriesHeight = 20;
    protected int firstRow;
    protected int pixelOffset;
    protected int nameWidth = 150;
    protected boolean exclusive;
    protected boolean selectable = true;
    protected boolean verticalLines = true;
    protected boolean horizontalLines = true;
    protected Color evenBackground = Color.white;
    protected Color oddBackground = new Color(240, 240, 240);
    protected Color backgroundSelectionColor = UIManager.getColor("Table.selectionBackground");
    protected Color textSelectionColor = UIManager.getColor("Table.selectionForeground");
    protected JScrollBar scrollBar;
    protected boolean adjusting;
    protected DjtSheet sheet;
    protected JPopupMenu popupMenu;
    protected DjtTableOptions optionsFrame;
    protected DjtCategory sortCategory;
    protected boolean sortAscending = true;
    /** Children of each entry before the first sort, to go back to with sortingOff. */
    protected Hashtable unsortedChildren;

    /** exclusive: at most one entry is selected at a time. */
    public DjtTable(boolean exclusive) {
        this.exclusive = exclusive;
        if (backgroundSelectionColor == null) {
            backgroundSelectionColor = new Color(0, 0, 128);
        }
        if (textSelectionColor == null) {
            textSelectionColor = Color.white;
        }
        root.setTable(this);
        root.setDepth(-1);
        root.open();
        setOpaque(true);
        setBackground(evenBackground);
        setFont(new Font("Dialog", Font.PLAIN, 12));
        rebuild();
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocus();
                handleMouse(e);
            }

            public void mouseReleased(MouseEvent e) {
                handleMouse(e);
            }

            public void mouseClicked(MouseEvent e) {
                handleMouse(e);
            }
        };
        addMouseListener(mouse);
    }

    public DjtTable() {
        this(true);
    }

    // entries

    public void setEntries(DjtTableEntry[] entries) {
        removeAll();
        root.removeAllChildren();
        if (entries != null) {
            root.addChildren(entries);
        }
        rebuild();
        fireTableEntriesChange();
    }

    public void addEntries(DjtTableEntry[] entries) {
        root.addChildren(entries);
        rebuild();
        fireTableEntriesChange();
    }

    public void addEntriesAt(DjtTableEntry[] entries, int index) {
        root.addChildrenAt(entries, index);
        rebuild();
        fireTableEntriesChange();
    }

    public void removeEntry(DjtTableEntry entry) {
        if (entry == null) {
            return;
        }
        DjtTableEntry parent = entry.getParentEntry();
        if (parent != null) {
            parent.removeChild(entry);
        }
        entry.setParent(null);
        entry.setTable(null);
        removeValueComponents();
        rebuild();
        fireTableEntriesChange();
    }

    /** The first entry (depth first) with that name, or null. */
    public DjtTableEntry getEntry(String name) {
        return findEntry(root, name);
    }

    protected DjtTableEntry findEntry(DjtTableEntry parent, String name) {
        DjtTableEntry[] kids = parent.getChildren();
        for (int i = 0; kids != null && i < kids.length; i++) {
            if (name == null ? kids[i].getName() == null : name.equals(kids[i].getName())) {
                return kids[i];
            }
            DjtTableEntry found = findEntry(kids[i], name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays out the visible rows again: every entry whose parents are all open. */
    protected void rebuild() {
        rows.removeAllElements();
        rows.addElement(root);
        addOpenChildren(root);
        for (int i = 0; i < rows.size(); i++) {
            ((DjtTableEntry) rows.elementAt(i)).setIndex(i - 1);
        }
        firstRow = Math.max(0, Math.min(firstRow, getRowCount() - 1));
        updateScrollBar();
        repaint();
    }

    protected void addOpenChildren(DjtTableEntry parent) {
        if (!parent.isOpen()) {
            return;
        }
        DjtTableEntry[] kids = parent.getChildren();
        for (int i = 0; kids != null && i < kids.length; i++) {
            rows.addElement(kids[i]);
            addOpenChildren(kids[i]);
        }
    }

    /** Number of visible rows (the hidden root not counted). */
    public int getRowCount() {
        return rows.size() - 1;
    }

    protected DjtTableEntry rowEntry(int row) {
        return row >= 0 && row + 1 < rows.size() ? (DjtTableEntry) rows.elementAt(row + 1) : null;
    }

    // opening

    /** Opens the entry; when scrollTo is set the table scrolls to show its children. */
    public void open(DjtTableEntry entry, boolean scrollTo) {
        entry.open();
        removeValueComponents();
        rebuild();
        if (scrollTo) {
            int row = rows.indexOf(entry) - 1;
            if (row >= 0 && row < firstRow) {
                setFirstRow(row);
            }
        }
        fireTableEntriesChange();
    }

    public void close(DjtTableEntry entry, boolean scrollTo) {
        entry.close();
        removeValueComponents();
        rebuild();
        if (scrollTo) {
            int row = rows.indexOf(entry) - 1;
            if (row >= 0 && row < firstRow) {
                setFirstRow(row);
            }
        }
        fireTableEntriesChange();
    }

    /** Opens the entry and all below it. */
    public void openRecursively(DjtTableEntry entry) {
        openAll(entry);
        removeValueComponents();
        rebuild();
        fireTableEntriesChange();
    }

    protected void openAll(DjtTableEntry entry) {
        if (entry.hasChildren()) {
            entry.open();
            DjtTableEntry[] kids = entry.getChildren();
            for (int i = 0; i < kids.length; i++) {
                openAll(kids[i]);
            }
        }
    }

    // selection

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void selectEntry(DjtTableEntry entry) {
        if (!selectable || entry == null) {
            return;
        }
        if (exclusive) {
            deselectAll();
        }
        if (!entry.isSelected()) {
            entry.select();
            fireTableSelectionChange(entry, true);
        }
        repaint();
    }

    public void deselectEntry(DjtTableEntry entry) {
        if (entry != null && entry.isSelected()) {
            entry.deselect();
            fireTableSelectionChange(entry, false);
        }
        repaint();
    }

    public void selectAll() {
        if (!selectable || exclusive) {
            return;
        }
        for (int i = 1; i < rows.size(); i++) {
            DjtTableEntry e = (DjtTableEntry) rows.elementAt(i);
            if (!e.isSelected()) {
                e.select();
                fireTableSelectionChange(e, true);
            }
        }
        repaint();
    }

    public void deselectAll() {
        deselectBelow(root);
        repaint();
    }

    protected void deselectBelow(DjtTableEntry parent) {
        DjtTableEntry[] kids = parent.getChildren();
        for (int i = 0; kids != null && i < kids.length; i++) {
            if (kids[i].isSelected()) {
                kids[i].deselect();
                fireTableSelectionChange(kids[i], false);
            }
            deselectBelow(kids[i]);
        }
    }

    public void invertAll() {
        if (!selectable || exclusive) {
            return;
        }
        for (int i = 1; i < rows.size(); i++) {
            DjtTableEntry e = (DjtTableEntry) rows.elementAt(i);
            if (e.isSelected()) {
                e.deselect();
                fireTableSelectionChange(e, false);
            } else {
                e.select();
                fireTableSelectionChange(e, true);
            }
        }
        repaint();
    }

    /** The selected entries, visible or not, in tree order. */
    public DjtTableEntry[] getSelectedEntries() {
        Vector v = new Vector();
        collectSelected(root, v);
        DjtTableEntry[] result = new DjtTableEntry[v.size()];
        v.copyInto(result);
        return result;
    }

    protected void collectSelected(DjtTableEntry parent, Vector v) {
        DjtTableEntry[] kids = parent.getChildren();
        for (int i = 0; kids != null && i < kids.length; i++) {
            if (kids[i].isSelected()) {
                v.addElement(kids[i]);
            }
            collectSelected(kids[i], v);
        }
    }

    // categories

    public DjtCategory[] getCategories() {
        return categories;
    }

    public void setCategories(DjtCategory[] categories) {
        for (int i = 0; i < this.categories.length; i++) {
            this.categories[i].removeCategoryListener(this);
            this.categories[i].setTable(null);
        }
        this.categories = categories == null ? new DjtCategory[0] : categories;
        for (int i = 0; i < this.categories.length; i++) {
            this.categories[i].setTable(this);
            this.categories[i].addCategoryListener(this);
        }
        removeValueComponents();
        revalidate();
        repaint();
        fireTableCategoriesChange();
    }

    /** Index of the category with that name (the index of its values in the entries), or -1. */
    public int indexOf(String categoryName) {
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].getName() != null && categories[i].getName().equals(categoryName)) {
                return i;
            }
        }
        return -1;
    }

    public void categoryChanged(DjtCategory category) {
        removeValueComponents();
        revalidate();
        repaint();
        fireTableCategoriesChange();
    }

    protected int categoryWidth(DjtCategory c) {
        return c.getPreferredWidth() > 0 ? c.getPreferredWidth() : 80;
    }

    /** Widest name and values decide the column widths. */
    public void optimizeWidth() {
        FontMetrics fm = getFontMetrics(getFont());
        int w = 40;
        for (int i = 1; i < rows.size(); i++) {
            DjtTableEntry e = (DjtTableEntry) rows.elementAt(i);
            Icon icon = e.getIcon();
            w = Math.max(w, (e.getDepth() + 1) * INDENT + (icon != null ? icon.getIconWidth() + 4 : 0)
                         + fm.stringWidth(String.valueOf(e.getDisplayName())) + 8);
        }
        nameWidth = w;
        for (int i = 0; i < categories.length; i++) {
            optimizeWidth(categories[i]);
        }
        revalidate();
        repaint();
        fireTableSizeChange();
    }

    public void optimizeWidth(DjtCategory category) {
        int index = indexOfCategory(category);
        FontMetrics fm = getFontMetrics(getFont());
        int w = fm.stringWidth(String.valueOf(category.getName())) + 12;
        for (int i = 1; i < rows.size() && index >= 0; i++) {
            Object v = ((DjtTableEntry) rows.elementAt(i)).getValueAt(index);
            w = Math.max(w, valueWidth(fm, v) + 8);
        }
        category.setPreferredWidth(w);
    }

    protected int indexOfCategory(DjtCategory category) {
        for (int i = 0; i < categories.length; i++) {
            if (categories[i] == category) {
                return i;
            }
        }
        return -1;
    }

    protected int valueWidth(FontMetrics fm, Object v) {
        if (v instanceof Icon) {
            return ((Icon) v).getIconWidth();
        }
        if (v instanceof Component) {
            return ((Component) v).getPreferredSize().width;
        }
        return v == null ? 0 : fm.stringWidth(displayValue(v));
    }

    protected String displayValue(Object v) {
        if (v instanceof DjtTableComponent) {
            v = ((DjtTableComponent) v).getTableReplacement();
        }
        if (v instanceof java.util.Calendar) {
            return java.text.DateFormat.getDateInstance().format(((java.util.Calendar) v).getTime());
        }
        return v == null ? "" : v.toString();
    }

    // sorting and filtering

    /** Sorts the entries of every level on a category's values. */
    public void sort(DjtCategory category, boolean ascending) {
        int index = indexOfCategory(category);
        if (index >= 0) {
            sortBy(index, ascending, category);
        }
    }

    /** Sorts ascending on a column: 0 is the name column, 1 on the categories in order. */
    public void sort(int column) {
        if (column >= 0 && column <= categories.length) {
            sortBy(column - 1, true, column > 0 ? categories[column - 1] : null);
        }
    }

    /** Sorts on value index (-1 for the names). */
    protected void sortBy(int index, boolean ascending, DjtCategory category) {
        if (unsortedChildren == null) {
            unsortedChildren = new Hashtable();
            rememberOrder(root);
        }
        sortCategory = category;
        sortAscending = ascending;
        root.setSortBy(index, ascending);
        removeValueComponents();
        rebuild();
        fireTableEntriesChange();
    }

    protected void rememberOrder(DjtTableEntry parent) {
        DjtTableEntry[] kids = parent.getChildren();
        if (kids != null) {
            unsortedChildren.put(parent, kids.clone());
            for (int i = 0; i < kids.length; i++) {
                rememberOrder(kids[i]);
            }
        }
    }

    /** Goes back to the order the entries had before the first sort. */
    public void sortingOff() {
        sortCategory = null;
        if (unsortedChildren != null) {
            java.util.Enumeration e = unsortedChildren.keys();
            while (e.hasMoreElements()) {
                DjtTableEntry parent = (DjtTableEntry) e.nextElement();
                DjtTableEntry[] kids = parent.getChildren();
                DjtTableEntry[] old = (DjtTableEntry[]) unsortedChildren.get(parent);
                if (kids != null && kids.length == old.length) {
                    System.arraycopy(old, 0, kids, 0, old.length);
                }
            }
            unsortedChildren = null;
        }
        removeValueComponents();
        rebuild();
        fireTableEntriesChange();
    }

    /** Distinct values of a category over all entries, in order of appearance. */
    public Object[] getValues(String categoryName) {
        int index = indexOf(categoryName);
        Vector v = new Vector();
        if (index >= 0) {
            collectValues(root, index, v);
        }
        Object[] result = new Object[v.size()];
        v.copyInto(result);
        return result;
    }

    protected void collectValues(DjtTableEntry parent, int index, Vector v) {
        DjtTableEntry[] kids = parent.getChildren();
        for (int i = 0; kids != null && i < kids.length; i++) {
            Object value = kids[i].getValueAt(index);
            if (value instanceof DjtTableComponent) {
                value = ((DjtTableComponent) value).getTableReplacement();
            }
            if (value != null && !v.contains(value)) {
                v.addElement(value);
            }
            collectValues(kids[i], index, v);
        }
    }

    /**
     * Selects the entries whose value in the category matches (equal, or containing it when
     * substring is set) and returns them; null when none matches.
     */
    public DjtTableEntry[] filter(String categoryName, Object value, boolean caseSensitive, boolean substring) {
        int index = indexOf(categoryName);
        Vector found = new Vector();
        if (index >= 0 && value != null) {
            String wanted = caseSensitive ? value.toString() : value.toString().toLowerCase();
            filterBelow(root, index, wanted, caseSensitive, substring, found);
        }
        deselectAll();
        if (found.size() == 0) {
            return null;
        }
        DjtTableEntry[] result = new DjtTableEntry[found.size()];
        found.copyInto(result);
        for (int i = 0; i < result.length; i++) {
            result[i].select();
            fireTableSelectionChange(result[i], true);
        }
        repaint();
        return result;
    }

    protected void filterBelow(DjtTableEntry parent, int index, String wanted, boolean caseSensitive,
                               boolean substring, Vector found) {
        DjtTableEntry[] kids = parent.getChildren();
        for (int i = 0; kids != null && i < kids.length; i++) {
            String s = displayValue(kids[i].getValueAt(index));
            if (!caseSensitive) {
                s = s.toLowerCase();
            }
            if (substring ? s.indexOf(wanted) >= 0 : s.equals(wanted)) {
                found.addElement(kids[i]);
            }
            filterBelow(kids[i], index, wanted, caseSensitive, substring, found);
        }
    }

    // looks

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int height) {
        rowHeight = Math.max(1, height);
        removeValueComponents();
        updateScrollBar();
        repaint();
        fireTableSizeChange();
    }

    /** Height of the category header, kept equal to the time line's. */
    public void setCategoriesHeight(int height) {
        categoriesHeight = height;
        repaint();
    }

    public int getCategoriesHeight() {
        return categoriesHeight;
    }

    /** Pixels the first shown row is scrolled up by (the table scrolls whole rows, so 0). */
    public int getPixelOffset() {
        return pixelOffset;
    }

    public Color[] getTableBackground() {
        return new Color[] {evenBackground, oddBackground};
    }

    /** Colours of even and odd rows. */
    public void setTableBackground(Color even, Color odd) {
        evenBackground = even;
        oddBackground = odd;
        repaint();
    }

    public Color getBackgroundSelectionColor() {
        return backgroundSelectionColor;
    }

    public void setBackgroundSelectionColor(Color c) {
        backgroundSelectionColor = c;
        repaint();
    }

    public Color getTextSelectionColor() {
        return textSelectionColor;
    }

    public void setTextSelectionColor(Color c) {
        textSelectionColor = c;
        repaint();
    }

    public boolean isShowingVerticalLines() {
        return verticalLines;
    }

    public boolean isShowingHorizontalLines() {
        return horizontalLines;
    }

    public void showGridLines(boolean vertical, boolean horizontal) {
        verticalLines = vertical;
        horizontalLines = horizontal;
        repaint();
    }

    public void setPopupMenu(JPopupMenu menu) {
        popupMenu = menu;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /** The window with the table's options, shown by a double click on the name header. */
    public void setOptionsFrame(DjtTableOptions frame) {
        optionsFrame = frame;
    }

    public DjtTableOptions getOptionsFrame() {
        return optionsFrame;
    }

    public void setSheet(DjtSheet sheet) {
        this.sheet = sheet;
    }

    public DjtSheet getSheet() {
        return sheet;
    }

    // scrolling

    public int getFirstRow() {
        return firstRow;
    }

    public void setFirstRow(int row) {
        int max = Math.max(0, getRowCount() - getCurrentlyVisibleRows());
        int newRow = Math.max(0, Math.min(row, max));
        if (newRow != firstRow) {
            firstRow = newRow;
            removeValueComponents();
            updateScrollBar();
            repaint();
            if (sheet != null) {
                sheet.repaint();
            }
        }
    }

    /** How many rows fit below the header. */
    public int getCurrentlyVisibleRows() {
        int h = getHeight() > 0 ? getHeight() : getPreferredSize().height;
        return Math.max(1, (h - categoriesHeight) / rowHeight);
    }

    public void setScrollBar(JScrollBar bar) {
        scrollBar = bar;
        bar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (!adjusting) {
                    setFirstRow(e.getValue());
                }
            }
        });
        updateScrollBar();
    }

    protected void updateScrollBar() {
        if (scrollBar == null) {
            return;
        }
        adjusting = true;
        int visible = Math.min(getCurrentlyVisibleRows(), Math.max(1, getRowCount()));
        scrollBar.setValues(firstRow, visible, 0, Math.max(visible, getRowCount()));
        scrollBar.setBlockIncrement(Math.max(1, visible - 1));
        adjusting = false;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        updateScrollBar();
    }

    // painting

    public void repaintTable() {
        removeValueComponents();
        repaint();
    }

    /** Removes the components shown as cell values; painting puts the visible ones back. */
    public void removeValueComponents() {
        removeAll();
    }

    public Dimension getPreferredSize() {
        int w = nameWidth;
        for (int i = 0; i < categories.length; i++) {
            if (categories[i].isVisible()) {
                w += categoryWidth(categories[i]);
            }
        }
        return new Dimension(w, categoriesHeight + Math.max(1, getRowCount()) * rowHeight);
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(evenBackground);
        g.fillRect(0, 0, w, h);
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        // header
        g.setColor(UIManager.getColor("Panel.background") != null ? UIManager.getColor("Panel.background") : Color.lightGray);
        g.fillRect(0, 0, w, categoriesHeight);
        g.setColor(Color.black);
        int textY = (categoriesHeight + fm.getAscent() - fm.getDescent()) / 2;
        int x = nameWidth;
        for (int c = 0; c < categories.length; c++) {
            if (!categories[c].isVisible()) {
                continue;
            }
            int cw = categoryWidth(categories[c]);
            String title = String.valueOf(categories[c].getName());
            if (categories[c] == sortCategory) {
                title = title + (sortAscending ? " \u2191" : " \u2193");
            }
            g.drawString(title, x + 4, textY);
            g.drawLine(x, 0, x, categoriesHeight);
            x += cw;
        }
        g.drawLine(0, categoriesHeight - 1, w, categoriesHeight - 1);
        // rows
        int y = categoriesHeight;
        for (int row = firstRow; row < getRowCount() && y < h; row++, y += rowHeight) {
            paintRow(g, fm, rowEntry(row), row, y, w);
        }
        if (verticalLines) {
            g.setColor(Color.gray);
            x = nameWidth;
            g.drawLine(x, categoriesHeight, x, h);
            for (int c = 0; c < categories.length; c++) {
                if (categories[c].isVisible()) {
                    x += categoryWidth(categories[c]);
                    g.drawLine(x, categoriesHeight, x, h);
                }
            }
        }
    }

    protected void paintRow(Graphics g, FontMetrics fm, DjtTableEntry e, int row, int y, int w) {
        boolean selected = e.isSelected();
        Color bg = selected ? backgroundSelectionColor
            : e.getBackground() != null ? e.getBackground() : (row % 2 == 0 ? evenBackground : oddBackground);
        g.setColor(bg);
        g.fillRect(0, y, w, rowHeight);
        int textY = y + (rowHeight + fm.getAscent() - fm.getDescent()) / 2;
        Color fg = selected ? textSelectionColor : e.getForeground() != null ? e.getForeground() : Color.black;
        // name column: indentation, open/close mark, icon, name
        int x = e.getDepth() * INDENT;
        if (e.hasChildren()) {
            int cy = y + rowHeight / 2;
            g.setColor(fg);
            g.drawRect(x + 2, cy - 4, 8, 8);
            g.drawLine(x + 4, cy, x + 8, cy);
            if (!e.isOpen()) {
                g.drawLine(x + 6, cy - 2, x + 6, cy + 2);
            }
        }
        x += INDENT;
        Icon icon = e.isOpen() && e.getOpenIcon() != null ? e.getOpenIcon() : e.getIcon();
        if (icon != null) {
            icon.paintIcon(this, g, x, y + (rowHeight - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + 4;
        }
        g.setColor(fg);
        Font old = g.getFont();
        if (e.getNameFont() != null) {
            g.setFont(e.getNameFont());
        }
        g.drawString(String.valueOf(e.getDisplayName()), x, textY);
        g.setFont(old);
        // category columns
        x = nameWidth;
        Color[] valueColors = e.getValueColors();
        for (int c = 0; c < categories.length; c++) {
            if (!categories[c].isVisible()) {
                continue;
            }
            int cw = categoryWidth(categories[c]);
            Object v = e.getValueAt(c);
            if (v instanceof Component) {
                Component comp = (Component) v;
                if (comp.getParent() != this) {
                    add(comp);
                }
                comp.setBounds(x + 1, y + 1, cw - 2, rowHeight - 2);
            } else if (v instanceof Icon) {
                Icon vi = (Icon) v;
                vi.paintIcon(this, g, alignedX(categories[c], x, cw, vi.getIconWidth()), y + (rowHeight - vi.getIconHeight()) / 2);
            } else if (v instanceof Color) {
                g.setColor((Color) v);
                g.fillRect(x + 3, y + 3, cw - 6, rowHeight - 6);
            } else if (v != null) {
                String s = displayValue(v);
                g.setColor(!selected && valueColors != null && c < valueColors.length && valueColors[c] != null ? valueColors[c] : fg);
                if (e.getValueFont() != null) {
                    g.setFont(e.getValueFont());
                }
                g.drawString(s, alignedX(categories[c], x, cw, g.getFontMetrics().stringWidth(s)), textY);
                g.setFont(old);
            }
            x += cw;
        }
        if (horizontalLines) {
            g.setColor(Color.lightGray);
            g.drawLine(0, y + rowHeight - 1, w, y + rowHeight - 1);
        }
    }

    protected int alignedX(DjtCategory c, int x, int width, int contentWidth) {
        switch (c.getAlignment()) {
        case ALIGN_RIGHT:
            return x + width - contentWidth - 4;
        case ALIGN_CENTER:
            return x + (width - contentWidth) / 2;
        default:
            return x + 4;
        }
    }

    // input

    protected void handleMouse(MouseEvent e) {
        if (e.isPopupTrigger()) {
            if (popupMenu != null) {
                popupMenu.show(this, e.getX(), e.getY());
            }
            return;
        }
        if (e.getY() < categoriesHeight) {
            if (e.getID() == MouseEvent.MOUSE_CLICKED) {
                headerClicked(e);
            }
            return;
        }
        int row = firstRow + (e.getY() - categoriesHeight) / rowHeight;
        DjtTableEntry entry = rowEntry(row);
        if (entry == null) {
            return;
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            int handle = entry.getDepth() * INDENT;
            if (entry.hasChildren() && e.getX() >= handle && e.getX() < handle + INDENT) {
                if (entry.isOpen()) {
                    close(entry, false);
                } else {
                    open(entry, false);
                }
            } else if (selectable) {
                if (entry.isSelected() && (e.isControlDown() || e.isShiftDown())) {
                    deselectEntry(entry);
                } else {
                    if (!(e.isControlDown() || e.isShiftDown())) {
                        deselectAll();
                    }
                    selectEntry(entry);
                }
            }
        }
        fireTableMouseEvent(entry, e);
    }

    protected void headerClicked(MouseEvent e) {
        if (e.getX() < nameWidth) {
            if (e.getClickCount() == 2 && optionsFrame != null) {
                optionsFrame.setVisible(true);
            }
            return;
        }
        int x = nameWidth;
        for (int c = 0; c < categories.length; c++) {
            if (!categories[c].isVisible()) {
                continue;
            }
            int cw = categoryWidth(categories[c]);
            if (e.getX() < x + cw) {
                if (categories[c].isSortable()) {
                    categories[c].sort(categories[c] == sortCategory ? !sortAscending : true);
                }
                return;
            }
            x += cw;
        }
    }

    /** Up and down move the selection (one entry) and scroll to it. */
    public void processKeyEvent(KeyEvent e) {
        if (e.getID() != KeyEvent.KEY_PRESSED) {
            return;
        }
        int delta = e.getKeyCode() == KeyEvent.VK_UP ? -1 : e.getKeyCode() == KeyEvent.VK_DOWN ? 1 : 0;
        if (delta == 0) {
            return;
        }
        DjtTableEntry[] sel = getSelectedEntries();
        int row = sel.length > 0 ? rows.indexOf(sel[sel.length - 1]) - 1 + delta : 0;
        DjtTableEntry entry = rowEntry(row);
        if (entry != null) {
            deselectAll();
            selectEntry(entry);
            if (row < firstRow) {
                setFirstRow(row);
            } else if (row >= firstRow + getCurrentlyVisibleRows()) {
                setFirstRow(row - getCurrentlyVisibleRows() + 1);
            }
        }
    }

    // listeners

    public void addTableListener(DjtTableListener l) {
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeTableListener(DjtTableListener l) {
        listeners.removeElement(l);
    }

    protected DjtTableListener[] listenerArray() {
        DjtTableListener[] a = new DjtTableListener[listeners.size()];
        listeners.copyInto(a);
        return a;
    }

    /** Tells the listeners the rows shown: the hidden root first, then each visible entry. */
    public void fireTableEntriesChange() {
        DjtTableEntry[] arr = new DjtTableEntry[rows.size()];
        rows.copyInto(arr);
        DjtTableListener[] a = listenerArray();
        for (int i = 0; i < a.length; i++) {
            a[i].tableEntriesChange(arr);
        }
    }

    public void fireTableCategoriesChange() {
        DjtTableListener[] a = listenerArray();
        for (int i = 0; i < a.length; i++) {
            a[i].tableCategoriesChange(categories);
        }
    }

    public void fireTableSizeChange() {
        Dimension d = getPreferredSize();
        DjtTableListener[] a = listenerArray();
        for (int i = 0; i < a.length; i++) {
            a[i].tableSizeChange(d);
        }
    }

    protected void fireTableSelectionChange(DjtTableEntry entry, boolean selected) {
        DjtTableListener[] a = listenerArray();
        for (int i = 0; i < a.length; i++) {
            a[i].tableSelectionChange(entry, selected);
        }
    }

    protected void fireTableMouseEvent(DjtTableEntry entry, MouseEvent e) {
        DjtTableListener[] a = listenerArray();
        for (int i = 0; i < a.length; i++) {
            a[i].tableMouseEvent(entry, e);
        }
    }

    public void fireTableValuesChange(int firstRow, int lastRow, int column) {
        DjtTableListener[] a = listenerArray();
        for (int i = 0; i < a.length; i++) {
            a[i].tableValuesChange(firstRow, lastRow, column);
        }
    }
}
