package com.klg.jclass.page;

import com.klg.jclass.page.render.BoxRender;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.util.JCDebug;

import java.awt.Color;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

/** A class representing the grid form created by a data table or list. */
public class JCPageTable {
    /** A &quot;row&quot; in the table. */
    public class Row {
        /** the default style of this cell */
        protected Cell defaultCell;
        
        /** Constructs an row cell with default specifications and a row number of -1. */
        public Row() {
            defaultCell = new Cell();
            
            cellList = new Vector();
            
            bottomBorder = null;
            background = null;
            
            height = null;
            extraHeight = null;
            borderWidth = null;
            
            rowNumber = -1;
            
            arrivingSpans = 0;
            departingSpans = 0;
            
            JCDebug.print("table", "creating unnumbered row\n");
        }
        
        /** Constructs an row cell with default specifications and specified row number. */
        public Row(int rowNumber_) {
            this();
            
            rowNumber = rowNumber_;
            JCDebug.print("table", "creating row" + rowNumber + "\n");
        }
        
        /** Returns the basic height of the row.
         *
         * This includes only the contents of intact cells and the
         * top and bottom margins. It does not inlcude any height added
         * onto the row by the table class.
         */
        protected JCUnit.Measure basicHeight() {
            // Row height starts at the default cell's top plus bottom margin, so even a row with
            // no cells is at least as tall as its margins.
            JCUnit.Measure rowHeight = (JCUnit.Measure) defaultCell.getTopMargin().clone();
            rowHeight.add(defaultCell.getBottomMargin());
            
            int len = cellList.size();
            
            JCDebug.print("table", "computing basic height of row " + rowNumber + "\n");
            
            for (int j = 0; j < len; j ++) {
                Cell cell = (Cell) cellList.get(j);
                Point spanOrigin;
                JCUnit.Measure cellHeight;
                
                if (cell != null) {
                    // A cell covering more than one row adds no height of its own here; its height
                    // is shared across its rows later, in computeRowHeights.
                    int spanRows = cell.isSpanned() ? JCPageTable.this.getCell(cell.getSpanOrigin().y, cell.getSpanOrigin().x).getSpanRows() : 0;
                    if (cell.isSpanned() && spanRows > 1) {
                        cellHeight = new JCUnit.Measure();
                        
                        spanOrigin = cell.getSpanOrigin();
                        
                        // A span whose origin is above this row arrives here; one that still has
                        // rows below this one departs. A middle row of a three-row span counts
                        // both.
                        if (spanOrigin.y < rowNumber) {
                            // The span counters only ever go up, so calling basicHeight a second
                            // time on the same row counts each span twice.
                            arrivingSpans ++;
                        }
                        
                        // Example: origin row 2 with spanRows 3 covers rows 2 to 4, so rows 2 and
                        // 3 count a departing span (0 < 2 and 1 < 2) but row 4 does not (2 < 2 is
                        // false).
                        if (rowNumber - spanOrigin.y < spanRows - 1) {
                            departingSpans ++;
                        }
                    }
                    else {
                        cellHeight = cell.fixHeight();
                    }
                }
                else {
                    // A slot never filled with a cell still takes the column's default top plus
                    // bottom margin, so empty columns do not shrink the row.
                    Column column = getColumn(j);
                    cellHeight = (JCUnit.Measure) column.getDefaultTopMargin().clone();
                    cellHeight.add(column.getDefaultBottomMargin());
                }
                
                if (rowHeight.lessThan(cellHeight)) {
                    rowHeight = (JCUnit.Measure) cellHeight.clone();
                }
            }
            
            // The computed height overwrites any height set earlier with setHeight.
            height = rowHeight;
            
            return rowHeight;
        }
        
        /** Calculates the width of this row&apos;s bottom border. */
        private JCUnit.Measure calculateBorderWidth() {
            // The border starts at the row's own style width and grows to the widest explicit cell
            // bottom border along the row.
            JCUnit.Measure newWidth = getBorderStyle().getDrawnWidth();
            JCDebug.print("border", "\tBorder width:  initial = " + nf.format(newWidth.getAs(JCUnit.INCHES)) + "\n");
            
            int len = cellList.size();
            
            for (int j = 0; j < len; j ++) {
                Cell cell = (Cell) cellList.get(j);
                if (cell != null) {
                    if (cell.isSpanned()) {
                        Point spanOrigin = cell.getSpanOrigin();
                        
                        // A spanned cell is counted once, at the column of its origin; other
                        // columns of the same span are skipped.
                        if (spanOrigin.x != j) {
                            continue;
                        }
                        
                        // The origin cell holds spanRows, so it replaces the spanned slot before
                        // the check below.
                        cell = JCPageTable.this.getCell(spanOrigin.y, spanOrigin.x);
                        
                        // Only a span whose last row is this row draws on this row's bottom edge.
                        // Example: origin row 1 with spanRows 2 ends at row 2.
                        if (spanOrigin.y + cell.getSpanRows() - 1 != rowNumber) {
                            continue;
                        }
                    }
                    
                    // A cell that inherits its bottom border adds nothing, since the row style
                    // already gives that width.
                    if (!cell.isBottomBorderInherited()) {
                        JCDebug.print("border", "\tBorder width:  found cell border (" + rowNumber + ", " + j + ")\n");
                        JCUnit.Measure cellWidth = cell.getBottomBorderStyle().getDrawnWidth();
                        JCDebug.print("border", "\tBorder width:  cell border width = " + nf.format(cellWidth.getAs(JCUnit.INCHES)) + "\n");
                        if (cellWidth.greaterThan(newWidth)) {
                            newWidth = cellWidth;
                        }
                    }
                }
            }
            
            JCDebug.print("border", "\tBorder width:  final = " + nf.format(newWidth.getAs(JCUnit.INCHES)) + "\n");
            return newWidth;
        }
        
        /** Returns the current number of incoming spanned cells. */
        protected int getArrivingSpans() {
            return arrivingSpans;
        }
        
        /** Returns a reference to this row&apos;s background color. */
        public Color getBackgroundColor() {
            if (isBackgroundColorInherited()) {
                return JCPageTable.this.getBackgroundColor();
            }
            else {
                return background;
            }
        }
        
        /** Returns a reference to this row&apos;s border style. */
        public JCDrawStyle getBorderStyle() {
            if (isBorderStyleInherited()) {
                return getRowBorder();
            }
            else {
                return bottomBorder;
            }
        }
        
        /** Returns the width (height) of this row&apos;s bottom border. */
        protected JCUnit.Measure getBorderWidth() {
            JCUnit.Measure newWidth;
            
            JCDebug.print("border", "\t(");
            // The width is worked out once and cached; later border changes do not change it.
            if (borderWidth == null) {
                // The last row takes the table's bottom edge width rather than the widest cell
                // border.
                if (rowNumber + 1 == getRowCount()) {
                    newWidth = getBottomBorder().getDrawnWidth();
                }
                else {
                    newWidth = calculateBorderWidth();
                }
                
                JCDebug.print("border", "setting new border width: ");
                borderWidth = (JCUnit.Measure) newWidth.clone();
            }
            
            JCDebug.print("border", "final border width = " + nf.format(borderWidth.getAs(JCUnit.INCHES)) + ")\n");
            // A copy is returned so that callers that divide or add to the result do not change
            // the cache.
            return (JCUnit.Measure) borderWidth.clone();
        }
        
        /** Returns the width (height) of this row&apos;s bottom border. */
        protected JCUnit.Measure getBottomBorderWidth() {
            return getBottomBorderWidth(true);
        }
        
        /** Returns the width (height) of this row&apos;s bottom border. */
        protected JCUnit.Measure getBottomBorderWidth(boolean fullWidth) {
            JCUnit.Measure borderWidth;
            JCUnit.Measure outsideWidth;
            JCUnit.Measure insideWidth;
            
            // In a header table the last row's bottom edge is the divider between the headers and
            // the body, so its width comes from the header border.
            if (isHeader()) {
                outsideWidth = getHeaderBorder().getDrawnWidth();
            }
            else {
                outsideWidth = getBottomBorder().getDrawnWidth();
            }
            
            int mode = getBorderMode();
            insideWidth = getBorderWidth();
            
            // With no span crossing below this row, the last row or external mode uses the table
            // edge and other rows use the row border.
            if (departingSpans == 0) {
                if ((rowNumber == getRowCount() - 1) || mode == BORDER_USE_EXTERNAL) {
                    borderWidth = (JCUnit.Measure) outsideWidth.clone();
                }
                else {
                    // borderWidth may be the same object as insideWidth here, but getBorderWidth
                    // hands back a fresh copy, so the divide below cannot touch the cache.
                    borderWidth = insideWidth;
                }
            }
            else {
                // When a span crosses below, external mode takes the wider of the inner and outer
                // widths; with fullWidth it then averages that with the outer width. Example:
                // inside 2 and outside 1 give (2 + 1) / 2 = 1.5.
                if (mode == BORDER_USE_INTERNAL) {
                    borderWidth = insideWidth;
                }
                else {
                    if (insideWidth.greaterThan(outsideWidth)) {
                        borderWidth = insideWidth;
                    }
                    else {
                        borderWidth = (JCUnit.Measure) outsideWidth.clone();
                    }
                    
                    if (fullWidth) {
                        borderWidth.add(outsideWidth);
                        borderWidth.divide(2.0);
                    }
                }
            }
            
            // fullWidth false gives half the border, the share that falls inside this row, because
            // borders are centred on the cell edge.
            if (!fullWidth) {
                borderWidth.divide(2.0);
            }
            
            return borderWidth;
        }
        
        /** Return the cell at the specified column index. */
        public Cell getCell(int columnNum) {
            // The range check uses the table's column count, so a column can be reached even when
            // cellList is still short.
            if ((columnNum < 0) || (columnNum >= columnCount)) {
                throw new IllegalArgumentException("cell position out of range");
            }
            
            {
                int len = cellList.size();
                
                if (columnNum >= len) {
                    // cellList grows with null slots up to the wanted column so that set() below
                    // can put the new cell in place.
                    for (int j = len; j <= columnNum; j ++) {
                        cellList.add(null);
                    }
                }
            }
            
            {
                Cell cell = (Cell) cellList.get(columnNum);
                
                // A cell is only built the first time its slot is asked for, and once built it
                // stays in the list.
                if (cell == null) {
                    cell = new Cell(this, columnNum);
                    cellList.set(columnNum, cell);
                }
                
                if (cell.isSpanned()) {
                    Point spanOrigin = cell.getSpanOrigin();
                    
                    // A spanned cell that is not its own origin is swapped for the origin cell, so
                    // callers always get the cell that owns the frame.
                    if (spanOrigin.x != columnNum || spanOrigin.y != rowNumber) {
                        cell = JCPageTable.this.getCell(spanOrigin.y, spanOrigin.x);
                    }
                }
                
                return cell;
            }
        }
        
        /** Returns the list of &quot;cell&quot;s comprising this row. */
        public List getCellList() {
            return cellList;
        }
        
        /** Returns the default bottom margin. */
        public JCUnit.Measure getDefaultBottomMargin() {
            if (isDefaultBottomMarginInherited()) {
                return JCPageTable.this.getDefaultBottomMargin();
            }
            else {
                return defaultCell.getBottomMargin();
            }
        }
        
        /** Returns the default cell alignment. */
        public int getDefaultCellAlignment() {
            if (isDefaultCellAlignmentInherited()) {
                return JCPageTable.this.getDefaultCellAlignment();
            }
            else {
                return defaultCell.getCellAlignment();
            }
        }
        
        /** Returns the default left margin. */
        public JCUnit.Measure getDefaultLeftMargin() {
            if (isDefaultLeftMarginInherited()) {
                return JCPageTable.this.getDefaultLeftMargin();
            }
            else {
                return defaultCell.getLeftMargin();
            }
        }
        
        /** Returns the default right margin. */
        public JCUnit.Measure getDefaultRightMargin() {
            if (isDefaultRightMarginInherited()) {
                return JCPageTable.this.getDefaultRightMargin();
            }
            else {
                return defaultCell.getRightMargin();
            }
        }
        
        /** Returns the default cell style for this row. */
        public JCTextStyle getDefaultStyle() {
            if (isDefaultStyleInherited()) {
                return JCPageTable.this.getDefaultStyle();
            }
            else {
                return defaultCell.getStyle();
            }
        }
        
        /** Returns the default top margin. */
        public JCUnit.Measure getDefaultTopMargin() {
            if (isDefaultTopMarginInherited()) {
                return JCPageTable.this.getDefaultTopMargin();
            }
            else {
                return defaultCell.getTopMargin();
            }
        }
        
        /** Returns the current number of departing spanned cells. */
        protected int getDepartingSpans() {
            return departingSpans;
        }
        
        /** Returns the height of the row including any extra height and borders. */
        protected JCUnit.Measure getDrawnHeight(boolean isFirst, boolean isLast) {
            JCUnit.Measure drawnHeight;
            
            // The first row drawn starts with half of its top border; any other row starts with
            // half of the row above's bottom border, which is the share shared with that row.
            if (isFirst) {
                drawnHeight = getTopBorderWidth(false);
            }
            else {
                Row lastRow = getRow(rowNumber - 1);
                // getBorderWidth returns a copy, so halving it here leaves the cached width
                // unchanged.
                drawnHeight = lastRow.getBorderWidth();
                drawnHeight.divide(2.0);
            }
            
            JCDebug.print("table", "drawn height:  (initial = " + nf.format(drawnHeight.distance) + ")\n");
            
            // height is only set after basicHeight or setHeight has run; drawn heights need
            // completeLayout to have been called first.
            drawnHeight.add(height);
            JCDebug.print("table", "\t\t(+ height " + nf.format(height.distance) + " = " + nf.format(drawnHeight.distance) + ")\n");
            
            drawnHeight.add(getExtraHeight());
            // The extraHeight field read in the debug line was filled in by the getExtraHeight
            // call just before it.
            JCDebug.print("table", "\t\t(+ extra height " + nf.format(extraHeight.distance) + " = " + nf.format(drawnHeight.distance) + ")\n");
            
            // The last row drawn ends with half of its outer bottom border; other rows end with
            // half of their shared bottom border.
            if (isLast) {
                drawnHeight.add(getBottomBorderWidth(false));
                
                JCDebug.print("table", "\t\t(+ last bottom border " + nf.format(getBottomBorderWidth(false).distance) + " = " + nf.format(drawnHeight.distance) + ")\n");
            }
            else {
                JCUnit.Measure halfBorderWidth = getBorderWidth();
                halfBorderWidth.divide(2.0);
                drawnHeight.add(halfBorderWidth);
                
                JCDebug.print("table", "\t\t(+ inside bottom border " + nf.format(halfBorderWidth.distance) + " = " + nf.format(drawnHeight.distance) + ")\n");
            }
            JCDebug.print("table", "\t total drawn height = " + nf.format(drawnHeight.distance) + "\n");
            
            return drawnHeight;
        }
        
        /** Returns a reference to the extra height value for this row. */
        protected JCUnit.Measure getExtraHeight() {
            // A missing extra height is made zero on first use, so callers can add it without
            // checking for null.
            if (extraHeight == null) {
                extraHeight = new JCUnit.Measure();
            }
            return extraHeight;
        }
        
        /** Returns a reference to the height of this row. */
        public JCUnit.Measure getHeight() {
            return height;
        }
        
        /** Returns the number of this row. */
        public int getRowNumber() {
            return rowNumber;
        }
        
        /** Returns the width (height) of this row&apos;s top border. */
        protected JCUnit.Measure getTopBorderWidth() {
            return getTopBorderWidth(true);
        }
        
        /** Returns the width (height) of this row&apos;s top border. */
        protected JCUnit.Measure getTopBorderWidth(boolean fullWidth) {
            JCUnit.Measure borderWidth;
            
            Row upperRow;
            JCUnit.Measure upperBorder;
            
            // Row 0 has no row above it, so the shared upper border is zero.
            if (rowNumber > 0) {
                upperRow = getRow(rowNumber - 1);
                upperBorder = upperRow.getBorderWidth();
            }
            else {
                upperBorder = new JCUnit.Measure();
            }
            
            JCUnit.Measure internalWidth;
            
            // With a header table the body's top edge is drawn by the header divider, so the body
            // adds no outer top border of its own and only keeps the shared width when a span
            // arrives.
            if (hasHeaders()) {
                if (arrivingSpans != 0) {
                    internalWidth = upperBorder;
                }
                else {
                    internalWidth = new JCUnit.Measure();
                }
            
                if (fullWidth) {
                    internalWidth.divide(2.0);
                }
            }
            else {
                int mode = getBorderMode();
                JCUnit.Measure outsideWidth = getTopBorder().getDrawnWidth();

                // Internal mode uses the border of the row above for every row below the first.
                if (mode == BORDER_USE_INTERNAL && rowNumber > 0) {
                    internalWidth = upperBorder;
                }
                else {
                    // Without an arriving span the outer top border is used. With one, the wider
                    // of outer and upper is used and, for fullWidth, averaged with the outer.
                    // Example: outer 1 and upper 3 give (3 + 1) / 2 = 2.
                    if (arrivingSpans == 0) {
                        internalWidth = (JCUnit.Measure) outsideWidth.clone();
                    }
                    else {
                        if (outsideWidth.greaterThan(upperBorder)) {
                            internalWidth = (JCUnit.Measure) outsideWidth.clone();
                        }
                        else {
                            internalWidth = upperBorder;
                        }

                        if (fullWidth) {
                            internalWidth.add(outsideWidth);
                            internalWidth.divide(2.0);
                        }
                    }
                }
            }
            
            // fullWidth false gives half the border, the share inside this row.
            if (!fullWidth) {
                internalWidth.divide(2.0);
            }
            
            return internalWidth;
        }
        
        /** Sets the background color of this row.  Setting it to <VAR>null</VAR> restores the inheritance. */
        public void setBackgroundColor(Color newColor) {
            background = newColor;
        }
        
        /** Sets the bottom border style of this row, overriding the table&apos;s row border. */
        public void setBorderStyle(JCDrawStyle newBorder) {
            // A null style throws here, so this setter cannot restore inheritance; bottomBorder
            // only returns to null in the constructor.
            bottomBorder = newBorder.getImmutable();
        }
        
        /** Sets the default bottom margin of the cells in this row. */
        public void setDefaultBottomMargin(JCUnit.Measure newMargin) {
            defaultCell.setBottomMargin(newMargin);
        }
        
        /** Sets the default cell alignment of the cells in this row.  Setting it to <VAR>CELL_ALIGNMENT_NONE</VAR> restores the inheritance. */
        public void setDefaultCellAlignment(int newAlignment) {
            defaultCell.setCellAlignment(newAlignment);
        }
        
        /** Sets the default left margin of the cells in this row. */
        public void setDefaultLeftMargin(JCUnit.Measure newMargin) {
            defaultCell.setLeftMargin(newMargin);
        }
        
        /** Sets the default right margin of the cells in this row. */
        public void setDefaultRightMargin(JCUnit.Measure newMargin) {
            defaultCell.setRightMargin(newMargin);
        }
        
        /** Sets the default text style of the cells in this row. */
        public void setDefaultStyle(JCTextStyle newStyle) {
            defaultCell.setStyle(newStyle);
        }
        
        /** Sets the default top margin of the cells in this row. */
        public void setDefaultTopMargin(JCUnit.Measure newMargin) {
            defaultCell.setTopMargin(newMargin);
        }
       
        /** Returns <VAR>true</VAR> if background color is inherited from its parent object. */
        public boolean isBackgroundColorInherited() {
            return background == null;
        }
        
        /** Returns <VAR>true</VAR> if border style is inherited from its parent object. */
        public boolean isBorderStyleInherited() {
            return bottomBorder == null;
        }
        
        /** Returns <VAR>true</VAR> if default bottom margin is inherited from its parent object. */
        public boolean isDefaultBottomMarginInherited() {
            return defaultCell.isBottomMarginInherited();
        }
        
        /** Returns <VAR>true</VAR> if default cell alignment is inherited from its parent object. */
        public boolean isDefaultCellAlignmentInherited() {
            return defaultCell.isCellAlignmentInherited();
        }
        
        /** Returns <VAR>true</VAR> if default left margin is inherited from its parent object. */
        public boolean isDefaultLeftMarginInherited() {
            return defaultCell.isLeftMarginInherited();
        }
        
