/*
 * Exposes JCTable cell and table properties under a second set of names. Most per-cell getters
 * read one field from the style returned by getCellStyle. Most per-cell setters fetch a style
 * through getUniqueCellStyle, change one field and hand it back to setCellStyle for the same cell.
 * Range setters first pass their JCCellRange through adjustCellRange, then call the single-cell
 * setter once per cell in the inclusive rectangle. Alignment is also offered as one 0..8 code
 * built from the horizontal and vertical settings, and several table-wide values are forwarded to
 * differently named JCTable accessors.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Holds no fields of its own; every value read or written here lives in JCTable state reached
 * through its accessors, mostly the per-cell style models.
 */
public class Table
        extends JCTable {
    // Replaces the special end markers (ALL, -998) with the table's last row and column indices.
    protected void adjustCellRange(JCCellRange range) {
        // The range object passed in is modified, so a caller that reuses it afterwards sees
        // concrete end indices instead of the markers. Only end_row and end_column are rewritten;
        // start_row and start_column are used as given.
        if (range.end_row == ALL) {
            // With 5 rows, an end_row of ALL becomes 4, so the range setters loop over rows
            // start_row..4 inclusive; with 0 rows it becomes -1, and a loop starting at row 0 runs
            // no times.
            range.end_row = this.getNumRows() - 1;
        }
        if (range.end_row == -998) {
            range.end_row = this.getNumRows() - 1;
        }
        if (range.end_column == ALL) {
            range.end_column = this.getNumColumns() - 1;
        }
        if (range.end_column == -998) {
            range.end_column = this.getNumColumns() - 1;
        }
    }

    // Combines the horizontal and vertical alignment into a single 0..8 alignment code.
    public int getAlignment(int row, int column) {
        // The style is looked up once per axis. The code is 3 times the vertical row (TOP 0,
        // CENTER 1, other 2) plus the horizontal column (LEFT 0, CENTER 1, other 2); for example,
        // LEFT with CENTER gives 3 * 1 + 0 = 3.
        int horizontal = this.getCellStyle(row, column).getHorizontalAlignment();
        int vertical = this.getCellStyle(row, column).getVerticalAlignment();
        if (horizontal == SwingConstants.LEFT) {
            if (vertical == SwingConstants.TOP) {
                return 0;
            }
            if (vertical == SwingConstants.CENTER) {
                return 3;
            }
            // Any vertical value other than TOP or CENTER is reported in the bottom row, so LEFT
            // with BOTTOM gives 6.
            return 6;
        }
        if (horizontal == SwingConstants.CENTER) {
            if (vertical == SwingConstants.TOP) {
                return 1;
            }
            if (vertical == SwingConstants.CENTER) {
                return 4;
            }
            return 7;
        }
        // Any horizontal value other than LEFT or CENTER lands in this last column. setAlignment
        // writes RIGHT for it, so codes 0..8 round-trip through setAlignment and getAlignment.
        if (vertical == SwingConstants.TOP) {
            return 2;
        }
        if (vertical == SwingConstants.CENTER) {
            return 5;
        }
        return 8;
    }

    /**
     * Per-cell getters call only getCellStyle; getUniqueCellStyle and setCellStyle appear only in
     * the setters.
     */
    public Color getBackground(int row, int column) {
        return this.getCellStyle(row, column).getBackground();
    }

    /**
     * Alias of getCellBorderSides, paired with setBorderSides, which forwards to
     * setCellBorderSides.
     */
    public int getBorderSides(int row, int column) {
        return this.getCellBorderSides(row, column);
    }

    public int getBorderType(int row, int column) {
        // The cell's border must be a JCCellBorder. A border stored through the CellBorderModel
        // overload of setCellBorderType with another class makes this cast throw
        // ClassCastException.
        return ((JCCellBorder) this.getCellBorderType(row, column)).getBorderType();
    }

    public int getCellBorderSides(int row, int column) {
        return this.getCellStyle(row, column).getCellBorderSides();
    }

    /**
     * Returns the style's border model as stored; getBorderType and setBorderType build on it by
     * converting between an int type and a JCCellBorder.
     */
    public CellBorderModel getCellBorderType(int row, int column) {
        return this.getCellStyle(row, column).getCellBorder();
    }

    public JCCellEditor getCellEditor(int row, int column) {
        return this.getCellStyle(row, column).getCellEditor();
    }

    public JCCellRenderer getCellRenderer(int row, int column) {
        return this.getCellStyle(row, column).getCellRenderer();
    }

    public int getClipArrows() {
        // Reads the style at the coordinate pair (ALL, ALL). This is the same pair setClipArrows
        // writes, so the two stay paired.
        return this.getCellStyle(ALL, ALL).getClipHints();
    }

    /**
     * The get-prefixed boolean accessors here forward to JCTable's is-prefixed ones without
     * changing the value.
     */
    public boolean getColumnLabelDisplay() {
        return this.isColumnLabelDisplay();
    }

    public int getDatatype(int row, int column) {
        return 0;
    }

    public boolean getDoubleBuffer() {
        return this.isDoubleBuffered();
    }

    public boolean getEditable(int row, int column) {
        return this.getCellStyle(row, column).isEditable();
    }

    public Color getFocusRectColor() {
        return this.getFocusColor();
    }

    public Font getFont(int row, int column) {
        return this.getCellStyle(row, column).getFont();
    }

    public Color getForeground(int row, int column) {
        return this.getCellStyle(row, column).getForeground();
    }

    public int getFrameBorderType() {
        // Relies on the frame border being a JCCellBorder. setFrameBorderType always stores one,
        // so a type written there reads back here.
        return ((JCCellBorder) this.getFrameBorder()).getBorderType();
    }

    public int getFrameShadowThickness() {
        // Frame shadow thickness maps to the frame border width, while getShadowThickness maps to
        // the cell border width; the two are separate values.
        return this.getFrameBorderWidth();
    }

    /**
     * Returns the raw horizontal value that getAlignment folds into its 0..8 code.
     */
    public int getHorizontalAlignment(int row, int column) {
        return this.getCellStyle(row, column).getHorizontalAlignment();
    }

    public int getMaxLength(int row, int column) {
        return Integer.MAX_VALUE;
    }

    public int getMode() {
        return 0;
    }

    public boolean getMultiline(int row, int column) {
        return false;
    }

    public boolean getRepaint() {
        return this.isRepaintEnabled();
    }

    public boolean getResizeByLabelsOnly() {
        // Reports true for any allow-resize value except 4. setResizeByLabelsOnly writes only 2 or
        // 4, so both of its choices read back as set.
        return this.getAllowResizeBy() != 4;
    }

    public boolean getRowLabelDisplay() {
        return this.isRowLabelDisplay();
    }

    public int getShadowThickness() {
        return this.getCellBorderWidth();
    }

    public int getStringCase(int row, int column) {
        return 0;
    }

    public Component getTextComponent() {
        return null;
    }

    public boolean getTrackCursor() {
        return this.isTrackCursor();
    }

    public boolean getTraversable(int row, int column) {
        return this.getCellStyle(row, column).isTraversable();
    }

    public boolean getTraverseCycle() {
        return this.isTraverseCycle();
    }

    public Object getUserdata(int row, int column) {
        // Forwards to JCTable's getUserData, whose name differs only in the capital D.
        return this.getUserData(row, column);
    }

    public int getVerticalAlignment(int row, int column) {
        return this.getCellStyle(row, column).getVerticalAlignment();
    }

    public void print() {
    }

    /**
     * Codes 0..8 are the inverse of getAlignment: code % 3 picks horizontal LEFT, CENTER or RIGHT,
     * and code / 3 picks vertical TOP, CENTER or BOTTOM. A code outside 0..8 changes neither axis,
     * yet the unique style is still stored back for the cell.
     */
    public void setAlignment(int row, int column, int alignment) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        switch (alignment) {
            case 0: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.LEFT);
                cellStyleModel.setVerticalAlignment(SwingConstants.TOP);
                break;
            }
            case 1: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.CENTER);
                cellStyleModel.setVerticalAlignment(SwingConstants.TOP);
                break;
            }
            case 2: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.RIGHT);
                cellStyleModel.setVerticalAlignment(SwingConstants.TOP);
                break;
            }
            case 3: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.LEFT);
                cellStyleModel.setVerticalAlignment(SwingConstants.CENTER);
                break;
            }
            case 4: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.CENTER);
                cellStyleModel.setVerticalAlignment(SwingConstants.CENTER);
                break;
            }
            case 5: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.RIGHT);
                cellStyleModel.setVerticalAlignment(SwingConstants.CENTER);
                break;
            }
            case 6: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.LEFT);
                cellStyleModel.setVerticalAlignment(SwingConstants.BOTTOM);
                break;
            }
            case 7: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.CENTER);
                cellStyleModel.setVerticalAlignment(SwingConstants.BOTTOM);
                break;
            }
            case 8: {
                cellStyleModel.setHorizontalAlignment(SwingConstants.RIGHT);
                cellStyleModel.setVerticalAlignment(SwingConstants.BOTTOM);
                break;
            }
        }
        this.setCellStyle(row, column, cellStyleModel);
    }

    /**
     * Uses the code form of setAlignment for each cell. An out-of-range code therefore leaves
     * every alignment in the range unchanged, while each cell's unique style is still stored back.
     */
    public void setAlignment(JCCellRange range, int alignment) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                this.setAlignment(i, j, alignment);
            }
        }
    }

    public void setBackground(int row, int column, Color color) {
        // Fetches this cell's style through getUniqueCellStyle rather than getCellStyle, changes
        // only the background and stores it back. Every per-cell setter in this class uses the
        // same three steps.
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setBackground(color);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setBackground(JCCellRange range, Color color) {
        this.adjustCellRange(range);
        // Rows form the outer loop and columns the inner one. Each cell gets its own unique-style
        // round trip, so an r by c range costs r * c calls; a 3 by 4 range, for example, makes 12.
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                this.setBackground(i, j, color);
            }
        }
    }

    public void setBorderSides(int row, int column, int sides) {
        this.setCellBorderSides(row, column, sides);
    }

    public void setBorderType(int row, int column, int type) {
        // The int type reaches the cell as a new JCCellBorder, the class that getBorderType casts
        // to when reading it back.
        this.setCellBorderType(row, column, type);
    }

    public void setCellBorderSides(int row, int column, int sides) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setCellBorderSides(sides);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setCellBorderSides(JCCellRange range, int sides) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                this.setCellBorderSides(i, j, sides);
            }
        }
    }

    public void setCellBorderType(int row, int column, int type) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        // A fresh JCCellBorder is built on each call, so every cell set this way gets its own
        // border object.
        cellStyleModel.setCellBorder(new JCCellBorder(type));
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setCellBorderType(int row, int column, CellBorderModel cellBorderModel) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        // Stores the caller's model itself. A model that is not a JCCellBorder can be stored here,
        // but getBorderType would then fail its cast for this cell.
        cellStyleModel.setCellBorder(cellBorderModel);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setCellBorderType(JCCellRange range, CellBorderModel cellBorderModel) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                // The same CellBorderModel instance is passed to every cell in the range, unlike
                // the int overload, which builds a new border on each call.
                this.setCellBorderType(i, j, cellBorderModel);
            }
        }
    }

    public void setCellEditor(int row, int column, JCCellEditor editor) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setCellEditor(editor);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setCellEditor(JCCellRange range, JCCellEditor editor) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                // Every cell in the range receives the same editor instance.
                this.setCellEditor(i, j, editor);
            }
        }
    }

    public void setCellRenderer(int row, int column, JCCellRenderer renderer) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setCellRenderer(renderer);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setCellRenderer(JCCellRange range, JCCellRenderer renderer) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                System.out.println(new StringBuffer().append("Setting renderer at (").append(i).append(",").append(j).append(")").toString());
                // Every cell in the range receives the same renderer instance.
                this.setCellRenderer(i, j, renderer);
            }
        }
    }

    public void setClipArrows(int clipHints) {
        // Clip hints are kept on the style at (ALL, ALL), not per cell. getClipArrows reads the
        // same pair.
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(ALL, ALL);
        cellStyleModel.setClipHints(clipHints);
        this.setCellStyle(ALL, ALL, cellStyleModel);
    }

    public void setDatatype(int row, int column, int datatype) {
    }

    public void setDoubleBuffer(boolean doubleBuffer) {
        this.setDoubleBuffered(doubleBuffer);
    }

    public void setEditable(int row, int column, boolean editable) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setEditable(editable);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setEditable(JCCellRange range, boolean editable) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                this.setEditable(i, j, editable);
            }
        }
    }

    public void setFocusRectColor(Color color) {
        this.setFocusColor(color);
    }

    public void setFont(int row, int column, Font font) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setFont(font);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setFont(JCCellRange range, Font font) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                this.setFont(i, j, font);
            }
        }
    }

    public void setForeground(int row, int column, Color color) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setForeground(color);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setForeground(JCCellRange range, Color color) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                this.setForeground(i, j, color);
            }
        }
    }

    public void setFrameBorderType(int type) {
        // Wraps the int type in a new JCCellBorder so that getFrameBorderType can cast the frame
        // border back and read the same type.
        this.setFrameBorder(new JCCellBorder(type));
    }

    public void setFrameShadowThickness(int thickness) {
        this.setFrameBorderWidth(thickness);
    }

    public void setHorizontalAlignment(int row, int column, int alignment) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        // Writes only the horizontal axis and leaves the vertical one as it was, so getAlignment
        // then combines the new horizontal value with the existing vertical one.
        cellStyleModel.setHorizontalAlignment(alignment);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setHorizontalAlignment(JCCellRange range, int alignment) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                // Unlike the code form of setAlignment, the given value is stored unchanged, so a
                // value other than LEFT or CENTER is read by getAlignment as the right-hand
                // column.
                this.setHorizontalAlignment(i, j, alignment);
            }
        }
    }

    public void setMaxLength(int row, int column, int maxLength) {
    }

    public void setMode(int mode) {
    }

    public void setMultiline(int row, int column, boolean multiline) {
    }

    public void setRepaint(boolean repaint) {
        this.setRepaintEnabled(repaint);
    }

    public void setResizeByLabelsOnly(boolean labelsOnly) {
        // True writes 2 and false writes 4; both read back correctly through
        // getResizeByLabelsOnly.
        if (labelsOnly) {
            this.setAllowResizeBy(2);
        } else {
            this.setAllowResizeBy(4);
        }
    }

    public void setShadowThickness(int thickness) {
        // Sets the cell border width that getShadowThickness reads; the frame border width is set
        // separately through setFrameShadowThickness.
        this.setCellBorderWidth(thickness);
    }

    public void setStringCase(int row, int column, int stringCase) {
    }

    public void setTraversable(int row, int column, boolean traversable) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        cellStyleModel.setTraversable(traversable);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setTraversable(JCCellRange range, boolean traversable) {
        // Like the other range setters, this rewrites the end fields of the caller's range before
        // looping.
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                this.setTraversable(i, j, traversable);
            }
        }
    }

    public void setVerticalAlignment(int row, int column, int alignment) {
        CellStyleModel cellStyleModel = this.getUniqueCellStyle(row, column);
        // Writes only the vertical axis and keeps the horizontal one. Any value other than TOP or
        // CENTER is later read by getAlignment as the bottom row.
        cellStyleModel.setVerticalAlignment(alignment);
        this.setCellStyle(row, column, cellStyleModel);
    }

    public void setVerticalAlignment(JCCellRange range, int alignment) {
        this.adjustCellRange(range);
        for (int i = range.start_row; i <= range.end_row; ++i) {
            for (int j = range.start_column; j <= range.end_column; ++j) {
                // Each cell in the range gets the same vertical value, while each keeps its own
                // horizontal value.
                this.setVerticalAlignment(i, j, alignment);
            }
        }
    }
}
