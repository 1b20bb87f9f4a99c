/*
 * Stand-in for com.klg.jclass.higrid.Controller of the JClass HiGrid library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataTableModel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The keyboard and mouse handler of a HiGrid: keeps the current cell and its cell editor, moves
 * between cells and rows (the HiGridActions bound to keys and mouse buttons), opens and closes
 * folders, resizes columns and keeps the row selection. Positions are found by "drawing" the rows
 * on a NullGraphics.
 */
public class Controller implements MouseListener, MouseMotionListener, KeyListener, Serializable {

    protected HiGrid grid;
    /** The selected record rows. */
    public Vector selectedRowNodes = new Vector();
    protected Vector actions = new Vector();
    protected CellPosition currentCell;
    protected int desiredColumn;
    protected int currentAction = HiGridAction.NO_ACTION;
    protected boolean traversing;
    protected transient JCCellEditor editor;
    protected transient Component editorComponent;
    protected RowNode lastSelectedRowNode;
    protected CellFormat resizeFormat;
    protected int resizeStartX;
    protected int resizeStartWidth;

    public Controller(HiGrid grid) {
        this.grid = grid;
        addKey(KeyEvent.VK_UP, 0, HiGridAction.MOVE_UP_ACTION);
        addKey(KeyEvent.VK_DOWN, 0, HiGridAction.MOVE_DOWN_ACTION);
        addKey(KeyEvent.VK_LEFT, 0, HiGridAction.MOVE_LEFT_ACTION);
        addKey(KeyEvent.VK_RIGHT, 0, HiGridAction.MOVE_RIGHT_ACTION);
        addKey(KeyEvent.VK_PAGE_UP, 0, HiGridAction.MOVE_PAGE_UP_ACTION);
        addKey(KeyEvent.VK_PAGE_DOWN, 0, HiGridAction.MOVE_PAGE_DOWN_ACTION);
        addKey(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK, HiGridAction.MOVE_PAGE_LEFT_ACTION);
        addKey(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK, HiGridAction.MOVE_PAGE_RIGHT_ACTION);
        addKey(KeyEvent.VK_HOME, 0, HiGridAction.MOVE_HOME_ACTION);
        addKey(KeyEvent.VK_END, 0, HiGridAction.MOVE_END_ACTION);
        addKey(KeyEvent.VK_HOME, InputEvent.CTRL_MASK, HiGridAction.MOVE_GRID_HOME_ACTION);
        addKey(KeyEvent.VK_END, InputEvent.CTRL_MASK, HiGridAction.MOVE_GRID_END_ACTION);
        addKey(KeyEvent.VK_TAB, 0, HiGridAction.MOVE_NEXT_ACTION);
        addKey(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK, HiGridAction.MOVE_PREVIOUS_ACTION);
        addKey(KeyEvent.VK_ADD, 0, HiGridAction.OPEN_TABLE_ACTION);
        addKey(KeyEvent.VK_SUBTRACT, 0, HiGridAction.CLOSE_TABLE_ACTION);
        addKey(KeyEvent.VK_ENTER, 0, HiGridAction.STOP_EDIT_ACTION);
        addKey(KeyEvent.VK_ESCAPE, 0, HiGridAction.CANCEL_EDIT_ACTION);
        addKey(KeyEvent.VK_F10, InputEvent.SHIFT_MASK, HiGridAction.POPUP_MENU_ACTION);
        addKey(KeyEvent.VK_SPACE, InputEvent.SHIFT_MASK, HiGridAction.SINGLE_ROW_SELECT_ACTION);
        addKey(KeyEvent.VK_C, InputEvent.CTRL_MASK, HiGridAction.COPY_ACTION);
        addKey(KeyEvent.VK_V, InputEvent.CTRL_MASK, HiGridAction.PASTE_ACTION);
        actions.addElement(new HiGridAction(new MouseActionInitiator(InputEvent.BUTTON3_MASK,
            MouseActionInitiator.ANY_BUTTON_MASK), HiGridAction.POPUP_MENU_ACTION));
        actions.addElement(new HiGridAction(new MouseActionInitiator(InputEvent.BUTTON1_MASK,
            InputEvent.SHIFT_MASK), HiGridAction.GROUP_ROW_SELECT_ACTION));
        actions.addElement(new HiGridAction(new MouseActionInitiator(InputEvent.BUTTON1_MASK,
            InputEvent.CTRL_MASK), HiGridAction.SINGLE_ROW_SELECT_ACTION));
        actions.addElement(new HiGridAction(new MouseActionInitiator(InputEvent.BUTTON1_MASK, 0),
            HiGridAction.COLUMN_SELECT_ACTION));
    }

