/*
 * Lays out and draws the contents of one rectangular area of a page. Vector shapes and pasted
 * images go straight into renderList at fixed positions. Text, macros and embedded objects go
 * through flowPrint, which measures each item, splits or wraps it, and gathers it in the current
 * line kept in the shared JCFlowInfo. doLineBreak then aligns or justifies that line, moves it
 * into renderList and advances the insertion point, while newColumn carries an unfinished line
 * into the next column or throws EndOfFrameException once the last column is full. Floating images
 * wait in the flow info until pasteFloats finds room, tables are split into row and column sets
 * across columns, and updateLayoutStatus re-evaluates macros whose width changes and shifts their
 * neighbours; draw paints background, border, render objects and then each sub-frame clipped to
 * its own bounds.
 */
package com.klg.jclass.page;

import com.klg.jclass.page.render.ArcRender;
import com.klg.jclass.page.render.BoxRender;
import com.klg.jclass.page.render.Embedable;
import com.klg.jclass.page.render.Floatable;
import com.klg.jclass.page.render.ImageRender;
import com.klg.jclass.page.render.LineRender;
import com.klg.jclass.page.render.MacroRender;
import com.klg.jclass.page.render.Render;
import com.klg.jclass.page.render.RoundRectRender;
import com.klg.jclass.page.render.Splitable;
import com.klg.jclass.page.render.StringRender;
import com.klg.jclass.page.render.SymbolRender;
import com.klg.jclass.util.JCDebug;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Adds margins, a column layout, a border, an optional clip mask and a list of render objects to
 * what PageArea holds (size, location, colour and sub-frame list). Flow state lives in info and is
 * set up on first use, when lineEnd is found still at -1, by text, tabs, rules, tables or floats.
 */
public class JCFrame extends PageArea implements Cloneable, Floatable {

// data members

    // border
    protected JCDrawStyle           border;

    // flow info
    protected int                   columnCount = 1;
    /**
     * Gap between adjacent columns. computeColumnWidth counts it columnCount - 1 times before
     * dividing what is left of the printable width among the columns, and newColumn adds it once
     * per column when placing a column's left edge.
     */
    protected JCUnit.Measure        columnSpace = new JCUnit.Measure(
                                                    JCUnit.INTERNAL, 0.25);
    /**
     * Width of one column, kept in step by computeColumnWidth whenever size, margins, column count
     * or column spacing change. initialiseInfo and newColumn take the right edge of each column as
     * its left edge plus this width.
     */
    protected JCUnit.Measure        columnWidth;
    /**
     * Insets from the frame edges. Left and right narrow the width that is divided into columns,
     * top is added to the first-line offset for the first line of each column, and bottom lowers
     * the largest y that text, rules, floats and table rows may reach.
     */
    protected JCUnit.Margins        margin = new JCUnit.Margins();

    // layout data
    protected List             renderList;
    /**
     * Optional clip for this frame, null until setClipMask is called. When a parent frame draws
     * this one, left and top are the clip origin and right and bottom are passed as the clip width
     * and height, all relative to this frame's location.
     */
    protected JCUnit.Margins        clipMask;
    /**
     * Lowest y reached by any shape added through the draw and fill methods, including half the
     * stroke width below the shape. Each of those methods only assigns it when the new value is
     * greater, so it only grows.
     */
    protected JCUnit.Measure        yExtent;
    /**
     * Flow state shared by flowPrint, doLineBreak, newColumn, tab and pasteFloats: insertion
     * point, current line, column and line bounds, line metrics, pending floats and tab state. It
     * is handed to EndOfFrameException when the last column overflows.
     */
    protected JCFlowInfo            info;
    /**
     * Alignment of this frame when it floats in its parent; setAlignment accepts only values 1 to
     * 5.
     */
    protected int                   floatAlignment;

    // cross-pointer to page
    protected JCPage                page;

    public static final String  HEADER     = "header";
    public static final String  FOOTER     = "footer";

    /**
     * Scale applied to the font size for sub- and superscript text in flowPrint; a 12 point font,
     * for example, is measured at 12 x 0.75 = 9 points.
     */
    public static final float   SS_RATIO   = (float) 0.75;

// constructors

    public JCFrame() {
        super();
        // All constructors set the same defaults: a blank border style, a fresh column width, an
        // empty flow info and render list, a zero y extent and no clip mask.
        this.border      = JCDrawStyle.stringToStyle("default blank");
        this.columnWidth = new JCUnit.Measure();
        this.info        = new JCFlowInfo();
        this.renderList  = new Vector();
        this.yExtent     = new JCUnit.Measure();
        this.clipMask    = null;
    }
    public JCFrame(JCDocument document) {
        super(document);
        this.border      = JCDrawStyle.stringToStyle("default blank");
        this.columnWidth = new JCUnit.Measure();
        this.info        = new JCFlowInfo();
        this.renderList  = new Vector();
        this.yExtent     = new JCUnit.Measure();
        this.clipMask    = null;
    }
    public JCFrame(String name) {
        super(name);
        this.border      = JCDrawStyle.stringToStyle("default blank");
        this.columnWidth = new JCUnit.Measure();
        this.info        = new JCFlowInfo();
        this.renderList  = new Vector();
        this.yExtent     = new JCUnit.Measure();
        this.clipMask    = null;
    }

    public JCFrame(String name, JCDocument document) {
        super(name, document);
        this.border      = JCDrawStyle.stringToStyle("default blank");
        this.columnWidth = new JCUnit.Measure();
        this.info        = new JCFlowInfo();
        this.renderList  = new Vector();
        this.yExtent     = new JCUnit.Measure();
        this.clipMask    = null;
    }
    public JCFrame(String      name,
                   JCDocument  document,
                   JCUnit.Point location,
                   JCUnit.Dimension  size) {
        super(name, document, location, size);
        this.border      = JCDrawStyle.stringToStyle("default blank");
        this.columnWidth = new JCUnit.Measure();
        // Only the constructors that receive a size compute the column width here. columnWidth has
        // to exist before this call because computeColumnWidth assigns into it rather than
        // replacing it; the other constructors leave it at its fresh default until setSize,
        // setMargins or a column setting triggers a recalculation.
        this.computeColumnWidth();
        this.info = new JCFlowInfo();
        this.renderList = new Vector();
        this.yExtent = new JCUnit.Measure();
        this.clipMask = null;
    }
    public JCFrame(String name, JCUnit.Point location, JCUnit.Dimension size) {
        super(name, location, size);
        this.border = JCDrawStyle.stringToStyle("default blank");
        this.columnWidth = new JCUnit.Measure();
        this.computeColumnWidth();
        this.info = new JCFlowInfo();
        this.renderList = new Vector();
        this.yExtent = new JCUnit.Measure();
        this.clipMask = null;
    }

    ///////////////////////////////////////////////////
    ///  Methods for positioning content in frame   ///
    ////////////////////////////////////////////////////////////////////////////

    protected void addFloat(ImageRender floater) {
        // Floats queue in arrival order and pasteFloats always takes the first element, so they
        // are placed in the order they were added.
        info.floatList.add(floater);

        // If there is no text being flowed then we wish to paste this float
        // immediately. If there is text then the float will be pasted as
        // soon as the current line of text is completed.

        if (info.currentLine == null || info.currentLine.size() == 0) {
            JCDebug.print("floats", "Immediately pasting image(s)\n");
            this.pasteFloats();
        }
    }

    public void addFloats(List floats) {
        // Only queues the floats; nothing is pasted until the next line break, column change or
        // addFloat call runs pasteFloats.
        info.floatList.addAll(floats);
    }
    public void calcLayoutStatus() {
        // childrenStatus starts at 4, the value updateLayoutStatus treats as complete, so with no
        // render objects the loop leaves it there and only the superclass result counts.
        int childrenStatus = 4;
        super.calcLayoutStatus();

        // calc layout status of render objects

        Render render;
        for (Iterator iter = renderList.iterator(); iter.hasNext();) {
            render = (Render) iter.next();
            int status = render.getLayoutStatus();
            if (Render.isLayoutLower(status, childrenStatus)) {
                childrenStatus = status;
            }
        }

        // The frame's own status can only be lowered to the lowest child status here, never raised
        // by this step.
        if (Render.isLayoutLower(childrenStatus, this.layoutStatus)) {
            this.layoutStatus = childrenStatus;
        }
    }