        /** Returns <VAR>true</VAR> if default right margin is inherited from its parent object. */
        public boolean isDefaultRightMarginInherited() {
            return defaultCell.isRightMarginInherited();
        }
        
        /** Returns <VAR>true</VAR> if default style is inherited from its parent object. */
        public boolean isDefaultStyleInherited() {
            return defaultCell.isStyleInherited();
        }
        
        /** Returns <VAR>true</VAR> if default top margin is inherited from its parent object. */
        public boolean isDefaultTopMarginInherited() {
            return defaultCell.isTopMarginInherited();
        }
        
        /** Sets the extra height of the row.  The extra height must not be negative. */
        protected void setExtraHeight(JCUnit.Measure newHeight) {
            // Negative extra height is refused so that the shared-out span height can never make a
            // row shorter.
            if (newHeight.isNegative()) {
                throw new IllegalArgumentException("Invalid height");
            }
            // A copy is stored so that later changes to the caller's Measure do not change the
            // row.
            extraHeight = (JCUnit.Measure) newHeight.clone();
        }
        
        /** Sets the height of the row.  The height must not be negative. */
        public void setHeight(JCUnit.Measure newHeight) {
            if (newHeight.isNegative()) {
                throw new IllegalArgumentException("Invalid row height");
            }
            
            // A copy is stored, so the caller's Measure can be reused.
            height = (JCUnit.Measure) newHeight.clone();
        }
        
        /** The list of cells. */
        protected List cellList;
        
        /** The background color of this row or <var>null</var> if color defaults. */
        protected Color background;
        
        /**
         * The border style to be used in drawing the bottom edge of this
         * row or <var>null</var> if style inherits from the containing
         * table.
         * @see #getBorderStyle()
         * @see #isBorderStyleInherited()
         */
        protected JCDrawStyle bottomBorder;
        
        /**
         * The height for this row.  This is the maximum height for all of the
         * cells in the row, if manually specified.
         *
         * @see #basicHeight()
         * @see #getDrawnHeight(boolean, boolean)
         * @see #getExtraHeight()
         * @see #getHeight()
         * @see #setExtraHeight(JCUnit.Measure)
         * @see #setHeight(JCUnit.Measure)
         */
        protected JCUnit.Measure height;
        
        /**
         * Extra height to added to the minimum possible height.
         *
         * @see #getDrawnHeight(boolean, boolean)
         * @see #getExtraHeight()
         * @see #setExtraHeight(JCUnit.Measure)
         */
        protected JCUnit.Measure extraHeight;
        
        /**
         * The height of the bottom border for this row.  This is the maximum
         * width for any of the bottom borders for the cells in the row.
         *
         * @see #calculateBorderWidth()
         * @see #getBorderWidth()
         * @see #getBottomBorderWidth()
         * @see #getTopBorderWidth()
         */
        protected JCUnit.Measure borderWidth;
        
        /**
         * The number of spanned cells that arrive at this row.
         * @see #getArrivingSpans()
         */
        protected int arrivingSpans;
        
        /**
         * The number of spanned cells that continue beyond  this row.
         * @see #getDepartingSpans()
         */
        protected int departingSpans;
        
        /**
         * The 0-indexed row number of this row within the table.
         * @see #getRowNumber()
         */
        protected int rowNumber;
    }
    
    /** A &quot;column&quot; in the table. */
    public class Column {
        /** Constructs a column cell with default specifications and a column number of -1. */
        public Column() {
            // Column fields start unset; width stays null until a size is given, and getWidth then
            // returns null.
            defaultCell = new Cell();
            width = null;
            borderWidth = null;
            
            columnNumber = -1;
            
            arrivingSpans = 0;
            departingSpans = 0;
        }
        
        /** Constructs a column cell with default specifications and the specified column number. */
        public Column(int columnNum) {
            this();
            this.columnNumber = columnNum;
        }
        
        /** Constructs a column cell with default specifications, the specified column number, and the specified width. */
        public Column(JCUnit.Measure size, int columnNum) {
            this();
            
            setWidth(size);
            this.columnNumber = columnNum;
        }
        
        /** Increments the current number of incoming spanned cells. */
        protected void addArrivingSpan() {
            arrivingSpans ++;
        }
        
        /** Increments the current number of departing spanned cells. */
        protected void addDepartingSpan() {
            departingSpans ++;
        }
        
        /** Calculates the width of this column&apos;s right border. */
        private JCUnit.Measure calculateBorderWidth() {
            // The right border starts at the column's own style width and grows to the widest
            // explicit right border in this column, or in the header column above it.
            JCUnit.Measure newWidth = getBorderStyle().getDrawnWidth();
            
            List rowList = getRowList();
            int len = rowList.size();
            
            // A body column also looks at the same column of the header table, so the body and
            // header share one vertical line width.
            if (!isHeader() && header != null) {
                JCUnit.Measure headerWidth = header.getColumn(columnNumber).getBorderWidth();
                
                if (headerWidth.greaterThan(newWidth)) {
                    newWidth = headerWidth;
                }
            }
            
            for (int j = 0; j < len; j ++) {
                Row row = (Row) rowList.get(j);
                if (row != null) {
                    List cellList = row.getCellList();

                    // A row whose cell list is shorter than this column has no cell here and adds
                    // nothing.
                    if (cellList.size() > columnNumber) {
                        Cell cell = (Cell) cellList.get(columnNumber);

                        if (cell != null) {
                            if (cell.isSpanned()) {
                                Point spanOrigin = cell.getSpanOrigin();

                                // A spanned cell is counted once, on the row of its origin.
                                if (spanOrigin.y != j) {
                                    continue;
                                }

                                cell = getCell(spanOrigin.y, spanOrigin.x);

                                // Only a span whose last column is this one draws this column's
                                // right edge. Example: origin column 1 with spanColumns 3 ends at
                                // column 3.
                                if (spanOrigin.x + cell.getSpanColumns() - 1 != columnNumber) {
                                    continue;
                                }
                            }

                            if (!cell.isRightBorderInherited()) {
                                JCUnit.Measure cellWidth = cell.getRightBorderStyle().getDrawnWidth();

                                if (cellWidth.greaterThan(newWidth)) {
                                    newWidth = cellWidth;
                                }
                            }
                        }
                    }
                }
            }
            
            return newWidth;
        }
        
        /** Returns the current number of incoming spanned cells. */
        protected int getArrivingSpans() {
            return arrivingSpans;
        }
        
        /** Returns a reference to this column&apos;s background color. */
        public Color getBackgroundColor() {
            if (isBackgroundColorInherited()) {
                // A header column with a known number takes its settings from the same column of
                // the main table before falling back to the table.
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getBackgroundColor();
                }
                else {
                    return JCPageTable.this.getBackgroundColor();
                }
            }
            else {
                return background;
            }
        }
        