    private void addKey(int key, int modifier, int action) {
        actions.addElement(new HiGridAction(new KeyActionInitiator(key, modifier), action));
    }

    public void addAction(HiGridAction action) {
        actions.addElement(action);
    }

    public void removeAllActions() {
        actions.removeAllElements();
    }

    public int getCurrentAction() {
        return currentAction;
    }

    public boolean isTraversing() {
        return traversing;
    }

    public int getDesiredColumn() {
        return desiredColumn;
    }

    public CellPosition getCurrentCell() {
        return currentCell;
    }

    /* ---------------------------------------------------------------- positions */

    private int scrollX() {
        return grid.getHorizontalScrollbar() == null ? 0 : grid.getHorizontalScrollbar().getValue();
    }

    private NullGraphics walk(NullGraphics nullgc) {
        if (grid.getRowTree() != null) {
            grid.getRowTree().displayRuntimeTree(nullgc);
        }
        return nullgc;
    }

    /** The cell under a point of the grid area (its row is null when there is none). */
    public NullGraphics getCellFromXY(Point p) {
        NullGraphics nullgc = new NullGraphics(NullGraphics.HIT_TEST, grid.getGridArea().getSize().height);
        nullgc.mouse = new Point(p.x + scrollX(), p.y);
        nullgc.cell = new CellPosition(0, 0);
        return walk(nullgc);
    }

    /** Where a cell lies in the grid area (finishedOperation is false when it is not shown). */
    public NullGraphics getXYFromCell(CellPosition cell) {
        NullGraphics nullgc = new NullGraphics(cell != null && cell.isIndicator
            ? NullGraphics.X_OF_INDICATOR : NullGraphics.X_OF_CELL, grid.getGridArea().getSize().height);
        if (cell == null || cell.row == null) {
            return nullgc;
        }
        nullgc.cell = (CellPosition) cell.clone();
        nullgc.cell.point = new Point(0, 0);
        return walk(nullgc);
    }

    /** The number of rows that fit wholly in the grid area. */
    protected int getVisibleRowCount() {
        return walk(new NullGraphics(NullGraphics.COUNT_ROWS,
                                     grid.getGridArea().getSize().height)).numberOfGridAreaRows;
    }

    /* ---------------------------------------------------------------- navigation */

    private static boolean isRecord(RowNode row) {
        return row != null && row.getRowFormat() instanceof RecordFormat;
    }

    /** The row shown after row (open folders show their children). */
    protected RowNode nextRow(RowNode row) {
        if (row.getState() == 1 && row.getChildCount() > 0) {
            return (RowNode) row.getChildAt(0);
        }
        while (row != null && row.getParent() != null) {
            RowNode sibling = (RowNode) row.getNextSibling();
            if (sibling != null) {
                return sibling;
            }
            row = (RowNode) row.getParent();
        }
        return null;
    }

    /** The row shown before row. */
    protected RowNode previousRow(RowNode row) {
        RowNode sibling = (RowNode) row.getPreviousSibling();
        if (sibling == null) {
            RowNode parent = (RowNode) row.getParent();
            return parent == null || parent.getParent() == null ? null : parent;
        }
        while (sibling.getState() == 1 && sibling.getChildCount() > 0) {
            sibling = (RowNode) sibling.getLastChild();
        }
        return sibling;
    }