    public Object clone() {
        JCDebug.print("cloneFrame",
                      "Cloning frame " + name + "\n");

        // An unfinished line is broken and pasted into renderList first, so the copy receives
        // those items among the cloned render objects instead of losing them with the old flow
        // info.
        if (info.currentLine.size() > 0) {
            // end the line that we're on
            this.doLineBreak(info.currentTextStyle, false);
        }

        JCFrame frame = null;
        try {
            // The fields replaced below give the copy its own flow info, sub-frame list and render
            // list; every other field is whatever super.clone leaves in it.
            frame = (JCFrame) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

        // The copy starts with fresh flow state, so flowing into it begins again from an
        // uninitialised insertion point with no pending floats.
        frame.info = new JCFlowInfo();

        JCDebug.print("cloneFrame",
                      "\tcopying included frames\n");
        frame.frameList = new Vector();
        for (Iterator iter = this.frameList.iterator(); iter.hasNext();) {
            JCFrame f = (JCFrame) iter.next();
            JCDebug.print("cloneFrame",
                          "\t\tprocessing subframe " +
                          f.getName() + "\n");
            // Sub-frames are cloned recursively, so each nested frame also breaks its own pending
            // line and gets fresh flow state.
            frame.frameList.add((JCFrame) f.clone());
        }

        JCDebug.print("cloneFrame", "\tcopying render objects\n");
        frame.renderList = new Vector();
        for (Iterator iter = renderList.iterator(); iter.hasNext();) {
            Render r = (Render) iter.next();
            if (r instanceof StringRender) {
                JCDebug.print("cloneFrame",
                              "\t\tadding render object" +
                              ((StringRender) r).getText() + "\n");
            } else {
                JCDebug.print("cloneFrame", "\t\tadding render object\n");
            }
            // Each render object is cloned into the new list, so moving items in one frame, as
            // doLineBreak or macroAdjustLine do, does not move them in the other.
            frame.renderList.add(r.clone());
        }

        JCDebug.print("cloneFrame",
                      "old frame status " + this.layoutStatus + "\n");
        JCDebug.print("cloneFrame",
                      "new frame status " + frame.layoutStatus + "\n");

        return frame;
    }

    /**
     * Finishes flowing into this frame: breaks any pending line without paragraph spacing, using
     * DEFAULT_TEXT when no style was ever recorded, then recomputes the layout status from the
     * render objects.
     */
    public void complete() {
        JCDebug.print("frame", "Completing frame \"" + this.name + "\"\n");
        if (info.currentLine.size() > 0) {
            JCTextStyle txt = info.currentTextStyle;
            if (txt == null) txt = JCTextStyle.DEFAULT_TEXT;
            JCDebug.print("flowing", "\tcurrent style: " + txt.getName() + "\n");
            // end the line that we're on
            this.doLineBreak(txt, false);
        }
        JCDebug.print("flowing",
                      "\tfinal insertion point: (" +
                      info.insertion.x + ", " +
                      info.insertion.y + ")\n");
        this.calcLayoutStatus();
    }

    // Returns the part of an embedded object's height that lies above the
    // baseline for the given vertical alignment.
    private double computeAscent(double vdistance, int alignment) {

        double ascent;

        // Worked values for a 20 point object on a line with ascender 8 and descender 3: case 1
        // gives 20, 2 gives 0, 3 gives 10, 4 gives 4 + 10 = 14, 5 gives (8 - 3) / 2 + 10 = 12.5, 6
        // gives 8 and 7 gives 20 - 3 = 17. Cases 4 to 7 read the current line metrics, which is
        // why isVariable picks them out and pushLineDown recomputes them when those metrics
        // change.
        switch (alignment) {
        case 1:
            ascent = vdistance;
            break;

        case 2:
            ascent = 0;
            break;

        case 3:
            ascent = vdistance / 2;
            break;

        case 4:
            ascent = info.ascender.getAs(JCUnit.POINTS)/2 + vdistance/2;
            break;

        case 5:
            ascent = (info.ascender.getAs(JCUnit.POINTS) -
                    info.descender.getAs(JCUnit.POINTS))/2 +
                    vdistance/2;
            break;

        case 6:
            ascent = info.ascender.getAs(JCUnit.POINTS);
            break;

        case 7:
            ascent = vdistance - info.descender.getAs(JCUnit.POINTS);
            break;

        default:
            // An unknown alignment yields -1, which callers use unchanged, so the descent they
            // derive becomes the object's height plus 1.
            ascent = -1;
        }

        return ascent;

    }

    /**
     * Sets columnWidth to the frame width less the left and right margins, shared among the
     * columns after the gaps between them. Throws IllegalArgumentException if either the printable
     * width or the resulting column width is negative.
     */
    private void computeColumnWidth() {
        // Example: width 612 points, margins 36 each, 2 columns and a gap of 18 give 612 - 72 =
        // 540, then (540 - 18) / 2 = 261 points per column.
        JCUnit.Measure needed = this.size.getWidth();
        needed.subtract(this.margin.getLeft());
        needed.subtract(this.margin.getRight());

        if (needed.isNegative()) {
            throw new IllegalArgumentException
                ("Printable space would be < 0");
        }

        // With a single column there are no gaps, so the printable width is the column width as it
        // stands.
        if (this.columnCount > 1) {
            // The spacing is cloned because multiply changes the measure it is called on, and
            // columnSpace must keep its single-gap value for newColumn.
            JCUnit.Measure columnSpacing = (JCUnit.Measure) this.columnSpace.clone();
            columnSpacing.multiply(this.columnCount - 1);
            needed.subtract(columnSpacing);
            needed.divide(this.columnCount);

            if (needed.isNegative()) {
                throw new IllegalArgumentException
                    ("Column widths would be < 0");
            }
        }

        // assign writes into the existing columnWidth object, so any holder of the measure
        // returned by getColumnWidth sees the new value.
        this.columnWidth.assign(needed);
    }
    /**
     * Sets info.lineBegin and info.lineEnd for the next line inside the current column from the
     * style's indents, and records in info.firstLine whether the paragraph indent was used.
     */
    private void computeLineBounds(JCTextStyle txt, boolean firstLine) {
        JCDebug.print("flowPrint",
                      "\t\tcompute new line bounds\n");
        JCDebug.print("flowPrint",
                      "\t\ttext style for line bounds: \"" +
                      txt.getName() + "\"\n");
        JCDebug.print("flowPrint",
                      "\t\t\tleftIndent = " +
                      txt.getLeftIndent() + "\n");
        JCDebug.print("flowPrint",
                      "\t\t\tparagraphIndent = " +
                      txt.getParagraphIndent() + "\n");
        JCDebug.print("flowPrint",
                      "\t\t\trightIndent = " +
                      txt.getRightIndent() + "\n");

        // assign some defaults
        info.lineBegin.assign(info.leftOfColumn);
        info.lineEnd.assign(info.rightOfColumn);
        info.lineEnd.subtract(txt.getRightIndent());

        // The first line of a paragraph uses the paragraph indent in place of the left indent;
        // flowPrint and tab later read info.firstLine to recompute the bounds for the first item
        // placed on an empty line.
        if (firstLine) {
            info.lineBegin.add(txt.getParagraphIndent());
            info.firstLine = true;
        } else {
            info.lineBegin.add(txt.getLeftIndent());
            info.firstLine = false;
        }

        // check to be sure our insets make some sense

        if (info.lineBegin.lessThan(info.lineEnd) == false) {
            // If the indents leave no room, both are dropped: a column from 0 to 200 with left
            // indent 150 and right indent 60 gives lineBegin 150, which is not less than lineEnd
            // 140, so the full 0 to 200 is used instead.
            JCDebug.print("flowPrint",
                          "\tIgnoring unreasonable indentation!\n");
            info.lineBegin.assign(info.leftOfColumn);
            info.lineEnd.assign(info.rightOfColumn);
        }

        JCDebug.print("flowPrint",
                      "\t\t\tline start/end is: " +
                      info.lineBegin + "/" +
                      info.lineEnd + "\n");

    }
    /**
     * Finishes the current line: aligns or justifies its items horizontally, moves them from
     * info.currentLine into renderList, sets the next line's bounds and insertion x, advances the
     * insertion y by the line's height and spacing, resets the line metrics and tab state, and
     * pastes any floats that now fit. paragraph selects paragraph spacing and the paragraph indent
     * for the next line and turns off justification for this one.
     */
    protected void doLineBreak(JCTextStyle txt, boolean paragraph) {

        // lazy init of info
        if (!isInfoInitialised()) {
            // Lazy set-up is needed here because newLine and newParagraph can be called before any
            // text has been flowed.
            this.initialiseInfo();
        }

        // If the textStyle was mutable then we will need to make a
        // copy

        txt = txt.getImmutable();

        // The style's alignment picks the horizontal adjustment; a tab on the line, no leftover
        // space, or the last line of a justified paragraph all fall back to 1, which leaves
        // positions unchanged.
        int alignment = txt.getAlignment();

        // a tab on the line overrides the text alignment

        if (info.tabUsed) {
            alignment = 1;
        }

        JCDebug.print("flowPrint", "\texecuting a new line\n");

        // Counted before justification, which can replace one string with several words; the count
        // is refreshed after that step.
        int itemsOnCurrentLine = info.currentLine.size();

        // Here we check to see if the last element in the
        // current line is a String and if so trim any trailing
        // whitespace because when we center, right-align or justify
        // we need to ensure that the width of the string just
        // pasted is representative of its bounds when we
        // print it (afterwards).

        if (itemsOnCurrentLine > 0 &&
            (alignment == 4 ||
             alignment == 3 ||
             alignment == 5)) {

            // Only the last item is trimmed, since spaces at the end of the line are the only ones
            // that would show as a gap at the right edge.
            Render lastElement = (Render) info.currentLine.get(itemsOnCurrentLine-1);

            if (lastElement instanceof StringRender) {
                ((StringRender)lastElement).trimTrailingWhitespace();

                // The insertion x is pulled back to the trimmed item's right edge so the leftover
                // space below is measured from visible text.
                JCUnit.Measure lineEnd = lastElement.getLocation().getX();
                lineEnd.add(lastElement.getSize().getWidth());
                info.insertion.setX(lineEnd);

            }
        }

        // if no space is left over, treat the line as left-aligned

        JCUnit.Measure extraSpace = (JCUnit.Measure) info.rightOfColumn.clone();
        // extraSpace is the distance from the insertion x to rightOfColumn; with the column ending
        // at 300 and the insertion at 260 there are 40 points to share out.
        extraSpace.subtract(info.insertion.getX());
        if (extraSpace.isZero() || extraSpace.isNegative()) {
            alignment = 1;
        }

        // The last line of a paragraph is never justified.

        if (paragraph == true &&
            alignment == 5) {
            alignment = 1;
        }

        // Alignments 1 and 2 leave positions alone; 3 moves every item right by the whole extra
        // space, 4 by half of it, and 5 spreads it between words; any other value moves nothing.
        switch (alignment) {
        case 1:
        case 2:
            JCDebug.print("flowPrint",
                          "\t\tline needs no adjustment\n");
            break;

        case 3:
        case 4:

            JCDebug.print("flowPrint",
                          "\t\taligning a line as a unit\n");

            // centred lines get half the extra space
            if (alignment == 4) {
                // With 40 points left over a centred line moves each item 20 points right, leaving
                // 20 on each side.
                extraSpace.divide(2.0);
            }

            // Symbols are moved too, so newline and tab markers stay in step with the text they
            // follow.
            for (int i = 0; i < itemsOnCurrentLine; i++) {
                Render item = (Render) info.currentLine.elementAt(i);
                JCUnit.Point location = item.getLocation();
                JCUnit.Measure position = location.getX();
                position.add(extraSpace);
                location.setX(position);
            }

            break;

        case 5:
            JCDebug.print("flowPrint",
                          "\t\tjustifying a line by words\n");

            JCDebug.print("justify",
                          "We have " +
                          extraSpace.getAs(JCUnit.POINTS) +
                          " points to divide across the line\n");

            // The strategy here is simple: for each text element split
            // via spaces into words and reinsert into the list.

            int totalWordsOnLine = 0;

            // Walks backwards so that inserting the split words after index i and then removing
            // item i never shifts the indexes still to be visited.
            for (int i = itemsOnCurrentLine - 1; i >= 0; i--) {

                Render item = (Render) info.currentLine.elementAt(i);

                if (item instanceof StringRender) {
                    JCDebug.print("justify",
                                  "splitting text item (" + i + "): \"" +
                                  ((StringRender) item).getText() + "\"\n");
                    JCDebug.print("justify",
                                  "\tat x = " +
                                  item.getLocation().getX().getAs(JCUnit.POINTS) +
                                  " & length = " +
                                  item.getSize().getWidth().getAs(JCUnit.POINTS) +
                                  "\n");
                    // Each word keeps its own location, so spreading space between words moves
                    // them independently; the words go in right after the original, which is then
                    // removed.
                    List splitWords = ((StringRender) item).splitIntoWords();
                    // Every word counts as one object that can receive space before it.
                    totalWordsOnLine += splitWords.size();
                    for (int j = 0; j < splitWords.size(); j++) {
                        // reinsert

                        info.currentLine.insertElementAt(splitWords.get(j),
                                                         i + 1 + j);

                        StringRender word = (StringRender) splitWords.get(j);
                        JCDebug.print("justify",
                                      "\t\tword (" + j + "): \"" +
                                      word.getText() + "\"\n");
                        JCDebug.print("justify",
                                      "\t\t\tat x = " +
                                      word.getLocation().getX().getAs(JCUnit.POINTS) +
                                      " & length = " +
                                      word.getSize().getWidth().getAs(JCUnit.POINTS) +
                                      "\n");

                    }

                    // delete

                    info.currentLine.remove(i);

                } else if (item instanceof SymbolRender) {
                    // symbols take no space
                } else {
                    // any other graphical object counts as one word
                    totalWordsOnLine++;
                }

            }

            JCDebug.print("justify",
                          "\tthere are " +
                          totalWordsOnLine +
                          " objects on the line to add space between\n");

            // The line may now hold more items than before the split, so the count is refreshed
            // for the loops that follow.
            itemsOnCurrentLine = info.currentLine.size();

            // With no counted objects nothing moves; with one, it is shifted by half the extra
            // space like a centred line; otherwise the space is shared among the gaps between
            // objects.
            if (totalWordsOnLine == 0) {
                JCDebug.print("justify",
                              "No graphical objects; skipping line\n");
                break;
            } else if (totalWordsOnLine == 1) {
                JCDebug.print("justify",
                              "One object; centring it\n");
                extraSpace.divide(2.0);


                // Symbols are skipped here, so markers on the line keep their positions while the
                // single object moves.
                for (int i = 0; i < itemsOnCurrentLine; i++) {
                    Render item = (Render) info.currentLine.elementAt(i);
                    if (item instanceof SymbolRender) continue;
                    JCUnit.Point location = item.getLocation();
                    JCUnit.Measure position = location.getX();
                    position.add(extraSpace);
                    location.setX(position);
                }
                break;
            } else {
                // Example: 12 points over 4 words gives 12 / 3 = 4 points for each gap.
                extraSpace.divide(totalWordsOnLine - 1);
            }

            // spaceFilled is the running shift: with 4 points per gap the second object moves 4,
            // the third 8 and the fourth 12, which puts the last object's right edge at the column
            // edge.
            JCUnit.Measure spaceFilled = (JCUnit.Measure) extraSpace.clone();

            JCDebug.print("justify",
                          "\tthere is " +
                          extraSpace.getAs(JCUnit.POINTS) +
                          " space to add between each object\n");

            boolean first = true;
            // first marks the first non-symbol object, which keeps its place; every later object
            // gets the growing shift.
            for (int i = 0; i < itemsOnCurrentLine; i++) {
                Render item = (Render) info.currentLine.elementAt(i);

                // Symbols neither move nor count as the first object, so a leading tab or newline
                // symbol leaves the first word in place.
                if (item instanceof SymbolRender) {
                    // do nothing
                } else {
                    // the first object stays where it is
                    if (first == true) {
                        first = false;
                        continue;
                    }

                    JCDebug.print("justify", "\t\tadjusting object " + i + " ");
                    if (item instanceof StringRender) {
                        StringRender text = (StringRender) item;
                        JCDebug.print("justify", "\"" + text.getText() + "\" ");
                    }
                    JCDebug.print("justify",
                                  "by " + spaceFilled.getAs(JCUnit.POINTS) +
                                  " points\n");

                    JCUnit.Point location = item.getLocation();
                    JCUnit.Measure position = location.getX();
                    position.add(spaceFilled);

                    JCDebug.print("justify",
                                  "\t\t\tnew position: " +
                                  position.getAs(JCUnit.POINTS) + "\n");

                    location.setX(position);

                    // Grows by one gap after each moved object, giving 4, 8, 12 and so on.
                    spaceFilled.add(extraSpace);

                }
            }

            JCDebug.print("justify", "Done justifying line\n");

            break;

        default:
            // do nothing
        }

        JCDebug.print("flowPrint",
                      "\t\tpasting line elements\n");

        // paste each element from the current line into the render list
        for (Enumeration render = info.currentLine.elements();
             render.hasMoreElements();) {
            // Items reach renderList in line order, which is also the order draw paints them.
            renderList.add((Render) render.nextElement());
        }

        JCDebug.print("flowPrint",
                      "\t\tcompute new insertion point\n");

        // update insertion point
        info.currentLine.removeAllElements();

        // Bounds are computed for the next line with the same style; paragraph true gives it the
        // paragraph indent.
        this.computeLineBounds(txt, paragraph);
        info.insertion.setX(info.lineBegin);

        JCDebug.print("flowing",
                      "line needs (vertical space): " +
                      info.lineSpacing.getAs(JCUnit.POINTS) + "\n");

        // advance starts as the extra height the spacing factor adds: a 10 point font with line
        // spacing 1.2 gives 10 x 0.2 = 2 points, and a factor of 1.0 gives 0.
        JCUnit.Measure advance = new JCUnit.Measure(JCUnit.POINTS,
                                              txt.getPointSize());
        if (paragraph) {
            // calculate how much smaller/bigger a line should be
            advance.multiply(txt.getParagraphSpacing() - 1);
            JCDebug.print("flowing",
                          "paragraph advance: " + advance.getAs(JCUnit.POINTS) + "\n");
        } else {
            // calculate how much smaller/bigger a line should be
            advance.multiply(txt.getLineSpacing() - 1);
            JCDebug.print("flowing",
                          "line advance: " + advance.getAs(JCUnit.POINTS) + "\n");
        }

        // lineSpacing is zero here when flowPrint placed nothing since the last reset, for
        // instance on an empty line or one holding only symbols; the font's point size then stands
        // in for the line height.
        if (info.lineSpacing.isZero()) {
            // this line consists of embedded objects or images; we
            // add on our font's height

            double pointSize = txt.getPointSize();
            advance.add(new JCUnit.Measure(JCUnit.POINTS, pointSize));

            // Leading is taken from the printer graphics' font metrics, the same source flowPrint
            // uses, so empty lines and text lines are spaced alike.
            Graphics2D printer = (Graphics2D) document.getPrinterGraphics();
            FontMetrics metrics = printer.getFontMetrics(txt.getFont());

            double spacing = pointSize -
                    (metrics.getAscent() + metrics.getDescent());

            // Fonts whose ascent and descent exceed the point size would give zero or negative
            // leading, so at least 1 point is used.
            if (spacing <= 0) spacing = 1.0;

            info.leading = new JCUnit.Measure(JCUnit.POINTS, spacing);

        } else {
            advance.add(info.lineSpacing);
        }

        // Leading is added in both branches; for example 2 points of spacing, a 12 point line and
        // 0 leading move the insertion 14 points down.
        advance.add(info.leading);

        JCDebug.print("flowing",
                      "advancing line by: " +
                      advance.getAs(JCUnit.POINTS) + "\n");

        // The advance is made absolute by adding the current insertion y before it is stored.
        advance.add(info.insertion.getY());
        info.insertion.setY(advance);

        // reset our line metrics
        info.lineSpacing       = new JCUnit.Measure(JCUnit.POINTS);
        info.ascender          = new JCUnit.Measure(JCUnit.POINTS);
        info.descender         = new JCUnit.Measure(JCUnit.POINTS);
        info.leading           = new JCUnit.Measure(JCUnit.POINTS);
        info.height            = new JCUnit.Measure(JCUnit.POINTS);
        info.embedAscent       = new JCUnit.Measure(JCUnit.POINTS);
        info.embedDescent      = new JCUnit.Measure(JCUnit.POINTS);

        // Floats are pasted only after the insertion y has moved past the finished line, so they
        // land below it.
        this.pasteFloats();

        // If we were in the middle of a tab, invalidate its remains
        info.currentTab = null;
        // The tab state belongs to the finished line; clearing it keeps flowPrint from shifting
        // items on the next line towards an old tab stop.
        info.tabSymbol  = null;
        info.tabIndex   = -1;
        info.tabUsed    = false;

    }
    /**
     * Paints in a fixed order so that later items cover earlier ones: background fill, border,
     * render objects in the order they were added, then sub-frames. Coordinates are
     * frame-relative; each sub-frame draws on its own copy of the graphics, clipped to its
     * rectangle and translated to its location, and the copy is disposed afterwards.
     */
    public void draw(Graphics2D graphics) {

        JCDebug.print("frameDraw", "\tdrawing frame (start)\n");

        if (this.clipMask != null) {
            JCDebug.print("frameDraw", "\tclip mask is: \n");
            JCDebug.print("frameDraw",
                          "\t\torigin (" + this.clipMask.getLeft().getAs(JCUnit.POINTS) +
                          ", " + this.clipMask.getTop().getAs(JCUnit.POINTS) + ")\n");
            JCDebug.print("frameDraw",
                          "\t\textent (" + this.clipMask.getRight().getAs(JCUnit.POINTS) +
                          ", " + this.clipMask.getBottom().getAs(JCUnit.POINTS) + ")\n");
        }

        // setFrameRoot and updateContext are only called on a Graphics2DBase; any other Graphics2D
        // is drawn to directly.
        if (graphics instanceof Graphics2DBase) {
            ((Graphics2DBase) graphics).setFrameRoot();
            ((Graphics2DBase) graphics).updateContext();
        }

        if (this.color != null) {
            JCDebug.print("frameDraw",
                          "\tframe color: " + this.color.toString() + "\n");
            // The fill style is rebuilt from color on every draw, but only the draw that first
            // creates the background box passes it on; setSize clears background so a new box is
            // made at the new size.
            JCDrawStyle bg = new JCDrawStyle();
            bg.setFillForegroundColor(this.color);
            bg.makeImmutable();

            // the background box is reused until the colour or size is set again

            if (this.background == null) {
                // The background box takes the frame's size when it is drawn.
                this.background = new BoxRender(new JCUnit.Point(),
                                              this.size,
                                              bg);

                ((BoxRender) this.background).setFilled(true);
            }

            this.background.draw(graphics);

        }

        // The border box is inset by half the drawn width on every side so the stroke stays inside
        // the frame: a 100 x 50 frame with a 2 point border draws a 98 x 48 box at (1, 1).
        if (this.border != null && this.border.getForegroundColor() != null) {
            double borderWidth = this.border.getDrawnWidth().getAs(JCUnit.POINTS);
            double width       = this.size.getWidth().getAs(JCUnit.POINTS);
            double height      = this.size.getHeight().getAs(JCUnit.POINTS);
            JCUnit.Dimension     size     = new JCUnit.Dimension(
                                                 JCUnit.POINTS,
                                                 width-borderWidth,
                                                 height-borderWidth);
            double bX          = borderWidth/2;
            double bY          = bX;
            JCUnit.Point         location = new JCUnit.Point(JCUnit.POINTS, bX, bY);
            new BoxRender(location, size, this.border).draw(graphics);
        }

        // draw the render objects in the order they were added
        JCDebug.print("frameDraw", "\tdrawing frame (contents)\n");
        Render render;
        // The local size is the render-object count and hides the size field for the rest of this
        // method.
        int                   size = this.renderList.size();
        for (int i=0; i < size; i++) {
            render = (Render) this.renderList.get(i);
            JCDebug.print("frameDraw", "\tdrawing render item\n");
            render.draw(graphics);
        }

        // draw sub-frames

        JCDebug.print("frameDraw", "\tdrawing included frames:\n");
        JCFrame frame;
        for (Iterator iter = this.frameList.iterator(); iter.hasNext();) {
            frame = (JCFrame) iter.next();
            JCDebug.print("frameDraw", "\t\t\"" + frame.getName() + "\"\n");
            // The sub-frame's location and size, in points, become the clip rectangle on the
            // parent's coordinates before the translation.
            JCUnit.Point frameLocation = frame.getLocation();
            double frameX = frameLocation.getX().getAs(JCUnit.POINTS);
            double frameY = frameLocation.getY().getAs(JCUnit.POINTS);
            JCUnit.Dimension frameSize = frame.getSize();
            double frameWidth = frameSize.getWidth().getAs(JCUnit.POINTS);
            double frameHeight = frameSize.getHeight().getAs(JCUnit.POINTS);
            // A separate graphics object per sub-frame keeps its clip and translation from leaking
            // into the next sub-frame or back into this frame.
            Graphics2D clone = (Graphics2D) graphics.create();
            if (clone instanceof Graphics2DBase) {
                ((Graphics2DBase) clone).setFrameRoot();
            }

            // clip to the frame bounding rect and translate
            clone.setClip(new Rectangle2D.Double(frameX, frameY, frameWidth, frameHeight));
            // After the translation the sub-frame draws at (0, 0) in its own coordinates, which is
            // what its render objects and border assume.
            clone.translate(frameX, frameY);

            // a clip mask set on the frame replaces the frame clip
            JCUnit.Margins childClip = frame.getClipMask();
            // A clip mask is applied after the translation, so its origin is relative to the
            // sub-frame's top-left corner, and its right and bottom are used as width and height.
            if (childClip != null) {
                double clipX = childClip.getLeft().getAs(JCUnit.POINTS);
                double clipY = childClip.getTop().getAs(JCUnit.POINTS);
                double clipWidth = childClip.getRight().getAs(JCUnit.POINTS);
                double clipHeight = childClip.getBottom().getAs(JCUnit.POINTS);

                clone.setClip(new Rectangle2D.Double(clipX, clipY, clipWidth, clipHeight));
            }

            // Drawing recurses through nested frames, each clipped inside its parent's clip copy.
            frame.draw(clone);
            clone.dispose();

        }

        JCDebug.print("frameDraw", "\tdrawing frame (done)\n");
    }

// vector methods

    /**
     * Draws a circle centred on the specified point with the specified
     * radius.
     */
    public void drawCircle(JCDrawStyle style,
                           JCUnit.Point point,
                           JCUnit.Measure radius) {
        style = style.getImmutable();

        // Zero is accepted; only a negative radius is rejected.
        if (radius.isNegative()) {
            throw new IllegalArgumentException
                ("Radius must be positive");
        }
        ArcRender circle = new ArcRender(point, radius, 0, 360, style);
        this.renderList.add(circle);

        // record the lowest extent drawn
        JCUnit.Measure bottom = style.getDrawnWidth();
        // The extent is the centre y plus the radius plus half the stroke: centre y 100, radius 20
        // and a 2 point stroke give 121.
        bottom.divide(2.0);
        bottom.add(point.getY());
        bottom.add(radius);
        if (bottom.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottom);
        }
    }