        /** Returns a reference to this column&apos;s border style. */
        public JCDrawStyle getBorderStyle() {
            if (isBorderStyleInherited()) {
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getBorderStyle();
                }
                else {
                    return getColumnBorder();
                }
            }
            else {
                return rightBorder;
            }
        }
        
        /** Returns the width (height) of this column&apos;s right border. */
        protected JCUnit.Measure getBorderWidth() {
            JCUnit.Measure newWidth;
            
            // Worked out once and cached like the row border; the last column uses the table's
            // right edge style.
            if (borderWidth == null) {
                if (columnNumber + 1 == getColumnCount()) {
                    newWidth = getRightBorder().getDrawnWidth();
                }
                else {
                    newWidth = calculateBorderWidth();
                }
                
                JCDebug.print("table", "\tsetting new border width\n");
                borderWidth = (JCUnit.Measure) newWidth.clone();
            }
            
            // A copy is returned so callers can halve it without changing the cache.
            return (JCUnit.Measure) borderWidth.clone();
        }
        
        /** Returns the number of this column within the table. */
        public int getColumnNumber() {
            return columnNumber;
        }
        
        /** Returns the default bottom margin. */
        public JCUnit.Measure getDefaultBottomMargin() {
            if (isDefaultBottomMarginInherited()) {
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getDefaultBottomMargin();
                }
                else {
                    return JCPageTable.this.getDefaultBottomMargin();
                }
            }
            else {
                return defaultCell.getBottomMargin();
            }
        }
        
        /** Returns the default cell alignment. */
        public int getDefaultCellAlignment() {
            if (isDefaultCellAlignmentInherited()) {
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getDefaultCellAlignment();
                }
                else {
                    return JCPageTable.this.getDefaultCellAlignment();
                }
            }
            else {
                // A body column whose own alignment reads as none reports top alignment.
                if (!isHeader && defaultCell.getCellAlignment() == CELL_ALIGNMENT_NONE) {
                    return CELL_ALIGNMENT_TOP;
                }
                else {
                    return defaultCell.getCellAlignment();
                }
            }
        }
        
        /** Returns the default left margin. */
        public JCUnit.Measure getDefaultLeftMargin() {
            if (isDefaultLeftMarginInherited()) {
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getDefaultLeftMargin();
                }
                else {
                    return JCPageTable.this.getDefaultLeftMargin();
                }
            }
            else {
                return defaultCell.getLeftMargin();
            }
        }
        
        /** Returns the default right margin. */
        public JCUnit.Measure getDefaultRightMargin() {
            if (isDefaultRightMarginInherited()) {
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getDefaultRightMargin();
                }
                else {
                    return JCPageTable.this.getDefaultRightMargin();
                }
            }
            else {
                return defaultCell.getRightMargin();
            }
        }
        
        /** Returns the default cell style for this column. */
        public JCTextStyle getDefaultStyle() {
            if (isDefaultStyleInherited()) {
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getDefaultStyle();
                }
                else {
                    return JCPageTable.this.getDefaultStyle();
                }
            }
            else {
                return defaultCell.getStyle();
            }
        }
        
        /** Returns the default top margin. */
        public JCUnit.Measure getDefaultTopMargin() {
            if (isDefaultTopMarginInherited()) {
                if (isHeader() && columnNumber != -1) {
                    return mainTable.getColumn(columnNumber).getDefaultTopMargin();
                }
                else {
                    return JCPageTable.this.getDefaultTopMargin();
                }
            }
            else {
                return defaultCell.getTopMargin();
            }
        }
        
        /** Returns the current number of departing spanned cells. */
        protected int getDepartingSpans() {
            return departingSpans;
        }
        
        /** Returns the width of the column including its borders. */
        protected JCUnit.Measure getDrawnWidth(boolean isFirst, boolean isLast) {
            JCUnit.Measure drawnWidth;
            
            // The first column drawn starts with half its left border, any other column with half
            // of the right border of the column before it. Header tables read column borders from
            // the main table so both tables line up.
            if (isFirst) {
                drawnWidth = getLeftBorderWidth(false);
            }
            else {
                if (isHeader()) {
                    Column lastColumn = mainTable.getColumn(columnNumber - 1);
                    drawnWidth = lastColumn.getBorderWidth();
                }
                else {
                    Column lastColumn = getColumn(columnNumber - 1);
                    drawnWidth = lastColumn.getBorderWidth();
                }
                drawnWidth.divide(2.0);
            }
            
            // width must be set; a column built with no size would fail here.
            drawnWidth.add(width);
            
            // The last column drawn ends with half its outer right border, the others with half of
            // their shared right border.
            if (isLast) {
                drawnWidth.add(getRightBorderWidth(false));
            }
            else {
                JCUnit.Measure halfBorder;
                
                if (isHeader()) {
                    halfBorder = mainTable.getColumn(columnNumber).getBorderWidth();
                }
                else {
                    halfBorder = getBorderWidth();
                }
                halfBorder.divide(2.0);
                drawnWidth.add(halfBorder);
            }
            
            return drawnWidth;
        }
        
        /** Returns the width (height) of this column&apos;s left border. */
        protected JCUnit.Measure getLeftBorderWidth() {
            return getLeftBorderWidth(true);
        }
        
        /** Returns the width (height) of this column&apos;s left border. */
        protected JCUnit.Measure getLeftBorderWidth(boolean fullWidth) {
            JCUnit.Measure borderWidth;
            JCUnit.Measure outsideWidth;
            JCUnit.Measure insideWidth;
            
            // Column 0 has no column to its left, so the shared width is zero.
            if (columnNumber > 0) {
                if (isHeader()) {
                    outsideWidth = mainTable.getColumn(columnNumber - 1).getBorderWidth();
                }
                else {
                    outsideWidth = getColumn(columnNumber - 1).getBorderWidth();
                }
            }
            else {
                outsideWidth = new JCUnit.Measure();
            }
            
            int mode = getBorderMode();
            // insideWidth here is the table's outer left edge, the wider of this table's and its
            // header or main table's.
            insideWidth = JCPageTable.this.getLeftBorderWidth();
            
            // Internal mode uses the border of the column to the left for every column after the
            // first.
            if (mode == BORDER_USE_INTERNAL && columnNumber > 0) {
                borderWidth = outsideWidth;
            }
            else if (noArrivingSpans()) {
                borderWidth = (JCUnit.Measure) insideWidth.clone();
            }
            else {
                if (insideWidth.greaterThan(outsideWidth)) {
                    borderWidth = (JCUnit.Measure) insideWidth.clone();
                }
                else {
                    borderWidth = outsideWidth;
                }
                
                if (fullWidth) {
                    borderWidth.add(insideWidth);
                    borderWidth.divide(2.0);
                }
            }
            
            // fullWidth false halves the result to the share inside this column.
            if (!fullWidth) {
                borderWidth.divide(2.0);
            }
            
            return borderWidth;
        }
        
        /** Returns the width (height) of this column&apos;s right border. */
        protected JCUnit.Measure getRightBorderWidth() {
            return getRightBorderWidth(true);
        }
        
        /** Returns the width (height) of this column&apos;s right border. */
        protected JCUnit.Measure getRightBorderWidth(boolean fullWidth) {
            JCUnit.Measure borderWidth;
            JCUnit.Measure outsideWidth;
            JCUnit.Measure insideWidth;
            
            int mode = getBorderMode();
            // outsideWidth is the table's outer right edge, already taking the header or main
            // table into account.
            outsideWidth = JCPageTable.this.getRightBorderWidth();
            
            if (isHeader()) {
                insideWidth = mainTable.getColumn(columnNumber).getBorderWidth();
            }
            else {
                insideWidth = getBorderWidth();
            }
            
            // With no span leaving to the right, the last column or external mode uses the table
            // edge and other columns use the column border.
            if (noDepartingSpans()) {
                if ((columnNumber == getColumnCount() - 1) || mode == BORDER_USE_EXTERNAL) {
                    borderWidth = (JCUnit.Measure) outsideWidth.clone();
                }
                else {
                    borderWidth = insideWidth;
                }
            }
            else {
                // With a span leaving to the right, internal mode uses the column border;
                // otherwise the wider is taken and, for fullWidth, averaged with the outer width.
                if (mode == BORDER_USE_INTERNAL) {
                    borderWidth = insideWidth;
                }
                else {
                    if (insideWidth.greaterThan(outsideWidth)) {
                        borderWidth = insideWidth;
                    }
                    else {
                        borderWidth = (JCUnit.Measure) outsideWidth.clone();
                    }
                    
                    if (fullWidth) {
                        borderWidth.add(outsideWidth);
                        borderWidth.divide(2.0);
                    }
                }
            }
            
            // fullWidth false halves the result to the share inside this column.
            if (!fullWidth) {
                borderWidth.divide(2.0);
            }
            
            return borderWidth;
        }
        
        /** Returns a reference to the width of this column. */
        public JCUnit.Measure getWidth() {
            return width;
        }
        
        /** Returns <VAR>true</VAR> if background color is inherited from its parent object. */
        public boolean isBackgroundColorInherited() {
            return background == null;
        }
        
        /** Returns <VAR>true</VAR> if border style is inherited from its parent object. */
        public boolean isBorderStyleInherited() {
            return rightBorder == null;
        }
        
        /** Returns <VAR>true</VAR> if default bottom margin is inherited from its parent object. */
        public boolean isDefaultBottomMarginInherited() {
            return defaultCell.isBottomMarginInherited();
        }
        
        /** Returns <VAR>true</VAR> if default cell alignment is inherited from its parent object. */
        public boolean isDefaultCellAlignmentInherited() {
            return defaultCell.isCellAlignmentInherited();
        }
        
        /** Returns <VAR>true</VAR> if default left margin is inherited from its parent object. */
        public boolean isDefaultLeftMarginInherited() {
            return defaultCell.isLeftMarginInherited();
        }
        
        /** Returns <VAR>true</VAR> if default right margin is inherited from its parent object. */
        public boolean isDefaultRightMarginInherited() {
            return defaultCell.isRightMarginInherited();
        }
        
        /** Returns <VAR>true</VAR> if default style is inherited from its parent object. */
        public boolean isDefaultStyleInherited() {
            return defaultCell.isStyleInherited();
        }
        
        /** Returns <VAR>true</VAR> if default top margin is inherited from its parent object. */
        public boolean isDefaultTopMarginInherited() {
            return defaultCell.isTopMarginInherited();
        }
        
        
        /** Returns <VAR>true</VAR> is there are no incoming spanned cells in the column. */
        protected boolean noArrivingSpans() {
            // A header table checks the same column of the main table, and a body table checks its
            // header column; both must have no arriving span.
            boolean tableSpans = (arrivingSpans == 0);
            boolean headerSpans = true;
            
            // headerSpans starts true, so a table with neither headers nor a main table depends
            // only on its own spans.
            if (isHeader()) {
                Column column = mainTable.getColumn(columnNumber);
                headerSpans = (column.getArrivingSpans() == 0);
            }
            else if (hasHeaders()) {
                Column column = header.getColumn(columnNumber);
                headerSpans = (column.getArrivingSpans() == 0);
            }
            
            return (tableSpans && headerSpans);
        }
        
        /** Returns <VAR>true</VAR> is there are no outgoing spanned cells in the column. */
        protected boolean noDepartingSpans() {
            // Same rule as noArrivingSpans, for spans leaving to the right.
            boolean tableSpans = (departingSpans == 0);
            boolean headerSpans = true;
            
            if (isHeader()) {
                Column column = mainTable.getColumn(columnNumber);
                headerSpans = (column.getDepartingSpans() == 0);
            }
            else if (hasHeaders()) {
                Column column = header.getColumn(columnNumber);
                headerSpans = (column.getDepartingSpans() == 0);
            }
            
            return (tableSpans && headerSpans);
        }
        
        /** Sets the background color of this column.  Setting it to <VAR>null</VAR> restores the inheritance. */
        public void setBackgroundColor(Color newColor) {
            background = newColor;
        }
        
        /** Sets the right border style of this column, overriding the table&apos;s column border. */
        public void setBorderStyle(JCDrawStyle newBorder) {
            // A null style throws here, so this setter cannot restore inheritance.
            rightBorder = newBorder.getImmutable();
        }
        
        /** Sets the default bottom margin of the cells in this column. */
        public void setDefaultBottomMargin(JCUnit.Measure newMargin) {
            defaultCell.setBottomMargin(newMargin);
        }
        
        /** Sets the default cell alignment of the cells in this column.  Setting it to <VAR>CELL_ALIGNMENT_NONE</VAR> restores the inheritance. */
        public void setDefaultCellAlignment(int newAlignment) {
            defaultCell.setCellAlignment(newAlignment);
        }
        
        /** Sets the default left margin of the cells in this column. */
        public void setDefaultLeftMargin(JCUnit.Measure newMargin) {
            defaultCell.setLeftMargin(newMargin);
        }
        
        /** Sets the default right margin of the cells in this column. */
        public void setDefaultRightMargin(JCUnit.Measure newMargin) {
            defaultCell.setRightMargin(newMargin);
        }
        
        /** Sets the default text style of the cells in this column. */
        public void setDefaultStyle(JCTextStyle newStyle) {
            defaultCell.setStyle(newStyle);
        }
        
        /** Sets the default top margin of the cells in this column. */
        public void setDefaultTopMargin(JCUnit.Measure newMargin) {
            defaultCell.setTopMargin(newMargin);
        }
        
        /** Sets the width of the column.  The width must not be negative. */
        public void setWidth(JCUnit.Measure newWidth) {
            // Negative widths are refused; zero is allowed.
            if (newWidth.isNegative()) {
                throw new IllegalArgumentException("Invalid column width");
            }
            
            // A copy is stored so that changes to the caller's Measure do not change the column.
            width = (JCUnit.Measure) newWidth.clone();
        }
        
        
        /** The default style of this cell. */
        protected Cell defaultCell;
        
        /**
         * The border style to be used in drawing the right edge of this
         * column or <var>null</var> if style inherits from the containing
         * table.
         * @see #getBorderStyle()
         * @see #isBorderStyleInherited()
         */
        protected JCDrawStyle rightBorder;
        
        /** The background color of this column or <var>null</var> if color defaults. */
        protected Color background;
        
        /**
         * The width for this column.
         *
         * @see #getLeftBorderWidth()
         * @see #getRightBorderWidth()
         * @see #getWidth()
         * @see #getBorderWidth()
         * @see #getDrawnWidth(boolean, boolean)
         * @see #calculateBorderWidth()
         * @see #setWidth(JCUnit.Measure)
         */
        protected JCUnit.Measure width;
        
        /**
         * The width of the right border for this column.  This is the maximum
         * width for any of the right borders for the cells in the column.
         *
         * @see #calculateBorderWidth()
         * @see #getBorderWidth()
         * @see #getLeftBorderWidth()
         * @see #getRightBorderWidth()
         */
        protected JCUnit.Measure borderWidth;
        
        /**
         * The number of spanned cells that arrive at this column.
         * @see #getArrivingSpans()
         */
        protected int arrivingSpans;
        
        /**
         * The number of spanned cells that continue beyond  this column.
         * @see #getDepartingSpans()
         */
        protected int departingSpans;
        
        /**
         * The 0-indexed column number of this column relative to other
         * columns in the table.
         * @see #getColumnNumber()
         */
        protected int columnNumber;
    }
    
    /** A cell in the table grid. */
    public class Cell {
        /** Constructs a cell with default specifications belonging to no particular row or column. */
        public Cell() {
            // A detached cell has no row or column; its getters then fall back straight to the
            // table defaults.
            background = null;
            bottomBorder = null;
            rightBorder = null;
            
            textStyle = null;
            
            bottomMargin = null;
            leftMargin = null;
            rightMargin = null;
            topMargin = null;
            
            frame = null;
            height = null;
            width = null;
            
            isSpanned = false;
            spanRows = 0;
            spanColumns = 0;
            
            rowParent = null;
            rowNumber = 0;
            columnParent = null;
            columnNumber = 0;
        }
        
        /** Constructs a cell belonging to the given row and the specified column. */
        public Cell(Row row, int columnNum) {
            this();
            
            rowParent = row;
            rowNumber = rowParent.getRowNumber();
            
            columnNumber = columnNum;
            // The cell copies the column width when it is built, so a later column width change
            // does not reach existing cells.
            columnParent = JCPageTable.this.getColumn(columnNum);
            
            // This width is a reference, not a copy, so scaling the column width in place also
            // changes the cell's width.
            width = columnParent.getWidth();
            
            JCDebug.print("table", "creating cell at (" + rowNumber + ", " + columnNumber + ") with width " + width.internal() + "\n");
        }
        
        /** Determines the height of this cell, ignoring any span preferences (when this cell is a root cell). */
        public JCUnit.Measure fixHeight() {
            // The cell's height becomes its margins plus the space the frame's text has used, and
            // the frame is shrunk to that height.
            JCDebug.print("table", "Fixing height of cell (" + rowNumber + ", " + columnNumber + ")\n");
            
            JCUnit.Measure cellHeight = (JCUnit.Measure) getTopMargin().clone();
            cellHeight.add(getBottomMargin());
            
            if (frame != null) {
                // The frame is completed before its insertion point is read, so the insertion
                // point gives the final text height.
                frame.complete();            
                
                // The frame height is the insertion point's Y plus the frame's own bottom margin.
                JCUnit.Measure frameHeight = frame.getInsertionPoint().getY();
                JCDebug.print("table", "\tframe height: " + frameHeight.distance + "\n");
                frameHeight.add(frame.getMargins().getBottom());
                
                JCUnit.Dimension frameSize = frame.getSize();
                frameSize.setHeight(frameHeight);
                frame.setSize(frameSize);
                
                cellHeight.add(frameHeight);
                JCDebug.print("table", "\tfinal cell height: " + cellHeight.distance + "\n");
            }
            
            // A height set by setHeight wins over the measured height, but the frame has already
            // been shrunk to fit its text.
            if (height != null) {
                JCDebug.print("table", "predefined height(!): " + height.distance + "\n");
                return height;
            }
            
            // The measured height is kept, so later calls return it without measuring again.
            height = cellHeight;
            return height;
        }
        
        /** Returns a reference to this cell&apos;s background color. */
        public Color getBackgroundColor() {
            if (isBackgroundColorInherited()) {
                // A detached cell has no parents and returns its own null background.
                if (rowParent == null) {
                    return background;
                }
                else if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isBackgroundColorInherited()) {
                        return columnParent.getBackgroundColor();
                    }
                    else {
                        return rowParent.getBackgroundColor();
                    }
                }
                else {
                    if (columnParent.isBackgroundColorInherited()) {
                        return rowParent.getBackgroundColor();
                    }
                    else {
                        return columnParent.getBackgroundColor();
                    }
                }
            }
            else {
                return background;
            }
        }
        
        /** Returns a reference to this cell&apos;s bottom border style. */
        public JCDrawStyle getBottomBorderStyle() {
            if (isBottomBorderInherited()) {
                if (rowParent == null) {
                    return getRowBorder();
                }
                else if (!isSpanned) {
                    return rowParent.getBorderStyle();
                }
                else {
                    Cell root = getCell(spanOrigin.y, spanOrigin.x);
                    Row row = JCPageTable.this.getRow(root.getRowNumber() + root.getSpanRows() - 1);
                    return row.getBorderStyle();
                }
            }
            else {
                return bottomBorder;
            }
        }
        
        /** Returns the bottom border style for this cell next to empty cells. */
        protected JCDrawStyle getBottomEdgeStyle() {
            if (isSpanned) {
                Cell root = getCell(spanOrigin.y, spanOrigin.x);
                
                // A spanned cell not on the span's last row returns null, which means there is no
                // line under it inside the span.
                if (spanOrigin.y + root.getSpanRows() - 1 > rowNumber) {
                    return null;
                }
                
                return root.getBottomBorderStyle();
            }
            else {
                return getBottomBorderStyle();
            }
        }
        
        /** Returns a reference to this cell&apos;s bottom margin. */
        public JCUnit.Measure getBottomMargin() {
            if (isBottomMarginInherited()) {
                if (rowParent == null) {
                    return getDefaultBottomMargin();
                }
                else if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultBottomMarginInherited()) {
                        return columnParent.getDefaultBottomMargin();
                    }
                    else {
                        return rowParent.getDefaultBottomMargin();
                    }
                }
                else {
                    if (columnParent.isDefaultBottomMarginInherited()) {
                        return rowParent.getDefaultBottomMargin();
                    }
                    else {
                        return columnParent.getDefaultBottomMargin();
                    }
                }
            }
            else {
                return bottomMargin;
            }
        }
        
        /** Returns this cell&apos;s vertical alignment. */
        public int getCellAlignment() {
            if (isCellAlignmentInherited()) {
                if (rowParent == null) {
                    return getDefaultCellAlignment();
                }
                else if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultCellAlignmentInherited()) {
                        return columnParent.getDefaultCellAlignment();
                    }
                    else {
                        return rowParent.getDefaultCellAlignment();
                    }
                }
                else {
                    if (columnParent.isDefaultCellAlignmentInherited()) {
                        return rowParent.getDefaultCellAlignment();
                    }
                    else {
                        return columnParent.getDefaultCellAlignment();
                    }
                }
            }
            else {
                return cellAlignment;
            }
        }
        
        /** Returns a reference to the column containing this cell. */
        public Column getColumn() {
            return columnParent;
        }
        
        /** Returns the number of this cell&apos;s column. */
        public int getColumnNumber() {
            return columnNumber;
        }
        
        /** Returns a reference to this cell&apos;s frame. */
        public JCFrame getFrame() {
            // Every cell of a span returns the origin's frame, so text printed into any of them
            // lands in one place.
            if (isSpanned) {
                if (spanOrigin.y != rowNumber || spanOrigin.x != columnNumber) {
                    return getCell(spanOrigin.y, spanOrigin.x).getFrame();
                }
            }
            
            if (frame == null) {
                JCDebug.print("table", "creating frame\n");
                
                // The frame width is the cell width less its left and right margins.
                JCUnit.Measure frameWidth = (JCUnit.Measure) width.clone();
                frameWidth.subtract(getLeftMargin());
                frameWidth.subtract(getRightMargin());
                
                JCUnit.Dimension frameSize = new JCUnit.Dimension(frameWidth.units);
                frameSize.setWidth(frameWidth);
                
                JCUnit.Measure frameHeight;
                
                // With a known height, the frame height is the height less the top and bottom
                // margins, never below zero. Example: height 10 with margins 2 and 2 gives 6.
                if (height != null) {
                    frameHeight = (JCUnit.Measure) height.clone();
                    
                    frameHeight.subtract(getTopMargin());
                    frameHeight.subtract(getBottomMargin());
                    
                    if (frameHeight.isNegative()) {
                        frameHeight.distance = 0.0;
                    }
                }
                else {
                    /** Use a large height until the cell height is known. */
                    frameHeight = new JCUnit.Measure(JCUnit.INTERNAL, 1000.0);
                }
                
                frameSize.setHeight(frameHeight);
                
                JCDebug.print("table", "\tdimensions (" + frameWidth.internal() + ", " + frameHeight.internal() + ")\n");
                
                // The frame name holds the cell position, so each cell's frame has its own name.
                String frameName = "cell_frame_" + rowNumber + "_" + columnNumber;
                frame = new JCFrame(frameName, getDocument());
                
                frame.setSize(frameSize);
            }
            
            return frame;
        }
        
        /** Returns a reference to this cell&apos;s frame. */
        public JCFrame getFrameRaw() {
            return frame;
        }
        
        /** Returns a reference to the height of this cell. */
        public JCUnit.Measure getHeight() {
            // Without a fixed height the current height is worked out each time and not stored,
            // unlike fixHeight.
            if (height != null) {
                return height;
            }
            
            JCUnit.Measure cellHeight = (JCUnit.Measure) getTopMargin().clone();
            cellHeight.add(getBottomMargin());
            
            if (frame != null) {
                JCUnit.Measure frameHeight = frame.getInsertionPoint().getY();
                frameHeight.add(frame.getMargins().getBottom());
                cellHeight.add(frameHeight);
            }
            
            return cellHeight;
        }
        
        /** Returns a reference to this cell&apos;s left margin. */
        public JCUnit.Measure getLeftMargin() {
            if (isLeftMarginInherited()) {
                if (rowParent == null) {
                    return getDefaultLeftMargin();
                }
                else if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultLeftMarginInherited()) {
                        return columnParent.getDefaultLeftMargin();
                    }
                    else {
                        return rowParent.getDefaultLeftMargin();
                    }
                }
                else {
                    if (columnParent.isDefaultLeftMarginInherited()) {
                        return rowParent.getDefaultLeftMargin();
                    }
                    else {
                        return columnParent.getDefaultLeftMargin();
                    }
                }
            }
            else {
                return leftMargin;
            }
        }
        
        /** Returns a reference to this cell&apos;s right border style. */
        public JCDrawStyle getRightBorderStyle() {
            if (isRightBorderInherited()) {
                if (rowParent == null) {
                    return getColumnBorder();
                }
                else if (!isSpanned) {
                    return columnParent.getBorderStyle();
                }
                else {
                    Cell root = getCell(spanOrigin.y, spanOrigin.x);
                    Column column = JCPageTable.this.getColumn(root.getColumnNumber() + root.getSpanColumns() - 1);
                    return column.getBorderStyle();
                }
            }
            else {
                return rightBorder;
            }
        }
        
        /** Returns the right border style for this cell next to empty cells. */
        protected JCDrawStyle getRightEdgeStyle() {
            if (isSpanned) {
                Cell root = getCell(spanOrigin.y, spanOrigin.x);
                
                // A spanned cell not in the span's last column returns null, so no vertical line
                // is drawn inside the span.
                if (spanOrigin.x + root.getSpanColumns() - 1 > columnNumber) {
                    return null;
                }
                
                return root.getRightBorderStyle();
            }
            else {
                return getRightBorderStyle();
            }
        }
        
        
        /** Returns a reference to this cell&apos;s right margin. */
        public JCUnit.Measure getRightMargin() {
            if (isRightMarginInherited()) {
                if (rowParent == null) {
                    return getDefaultRightMargin();
                }
                else if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultRightMarginInherited()) {
                        return columnParent.getDefaultRightMargin();
                    }
                    else {
                        return rowParent.getDefaultRightMargin();
                    }
                }
                else {
                    if (columnParent.isDefaultRightMarginInherited()) {
                        return rowParent.getDefaultRightMargin();
                    }
                    else {
                        return columnParent.getDefaultRightMargin();
                    }
                }
            }
            else {
                return rightMargin;
            }
        }
        
        /** Returns a reference to the row containing this cell. */
        public Row getRow() {
            return rowParent;
        }
        
        /** Returns the number of this cell&apos;s row. */
        public int getRowNumber() {
            return rowNumber;
        }
        
        /**
         * Gets the number of spanned columns for this cell.
         *
         * @see #setSpanSize(int, int)
         */
        public int getSpanColumns() {
            return spanColumns;
        }
        
        /**
         * Returns the position of the root cell of this cell&apos;s span, with
         * the column in x and the row in y.  If this cell is not spanned, this
         * method returns a Point (-1, -1).
         *
         * @see #setSpanOrigin(Point)
         */
        public Point getSpanOrigin() {
            // A cell that is not spanned always reports (-1, -1), never a stale origin.
            if (!isSpanned) {
                return new Point(-1, -1);
            }
            
            return spanOrigin;
        }
        
        /**
         * Gets the number of spanned rows for this cell.
         *
         * @see #setSpanSize(int, int)
         */
        public int getSpanRows() {
            return spanRows;
        }
        
        /** Returns a reference to this cell&apos;s style. */
        public JCTextStyle getStyle() {
            if (isStyleInherited()) {
                if (rowParent == null) {
                    return getDefaultStyle();
                }
                else if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultStyleInherited()) {
                        return columnParent.getDefaultStyle();
                    }
                    else {
                        return rowParent.getDefaultStyle();
                    }
                }
                else {
                    if (columnParent.isDefaultStyleInherited()) {
                        return rowParent.getDefaultStyle();
                    }
                    else {
                        return columnParent.getDefaultStyle();
                    }
                }
            }
            else {
                return textStyle;
            }
        }
        
        /** Returns a reference to this cell&apos;s top margin. */
        public JCUnit.Measure getTopMargin() {
            if (isTopMarginInherited()) {
                if (rowParent == null) {
                    return getDefaultTopMargin();
                }
                else if (dominance == ROW_DOMINANCE) {
                    if (rowParent.isDefaultTopMarginInherited()) {
                        return columnParent.getDefaultTopMargin();
                    }
                    else {
                        return rowParent.getDefaultTopMargin();
                    }
                }
                else {
                    if (columnParent.isDefaultTopMarginInherited()) {
                        return rowParent.getDefaultTopMargin();
                    }
                    else {
                        return columnParent.getDefaultTopMargin();
                    }
                }
            }
            else {
                return topMargin;
            }
        }
        
        /** Returns a reference to the width of this cell. */
        public JCUnit.Measure getWidth() {
            // A cell with no width of its own uses its column's width.
            if (width == null) {
                return columnParent.getWidth();
            }
            else {
                return width;
            }
        }
        
        /** Returns <VAR>true</VAR> if background color is inherited from its parent object. */
        public boolean isBackgroundColorInherited() {
            return background == null;
        }
        
        /** Returns <VAR>true</VAR> if bottom border style is inherited from its parent object. */
        public boolean isBottomBorderInherited() {
            return bottomBorder == null;
        }
        
        /** Returns <VAR>true</VAR> if bottom margin is inherited from its parent object. */
        public boolean isBottomMarginInherited() {
            return bottomMargin == null;
        }
        
        /** Returns <VAR>true</VAR> if cell vertical alignment is inherited from its parent object. */
        public boolean isCellAlignmentInherited() {
            // Alignment uses a value rather than null to mean inherited, so CELL_ALIGNMENT_NONE
            // must stay a legal stored value.
            return cellAlignment == CELL_ALIGNMENT_NONE;
        }
        
        /** Returns <VAR>true</VAR> if left margin is inherited from its parent object. */
        public boolean isLeftMarginInherited() {
            return leftMargin == null;
        }
        
        /** Returns <VAR>true</VAR> if right border style is inherited from its parent object. */
        public boolean isRightBorderInherited() {
            return rightBorder == null;
        }
        
        /** Returns <VAR>true</VAR> if right margin is inherited from its parent object. */
        public boolean isRightMarginInherited() {
            return rightMargin == null;
        }
        
        /** Returns <VAR>true</VAR> if this cell is spanned. */
        public boolean isSpanned() {
            return isSpanned;
        }
        
        /** Returns <VAR>true</VAR> if text style is inherited from its parent object. */
        public boolean isStyleInherited() {
            return textStyle == null;
        }
        
        /** Returns <VAR>true</VAR> if top margin is inherited from its parent object. */
        public boolean isTopMarginInherited() {
            return topMargin == null;
        }
        
        /** Pastes this cell into the specified frame location. */
        protected void paste(JCFrame otherFrame, JCUnit.Measure baseLeft, JCUnit.Measure baseTop) {
            // The frame is cloned so the cell keeps its own frame while the copy is placed on the
            // page; pasting the same cell more than once adds more copies.
            PageArea area = (JCFrame) frame.clone();
            JCUnit.Point pastePoint = new JCUnit.Point(baseLeft.units, baseLeft.distance, baseTop.distance);
            
            // The point is built in the units of baseLeft, so the top value is converted when its
            // units differ.
            if (baseTop.units != baseLeft.units) {
                pastePoint.y = baseTop.getAs(baseLeft.units);
            }
            
            area.setLocation(pastePoint);
            otherFrame.getFrameList().add(area);
        }
        
        /** Pastes just part of this cell into the specified frame location. */
        protected void paste(JCFrame otherFrame, JCUnit.Measure baseLeft, JCUnit.Measure baseTop, JCUnit.Margins margins) {
            JCFrame frame1 = (JCFrame) frame.clone();
            JCUnit.Point pastePoint = new JCUnit.Point(baseLeft.units, baseLeft.distance, baseTop.distance);
            
            if (baseTop.units != baseLeft.units) {
                pastePoint.y = baseTop.getAs(baseLeft.units);
            }
            
            frame1.setLocation(pastePoint);
            // The copy is clipped by the margins, so only the part of a split span that falls on
            // this page shows.
            frame1.setClipMask(margins);
            otherFrame.getFrameList().add(frame1);
        }
        
        /** Pastes this cell into the page area. */
        protected void paste(JCFrame nextFrame, JCUnit.Measure left, JCUnit.Measure top, JCUnit.Measure height) {
            JCUnit.Measure cellLeft = (JCUnit.Measure) left.clone();
            JCUnit.Measure cellTop = (JCUnit.Measure) top.clone();
            
            // Horizontal placement always adds the left margin; vertical placement follows the
            // alignment.
            cellLeft.add(getLeftMargin());
            
            int cellAlignment = getCellAlignment();
            if (cellAlignment == CELL_ALIGNMENT_TOP) {
                cellTop.add(getTopMargin());
            }
            else if (cellAlignment == CELL_ALIGNMENT_CENTER) {
                // Centre alignment puts half the spare height above the frame, after the top
                // margin. Example: height 20, margins 2 and 2 and a frame of 10 gives (20 - 2 - 2
                // - 10) / 2 = 3, so the frame starts 5 below the top.
                JCUnit.Measure totalHeight = (JCUnit.Measure) height.clone();
                totalHeight.subtract(getTopMargin());
                totalHeight.subtract(getBottomMargin());
                totalHeight.subtract(frame.getSize().getHeight());
                totalHeight.divide(2.0);
                cellTop.add(totalHeight);
                cellTop.add(getTopMargin());
            }
            else if (cellAlignment == CELL_ALIGNMENT_BOTTOM) {
                // Bottom alignment puts the frame so that it ends at the bottom margin.
                JCUnit.Measure totalHeight = (JCUnit.Measure) height.clone();
                totalHeight.subtract(getBottomMargin());
                totalHeight.subtract(frame.getSize().getHeight());
                cellTop.add(totalHeight);
            }
            else {
                cellTop.add(getTopMargin());
            }
            
            paste(nextFrame, cellLeft, cellTop);
        }
        
        /** Pastes this span into the page area. */
        protected void pasteSpan(JCFrame nextFrame, int startRow, int startColumn, int endRow, int endColumn, JCUnit.Measure left, JCUnit.Measure top) {
            // Called on a cell that is not spanned, this falls back to a plain paste with no
            // height or alignment.
            if (!isSpanned) {
                JCDebug.print("table", "**Paste span not on spanned cell!**\n");
                paste(nextFrame, left, top);
                return;
            }
            
            // A call on any cell of a span is passed on to its origin, which holds the frame.
            if (!(spanOrigin.y == rowNumber && spanOrigin.x == columnNumber)) {
                JCDebug.print("table", "**Paste span not on root cell!**\n");
                JCDebug.print("table", "\tcurrent cell is (" + rowNumber + ", " + columnNumber + ")\n");
                JCDebug.print("table", "\troot cell is (" + spanOrigin.y + ", " + spanOrigin.x + ")\n");
                Cell root = getCell(spanOrigin.y, spanOrigin.x);
                root.pasteSpan(nextFrame, startRow, startColumn, endRow, endColumn, left, top);
                return;
            }
            
            JCDebug.print("table", "JCPageTable.pasteSpan() called on cell (" + rowNumber + ", " + columnNumber + ")\n");
            
            JCUnit.Measure totalTop = new JCUnit.Measure();
            JCUnit.Measure totalBottom = new JCUnit.Measure();
            JCUnit.Measure totalLeft = new JCUnit.Measure();
            JCUnit.Measure totalRight = new JCUnit.Measure();
            
            Row row = JCPageTable.this.getRow(spanOrigin.y);
            // cellHeight adds up row heights, extra heights and borders across the span's rows,
            // from the origin row down.
            JCUnit.Measure cellHeight = (JCUnit.Measure) row.getHeight().clone();
            cellHeight.add(row.getExtraHeight());

            for (int k = spanOrigin.y + 1; k < spanOrigin.y + spanRows; k ++) {
                JCUnit.Measure width = row.getBorderWidth();
                // totalTop records how much of the span lies above startRow, up to the middle of
                // the border between the rows. Example: rows of 10 and 12 with a border of 2 and
                // startRow = origin + 1 give 10 + 1 = 11.
                if (k == startRow) {
                    totalTop.assign(cellHeight);
                    width.divide(2.0);
                    totalTop.add(width);
                    // The border width is halved only for the record and then doubled back, so the
                    // full border is still added below.
                    width.multiply(2.0);
                }
                // totalBottom records the height down to the middle of the border below endRow;
                // below it is turned into the height left under endRow.
                if (k == endRow + 1) {
                    totalBottom.assign(cellHeight);
                    width.divide(2.0);
                    totalBottom.add(width);
                    width.multiply(2.0);
                }
                cellHeight.add(width);
                row = JCPageTable.this.getRow(k);
                cellHeight.add(row.getHeight());
                cellHeight.add(row.getExtraHeight());
            }

            // Left at zero when the span ends inside the rows drawn, so nothing is cut from the
            // bottom.
            if (totalBottom.distance != 0.0) {
                totalBottom.subtract(cellHeight);
                totalBottom.multiply(-1.0);
            }
            
            Column column = JCPageTable.this.getColumn(spanOrigin.x);
            JCUnit.Measure cellWidth = (JCUnit.Measure) column.getWidth().clone();
            // The same is done across columns: totalLeft is the width left of startColumn and
            // totalRight becomes the width right of endColumn.
            for (int k = spanOrigin.x + 1; k < spanOrigin.x + spanColumns; k ++) {
                if (k == startColumn) {
                    totalLeft.assign(cellWidth);
                }
                // The border added is that of the column before k, since column only moves on
                // after this line.
                cellWidth.add(column.getBorderWidth());
                if (k == endColumn + 1) {
                    totalRight.assign(cellWidth);
                }
                column = JCPageTable.this.getColumn(k);
                cellWidth.add(column.getWidth());
            }

            if (!totalRight.isZero()) {
                totalRight.subtract(cellWidth);
                totalRight.multiply(-1.0);
            }
            
            // When the whole span is on this page it is pasted once at its full height with normal
            // alignment.
            if (totalTop.isZero() && totalBottom.isZero() && totalLeft.isZero() && totalRight.isZero()) {
                paste(nextFrame, left, top, cellHeight);
            }
            else {
                JCUnit.Measure frameHeight = frame.getSize().getHeight();
                
                JCUnit.Measure leftMargin = getLeftMargin();
                JCUnit.Measure topMargin = getTopMargin();
                JCUnit.Measure bottomMargin = getBottomMargin();
                
                JCUnit.Measure frameLeft = leftMargin;
                JCUnit.Measure frameTop;
                
                // This reads the cell's vertical alignment.
                int alignment = getCellAlignment();
                
                if (alignment == CELL_ALIGNMENT_TOP) {
                    frameTop = (JCUnit.Measure) topMargin.clone();
                }
                else if (alignment == CELL_ALIGNMENT_CENTER) {
                    frameTop = (JCUnit.Measure) cellHeight.clone();
                    frameTop.subtract(topMargin);
                    frameTop.subtract(bottomMargin);
                    frameTop.subtract(frameHeight);
                    frameTop.divide(2.0);
                    frameTop.add(topMargin);
                }
                else if (alignment == CELL_ALIGNMENT_BOTTOM) {
                    frameTop = (JCUnit.Measure) cellHeight.clone();
                    frameTop.subtract(bottomMargin);
                    frameTop.subtract(frameHeight);
                }
                else {
                    frameTop = (JCUnit.Measure) topMargin.clone();
                }
                
                JCUnit.Measure slackLeft = (JCUnit.Measure) totalLeft.clone();
                JCUnit.Measure slackTop, slackBottom;
                if (!totalLeft.isZero()) {
                    slackLeft.subtract(leftMargin);
                }
                
                // slackTop is how much of the frame lies above the drawn rows and must be clipped;
                // when the frame starts below totalTop nothing is clipped at the top.
                if (frameTop.greaterThan(totalTop)) {
                    slackTop = new JCUnit.Measure();
                    
                    slackBottom = (JCUnit.Measure) frameHeight.clone();
                    
                    JCUnit.Measure slackHeight = (JCUnit.Measure) frameTop.clone();
                    slackHeight.add(frameHeight);
                    JCUnit.Measure bottomSpace = (JCUnit.Measure) cellHeight.clone();
                    bottomSpace.subtract(totalBottom);
                    // When the frame runs past the part of the span drawn here, its visible height
                    // is cut so it stops at the rows drawn.
                    if (slackHeight.greaterThan(bottomSpace)) {
                        slackBottom.assign(cellHeight);
                        slackBottom.subtract(totalBottom);
                        slackBottom.subtract(frameTop);
                    }
                }
                else {
                    slackTop = (JCUnit.Measure) totalTop.clone();
                    slackTop.subtract(frameTop);
                    
                    slackBottom = (JCUnit.Measure) frameHeight.clone();
                    slackBottom.subtract(slackTop);
                    
                    JCUnit.Measure slackHeight = (JCUnit.Measure) totalTop.clone();
                    slackHeight.add(frameHeight);
                    JCUnit.Measure bottomSpace = (JCUnit.Measure) cellHeight.clone();
                    bottomSpace.subtract(totalBottom);
                    if (slackHeight.greaterThan(bottomSpace)) {
                        slackBottom.assign(cellHeight);
                        slackBottom.subtract(totalBottom);
                        slackBottom.subtract(totalTop);
                    }
                }
                
                // The right clip width is the span width less the hidden left and right parts, and
                // less the left margin when nothing is hidden on the left.
                JCUnit.Measure slackWidth = (JCUnit.Measure) cellWidth.clone();
                slackWidth.subtract(totalLeft);
                slackWidth.subtract(totalRight);
                if (totalLeft.isZero()) {
                    slackWidth.subtract(leftMargin);
                }
                
                // All margin values are converted into slackLeft's units so the clip mask uses one
                // unit.
                JCUnit.Margins margins = new JCUnit.Margins(slackLeft.units);
                margins.left = slackLeft.distance;
                margins.top = slackTop.getAs(slackLeft.units);
                margins.right = slackWidth.getAs(slackLeft.units);
                margins.bottom = slackBottom.getAs(slackLeft.units);
                
                // The group is shifted up and left by the hidden parts, so the visible part lands
                // on the rows and columns drawn on this page.
                JCUnit.Measure groupLeft = (JCUnit.Measure) left.clone();
                groupLeft.add(frameLeft);
                groupLeft.subtract(totalLeft);
                
                JCUnit.Measure groupTop = (JCUnit.Measure) top.clone();
                groupTop.add(frameTop);
                groupTop.subtract(totalTop);
                
                paste(nextFrame, groupLeft, groupTop, margins);
            }
        }
        
        /** Sets the background color of this cell.  Setting it to <VAR>null</VAR> restores the inheritance. */
        public void setBackgroundColor(Color newColor) {
            background = newColor;
            
            // An existing frame is given the new colour at once; a frame built later does not pick
            // it up here.
            if (frame != null) {
                frame.setColor(newColor);
            }
        }
        
        /** Sets the bottom border style of this cell, overriding the row and column settings. */
        public void setBottomBorderStyle(JCDrawStyle newBorder) {
            bottomBorder = newBorder.getImmutable();
        }
        
        /** Sets the bottom margin of this cell, overriding the row and column settings. */
        public void setBottomMargin(JCUnit.Measure newMargin) {
            if (newMargin.isNegative()) {
                throw new IllegalArgumentException("Margin width must be non-negative");
            }
            
            // The margin is stored by reference, not copied, so later changes to the caller's
            // Measure reach the cell.
            bottomMargin = newMargin;
        }
        
        /** Sets the vertical alignment of this cell.  Setting it to <VAR>CELL_ALIGNMENT_NONE</VAR> restores the inheritance. */
        public void setCellAlignment(int newAlignment) {
            // Values run from 1 to CELL_ALIGNMENT_BOTTOM, so CELL_ALIGNMENT_NONE (1) is accepted
            // and restores inheritance.
            if (newAlignment <= 0 || newAlignment > CELL_ALIGNMENT_BOTTOM) {
                throw new IllegalArgumentException("Unrecognised cell alignment");
            }
            
            cellAlignment = newAlignment;
        }
        
        /** Sets the height of the cell to the specified value.  The height must not be negative. */
        public void setHeight(JCUnit.Measure cellHeight) {
            JCDebug.print("table", "SETTING CELL HEIGHT " + cellHeight.distance + "\n");
            if (cellHeight.isNegative()) {
                throw new IllegalArgumentException("Invalid cell height");
            }
            
            height = (JCUnit.Measure) cellHeight.clone();
            
            // The frame height is the cell height less its top and bottom margins, never below
            // zero; a frame built later gets it in getFrame.
            JCUnit.Measure frameHeight = (JCUnit.Measure) cellHeight.clone();
            
            if (frame != null) {
                frameHeight.subtract(getTopMargin());
                frameHeight.subtract(getBottomMargin());
                
                if (frameHeight.isNegative()) {
                    frameHeight.distance = 0.0;
                }
                
                JCUnit.Dimension frameSize = frame.getSize();
                frameSize.setHeight(frameHeight);
                frame.setSize(frameSize);
            }
        }
        
        /** Sets the left margin of this cell, overriding the row and column settings. */
        public void setLeftMargin(JCUnit.Measure newMargin) {
            if (newMargin.isNegative()) {
                throw new IllegalArgumentException("Margin width must be non-negative");
            }
            
            leftMargin = newMargin;
            
            // A detached cell, such as a default cell, has no width to fit, so it only stores the
            // margin.
            if (rowParent == null) {
                return;
            }
            
            JCUnit.Measure frameWidth = (JCUnit.Measure) getWidth().clone();
            frameWidth.subtract(getRightMargin());
            frameWidth.subtract(newMargin);
            
            if (frame != null) {
                JCUnit.Dimension frameSize = frame.getSize();
                
                frameSize.setWidth(frameWidth);
                frame.setSize(frameSize);
            }
        }
        
        /** Sets the right border style of this cell, overriding the row and column settings. */
        public void setRightBorderStyle(JCDrawStyle newBorder) {
            rightBorder = newBorder.getImmutable();
        }
        
        /** Sets the right margin of this cell, overriding the row and column settings. */
        public void setRightMargin(JCUnit.Measure newMargin) {
            if (newMargin.isNegative()) {
                throw new IllegalArgumentException("Margin width must be non-negative");
            }
            
            rightMargin = newMargin;
            
            if (rowParent == null) {
                return;
            }
            
            JCUnit.Measure frameWidth = (JCUnit.Measure) getWidth().clone();
            frameWidth.subtract(getLeftMargin());
            frameWidth.subtract(newMargin);
            
            if (frame != null) {
                JCUnit.Dimension frameSize = frame.getSize();
                
                frameSize.setWidth(frameWidth);
                frame.setSize(frameSize);
            }
        }
        
        /**
         * Marks this cell as spanned, with the cell at the given row and
         * column as the root of the span.
         *
         * @see #getSpanOrigin()
         * @see #setSpanSize(int, int)
         */
        public void setSpanOrigin(int originRow, int originColumn) {
            // Point keeps the column in x and the row in y, so the arguments are stored swapped.
            spanOrigin = new Point(originColumn, originRow);
            isSpanned = true;
        }
        
        /**
         * Marks this cell as spanned, with the cell at the given position
         * (x is the column, y is the row) as the root of the span.
         *
         * @see #getSpanOrigin()
         * @see #setSpanSize(int, int)
         */
        public void setSpanOrigin(Point newOrigin) {
            // The point is copied, so later changes to the caller's point do not move the span.
            spanOrigin = new Point(newOrigin);
            isSpanned = true;
        }
        
        /**
         * Sets the spanning size preference for this cell.
         *
         * @see #getSpanRows()
         * @see #getSpanColumns()
         * @see #setSpanOrigin(int, int)
         * @see #setSpanOrigin(Point)
         */
        public void setSpanSize(int newRows, int newColumns) {
            // Only the column count is checked here; the row count can grow later.
            if (newRows < 1 || newColumns < 1 || newColumns > getColumnCount()) {
                throw new IllegalArgumentException("Invalid span size");
            }
            
            spanRows = newRows;
            spanColumns = newColumns;
        }
        
        /** Sets the text style of this cell, overriding the row and column settings. */
        public void setStyle(JCTextStyle newStyle) {
            textStyle = newStyle.getImmutable();
        }
        
        /** Sets the top margin of this cell, overriding the row and column settings. */
        public void setTopMargin(JCUnit.Measure newMargin) {
            if (newMargin.isNegative()) {
                throw new IllegalArgumentException("Margin width must be non-negative");
            }
            
            topMargin = newMargin;
        }
        
        /** Sets the width of the cell to the specified value.  The width must not be negative. */
        public void setWidth(JCUnit.Measure cellWidth) {
            if (cellWidth.isNegative()) {
                throw new IllegalArgumentException("Invalid cell width");
            }
            
            width = (JCUnit.Measure) cellWidth.clone();
            
            JCUnit.Measure frameWidth = (JCUnit.Measure) cellWidth.clone();
            
            // Only margins set on this cell itself are taken off; inherited margins are not used
            // here.
            if (leftMargin != null) {
                frameWidth.subtract(leftMargin);
            }
            
            if (rightMargin != null) {
                frameWidth.subtract(rightMargin);
            }
            
            if (frameWidth.isNegative()) {
                frameWidth.distance = 0.0;
            }
            
            if (frame != null) {
                JCUnit.Dimension frameSize = frame.getSize();
                // The new width is converted into the units of the frame's current size.
                frameSize.width = frameWidth.getAs(frameSize.units);
                frame.setSize(frameSize);
            }
        }
        
        /**
         * The cell&apos;s background color or <var>null</var> if inherited
         * from parent.
         * @see #getBackgroundColor()
         * @see #isBackgroundColorInherited()
         */
        protected Color background;
        
        /**
         * The cell&apos;s border style on the bottom edge or <var>null</var>
         * if inherited from parent.
         * @see #getBottomBorderStyle()
         * @see #isBottomBorderInherited()
         */
        protected JCDrawStyle bottomBorder;
        
        /**
         * The cell&apos;s border style on the right edge or <var>null</var>
         * if inherited from parent.
         * @see #getRightBorderStyle()
         * @see #isRightBorderInherited()
         */
        protected JCDrawStyle rightBorder;
        
        /**
         * The cell&apos;s style or <var>null</var> if inherited from
         * parent.
         * @see #getStyle()
         * @see #isStyleInherited()
         */
        protected JCTextStyle textStyle;
        
        /**
         * The cell&apos;s alignment or <var>CELL_ALIGNMENT_NONE</var> if
         * inherited from parent.
         * @see #getCellAlignment()
         * @see #isCellAlignmentInherited()
         */
        protected int cellAlignment = CELL_ALIGNMENT_NONE;
        
        /**
         * The cell&apos;s bottom margin or <var>null</var> if inherited
         * from parent.
         * @see #getBottomMargin()
         * @see #isBottomMarginInherited()
         */
        protected JCUnit.Measure bottomMargin;
        
        /**
         * The cell&apos;s left margin or <var>null</var> if inherited from
         * parent.
         * @see #getLeftMargin()
         * @see #isLeftMarginInherited()
         */
        protected JCUnit.Measure leftMargin;
        
        /**
         * The cell&apos;s right margin or <var>null</var> if inherited from
         * parent.
         * @see #getRightMargin()
         * @see #isRightMarginInherited()
         */
        protected JCUnit.Measure rightMargin;
        
        /**
         * The cell&apos;s top margin or <var>null</var> if inherited from
         * parent.
         * @see #getTopMargin()
         * @see #isTopMarginInherited()
         */
        protected JCUnit.Measure topMargin;
        
        /** Whether or not this cell is spanned by another. */
        protected boolean isSpanned;
        
        /**
         * The position of the root cell of this cell&apos;s span.  The Point.x
         * value indicates the column number of the origin while Point.y
         * indicates the row number of the origin.
         *
         * @see #isSpanned()
         * @see #getSpanOrigin()
         * @see #setSpanOrigin(int, int)
         * @see #setSpanOrigin(Point)
         */
        protected Point spanOrigin;
        
        /**
         * The number of rows spanned by this root cell.  This applies only to
         * root spanned cells.
         *
         * @see #getSpanRows()
         * @see #setSpanSize(int, int)
         */
        protected int spanRows;
        
        /**
         * The number of columns spanned by this root cell.  This applies
         * only to root spanned cells.
         *
         * @see #getSpanColumns()
         * @see #setSpanSize(int, int)
         */
        protected int spanColumns;
        
        /** The row containing this cell or <var>null</var> if not part of a table. */
        protected Row rowParent;
        
        /**
         * The 0-indexed row number of this cell relative to other cells
         * in the table.  If the cell is not attached to a row, this
         * is <var>0</var>.
         *
         * @see #getRowNumber()
         */
        protected int rowNumber;
        
        /** The column containing this cell or <var>null</var> if not part of a table. */
        protected Column columnParent;
        
        /**
         * The 0-indexed column number of this cell relative to other cells
         * in the table.  If the cell is not attached to a column, this
         * is <var>0</var>.
         *
         * @see #getColumnNumber()
         */
        protected int columnNumber;
        
        /** The actual frame of this cell. */
        protected JCFrame frame;
        
        /**
         * The height of this cell, if manually specified or fixed.
         *
         * @see #getHeight()
         * @see #getFrame()
         * @see #fixHeight()
         * @see #pasteSpan(JCFrame, int, int, int, int, JCUnit.Measure, JCUnit.Measure)
         */
        protected JCUnit.Measure height;
        
        /**
         * The width of this cell.
         *
         * @see #getWidth()
         * @see #setWidth(JCUnit.Measure)
         */
        protected JCUnit.Measure width;
    }
    
    public JCPageTable(JCDocument renderDoc, int numColumns) {
        // With no width given, every column starts one inch wide.
        this(renderDoc, numColumns, new JCUnit.Measure(JCUnit.INCHES, 1.0));
    }
    
    public JCPageTable(JCDocument renderDoc, int numColumns, JCUnit.Measure columnWidth) {
        this(renderDoc, (JCPageTable) null);
        
        for (int ix = 0; ix < numColumns; ix ++) {
            // The same Measure goes to every column, but setWidth copies it, so the columns do not
            // share one object.
            columnList.add(new Column(columnWidth, ix));
        }
        
        columnCount = numColumns;
    }
    
    protected JCPageTable(JCDocument renderDoc, JCPageTable primaryTable) {
        // A non-null primary table makes this a header table, which takes unset values from
        // primaryTable.
        if (primaryTable != null) {
            isHeader = true;
            mainTable = primaryTable;
        }
        else {
            isHeader = false;
            primaryTable = null;
        }
        
        header = null;
        
        JCDebug.print("table", "Creating table\n");
        
        rowList = new Vector();
        rowCount = 0;
        
        columnList = new Vector();
        
        document = renderDoc;
        // The table adds itself to the document in the constructor, so every table built is known
        // to the document even before rows are added.
        document.addTable(this);
        
        // Only a main table gets default borders; a header table leaves them null so they are
        // taken from the main table.
        if (primaryTable == null) {
            setTopBorder(JCDrawStyle.stringToStyle("default line"));
            setBottomBorder(JCDrawStyle.stringToStyle("default line"));
            setLeftBorder(JCDrawStyle.stringToStyle("default line"));
            setRightBorder(JCDrawStyle.stringToStyle("default line"));
            
            setHeaderBorder(JCDrawStyle.stringToStyle("default line"));
            
            setRowBorder(JCDrawStyle.stringToStyle("default blank"));
            setColumnBorder(JCDrawStyle.stringToStyle("default blank"));
        }
        
        background = null;
        
        if (primaryTable != null) {
            alignment = primaryTable.getAlignment();
        }
        else {
            // Alignment 4 is one of the values drawTablePart centres on.
            alignment = 4;
        }
        
        defaultCell = new Cell();
        
        if (primaryTable == null) {
            // Main tables start with top alignment, 2 pt margins on every side and the default
            // text style; header cells take these from the main table unless set.
            defaultCell.setCellAlignment(CELL_ALIGNMENT_TOP);
            
            JCUnit.Measure margin = new JCUnit.Measure(JCUnit.POINTS, 2.0);
            
            defaultCell.setLeftMargin(margin);
            defaultCell.setRightMargin(margin);
            defaultCell.setTopMargin(margin);
            defaultCell.setBottomMargin(margin);
            
            defaultCell.setStyle(JCTextStyle.stringToStyle("default text"));
        }
        
        // New tables use external border mode, row dominance and wrapped columns.
        borderMode = BORDER_USE_EXTERNAL;
        dominance = ROW_DOMINANCE;
        overflowMode = OVERFLOW_WRAP_COLUMNS;
        
        isComplete = false;
    }
    
    public JCPageTable(JCDocument renderDoc, List columnWidths) {
        this(renderDoc, columnWidths.toArray(), null);
    }
    
    protected JCPageTable(JCDocument renderDoc, List columnWidths, JCPageTable mainTable) {
        this(renderDoc, columnWidths.toArray(), mainTable);
    }
    
    public JCPageTable(JCDocument renderDoc, JCUnit.Measure[] columnWidths) {
        this(renderDoc, columnWidths, null);
    }
    
    protected JCPageTable(JCDocument renderDoc, JCUnit.Measure[] columnWidths, JCPageTable mainTable) {
        this(renderDoc, (Object[]) columnWidths, mainTable);
    }
    
    protected JCPageTable(JCDocument renderDoc, Object[] columnWidths, JCPageTable mainTable) {
        // Shared by every width-list constructor; each element must be a JCUnit.Measure or the
        // cast throws.
        this(renderDoc, mainTable);
        
        JCDebug.print("table", "\tinitialising table columns\n");
        
        for (int ix = 0; ix < columnWidths.length; ix ++) {
            JCUnit.Measure columnWidth = (JCUnit.Measure) columnWidths[ix];
            columnList.add(new Column(columnWidth, ix));
        }
        
        // The column count is the length of the width list, so an empty list gives a table with no
        // columns.
        columnCount = columnWidths.length;
        
        JCDebug.print("table", "Completed table creation\n");
    }
    
    public void addRow(int startRow, int startColumn, String[] textList) {
        Row row = getRow(startRow);
        
        int len = textList.length;
        
        // Text past the last column is dropped. Example: 5 columns, startColumn 3 and 4 strings
        // print only the first 2.
        if (len > columnCount - startColumn) {
            len = columnCount - startColumn;
        }
        
        for (int j = 0; j < len; j ++) {
            String text = textList[j];
            
            // Null and empty strings leave their cells untouched, so no cell or frame is made for
            // them.
            if (text != null && text.length() != 0) {
                Cell cell = row.getCell(j + startColumn);
                
                JCFrame frame = cell.getFrame();
                
                JCTextStyle style = cell.getStyle();
                // A null style falls back to the default text style.
                if (style == null) {
                    style = JCTextStyle.stringToStyle("default text");
                }
                
                // Text that does not fit the frame is cut off without an error.
                try {
                    frame.print(style, text);
                }
                catch (EndOfFrameException e) {
                }
            }
        }
    }
    
    public void addRow(int startRow, String[] textList) {
        Row row = getRow(startRow);
        
        int len = textList.length;
        
        if (len > columnCount) {
            len = columnCount;
        }
        
        for (int j = 0; j < len; j ++) {
            String text = textList[j];
            
            if (text != null && text.length() != 0) {
                Cell cell = row.getCell(j);
                
                JCFrame frame = cell.getFrame();
                
                JCTextStyle style = cell.getStyle();
                if (style == null) {
                    style = JCTextStyle.stringToStyle("default text");
                }
                
                try {
                    frame.print(style, text);
                }
                catch (EndOfFrameException e) {
                }
            }
        }
    }
    
    public void addRow(JCTextStyle textStyle, String[] textList) {
        // Adds a new row after the last one. Unlike the other forms, every cell is made and
        // printed, even for null or empty text.
        Row row = getRow(rowCount);
        
        int len = textList.length;
        
        if (len > columnCount) {
            len = columnCount;
        }
        
        for (int j = 0; j < len; j ++) {
            Cell cell = row.getCell(j);
            
            JCFrame frame = cell.getFrame();
                
            try {
                frame.print(textStyle, textList[j]);
            }
            catch (EndOfFrameException e) {
            }
        }
    }
    
    public void addRow(String[] textList) {
        // Adds a new row after the last one; null and empty strings are skipped.
        Row row = getRow(rowCount);
        
        int len = textList.length;
        
        if (len > columnCount) {
            len = columnCount;
        }
        
        for (int j = 0; j < len; j ++) {
            String text = textList[j];
            
            if (text != null && text.length() != 0) {
                Cell cell = row.getCell(j);
                
                JCFrame frame = cell.getFrame();
                
                JCTextStyle style = cell.getStyle();
                if (style == null) {
                    style = JCTextStyle.stringToStyle("default text");
                }
                
                try {
                    frame.print(style, text);
                }
                catch (EndOfFrameException e) {
                }
            }
        }
    }
    
    /** Completes the header layout and calculates all of the row heights, including those of spanned cells. */
    public void completeLayout() {
        // Layout runs once; later calls only reset the number format.
        if (!isComplete) {
            if (hasHeaders()) {
                header.completeLayout();
                // A header table that got no rows is dropped, so the body draws its own top
                // border.
                if (header.getRowCount() == 0) {
                    header = null;
                }
            }
            
            // Header layout comes first because body border widths read header column settings.
            computeRowHeights();
            
            isComplete = true;
        }
        
        // The debug number format shows at most three decimals.
        nf.setMaximumFractionDigits(3);
    }
    
    private void computeRowHeights() {
        JCDebug.print("table", "computing row heights\n");
        
        /** Determine basic height of all rows. */
        for (int j = 0; j < rowCount; j ++) {
            Row row = getRow(j);
            
            // Every row gets its basic height before spans are looked at, because a span's height
            // is shared out against the heights of all its rows.
            row.basicHeight();
        }
        
        /** Fix spanned rows. */
        for (int row = 0; row < rowCount; row ++) {
            // rowList.get is used rather than getRow, so a row left as a null gap here would fail;
            // the loop above has already filled every row up to rowCount.
            List cellList = ((Row) rowList.get(row)).getCellList();
            
            int len = cellList.size();
            for (int column = 0; column < len; column ++) {
                Cell cell = (Cell) cellList.get(column);
                
                /** Skip over null cells and those that do not originate spans. */
                if (cell != null && cell.isSpanned()) {
                    Point spanOrigin = cell.getSpanOrigin();
                    
                    // Only the origin of each span is handled, so each span is counted once.
                    if (spanOrigin.x != column || spanOrigin.y != row) {
                        continue;
                    }
                    
                    int colSpan = cell.getSpanColumns();
                    if (colSpan > 1) {
                        Column adjColumn = getColumn(column);
                        
                        // Each pair of next-door columns inside the span gets one departing and
                        // one arriving count. Example: a 3-column span from column 2 marks columns
                        // 2 and 3 as departing and 3 and 4 as arriving.
                        for (int spanned = 1; spanned < colSpan; spanned ++) {
                            adjColumn.addDepartingSpan();
                            adjColumn = getColumn(column + spanned);
                            adjColumn.addArrivingSpan();
                        }
                    }
                    
                    int rowSpan = cell.getSpanRows();
                    if (rowSpan == 1) {
                        continue;
                    }
                    
                    // fixHeight gives the height the span's content needs; the rows' own heights
                    // are taken off below to find what is still missing.
                    JCUnit.Measure height = (JCUnit.Measure) cell.fixHeight().clone();
                    JCUnit.Measure extraRowHeights = new JCUnit.Measure();
                    
                    for (int spanned = 0; spanned < rowSpan; spanned ++) {
                        Row spanRow = (Row) rowList.get(spanned + row);
                        
                        height.subtract(spanRow.getHeight());
                        extraRowHeights.add(spanRow.getExtraHeight());
                    }
                    
                    // The missing height is only shared out when it is at least the extra height
                    // the rows already have.
                    if (!height.lessThan(extraRowHeights)) {
                        JCUnit.Measure rowHeight = (JCUnit.Measure) height.clone();
                        // The missing height is split evenly. Example: 30 missing over 3 rows
                        // gives 10 each.
                        rowHeight.divide((double) rowSpan);
                        
                        for (int spanned = 0; spanned < rowSpan; spanned ++) {
                            Row relRow = (Row) rowList.get(spanned + row);
                            
                            JCUnit.Measure lastHeight = relRow.getExtraHeight();
                            // A row whose extra height is already larger keeps it, and the
                            // remaining height is split again over the rows left.
                            if (rowHeight.lessThan(lastHeight)) {
                                height.subtract(lastHeight);
                                rowHeight.assign(height);
                                rowHeight.divide((double) rowSpan - spanned - 1);
                            }
                            else {
                                relRow.setExtraHeight(rowHeight);
                                height.subtract(rowHeight);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Creates a table of headers with the same column widths as this table.
     * Text can be printed to the header cells just as one would print to
     * any other cells in the table.
     */
    public JCPageTable createHeaders() {
        // Headers cannot be nested; only a main table can own a header table.
        if (isHeader) {
            throw new IllegalArgumentException("Can't create headers for headers");
        }
        
        List widths = new Vector();
        
        for (int j = 0; j < columnCount; j ++) {
            Column column = (Column) columnList.get(j);
            
            widths.add(column.getWidth());
        }
        
        // Header columns start at the same widths as the body columns, but from then on each table
        // keeps its own widths.
        header = new JCPageTable(getDocument(), widths, this);
        return header;
    }
    
    private void drawBackground(JCFrame frame, Color background, JCUnit.Measure left, JCUnit.Measure top, JCUnit.Measure right, JCUnit.Measure bottom) {
        // Fill styles are looked up by a name made from the colour, so each colour makes one
        // shared style the first time it is drawn.
        JCDrawStyle drawStyle = JCDrawStyle.stringToStyle("__tableFillStyle" + background.toString());
        if (drawStyle == null) {
            drawStyle = new JCDrawStyle("__tableFillStyle" + background.toString());
            drawStyle.setFillForegroundColor(background);
            drawStyle.makeImmutable();
        }
        
        JCUnit.Point startLocation, endLocation;
        
        // Both corners use the units of their x value and convert y when the units differ.
        if (left.units == top.units) {
            startLocation = new JCUnit.Point(left.units, left.distance, top.distance);
        }
        else {
            startLocation = new JCUnit.Point(left.units, left.distance, top.getAs(left.units));
        }
        
        if (right.units == bottom.units) {
            endLocation = new JCUnit.Point(right.units, right.distance, bottom.distance);
        }
        else {
            endLocation = new JCUnit.Point(right.units, right.distance, bottom.getAs(right.units));
        }
        
        JCDebug.print("table", "drawing background (" + nf.format(startLocation.x) + ", " + nf.format(startLocation.y) + ") - (" + nf.format(endLocation.x) + ", " + nf.format(endLocation.y) + ")\n");
        
        List renders = frame.getRenderList();
        BoxRender bgRender = new BoxRender(startLocation, endLocation, drawStyle);
        
        bgRender.setFilled(true);
        renders.add(bgRender);
    }
    
    private void drawBorder(JCFrame frame, JCDrawStyle border, JCUnit.Measure interiorLeft, JCUnit.Measure interiorTop, JCUnit.Measure exteriorRight, JCUnit.Measure exteriorBottom) {
        JCUnit.Point[] pathData = new JCUnit.Point[2];
        
        // A border with no foreground colour draws nothing.
        if (border.getForegroundColor() == null) {
            return;
        }
        
        if (interiorLeft.units == interiorTop.units) {
            pathData[0] = new JCUnit.Point(interiorLeft.units, interiorLeft.distance, interiorTop.distance);
        }
        else {
            pathData[0] = new JCUnit.Point(interiorLeft.units, interiorLeft.distance, interiorTop.getAs(interiorLeft.units));
        }
        
        if (exteriorRight.units == exteriorBottom.units) {
            pathData[1] = new JCUnit.Point(exteriorRight.units, exteriorRight.distance, exteriorBottom.distance);
        }
        else {
            pathData[1] = new JCUnit.Point(exteriorRight.units, exteriorRight.distance, exteriorBottom.getAs(exteriorRight.units));
        }
        
        JCDebug.print("table", "drawing border (" + nf.format(pathData[0].x) + ", " + nf.format(pathData[0].y) + ") - (" + nf.format(pathData[1].x) + ", " + nf.format(pathData[1].y) + ")\n");
        
        List renders = frame.getRenderList();
        renders.add(new LineRender(pathData, border));
    }
    
    private void drawBorderIntersection(JCFrame frame, JCDrawStyle top, JCDrawStyle bottom, JCDrawStyle left, JCDrawStyle right, JCUnit.Measure col, JCUnit.Measure row) {
        JCDrawStyle horizontal, vertical;
        
        JCUnit.Measure horizBorderWidth = new JCUnit.Measure();
        JCUnit.Measure vertBorderWidth = new JCUnit.Measure();
        
        // The widest of the two styles on each axis wins, and its width is written into the width
        // Measure.
        horizontal = selectDominantStyle(left, right, horizBorderWidth);
        vertical = selectDominantStyle(top, bottom, vertBorderWidth);
        
        horizBorderWidth.divide(2.0);
        vertBorderWidth.divide(2.0);
        
        JCUnit.Measure top1 = (JCUnit.Measure) row.clone();
        top1.subtract(horizBorderWidth);
        
        JCUnit.Measure bottom1 = (JCUnit.Measure) row.clone();
        bottom1.add(horizBorderWidth);
        
        JCUnit.Measure left1 = (JCUnit.Measure) col.clone();
        left1.subtract(vertBorderWidth);
        
        JCUnit.Measure right1 = (JCUnit.Measure) col.clone();
        right1.add(vertBorderWidth);
        
        // A lone style is moved into the first slot so the isEqualBorder calls below have an
        // object to be called on.
        if (left == null && right != null) {
            left = right;
            right = null;
        }
        
        if (top == null && bottom != null) {
            top = bottom;
            bottom = null;
        }
        
        boolean vertIsDominant;
        
        // This picks which line is laid down first at a crossing; the line drawn last lies on top.
        if (dominance == ROW_DOMINANCE) {
            if (horizontal != null && (left.isEqualBorder(right) || vertical == null || !top.isEqualBorder(bottom))) {
                vertIsDominant = true;
            }
            else {
                vertIsDominant = false;
            }
        }
        else {
            if (vertical != null && (top.isEqualBorder(bottom) || horizontal == null || !left.isEqualBorder(right))) {
                vertIsDominant = false;
            }
            else {
                vertIsDominant = true;
            }
        }
        
        if (vertIsDominant && horizontal != null) {
            // Line type 2 on the dominant line skips the crossing line entirely.
            if (horizontal.getLineType() != 2) {
                if (vertical != null) {
                    drawBorder(frame, vertical, col, top1, col, bottom1);
                }
            }
            drawBorder(frame, horizontal, left1, row, right1, row);
        }
        else if (vertical != null) {
            if (vertical.getLineType() != 2) {
                if (horizontal != null) {
                    drawBorder(frame, horizontal, left1, row, right1, row);
                }
            }
            drawBorder(frame, vertical, col, top1, col, bottom1);
        }
    }
    
    private void drawCellBackgrounds(JCFrame frame, int startRow, int startColumn, int endRow, int endColumn, JCUnit.Measure left, JCUnit.Measure top) {
        // Ranges are inclusive on both ends and must lie inside the table.
        if (startRow < 0 || endRow >= rowCount || startRow > endRow) {
            throw new IllegalArgumentException("Invalid row range");
        }
        if (startColumn < 0 || endColumn >= columnCount || startColumn > endColumn) {
            throw new IllegalArgumentException("Invalid column range");
        }
        
        JCDebug.print("table", "drawing cell backgrounds [" + startRow + "..." + endRow + "]x[" + startColumn + "..." + endColumn + "]\n");
        
        JCUnit.Measure cellLeft = new JCUnit.Measure();
        JCUnit.Measure cellTop = (JCUnit.Measure) top.clone();
        JCUnit.Measure cellRight = new JCUnit.Measure();
        JCUnit.Measure cellBottom = new JCUnit.Measure();
        
        JCUnit.Measure[] storedWidths = new JCUnit.Measure[endColumn - startColumn + 1];
        
        /**
         * The half-width is useful when drawing the first row, where the actual
         * first row starts at the center of the top row border.
         */
        JCUnit.Measure halfWidth;
        
        // With headers the body's first row starts at the middle of the header divider, so its top
        // is raised by half the divider width.
        if (hasHeaders()) {
            halfWidth = getHeaderBorder().getDrawnWidth();
            halfWidth.divide(2.0);
        }
        else {
            halfWidth = new JCUnit.Measure();
        }
        
        for (int row = startRow; row <= endRow; row ++) {
            JCDebug.print("table", "\tcell backgrounds row# " + row + "\n");
            cellBottom.assign(cellTop);
            
            cellBottom.add(getRow(row).getDrawnHeight(row == startRow, row == endRow));
            
            if (row == startRow) {
                cellTop.subtract(halfWidth);
            }
            
            cellLeft.assign(left);
            
            int k = startColumn;
            do {
                JCDebug.print("table", "\tcell backgrounds column# " + k + "\n");
                
                if (row == startRow) {
                    // Column widths are worked out on the first row and reused for the other rows.
                    storedWidths[k - startColumn] = getColumn(k).getDrawnWidth((k == startColumn), (k == endColumn));
                    JCDebug.print("table", "\t\tstore width " + nf.format(storedWidths[k - startColumn].distance) + "\n");
                }
                
                cellRight.assign(cellLeft);
                cellRight.add(storedWidths[k - startColumn]);

                JCDebug.print("table", "drawing cell at (" + nf.format(cellLeft.distance) + ", " + nf.format(cellTop.distance) + 
                             ") to (" + nf.format(cellRight.distance) + ", " + nf.format(cellBottom.distance) + ")\n");
                
                // getCellRaw never makes a cell, so slots never filled draw no background.
                Cell cell = getCellRaw(row, k);
                if (cell != null) {
                    if (cell.isSpanned()) {
                        // A spanned slot takes the origin's background, so the whole span has one
                        // colour, drawn cell by cell.
                        cell = getCell(row, k);
                    }
                    
                    // Only colours set on the cell itself are drawn here; inherited colours were
                    // drawn with the table, row or column backgrounds.
                    if (!cell.isBackgroundColorInherited()) {
                        drawBackground(frame, cell.getBackgroundColor(), cellLeft, cellTop, cellRight, cellBottom);
                    }
                }
                
                cellLeft.assign(cellRight);
            }
            while (++ k <= endColumn);
            
            cellTop.assign(cellBottom);
        }
    }
    
    private void drawColumnBackgrounds(JCFrame frame, int startColumn, int endColumn, JCUnit.Measure left, JCUnit.Measure top, JCUnit.Measure bottom) {
        if (startColumn < 0 || endColumn >= columnCount || startColumn > endColumn) {
            throw new IllegalArgumentException("Invalid column range");
        }
        
        JCUnit.Measure cellLeft = (JCUnit.Measure) left.clone();
        JCUnit.Measure cellRight = new JCUnit.Measure();
        
        // With headers the column backgrounds are pulled up by half the divider width to meet the
        // header.
        if (hasHeaders()) {
            JCUnit.Measure halfWidth = getHeaderBorder().getDrawnWidth();
            halfWidth.divide(-2.0);
            halfWidth.add(top);
            top = halfWidth;
        }
        
        for (int column = startColumn; column <= endColumn; column ++) {
            Column cell = getColumn(column);
            
            cellRight.assign(cellLeft);
            cellRight.add(cell.getDrawnWidth((column == startColumn), (column == endColumn)));
            
            Color background;
            // Unlike rows, columns draw an inherited colour too, so a table colour is drawn again
            // over each column.
            if ((background = cell.getBackgroundColor()) != null) {
                drawBackground(frame, background, cellLeft, top, cellRight, bottom);
            }
            
            cellLeft.assign(cellRight);
        }
    }
    
    private void drawRowBackgrounds(JCFrame frame, int startRow, int endRow, JCUnit.Measure left, JCUnit.Measure top, JCUnit.Measure right) {
        if (startRow < 0 || endRow >= rowCount || startRow > endRow) {
            throw new IllegalArgumentException("Invalid row range");
        }
        
        JCUnit.Measure cellTop = (JCUnit.Measure) top.clone();
        JCUnit.Measure cellBottom = new JCUnit.Measure();
        
        /**
         * The half-width is useful when drawing the first row, where the actual
         * first row starts at the center of the top row border.
         */
        JCUnit.Measure halfWidth;
        
        if (hasHeaders()) {
            halfWidth = getHeaderBorder().getDrawnWidth();
            halfWidth.divide(2.0);
        }
        else {
            halfWidth = new JCUnit.Measure();
        }
        
        // Rows draw only their own colours; inherited colours are left to the table and column
        // layers.
        for (int row = startRow; row <= endRow; row ++) {            
            JCDebug.print("table", "** Drawing background for row " + row + " **\n");
            Row cell = getRow(row);
            
            cellBottom.assign(cellTop);
            
            cellBottom.add(cell.getDrawnHeight((row == startRow), (row == endRow)));
            
            if (row == startRow) {
                cellTop.subtract(halfWidth);
            }
            
            if (!cell.isBackgroundColorInherited()) {
                drawBackground(frame, cell.getBackgroundColor(), left, cellTop, right, cellBottom);
            }
            
            cellTop.assign(cellBottom);
        }
    }
    
    private void drawTableBackgrounds(JCFrame frame, int startRow, int startColumn, int endRow, int endColumn, JCUnit.Measure left, JCUnit.Measure top, JCUnit.Measure right, JCUnit.Measure bottom) {
        JCUnit.Measure halfWidth;
        
        if (hasHeaders()) {
            halfWidth = getHeaderBorder().getDrawnWidth();
            halfWidth.divide(2.0);
        }
        else {
            halfWidth = new JCUnit.Measure();
        }
        
        // Layers are drawn from the back: table, then columns and rows, then cells, so later
        // layers cover earlier ones.
        Color background = getBackgroundColor();
        if (background != null) {
            JCUnit.Measure backgroundTop = (JCUnit.Measure) top.clone();
            backgroundTop.subtract(halfWidth);
            
            drawBackground(frame, background, left, backgroundTop, right, bottom);
        }
        
        // Under row dominance rows are drawn after columns so their colours show on top; column
        // dominance swaps the order.
        if (dominance == ROW_DOMINANCE) {
            drawColumnBackgrounds(frame, startColumn, endColumn, left, top, bottom);
            drawRowBackgrounds(frame, startRow, endRow, left, top, right);
        }
        else {
            drawRowBackgrounds(frame, startRow, endRow, left, top, right);
            drawColumnBackgrounds(frame, startColumn, endColumn, left, top, bottom);
        }
        
        drawCellBackgrounds(frame, startRow, startColumn, endRow, endColumn, left, top);
    }
    
    private void drawTableBorders(JCFrame frame, int startRow, int startColumn, int endRow, int endColumn, JCUnit.Measure left, JCUnit.Measure top) {
        JCUnit.Measure[] storedWidths = new JCUnit.Measure[endColumn - startColumn + 1];
        JCUnit.Measure cellLeft = (JCUnit.Measure) left.clone();
        JCUnit.Measure cellTop = (JCUnit.Measure) top.clone();
        JCUnit.Measure cellRight = (JCUnit.Measure) left.clone();
        JCUnit.Measure cellBottom = (JCUnit.Measure) top.clone();
        JCUnit.Measure topBorderTop = new JCUnit.Measure();
        JCUnit.Measure bottomBorderTop = new JCUnit.Measure();
        
        // rowS and columnS are the table's last row and column, not the last drawn, so the outer
        // edges are only used at the real table edges.
        int rowS = rowCount - 1;
        int columnS = columnCount - 1;
        
        for (int row = startRow; row <= endRow; row ++) {
            cellBottom.add(getRow(row).getDrawnHeight(row == startRow, row == endRow));
            cellLeft.assign(left);
            cellRight.assign(left);
            
            for (int column = startColumn; column <= endColumn; column ++) {
                JCDebug.print("table", "drawing borders for (" + row + ", " + column + ")\n");
                
                // Column widths are worked out on the first row drawn and reused for the rows
                // after it.
                if (row == startRow)
                    storedWidths[column - startColumn] = getColumn(column).getDrawnWidth((column == startColumn), (column == endColumn));
                
                cellRight.add(storedWidths[column - startColumn]);
                
                // The return value is not used; getCellRaw never makes a cell or changes the
                // table.
                getCellRaw(row, column);
                
                JCDebug.print("table", "bordering cell at (" + nf.format(cellLeft.distance) + ", " + nf.format(cellTop.distance) + ") with size (" + nf.format(cellRight.distance) + ", " + nf.format(cellBottom.distance) + ")\n");
                
                JCDrawStyle left1, left2, right1, right2, top1, top2, bottom1, bottom2;
                
                if (column == 0) {
                    left1 = getLeftBorder();
                    
                    // left2 is the line below this cell's bottom-left corner. On the last row it
                    // comes from the main table for a header, since the body lies below, and is
                    // null otherwise.
                    if (row == rowS) {
                        if (isHeader) {
                            left2 = mainTable.getLeftBorder();
                        }
                        else {
                            left2 = null;
                        }
                    }
                    else {
                        left2 = left1;
                    }
                }
                else {
                    left1 = getRawRightBorder(row, column - 1);
                    
                    if (row == rowS) {
                        if (isHeader) {
                            left2 = mainTable.getColumn(column - 1).getBorderStyle();
                        }
                        else {
                            left2 = null;
                        }
                    }
                    else {
                        left2 = getRawRightBorder(row + 1, column - 1);
                    }
                    
                    // In external mode the first column drawn gets the table's left edge style
                    // even if it is not column 0, so a page of wrapped columns gets a full outer
                    // edge; a null style (no line inside a span) stays null.
                    if (column == startColumn && borderMode == BORDER_USE_EXTERNAL) {
                        if (left1 != null) {
                            left1 = getLeftBorder();
                        }
                        if (left2 != null) {
                            if (row == rowS) {
                                left2 = mainTable.getLeftBorder();
                            }
                            else {
                                left2 = getLeftBorder();
                            }
                        }
                    }
                }

                if (column == columnS) {
                    right1 = getRightBorder();
                    if (row == rowS) {
                        if (isHeader) {
                            right2 = mainTable.getRightBorder();
                        }
                        else {
                            right2 = null;
                        }
                    }
                    else {
                        right2 = right1;
                    }
                }
                else {
                    right1 = getRawRightBorder(row, column);
                    
                    if (row == rowS) {
                        if (isHeader) {
                            right2 = mainTable.getColumn(column).getBorderStyle();
                        }
                        else {
                            right2 = null;
                        }
                    }
                    else {
                        right2 = getRawRightBorder(row + 1, column);
                    }
                    
                    // Likewise the last column drawn gets the table's right edge style in external
                    // mode.
                    if (column == endColumn && borderMode == BORDER_USE_EXTERNAL) {
                        if (right1 != null) {
                            right1 = getRightBorder();
                        }
                        if (right2 != null) {
                            if (row == rowS) {
                                right2 = mainTable.getRightBorder();
                            }
                            else {
                                right2 = getRightBorder();
                            }
                        }
                    }
                }
                
                // With headers the header table draws the top line, so the body draws none.
                if (row == startRow && hasHeaders()) {
                    top1 = top2 = null;
                }
                else if (row == 0) {
                    top1 = getTopBorder();
                    if (column == columnS) {
                        top2 = null;
                    }
                    else {
                        top2 = top1;
                    }
                }
                else {
                    top1 = getRawBottomBorder(row - 1, column);
                    top2 = getRawBottomBorder(row - 1, column + 1);
                    
                    if (row == startRow && borderMode == BORDER_USE_EXTERNAL) {
                        if (top1 != null) {
                            top1 = getTopBorder();
                        }
                        if (top2 != null) {
                            top2 = getTopBorder();
                        }
                    }
                }
                
                // A header's last row ends on the header divider; the body's last row ends on the
                // bottom edge.
                if (row == rowS) {
                    if (isHeader) {
                        bottom1 = getHeaderBorder();
                    }
                    else {
                        bottom1 = getBottomBorder();
                    }
                    
                    if (column == columnS) {
                        bottom2 = null;
                    }
                    else {
                        bottom2 = bottom1;
                    }
                }
                else {
                    bottom1 = getRawBottomBorder(row, column);
                    bottom2 = getRawBottomBorder(row, column + 1);
                    
                    // In external mode the last row drawn on this page gets the table's bottom
                    // edge style.
                    if (row == endRow && borderMode == BORDER_USE_EXTERNAL) {
                        if (bottom1 != null) {
                            bottom1 = getBottomBorder();
                        }
                        if (bottom2 != null) {
                            bottom2 = getBottomBorder();
                        }
                    }
                }
                
                // Vertical lines are shortened by half of the crossing horizontal lines, so the
                // crossing can be drawn once by drawBorderIntersection.
                JCUnit.Measure left1HalfWidth;
                if (top1 == null) {
                    left1HalfWidth = new JCUnit.Measure();
                }
                else {
                    left1HalfWidth = top1.getDrawnWidth();
                    left1HalfWidth.divide(2.0);
                }
                JCUnit.Measure right2HalfWidth;
                if (bottom1 == null) {
                    right2HalfWidth = new JCUnit.Measure();
                }
                else {
                    right2HalfWidth = bottom1.getDrawnWidth();
                    right2HalfWidth.divide(2.0);
                }
                if (column == startColumn) {
                    JCDebug.print("table", "draw left border\n");
                    if (left1 != null || left2 != null) {
                        drawBorderIntersection(frame, left1, left2, null, bottom1, cellLeft, cellBottom);
                    }
                    if (left1 != null) {
                        topBorderTop.assign(cellTop);
                        topBorderTop.add(left1HalfWidth);
                        bottomBorderTop.assign(cellBottom);
                        bottomBorderTop.subtract(right2HalfWidth);
                        drawBorder(frame, left1, cellLeft, topBorderTop, cellLeft, bottomBorderTop);
                    }
                }
                if (right1 != null) {
                    JCDebug.print("table", "draw right border\n");
                    // The wider of the two crossing lines on each end decides how much the right
                    // border is shortened.
                    if (top2 != null) {
                        JCUnit.Measure width = top2.getDrawnWidth();
                        width.divide(2.0);
                        if (width.greaterThan(left1HalfWidth)) {
                            left1HalfWidth = width;
                        }
                    }
                    if (bottom2 != null) {
                        JCUnit.Measure width = bottom2.getDrawnWidth();
                        width.divide(2.0);
                        if (width.greaterThan(right2HalfWidth)) {
                            right2HalfWidth = width;
                        }
                    }
                    topBorderTop.assign(cellTop);
                    topBorderTop.add(left1HalfWidth);
                    bottomBorderTop.assign(cellBottom);
                    bottomBorderTop.subtract(right2HalfWidth);
                    drawBorder(frame, right1, cellRight, topBorderTop, cellRight, bottomBorderTop);
                }
                
                // Horizontal lines are likewise shortened by half of the crossing vertical lines.
                JCUnit.Measure top1HalfWidth;
                if (left1 == null) {
                    top1HalfWidth = new JCUnit.Measure();
                }
                else {
                    top1HalfWidth = left1.getDrawnWidth();
                    top1HalfWidth.divide(2.0);
                }
                JCUnit.Measure top2HalfWidth;
                if (right1 == null) {
                    top2HalfWidth = new JCUnit.Measure();
                }
                else {
                    top2HalfWidth = right1.getDrawnWidth();
                    top2HalfWidth.divide(2.0);
                }                
                
                // The top line is drawn only on the first row, and only when no header draws it.
                if (row == startRow && !hasHeaders()) {
                    JCDebug.print("table", "draw top border\n");
                    if (column == startColumn) {
                        if (top1 != null) 
                        drawBorderIntersection(frame, null, left1, null, top1, cellLeft, cellTop);
                    }
                    if (top1 != null) {
                        topBorderTop.assign(cellLeft);
                        topBorderTop.add(top1HalfWidth);
                        bottomBorderTop.assign(cellRight);
                        bottomBorderTop.subtract(top2HalfWidth);
                        drawBorder(frame, top1, topBorderTop, cellTop, bottomBorderTop, cellTop);
                    }
                    
                    if (top1 != null || top2 != null) {
                        drawBorderIntersection(frame, null, right1, top1, top2, cellRight, cellTop);
                    }
                }
                
                if (bottom1 != null) {
                    JCDebug.print("table", "draw bottom border\n");
                    if (left2 != null) {
                        JCUnit.Measure width = left2.getDrawnWidth();
                        width.divide(2.0);
                        if (width.greaterThan(top1HalfWidth)) {
                            top1HalfWidth = width;
                        }
                    }
                    if (right2 != null) {
                        JCUnit.Measure width = right2.getDrawnWidth();
                        width.divide(2.0);
                        if (width.greaterThan(top2HalfWidth)) {
                            top2HalfWidth = width;
                        }
                    }
                    
                    topBorderTop.assign(cellLeft);
                    topBorderTop.add(top1HalfWidth);
                    bottomBorderTop.assign(cellRight);
                    bottomBorderTop.subtract(top2HalfWidth);
                    drawBorder(frame, bottom1, topBorderTop, cellBottom, bottomBorderTop, cellBottom);
                }
                
                // The crossing at this cell's bottom-right corner is drawn for every cell.
                drawBorderIntersection(frame, right1, right2, bottom1, bottom2, cellRight, cellBottom);
                
                cellLeft.assign(cellRight);
            }
            cellTop.assign(cellBottom);
        }
    }
    
    /** Draws a portion of the table to the specified frame.  If there are headers, these are drawn too. */
    public void drawTablePart(JCFrame frame, int startRow, int startColumn, int endRow, int endColumn, JCUnit.Measure top, JCUnit.Measure height, JCUnit.Measure width) {
        int alignment;
        
        // A header uses the main table's alignment, but the placement below reads this.alignment
        // directly.
        if (isHeader) {
            alignment = mainTable.getAlignment();
        }
        else {
            alignment = this.alignment;
        }
        
        JCFlowInfo flowInfo = frame.getFlowInfo();
        JCUnit.Measure left = (JCUnit.Measure) flowInfo.leftOfColumn.clone();
        JCUnit.Measure outerTop = flowInfo.insertion.getY();
        
        // Alignment 3 pushes the table against the right edge of the frame column, and 4 or 5
        // centres it; other values leave it on the left.
        if (this.alignment == 3) {
            left.add(frame.getColumnWidth());
            left.subtract(width);
        }
        else if (this.alignment == 4 || this.alignment == 5) {
            JCUnit.Measure padding = (JCUnit.Measure) frame.getColumnWidth().clone();
            padding.subtract(width);
            padding.divide(2.0);
            left.add(padding);
        }
        
        /** get left edge -- could be left edge of table if appropriate */
        JCUnit.Measure leftBorderWidth, rightBorderWidth;
        
        // Edges on the table's outer side, or any edge in external mode, use the wider of this
        // table's and its partner table's edge, so the header and body line up.
        if (startColumn == 0 || borderMode == BORDER_USE_EXTERNAL) {
            leftBorderWidth = getLeftBorder().getDrawnWidth();

            if (isHeader) {
                JCUnit.Measure altBorderWidth = mainTable.getLeftBorder().getDrawnWidth();
                if (altBorderWidth.greaterThan(leftBorderWidth)) {
                    leftBorderWidth = altBorderWidth;
                }
            }
            else if (hasHeaders()) {
                JCUnit.Measure altBorderWidth = header.getLeftBorder().getDrawnWidth();
                if (altBorderWidth.greaterThan(leftBorderWidth)) {
                    leftBorderWidth = altBorderWidth;
                }
            }
        }
        else {
            leftBorderWidth = getColumn(startColumn - 1).getBorderWidth();
        }

        // Borders are centred on the edge, so only half of each width lies inside the drawn area.
        leftBorderWidth.divide(2.0);

        if (endColumn == columnCount - 1 || borderMode == BORDER_USE_EXTERNAL) {
            rightBorderWidth = getRightBorder().getDrawnWidth();
            
            if (isHeader) {
                JCUnit.Measure altBorderWidth = mainTable.getRightBorder().getDrawnWidth();
                if (altBorderWidth.greaterThan(rightBorderWidth)) {
                    rightBorderWidth = altBorderWidth;
                }
            }
            else if (hasHeaders()) {
                JCUnit.Measure altBorderWidth = header.getRightBorder().getDrawnWidth();
                if (altBorderWidth.greaterThan(rightBorderWidth)) {
                    rightBorderWidth = altBorderWidth;
                }
            }
        }
        else {
            rightBorderWidth = getColumn(endColumn).getBorderWidth();
        }

        rightBorderWidth.divide(2.0);

        JCUnit.Measure cellLeft1 = (JCUnit.Measure) left.clone();
        cellLeft1.add(leftBorderWidth);
        JCUnit.Measure cellRight1 = (JCUnit.Measure) left.clone();
        cellRight1.add(width);
        cellRight1.add(rightBorderWidth);
        
        JCUnit.Measure topBorderWidth, bottomBorderWidth;
        
        // With headers the body has no top border of its own; the header divider takes its place.
        if (hasHeaders()) {
            topBorderWidth = new JCUnit.Measure();
        }
        else {
            if (startRow == 0 || borderMode == BORDER_USE_EXTERNAL) {
                topBorderWidth = getTopBorder().getDrawnWidth();
            }
            else {
                topBorderWidth = getRow(startRow - 1).getBorderWidth();
            }
        }
        
        JCUnit.Measure cellTop1 = (JCUnit.Measure) topBorderWidth.clone();
        cellTop1.divide(2.0);
        
        if (isHeader) {
            bottomBorderWidth = getHeaderBorder().getDrawnWidth();
        }
        else {
            if (endRow == rowCount - 1 || borderMode == BORDER_USE_EXTERNAL) {
                bottomBorderWidth = getBottomBorder().getDrawnWidth();
            }
            else {
                bottomBorderWidth = getRow(endRow).getBorderWidth();
            }
        }
        
        JCUnit.Measure cellBottom = (JCUnit.Measure) bottomBorderWidth.clone();
        cellBottom.divide(2.0);
        
        JCUnit.Measure backgroundTop = (JCUnit.Measure) outerTop.clone();
        backgroundTop.add(top);
        backgroundTop.add(cellTop1);
        
        JCUnit.Measure backgroundBottom = (JCUnit.Measure) outerTop.clone();
        backgroundBottom.add(top);
        backgroundBottom.add(height);
        backgroundBottom.subtract(cellBottom);
        
        // Backgrounds go first so the borders and cells drawn after them stay on top.
        drawTableBackgrounds(frame, startRow, startColumn, endRow, endColumn, cellLeft1, backgroundTop, cellRight1, backgroundBottom);
        
        if (hasHeaders()) {
            int headerEndRow = header.getRowCount() - 1;
            JCUnit.Measure headerTop = new JCUnit.Measure();
            // The header is drawn from the same top, for the same columns, and with the body's top
            // offset as its height.
            header.drawTablePart(frame, 0, startColumn, headerEndRow, endColumn, headerTop, top, width);
        }
        
        drawTableBorders(frame, startRow, startColumn, endRow, endColumn, cellLeft1, backgroundTop);
        
        // Cells start after half the left border and half the top border, past the centre lines
        // used for borders.
        cellLeft1.add(leftBorderWidth);
        backgroundTop.add(cellTop1);
        
        pasteCells(frame, startRow, startColumn, endRow, endColumn, cellLeft1, backgroundTop);
    }
    
    public void fitToFrame(JCFrame frame, JCTextStyle style) {
        // The room for the table is the frame column width less the style's left and right indents
        // and all border widths.
        JCUnit.Measure pageWidth = (JCUnit.Measure) frame.getColumnWidth().clone();
        
        pageWidth.subtract(style.getLeftIndent());
        pageWidth.subtract(style.getRightIndent());
        
        JCUnit.Measure tableWidth = new JCUnit.Measure();
        JCUnit.Measure borders = new JCUnit.Measure();
        
        borders.add(getLeftBorder().getDrawnWidth());
        borders.add(getRightBorder().getDrawnWidth());
        
        for (int j = 0; j < columnCount; j ++) {
            Column column = getColumn(j);
            
            tableWidth.add(column.getWidth());
            
            if (j != columnCount - 1) {
                Column headerColumn = getHeadersColumn(j);
                JCUnit.Measure borderWidth;
                
                if (headerColumn == null) {
                    borderWidth = column.getBorderStyle().getDrawnWidth();
                }
                else {
                    // Where a header column exists, the wider of the body and header column
                    // borders is counted.
                    double h1 = column.getBorderStyle().getDrawnWidth().getAs(JCUnit.POINTS);
                    double h2 = headerColumn.getBorderStyle().getDrawnWidth().getAs(JCUnit.POINTS);
                    double biggest = Math.max(h1, h2);
                    borderWidth = new JCUnit.Measure(JCUnit.POINTS, biggest);
                }
                
                borders.add(borderWidth);
            }
        }
        
        pageWidth.subtract(borders);
        
        // Every column is scaled by the same ratio. Example: 400 points of room for 500 points of
        // columns gives 0.8. A table with no width divides by zero.
        double multiplier = pageWidth.getAs(JCUnit.POINTS) / tableWidth.getAs(JCUnit.POINTS);
        
        for (int j = 0; j < columnCount; j ++) {
            Column column = getColumn(j);
            Column headerColumn = getHeadersColumn(j);
            
            // Widths are scaled in place, so cells that share a column's width Measure are scaled
            // too.
            column.getWidth().multiply(multiplier);
            
            if (headerColumn != null)
                headerColumn.getWidth().multiply(multiplier);
        }
    }
    
    /** Returns the horizontal alignment of the table. */
    public int getAlignment() {
        return alignment;
    }
    
    /**
     * Returns the background color preference of the table or
     * <var>null</var> if the background is transparent.
     */
    public Color getBackgroundColor() {
        // Only a header table inherits; a main table returns its own colour, which may be null.
        if (isBackgroundColorInherited()) {
            return mainTable.getBackgroundColor();
        }
        return background;
    }
    
    /** Returns the border drawing mode. */
    public int getBorderMode() {
        return borderMode;
    }
    
    /** Returns the bottom border style preference for the table. */
    public JCDrawStyle getBottomBorder() {
        if (isBottomBorderInherited()) {
            return mainTable.getBottomBorder();
        }
        return bottomBorder;
    }
    
    /**
     * Returns the cell in the specified column of the given row. If the cell
     * is part of a spanned set of cells, returns the cell that holds the table
     * data and actually has a non-null frame.
     *
     * @see #spanCells(int, int, int, int)
     */
    public Cell getCell(int rowNum, int columnNum) {
        // The row is made if missing, so asking for a cell below the last row grows the table.
        if (rowNum < 0 || columnNum < 0 || columnNum >= columnCount) {
            throw new IllegalArgumentException("cell position out of range");
        }
        
        Cell cell = getRow(rowNum).getCell(columnNum);
        
        if (cell.isSpanned()) {
            Point spanOrigin = cell.getSpanOrigin();
            
            // Spanned cells always lead to the origin, whose frame holds the content.
            if (spanOrigin.x != columnNum || spanOrigin.y != rowNum) {
                cell = getCell(spanOrigin.y, spanOrigin.x);
            }
        }

        return cell;
    }
    
    /**
     *  Returns the frame of the cell in the specified column of the given row.
     * If the cell is part of a spanned set of cells, returns the frame of the
     * cell that holds the table data.
     *
     * @see #spanCells(int, int, int, int)
     *
     * @return the frame of the cell in the specified column of the given row.
     */
    public JCFrame getCellFrame(int rowNum, int columnNum) {
        return getCell(rowNum, columnNum).getFrame();
    }
    
    /** Return the cell at the specified coordinates or <var>null</var> if the specified cell does not exist. */
    private Cell getCellRaw(int rowNum, int columnNum) {
        // Never makes rows or cells; out of range or empty places give null.
        if (rowNum < 0 || rowNum >= rowCount || columnNum < 0 || columnNum >= columnCount) {
            return null;
        }
        
        Row row = (Row) rowList.get(rowNum);
        if (row == null) {
            return null;
        }
        
        List cellList = row.getCellList();
        
        if (columnNum >= cellList.size()) {
            return null;
        }
        
        return (Cell) cellList.get(columnNum);
    }

    /**
     * Returns a specific column entry.
     *
     * @param columnNum the number of the column to return
     *
     * @return a specific column entry
     */
    public Column getColumn(int columnNum) {
        if (columnNum < 0 || columnNum >= columnCount) {
            throw new IllegalArgumentException("column index out of range");
        }
        
        return (Column) columnList.get(columnNum);
    }

    /**
     * Returns the border style preference to be used for column borders if a
     * style is not explicitly set for a particular column.
     */
    public JCDrawStyle getColumnBorder() {
        if (isColumnBorderInherited()) {
            return mainTable.getColumnBorder();
        }
        
        return columnBorder;
    }

    /**
     * Returns the width of the border for any column, taking the header
     * or main table into account.
     *
     * @see #setColumnBorder(JCDrawStyle)
     */
    protected JCUnit.Measure getColumnBorderWidth() {
        // The widest of this table's, its header's and its main table's column border is used so
        // both tables keep the same line width.
        JCUnit.Measure newWidth = getColumnBorder().getDrawnWidth();
        
        if (hasHeaders()) {
            JCUnit.Measure headerWidth = header.getColumnBorder().getDrawnWidth();
            
            if (headerWidth.greaterThan(newWidth)) {
                newWidth = headerWidth;
            }
        }
        
        if (isHeader) {
            JCUnit.Measure headerWidth = mainTable.getColumnBorder().getDrawnWidth();
            
            if (headerWidth.greaterThan(newWidth)) {
                newWidth = headerWidth;
            }
        }
        
        return newWidth;
    }
        
    /** Returns the number of columns. */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Returns the list of column entries.
     *
     * @return column list
     */
    public List getColumnList() {
        return columnList;
    }
    
    /** Returns the width of the specified range of columns. */
    public JCUnit.Measure getColumnRangeWidth(int startColumn, int endColumn) {
        if (startColumn < 0 || endColumn >= columnCount) {
            throw new IllegalArgumentException("Invalid column range");
        }
        
        Column column = getColumn(startColumn);
        // The width runs from the outer left border through each column and the border after it,
        // to the outer right border of the last column.
        JCUnit.Measure width = column.getLeftBorderWidth(true);
        
        for (int k = startColumn + 1; k <= endColumn; k ++) {
            width.add(column.getWidth());
            width.add(column.getBorderWidth());
            column = getColumn(k);
        }

        width.add(column.getWidth());
        width.add(column.getRightBorderWidth(true));
        return width;
    }
    
    /** Returns the last column of a range within the given width. */
    public int getColumnSet(int startColumn, JCUnit.Measure width, JCUnit.Measure columnSetWidth) {
        int endColumn = startColumn;
        JCUnit.Measure columnWidth = getColumnRangeWidth(startColumn, endColumn);
        JCUnit.Measure prevWidth = new JCUnit.Measure();
        
        // Columns are added while the range is narrower than the room, then one is dropped if the
        // last one makes it too wide, but never below one column.
        while (width.greaterThan(columnWidth) && endColumn < columnCount - 1) {
            prevWidth = columnWidth;
            ++ endColumn;
            columnWidth = getColumnRangeWidth(startColumn, endColumn);
        }
        
        // A single column wider than the room is still returned, so a page always gets at least
        // one column.
        if (width.lessThan(columnWidth) && endColumn > startColumn) {
            -- endColumn;
            columnWidth = prevWidth;
        }
        
        columnSetWidth.assign(columnWidth);
        return endColumn;
    }
    
    /** Returns the default bottom margin. */
    public JCUnit.Measure getDefaultBottomMargin() {
        if (isDefaultBottomMarginInherited()) {
            return mainTable.getDefaultBottomMargin();
        }
        return defaultCell.getBottomMargin();
    }
    
    /** Returns the default cell alignment. */
    public int getDefaultCellAlignment() {
        if (isDefaultCellAlignmentInherited()) {
            return mainTable.getDefaultCellAlignment();
        }
        return defaultCell.getCellAlignment();
    }
    
    /** Returns the default left margin. */
    public JCUnit.Measure getDefaultLeftMargin() {
        if (isDefaultLeftMarginInherited()) {
            return mainTable.getDefaultLeftMargin();
        }
        return defaultCell.getLeftMargin();
    }
    
    /** Returns the default right margin. */
    public JCUnit.Measure getDefaultRightMargin() {
        if (isDefaultRightMarginInherited()) {
            return mainTable.getDefaultRightMargin();
        }
        return defaultCell.getRightMargin();
    }
    
    /** Returns the default cell style for this table. */
    public JCTextStyle getDefaultStyle() {
        if (isDefaultStyleInherited()) {
            return mainTable.getDefaultStyle();
        }
        return defaultCell.getStyle();
    }
    
    /** Returns the default top margin. */
    public JCUnit.Measure getDefaultTopMargin() {
        if (isDefaultTopMarginInherited()) {
            return mainTable.getDefaultTopMargin();
        }
        return defaultCell.getTopMargin();
    }
    
    /** Returns the document that this table belongs to. */
    public JCDocument getDocument() {
        return document;
    }
    
    /** Returns the border style between the headers and the body; header tables take it from the main table. */
    public JCDrawStyle getHeaderBorder() {
        // The header divider is always read from the main table, so header and body agree.
        if (isHeader()) {
            return mainTable.getHeaderBorder();
        }
        
        return headerBorder;
    }
    
    /** Returns the headers table associated with this one, if it exists. */
    public JCPageTable getHeaders() {
        return header;
    }
    
    /** Returns the header for the specified column if headers are defined. */
    public Column getHeadersColumn(int columnNum) {
        if (getHeaders() != null) {
            return getHeaders().getColumn(columnNum);
        }
        return null;
    }
    
    /** Returns the border style preference on the left edge of the table. */
    public JCDrawStyle getLeftBorder() {
        if (isLeftBorderInherited()) {
            return mainTable.getLeftBorder();
        }
        return leftBorder;
    }
    
    /** Returns the width of the left border of the table, taking the header or main table into account. */
    protected JCUnit.Measure getLeftBorderWidth() {
        JCUnit.Measure newWidth = getLeftBorder().getDrawnWidth();
        
        if (hasHeaders()) {
            JCUnit.Measure headerWidth = header.getLeftBorder().getDrawnWidth();
            
            if (headerWidth.greaterThan(newWidth)) {
                newWidth = headerWidth;
            }
        }

        if (isHeader()) {
            JCUnit.Measure headerWidth = mainTable.getLeftBorder().getDrawnWidth();
            
            if (headerWidth.greaterThan(newWidth)) {
                newWidth = headerWidth;
            }
        }

        return newWidth;
    }
    
    /** Returns the table&apos;s mode of handling rows and columns that do not fit on a page. */
    public int getOverflowMode() {
        return overflowMode;
    }
    
    /** Returns the bottom border style following cell(rowNum, columnNum). */
    private JCDrawStyle getRawBottomBorder(int rowNum, int columnNum) {
        if (rowNum < 0 || rowNum >= rowCount || columnNum < 0 || columnNum >= columnCount) {
            return null;
        }
        
        Cell cell = getCellRaw(rowNum, columnNum);
        
        if (cell == null) {
            return getRow(rowNum).getBorderStyle();
        }
        
        return cell.getBottomEdgeStyle();
    }
    
    /** Returns the right border style following cell(rowNum, columnNum). */
    private JCDrawStyle getRawRightBorder(int rowNum, int columnNum) {
        if (rowNum < 0 || rowNum >= rowCount || columnNum < 0 || columnNum >= columnCount) {
            return null;
        }
        
        Cell cell = getCellRaw(rowNum, columnNum);
        
        if (cell == null) {
            return getColumn(columnNum).getBorderStyle();
        }
        
        return cell.getRightEdgeStyle();
    }
    
    /** Returns the border style preference on the right edge of the table. */
    public JCDrawStyle getRightBorder() {
        if (isRightBorderInherited()) {
            return mainTable.getRightBorder();
        }
        return rightBorder;
    }
    
    /** Returns the width of the right border of the table, taking the header or main table into account. */
    protected JCUnit.Measure getRightBorderWidth() {
        JCUnit.Measure newWidth = getRightBorder().getDrawnWidth();
        
        if (hasHeaders()) {
            JCUnit.Measure headerWidth = header.getRightBorder().getDrawnWidth();
            
            if (headerWidth.greaterThan(newWidth)) {
                newWidth = headerWidth;
            }
        }
        
        if (isHeader()) {
            JCUnit.Measure headerWidth = mainTable.getRightBorder().getDrawnWidth();
            
            if (headerWidth.greaterThan(newWidth)) {
                newWidth = headerWidth;
            }
        }
        
        return newWidth;
    }
    
    /**
     * Returns the row specified by a row number, creating it if needed.
     *
     * @param rowNum the number of the row to return
     *
     * @return a specific row entry
     */
    public Row getRow(int rowNum) {
        if (rowNum < 0) {
            throw new IllegalArgumentException("row out of range");
        }
        
        Row row;
        
        if (rowNum >= rowCount) {
            // Missing rows up to the one asked for are filled with null, then the row is added at
            // the end; rowCount becomes the list size.
            while (rowCount < rowNum) {
                rowList.add(null);
                ++ rowCount;
            }
            
            row = new Row(rowNum);
            rowList.add(row);
            rowCount = rowList.size();
        }
        else {
            row = (Row) rowList.get(rowNum);
            
            // A null gap is filled with a new row the first time it is asked for.
            if (row == null) {
                row = new Row(rowNum);
                rowList.set(rowNum, row);
            }
        }
        
        return row;
    }
    
    /** Returns the border style preference to be used for row borders if a style is not explicitly set for a particular row. */
    public JCDrawStyle getRowBorder() {
        if (isRowBorderInherited()) {
            return mainTable.getRowBorder();
        }
        
        return rowBorder;
    }
    
    /** Returns <var>JCPageTable.ROW_DOMINANCE</var> or <var>JCPageTable.COLUMN_DOMINANCE</var> to describe which list of styles take preference on conflict. */
    public int getRowColumnDominance() {
        return dominance;
    }
    
    /** Returns the number of rows. */
    public int getRowCount() {
        return rowCount;
    }
    
    /**
     * Returns the list of row entries.
     *
     * @return row list
     */
    public List getRowList() {
        return rowList;
    }
    
    /** Returns the height of the specified range of rows. */
    public JCUnit.Measure getRowRangeHeight(int startRow, int endRow) {
        JCDebug.print("table", "computing height of row range\n");
        
        if (startRow < 0 || endRow >= rowCount) {
            throw new IllegalArgumentException("Invalid row range");
        }
        
        Row row = getRow(startRow);
        
        // The height runs from the top border through each row, its extra height and the border
        // under it, to the last row's bottom border.
        JCUnit.Measure height = row.getTopBorderWidth(true);
        JCDebug.print("table", "\ttop border width: " + height.distance + "\n");
        
        for (int k = startRow + 1; k <= endRow; k ++) {
            JCDebug.print("table", "\t\tadding row: ");
            
            height.add(row.getHeight());
            JCDebug.print("table", " " + row.getHeight().distance + " +");
            
            height.add(row.getExtraHeight());
            JCDebug.print("table", " " + row.getExtraHeight().distance + " +");
            
            height.add(row.getBorderWidth());
            JCDebug.print("table", " " + row.getBorderWidth().distance + "\n");
            
            row = getRow(k);
        }
        
        JCDebug.print("table", "\tlast row: ");
        height.add(row.getHeight());
        JCDebug.print("table", " " + row.getHeight().distance + " +");
        
        height.add(row.getExtraHeight());
        JCDebug.print("table", " " + row.getExtraHeight().distance + " +");
        
        height.add(row.getBottomBorderWidth(true));
        JCDebug.print("table", " " + row.getBottomBorderWidth(true).distance + "\n");
        
        JCDebug.print("table", "\tfinal height: " + height.distance + "\n");
        
        return height;
    }
    
    /** Returns the endRow of a range within the given height. */
    public int getRowSet(int startRow, JCUnit.Measure height, JCUnit.Measure rowSetHeight) {
        int endRow = startRow;
        
        JCUnit.Measure rowHeight = getRowRangeHeight(startRow, endRow);
        JCUnit.Measure prevHeight = new JCUnit.Measure();
        
        // Rows are added while the range is shorter than the room, then one is dropped if the last
        // one makes it too tall, but never below one row.
        while (height.greaterThan(rowHeight) && endRow < rowCount - 1) {
            prevHeight = rowHeight;
            ++ endRow;
            rowHeight = getRowRangeHeight(startRow, endRow);
        }
        
        if (height.lessThan(rowHeight) && endRow > startRow) {
            -- endRow;
            rowHeight = prevHeight;
        }
        
        rowSetHeight.assign(rowHeight);
        return endRow;
    }
    
    /** Returns the border style preference on the top edge of the table. */
    public JCDrawStyle getTopBorder() {
        if (isTopBorderInherited()) {
            return mainTable.getTopBorder();
        }
        return topBorder;
    }
    
    public boolean hasHeaders() {
        return header != null;
    }
    
    /** Returns <VAR>true</VAR> if background color is inherited from its parent object. */
    public boolean isBackgroundColorInherited() {
        // Each isXInherited is only true for a header table, so a main table always uses its own
        // value.
        return isHeader && background == null;
    }
    
    /** Returns <VAR>true</VAR> if bottom border style is inherited from its parent object. */
    public boolean isBottomBorderInherited() {
        return isHeader && bottomBorder == null;
    }
    
    /** Returns <VAR>true</VAR> if column border style is inherited from its parent object. */
    public boolean isColumnBorderInherited() {
        return isHeader && columnBorder == null;
    }
    
    /** Returns <VAR>true</VAR> if default bottom margin is inherited from its parent object. */
    public boolean isDefaultBottomMarginInherited() {
        return defaultCell.isBottomMarginInherited() && isHeader;
    }
    
    /** Returns <VAR>true</VAR> if default cell alignment is inherited from its parent object. */
    public boolean isDefaultCellAlignmentInherited() {
        return isHeader && defaultCell.isCellAlignmentInherited();
    }
    
    /** Returns <VAR>true</VAR> if default left margin is inherited from its parent object. */
    public boolean isDefaultLeftMarginInherited() {
        return defaultCell.isLeftMarginInherited() && isHeader;
    }
    
    /** Returns <VAR>true</VAR> if default right margin is inherited from its parent object. */
    public boolean isDefaultRightMarginInherited() {
        return defaultCell.isRightMarginInherited() && isHeader;
    }
    
    /** Returns <VAR>true</VAR> if default style is inherited from its parent object. */
    public boolean isDefaultStyleInherited() {
        return defaultCell.isStyleInherited() && isHeader;
    }
    
    /** Returns <VAR>true</VAR> if default top margin is inherited from its parent object. */
    public boolean isDefaultTopMarginInherited() {
        return defaultCell.isTopMarginInherited() && isHeader;
    }
    
    public boolean isHeader() {
        return isHeader;
    }
    
    /** Returns <VAR>true</VAR> if header border style is inherited from its parent object. */
    public boolean isHeaderBorderInherited() {
        return isHeader && headerBorder == null;
    }
    
    /** Returns <VAR>true</VAR> if left border style is inherited from its parent object. */
    public boolean isLeftBorderInherited() {
        return isHeader && leftBorder == null;
    }
    
    /** Returns <VAR>true</VAR> if right border style is inherited from its parent object. */
    public boolean isRightBorderInherited() {
        return isHeader && rightBorder == null;
    }
    
    /** Returns <VAR>true</VAR> if row border style is inherited from its parent object. */
    public boolean isRowBorderInherited() {
        return isHeader && rowBorder == null;
    }
    
    /** Returns <VAR>true</VAR> if top border style is inherited from its parent object. */
    public boolean isTopBorderInherited() {
        return isHeader && topBorder == null;
    }
    
    /** Pastes the table into the specified frame, <var>nextFrame</var>, at the location specified by <var>left/top</var>. */
    private void pasteCells(JCFrame nextFrame, int startRow, int startColumn, int endRow, int endColumn, JCUnit.Measure left, JCUnit.Measure top) {
        if (startRow < 0 || endRow >= rowCount || startRow > endRow) {
            throw new IllegalArgumentException("Invalid row range");
        }
        if (startColumn < 0 || endColumn >= columnCount || startColumn > endColumn) {
            throw new IllegalArgumentException("Invalid column range");
        }
        
        JCUnit.Measure cellLeft = new JCUnit.Measure();
        JCUnit.Measure cellTop = new JCUnit.Measure();
        JCUnit.Measure cellHeight = new JCUnit.Measure();
        
        cellTop.assign(top);
        
        for (int row = startRow; row <= endRow; row ++) {
            cellLeft.assign(left);

            Row cell = getRow(row);
            
            cellHeight.assign(cell.getHeight());
            cellHeight.add(cell.getExtraHeight());
            
            for (int column = startColumn; column <= endColumn; column ++) {
                Cell root = getCellRaw(row, column);
                
                // Empty slots and cells with no frame are skipped but still move cellLeft along.
                if (root == null) {
                    /** Empty cell -- skip pasting */
                }
                else if (root.getFrame() == null) {
                    /** Empty cell -- skip pasting */
                }
                else if (!root.isSpanned()) {
                    JCDebug.print("table", "pasting single cell (" + row + ", " + column + ") from position (" + row + ", " + column + ")\n");
                    
                    root.paste(nextFrame, cellLeft, cellTop, cellHeight);
                }
                else {
                    Point spanOrigin = root.getSpanOrigin();
                    
                    // A span is pasted from its origin, or from the first row or column drawn when
                    // the origin lies off this page, so each span is pasted once per page.
                    if ((spanOrigin.x == column || column == startColumn) &&
                        (spanOrigin.y == row || row == startRow)) {
                        JCDebug.print("table", "pasting cell (" + spanOrigin.y + ", " + spanOrigin.x + ") from position (" + row + ", " + column + ")\n");
                        
                        root.pasteSpan(nextFrame, row, column, endRow, endColumn, cellLeft, cellTop);
                    }
                }
                
                // Header cells are placed with the main table's widths and borders so they line up
                // with the body.
                Column c = isHeader() ? mainTable.getColumn(column) : getColumn(column);
                
                cellLeft.add(c.getWidth());
                cellLeft.add(c.getBorderWidth());
            }
            
            // The next row starts after this row's height, extra height and its bottom border.
            cellTop.add(cellHeight);
            cellTop.add(cell.getBorderWidth());
        }
    }
    
    /** Prints text to the specified cell. */
    public void printToCell(int rowNum, int columnNum, JCTextStyle textStyle, String textString) {
        // Goes through getCell, so printing to any cell of a span prints into the origin's frame.
        JCFrame cell_xn_yn = getCellFrame(rowNum, columnNum);
        
        // Text that does not fit is cut off without an error.
        try {
            cell_xn_yn.print(textStyle, textString);
        }
        catch (EndOfFrameException e) {
        }
    }
    
    /** Prints text to the specified cell. */
    public void printToCell(int rowNum, int columnNum, String textString) {
        Cell cell = getCell(rowNum, columnNum);
        
        JCFrame cell_xn_yn = cell.getFrame();
        
        JCTextStyle textStyle = cell.getStyle();
        if (textStyle == null) {
            textStyle = JCTextStyle.stringToStyle("default text");
        }
        
        try {
            cell_xn_yn.print(textStyle, textString);
        }
        catch (EndOfFrameException e) {
        }
    }
    
    /** Selects the correct border style and width. */
    private JCDrawStyle selectDominantStyle(JCDrawStyle style1, JCDrawStyle style2, JCUnit.Measure height) {
        JCUnit.Measure width1, width2;
        
        if (style1 != null)
            width1 = style1.getDrawnWidth();
        else
            width1 = new JCUnit.Measure();
        
        if (style2 != null)
            width2 = style2.getDrawnWidth();
        else
            width2 = new JCUnit.Measure();
        
        // The wider style wins; on a tie with a real width the first one wins.
        if (width1.greaterThan(width2)) {
            height.assign(width1);
            return style1;
        }
        else if (width1.lessThan(width2)) {
            height.assign(width2);
            return style2;
        }
        else if (width1.distance != 0.0) {
            /** On a tie, prefer the first style. */
            height.assign(width1);
            return style1;
        }
        else {
            // When both widths are zero the second style is used if the first is missing or is
            // line type 1.
            height.assign(width1);
            
            if (style1 == null) {
                return style2;
            }
            else if (style2 != null && style1.getLineType() == 1) {
                return style2;
            }
        }
        
        return style1;
    }
    
    public void setAlignment(int newAlignment) {
        // Horizontal alignment must be 1 to 5; a header table gets the same value.
        if (newAlignment <= 0 || newAlignment > 5) {
            throw new IllegalArgumentException("Unrecognised horizontal alignment");
        }
        
        alignment = newAlignment;
        
        // The header is kept in step so both tables sit at the same place.
        if (header != null) {
            header.setAlignment(newAlignment);
        }
    }
    
    /** Sets all of the border styles for the specified style. */
    public void setAllBorders(JCDrawStyle drawStyle) {
        // One copy is set on every border, so the table edges, inner lines and header divider all
        // match.
        drawStyle = drawStyle.getImmutable();
        
        setBottomBorder(drawStyle);
        setTopBorder(drawStyle);
        setLeftBorder(drawStyle);
        setRightBorder(drawStyle);
        setRowBorder(drawStyle);
        setColumnBorder(drawStyle);
        // setHeaderBorder throws on a header table, so this call fails when used on a header.
        setHeaderBorder(drawStyle);
    }
    
    /** Sets the background color of the table.  For a header table, setting it to <VAR>null</VAR> restores the inheritance from the main table. */
    public void setBackgroundColor(Color newColor) {
        background = newColor;
    }
    
    /** Sets the border mode. */
    public void setBorderMode(int newMode) {
        // Border mode must be BORDER_USE_INTERNAL or BORDER_USE_EXTERNAL.
        if (newMode <= 0 || newMode > BORDER_USE_EXTERNAL) {
            throw new IllegalArgumentException("Unrecognised border mode");
        }
        borderMode = newMode;
    }
    
    /** Sets the bottom border style of the table. */
    public void setBottomBorder(JCDrawStyle newBorder) {
        bottomBorder = newBorder.getImmutable();
    }
    
    /** Sets the border style to be used for columns not explicitly set. */
    public void setColumnBorder(JCDrawStyle columnBorder_) {
        columnBorder = columnBorder_.getImmutable();
    }
    
    /** Sets the width of the specified column. */
    public void setColumnWidth(int ix, JCUnit.Measure width) {
        // Only the column changes; cells already made keep the width they copied.
        Column column = getColumn(ix);
        column.setWidth(width);
    }
    
    /**
     * Sets the column widths to the established values.
     *
     * @param columnWidths list of column widths
     */
    public void setColumnWidths(List columnWidths) {
        setColumnWidths(columnWidths.toArray());
    }
    
    /**
     * Sets the column widths to the established values.
     *
     * @param columnWidths list of column widths
     */
    public void setColumnWidths(JCUnit.Measure[] columnWidths) {
        setColumnWidths((Object[]) columnWidths);
    }
    
    protected void setColumnWidths(Object[] columnWidths) {
        // Widths are set from column 0; more widths than columns throw in getColumn.
        for (int j = 0; j < columnWidths.length; j ++) {
            JCUnit.Measure columnWidth = (JCUnit.Measure) columnWidths[j];
            setColumnWidth(j, columnWidth);
        }
    }
    
    /** Sets the default bottom margin of the cells in this table. */
    public void setDefaultBottomMargin(JCUnit.Measure newMargin) {
        defaultCell.setBottomMargin(newMargin);
    }
    
    /** Sets the default cell alignment of the cells in this table. */
    public void setDefaultCellAlignment(int newAlignment) {
        defaultCell.setCellAlignment(newAlignment);
    }
    
    /** Sets the default left margin of the cells in this table. */
    public void setDefaultLeftMargin(JCUnit.Measure newMargin) {
        defaultCell.setLeftMargin(newMargin);
    }
    
    /** Sets the default right margin of the cells in this table. */
    public void setDefaultRightMargin(JCUnit.Measure newMargin) {
        defaultCell.setRightMargin(newMargin);
    }
    
    /** Sets the default text style of the cells in this table. */
    public void setDefaultStyle(JCTextStyle newStyle) {
        defaultCell.setStyle(newStyle);
    }
    
    /** Sets the default top margin of the cells in this table. */
    public void setDefaultTopMargin(JCUnit.Measure newMargin) {
        defaultCell.setTopMargin(newMargin);
    }
    
    /** Sets the document that this table belongs to. */
    public void setDocument(JCDocument newDocument) {
        document = newDocument;
        
        // Every frame already made is moved to the new document; empty slots are skipped.
        for (int row = 0; row < rowCount; row ++) {
            for (int column = 0; column < columnCount; column ++) {
                Cell cell = getCellRaw(row, column);
                
                if (cell != null) {
                    PageArea frame = cell.getFrameRaw();
                    
                    if (frame != null) {
                        frame.setDocument(document);
                    }
                }
            }
        }
    }
    
    /** Sets the left, top, right, and bottom border styles for the table. */
    public void setEdgeBorders(JCDrawStyle drawStyle) {
        drawStyle = drawStyle.getImmutable();
        
        setBottomBorder(drawStyle);
        setTopBorder(drawStyle);
        setLeftBorder(drawStyle);
        setRightBorder(drawStyle);
    }
    
    /** Sets the border style to be used for column headers. */
    public void setHeaderBorder(JCDrawStyle headerBorder_) {
        // Header tables read the divider from the main table, so setting it here is refused.
        if (isHeader()) {
            throw new IllegalArgumentException("Must set the header border on the main table");
        }
        headerBorder = headerBorder_.getImmutable();
    }
    
    /** Sets the horizontal table border styles for the table. */
    public void setHorizontalBorders(JCDrawStyle drawStyle) {
        drawStyle = drawStyle.getImmutable();
        
        setBottomBorder(drawStyle);
        setTopBorder(drawStyle);
        // setHeaderBorder throws on a header table, so this call fails there.
        setHeaderBorder(drawStyle);
        setRowBorder(drawStyle);
    }
    
    /** Sets the row and column border styles for the table. */
    public void setInternalBorders(JCDrawStyle drawStyle) {
        drawStyle = drawStyle.getImmutable();
        
        setRowBorder(drawStyle);
        setColumnBorder(drawStyle);
    }
    
    /** Sets the left border style of the table. */
    public void setLeftBorder(JCDrawStyle newBorder) {
        leftBorder = newBorder.getImmutable();
    }
    
    /** Sets the overflow mode of the table. */
    public void setOverflowMode(int newMode) {
        // Overflow mode must be 1 to OVERFLOW_WRAP_COLUMNS, so OVERFLOW_TEAROFF_COLUMNS is refused
        // by this check.
        if (newMode <= 0 || newMode > OVERFLOW_WRAP_COLUMNS) {
            throw new IllegalArgumentException("Unrecognised overflow mode");
        }
        
        overflowMode = newMode;
    }
    
    /** Sets the right border style of the table. */
    public void setRightBorder(JCDrawStyle newBorder) {
        rightBorder = newBorder.getImmutable();
    }
    
    /** Sets the border style to be used for rows not explicitly set. */
    public void setRowBorder(JCDrawStyle rowBorder_) {
        rowBorder = rowBorder_.getImmutable();
    }
    
    /** Sets the row/column dominance in conflict resolution. */
    public void setRowColumnDominance(int newDominance) {
        // Dominance must be ROW_DOMINANCE or COLUMN_DOMINANCE.
        if (newDominance <= 0 || newDominance > COLUMN_DOMINANCE) {
            throw new IllegalArgumentException("Unrecognised row/column dominance");
        }
        dominance = newDominance;
    }
    
    /** Sets the top border style of the table. */
    public void setTopBorder(JCDrawStyle newBorder) {
        topBorder = newBorder.getImmutable();
    }
    
    /** Sets the vertical table border styles for the table. */
    public void setVerticalBorders(JCDrawStyle drawStyle) {
        drawStyle = drawStyle.getImmutable();
        
        setLeftBorder(drawStyle);
        setRightBorder(drawStyle);
        setColumnBorder(drawStyle);
    }

    /** Joins cells together in the table.  The root cell is the upper left of the cells to be spanned and holds the frame for the whole span.  If only a single cell is given, no merge will take place. */
    public void spanCells(int startRow, int startColumn, int spanRows, int spanColumns) {
        // startRow may lie past the last row; the rows are made below.
        if (startRow < 0 || startColumn < 0 || startColumn >= columnCount) {
            throw new IllegalArgumentException("Cell position out of range");
        }
        if (spanRows < 1 || spanColumns < 1 || startColumn + spanColumns > columnCount) {
            throw new IllegalArgumentException("Invalid span range");
        }
        // A 1 by 1 span changes nothing.
        if (spanRows == 1 && spanColumns == 1) {
            return;
        }
        
        /** First check to see if the span merges cells already spanned. */
        for (int row = 0; row < spanRows; row ++) {
            // Rows and cells not made yet cannot be spanned, so they are skipped in the check.
            if (startRow + row >= rowCount) {
                break;
            }
            
            Row thisRow = (Row) rowList.get(startRow + row);
            if (thisRow == null) {
                continue;
            }
            
            List cellList = thisRow.getCellList();
            int len = cellList.size();
            
            for (int column = 0; column < spanColumns; column ++) {
                if (startColumn + column >= len) {
                    break;
                }
                
                Cell cell = (Cell) cellList.get(startColumn + column);
                
                if (cell != null && cell.isSpanned()) {
                    throw new IllegalArgumentException("Span range conflicts");
                }
            }
        }
        
        /** Now force the rows to exist and set the span origin. */
        for (int row = 0; row < spanRows; row ++) {
            // Rows and cells are now made for the whole range and each one points at the origin.
            Row thisRow = getRow(startRow + row);
            
            for (int column = 0; column < spanColumns; column ++) {
                Cell cell = thisRow.getCell(startColumn + column);
                
                cell.setSpanOrigin(startRow, startColumn);
            }
        }
        
        /** Now set the span size preferences. */
        Cell originCell = getCell(startRow, startColumn);
        // Only the origin holds the span size; the other cells just point at it.
        originCell.setSpanSize(spanRows, spanColumns);
        
        /** Now reset the width. */
        JCUnit.Measure newWidth = (JCUnit.Measure) getColumn(startColumn).getWidth().clone();
        
        for (int column = 1; column < spanColumns; column ++) {
            // This adds the border of the column before each added one.
            newWidth.add(getColumn(startColumn + column - 1).getBorderWidth());
            newWidth.add(getColumn(startColumn + column).getWidth());
        }
        originCell.setWidth(newWidth);
    }
    /** Number format for debug output. */
    protected static NumberFormat nf = NumberFormat.getNumberInstance();

    /** Overflow mode in which columns that do not fit are clipped. */
    public static final int OVERFLOW_CLIP_COLUMNS = 1;

    /** The default overflow mode, in which columns that do not fit are wrapped into further sets of columns. */
    public static final int OVERFLOW_WRAP_COLUMNS = 2;

    /** Overflow mode in which columns that do not fit are torn off. */
    public static final int OVERFLOW_TEAROFF_COLUMNS = 3;

    /**
     * Draws tables paying more attention to the values set for the
     * internal rows and columns.
     */
    public static final int BORDER_USE_INTERNAL = 1;

    /**
     * Draws tables paying more attention to the values set for the
     * outer edges of the table.
     */
    public static final int BORDER_USE_EXTERNAL = 2;

    /** Run through rows first for conflict resolution. */
    public static final int ROW_DOMINANCE = 1;

    /** Run through columns first for conflict resolution. */
    public static final int COLUMN_DOMINANCE = 2;

    /** No vertical alignment set; the alignment is inherited from the parent. */
    public static final int CELL_ALIGNMENT_NONE = 1;

    /** Align contents to top of row. */
    public static final int CELL_ALIGNMENT_TOP = 2;

    /** Center contents of row vertically. */
    public static final int CELL_ALIGNMENT_CENTER = 3;

    /** Align contents to bottom of row. */
    public static final int CELL_ALIGNMENT_BOTTOM = 4;

    /** Reference to a <var>null</var> <var>JCPageTable.Row</var>. */
    public static final Row UNINITIALISED_ROW = null;

    /** Reference to a <var>null</var> <var>JCPageTable.Cell</var>. */
    public static final Cell UNINITIALISED_CELL = null;

    /**
     * The border style preference for the top, bottom, left, and right
     * edges of the table.
     */
    protected JCDrawStyle bottomBorder, topBorder, leftBorder, rightBorder;

    /**
     * The border style for the header/body divider.
     */
    protected JCDrawStyle headerBorder;
    
    /**
     * The default border style preference for columns and rows that have
     * not been explicitly assigned styles.  For columns, this is the
     * right border; for rows, this is the bottom border. */
    protected JCDrawStyle columnBorder, rowBorder;

    /** The background color of the table. */
    protected Color background;
    
    /** The default cell settings of the table. */
    protected Cell defaultCell;

    /** The table&apos;s horizontal alignment. */
    protected int alignment;

    /**
     * The method of handling borders where internal and external
     * borders meet.
     */
    protected int borderMode;

    /**
     * Whether rows or columns take preference in conflict resolution;
     * defaults to <var>ROW_DOMINANCE</var>.
     */
    protected int dominance;

    /**
     * Mode for handling rows and columns that do not fit on a page.
     */
    protected int overflowMode;

    /** The list of columns. */
    protected List columnList;

    /** The number of columns in the table. */
    protected int columnCount;

    /** The list of rows. */
    protected List rowList;

    /** The number of rows in the table. */
    protected int rowCount;

    /** The document in which this table is used. */
    protected JCDocument document;
    
    /** The header table for this table. */
    protected JCPageTable header;

    /** The parent table for this table. */
    protected JCPageTable mainTable;

    /** Whether or not the layout has been completed. */
    protected boolean isComplete;
    
    /** Whether or not this table is a header. */
    protected boolean isHeader;
}