    /** A position in the record row: the desired column when it is shown, else the first shown. */
    protected CellPosition positionIn(RowNode row) {
        if (!isRecord(row)) {
            return null;
        }
        Vector cells = row.getRowFormat().getDataFormats();
        int column = desiredColumn;
        if (column < 0 || column >= cells.size() || !((CellFormat) cells.elementAt(column)).isShowing()) {
            column = row.getRowFormat().getFirstVisibleCell();
        }
        return column < 0 ? null : new CellPosition(row, column);
    }

    private RowNode currentRow() {
        return currentCell == null ? null : currentCell.row;
    }

    public CellPosition goHome() {
        return positionIn(grid.getRowTree().getFirstRecordRowNode());
    }

    public CellPosition goEnd() {
        RowNode row = grid.getRowTree().getFirstRecordRowNode();
        RowNode last = row;
        for (; row != null; row = nextRow(row)) {
            if (isRecord(row)) {
                last = row;
            }
        }
        return positionIn(last);
    }

    public CellPosition goDown() {
        RowNode row = currentRow();
        if (row == null) {
            return goHome();
        }
        for (row = nextRow(row); row != null && !isRecord(row); row = nextRow(row)) {
        }
        return positionIn(row);
    }

    public CellPosition goUp() {
        RowNode row = currentRow();
        if (row == null) {
            return goHome();
        }
        for (row = previousRow(row); row != null && !isRecord(row); row = previousRow(row)) {
        }
        return positionIn(row);
    }

    private static boolean sameLevel(RowNode a, RowNode b) {
        return isRecord(b) && a.getFormatNode() == b.getFormatNode();
    }

    public CellPosition goLevelHome() {
        return goLevelHome(currentRow());
    }

    /** The first record row of row's level (among its siblings). */
    public CellPosition goLevelHome(RowNode row) {
        if (row == null) {
            return null;
        }
        RowNode first = row;
        for (RowNode r = (RowNode) row.getPreviousSibling(); r != null; r = (RowNode) r.getPreviousSibling()) {
            if (sameLevel(row, r)) {
                first = r;
            }
        }
        return positionIn(first);
    }

    public CellPosition goLevelEnd() {
        RowNode row = currentRow();
        if (row == null) {
            return null;
        }
        RowNode last = row;
        for (RowNode r = (RowNode) row.getNextSibling(); r != null; r = (RowNode) r.getNextSibling()) {
            if (sameLevel(row, r)) {
                last = r;
            }
        }
        return positionIn(last);
    }

    public CellPosition goLevelUp() {
        RowNode row = currentRow();
        if (row == null) {
            return null;
        }
        for (RowNode r = (RowNode) row.getPreviousSibling(); r != null; r = (RowNode) r.getPreviousSibling()) {
            if (sameLevel(row, r)) {
                return positionIn(r);
            }
        }
        return positionIn(row);
    }

    public CellPosition goLevelDown() {
        RowNode row = currentRow();
        if (row == null) {
            return null;
        }
        for (RowNode r = (RowNode) row.getNextSibling(); r != null; r = (RowNode) r.getNextSibling()) {
            if (sameLevel(row, r)) {
                return positionIn(r);
            }
        }
        return positionIn(row);
    }

    /** The record row that holds the current row's table. */
    public CellPosition goLevelParent() {
        RowNode row = currentRow();
        if (row == null) {
            return null;
        }
        RowNode parent = (RowNode) row.getParent();
        return isRecord(parent) ? positionIn(parent) : positionIn(row);
    }