    /**
     * Draws a line on the frame from one point to another.
     */
    public void drawLine(JCDrawStyle style,
                         JCUnit.Point  start,
                         JCUnit.Point  end) {
        style = style.getImmutable();
        LineRender line = new LineRender(start, end, style);
        this.renderList.add(line);

        // record the lowest extent drawn
        JCUnit.Measure startY = start.getY();
        JCUnit.Measure endY = end.getY();

        JCUnit.Measure bottom = style.getDrawnWidth();
        bottom.divide(2.0);
        // Only the lower endpoint matters for the extent: start y 40, end y 90 and a 4 point
        // stroke give 92.
        if (startY.greaterThan(endY)) {
            bottom.add(startY);
        } else {
            bottom.add(endY);
        }
        if (bottom.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottom);
        }
    }

    /**
     * Draws a polyline using a List of <code>JCUnit.Point</code> objects.
     */
    public void drawLine(JCDrawStyle style, List points) {
        style = style.getImmutable();
        // bottom starts at zero and only grows, so points with negative y never lower it, and an
        // empty list records just half the stroke width.
        int size = points.size();
        JCUnit.Point[] chainPoints = new JCUnit.Point[size];
        JCUnit.Measure bottom = new JCUnit.Measure();
        for (int i=0; i<size; i++) {
            JCUnit.Point point = (JCUnit.Point) points.get(i);
            chainPoints[i] = point;
            JCUnit.Measure pointMeasure = point.getY();
            if (pointMeasure.greaterThan(bottom)) {
                bottom = pointMeasure;
            }
        }
        // The render receives the points in list order; no closing point is added, unlike
        // drawPolygon.
        LineRender line = new LineRender(chainPoints, style);
        this.renderList.add(line);

        // record the lowest extent drawn
        JCUnit.Measure lowestPoint = style.getDrawnWidth();
        lowestPoint.divide(2.0);
        bottom.add(lowestPoint);
        if (bottom.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottom);
        }
    }

    /**
     * Draws a polyline using an array of <code>JCUnit.Point</code> objects.
     */
    public void drawLine(JCDrawStyle style,
                         JCUnit.Point[] chainPoints) {
        style = style.getImmutable();
        int size = chainPoints.length;
        // Same extent rule as the List form: the largest y of any point plus half the stroke
        // width.
        JCUnit.Measure lowestPoint = new JCUnit.Measure();
        for (int i=0; i<size; i++) {
            JCUnit.Measure pointMeasure = chainPoints[i].getY();
            if (pointMeasure.greaterThan(lowestPoint)) {
                lowestPoint  = pointMeasure;
            }
        }
        LineRender line = new LineRender(chainPoints, style);
        this.renderList.add(line);

        // record the lowest extent drawn
        JCUnit.Measure bottom = style.getDrawnWidth();
        bottom.divide(2.0);
        lowestPoint.add(bottom);
        if (lowestPoint.greaterThan(this.yExtent)) {
            this.yExtent.assign(lowestPoint);
        }
    }

    /**
     * Draws a set of line segments together into a closed shape; the
     * first point is repeated at the end unless it already is the last.
     */
    public void drawPolygon(JCDrawStyle style, List points) {

        // closed means a closing point must be appended: [(0,0), (10,0), (10,10)] grows to four
        // points ending in a copy of (0,0), while a list whose first point already equals its last
        // is used as given.
        boolean closed = false;
        style = style.getImmutable();
        int size = points.size();
        // An empty list fails here, since get(0) has no element to return.
        JCUnit.Point first = (JCUnit.Point) points.get(0);
        JCUnit.Point last  = (JCUnit.Point) points.get(size-1);
        if (!first.equals(last)) {
            size++; // add one
            closed = true;
        }
        JCUnit.Point[] chainPoints = new JCUnit.Point[size];
        JCUnit.Measure lowestPoint = new JCUnit.Measure();
        for (int i=0; i<points.size(); i++) {
            JCUnit.Point point = (JCUnit.Point) points.get(i);
            chainPoints[i] = point;
            JCUnit.Measure pointMeasure = point.getY();
            if (pointMeasure.greaterThan(lowestPoint)) {
                lowestPoint  = pointMeasure;
            }
        }

        if (closed) {
            // add the first point again at the end
            chainPoints[size-1] = (JCUnit.Point) first.clone();
        }
        // The closing point is a clone, so the chain does not hold the same point object twice.
        LineRender line = new LineRender(chainPoints, style);
        this.renderList.add(line);

        // record the lowest extent drawn
        JCUnit.Measure bottom = style.getDrawnWidth();
        bottom.divide(2.0);
        lowestPoint.add(bottom);
        if (lowestPoint.greaterThan(this.yExtent)) {
            this.yExtent.assign(lowestPoint);
        }
    }

    /**
     * Draws a set of line segments together into a closed shape; the
     * first point is repeated at the end unless it already is the last.
     */
    public void drawPolygon(JCDrawStyle style, JCUnit.Point[] origChainPoints) {
        boolean  closed = false;
        JCUnit.Point[] chainPoints = null;
        style = style.getImmutable();
        int size = origChainPoints.length;
        JCUnit.Measure lowestPoint = new JCUnit.Measure();

        // When the shape is open, a new array one longer is built and a clone of the first point
        // goes into its last slot; when already closed, the caller's array is passed on unchanged.
        if (!origChainPoints[0].equals(origChainPoints[size-1])) {
            size++; // add one
            closed = true;
            chainPoints = new JCUnit.Point[size];
            chainPoints[size-1] = (JCUnit.Point) origChainPoints[0].clone();
        }
        // size - 1 covers every original point when the shape was open (size was incremented);
        // when closed it skips the last point, which equals the first and so has a y already
        // counted.
        for (int i=0; i<size-1; i++) {
            if (closed) {
                chainPoints[i] = origChainPoints[i];
            }

            JCUnit.Measure pointMeasure = origChainPoints[i].getY();
            if (pointMeasure.greaterThan(lowestPoint)) {
                lowestPoint  = pointMeasure;
            }
        }

        if (closed) {
            origChainPoints = chainPoints;
        }

        LineRender line = new LineRender(origChainPoints, style);
        this.renderList.add(line);

        // record the lowest extent drawn
        JCUnit.Measure bottom = style.getDrawnWidth();
        bottom.divide(2.0);
        lowestPoint.add(bottom);
        if (lowestPoint.greaterThan(this.yExtent)) {
            this.yExtent.assign(lowestPoint);
        }
    }

    /**
     * Draws a rectangle on the specified location with the specified
     * Dimensions.
     */
    public void drawRectangle(JCDrawStyle style,
                              JCUnit.Point location,
                              JCUnit.Dimension dim) {
        style = style.getImmutable();
        // The shape keeps the given location and dimension; only the extent below is computed
        // here.
        BoxRender rectangle = new BoxRender(location, dim, style);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure bottomY = style.getDrawnWidth();
        // The extent is the top plus the height plus half the stroke: top 50, height 30 and a 2
        // point stroke give 81.
        bottomY.divide(2.0);
        bottomY.add(location.getY());
        bottomY.add(dim.getHeight());
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

    /**
     * Draws a rectangle between two opposite corners.
     */
    public void drawRectangle(JCDrawStyle style,
                              JCUnit.Point start,
                              JCUnit.Point end) {
        style = style.getImmutable();
        BoxRender rectangle = new BoxRender(start, end, style);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure startY = start.getY();
        JCUnit.Measure endY = end.getY();

        JCUnit.Measure bottomY = style.getDrawnWidth();
        bottomY.divide(2.0);
        // With two corners either one may be the lower, so the larger y is used: corners at y 20
        // and 80 with a 2 point stroke give 81.
        if (startY.greaterThan(endY)) {
            bottomY.add(startY);
        } else {
            bottomY.add(endY);
        }
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

    /**
     * Draws a rounded rectangle at the specified point with the specified
     * dimensions and radius (which is the radius for the circle used to draw
     * the rounded edge).
     */
    public void drawRoundedRectangle(JCDrawStyle style,
                                     JCUnit.Point location,
                                     JCUnit.Dimension dim,
                                     JCUnit.Measure radius) {
        style = style.getImmutable();
        // The radius is checked after the style is made immutable but before anything is added, so
        // a rejected call leaves renderList and yExtent unchanged.
        if (radius.isNegative()) {
            throw new IllegalArgumentException
                ("Radius must be positive");
        }

        RoundRectRender rectangle = new RoundRectRender(location,  dim, radius, style);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure bottomY = style.getDrawnWidth();
        bottomY.divide(2.0);
        // The rounded corners stay inside the box, so the extent is computed as for a plain
        // rectangle.
        bottomY.add(location.getY());
        bottomY.add(dim.getHeight());
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

    /**
     * Draws a rounded rectangle between two opposite corners, with the
     * specified radius (which is the radius for the circle used to
     * draw the rounded edge).
     */
    public void drawRoundedRectangle(JCDrawStyle style,
                                     JCUnit.Point start,
                                     JCUnit.Point end,
                                     JCUnit.Measure radius) {
        style = style.getImmutable();
        if (radius.isNegative()) {
            throw new IllegalArgumentException
                ("Radius must be positive");
        }

        // The corner form has the same radius check and takes the lower of the two corners for the
        // extent, as drawRectangle does.
        RoundRectRender rectangle = new RoundRectRender(start,  end, radius, style);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure startY = start.getY();
        JCUnit.Measure endY = end.getY();

        JCUnit.Measure bottomY = style.getDrawnWidth();
        bottomY.divide(2.0);
        if (startY.greaterThan(endY)) {
            bottomY.add(startY);
        } else {
            bottomY.add(endY);
        }
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

// image embedding methods

    /**
     * Embeds a component in a text stream.
     */
    public void embedComponent(JCTextStyle txt, Component comp)
        throws EndOfFrameException {
        // The style is recorded first because flowPrint takes the style of any non-text object
        // from info.currentTextStyle for line height and line breaks.
        this.info.currentTextStyle = txt;
        // The component's pixel width and height are used as points without conversion.
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     comp.getWidth(),
                                                     comp.getHeight());
        // Layout is measured against the document's printer graphics rather than any screen
        // graphics, so positions match the printed output.
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();

        ImageRender render = new ImageRender(comp, size);
        // force false lets flowPrint move the object to a new line or column if it doesn't fit.
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds a component in a text stream, using the specified
     * vertical alignment.
     */
    public void embedComponent(JCTextStyle txt,
                               Component comp,
                               int vertAlignment)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     comp.getWidth(),
                                                     comp.getHeight());
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();

        ImageRender render = new ImageRender(comp, size);
        // The vertical alignment later feeds computeAscent to place the object relative to the
        // text baseline.
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds a component in a text stream, using the specified size
     * and the specified vertical alignment.
     */
    public void embedComponent(JCTextStyle txt,
                               Component comp,
                               int vertAlignment,
                               JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();

        // Here the caller's size is used as given, in whatever units it carries.
        ImageRender render = new ImageRender(comp, size);
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds a component in a text stream, using the specified size.
     */
    public void embedComponent(JCTextStyle txt,
                               Component comp,
                               JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        this.flowPrint(graphics, new ImageRender(comp, size), false);
    }

    /**
     * Embeds an EPS in a text stream.
     */
    public void embedEPS(JCTextStyle txt, EPSImage epsImage)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        // The EPS size is converted to points so the flow arithmetic, which works in points, sees
        // one unit.
        JCUnit.Dimension size = epsImage.getSize();
        double width = JCUnit.getAsPoints(size.units, size.width);
        double height = JCUnit.getAsPoints(size.units, size.height);
        size = new JCUnit.Dimension(JCUnit.POINTS, width, height);
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();

        // The converted size, not the image's own, goes into the render.
        ImageRender render = new ImageRender(epsImage, size);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds an EPS in a text stream, using the specified
     * vertical alignment.
     */
    public void embedEPS(JCTextStyle txt, EPSImage epsImage, int vertAlignment)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        JCUnit.Dimension size = epsImage.getSize();
        double width = JCUnit.getAsPoints(size.units, size.width);
        double height = JCUnit.getAsPoints(size.units, size.height);
        size = new JCUnit.Dimension(JCUnit.POINTS, width, height);
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();

        ImageRender render = new ImageRender(epsImage, size);
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds an EPS in a text stream, using the specified size and the
     * specified vertical alignment.
     */
    public void embedEPS(JCTextStyle txt,
                         EPSImage epsImage,
                         int vertAlignment,
                         JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();

        // Unlike the two-argument form, the caller's size is passed through without conversion to
        // points.
        ImageRender render = new ImageRender(epsImage, size);
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds an EPS in a text stream, using the specified size.
     */
    public void embedEPS(JCTextStyle txt,
                         EPSImage epsImage,
                         JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        this.flowPrint(graphics, new ImageRender(epsImage, size), false);
    }

    /**
     * Embeds an Icon in a text stream.
     */
    public void embedIcon(JCTextStyle txt, Icon icon)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        // The icon's pixel dimensions are used as points, as for components.
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     icon.getIconWidth(),
                                                     icon.getIconHeight());
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        this.flowPrint(graphics, new ImageRender(icon, size), false);
    }

    /**
     * Embeds an Icon in a text stream, using the specified
     * vertical alignment.
     */
    public void embedIcon(JCTextStyle txt, Icon icon, int vertAlignment)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     icon.getIconWidth(),
                                                     icon.getIconHeight());
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        ImageRender render = new ImageRender(icon, size);
        // Without this call the render keeps whatever vertical alignment ImageRender defaults to.
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds an Icon in a text stream, using the specified size and the
     * specified vertical alignment.
     */
    public void embedIcon(JCTextStyle txt,
                          Icon icon,
                          int vertAlignment,
                          JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        ImageRender render = new ImageRender(icon, size);
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds an Icon in a text stream, using the specified size.
     */
    public void embedIcon(JCTextStyle txt,
                          Icon icon,
                          JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        this.flowPrint(graphics, new ImageRender(icon, size), false);
    }

    /**
     * Embeds an image in a text stream.
     */
    public void embedImage(JCTextStyle txt, Image image)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        // The image is wrapped in an ImageIcon only to read its width and height; the render
        // itself is built from the image.
        Icon icon = new ImageIcon(image);
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     icon.getIconWidth(),
                                                     icon.getIconHeight());
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        // Placement and wrapping are left to flowPrint, exactly as for the other embed methods.
        this.flowPrint(graphics, new ImageRender(image, size), false);
    }

    /**
     * Embeds an Image in a text stream, using the specified
     * vertical alignment.
     */
    public void embedImage(JCTextStyle txt, Image image, int vertAlignment)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Icon icon = new ImageIcon(image);
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     icon.getIconWidth(),
                                                     icon.getIconHeight());
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        ImageRender render = new ImageRender(image, size);
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds an Image in a text stream, using the specified size and the
     * specified vertical alignment.
     */
    public void embedImage(JCTextStyle txt,
                           Image image,
                           int vertAlignment,
                           JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        // Size comes from the caller, so no ImageIcon is needed to measure the image.
        ImageRender render = new ImageRender(image, size);
        render.setVerticalAlignment(vertAlignment);
        this.flowPrint(graphics, render, false);
    }

    /**
     * Embeds an image in a text stream, using the specified size.
     */
    public void embedImage(JCTextStyle txt,
                           Image image,
                           JCUnit.Dimension size)
        throws EndOfFrameException {
        this.info.currentTextStyle = txt;
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        this.flowPrint(graphics, new ImageRender(image, size), false);
    }

    /**
     * Draws a filled circle centred on the specified point with the
     * specified radius.
     */
    public void fillCircle(JCDrawStyle style,
                           JCUnit.Point point,
                           JCUnit.Measure radius) {
        style = style.getImmutable();

        // Filled circles follow drawCircle: negative radii are rejected and the extent includes
        // half the stroke width.
        if (radius.isNegative()) {
            throw new IllegalArgumentException
                ("Radius must be positive");
        }
        ArcRender circle = new ArcRender(point, radius,
                                        (double) 0, 360, style);
        // The only difference from drawCircle is the fill flag on the render.
        circle.setFilled(true);
        this.renderList.add(circle);

        // record the lowest extent drawn
        JCUnit.Measure bottom = style.getDrawnWidth();
        bottom.divide(2.0);
        bottom.add(point.getY());
        bottom.add(radius);
        if (bottom.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottom);
        }
    }

    /**
     * Fills a closed shape made of line segments; the first point is
     * repeated at the end unless it already is the last.
     */
    public void fillPolygon(JCDrawStyle style, List points) {

        // Closing works as in drawPolygon: a clone of the first point is appended unless the first
        // and last points are already equal.
        boolean closed = false;
        style = style.getImmutable();
        int size = points.size();
        JCUnit.Point first = (JCUnit.Point) points.get(0);
        JCUnit.Point last  = (JCUnit.Point) points.get(size-1);
        if (!first.equals(last)) {
            size++; // add one
            closed = true;
        }
        JCUnit.Point[] chainPoints = new JCUnit.Point[size];
        JCUnit.Measure lowestPoint = new JCUnit.Measure();
        for (int i=0; i<points.size(); i++) {
            JCUnit.Point point = (JCUnit.Point) points.get(i);
            chainPoints[i] = point;
            JCUnit.Measure pointMeasure = point.getY();
            if (pointMeasure.greaterThan(lowestPoint)) {
                lowestPoint  = pointMeasure;
            }
        }

        if (closed) {
            // add the first point again at the end
            chainPoints[size-1] = (JCUnit.Point) first.clone();
        }
        LineRender line = new LineRender(chainPoints, style);
        // The fill flag is what separates this from drawPolygon; the point handling and extent are
        // the same.
        line.setFilled(true);
        this.renderList.add(line);

        // record the lowest extent drawn
        JCUnit.Measure bottom = style.getDrawnWidth();
        bottom.divide(2.0);
        lowestPoint.add(bottom);
        if (lowestPoint.greaterThan(this.yExtent)) {
            this.yExtent.assign(lowestPoint);
        }
    }

    /**
     * Fills a closed shape made of line segments; the first point is
     * repeated at the end unless it already is the last.
     */
    public void fillPolygon(JCDrawStyle style, JCUnit.Point[] origChainPoints) {
        boolean  closed = false;
        JCUnit.Point[] chainPoints = null;
        style = style.getImmutable();
        int size = origChainPoints.length;
        JCUnit.Measure lowestPoint = new JCUnit.Measure();

        // As in the array form of drawPolygon, an already closed array is passed on as the
        // caller's own object.
        if (!origChainPoints[0].equals(origChainPoints[size-1])) {
            size++; // add one
            closed = true;
            chainPoints = new JCUnit.Point[size];
            chainPoints[size-1] = (JCUnit.Point) origChainPoints[0].clone();
        }
        for (int i=0; i<size-1; i++) {
            if (closed) {
                chainPoints[i] = origChainPoints[i];
            }

            JCUnit.Measure pointMeasure = origChainPoints[i].getY();
            if (pointMeasure.greaterThan(lowestPoint)) {
                lowestPoint  = pointMeasure;
            }
        }

        if (closed) {
            origChainPoints = chainPoints;
        }

        LineRender line = new LineRender(origChainPoints, style);
        line.setFilled(true);
        this.renderList.add(line);

        // record the lowest extent drawn
        JCUnit.Measure bottom = style.getDrawnWidth();
        bottom.divide(2.0);
        lowestPoint.add(bottom);
        if (lowestPoint.greaterThan(this.yExtent)) {
            this.yExtent.assign(lowestPoint);
        }
    }

    /**
     * Draws a filled rectangle on the specified location with the
     * specified Dimensions.
     */
    public void fillRectangle(JCDrawStyle style,
                              JCUnit.Point location,
                              JCUnit.Dimension dim) {
        style = style.getImmutable();
        BoxRender rectangle = new BoxRender(location, dim, style);
        // The extent rule is the same as for the unfilled rectangle: top plus height plus half the
        // stroke.
        rectangle.setFilled(true);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure bottomY = style.getDrawnWidth();
        bottomY.divide(2.0);
        bottomY.add(location.getY());
        bottomY.add(dim.getHeight());
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

    /**
     * Draws a filled rectangle between two opposite corners.
     */
    public void fillRectangle(JCDrawStyle style,
                              JCUnit.Point start,
                              JCUnit.Point end) {
        style = style.getImmutable();
        BoxRender rectangle = new BoxRender(start, end, style);
        // The extent uses the lower of the two corners, as in drawRectangle.
        rectangle.setFilled(true);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure startY = start.getY();
        JCUnit.Measure endY = end.getY();

        JCUnit.Measure bottomY = style.getDrawnWidth();
        bottomY.divide(2.0);
        if (startY.greaterThan(endY)) {
            bottomY.add(startY);
        } else {
            bottomY.add(endY);
        }
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

    /**
     * Draws a filled, rounded rectangle at the specified point with the
     * specified dimensions and radius (which is the radius for
     * the circle used to draw the rounded edge).
     */
    public void fillRoundedRectangle(JCDrawStyle style,
                                     JCUnit.Point location,
                                     JCUnit.Dimension dim,
                                     JCUnit.Measure radius) {
        style = style.getImmutable();
        if (radius.isNegative()) {
            throw new IllegalArgumentException
                ("Radius must be positive");
        }

        RoundRectRender rectangle = new RoundRectRender(location,  dim, radius, style);
        // Filling does not change the extent, which still includes half the stroke width.
        rectangle.setFilled(true);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure bottomY = style.getDrawnWidth();
        bottomY.divide(2.0);
        bottomY.add(location.getY());
        bottomY.add(dim.getHeight());
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

    /**
     * Draws a filled rounded rectangle between two opposite corners, with
     * the specified radius (which is the radius for the circle used to
     * draw the rounded edge).
     */
    public void fillRoundedRectangle(JCDrawStyle style,
                                     JCUnit.Point start,
                                     JCUnit.Point end,
                                     JCUnit.Measure radius) {
        style = style.getImmutable();
        if (radius.isNegative()) {
            throw new IllegalArgumentException
                ("Radius must be positive");
        }

        RoundRectRender rectangle = new RoundRectRender(start,  end, radius, style);
        // Same radius check and extent rule as the unfilled corner form.
        rectangle.setFilled(true);
        this.renderList.add(rectangle);

        // record the lowest extent drawn
        JCUnit.Measure startY = start.getY();
        JCUnit.Measure endY = end.getY();

        JCUnit.Measure bottomY = style.getDrawnWidth();
        bottomY.divide(2.0);
        if (startY.greaterThan(endY)) {
            bottomY.add(startY);
        } else {
            bottomY.add(endY);
        }
        if (bottomY.greaterThan(this.yExtent)) {
            this.yExtent.assign(bottomY);
        }
    }

    // floats default to alignment 4 (centred)
    public void floatComponent(Component comp) {
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     comp.getWidth(),
                                                     comp.getHeight());

        // addFloat pastes at once when no line is in progress; otherwise the float waits for the
        // next line break.
        this.addFloat(new ImageRender(comp, size, 4));
    }
    public void floatComponent(Component comp, int alignment) {
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     comp.getWidth(),
                                                     comp.getHeight());

        // The alignment is stored on the render and read by pasteFloats; values other than 1 to 5
        // throw there, not here.
        this.addFloat(new ImageRender(comp, size, alignment));
    }
    public void floatComponent(Component comp, int alignment,
                               JCUnit.Dimension size) {
        // The caller's size is used as given, with no conversion.
        this.addFloat(new ImageRender(comp, size, alignment));
    }
    public void floatComponent(Component comp, JCUnit.Dimension size) {
        this.addFloat(new ImageRender(comp, size, 4));
    }
    public void floatEPS(EPSImage epsImage) {
        // The EPS size is converted to points, as embedEPS does, before queuing the float.
        JCUnit.Dimension size = epsImage.getSize();
        double width = JCUnit.getAsPoints(size.units, size.width);
        double height = JCUnit.getAsPoints(size.units, size.height);
        size = new JCUnit.Dimension(JCUnit.POINTS, width, height);

        this.addFloat(new ImageRender(epsImage, size, 4));
    }
    public void floatEPS(EPSImage epsImage, int alignment) {
        JCUnit.Dimension size = epsImage.getSize();
        double width = JCUnit.getAsPoints(size.units, size.width);
        double height = JCUnit.getAsPoints(size.units, size.height);
        size = new JCUnit.Dimension(JCUnit.POINTS, width, height);

        this.addFloat(new ImageRender(epsImage, size, alignment));
    }
    public void floatEPS(EPSImage epsImage, int alignment,
                         JCUnit.Dimension size) {
        // With an explicit size no conversion is done.
        this.addFloat(new ImageRender(epsImage, size, alignment));
    }
    public void floatEPS(EPSImage epsImage, JCUnit.Dimension size) {
        this.addFloat(new ImageRender(epsImage, size, 4));
    }
    public void floatIcon(Icon icon) {
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     icon.getIconWidth(),
                                                     icon.getIconHeight());

        this.addFloat(new ImageRender(icon, size, 4));
    }
    public void floatIcon(Icon icon, int alignment) {
        // Icon pixel dimensions are used as points, as in embedIcon.
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS, icon.getIconWidth(), icon.getIconHeight());

        this.addFloat(new ImageRender(icon, size, alignment));
    }
    public void floatIcon(Icon icon, int alignment, JCUnit.Dimension size) {
        this.addFloat(new ImageRender(icon, size, alignment));
    }
    public void floatIcon(Icon icon, JCUnit.Dimension size) {
        this.addFloat(new ImageRender(icon, size, 4));
    }
    public void floatImage(Image image) {
        JCDebug.print("floats", "Floating image in frame\n");
        // The ImageIcon only supplies the image's width and height; the float renders the image
        // itself.
        Icon icon = new ImageIcon(image);
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     icon.getIconWidth(),
                                                     icon.getIconHeight());

        this.addFloat(new ImageRender(image, size, 4));
    }
    public void floatImage(Image image, int alignment) {
        JCDebug.print("floats", "Floating image in frame\n");
        Icon icon = new ImageIcon(image);
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     icon.getIconWidth(),
                                                     icon.getIconHeight());
        this.addFloat(new ImageRender(image, size, alignment));
    }
    public void floatImage(Image image, int alignment, JCUnit.Dimension size) {
        JCDebug.print("floats", "Floating image in frame\n");

        // The explicit size avoids measuring the image.
        this.addFloat(new ImageRender(image, size, alignment));
    }
    public void floatImage(Image image, JCUnit.Dimension size) {
        JCDebug.print("floats", "Floating image in frame\n");

        this.addFloat(new ImageRender(image, size, 4));
    }