    /** Validates and commits the cell being edited, then makes newPosition the current cell. */
    public boolean validateAndTraverse(CellPosition newPosition, int column, AWTEvent event) {
        if (newPosition == null || !isRecord(newPosition.row)) {
            return false;
        }
        if (newPosition.format == null) {
            newPosition = positionIn(newPosition.row);
            if (newPosition == null) {
                return false;
            }
        }
        traversing = true;
        try {
            if (!validateCell(event, true)) {
                if (grid.isBeepOnInvalid()) {
                    Toolkit.getDefaultToolkit().beep();
                }
                return false;
            }
            CellPosition old = currentCell;
            if (old == null || old.row != newPosition.row) {
                DataTableModel table = newPosition.row.getDataTableModel();
                if (table != null) {
                    try {
                        table.moveToRow(newPosition.row.getBookmark());
                    } catch (DataModelException ex) {
                        grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
                        return false;
                    }
                }
            }
            desiredColumn = column;
            setCurrentCell(newPosition);
            makeCellEditorVisible();
            grid.fireHiGridTraverseEvent(new HiGridTraverseEvent(grid, 1, old, newPosition));
            grid.getGridArea().repaint();
            return true;
        } finally {
            traversing = false;
        }
    }

    /** Makes row the current row (keeping the desired column). */
    public void repositionCurrentCell(RowNode row, boolean makeVisible, boolean traverse) {
        CellPosition pos = positionIn(row);
        if (pos == null) {
            return;
        }
        if (traverse) {
            validateAndTraverse(pos, pos.columnIndex, null);
        } else {
            setCurrentCell(pos);
        }
        if (makeVisible) {
            makeCellEditorVisible();
        }
    }

    /** Gives the grid a current cell when it has none: the first record row. */
    public void positionCurrentCell() {
        if (currentCell == null || currentCell.row == null || currentCell.row.getParent() == null) {
            currentCell = goHome();
        }
    }

    /** Scrolls the grid so that the current row is shown. */
    public void makeCellEditorVisible() {
        if (currentCell == null || currentCell.row == null) {
            return;
        }
        NullGraphics nullgc = getXYFromCell(currentCell);
        if (!nullgc.finishedOperation || !nullgc.fullyVisible) {
            grid.getRowTree().setTopRow(currentCell.row);
            grid.refresh();
        }
    }

    /* ---------------------------------------------------------------- editing */

    public void setCurrentCell(CellPosition cell) {
        removeEditor();
        currentCell = cell;
        if (cell != null) {
            createEditor();
            positionEditor();
            showEditor(true);
        }
    }

    protected void removeEditor() {
        if (editorComponent != null) {
            editorComponent.setVisible(false);
            grid.getGridArea().remove(editorComponent);
        }
        editor = null;
        editorComponent = null;
    }

    /** Makes the cell editor of the current cell, when the cell may be edited. */
    public void createEditor() {
        removeEditor();
        CellPosition cell = currentCell;
        if (cell == null || cell.format == null || cell.isIndicator || !isRecord(cell.row)
            || !grid.isEditable() || !cell.format.isEditable() || cell.format.getCellEditor() == null) {
            return;
        }
        try {
            editor = (JCCellEditor) cell.format.getCellEditor().newInstance();
        } catch (Exception ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
            return;
        }
        editorComponent = editor.getComponent();
        if (editorComponent != null) {
            editorComponent.setVisible(false);
            if (editorComponent instanceof JComponent && grid.getEditorBorder() != null) {
                ((JComponent) editorComponent).setBorder(grid.getEditorBorder());
            }
            grid.getGridArea().add(editorComponent);
        }
        initializeEditor();
    }

    /** Loads the current cell's value into the editor. */
    public void initializeEditor() {
        if (editor == null || currentCell == null || currentCell.row == null) {
            return;
        }
        Object value = null;
        DataTableModel table = currentCell.row.getDataTableModel();
        try {
            if (table != null) {
                value = table.getResultData(currentCell.row.getBookmark(), currentCell.format.getName());
            }
        } catch (DataModelException ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
        editor.initialize(null, currentCell.format, value);
    }

    /** Puts the editor over the current cell. */
    public void positionEditor() {
        if (editorComponent == null || currentCell == null) {
            return;
        }
        NullGraphics nullgc = getXYFromCell(currentCell);
        if (!nullgc.finishedOperation) {
            editorComponent.setBounds(0, 0, 0, 0);
            return;
        }
        Rectangle area = currentCell.format.getTotalArea();
        editorComponent.setBounds(nullgc.cell.point.x - scrollX(), nullgc.cell.point.y,
                                  area.width, currentCell.row.getHeight());
    }

    public void showEditor(boolean show) {
        if (editorComponent == null) {
            return;
        }
        boolean visible = show && !grid.isEditorHidden() && editorComponent.getWidth() > 0;
        editorComponent.setVisible(visible);
        if (visible) {
            editorComponent.validate();
        }
    }

    public void acquireFocusForCellEditor() {
        if (editorComponent != null && editorComponent.isVisible()) {
            editorComponent.requestFocus();
        } else {
            grid.getGridArea().requestFocus();
        }
    }

    public void cancelCellEditing() {
        if (editor != null) {
            editor.cancelCellEditing();
            initializeEditor();
        }
    }

    /** Writes an edited value to the data table; false when the value is refused. */
    public boolean commitAndConvert() {
        if (editor == null || currentCell == null || !editor.isModified()) {
            return true;
        }
        if (!editor.stopCellEditing()) {
            return false;
        }
        DataTableModel table = currentCell.row.getDataTableModel();
        try {
            if (table != null) {
                table.updateCell(grid.getDataModelListener(), currentCell.row.getBookmark(),
                                 currentCell.format.getName(), editor.getCellEditorValue());
            }
        } catch (DataModelException ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
            return false;
        }
        initializeEditor();
        return true;
    }

    /** Whether the edited value is valid; with commit, it is also written. */
    public boolean validateCell(AWTEvent event, boolean commit) {
        if (editor == null || !editor.isModified()) {
            return true;
        }
        return commit ? commitAndConvert() : editor.stopCellEditing();
    }

    /* ---------------------------------------------------------------- folders */

    public boolean expandFolder(RowNode row) {
        if (row == null || row.getState() != 0) {
            return false;
        }
        if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 1, row))) {
            return false;
        }
        grid.refreshRowAndBelow(row, 0);
        grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 3, row));
        return true;
    }

    public boolean collapseFolder(RowNode row) {
        if (row == null || row.getState() != 1) {
            return false;
        }
        if (!grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 2, row))) {
            return false;
        }
        if (currentCell != null && currentCell.row != null && currentCell.row.isNodeAncestor(row)
            && currentCell.row != row) {
            setCurrentCell(positionIn(row));
        }
        grid.refreshRowAndBelow(row, 1);
        grid.fireHiGridExpansionEvent(new HiGridExpansionEvent(grid, 4, row));
        return true;
    }

    /* ---------------------------------------------------------------- row selection */

    public Vector getSelectedRows() {
        return selectedRowNodes;
    }

    /**
     * Whether candidate may join a selection that holds lastSelected: mode 0 any record row, 1 a
     * row of the same level, 2 a row of the same table.
     */
    public boolean canSelectRowNode(int mode, RowNode lastSelected, RowNode candidate) {
        if (!isRecord(candidate)) {
            return false;
        }
        if (lastSelected == null || mode == HiGrid.ROW_SELECT_ANY) {
            return true;
        }
        if (mode == HiGrid.ROW_SELECT_IN_SAME_LEVEL) {
            return lastSelected.getFormatNode() == candidate.getFormatNode();
        }
        return lastSelected.getDataTableModel() == candidate.getDataTableModel();
    }

    public void resetRowSelection() {
        resetRowSelection(true);
    }

    public void resetRowSelection(boolean refresh) {
        if (selectedRowNodes.isEmpty()) {
            return;
        }
        Vector rows = (Vector) selectedRowNodes.clone();
        if (!grid.fireHiGridRowSelectionEvent(new HiGridRowSelectionEvent(grid, 1, false, rows))) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            ((RowNode) rows.elementAt(i)).setSelected(false);
        }
        selectedRowNodes.removeAllElements();
        lastSelectedRowNode = null;
        grid.fireHiGridRowSelectionEvent(new HiGridRowSelectionEvent(grid, 2, false, rows));
        if (refresh) {
            grid.refresh();
        }
    }

    private void select(Vector rows, boolean select, boolean refresh) {
        if (rows.isEmpty()
            || !grid.fireHiGridRowSelectionEvent(new HiGridRowSelectionEvent(grid, 1, select, rows))) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            RowNode r = (RowNode) rows.elementAt(i);
            r.setSelected(select);
            if (select) {
                if (!selectedRowNodes.contains(r)) {
                    selectedRowNodes.addElement(r);
                }
                lastSelectedRowNode = r;
            } else {
                selectedRowNodes.removeElement(r);
            }
        }
        grid.fireHiGridRowSelectionEvent(new HiGridRowSelectionEvent(grid, 2, select, rows));
        if (refresh) {
            grid.refresh();
        }
    }

    /** Selects every record row in scope of row: 0 all, 1 its level, 2 its table. */
    public void doRowSelection(RowNode row, int scope) {
        if (!grid.isAllowRowSelection() || row == null) {
            return;
        }
        Vector rows = new Vector();
        RowNode r = grid.getRowTree().getFirstRecordRowNode();
        for (; r != null; r = nextRow(r)) {
            if (canSelectRowNode(scope, row, r)) {
                rows.addElement(r);
            }
        }
        select(rows, true, true);
    }

    public void doRowSelection(RowNode row, int mode, boolean range) {
        doRowSelection(row, mode, range, true);
    }

    /**
     * Toggles the selection of row under the selection mode; with range, selects the rows between
     * the last selected row and row.
     */
    public void doRowSelection(RowNode row, int mode, boolean range, boolean refresh) {
        if (!grid.isAllowRowSelection() || !isRecord(row)) {
            return;
        }
        Vector rows = new Vector();
        if (range && lastSelectedRowNode != null) {
            RowSelectWalk walk = new RowSelectWalk(grid, mode, lastSelectedRowNode, row);
            grid.getRowTree().walk(grid.getRowTree().getFirstRecordRowNode(), walk);
            select(walk.getSelectedRows(), true, refresh);
            return;
        }
        rows.addElement(row);
        if (row.isSelected()) {
            select(rows, false, refresh);
        } else {
            RowNode last = selectedRowNodes.isEmpty() ? null : (RowNode) selectedRowNodes.lastElement();
            if (canSelectRowNode(mode, last, row)) {
                select(rows, true, refresh);
            }
        }
    }

    /* ---------------------------------------------------------------- actions */

    /** Carries out a HiGridAction. */
    protected void performAction(int action, AWTEvent event) {
        currentAction = action;
        try {
            CellPosition cell = currentCell;
            CellPosition target = null;
            switch (action) {
            case HiGridAction.MOVE_UP_ACTION:
                target = goUp();
                break;
            case HiGridAction.MOVE_DOWN_ACTION:
                target = goDown();
                break;
            case HiGridAction.MOVE_PAGE_UP_ACTION:
            case HiGridAction.MOVE_PAGE_DOWN_ACTION:
                for (int n = Math.max(1, getVisibleRowCount() - 1); n > 0; n--) {
                    CellPosition p = action == HiGridAction.MOVE_PAGE_UP_ACTION ? goUp() : goDown();
                    if (p == null || !validateAndTraverse(p, desiredColumn, event)) {
                        break;
                    }
                }
                return;
            case HiGridAction.MOVE_PAGE_LEFT_ACTION:
            case HiGridAction.MOVE_PAGE_RIGHT_ACTION:
                GridScrollbar sb = grid.getHorizontalScrollbar();
                int step = grid.getGridArea().getWidth();
                sb.setValue(sb.getValue() + (action == HiGridAction.MOVE_PAGE_LEFT_ACTION ? -step : step));
                grid.refresh();
                return;
            case HiGridAction.MOVE_LEFT_ACTION:
            case HiGridAction.MOVE_PREVIOUS_ACTION:
            case HiGridAction.MOVE_RIGHT_ACTION:
            case HiGridAction.MOVE_NEXT_ACTION:
            case HiGridAction.MOVE_HOME_ACTION:
            case HiGridAction.MOVE_END_ACTION:
                target = moveInRow(action);
                break;
            case HiGridAction.MOVE_GRID_HOME_ACTION:
                target = goHome();
                break;
            case HiGridAction.MOVE_GRID_END_ACTION:
                target = goEnd();
                break;
            case HiGridAction.OPEN_TABLE_ACTION:
                if (cell != null) {
                    expandFolder(cell.row);
                }
                return;
            case HiGridAction.CLOSE_TABLE_ACTION:
                if (cell != null) {
                    collapseFolder(cell.row);
                }
                return;
            case HiGridAction.STOP_EDIT_ACTION:
                commitAndConvert();
                return;
            case HiGridAction.CANCEL_EDIT_ACTION:
                cancelCellEditing();
                return;
            case HiGridAction.POPUP_MENU_ACTION:
                showPopup(event);
                return;
            case HiGridAction.COLUMN_SELECT_ACTION:
                CellPosition hit = grid.getCellPositionFromPoint(mousePoint(event));
                if (hit != null && hit.row != null && hit.format != null) {
                    grid.fireHiGridColumnSelectionEvent(new HiGridColumnSelectionEvent(grid, 1,
                        hit.row, hit, (InputEvent) event));
                }
                return;
            case HiGridAction.SINGLE_ROW_SELECT_ACTION:
            case HiGridAction.GROUP_ROW_SELECT_ACTION:
                RowNode row = event instanceof MouseEvent
                    ? grid.getCellPositionFromPoint(mousePoint(event)).row : (cell == null ? null : cell.row);
                doRowSelection(row, grid.getRowSelectionMode(),
                               action == HiGridAction.GROUP_ROW_SELECT_ACTION);
                return;
            case HiGridAction.COPY_ACTION:
                copy();
                return;
            case HiGridAction.PASTE_ACTION:
                paste();
                return;
            default:
                return;
            }
            if (target != null) {
                validateAndTraverse(target, target.columnIndex, event);
            }
        } finally {
            currentAction = HiGridAction.NO_ACTION;
        }
    }

    /** The next/previous/first/last shown cell of the current row (next wraps to the next row). */
    protected CellPosition moveInRow(int action) {
        if (currentCell == null) {
            return goHome();
        }
        Vector cells = currentCell.row.getRowFormat().getDataFormats();
        boolean forward = action == HiGridAction.MOVE_RIGHT_ACTION || action == HiGridAction.MOVE_NEXT_ACTION
            || action == HiGridAction.MOVE_HOME_ACTION;
        int i = action == HiGridAction.MOVE_HOME_ACTION ? -1
            : action == HiGridAction.MOVE_END_ACTION ? cells.size() : currentCell.columnIndex;
        int found = -1;
        for (i += forward ? 1 : -1; i >= 0 && i < cells.size(); i += forward ? 1 : -1) {
            if (((CellFormat) cells.elementAt(i)).isShowing()) {
                found = i;
                break;
            }
        }
        if (found >= 0) {
            return new CellPosition(currentCell.row, found);
        }
        if (action == HiGridAction.MOVE_NEXT_ACTION || action == HiGridAction.MOVE_PREVIOUS_ACTION) {
            int keep = desiredColumn;
            desiredColumn = forward ? 0 : Integer.MAX_VALUE;
            CellPosition p = forward ? goDown() : goUp();
            desiredColumn = keep;
            if (p != null && !forward) {
                Vector v = p.row.getRowFormat().getDataFormats();
                for (int j = v.size() - 1; j >= 0; j--) {
                    if (((CellFormat) v.elementAt(j)).isShowing()) {
                        return new CellPosition(p.row, j);
                    }
                }
            }
            return p;
        }
        return null;
    }

    private Point mousePoint(AWTEvent event) {
        return event instanceof MouseEvent ? ((MouseEvent) event).getPoint() : new Point(0, 0);
    }

    protected void showPopup(AWTEvent event) {
        EditPopupMenu menu = grid.getEditPopupMenu();
        if (menu == null || !grid.isAllowPopupMenu()) {
            return;
        }
        Point p = mousePoint(event);
        if (!(event instanceof MouseEvent) && currentCell != null) {
            NullGraphics nullgc = getXYFromCell(currentCell);
            p = new Point(nullgc.cell.point.x - scrollX(), nullgc.cell.point.y);
        }
        menu.setInvoker(grid.getGridArea());
        menu.show(p.x, p.y);
    }

    protected void copy() {
        if (currentCell == null || currentCell.row.getDataTableModel() == null) {
            return;
        }
        try {
            Object v = currentCell.row.getDataTableModel().getResultData(currentCell.row.getBookmark(),
                                                                         currentCell.format.getName());
            StringSelection s = new StringSelection(v == null ? "" : v.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
        } catch (DataModelException ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
    }

    protected void paste() {
        if (currentCell == null || currentCell.row.getDataTableModel() == null || !grid.isEditable()
            || !currentCell.format.isEditable()) {
            return;
        }
        try {
            Object v = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            currentCell.row.getDataTableModel().updateCell(grid.getDataModelListener(),
                currentCell.row.getBookmark(), currentCell.format.getName(), v);
            initializeEditor();
            grid.refreshRow(currentCell.row);
        } catch (Exception ex) {
            grid.fireHiGridErrorEvent(new HiGridErrorEvent(grid, ex));
        }
    }

    /* ---------------------------------------------------------------- listeners */

    private boolean matchAction(AWTEvent e) {
        for (int i = 0; i < actions.size(); i++) {
            HiGridAction a = (HiGridAction) actions.elementAt(i);
            if (a.isMatch(grid, e)) {
                performAction(a.getAction(), e);
                return true;
            }
        }
        return false;
    }

    public void keyPressed(KeyEvent e) {
        if (grid.getDataModel() != null && matchAction(e)) {
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        grid.getGridArea().requestFocus();
        if (grid.getDataModel() == null) {
            return;
        }
        NullGraphics hit = getCellFromXY(e.getPoint());
        if (hit.overColumnDivider && hit.resizeFormat != null && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            resizeFormat = hit.resizeFormat;
            resizeStartX = e.getX();
            resizeStartWidth = resizeFormat.getWidth();
            return;
        }
        if (hit.overFolderIcon && hit.cell.row != null && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            if (hit.cell.row.getState() == 1) {
                collapseFolder(hit.cell.row);
            } else {
                expandFolder(hit.cell.row);
            }
            return;
        }
        if (matchAction(e) && (e.isPopupTrigger() || e.isControlDown() || e.isShiftDown()
                               || !isRecord(hit.cell.row))) {
            return;
        }
        if (hit.cellLocation == 2 && isRecord(hit.cell.row)) {
            validateAndTraverse(hit.cell, hit.cell.columnIndex, e);
            acquireFocusForCellEditor();
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (resizeFormat != null) {
            resizeFormat.setWidth(Math.max(5, resizeStartWidth + e.getX() - resizeStartX));
            resizeFormat = null;
            grid.refresh();
        } else if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (resizeFormat != null) {
            grid.getGridArea().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }
    }

    public void mouseMoved(MouseEvent e) {
        if (!grid.isTrackCursor() || grid.getDataModel() == null) {
            return;
        }
        NullGraphics hit = getCellFromXY(e.getPoint());
        grid.getGridArea().setCursor(hit.overColumnDivider
            ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : grid.getDefaultCursor());
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