// text flowing
    private void flowPrint(Graphics2D graphics, Render object, boolean force)
        throws EndOfFrameException {

        // Places one object at the insertion point. If it fits, or force is set, its height may
        // grow the line metrics and push earlier items down, its x comes from the current tab, it
        // joins info.currentLine and the insertion x moves past it. If it doesn't fit, an atomic
        // object moves to a new line or is forced, and a splittable one is cut in two: the fitting
        // part is flowed, the line broken and the rest flowed recursively. Column overflow calls
        // newColumn, which may throw EndOfFrameException.
        double lineVisualAscender  = 0.0;
        double lineVisualDescender = 0.0;

        if (!isInfoInitialised()) {
            this.initialiseInfo();
        }

        JCDebug.print("flowPrint", "flowPrint() initial size values are:\n");

        JCDebug.print("flowPrint",
                      "\t\t(ascender: " +
                      info.ascender.getAs(JCUnit.POINTS) + ") ");
        JCDebug.print("flowPrint",
                      "(descender: " +
                      info.descender.getAs(JCUnit.POINTS) + ") ");
        JCDebug.print("flowPrint",
                      "(height: " +
                      info.height.getAs(JCUnit.POINTS) + ")\n");
        JCDebug.print("flowPrint",
                      "\t\t(embedded ascender: " +
                      info.embedAscent.getAs(JCUnit.POINTS) + ") ");
        JCDebug.print("flowPrint",
                      "(embedded descender: " +
                      info.embedDescent.getAs(JCUnit.POINTS) + ") ");
        JCDebug.print("flowPrint",
                      "(line spacing: " +
                      info.lineSpacing.getAs(JCUnit.POINTS) + ")\n");

        // width is the object's full width used for placement, while textWidth, trimmed of
        // trailing spaces for strings, decides whether it fits.
        JCUnit.Measure width = object.getSize().getWidth();
        // height is the largest y usable in this frame: the frame height less the bottom margin.
        JCUnit.Measure height = this.size.getHeight();
        height.subtract(this.margin.getBottom());

        JCTextStyle txt;
        JCUnit.Measure textWidth;

        // Strings carry their own style; other objects take the recorded current style, or
        // DEFAULT_TEXT if none was recorded.
        if (object instanceof StringRender) {
            txt = ((StringRender) object).getStyle();
            // width of the text without trailing whitespace
            textWidth = ((StringRender) object).getTrimWidth(graphics);
        } else {
            txt = info.currentTextStyle;
            if (txt == null) txt = JCTextStyle.DEFAULT_TEXT;
            textWidth = width;
        }

        // if this is the first line then check to be sure it starts
        // at the right point

        if (info.currentLine.size() == 0 && info.firstLine) {
            JCDebug.print("flowPrint",
                          "\t*** Adjusting position of first line ***\n");
            this.computeLineBounds(txt, info.firstLine);
            info.insertion.setX(info.lineBegin);
        }

        // space the current tab's leader lets the object extend to the left
        JCUnit.Measure leftOffset = new JCUnit.Measure();
        int tabAlignment;
        if (info.currentTab != null) {
            tabAlignment = info.currentTab.getTabAlignment();
            switch (tabAlignment) {
            case 1: // left tab
                JCDebug.print("flowPrint",
                              "Aligning to left tab\n");
                break;

            case 2: // right tab
            case 3: // centre tab
                // leftOffset is the leader's length, the room a right or centre tab lets the
                // object reach back over: a leader from 100 to 180 allows up to 80 points.
                leftOffset.assign(info.tabSymbol.getLeaderEnd());
                leftOffset.subtract(info.tabSymbol.getLeaderStart());
                if (leftOffset.isZero()) {
                    // no leader to absorb the object; treat as left tab
                    tabAlignment = 1;
                }

                if (tabAlignment == 2) {
                    JCDebug.print("flowPrint",
                                  "Aligning to right tab\n");
                } else {
                    JCDebug.print("flowPrint",
                                  "Aligning to center tab\n");
                }
                break;

            case 4: // decimal tab
                JCDebug.print("flowPrint",
                              "Aligning to decimal tab\n");

                leftOffset.assign(info.tabSymbol.getLeaderEnd());
                leftOffset.subtract(info.tabSymbol.getLeaderStart());

                // For a decimal tab only the part before the decimal point needs to sit left of
                // the stop, so the smaller of the leader length and the decimal position is used:
                // an 80 point leader with the decimal 25 points in gives 25.
                if (object instanceof StringRender &&
                    ((StringRender) object).hasDecimal()) {

                    // we use whichever is less: the leader space or
                    // the distance to the decimal point
                    JCUnit.Measure tmp = ((StringRender) object).getDecimalPosition();

                    if (leftOffset.greaterThan(tmp)) {
                        leftOffset = tmp;
                    }
                }

                // no matter what we force the item to fit.
                force = true;
                break;

            default:
                break;
            }
        } else {
            tabAlignment = 1;
        }

        // linePosition is the room left on the line and lineSpaceAvailable adds the leader room:
        // lineEnd 300, insertion 250 and leftOffset 30 give 50 and 80.
        JCUnit.Measure linePosition = (JCUnit.Measure) info.lineEnd.clone();
        linePosition.subtract(info.insertion.getX());

        JCUnit.Measure lineSpaceAvailable = (JCUnit.Measure) linePosition.clone();
        lineSpaceAvailable.add(leftOffset);

        JCDebug.print("flowPrint",
                      "attempting to fit " +
                      textWidth.getAs(JCUnit.POINTS) +
                      " into space of " +
                      lineSpaceAvailable.getAs(JCUnit.POINTS) + "\n");

        // force skips the fit test, which is how oversized objects and decimal-tab items are
        // placed without further splitting.
        if (textWidth.greaterThan(lineSpaceAvailable) && force == false) {

            // An object that can't be split goes onto a new line, or is forced onto this one when
            // it already starts the line.
            if (object.isAtomic()) {
                // an object that can't be split goes onto a new line,
                // or is forced onto the line if it is already at the start

                if (info.insertion.getX().greaterThan(info.lineBegin)) {
                    // complete the line
                    this.doLineBreak(txt, false);
                    // After the break the insertion is at lineBegin, so the retry either fits or
                    // reaches the forced branch below, which ends the recursion.
                    this.flowPrint(graphics, object, false);
                } else {
                    // At the start of the line a new line would not help, so the object is placed
                    // with force and may overhang lineEnd.
                    this.flowPrint(graphics, object, true);
                }

            } else {

                JCDebug.print("flowPrint",
                              "Splitting long string \"" +
                              ((StringRender) object).getText() + "\"\n");

                // splitBefore gives what fits into the available width and splitAfter the
                // remainder, both measured against the same width.
                Render forFitText = ((Splitable) object).splitBefore(graphics, lineSpaceAvailable);
                JCDebug.print("flowPrint",
                              "\tfit item has length " +
                              forFitText.getSize().width + "\n");
                Render forLineText = ((Splitable) object).splitAfter(graphics, lineSpaceAvailable);

                // An empty fitting part means no piece fits the space left; the code then checks
                // whether the object would fit, or split usefully, on a fresh line.
                if (forFitText.getSize().width == 0) {
                    // nothing fits into remainder; check whether it would
                    // fit on a new line
                    JCUnit.Measure availableSpace = (JCUnit.Measure) info.lineEnd.clone();
                    availableSpace.subtract(info.lineBegin);
                    Render nextLineText;

                    // On a fresh line the whole object is tried first; only an object wider than a
                    // full line is split against the full line width.
                    if (width.greaterThan(availableSpace)) {
                        nextLineText = ((Splitable) object).splitBefore(graphics, availableSpace);
                    } else {
                        nextLineText = object;
                    }

                    // When nothing would fit even a fresh line, or the current line is already
                    // empty so a break gains nothing, forceSplit cuts the text at the space left
                    // and the fitting part is placed with force.
                    if (nextLineText.getSize().width == 0 ||
                        info.currentLine.size() == 0) {
                        JCDebug.print("flowPrint", "forcing split of the string\n");
                        forFitText = ((Splitable) object).forceSplit(graphics, lineSpaceAvailable);
                        force = true; // otherwise the string would be split again and again
                        forLineText = ((Splitable) object).splitAfter(graphics, lineSpaceAvailable);
                    }
                }

                // A fitting part with zero width is not flowed at all, so only the break and the
                // remainder follow.
                if (forFitText.getSize().width > 0) {
                    JCDebug.print("flowPrint",
                                  "\tsplit worked, trying paste\n");

                    if (forFitText instanceof StringRender) {
                        String text = ((StringRender) forFitText).getText();
                        JCDebug.print("flowPrint",
                                      "\t\t\"" + text + "\"\n");
                    }

                    // paste the portion of the line that fits
                    try {
                        JCDebug.print("flowPrint",
                                      "\tflowprinting fit item\n");
                        this.flowPrint(graphics, forFitText, force);
                    } catch (EndOfFrameException e) {
                        // rejoin the text left over after the split so
                        // that it is carried into the next frame
                        List current = e.getCurrentLine();

                        // The last item of the carried line is where the fitting part ended up;
                        // unsplit joins the unflowed remainder back onto it so the next frame
                        // receives the text in one piece.
                        Render forEndOfFrame =
                            (Render) current.get(current.size()-1);

                        ((StringRender) forEndOfFrame).unsplit(
                                graphics,
                                forLineText);
                        throw e;
                    }
                }

                // skip to a new line
                this.doLineBreak(txt, false);

                // An empty remainder is not flowed, which ends the recursion when a string split
                // exactly at the line end.
                if (forLineText.getSize().width > 0) {
                    // recurse
                    this.flowPrint(graphics, forLineText, false);
                }
            }

        } else {

            // lineSpacing is at least the style's point size, and restarts at it for the first
            // object on a line so the previous line's spacing doesn't carry over.
            JCUnit.Measure fontHeight = new JCUnit.Measure(JCUnit.POINTS, txt.getPointSize());
            if (info.lineSpacing.lessThan(fontHeight) || info.currentLine.size() == 0) {
                info.lineSpacing = fontHeight;
            }

            // Anything other than text or macros is an embedded object placed by computeAscent;
            // objects that aren't Embedable use alignment 3, half above and half below the
            // baseline.
            if (!(object instanceof StringRender ||
                  object instanceof MacroRender)) {

                // embedded objects

                double visualHeight = object.getSize().getHeight().getAs(JCUnit.POINTS);

                int valign;
                if (object instanceof Embedable) {
                    valign = ((Embedable) object).getVerticalAlignment();
                } else {
                    valign = 3;
                }

                double visualAscent  = this.computeAscent(visualHeight, valign);
                double visualDescent = visualHeight - visualAscent;

                JCUnit.Measure absoluteOffset;

                // Fixed alignments (not 4 to 7) change the text ascender and descender themselves,
                // so a taller object lowers the baseline for the whole line: an ascent rising from
                // 8 to 20 makes pushLineDown move the earlier items 12 points down.
                if (isVariable(valign) == false) {

                    // fixed alignment: update the line's ascent/descent and
                    // push down the line if the ascent increased

                    double prevDescender = info.descender.getAs(JCUnit.POINTS);
                    if (visualDescent > prevDescender) {
                        info.descender = new JCUnit.Measure(JCUnit.POINTS,
                                                           visualDescent);
                    }

                    double prevAscender = info.ascender.getAs(JCUnit.POINTS);
                    if (visualAscent > prevAscender) {
                        info.ascender = new JCUnit.Measure(JCUnit.POINTS,
                                                         visualAscent);
                        this.pushLineDown(visualAscent-prevAscender,
                                          visualDescent-prevDescender, true);
                    }

                    // The object's top is the larger of the text and embedded ascents below the
                    // line top, less its own ascent: insertion y 100, line ascent 20 and object
                    // ascent 14 give a top at 106.
                    absoluteOffset = new JCUnit.Measure(JCUnit.POINTS, -visualAscent);
                    if (info.ascender.greaterThan(info.embedAscent)) {
                        absoluteOffset.add(info.ascender);
                    } else {
                        absoluteOffset.add(info.embedAscent);
                    }

                } else {

                    // variable alignment: update the embedded metrics and
                    // push down the line if they exceed the text ascent

                    double prevEmbedAscender = info.embedAscent.getAs(JCUnit.POINTS);
                    // Variable alignments depend on the text metrics, so they are tracked apart in
                    // embedAscent and embedDescent; the line is pushed down only by how far the
                    // object rises above both the text ascender and the previous embedded ascent.
                    double prevEmbedDescender = info.embedDescent.getAs(JCUnit.POINTS);
                    if (visualAscent > prevEmbedAscender) {

                        // record our ascent
                        info.embedAscent = new JCUnit.Measure(JCUnit.POINTS,
                                                             visualAscent);
                        if (info.embedAscent.greaterThan(info.ascender)) {
                            double prevAscender =
                                    prevEmbedAscender;
                            double pushFrom =
                                    info.ascender.getAs(JCUnit.POINTS);
                            if (prevAscender > pushFrom) pushFrom = prevAscender;
                            this.pushLineDown(visualAscent-pushFrom, 0.0, false);
                        }
                    }

                    if (visualDescent > prevEmbedDescender) {
                        info.embedDescent = new JCUnit.Measure(JCUnit.POINTS,
                                                            visualDescent);
                    }

                    absoluteOffset = new JCUnit.Measure(JCUnit.POINTS, -visualAscent);
                    if (info.ascender.greaterThan(info.embedAscent)) {
                        absoluteOffset.add(info.ascender);
                    } else {
                        absoluteOffset.add(info.embedAscent);
                    }
                }

                // position the object relative to the top of the line
                JCUnit.Point location = object.getLocation();
                absoluteOffset.add(info.insertion.getY());
                location.setY(absoluteOffset);

            } else {

                // Text is measured with the printer graphics' metrics for the style's font.
                Font font = txt.getFont();

                FontMetrics metrics = graphics.getFontMetrics(font);

                String str;
                if (object instanceof MacroRender) {
                    str = ((MacroRender) object).getText();
                } else {
                    str = ((StringRender) object).getText();
                }

                double ascent;
                double descent;
                double rise;

                // Baseline offset 1 is measured with the full font; any other value takes the
                // reduced-font branch below.
                if (txt.getBaselineOffset() == 1) {
                    ascent = metrics.getAscent();
                    descent = metrics.getDescent();
                    JCDebug.print("flowPrint", "text has the following properties\n");
                    JCDebug.print("flowPrint", "\tascender: " + ascent + "\n");
                    JCDebug.print("flowPrint", "\tdescender: " + descent + "\n");

                    // an underline below the descent extends the descent
                    if (txt.getUnderlining() == 2) {
                        // With underlining 2 the underline can reach below the font's descent: an
                        // offset of 2 and a thickness of 1.5 raise a 3 point descent to 3.5.
                        LineMetrics lineMetrics = metrics.getLineMetrics(str, graphics);
                        double ulDescent = (double) lineMetrics.getUnderlineOffset() +
                                lineMetrics.getUnderlineThickness();

                        if (ulDescent > descent) descent = ulDescent;
                    }

                    // rise is the amount subtracted from the baseline position below; normal text
                    // is not shifted.
                    rise = 0.0;

                } else {

                    // sub- or superscript, drawn in a reduced font
                    Font scriptFont = graphics.getFontMetrics(
                            FontBase.deriveFont(
                                    font,
                                    FontBase.getSize2D(font) * SS_RATIO)).getFont();
                    // Glyph vectors are built in the graphics' own render context so the bounds
                    // match the printer measurements.
                    FontRenderContext fontContext = graphics.getFontRenderContext();

                    // use the Y-coordinate of the logical bounds
                    GlyphVector layoutx = FontBase.createGlyphVector(scriptFont, fontContext, "x");
                    GlyphVector layout  = FontBase.createGlyphVector(scriptFont, fontContext, str);

                    RectangularShape rectx  = layoutx.getLogicalBounds();
                    RectangularShape rect   = layout.getLogicalBounds();

                    // Logical bounds have negative y above the baseline, so negating y gives the
                    // height above it: aboveSubX for an "x" in the reduced font and aboveSub for
                    // the string, with belowSub the part below.
                    double aboveSubX = -rectx.getY();
                    double aboveSub  = -rect.getY();
                    double belowSub  = rect.getHeight() + rect.getY();

                    // Text is later placed at insertion y + ascent - rise, so value 3 puts its
                    // baseline at insertion y + aboveSub, and any other value at insertion y +
                    // font ascent - aboveSubX + aboveSub.
                    if (txt.getBaselineOffset() == 3) {
                        ascent          = aboveSubX + aboveSub;
                        rise            = aboveSubX;
                    } else {
                        ascent          = metrics.getAscent();
                        rise            = aboveSubX - aboveSub;
                    }
                    descent         = belowSub - rise;

                    // The full-size font's ascent and descent still widen the line, so a script
                    // fragment leaves the line at least as tall as full-size text in the same
                    // font.
                    if (metrics.getAscent() > info.ascender.getAs(JCUnit.POINTS)) {
                        info.ascender = new JCUnit.Measure(JCUnit.POINTS, metrics.getAscent());
                    }

                    if (metrics.getDescent() > info.descender.getAs(JCUnit.POINTS)) {
                        info.descender = new JCUnit.Measure(JCUnit.POINTS, metrics.getDescent());
                    }

                }

                // This leading from the metrics is only logged; the value below replaces it.
                double spacing  = metrics.getLeading();

                JCDebug.print("flowPrint", "checking line spacing\n");
                JCDebug.print("flowPrint",
                              "\tcurrent line spacing: " +
                              info.lineSpacing.getAs(JCUnit.POINTS) +
                              "\n");
                JCDebug.print("flowPrint", "\t\tascent: " + ascent);
                JCDebug.print("flowPrint","   descent: " + descent);
                JCDebug.print("flowPrint", "   spacing: " + spacing + "\n");

                // the leading is whatever the point size leaves over
                // after ascent and descent
                spacing = txt.getPointSize() - metrics.getAscent() - metrics.getDescent();
                JCDebug.print("flowPrint",
                              "\t\tcomputed spacing: " + spacing + "\n");
                // Example: 12 point text with ascent 9 and descent 3 gives 0 points of leading,
                // and with ascent 8 and descent 2 gives 2; the line keeps the largest leading seen
                // so far.
                JCUnit.Measure newLeading = new JCUnit.Measure(JCUnit.POINTS, spacing);
                if (newLeading.greaterThan(info.leading)) {
                    info.leading = newLeading;
                }
                // Only text on the normal baseline can raise lineSpacing here; script text widens
                // the line through the ascender and descender updates above.
                if (ascent + descent + spacing
                    > info.lineSpacing.getAs(JCUnit.POINTS) &&
                    txt.getBaselineOffset() == 1) {
                    info.lineSpacing = new JCUnit.Measure(
                            JCUnit.POINTS,
                            ascent + descent + spacing);

                    JCDebug.print("flowing",
                                  "\tnew spacing: " +
                                  info.lineSpacing.getAs(JCUnit.POINTS) +
                                  "\n");
                }

                // update the ascent and descent in our line flow

                double previousAscent;
                double previousDescent;

                previousDescent = info.descender.getAs(JCUnit.POINTS);
                double objectInternalDescent = info.embedDescent.getAs(JCUnit.POINTS);

                // When the new text has a smaller descent, descent takes the larger of the line's
                // text and embedded descents, so the height test below uses the line's full
                // extent.
                if (descent > previousDescent) {
                    info.descender = new JCUnit.Measure(JCUnit.POINTS, descent);
                } else if (previousDescent > objectInternalDescent) {
                    descent = previousDescent;
                } else {
                    descent = objectInternalDescent;
                }

                previousAscent = info.ascender.getAs(JCUnit.POINTS);
                double objectInternalAscent = info.embedAscent.getAs(JCUnit.POINTS);

                // A taller font pushes the earlier items down by the increase in ascent, unless an
                // embedded object already reaches higher, in which case the baseline is already
                // low enough.
                if (ascent > previousAscent) {
                    info.ascender = new JCUnit.Measure(JCUnit.POINTS, ascent);

                    if (ascent > objectInternalAscent) {
                        JCDebug.print("flowPrint", "pushing line down \n");
                        this.pushLineDown(ascent-previousAscent, descent-previousDescent, true);
                    }

                } else if (previousAscent > objectInternalAscent) {
                    ascent = previousAscent;
                } else {
                    ascent = objectInternalAscent;
                }

                JCDebug.print("flowPrint", "text has the following properties\n");
                JCDebug.print("flowPrint", "\t(ascender: " + ascent + ") ");
                JCDebug.print("flowPrint", "(descender: " + descent + ") ");
                JCDebug.print("flowPrint", "(leading: " + spacing + ")\n");

                if (ascent + descent + spacing
                    > info.height.getAs(JCUnit.POINTS)) {
                    JCDebug.print("flowPrint",
                                  "increasing line height\n");

                    info.height.assign(info.ascender);
                    info.height.add(info.descender);
                    info.height.add(new JCUnit.Measure(JCUnit.POINTS, spacing));
                }

                // place the text on the baseline
                JCUnit.Point location = object.getLocation();

                // A text location's y is its baseline: insertion y 100 with ascent 9 and no rise
                // gives 109.
                JCUnit.Measure absoluteOffset = new JCUnit.Measure(JCUnit.POINTS, ascent-rise);
                absoluteOffset.add(info.insertion.getY());

                location.setY(absoluteOffset);
            }

            // The height is rebuilt from the larger ascent and the larger descent, replacing the
            // value set above without leading; lineSpacing then grows to it if needed. Text ascent
            // 9 and embedded ascent 14 with descents 3 and 6 give 20.
            if (info.ascender.greaterThan(info.embedAscent)) {
                info.height.assign(info.ascender);
                JCDebug.print("flowPrint", "basic ascender height is: " +
                              info.height.getAs(JCUnit.POINTS) + "\n");
            } else {
                info.height.assign(info.embedAscent);
                JCDebug.print("flowPrint", "embedded ascender height is: " +
                              info.height.getAs(JCUnit.POINTS) + "\n");
            }

            if (info.descender.greaterThan(info.embedDescent)) {
                info.height.add(info.descender);
                JCDebug.print("flowPrint", "basic descender height is: " +
                              info.descender.getAs(JCUnit.POINTS) + "\n");

            } else {
                info.height.add(info.embedDescent);
                JCDebug.print("flowPrint", "embedded descender height is: " +
                              info.embedDescent.getAs(JCUnit.POINTS) + "\n");
            }

            JCDebug.print("flowing", "total line height is: " +
                               info.height.getAs(JCUnit.POINTS) + "\n");

            if (info.height.greaterThan(info.lineSpacing)) {
                info.lineSpacing.assign(info.height);
            }

            JCUnit.Point location = object.getLocation();

            // new insertion point after the object
            JCUnit.Measure justifyLeft;

            // Left placement: the object starts at the insertion x and the new insertion x is its
            // right edge.
            if (tabAlignment == 1) {
                justifyLeft = info.insertion.getX();
                location.setX(justifyLeft);
                justifyLeft.add(width);

            } else if (tabAlignment == 3) {

                // centre tab

                JCDebug.print("tab",
                        "insertion point is at: " + info.insertion.getX().getAs(JCUnit.POINTS) +
                        "\n");

                // A centred item straddles the tab stop, so half its width is taken from the
                // leader: a 40 point item over a 30 point leader moves back 20.
                JCUnit.Measure halfWidth = (JCUnit.Measure) width.clone();
                halfWidth.divide(2.0);

                JCDebug.print("tab",
                        "\twidth is: " + width.getAs(JCUnit.POINTS));
                JCDebug.print("tab",
                        "and needed is: " + halfWidth.getAs(JCUnit.POINTS) + "\n");

                JCUnit.Measure leaderSpaceAdded;

                // When half the width exceeds the leader, only the leader's length is reclaimed
                // and the tab is dropped for the rest of the line.
                if (halfWidth.greaterThan(leftOffset)) {
                    // the leader can't absorb half the object
                    leaderSpaceAdded = leftOffset;
                    halfWidth.multiply(2.0);
                    halfWidth.subtract(leftOffset);

                    // the tab can't be executed for this line so
                    // forget the current one
                    info.currentTab = null;

                } else if (halfWidth.greaterThan(linePosition)) {
                    // If half the width is more than the room left on the line, the shift is the
                    // width less that room.
                    leaderSpaceAdded = (JCUnit.Measure) width.clone();
                    leaderSpaceAdded.subtract(linePosition);
                    JCUnit.Measure lengthOfWhiteSpace = linePosition;

                } else {
                    leaderSpaceAdded = halfWidth;
                }

                // shift the items after the tab to the left
                for (int i=info.tabIndex; i<info.currentLine.size(); i++) {
                    // Items placed since the tab symbol, from tabIndex on, move left with the new
                    // object so the group stays together.
                    JCUnit.Point itemLocation = ((Render)
                            info.currentLine.get(i)).getLocation();

                    JCUnit.Measure itemX = itemLocation.getX();
                    itemX.subtract(leaderSpaceAdded);
                    itemLocation.setX(itemX);

                }

                // shorten the leader
                JCUnit.Measure earliestLeaderPoint =
                        info.tabSymbol.getLeaderEnd();
                // The leader is shortened by the same amount so it ends where the shifted items
                // begin.
                earliestLeaderPoint.subtract(leaderSpaceAdded);
                info.tabSymbol.setLeaderEnd(earliestLeaderPoint);

                justifyLeft = info.insertion.getX();
                justifyLeft.subtract(leaderSpaceAdded);
                location.setX(justifyLeft);

                JCDebug.print("tab",
                        "\titem locates at: " + justifyLeft.getAs(JCUnit.POINTS) + "\n");

                // With the tab dropped, tabIndex -1 marks that no later object on this line is
                // aligned to it.
                if (info.currentTab == null) {
                    // so we don't try to execute this for other objects
                    info.tabIndex = -1;
                }

                justifyLeft.add(width);

                JCDebug.print("tab",
                        "\tnew insertion point: " + justifyLeft.getAs(JCUnit.POINTS) + "\n");

            } else if (tabAlignment == 2) {

                // right tab

                JCDebug.print("tab",
                        "insertion point is at: " + info.insertion.getX().getAs(JCUnit.POINTS) +
                        "\n");

                JCUnit.Measure lengthOfWhiteSpace = new JCUnit.Measure();
                JCUnit.Measure leaderSpaceAdded;

                // A right-tab item ends at the stop when the leader can absorb its full width: a
                // 50 point item over an 80 point leader moves back 50.
                if (width.greaterThan(leftOffset)) {
                    // the leader can't absorb the whole object
                    leaderSpaceAdded = leftOffset;
                    lengthOfWhiteSpace.assign(width);
                    lengthOfWhiteSpace.subtract(leftOffset);

                    // the tab can't be executed for this line so
                    // forget the current one
                    info.currentTab = null;

                } else {
                    leaderSpaceAdded = width;
                }

                JCDebug.print("tab",
                        "\twidth is: " + width.getAs(JCUnit.POINTS));
                JCDebug.print("tab",
                        "and needed is: " + lengthOfWhiteSpace.getAs(JCUnit.POINTS) + "\n");

                // shift the items after the tab to the left
                for (int i=info.tabIndex; i<info.currentLine.size(); i++) {
                    // The shift applies to everything placed since the tab symbol, as for centre
                    // tabs.
                    JCUnit.Point itemLocation = ((Render)
                            info.currentLine.get(i)).getLocation();

                    JCUnit.Measure itemX = itemLocation.getX();
                    itemX.subtract(leaderSpaceAdded);
                    itemLocation.setX(itemX);

                }

                // shorten the leader
                JCUnit.Measure earliestLeaderPoint =
                        info.tabSymbol.getLeaderEnd();
                // The leader ends where the shifted group now begins.
                earliestLeaderPoint.subtract(leaderSpaceAdded);
                info.tabSymbol.setLeaderEnd(earliestLeaderPoint);

                justifyLeft = info.insertion.getX();
                justifyLeft.subtract(leaderSpaceAdded);
                location.setX(justifyLeft);

                JCDebug.print("tab",
                        "\titem locates at: " + justifyLeft.getAs(JCUnit.POINTS) + "\n");

                if (info.currentTab == null) {
                    // so we don't try to execute this for other objects
                    info.tabIndex = -1;
                }

                justifyLeft.add(width);

                JCDebug.print("tab",
                        "\tnew insertion point: " + justifyLeft.getAs(JCUnit.POINTS) + "\n");

            } else {

                // decimal tab

                boolean alignDecimal = false;

                // The decimal point lands on the stop when the leader is long enough: with the
                // decimal 25 points in and an 80 point leader, the text moves back 25; text
                // without a decimal point is shifted like a right tab.
                if (object instanceof StringRender) {
                    alignDecimal = ((StringRender) object).hasDecimal();
                }

                JCUnit.Measure lengthOfWhiteSpace = new JCUnit.Measure();
                JCUnit.Measure leaderSpaceAdded;

                if (alignDecimal) {

                    JCUnit.Measure distanceToDecimal = ((StringRender) object).getDecimalPosition();

                    if (distanceToDecimal.greaterThan(leftOffset)) {
                        leaderSpaceAdded = leftOffset;
                    } else {
                        leaderSpaceAdded = distanceToDecimal;
                    }

                } else if (width.greaterThan(leftOffset)) {
                    leaderSpaceAdded = leftOffset;
                } else {
                    leaderSpaceAdded = width;
                }

                lengthOfWhiteSpace.assign(width);
                lengthOfWhiteSpace.subtract(leaderSpaceAdded);

                // shorten the leader
                JCUnit.Measure earliestLeaderPoint =
                        info.tabSymbol.getLeaderEnd();
                // Only the leader is shortened; unlike right and centre tabs, earlier items after
                // the tab are not moved.
                earliestLeaderPoint.subtract(leaderSpaceAdded);
                info.tabSymbol.setLeaderEnd(earliestLeaderPoint);

                justifyLeft = info.insertion.getX();
                justifyLeft.subtract(leaderSpaceAdded);
                location.setX(justifyLeft);

                JCDebug.print("tab",
                        "\titem locates at: " + justifyLeft.getAs(JCUnit.POINTS) + "\n");

                // a decimal tab applies to one object only
                info.currentTab = null;
                // Clearing tabIndex too means the next object is placed left-aligned at the
                // insertion x.
                info.tabIndex   = -1;
                justifyLeft.add(width);
            }

            // remember our object on the line
            info.currentLine.add(object);
            // The insertion x moves to the object's right edge, which for tabbed objects is
            // already pulled back by the leader space used.
            info.insertion.setX(justifyLeft);

            // If the line doesn't fit on the remainder of the column
            // then we go to a new column.

            JCUnit.Measure spaceBelowInsertionY = info.insertion.getY();
            // The bottom of the current line, insertion y plus line height, is checked against the
            // usable height; a line whose bottom would pass it moves to the next column.
            spaceBelowInsertionY.add(info.height);

            if (spaceBelowInsertionY.greaterThan(height)) {

                JCDebug.print("flowing",
                              "*** Move to next column in the flow\n");

                // endLine false: the unfinished line, including the object just added, travels
                // into the next column.
                this.newColumn(txt, false);
            }

            // The insertion x can pass lineEnd after a forced placement, or when trailing spaces
            // left out of the fit test run past it, so the line is broken at once.
            if (justifyLeft.greaterThan(info.lineEnd)) {
                // No space for the next object
                this.doLineBreak(txt, false);
            }
        }

        // Embedded objects keep the previously recorded style, so later breaks still use the last
        // text style.
        if (info.currentTextStyle == null || object instanceof StringRender) {
            info.currentTextStyle = txt;
        }

        JCDebug.print("flowPrint",
                      "current style setting is: " +
                      info.currentTextStyle.getName() + "\n");

    } // flowPrint()

    /**
     * Returns the alignment of the frame with relation to its parent;
     * this applies to floating frames.
     */
    public int getAlignment() {
        // Set through setAlignment, which limits it to 1 to 5.
        return this.floatAlignment;
    }

    /**
     * Returns the style of the frame's border.
     * @see #setBorder(JCDrawStyle) setBorder
     */
    public JCDrawStyle getBorder() {
        return this.border;
    }
    public JCUnit.Margins getClipMask() {
        // Returns the field itself, not a copy; null means no clip mask.
        return this.clipMask;
    }

    /**
     * Returns the number of columns in the frame.
     */
    public int getColumnCount() {
        return this.columnCount;
    }

    /**
     * Returns the width of the space between columns in the frame.
     */
    public JCUnit.Measure getColumnSpace() {
        return this.columnSpace;
    }

    /**
     * Returns the column width in the frame.
     */
    public JCUnit.Measure getColumnWidth() {
        // The returned measure is the field that computeColumnWidth assigns into, so it follows
        // later changes.
        return this.columnWidth;
    }

    /**
     * returns the current text object ascender
     */
    public JCUnit.Measure getCurrentAscender() {
        return this.info.ascender;
    }

    /**
     * returns the current text object baseline
     */
    public JCUnit.Measure getCurrentBaseline() {
        // Baseline is insertion y plus the text ascender; the embedded ascent is not included.
        JCUnit.Measure ins = info.insertion.getY();
        ins.add(info.ascender);
        return ins;
    }

    /**
     * Returns the zero-based index of the current column in the frame.
     */
    public int getCurrentColumn()  {
        return this.info.currentColumn;
    }

    /**
     * returns the current text object descender
     */
    public JCUnit.Measure getCurrentDescender() {
        return this.info.descender;
    }

    /**
     * Returns the offset from the top of the frame at which the first
     * line of text in the given style starts: the point size less the
     * font's ascent and descent, but at least 1 point.
     */
    public JCUnit.Measure getFirstLineOffset(JCTextStyle txt) {
        Graphics2D graphics = (Graphics2D) this.document.
                getPrinterGraphics();

        // Example: a 12 point style with ascent 9 and descent 3 leaves 0, so the 1 point minimum
        // is returned.
        FontMetrics metrics = graphics.getFontMetrics(txt.getFont());
        double spacing = txt.getPointSize() -
                metrics.getAscent() - metrics.getDescent();

        if (spacing <= 0) spacing = 1.0;

        JCDebug.print("frame", "Offsetting text by " + spacing + " from top of frame\n");

        return new JCUnit.Measure(JCUnit.POINTS, spacing);
    }

    public JCFlowInfo getFlowInfo() {
        // Returns the live flow info, not a copy, so changes made through it affect later flowing.
        return this.info;
    }

    public JCFlowInfo getInfo() {
        // Same object as getFlowInfo.
        return this.info;
    }
    public JCUnit.Point getInsertionPoint() {
        // The live insertion point; setInsertionPoint, in contrast, stores a clone of its
        // argument.
        return this.info.insertion;
    }

    /**
     * Returns a copy of the margins that columns and frames are
     * constrained to.
     */
    public JCUnit.Margins getMargins() {
        // A clone is returned so callers can't change the margins without going through setMargins
        // and its checks.
        return (JCUnit.Margins) this.margin.clone();
    }

    protected List getRenderList() {
        // The live list, so subclasses adding to it take part in draw and clone.
        return this.renderList;
    }

    public void hRule (JCTextStyle txt, JCDrawStyle vectorStyle,
                       double percentageOfWidth)
        throws EndOfFrameException {
        txt = txt.getImmutable();
        vectorStyle = vectorStyle.getImmutable();

        // The rule width is a percentage of the column width: a column from 36 to 336 at 50
        // percent gives a 150 point rule.
        JCUnit.Measure lineWidth = (JCUnit.Measure) info.rightOfColumn.clone();
        lineWidth.subtract(info.leftOfColumn);
        lineWidth.multiply(percentageOfWidth / 100);

        this.hRule(txt, vectorStyle, lineWidth);
    }

    public void hRule (JCTextStyle txt, JCDrawStyle vectorStyle,
                       JCUnit.Measure lineWidth)
        throws EndOfFrameException {

        txt = txt.getImmutable();
        vectorStyle = vectorStyle.getImmutable();

        // The flow info is set up before any line break or column edge is read below.
        if (!isInfoInitialised()) {
            this.initialiseInfo();
        }

        // if we're in the middle of a line end it now
        if (info.currentLine.size() != 0) {
            this.doLineBreak(txt, false);
        }

        JCUnit.Measure startingX;
        JCUnit.Measure endingX;

        // Alignments 1 and 2 start the rule at the column's left edge, 3 ends it at the right
        // edge, 4 and 5 centre it: (36 + 336 - 150) / 2 = 111 to 261. Any other value throws.
        switch (txt.getAlignment()) {
        case 1:
        case 2:
            startingX = (JCUnit.Measure) info.leftOfColumn.clone();
            endingX = (JCUnit.Measure) startingX.clone();
            endingX.add(lineWidth);
            break;

        case 3:
            endingX = (JCUnit.Measure) info.rightOfColumn.clone();
            startingX = (JCUnit.Measure) info.rightOfColumn.clone();
            startingX.subtract(lineWidth);
            break;

        case 4:
        case 5:
            startingX = (JCUnit.Measure) info.leftOfColumn.clone();

            // centre within the column
            startingX.add(info.rightOfColumn);
            startingX.subtract(lineWidth);
            startingX.divide(2.0);
            endingX = (JCUnit.Measure) startingX.clone();
            endingX.add(lineWidth);
            break;

        default:
            throw new IllegalArgumentException("Invalid text alignment");
        }

        // The rule needs twice its stroke width below the insertion y; a 2 point stroke at y 700
        // needs room to 704.
        JCUnit.Measure ySpacing = info.insertion.getY();

        JCUnit.Measure lineHeight = vectorStyle.getDrawnWidth();
        JCUnit.Measure totalLineSpaceNeeded = (JCUnit.Measure) lineHeight.clone();
        totalLineSpaceNeeded.multiply(2.0);
        totalLineSpaceNeeded.add(ySpacing);

        // If the rule doesn't fit on the remainder of the column
        // then we go to a new column.

        JCUnit.Measure dim = this.size.getHeight();
        dim.subtract(margin.getBottom());
        // A rule that won't fit moves to the next column, which may throw EndOfFrameException from
        // the last column.
        if (totalLineSpaceNeeded.greaterThan(dim)) {
            this.newColumn(txt, false);
            ySpacing = info.insertion.getY();
        }

        // The line is drawn 1.5 strokes below the insertion and the insertion moves another 1.5
        // strokes past it: y 700 with a 2 point stroke draws at 703 and leaves the insertion at
        // 706.
        lineHeight.multiply(1.5);
        ySpacing.add(lineHeight);

        JCUnit.Point start = new JCUnit.Point(
                startingX.units, startingX.distance, 0);
        start.setY(ySpacing);
        JCUnit.Point end = new JCUnit.Point(
                endingX.units, endingX.distance, 0);
        end.setY(ySpacing);

        // drawLine also records the rule in yExtent.
        this.drawLine(vectorStyle, start, end);
        ySpacing.add(lineHeight);
        info.insertion.setY(ySpacing);
    }

    protected void initialiseInfo() {
        // Defaults to treating the first line as a paragraph start, so the paragraph indent
        // applies.
        initialiseInfo(true);
    }
    /**
     * Places column 0 between the left margin and the left margin plus columnWidth, sets the first
     * line's bounds, and starts the insertion at the first-line offset plus the top margin; a 36
     * point top margin with a 1 point offset gives y 37. The argument becomes the firstLine flag
     * passed to computeLineBounds.
     */
    protected void initialiseInfo(boolean justiceAction) {

        JCDebug.print("flowPrint",
                      "Initialising flow info for frame: " +
                      this.name + "\n");

        // The style decides both the indents and the first-line offset; DEFAULT_TEXT is used if
        // none was recorded.
        JCTextStyle txt = info.currentTextStyle;

        if (txt == null) {
            txt = JCTextStyle.DEFAULT_TEXT;
        }

        info.leftOfColumn.assign(this.margin.getLeft());
        info.rightOfColumn.assign(info.leftOfColumn);
        info.rightOfColumn.add(this.columnWidth);

        // A new point is created in the column edge's units; its x and y are set below.
        info.insertion = new JCUnit.Point(info.leftOfColumn.units);
        this.computeLineBounds(txt, justiceAction);
        info.insertion.setX(info.lineBegin);

        // move the first line down by the first-line offset
        JCUnit.Measure spacing = this.getFirstLineOffset(txt);
        // finally offset by any margin we have
        spacing.add(this.margin.getTop());

        info.insertion.setY(spacing);

        JCDebug.print("flowPrint",
                      "Computed insertion point is " +
                      info.insertion + "\n");
    }

    // the flow info is uninitialised while lineEnd is -1
    private boolean isInfoInitialised() {
        return (info.lineEnd.distance != -1);
    }
    private boolean isVariable(int align) {

        // 4 to 7 are the cases in computeAscent that read the line's ascender or descender, so
        // objects with them must be repositioned when those metrics change.
        switch (align) {
            case 4:
            case 5:
            case 6:
            case 7:
                return true;

            default:
                return false;
        }

    }

    // Shifts the items on the line holding the macro after the macro's
    // width changed by the given amount, according to the line's alignment.
    private void macroAdjustLine(MacroRender macro, JCUnit.Measure change, int startI) {

        // startI is the index of the last line-break symbol before the macro, or -1; the scan from
        // startI + 1 finds the end of the line or tab column, either a symbol of type 2 or 3 (the
        // kinds newLine and newParagraph create) or a tab symbol after the macro.
        int endI = -1;
        int renderElementsOnLine = 0;
        int macroIndex = -1;
        // lineAlignment defaults to 2, which shifts only the items after the macro.
        int lineAlignment = 2;
        int tabAlignment = 1;
        boolean onMacroLeft = true;
        boolean tabBasedAlignment = false;
        boolean hasStartTab = false;
        boolean hasEndTab = false;
        int size = renderList.size();

        // find the bounds of the line (or tab column) holding the macro
        for (int i = startI + 1; i < size && endI == -1; i++) {
            Render render = (Render) renderList.get(i);
            if (render instanceof SymbolRender) {
                SymbolRender symbol = (SymbolRender) render;
                JCDebug.print("macro", " ...symbol render...");
                if (symbol.getType() == 3 ||
                    symbol.getType() == 2) {
                    endI = i;
                } else if (symbol.getType() == 1) {

                    // A tab symbol (type 1) before the macro moves the start of the range to that
                    // tab and adopts its alignment; one after the macro closes the range.
                    tabBasedAlignment = true;
                    if (onMacroLeft) {
                        // a tab before the macro
                        tabAlignment = symbol.getAlignment();
                        startI = i;
                        hasStartTab = true;
                    } else {
                        // this is the exit tab
                        endI = i;
                        hasEndTab = true;
                    }
                }
            } else {
                if (macro == render) {
                    onMacroLeft = false;
                    macroIndex = i;

                    // A macro straight after a tab with alignment 4 is treated as tab alignment 2
                    // and closes the range just after itself.
                    if (tabAlignment == 4) {
                        tabAlignment = 2;
                        endI = i + 1;
                    }
                } else if (tabAlignment == 4 && i == startI + 1) {
                    tabAlignment = 1;
                    startI = i;
                    hasStartTab = false;
                }
                // Counts every non-symbol item seen, which the justified case uses to share out
                // the change.
                renderElementsOnLine++;
            }
        }


        // Tab alignments map onto line alignments: 3 becomes 4, 2 becomes 3, and anything else
        // becomes 2.
        if (tabBasedAlignment) {
            if (tabAlignment == 3) {
                lineAlignment = 4;
            } else if (tabAlignment == 2) {
                lineAlignment = 3;
            } else {
                lineAlignment = 2;
            }
        } else if (endI == -1) {
            // take the alignment from the last text object in the list
            for (int i = size - 1; i > startI; i--) {
                Render render = (Render) renderList.get(i);
                if (render instanceof StringRender ||
                        render instanceof MacroRender) {
                    JCTextStyle txt;

                    if (render instanceof StringRender) {
                        txt = ((StringRender) render).getStyle();
                    } else {
                        txt = ((MacroRender) render).getStyle();
                    }

                    lineAlignment = txt.getAlignment();
                    i = startI;
                }
            }

            endI = size;
        } else {
            // Otherwise the closing symbol's style gives the alignment.
            SymbolRender tab = (SymbolRender) renderList.get(endI);
            lineAlignment = tab.getStyle().getAlignment();
        }

        // A justified line with a single item is treated as centred, which also keeps the
        // justified case from dividing by zero.
        if (lineAlignment == 5 &&
                renderElementsOnLine == 1) {
            lineAlignment = 4;
        }

        boolean before = true;
        switch(lineAlignment) {

        // Items after the macro move right by the change: a macro growing by 6 pushes its
        // followers 6 right, and an end tab's leader starts 6 later.
        case 2: {

            // shift everything after the macro right
            for (int i=startI+1; i < endI; i++) {
                Render r = (Render) renderList.get(i);

                if (before == true) {
                    if (macro == r) {
                        before = false;
                    }
                } else {
                    JCUnit.Point location = r.getLocation();
                    JCUnit.Measure offset = location.getX();
                    offset.add(change);
                    location.setX(offset);
                }
            }

            if (hasEndTab) {
                SymbolRender endTab = (SymbolRender) renderList.get(endI);

                JCUnit.Measure tmp = endTab.getLeaderStart();
                tmp.add(change);
                endTab.setLeaderStart(tmp);
            }

            break;
            }

        // Items up to and including the macro move left by the change, so the right end stays
        // fixed; a start tab's leader ends earlier by the same amount.
        case 3: {
            // shift everything up to and including the macro left
            for (int i=startI+1; before == true && i < endI; i++) {
                Render r = (Render) renderList.get(i);

                JCUnit.Point location = r.getLocation();
                JCUnit.Measure offset = location.getX();
                offset.subtract(change);
                location.setX(offset);

                if (macro == r) {
                    before = false;
                }
            }

            if (hasStartTab) {
                SymbolRender startTab = (SymbolRender) renderList.get(startI);
                JCUnit.Measure tmp = startTab.getLeaderEnd();
                tmp.subtract(change);
                startTab.setLeaderEnd(tmp);
            }

            break;
        }

        case 4: {
            // The change is halved: the part up to and including the macro moves left by half and
            // the rest right by half, so growing by 6 shifts 3 each way.
            change.divide(2.0);
            for (int i=startI+1; i < endI; i++) {
                Render r = (Render) renderList.get(i);

                if (before == true) {
                    JCUnit.Point location = r.getLocation();
                    JCUnit.Measure offset = location.getX();
                    offset.subtract(change);
                    location.setX(offset);

                    if (macro == r) {
                        before = false;
                    }
                } else {
                    JCUnit.Point location = r.getLocation();
                    JCUnit.Measure offset = location.getX();
                    offset.add(change);
                    location.setX(offset);
                }
            }

            if (hasStartTab) {
                // this is our starting tab
                SymbolRender startTab = (SymbolRender) renderList.get(startI);
                JCUnit.Measure tmp = startTab.getLeaderEnd();
                tmp.subtract(change);
                startTab.setLeaderEnd(tmp);
            }

            if (hasEndTab) {
                // this is our ending tab
                SymbolRender endTab = (SymbolRender) renderList.get(endI);
                JCUnit.Measure tmp = endTab.getLeaderStart();
                tmp.add(change);
                endTab.setLeaderStart(tmp);
            }

            break;
        }

        // Each item is shifted by a running offset that grows by change / (items - 1) per item and
        // drops by the whole change after the macro. With change 6, 4 items and the macro second,
        // dist is 2 and the items move by 0, -2, +2 and 0.
        case 5: {

            JCUnit.Measure offset = new JCUnit.Measure(JCUnit.POINTS);
            JCUnit.Measure dist   = (JCUnit.Measure) change.clone();

            dist.divide(renderElementsOnLine - 1);

            for (int i=startI+1; i < endI; i++) {
                Render r = (Render) renderList.get(i);
                JCUnit.Point location = r.getLocation();

                JCUnit.Measure x = location.getX();
                x.subtract(offset);
                location.setX(x);

                if (before == true && macro == r) {
                    before = false;
                    offset.subtract(change);
                }

                offset.add(dist);
            }

            break;
        }

        default:
        }

    }
    public void newColumn(JCTextStyle txt)
        throws EndOfFrameException {
        // The public form ends the current line first with a newline symbol, so nothing is carried
        // into the next column.
        this.newColumn(txt, true);
    }
    /**
     * Moves flowing to the next column and carries info.currentLine along: items are made relative
     * to the column's left edge and the insertion y, the column bounds and insertion are reset,
     * floats are pasted, and the items are moved back to absolute positions in the new column. In
     * the last column the exception is created from info while the items still hold their relative
     * positions, and the line is then cleared.
     */
    private void newColumn(JCTextStyle txt, boolean endLine)
        throws EndOfFrameException {
        if (endLine) {
            this.newLine(txt);
        }

        // The insertion y of the line being carried is the base that each item's y is made
        // relative to.
        JCUnit.Measure yPos  = info.insertion.getY();

        int       size = info.currentLine.size();

        // make the current line's positions relative to the column
        for (int i=0; i < size; i++) {

            Render r = (Render) info.currentLine.get(i);
            JCUnit.Point data = r.getLocation();
            JCUnit.Measure xPos = data.getX();

            xPos.subtract(info.leftOfColumn);

            JCUnit.Measure ins = data.getY();
            ins.subtract(yPos);

            data.setX(xPos);
            data.setY(ins);

            // Tab leaders hold absolute x positions too, so they are shifted along with the item
            // locations.
            if (r instanceof SymbolRender) {
                SymbolRender tab = (SymbolRender) r;
                if (tab.getType() == 1) {
                    tab.getLeaderStart().subtract(info.leftOfColumn);
                    tab.getLeaderEnd().subtract(info.leftOfColumn);
                }
            }
        }

        if (this.info.currentColumn+1 == this.columnCount) {
            JCDebug.print("flowing", "*** In last column, ending frame\n");
            EndOfFrameException eof = new EndOfFrameException(this.info,
                                                              "Frame end reached");
            this.info.currentLine.clear();
            throw eof;
        }
        else {

            // ins keeps the insertion x relative to the old column, so a carried partial line
            // resumes at the same distance from the new column's edge.
            JCUnit.Measure ins = info.insertion.getX();
            ins.subtract(info.leftOfColumn);

            this.info.currentColumn++;
            JCDebug.print("flowing",
                          "*** Moving to column " +
                          this.info.currentColumn + "\n");

            // The new left edge is (columnWidth + columnSpace) x column index + left margin: width
            // 261, gap 18 and column 1 give 279 + 36 = 315.
            this.info.leftOfColumn.assign(this.columnWidth);
            this.info.leftOfColumn.add(this.columnSpace);
            this.info.leftOfColumn.multiply(this.info.currentColumn);
            this.info.leftOfColumn.add(this.margin.getLeft());
            this.info.rightOfColumn.assign(this.info.leftOfColumn);
            this.info.rightOfColumn.add(this.columnWidth);

            // computeLineBounds refreshes lineBegin and lineEnd for the new column; the insertion
            // x set from lineBegin is then replaced by the carried offset.
            this.computeLineBounds(txt, info.firstLine);
            this.info.insertion.setX(this.info.lineBegin);

            JCUnit.Measure spacing = this.getFirstLineOffset(txt);
            spacing.add(this.margin.getTop());
            ins.add(this.info.leftOfColumn);
            this.info.insertion.setX(ins);
            this.info.insertion.setY(spacing);

            // Floats are pasted at the top of the new column before the carried line, which is
            // then placed at the insertion y they leave.
            this.pasteFloats();

            // finally move the line into the new column
            JCUnit.Measure spacingChange = info.insertion.getY();
            // The line is read again after pasteFloats; it is the same list, whose items are moved
            // back to absolute positions.
            size = info.currentLine.size();
            for (int i=0; i < size; i++) {

                Render r = (Render) info.currentLine.get(i);
                JCUnit.Point data = r.getLocation();
                JCUnit.Measure xPos = data.getX();

                xPos.add(this.info.leftOfColumn);

                JCUnit.Measure ins2 = data.getY();
                ins2.add(spacingChange);

                data.setX(xPos);
                data.setY(ins2);

                if (r instanceof SymbolRender) {
                    SymbolRender tab = (SymbolRender) r;
                    if (tab.getType() == 1) {
                        tab.getLeaderStart().add(info.leftOfColumn);
                        tab.getLeaderEnd().add(info.leftOfColumn);
                    }
                }
            }
        }
    }

    public void newLine(JCTextStyle txt) {
        // A type 2 symbol records the break in renderList; updateLayoutStatus and macroAdjustLine
        // look for it to find line ends, and reflow replays it.
        SymbolRender newline = new SymbolRender(2, txt);
        newline.setLocation(info.insertion);

        info.currentLine.add(newline);
        this.doLineBreak(txt, false);
    }
    protected void newLine(JCTextStyle txt, boolean doParagraphIndent) {
        // Chooses between a paragraph break, with paragraph indent and spacing, and a plain line
        // break.
        if (doParagraphIndent) {
            this.newParagraph(txt);
        } else {
            this.newLine(txt);
        }
    }
    public void newParagraph(JCTextStyle txt) {
        // A type 3 symbol records the paragraph end; doLineBreak with true stops justification of
        // this line and applies paragraph spacing and indent to the next one.
        SymbolRender newparagraph = new SymbolRender(3, txt);
        newparagraph.setLocation(info.insertion);

        info.currentLine.add(newparagraph);
        this.doLineBreak(txt, true);
    }
    public JCTab nextTab(JCTextStyle txt) {
        // Finds the first tab stop, in the style's order, lying strictly right of the insertion x,
        // without changing the flow state; returns null if there is none.
        JCTab tab = null;

        txt = txt.getImmutable();

        if (!isInfoInitialised()) {
            initialiseInfo();
        }

        JCUnit.Measure x = info.insertion.getX();

        List stops = txt.getTabs();

        for (Iterator tabs = stops.iterator(); tabs.hasNext();) {
            JCTab tmpTab = (JCTab) tabs.next();
            JCUnit.Measure tabX = tmpTab.getPosition();
            // Tab positions are relative to the column's left edge, so the edge is added before
            // the comparison.
            tabX.add(info.leftOfColumn);
            if (tabX.greaterThan(x)) {
                tab = tmpTab;
                break;
            }

        }

        return tab;
    }

    /**
     * Paste the specified component onto the frame at
     * the specified point.
     */
    public void pasteComponent(Component comp,
                               JCUnit.Dimension size,
                               JCUnit.Point location) {
        // Pasted objects skip the flow: they sit at the given point and change neither the
        // insertion point nor yExtent.
        ImageRender image = new ImageRender(comp, size, 4);
        image.setLocation(location);
        this.renderList.add(image);
    }

    /**
     * Paste the specified component onto the frame at
     * the specified point.
     */
    public void pasteComponent(Component comp,
                               JCUnit.Point location) {
        // The component's pixel dimensions are used as points.
        JCUnit.Dimension size = new JCUnit.Dimension(
                JCUnit.POINTS, comp.getWidth(), comp.getHeight());
        ImageRender image = new ImageRender(comp, size, 4);
        image.setLocation(location);
        this.renderList.add(image);
    }

    /**
     * Paste the specified EPS onto the frame at
     * the specified point.
     */
    public void pasteEPS(EPSImage image,
                         JCUnit.Dimension size,
                         JCUnit.Point location) {
        ImageRender render = new ImageRender(image, size, 4);
        render.setLocation(location);
        this.renderList.add(render);
    }

    /**
     * Paste the specified EPS onto the frame at
     * the specified point.
     */
    public void pasteEPS(EPSImage image, JCUnit.Point location) {
        // The EPS size is converted to points, as the embed and float methods do.
        JCUnit.Dimension size = image.getSize();
        double width = JCUnit.getAsPoints(size.units, size.width);
        double height = JCUnit.getAsPoints(size.units, size.height);
        size = new JCUnit.Dimension(JCUnit.POINTS, width, height);
        ImageRender render = new ImageRender(image, size, 4);
        render.setLocation(location);
        this.renderList.add(render);
    }

    // pastes as many pending floats as will fit below the current
    // insertion point in the column

    private void pasteFloats() {

        // Returning early with nothing queued keeps line breaks from initialising the flow info
        // when there are no floats.
        if (this.info.floatList.size() == 0) {
            return;
        }

        JCDebug.print("floats", "pasting floating objects\n");

        // A style is needed for the first-line offset used to space the floats.
        if (this.info.currentTextStyle == null) {
            this.info.currentTextStyle = JCTextStyle.DEFAULT_TEXT;
        }

        if (!isInfoInitialised()) {
            this.initialiseInfo();
        }

        Floatable floatingItem = (Floatable)
            this.info.floatList.firstElement();

        JCUnit.Dimension size = floatingItem.getSize();

        JCDebug.print("floats",
                      "\tobject size is " + size + "\n");

        // availableHeight starts as the largest usable y, the frame height less the bottom margin.
        JCUnit.Measure availableHeight = this.size.getHeight();
        availableHeight.subtract(this.margin.getBottom());

        // at the top of the frame start below the first-line offset
        if (this.info.insertion.getY().distance == 0.0) {
            // At the very top of the frame the float starts below the first-line offset instead of
            // touching the edge.
            this.info.insertion.setY(this.getFirstLineOffset(this.info.currentTextStyle));
        }

        JCDebug.print("floats",
                      "\t\tinsertion point is "
                      + this.info.insertion
                      + "\n");

        // The space below the insertion point: frame height 792, bottom margin 36 and insertion y
        // 100 leave 656 points.
        availableHeight.subtract(this.info.insertion.getY());

        JCDebug.print("floats",
                      "\tthere is " + availableHeight +
                      " vertical space\n");

        // Floats are pasted in order while the first one fits; the loop stops at the first that
        // doesn't, leaving it and everything after it queued even if a later one is smaller.
        while (size.getHeight().lessThan(availableHeight)) {
            // this can fit so do this
            JCUnit.Point point = floatingItem.getLocation();

            // Alignments 1 and 2 put the float at the column's left edge, 3 against its right
            // edge, and 4 and 5 centre it: column 36 to 336 with a 100 point float gives (336 + 36
            // - 100) / 2 = 136. Any other value throws.
            switch (floatingItem.getAlignment()) {
            case 1:
            case 2:
                JCDebug.print("floats", "\tAligning object left\n");
                point.setX(this.info.leftOfColumn);
                break;

            case 3:
            {
                JCDebug.print("floats", "\tAligning object right\n");
                JCUnit.Measure newX = (JCUnit.Measure)
                        this.info.rightOfColumn.clone();
                newX.subtract(size.getWidth());
                point.setX(newX);
            }
            break;

            case 4:
            case 5:
            {
                JCDebug.print("floats", "\tAligning object centred\n");
                JCUnit.Measure newX = (JCUnit.Measure)
                        this.info.rightOfColumn.clone();

                newX.add(this.info.leftOfColumn);
                newX.subtract(size.getWidth());
                newX.divide(2.0);
                point.setX(newX);
            }
            break;

            default:
                throw new IllegalArgumentException("invalid alignment");
            }

            JCUnit.Measure y = this.info.insertion.getY();
            // The float's top is placed at the current insertion y.
            point.setY(y);

            JCDebug.print("floats",
                          "\tobject positioned at " + point +"\n");

            // remove this and paste it
            this.info.floatList.remove(0);
            // Removing the head before the next iteration means the next pass looks at the
            // following float.
            this.renderList.add(floatingItem);

            // readjust y and our available height

            JCUnit.Measure spacing =
                    this.getFirstLineOffset(this.info.currentTextStyle);

            // Each float uses its height plus one first-line offset: a 100 point float with a 1
            // point offset moves y down 101.
            spacing.add(size.getHeight());

            availableHeight.subtract(spacing);
            y.add(spacing);

            // The insertion moves below the float so following text starts under it.
            this.info.insertion.setY(y);

            if (this.info.floatList.size() == 0) {
                // out of floating items, break
                break;
            } else {
                // check the next one
                JCDebug.print("floats", "Trying next floating object\n");
                floatingItem = (Floatable)
                    this.info.floatList.firstElement();
                size = floatingItem.getSize();
                JCDebug.print("floats",
                              "\tobject size is " + size + "\n");
            }
        }
    }

    /**
     * Paste the specified icon onto the frame at
     * the specified point.
     */
    public void pasteIcon(Icon image,
                          JCUnit.Dimension size,
                          JCUnit.Point location) {
        // Alignment 4 is given but has no effect on a pasted image, whose location is set
        // directly.
        ImageRender render = new ImageRender(image, size, 4);
        render.setLocation(location);
        this.renderList.add(render);
    }

    /**
     * Paste the specified icon onto the frame at
     * the specified point.
     */
    public void pasteIcon(Icon image, JCUnit.Point location) {
        JCUnit.Dimension size = new JCUnit.Dimension(JCUnit.POINTS,
                                                     image.getIconWidth(),
                                                     image.getIconHeight());
        // The icon's pixel dimensions are used as points.
        ImageRender render = new ImageRender(image, size, 4);
        render.setLocation(location);
        this.renderList.add(render);
    }

    /**
     * Paste the specified image onto the frame at the specified point.
     */
    public void pasteImage(Image image,
                           JCUnit.Dimension size,
                           JCUnit.Point location) {
        ImageRender render = new ImageRender(image, size, 4);
        render.setLocation(location);
        this.renderList.add(render);
    }

    /**
     * Paste the specified image onto the frame at the specified point.
     */
    public void pasteImage(Image image, JCUnit.Point location) {
        Icon icon = new ImageIcon(image);
        // The ImageIcon only provides the image's dimensions.
        JCUnit.Dimension size = new JCUnit.Dimension(
                JCUnit.POINTS, icon.getIconWidth(), icon.getIconHeight());
        ImageRender render = new ImageRender(image, size, 4);
        render.setLocation(location);
        this.renderList.add(render);
    }

    /**
     * Prints out the specified table.
     */
    public void print(JCPageTable table)
        throws EndOfFrameException {
        JCDebug.print("table", "starting table printing\n");
        // Printing starts at the first row and first column set.
        this.print(table, 0, 0);
    }

    /**
     * Prints out the specified table starting at the specified
     * row and column, moving to new columns as needed.
     */
    public void print(JCPageTable table, int startRow, int startColumn)
        throws EndOfFrameException {

        // Draws the table in row sets and column sets. Each pass asks getRowSet how many rows from
        // finalStartRow fit the space below the insertion point less the header height, draws them
        // with drawTablePart, advances the insertion y, and moves to a new column while rows
        // remain. When newColumn throws EndOfFrameException, the table, next row and current
        // column set are recorded on it before rethrowing.
        JCDebug.print("table","\tprinting table starting at " + startRow +
                           ", " + startColumn + "\n");
        if (!isInfoInitialised()) {
            this.initialiseInfo();
        }

        // ensure that the rows and columns are setup
        table.completeLayout();

        int lastRow    = table.getRowCount()    - 1; // -1: table empty
        int lastColumn = table.getColumnCount() - 1;

        // An empty table prints only its header rows, if there are any, and returns.
        if (lastRow == -1) {
            if (table.hasHeaders()) {
                JCPageTable headers = table.getHeaders();
                int headerRows = headers.getRowCount() - 1;
                if (headerRows != -1) {
                    this.print(headers, 0, startColumn);
                }
            }

            return;
        }

        // Full table width and height, used to decide whether the table must be split into column
        // sets and how much height is still to print.
        JCUnit.Measure tableWidth = table.getColumnRangeWidth(0, lastColumn);
        JCUnit.Measure tableHeight = table.getRowRangeHeight(0,    lastRow);

        JCDebug.print("table", "\ttable dimensions:  (" + tableWidth.internal() +
                              ", " + tableHeight.internal() + ")\n");

        JCUnit.Measure headerHeight;
        // The header rows are drawn with each row set, so their height is reserved in every
        // column.
        if (table.hasHeaders()) {
            JCPageTable headers = table.getHeaders();
            headerHeight = headers.getRowRangeHeight(0, headers.getRowCount() - 1);
        } else {
            headerHeight = new JCUnit.Measure();
        }

        if (this.info.currentTextStyle == null) {
            this.info.currentTextStyle = JCTextStyle.DEFAULT_TEXT;
        }

        // Any unfinished text line is ended so the table starts on a fresh line.
        if (this.info.currentLine.size() != 0) {
            this.doLineBreak(this.info.currentTextStyle, false);
        }

        // space left in the column below the insertion point
        JCUnit.Measure frameHeight = this.size.getHeight();
        // original is the height left below the insertion point and above the bottom margin.
        JCUnit.Measure original = (JCUnit.Measure) frameHeight.clone();
        original.subtract(this.info.insertion.getY());
        original.subtract(this.margin.getBottom());

        int lastColInSet = startColumn;
        int tableColEnd = lastColumn;

        JCUnit.Measure horizontalMeasure1 = (JCUnit.Measure) tableWidth.clone();

        // check to see if this table's width fits
        int overflowMode = table.getOverflowMode();

        // When the table is wider than a column and overflowMode isn't 1, getColumnSet chooses the
        // columns from lastColInSet that go into one set and returns the index of the last one.
        if (this.columnWidth.lessThan(tableWidth) &&
            overflowMode != 1) {
            tableColEnd = table.getColumnSet(lastColInSet, this.columnWidth,
                                             horizontalMeasure1);
        }

        JCDebug.print("table",
                      "\tprinting column set: " + lastColInSet +
                      ", " + tableColEnd + "\n");

        int finalStartRow = startRow;

        int lastRowInSet;
        JCUnit.Measure verticalMeasure2 = (JCUnit.Measure) tableHeight.clone();
        JCUnit.Measure verticalMeasure1 = (JCUnit.Measure) tableHeight.clone();
        JCUnit.Measure available = (JCUnit.Measure) original.clone();
        available.subtract(headerHeight);

        // verticalMeasure2 holds the height still to print; the loop ends when the final branch
        // sets it to 0.
        while (verticalMeasure2.distance > 0.0) {

            JCDebug.print("table", "\tspace available: " + available.distance +"\n");

            // getRowSet returns the last row index of the next set to draw, starting from
            // finalStartRow.
            lastRowInSet = table.getRowSet(finalStartRow, available,
                                           verticalMeasure1);

            JCDebug.print("table",
                          "\tused space: " + verticalMeasure1.distance + "\n");
            JCDebug.print("table",
                          "\tprinting row set: " + finalStartRow +
                          ", " + lastRowInSet + "\n");

            // we are still at the top of the column if the insertion
            // point hasn't moved below the first line position

            JCUnit.Measure startYPosition = this.margin.getTop();
            startYPosition.add(this.getFirstLineOffset
                               (this.info.currentTextStyle));

            // A new column is taken only when the rows overflow and either lastRowInSet is more
            // than one past finalStartRow or the insertion is below the top of the column; at the
            // top, an overflowing set of one or two rows is drawn anyway, which stops the loop
            // from cycling on rows taller than any column.
            if (verticalMeasure1.greaterThan(available) &&
                (finalStartRow+1 < lastRowInSet ||
                 this.info.insertion.getY().greaterThan(startYPosition))) {

                JCDebug.print("table", "\tno rows fit; going to new column\n");

                try {
                    this.newColumn(this.info.currentTextStyle, false);
                } catch (EndOfFrameException e) {
                    // record where the table flow stopped
                    e.setTableFlow(table, finalStartRow, lastColInSet);
                    throw e;
                }
                original = (JCUnit.Measure) frameHeight.clone();
                original.subtract(this.info.insertion.getY());
                original.subtract(this.margin.getBottom());
                available = (JCUnit.Measure) original.clone();
                available.subtract(headerHeight);

                // The retry uses the same start row with the new column's space.
                continue;
            }

            table.drawTablePart(this, finalStartRow, lastColInSet,
                                         lastRowInSet, tableColEnd, headerHeight,
                                         verticalMeasure1, horizontalMeasure1);

            // The insertion moves down by the drawn rows, the header height and one first-line
            // offset.
            JCUnit.Measure yConsumed = this.info.insertion.getY();
            yConsumed.add(verticalMeasure1);
            yConsumed.add(headerHeight);
            yConsumed.add(this.getFirstLineOffset(this.info.currentTextStyle));
            this.info.insertion.setY(yConsumed);

            finalStartRow = lastRowInSet + 1;

            // More rows remain in this column set, so the next row set goes into a new column.
            if (finalStartRow <= lastRow) {
                // more rows exist beyond what we just drew
                verticalMeasure2 = table.getRowRangeHeight(finalStartRow, lastRow);

                try {
                    this.newColumn(this.info.currentTextStyle, false);
                } catch (EndOfFrameException e) {
                    // record where the table flow stopped
                    e.setTableFlow(table, finalStartRow, lastColInSet);
                    throw e;
                }

                original = (JCUnit.Measure) frameHeight.clone();
                original.subtract(this.info.insertion.getY());
                original.subtract(this.margin.getBottom());

            } else if (tableColEnd < lastColumn &&
                    overflowMode == 2) {

                // continue with the next set of columns
                lastColInSet = tableColEnd + 1;
                // In overflowMode 2, once every row of one column set is printed, the next column
                // set is printed from row 0, below the current insertion point rather than in a
                // new column.
                tableColEnd = table.getColumnSet(lastColInSet,
                                                 this.columnWidth,
                                                 horizontalMeasure1);

                finalStartRow = 0;
                verticalMeasure2 = tableHeight;
                original = (JCUnit.Measure) frameHeight.clone();
                original.subtract(this.info.insertion.getY());
                original.subtract(this.margin.getBottom());
            } else {
                // the whole table has been printed
                verticalMeasure2.distance = 0.0;
            }

            // The header height is taken off again, since each row set is drawn with its header.
            available = (JCUnit.Measure) original.clone();
            available.subtract(headerHeight);

        }

    }
    public void print(JCTextStyle txt, TextMacro macro)
        throws EndOfFrameException {
        // The style is recorded so later breaks and embedded objects use it.
        txt = txt.getImmutable();
        this.info.currentTextStyle = txt;

        // The macro is evaluated before its render is built, so it is measured with a current
        // value; no flow is passed, only the page.
        macro.evaluate(null, this.page);
        Graphics2D graphics = (Graphics2D) this.document.
                getPrinterGraphics();
        this.flowPrint(graphics, new MacroRender(graphics, macro, txt), false);
    }
    public void print(JCTextStyle txt, MacroRender render)
        throws EndOfFrameException {
        // The render is flowed as given; unlike the TextMacro form, nothing is evaluated first.
        txt = txt.getImmutable();
        this.info.currentTextStyle = txt;

        Graphics2D graphics = (Graphics2D) this.document.
                getPrinterGraphics();
        this.flowPrint(graphics, render, false);
    }
    public void print(JCTextStyle txt, String str)
        throws EndOfFrameException {
        // Recording the style here lets doLineBreak and embedded objects use it after this text.
        txt = txt.getImmutable();
        this.info.currentTextStyle = txt;

        Graphics2D graphics = (Graphics2D) this.document.
                getPrinterGraphics();
        // The string render is measured with the printer graphics, the same graphics flowPrint
        // uses for metrics.
        this.flowPrint(graphics, new StringRender(graphics, str, txt), false);
    }

    /**
     * Pastes the string onto the frame at the specified point.
     */
    public void print(JCTextStyle txt, String str, JCUnit.Point location) {
        // The string skips flowPrint, so it neither wraps nor moves the insertion point, though
        // the recorded current style still changes.
        txt = txt.getImmutable();
        this.info.currentTextStyle = txt;

        Graphics2D graphics   = (Graphics2D) this.document.getPrinterGraphics();
        StringRender  renderData = new StringRender(graphics, str, txt);
        renderData.setLocation(location);
        this.renderList.add(renderData);
    }
    protected void printWithNewlines(JCTextStyle txt, String str)
        throws EndOfFrameException {
        // StringTokenizer drops empty tokens, so runs of newlines give one break, and a break
        // follows every line including the last: "a\n\nb" prints a, break, b, break.
        StringTokenizer lines = new StringTokenizer(str, "\n");

        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            this.print(txt, line);
            this.newLine(txt);
        }
    }

    // Moves the items already on the current line down when the line's
    // ascent grows; variably aligned embedded objects are repositioned.

    private void pushLineDown(double ascent, double descent, boolean pushEmbedded) {
        JCDebug.print("flowPrint","\tchange in ascent: " + ascent + "\n");
        JCDebug.print("flowPrint", "\tchange in descent: " + descent + "\n");

        // Only the items already on the current line move; the object being placed is added after
        // this call.
        int size = this.info.currentLine.size();

        // With pushEmbedded, embedAscent and embedDescent are rebuilt from the variable-aligned
        // items now that the text metrics changed, and the push is reduced by how much the
        // embedded ascent dropped: a 12 point push with embedded ascent falling from 10 to 7
        // becomes 9.
        if (pushEmbedded) {

            // recompute the embedded metrics from the variably aligned items
            double maxAscent = 0;
            double maxDescent = 0;

            for (int i=0; i < size; i++) {
                Render r = (Render) this.info.currentLine.get(i);
                if (r instanceof Embedable) {
                    int valign = ((Embedable) r).getVerticalAlignment();

                    if (this.isVariable(valign)) {
                        JCUnit.Measure height = r.getSize().getHeight();
                        double thisHeight = height.getAs(JCUnit.POINTS);

                        double asc = this.computeAscent(thisHeight, valign);
                        double desc = thisHeight - asc;

                        if (asc > maxAscent) maxAscent = asc;
                        if (desc > maxDescent) maxDescent = desc;
                    }
                }
            }

            double diff = info.embedAscent.getAs(JCUnit.POINTS) - maxAscent;

            info.embedAscent = new JCUnit.Measure(JCUnit.POINTS, maxAscent);
            info.embedDescent = new JCUnit.Measure(JCUnit.POINTS, maxDescent);
            ascent -= diff;
        }

        for (int i=0; i < size; i++) {
            Render r = (Render) this.info.currentLine.get(i);
            if (r instanceof Embedable && pushEmbedded) {
                int valign = ((Embedable) r).getVerticalAlignment();

                if (this.isVariable(valign)) {
                    JCUnit.Measure height = r.getSize().getHeight();
                    double thisHeight = height.getAs(JCUnit.POINTS);

                    double asc = this.computeAscent(thisHeight, valign);
                    double desc = thisHeight - asc;

                    JCUnit.Measure loc = info.insertion.getY();

                    // place relative to the larger of the ascents
                    JCUnit.Measure ourHeight = new JCUnit.Measure(JCUnit.POINTS, asc);
                    // Variable-aligned items are placed afresh instead of shifted: top y =
                    // insertion y + the larger of the two ascents - their own ascent.
                    if (info.ascender.greaterThan(info.embedAscent)) {
                        loc.add(info.ascender);
                    } else {
                        loc.add(info.embedAscent);
                    }
                    loc.subtract(ourHeight);
                    r.getLocation().setY(loc);
                    continue;
                }
            }

            // everything else is moved down by the change in ascent

            JCDebug.print("flowPrint", "\t\tadjusting item: ");

            if (r instanceof StringRender) {
                JCDebug.print("flowPrint", "\"" + ((StringRender) r).getText() + "\"");
            } else {
                JCDebug.print("flowPrint", "<graphic>");
            }

            JCDebug.print("flowPrint", "\n");

            JCUnit.Point loc = r.getLocation();
            JCUnit.Measure y = loc.getY();
            // Every other item, text included, moves down by the (possibly reduced) change in
            // ascent.
            y.add(new JCUnit.Measure(JCUnit.POINTS, ascent));
            loc.setY(y);
        }
    }

    // Flows the given render objects again into this frame
    private void reflow(Graphics2D graphics, List al) throws EndOfFrameException {

        JCDebug.print("flow", "\tREFLOWing text in frame \"" + name + "\"\n");
        // do the flow for each render object in the list
        int size = al.size();
        // Items are flowed in list order with the current insertion point, so the list should hold
        // one line's items in their original order.
        for (int i=0; i < size; i++) {
            Render r = (Render) al.get(i);

            // Symbols are replayed instead of flowed: type 1 calls tab, and types 2 and 3 call
            // newLine, so paragraph ends come back as plain line breaks.
            if (r instanceof SymbolRender) {
                int type = ((SymbolRender) r).getType();

                // restore the text style in effect for the symbol
                info.currentTextStyle = ((SymbolRender) r).getStyle();

                if (type == 1) {
                    this.tab(this.info.currentTextStyle);
                } else if (type == 3 ||
                        type == 2) {
                    this.newLine(this.info.currentTextStyle);
                }
            } else {
                if (r instanceof StringRender) {
                    // use the style of the text being reflowed
                    this.info.currentTextStyle = ((StringRender) r).getStyle();
                }

                // Macros are evaluated again before flowing, with no flow passed, so their width
                // reflects the page they now sit on.
                if (r instanceof MacroRender) {
                    ((MacroRender) r).evaluateMacro(null, this.page);
                }
                try {
                    this.flowPrint(graphics, r, false);
                } catch (EndOfFrameException e) {
                    // carry the remaining items over with the exception so
                    // they aren't lost

                    i++; // we've already printed this

                    // Items after the one that overflowed are appended to the exception's line,
                    // behind what newColumn carried, so they remain in order for the next frame.
                    while (i < size) {
                        e.currentLine.add(al.get(i++));
                    }
                    throw e;
                }

            }
        }
    }

    public void setAlignment(int align) {
        // check bounds
        if (align <= 0 || align > 5) {
            // Values outside 1 to 5 are rejected, matching the alignments pasteFloats accepts.
            throw new IllegalArgumentException("Unrecognised horizontal alignment");
        }

        this.floatAlignment = align;
    }

    /**
     * Sets the style of the frame's border. By default
     * frames are not bordered.
     */
    public void setBorder(JCDrawStyle border) {
        // A null border is rejected; a style without a foreground colour is the way to have no
        // visible border, since draw skips it.
        if (border == null) {
            throw new IllegalArgumentException("border style must be non-null");
        }

        // An immutable style is stored, as with every style passed to this class.
        this.border = border.getImmutable();
    }
    public void setClipMask(JCUnit.Margins clipMask) {
        // The mask is adjusted on a clone of the argument.
        JCUnit.Margins clip = (JCUnit.Margins) clipMask.clone();
        JCUnit.Measure t, l, b, r;

        // ensure that these aren't negative or over the frame's size

        l = clip.getLeft();
        r = clip.getRight();

        // A negative left or top is replaced by 0 and added to the right or bottom read from the
        // clip; right and bottom are then capped at the frame's width and height, which is how
        // draw uses them.
        if (l.isNegative()) {
            r.add(l);
            clip.setLeft(new JCUnit.Measure());
        }

        if (r.greaterThan(this.size.getWidth())) {
            clip.setRight(this.size.getWidth());
        }

        t = clip.getTop();
        b = clip.getBottom();

        if (t.isNegative()) {
            b.add(t);
            clip.setTop(new JCUnit.Measure());
        }

        if (b.greaterThan(this.size.getHeight())) {
            clip.setBottom(this.size.getHeight());
        }

        this.clipMask = clip;
    }

    public void setColumnCount(int columns) {
        if (columns < 1) {
            throw new IllegalArgumentException
                ("Number of columns must be >= 1");
        }

        // The width is recomputed only when the count changes; it may throw if the columns and
        // gaps no longer fit.
        if (this.columnCount != columns) {
            this.columnCount = columns;
            this.computeColumnWidth();
        }
    }
    public void setColumnSpace(JCUnit.Measure columnSpace) {
        if (columnSpace.isNegative()) {
            throw new IllegalArgumentException
                ("Column spacing must be >= 0");
        }

        // Values are compared by their internal amount; when they differ, the caller's measure
        // object is stored as the field and the width recomputed.
        if (this.columnSpace.internal() != columnSpace.internal()) {
            this.columnSpace = columnSpace;
            this.computeColumnWidth();
        }
    }
    public void setCurrentLine(List list) throws EndOfFrameException {
        // Reflows the items into this frame from the current insertion point and then empties the
        // caller's list; if reflow throws, clear is not reached and the list keeps its items.
        Graphics2D graphics = (Graphics2D) this.document.getPrinterGraphics();
        this.reflow(graphics, list);
        list.clear();
    }
    public void setInsertionPoint(JCUnit.Point point) {
        // A clone is stored, so later changes to the caller's point don't move the insertion.
        this.info.insertion = (JCUnit.Point) point.clone();
    }
    public void setMargins(JCUnit.Margins margin) {
        // check bounds
        if (margin.top  < 0 ||
            margin.bottom < 0 ||
            margin.left  < 0 ||
            margin.right < 0) {
            throw new IllegalArgumentException("Margin width must be >= 0");
        }

        // Margins must leave a printable width of zero or more: a 200 point frame accepts left and
        // right margins of 100 each but not 120 and 90.
        JCUnit.Measure width = this.size.getWidth();
        width.subtract(margin.getLeft());
        width.subtract(margin.getRight());
        if (width.isNegative()) {
            throw new IllegalArgumentException
                ("Margins can't be wider than the frame");
        }

        JCUnit.Measure height = this.size.getHeight();
        height.subtract(margin.getTop());
        height.subtract(margin.getBottom());

        if (height.isNegative()) {
            throw new IllegalArgumentException
                ("Margins can't be taller than the frame");
        }

        // Column width depends only on the left and right margins, so changing only top or bottom
        // skips the recalculation.
        boolean repaginate = true;
        if (this.margin.getLeft().equals(margin.getLeft()) &&
            this.margin.getRight().equals(margin.getRight())) {
            repaginate = false;
        }

        this.margin = (JCUnit.Margins) margin.clone();

        if (repaginate) {
            // recompute column width which is based on our printable space
            this.computeColumnWidth();
        }
    }
    public void setPage(JCPage page) {
        // The page is set on sub-frames recursively, so macros in nested frames are evaluated
        // against the same page.
        this.page = page;

        // set the page on the sub-frames too
        int size = this.frameList.size();

        for (int i=0; i < size; i++) {
            JCFrame frame = (JCFrame) this.frameList.get(i);
            frame.setPage(page);
        }
    }
    public void setSize(JCUnit.Dimension size) {
        // Negative dimensions are rejected before anything changes.
        if (size.width < 0 || size.height < 0) {
            throw new IllegalArgumentException("Dimensions must be non-negative");
        }

        this.size = (JCUnit.Dimension ) size.clone();
        // Clearing background makes draw build a new box at the new size.
        this.background = null;

        // Column width is recomputed from the new width with the current margins and columns.
        this.computeColumnWidth();

        if (this.clipMask != null) {
            JCDebug.print("frame",
                          "\tSetting size, existing clip mask is:\n");
            JCDebug.print("frame",
                          "\t\torigin (" + this.clipMask.getLeft().getAs(JCUnit.POINTS) +
                          ", " + this.clipMask.getTop().getAs(JCUnit.POINTS) + ")\n");
            JCDebug.print("frame",
                          "\t\textent (" + this.clipMask.getRight().getAs(JCUnit.POINTS) +
                          ", " + this.clipMask.getBottom().getAs(JCUnit.POINTS) + ")\n");

            // ensure that these aren't negative or over the new size
            JCUnit.Measure t, l, b, r;

            // The mask is clamped as in setClipMask, but against the new size.
            l = this.clipMask.getLeft();
            r = this.clipMask.getRight();

            if (l.isNegative()) {
                r.add(l);
                this.clipMask.setLeft(new JCUnit.Measure());
            }

            if (r.greaterThan(size.getWidth())) {
                this.clipMask.setRight(size.getWidth());
            }

            t = this.clipMask.getTop();
            b = this.clipMask.getBottom();

            if (t.isNegative()) {
                b.add(t);
                this.clipMask.setTop(new JCUnit.Measure());
            }

            if (b.greaterThan(size.getHeight())) {
                this.clipMask.setBottom(size.getHeight());
            }

            JCDebug.print("frame", "\tSetting size, new size mask is:\n");
            JCDebug.print("frame",
                          "\t\torigin (" + this.clipMask.getLeft().getAs(JCUnit.POINTS) +
                          ", " + this.clipMask.getTop().getAs(JCUnit.POINTS) + ")\n");
            JCDebug.print("frame",
                          "\t\textent (" + this.clipMask.getRight().getAs(JCUnit.POINTS) +
                          ", " + this.clipMask.getBottom().getAs(JCUnit.POINTS) + ")\n");

        }
    }
    /**
     * Moves the insertion x to the first tab stop of the style that lies right of it, and records
     * a tab symbol whose leader runs from the old x to the stop; flowPrint then aligns the
     * following objects by the tab's alignment. When no stop lies within the line, a tab symbol
     * without a leader is added and the line is broken instead.
     */
    public void tab(JCTextStyle txt) {

        JCTab tab = null;
        JCUnit.Measure tabPosition = null;

        txt = txt.getImmutable();
        this.info.currentTextStyle = txt;

        if (!isInfoInitialised()) {
            initialiseInfo();
        }

        // on the first line, start from the first line's bounds

        if (this.info.currentLine.size() == 0 && info.firstLine) {
            JCDebug.print("flowPrint",
                          "\t*** Adjusting position of first line ***\n");
            this.computeLineBounds(txt, info.firstLine);
            this.info.insertion.setX(info.lineBegin);
        }

        JCUnit.Measure x = info.insertion.getX();

        JCDebug.print("tab",
                      "Current insertion point is: " +
                      x.getAs(JCUnit.POINTS) + "\n");

        List tabs = txt.getTabs();

        for (Iterator iter = tabs.iterator(); iter.hasNext();) {
            JCTab tmpTab = (JCTab) iter.next();
            // The position is cloned because add changes the measure it is called on, and the
            // style's tab stops must keep their column-relative values.
            tabPosition = (JCUnit.Measure) tmpTab.getPosition().clone();
            JCDebug.print("tab",
                          "\ttrying tab at: " +
                          tabPosition.getAs(JCUnit.POINTS) + "\n");

            // tab stops are relative to the left of the column

            tabPosition.add(this.info.leftOfColumn);

            JCDebug.print("tab", "\teffective position: " +
                                tabPosition.getAs(JCUnit.POINTS) + "\n");
            if (tabPosition.greaterThan(x)) {
                JCDebug.print("tab", "selected tab at: " +
                                    tabPosition.getAs(JCUnit.POINTS) + "\n");
                tab = tmpTab;
                break;
            }
        }

        // If there is no usable tab stop before the end of the line we
        // insert a tab symbol and break the line.

        if (tab == null || tabPosition.greaterThan(this.info.lineEnd)) {

            JCDebug.print("tab", "past current line end: " +
                                  this.info.lineEnd.getAs(JCUnit.POINTS) + "\n");

            // With no usable stop, whether none lies right of the insertion or the first one found
            // is past lineEnd (a stop at 320 with lineEnd 300), a symbol with leader fill 1 and no
            // leader positions is added and the line is broken.
            SymbolRender rstyle = new SymbolRender(1, txt);
            rstyle.setLeaderFill(1);
            info.currentLine.add(rstyle);

            // the symbol sits on the baseline
            JCUnit.Measure theLowestPoint = info.insertion.getY();
            // The symbol sits on the baseline, at insertion y plus the text ascender.
            theLowestPoint.add(info.ascender);
            JCUnit.Point  tabLocation = (JCUnit.Point) info.insertion.clone();
            tabLocation.setY(theLowestPoint);
            rstyle.setLocation(tabLocation);

            this.doLineBreak(txt, false);
        }
        else {

            // The insertion jumps to the stop, so the next object flowed starts there unless the
            // tab's alignment shifts it back.
            this.info.insertion.setX(tabPosition);
            this.info.currentTab = tab;
            this.info.tabUsed    = true;

            // items after the tab symbol are aligned by the tab
            this.info.tabIndex   = this.info.currentLine.size()+1;

            // tabIndex points past the symbol added below: with 3 items before the tab, the symbol
            // is at index 3 and the first aligned item at 4.
            SymbolRender rstyle = new SymbolRender(1, txt);

            // the symbol sits on the baseline
            JCUnit.Measure theLowestPoint = info.insertion.getY();
            theLowestPoint.add(info.ascender);
            JCUnit.Point  tabLocation = (JCUnit.Point) info.insertion.clone();
            tabLocation.setY(theLowestPoint);
            rstyle.setLocation(tabLocation);

            // The leader spans from the old insertion x to the stop; flowPrint shortens it when
            // right, centre or decimal alignment pulls items back over it.
            rstyle.setLeaderStart(x);
            rstyle.setLeaderEnd(this.info.insertion.getX());
            rstyle.setLeaderFill(tab.getTabFill());
            rstyle.setAlignment(tab.getTabAlignment());
            info.currentLine.add(rstyle);

            // flowPrint uses tabSymbol to read and shorten the leader.
            info.tabSymbol = rstyle;
        }
    }

    public void updateLayoutStatus(JCFlow flow, JCPage page) {

        // lastLineBreakIndex tracks the latest newline or paragraph symbol so macroAdjustLine
        // knows where the macro's line starts; -1 means the first line.
        int lastLineBreakIndex = -1;

        // nothing to do once the layout is complete
        if (this.layoutStatus == 4) {
            return;
        }

        JCDebug.print("macro", "\t\tupdating frame \"" + name + "\" status\n");

        // first process each included JCFrame
        super.updateLayoutStatus(flow, page);

        int size = this.renderList.size();
        JCDebug.print("macro", "\t\t\tupdating render objects\n");
        for (int i=0; i < size; i++) {
            Render render = (Render) this.renderList.get(i);
            JCDebug.print("macro", "\t\t\tchecking render object...");
            if (render instanceof MacroRender) {

                MacroRender macro = (MacroRender) render;

                JCDebug.print("macro", " ...macro render...");

                // Macros already at status 4 are not evaluated again.
                if (macro.getStatus() == 4) {
                    // skip finished objects
                } else {
                    JCDebug.print("macro", " ...incomplete");

                    // The width is read before evaluation so the change can be measured
                    // afterwards.
                    JCUnit.Measure originalSize = macro.getSize().getWidth();

                    macro.evaluateMacro(flow, page);

                    JCUnit.Measure newSize = macro.getSize().getWidth();

                    // Only a change in width moves the neighbouring items; a macro whose value
                    // changes but keeps its width leaves the line alone.
                    if (newSize.equals(originalSize) == false) {
                        // readjust the line elements based on the change

                        newSize.subtract(originalSize);
                        // The difference in width, positive when the macro grew, is passed on as
                        // the change.
                        this.macroAdjustLine(macro, newSize, lastLineBreakIndex);
                    }

                }
            } else if (render instanceof SymbolRender) {
                SymbolRender symbol = (SymbolRender) render;
                JCDebug.print("macro", " ...symbol render...");
                // Newline and paragraph symbols (types 2 and 3) mark line ends; tab symbols are
                // handled inside macroAdjustLine.
                if (symbol.getType() == 3  ||
                    symbol.getType() == 2) {

                    // remember where the last line ended
                    lastLineBreakIndex = i;
                }
            }

            JCDebug.print("macro", "\n");
        }
    }
}
