/*
 * Keeps an editable text as a null-terminated char array with a parallel style array, a count of
 * line ends and a stack of undo entries. insertText and deleteText are the in-place edit
 * primitives: each shifts text and styles together, updates lineCount, reports added or removed
 * lines to the TabHost listeners and tells every CodeEditorBase in views to adjust. The record
 * methods store edits as TextSegment chains in undoStack, and undo and redo replay those chains
 * through the same two primitives. toCharIndex turns a line number into an offset by walking line
 * by line from the nearest known line start.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Vector;

/**
 * Every field is public and read or written by the views and listeners as well; text, styles and
 * textLength must stay in step, because an offset into one is used on the other.
 */
public class EditorText implements EditHandler {
    public int defaultRowHeight;
    /**
     * Lower bound for lineHeight in setFont; the static block at the end sets it to 16.
     */
    public static int minRowHeight;
    /**
     * Characters live in [0, textLength) and text[textLength] is '\0'; the loaders size the array
     * to a multiple of 256 and write four nulls after the end, so scans that stop on '\0' or look
     * one char ahead stay inside the array.
     */
    public char[] text;

    /** Per-character style values, one entry per char of {@link #text}.
        Filled by the {@link Highlighter}; null when no highlighter is set. */
    public short[] styles;
    /**
     * Number of line ends in the text, so the document has lineCount + 1 lines; a two-char
     * separator counts once. toCharIndex clamps line numbers to this value.
     */
    public int lineCount;
    public int textLength;
    public static final int STYLE_PLAIN  = 0;
    public static final int STYLE_BOLD   = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_BOLD_ITALIC = STYLE_BOLD | STYLE_ITALIC;
    /**
     * undoIndex is the slot of the newest entry, -1 when there is none; non-null slots above it
     * are entries that redo can replay. Each slot holds a TextSegment chain linked newest first
     * through next.
     */
    public int undoLimit;
    public int undoIndex;
    public TextSegment[] undoStack;
    public boolean autoScroll;
    public boolean modified;
    public boolean showLineEnds;
    public boolean highlightLine;
    public boolean enabled;
    public boolean readOnly;
    public boolean showLineNumbers;
    public boolean insertMode;
    public boolean showWhitespace;
    public int mode;
    public boolean autoIndent;
    public boolean locked;
    public boolean hasCaret;
    public int scrollOffset;
    /**
     * Set when pushUndoBoundary has to drop the oldest entry because every slot is in use; clear
     * resets it.
     */
    public boolean undoOverflow;
    /**
     * When set, one undo call reverts a run of adjacent edits going the same way, and one redo
     * call replays exactly the entries that undo call tagged.
     */
    public boolean mergeUndo;
    public int charWidth;
    public int lineHeight;
    public Font[] fonts;
    public int ascent;
    /**
     * lineEndChar is the last char of the line separator; lineEndPrefixChar is its first char when
     * the separator has two, otherwise '\0', which switches off the two-char checks in
     * isLineEndAt.
     */
    public char lineEndChar;
    public char lineEndPrefixChar;
    public int tabSize;
    public Vector views;
    public Highlighter highlighter;
    public LineRenderer fontUpdater;
    public Color textColor;
    public Color backgroundColor;
    public Color selectionBackground;
    public Color selectionColor;
    public Color lineNumberBackground;
    public int rightMargin;
    public Color lineNumberColor;
    public CodeEditorBase activeView;
    /**
     * Caret column and line captured by pushUndoBoundary; each segment recorded afterwards copies
     * them into startPos and endPos, and undo uses them to put the caret back.
     */
    public int savedCursorX;
    public int savedCursorY;
    public Vector listeners;
    /**
     * Reused by every getMarkers call; its ten slots hold up to nine markers plus the null that
     * ends the list.
     */
    public ColorSpan[] markerBuffer;
    public static String defaultFontName;
    public static Vector allEditors = new Vector();
    /**
     * While set, repaintRange returns at once; it is set around each whole-text highlight pass in
     * the loaders, setText, undo and redo.
     */
    public boolean inRefresh;
    /**
     * Stored by setPendingPosition and consumed by applyPendingPosition; pendingY of -1 means
     * nothing is pending.
     */
    public int pendingX;
    public int pendingY;

    public EditorText() {
        this.views = new Vector();
        this.listeners = new Vector();
        this.markerBuffer = new ColorSpan[10];
        this.fontUpdater = new LineRenderer(this);
        this.defaultRowHeight = 16;
        this.rightMargin = 80;
        this.pendingX = -1;
        this.pendingY = -1;
        this.tabSize = 4;
        this.fonts = new Font[4];
        // Allocates undoStack and sets undoIndex to -1 before any edit can be recorded.
        this.setUndoLimit(256);
        initDefaultFont();
        // Must follow the creation of views, fontUpdater and fonts, because setFont fills the
        // fonts array, hands it to fontUpdater and loops over views.
        this.setFont(defaultFontName, 12);
        this.lineNumberBackground = new Color(224, 224, 224);
        this.lineNumberColor = new Color(192, 192, 192);
        this.text = new char[256];
        this.textColor = Color.black;
        this.backgroundColor = Color.white;
        this.selectionBackground = Color.white;
        this.selectionColor = Color.black;
        // With a two-char separator such as "\r\n", '\r' becomes the prefix and '\n' the end char;
        // a one-char separator sets only lineEndChar. Without the property the end char is '\n'.
        final String property = System.getProperty("line.separator");
        if (property != null && property instanceof String) {
            final String s = property;
            if (s.length() > 1) {
                this.lineEndChar = s.charAt(1);
                this.lineEndPrefixChar = s.charAt(0);
            }
            else {
                this.lineEndChar = s.charAt(0);
            }
        }
        else {
            this.lineEndChar = '\n';
        }
    }

    /**
     * Editing needs enabled set and locked clear; readOnly is not consulted here, only by the undo
     * and redo methods.
     */
    public boolean isEditable() {
        return this.enabled && !this.locked;
    }

    /**
     * A listener already present is not added again, so each one hears each line change once.
     */
    public void addLineListener(final TabHost t) {
        if (!this.listeners.contains(t)) {
            this.listeners.addElement(t);
        }
    }

    public CodeEditorBase getView(final int index) {
        return (CodeEditorBase) this.views.elementAt(index);
    }

    public boolean hasSelection() {
        if (this.activeView != null) {
            return this.activeView.hasSelectionArea();
        }
        return false;
    }

    /**
     * Redo needs a slot above undoIndex that holds an entry; when undoIndex is the last slot there
     * is nothing above it.
     */
    public boolean canRedo() {
        if (this.readOnly) {
            return false;
        }
        if (this.undoIndex != this.undoLimit - 1 && this.undoStack[this.undoIndex + 1] != null) {
            return true;
        }
        return false;
    }

    public boolean canUndo() {
        if (this.readOnly) {
            return false;
        }
        if (this.undoIndex == -1) {
            return false;
        }
        return true;
    }

    /**
     * Offsets outside [0, textLength) read as '\0', the same value as the terminator.
     */
    public char charAt(final int n) {
        if (n >= 0 && n < this.textLength) {
            return this.text[n];
        }
        return '\0';
    }

    public void notifyTextEdited(final int n, final int n2) {
        if (n2 == 0) {
            return;
        }
        for (int size = this.listeners.size(), i = 0; i < size; ++i) {
            final TabHost tabHost = (TabHost) this.listeners.elementAt(i);
            if (n2 < 0) {
                tabHost.onTextRemoved(n, -n2);
            }
            else {
                tabHost.onTextInserted(n, n2);
            }
        }
    }

    /**
     * Called by the constructor before setFont, so an empty font name there falls back to
     * "Monospaced".
     */
    public static void initDefaultFont() {
        EditorText.defaultFontName = "Monospaced";
    }

    /**
     * undo, redo and redoWithCursor call this first, so no view keeps a selection over text that
     * is about to move.
     */
    public void updateViews() {
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).dropSelection();
        }
    }

    /**
     * Returns the active view's copySelection result, or false when there is no active view; an
     * exception resets every view, is printed and also yields false.
     */
    public boolean checkViewReady() {
        boolean copySelection = false;
        try {
            if (this.activeView != null) {
                copySelection = this.activeView.copySelection();
            }
        }
        catch (Exception ex) {
            this.resetAllViews();
            ex.printStackTrace();
        }
        return copySelection;
    }

    /**
     * Runs copyAndDelete on the active view; an exception resets every view and is printed instead
     * of propagating.
     */
    public void closeView() {
        try {
            if (this.activeView != null) {
                this.activeView.copyAndDelete();
            }
        }
        catch (Exception ex) {
            this.resetAllViews();
            ex.printStackTrace();
        }
    }

    public void removeLineListener(final TabHost o) {
        this.listeners.removeElement(o);
    }

    /**
     * Without a highlighter nothing happens; otherwise the live text and styles arrays are passed
     * with the range and flag.
     */
    public void highlightRange(final int n, final int n2, final boolean b) {
        if (this.highlighter == null) {
            return;
        }
        this.highlighter.markTokens(this, this.text, this.styles, n, n2, b);
    }

    /**
     * Three cases: pendingY of -1 does nothing; pendingX -1 with pendingY 0 repaints each view
     * whole and returns with the pending pair still set; any other pair repaints those lines in
     * each view and then clears pendingY.
     */
    public void applyPendingPosition() {
        if (this.pendingY == -1) {
            return;
        }
        if (this.pendingX == -1 && this.pendingY == 0) {
            for (int i = 0; i < this.views.size(); ++i) {
                this.getView(i).repaintView();
            }
            return;
        }
        for (int j = 0; j < this.views.size(); ++j) {
            this.getView(j).repaintLines(this.pendingX, this.pendingY);
        }
        this.pendingY = -1;
    }

    /**
     * Skipped while inRefresh is set, so line repaints during a whole-text highlight pass are
     * dropped; the callers repaint afterwards.
     */
    public void repaintRange(final int n, final int n2) {
        if (this.inRefresh) {
            return;
        }
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).paintLine(n, n2);
        }
    }

    /**
     * Returns the offset of the line end at or after n, or of the terminating '\0'; with a
     * two-char separator that is the prefix char. n must lie inside the array.
     */
    public int findNextLineBreak(int n) {
        while (!this.isLineEnd(n) && this.text[n] != '\0') {
            ++n;
        }
        return n;
    }

    /**
     * Grows text, and styles when present, to the next multiple of 256 above textLength + n + 8.
     * Callers pass textLength plus the count being added, so the check covers at least the new
     * length. Example: textLength 250 and n 260 give 518, so a 256-char array becomes (518 / 256 +
     * 1) * 256 = 768.
     */
    private void ensureCapacity(final int n) {
        if (this.textLength + n + 8 >= this.text.length) {
            final int n2 = ((this.textLength + n + 8) / 256 + 1) * 256;
            final char[] text = this.text;
            final short[] styles = this.styles;
            this.text = new char[n2];
            System.arraycopy(text, 0, this.text, 0, this.textLength);
            // Keeps the terminator in the new array, since only textLength chars were copied.
            this.text[this.textLength] = '\0';
            // Grow the style array in parallel; keep alignment with text[].
            if (this.styles != null) {
                this.styles = new short[n2];
                System.arraycopy(styles, 0, this.styles, 0, this.textLength);
                this.styles[this.textLength] = 0;
            }
        }
    }

    public CodeEditorBase getCurrentView() {
        return this.activeView;
    }

    /** The view the editor works through: the active one. */
    public CodeEditorBase getBaseEditor() {
        return getCurrentView();
    }

    /** True while typing overwrites (the Insert key). */
    public boolean isInsertMode() {
        return insertMode;
    }

    public short[] getStyles() {
        return this.styles;
    }

    /**
     * Returns the greatest line start at or below n, or 0. Example: in "ab\ncd" with n 4, offset 4
     * follows 'c' but offset 3 follows '\n', so 3 is returned.
     */
    public int findLineStartBefore(int n) {
        if (n < 1) {
            return 0;
        }
        do {
            if (this.isLineStart(n)) {
                return n;
            }
        } while (--n != 0);
        return 0;
    }

    public int getMode() {
        return this.mode;
    }

    public int getLineHeight() {
        return this.lineHeight;
    }

    public Dimension getCellSize() {
        return new Dimension(this.charWidth, this.lineHeight);
    }

    public int getCharWidth() {
        return this.charWidth;
    }

    /** Scrolls the current view so that the line shows in its middle, from the first column. */
    public void showViewAtLine(final int line) {
        final CodeEditorBase view = this.getCurrentView();
        if (view != null) {
            view.scrollTo(0, line, true, false);
        }
    }

    /** Scrolls the current view so that the line shows; the horizontal position is kept. */
    public void showViewAt(final int line) {
        final CodeEditorBase view = this.getCurrentView();
        if (view != null) {
            view.scrollTo(view.viewLeft, line, false, false);
        }
    }

    public CodeEditorBase getPrimaryView() {
        return this.activeView;
    }

    /**
     * Rebuilds the separator from the two stored chars; with no prefix it is just lineEndChar.
     */
    public String getLineSeparator() {
        if (this.lineEndPrefixChar != '\0') {
            return String.valueOf(this.lineEndPrefixChar) + this.lineEndChar;
        }
        return String.valueOf(this.lineEndChar);
    }

    /**
     * Bit layout shared with setFlags: 0x1 showLineEnds, 0x2 enabled, 0x4 highlightLine, 0x8
     * showLineNumbers, 0x20 showWhitespace, 0x40 autoIndent, 0x80 not locked, 0x100 mergeUndo.
     * Example: enabled, unlocked and line numbers shown give 0x2 | 0x8 | 0x80 = 0x8A.
     */
    public int getFlags() {
        int n = 0;
        if (this.showLineEnds) {
            n |= 0x1;
        }
        if (this.enabled) {
            n |= 0x2;
        }
        if (this.highlightLine) {
            n |= 0x4;
        }
        if (this.showLineNumbers) {
            n |= 0x8;
        }
        if (this.showWhitespace) {
            n |= 0x20;
        }
        if (this.autoIndent) {
            n |= 0x40;
        }
        // This bit is inverted: it is set when the text is not locked.
        if (!this.locked) {
            n |= 0x80;
        }
        if (this.mergeUndo) {
            n |= 0x100;
        }
        return n;
    }

    /**
     * Index 0 to 3 matches STYLE_PLAIN, STYLE_BOLD, STYLE_ITALIC and STYLE_BOLD_ITALIC, which
     * equal the Font style bits setFont uses for each slot.
     */
    public Font getFont(final int n) {
        return this.fonts[n];
    }

    /**
     * Asks each open Frame for the metrics until one returns them; with no frames it creates a
     * temporary Frame and disposes of it after the lookup.
     */
    public static FontMetrics getFontMetrics2(final Font font) {
        FontMetrics fontMetrics = null;
        final Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; ++i) {
            fontMetrics = frames[i].getFontMetrics(font);
            if (fontMetrics != null) {
                break;
            }
        }
        if (fontMetrics == null) {
            final Frame frame = new Frame();
            fontMetrics = frame.getFontMetrics(font);
            frame.dispose();
        }
        return fontMetrics;
    }

    public Highlighter getHighlighter() {
        return this.highlighter;
    }

    public String getLineText(final int n) {
        int i = this.toCharIndex(n);
        final StringBuffer sb = new StringBuffer();
        while (true) {
            final char c = this.text[i];
            if (c == '\0' || c == this.lineEndChar || c == this.lineEndPrefixChar) {
                break;
            }
            sb.append(c);
            ++i;
        }
        return sb.toString();
    }

    /**
     * Counts raw chars up to the line end, so a tab counts as one; columnOf and getColumnAt give
     * display widths instead.
     */
    public int getLineLength(final int n) {
        int toCharIndex = this.toCharIndex(n);
        int n2 = 0;
        while (!this.isLineEnd(toCharIndex) && this.text[toCharIndex] != '\0') {
            ++n2;
            ++toCharIndex;
        }
        return n2;
    }

    /**
     * Clamps n to [0, lineCount] and starts from whichever known line start is nearest: offset 0,
     * the start of the last line, or each view's viewTop or caretLine. Example: lineCount 100, n
     * 90 and one view with caretLine 88: the start is 90 away, the end 10, the caret 2, so the
     * walk begins at caretLineStart and steps forward two lines. Ties keep the earlier candidate,
     * since the tests use a strict less-than.
     */
    public int toCharIndex(int n) {
        if (n < 0) {
            n = 0;
        }
        if (n > this.lineCount) {
            n = this.lineCount;
        }
        if (n == 0) {
            return 0;
        }
        int n2 = 0;
        int findPrevLine = 0;
        int n3 = 0;
        int n4 = n;
        // Distance from the last line, whose start findLineStartBefore(textLength) finds; n2 set
        // to 1 means walk backwards.
        final int n5 = this.lineCount - n;
        if (n5 < n4) {
            n4 = n5;
            n2 = 1;
            findPrevLine = this.findLineStartBefore(this.textLength);
            n3 = this.lineCount;
        }
        // Start from the nearest known line position (document ends or a view's top/caret line).
        for (int i = 0; i < this.views.size(); ++i) {
            final CodeEditorBase codeEditorBase = (CodeEditorBase) this.views.get(i);
            final int n6 = n - codeEditorBase.viewTop;
            final int abs = (n6 < 0) ? (-n6) : n6;
            if (abs < n4) {
                n4 = abs;
                n2 = ((n >= codeEditorBase.viewTop) ? 0 : 1);
                findPrevLine = codeEditorBase.viewTopOffset;
                n3 = codeEditorBase.viewTop;
            }
            final int n7 = n - codeEditorBase.caretLine;
            final int abs2 = (n7 < 0) ? (-n7) : n7;
            if (abs2 < n4) {
                n4 = abs2;
                n2 = ((n >= codeEditorBase.caretLine) ? 0 : 1);
                findPrevLine = codeEditorBase.caretLineStart;
                n3 = codeEditorBase.caretLine;
            }
        }
        // Walks backwards with findPrevLine or forwards with findNextLine one line per step until
        // the line counter reaches n.
        if (n2 != 0) {
            while (n3 > n) {
                findPrevLine = this.findPrevLine(findPrevLine);
                --n3;
            }
            return findPrevLine;
        }
        while (n3 < n) {
            findPrevLine = this.findNextLine(findPrevLine);
            ++n3;
        }
        return findPrevLine;
    }

    public int getLineCount() {
        return this.lineCount;
    }

    /**
     * Returns the offset reached after n display columns from offset i, stopping early at a line
     * end or '\0'. A tab advances to the next multiple of tabSize, so the result can pass the
     * requested column. Example: tabSize 4 and "\tab": n 5 gives 2, while n 2 gives 1, already
     * past the tab.
     */
    public int advanceColumns(int i, final int n) {
        int j = 0;
        while (j < n) {
            final char c = this.text[i];
            if (c == '\0' || this.isLineEnd(i)) {
                return i;
            }
            if (c == '\t') {
                j += this.tabSize - j % this.tabSize;
            }
            else {
                ++j;
            }
            ++i;
        }
        return i;
    }

    public int getRightMargin() {
        return this.rightMargin;
    }

    /**
     * Asks each listener for its marker at line n, keeps the non-null ones in markerBuffer and
     * sorts them by ColorSpan's natural order when there are two or more. The shared buffer is
     * returned and the list ends at the first null; the next call overwrites it.
     */
    public ColorSpan[] getMarkers(final int n) {
        int n2 = 0;
        for (int n3 = this.listeners.size(), i = 0; i < n3; ++i) {
            final ColorSpan markerAt = ((TabHost) this.listeners.elementAt(i)).getMarkerAt(n);
            if (markerAt != null) {
                this.markerBuffer[n2] = markerAt;
                ++n2;
            }
        }
        this.markerBuffer[n2] = null;
        if (n2 > 1) {
            Arrays.sort(this.markerBuffer, 0, n2);
        }
        return this.markerBuffer;
    }

    public Vector getListeners() {
        return this.listeners;
    }

    public int getTabSize() {
        return this.tabSize;
    }

    public char[] getText() {
        return this.text;
    }

    public int getTextLength() {
        return this.textLength;
    }

    /**
     * Measures the display width from offset n to the end of its line, tabs counted from n.
     * Example: tabSize 4 and "ab\tc" from the 'a' give 1, 2, then the tab to 4, then 5.
     */
    public int getColumnAt(int n) {
        int n2 = 0;
        while (true) {
            final char c = this.text[n];
            if (this.isLineEnd(n) || c == '\0') {
                break;
            }
            if (c == '\t') {
                n2 += this.tabSize - n2 % this.tabSize;
            }
            else {
                ++n2;
            }
            ++n;
        }
        return n2;
    }

    /**
     * Display column of offset n on the line starting at lineStart; a lineStart that is not a line
     * start throws. Example: tabSize 4 and line "a\tb": the 'b' at lineStart + 2 is column 4.
     */
    public int columnOf(final int lineStart, final int n) {
        if (!this.isLineStart(lineStart)) {
            throw new RuntimeException("CodeEditor.getX4Pos()");
        }
        int n2 = 0;
        for (int i = lineStart; i != n; ++i) {
            final char c = this.text[i];
            if (c == '\0' || this.isLineEnd(i)) {
                break;
            }
            if (c == '\t') {
                n2 += this.tabSize - n2 % this.tabSize;
            }
            else {
                ++n2;
            }
        }
        return n2;
    }

    /**
     * Linear scan over the whole prefix; the edit and record methods use it to check that the line
     * number they get matches the offset.
     */
    public int countLineBreaksBefore(final int n) {
        int n2 = 0;
        for (int i = 0; i < n; ++i) {
            if (this.isLineEnd(i)) {
                ++n2;
            }
        }
        return n2;
    }

    /**
     * n is the line number of offset n2, array holds the chars and n3 is how many of them to
     * insert. A line number that does not match the offset is reported on standard output with a
     * stack trace, and the insert goes ahead.
     */
    public void insertText(final int n, final int n2, final char[] array, final int n3) {
        if (n != this.countLineBreaksBefore(n2)) {
            System.out.println("CodeEditor.insMem():XXXXXXXXXXXXXXXXX");
            new Throwable().printStackTrace();
        }
        // Makes room for n3 more chars plus the terminator before anything is shifted.
        this.ensureCapacity(this.textLength + n3);
        int n4 = 0;
        int n5 = 0;
        // Line ends inside the inserted chars raise lineCount; n4 keeps the count for the
        // listeners and views.
        for (int i = 0; i < n3; ++i) {
            if (this.isLineEndAt(array, i)) {
                ++this.lineCount;
                ++n4;
            }
        }
        // n5 becomes 1 when a non-blank char precedes n2 on its line, so the new lines are
        // reported as starting after the current line rather than at it.
        int j = n2 - 1;
        while (j >= 0) {
            if (this.isLineEnd(j)) {
                break;
            }
            if (this.text[j] > ' ') {
                n5 = 1;
                break;
            }
            --j;
        }
        try {
            // The tail moves right before the new chars are copied in; copying first would be
            // overwritten by the shift. Styles move by the same amount so they stay aligned with
            // the text.
            System.arraycopy(this.text, n2, this.text, n2 + n3, this.textLength - n2);
            // Shift styles in lock-step with the text.
            if (this.styles != null) {
                System.arraycopy(this.styles, n2, this.styles, n2 + n3, this.textLength - n2);
            }
        }
        catch (Exception ex) {
            System.out.println("CodeEditor.insMem()1 : " + this.text.length + " " + n2 + " " + n3 + " " + (n2 + n3) + " " + this.textLength + " EX=" + ex);
        }
        try {
            System.arraycopy(array, 0, this.text, n2, n3);
        }
        catch (Exception ex2) {
            System.out.println("CodeEditor.insMem()1 : " + this.text.length + " " + n2 + " " + n3 + " " + (n2 + n3) + " " + this.textLength + " EX=" + ex2);
        }
        // Inserted chars start as STYLE_PLAIN until the next highlight pass restyles them.
        if (this.styles != null) {
            for (int k = 0; k < n3; ++k) {
                this.styles[n2 + k] = EditorText.STYLE_PLAIN;
            }
        }
        this.textLength += n3;
        this.text[this.textLength] = '\0';
        if (this.styles != null) this.styles[this.textLength] = EditorText.STYLE_PLAIN;
        if (n4 != 0) {
            this.notifyTextEdited(n + n5, n4);
        }
        // Views adjust after textLength, lineCount and the terminator are updated, so they see the
        // final state.
        for (int l = 0; l < this.views.size(); ++l) {
            this.getView(l).adjustOnEdit(n, n2, n3, n4);
        }
    }

    public boolean isLineStart(final int n) {
        return this.isLineStartAt(this.text, n);
    }

    /**
     * Offset 0 and any offset right after lineEndChar start a line; with "\r\n" the line starts
     * after the '\n', not after the '\r'.
     */
    public boolean isLineStartAt(final char[] array, final int n) {
        if (n == 0) {
            return true;
        }
        if (array[n - 1] == this.lineEndChar) {
            return true;
        }
        return false;
    }

    public boolean isModified() {
        return this.modified;
    }

    /** True when the text belongs to a source editor (EditorDocument) that has a file open. */
    public boolean hasOpenFile() {
        return this instanceof EditorDocument && ((EditorDocument) this).context != null
                && ((EditorDocument) this).context.file != null;
    }

    public boolean isLineEnd(final int n) {
        return this.isLineEndAt(this.text, n);
    }

    /**
     * With a two-char separator the line end is the prefix char followed by lineEndChar, and the
     * lineEndChar of that pair is not a line end, so the pair counts once. A lineEndChar without
     * the prefix before it still counts. Example with "\r\n": in "a\r\nb", index 1 is a line end
     * and index 2 is not.
     */
    public boolean isLineEndAt(final char[] text, final int index) {
        // Offsets past the array are never line ends, which lets lookahead run off the end without
        // an exception.
        if (index >= text.length) {
            return false;
        }
        if (this.lineEndPrefixChar != '\0') {
            if (text[index] == this.lineEndPrefixChar && index + 1 < text.length && text[index + 1] == this.lineEndChar) {
                return true;
            }
            if (index > 0 && text[index - 1] == this.lineEndPrefixChar) {
                return false;
            }
        }
        if (text[index] == this.lineEndChar) {
            return true;
        }
        return false;
    }

    /**
     * The 0xB mask keeps the Shift (1), Ctrl (2) and Alt (8) bits and drops Meta (4), so each test
     * below needs those three keys exactly as listed. This one matches Ctrl+Insert or Ctrl+C.
     */
    public boolean isCopyKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        final int n = modifiers & 0xB;
        if (n == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_INSERT) {
            return true;
        }
        if (n == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_C) {
            return true;
        }
        return false;
    }

    /**
     * Matches Shift+Delete or Ctrl+X.
     */
    public boolean isCutKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        final int n = modifiers & 0xB;
        if (n == KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_DELETE) {
            return true;
        }
        if (n == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_X) {
            return true;
        }
        return false;
    }

    /**
     * Needs Shift with Backspace; plain Backspace does not match.
     */
    public boolean isBackspaceKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_BACK_SPACE) {
            return true;
        }
        return false;
    }

    /**
     * Alt plus End.
     */
    public boolean isEndKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == KeyEvent.ALT_MASK && keyCode == KeyEvent.VK_END) {
            return true;
        }
        return false;
    }

    public boolean isCtrlBackspace(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_BACK_SPACE) {
            return true;
        }
        return false;
    }

    /**
     * 0x9 is Shift plus Alt with Ctrl clear, so this matches Shift+Alt+Backspace.
     */
    public boolean isCtrlShiftBackspace(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == 0x9 && keyCode == KeyEvent.VK_BACK_SPACE) {
            return true;
        }
        return false;
    }

    public boolean isCtrlDelete(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_DELETE) {
            return true;
        }
        return false;
    }

    /**
     * Matches Delete with Shift, Ctrl and Alt all up.
     */
    public boolean isDeleteKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == 0x0 && keyCode == KeyEvent.VK_DELETE) {
            return true;
        }
        return false;
    }

    /**
     * Matches Ctrl+]; isOutdentKey below uses Ctrl+[.
     */
    public boolean isIndentKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_CLOSE_BRACKET) {
            return true;
        }
        return false;
    }

    public boolean isOutdentKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_OPEN_BRACKET) {
            return true;
        }
        return false;
    }

    public boolean isInsertKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == 0x0 && keyCode == KeyEvent.VK_INSERT) {
            return true;
        }
        return false;
    }

    public boolean isReservedKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        keyEvent.getKeyCode();
        final int n = modifiers & 0xB;
        return false;
    }

    /**
     * Matches Shift+Insert or Ctrl+V.
     */
    public boolean isPasteKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        final int n = modifiers & 0xB;
        if (n == KeyEvent.SHIFT_MASK && keyCode == KeyEvent.VK_INSERT) {
            return true;
        }
        if (n == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_V) {
            return true;
        }
        return false;
    }

    public boolean isOpenKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_O) {
            return true;
        }
        return false;
    }

    public boolean isReservedKeyAlt(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        keyEvent.getKeyCode();
        final int n = modifiers & 0xB;
        return false;
    }

    /**
     * 0xA is Ctrl plus Alt with Shift clear.
     */
    public boolean isAltCtrlBackspace(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        if ((modifiers & 0xB) == 0xA && keyCode == KeyEvent.VK_BACK_SPACE) {
            return true;
        }
        return false;
    }

    /**
     * Matches Alt+Backspace or Ctrl+Z.
     */
    public boolean isUndoKey(final KeyEvent keyEvent) {
        final int modifiers = keyEvent.getModifiers();
        final int keyCode = keyEvent.getKeyCode();
        final int n = modifiers & 0xB;
        if (n == KeyEvent.ALT_MASK && keyCode == KeyEvent.VK_BACK_SPACE) {
            return true;
        }
        if (n == KeyEvent.CTRL_MASK && keyCode == KeyEvent.VK_Z) {
            return true;
        }
        return false;
    }

    public boolean isModeOne(final int n) {
        if (n == 1) {
            return true;
        }
        return false;
    }

    /**
     * True when only spaces and tabs lie between n and the end of the line or text.
     */
    public boolean isBlankFrom(int n) {
        while (this.text[n] == ' ' || this.text[n] == '\t') {
            ++n;
        }
        if (this.text[n] == '\0' || this.isLineEnd(n)) {
            return true;
        }
        return false;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * Replays the entry above undoIndex, and with mergeUndo also the following entries that carry
     * the same data tag, which undo put on every segment it reverted in one call. So one redo
     * repeats exactly what one merged undo took back.
     */
    public void redo() {
        if (this.readOnly) {
            return;
        }
        if (this.undoIndex == this.undoLimit - 1 || this.undoStack[this.undoIndex + 1] == null) {
            return;
        }
        // Selections are dropped before the text changes under them.
        this.updateViews();
        ++this.undoIndex;
        final Vector vector = new Vector();
        int n = Integer.MAX_VALUE;
        int n2 = Integer.MAX_VALUE;
        boolean b = true;
        Object data = null;
        do {
            TextSegment next = this.undoStack[this.undoIndex];
            // The first entry supplies the tag; a later entry with a different tag is left for the
            // next redo by stepping undoIndex back.
            if (b && this.mergeUndo) {
                data = next.data;
            }
            else if (!b && this.mergeUndo && data != null && next.data != data) {
                --this.undoIndex;
                break;
            }
            b = false;
            vector.removeAllElements();
            // Chains are stored newest first, so they are reversed to replay the edits in the
            // order they were made.
            while (next != null) {
                vector.insertElementAt(next, 0);
                next = next.next;
            }
            for (int i = 0; i < vector.size(); ++i) {
                final TextSegment textSegment = (TextSegment) vector.elementAt(i);
                n = textSegment.lineNo;
                n2 = textSegment.colNo;
                // Segment codes: 0 deleted one char (marker), 1 inserted one char (marker), 2
                // deleted chars, 3 inserted chars. Redo repeats the edit, so 0 and 2 delete again
                // while 1 and 3 insert again; count is the line number and length the offset.
                switch (textSegment.index) {
                    case 0: {
                        this.deleteText(textSegment.count, textSegment.length, 1);
                        continue;
                    }
                    case 1: {
                        final char[] array = new char[1];
                        array[0] = textSegment.marker;
                        this.insertText(textSegment.count, textSegment.length, array, 1);
                        continue;
                    }
                    case 2: {
                        this.deleteText(textSegment.count, textSegment.length, textSegment.chars.length);
                        continue;
                    }
                    case 3: {
                        this.insertText(textSegment.count, textSegment.length, textSegment.chars, textSegment.chars.length);
                        continue;
                    }
                }
            }
            // Without merging, or when the entry has no tag, one entry is replayed; the loop
            // condition checks the next slot and advances undoIndex to it.
            if (!this.mergeUndo || data == null || this.undoIndex == this.undoLimit - 1) {
                break;
            }
        } while (this.undoStack[this.undoIndex + 1] != null && ++this.undoIndex != -1);
        // Restyles the whole text once with line repaints suppressed, then refreshes scroll bars
        // and layout.
        this.inRefresh = true;
        this.highlightRange(0, 0, true);
        this.inRefresh = false;
        for (int j = 0; j < this.views.size(); ++j) {
            this.getView(j).updateScrollBars();
        }
        final CodeEditorBase primaryView = this.getPrimaryView();
        if (primaryView != null) {
            if (n != Integer.MAX_VALUE && n2 != Integer.MAX_VALUE) {
                // lineNo and colNo hold the caret column and line captured when the newest
                // replayed segment was recorded, and are passed to clickCaretAt in that order.
                primaryView.clickCaretAt(n, n2);
            }
            primaryView.scrollCaretIntoViewWrap();
        }
        this.relayoutViews();
        this.setModified(true);
    }

    /**
     * Reverts the entry at undoIndex by applying each segment's opposite edit, newest segment
     * first. With mergeUndo the loop goes on to older entries while they continue the same run,
     * and the first entry that breaks the run stays current for the next call.
     */
    public void undo() {
        if (this.readOnly) {
            return;
        }
        if (this.undoIndex == -1) {
            return;
        }
        this.updateViews();
        // A null slot is the empty entry that pushUndoBoundary opened, so undo starts from the one
        // below it.
        if (this.undoStack[this.undoIndex] == null) {
            --this.undoIndex;
            if (this.undoIndex == -1) {
                return;
            }
        }
        // These locals share names with fields but are independent: lineCount holds the run
        // direction (1 inserts, -1 deletes, 0 not yet known), tabSize the previous entry's offset,
        // and length and scrollOffset the caret to restore.
        boolean b = false;
        int lineCount = 0;
        int tabSize = -1;
        int length = Integer.MAX_VALUE;
        int scrollOffset = Integer.MAX_VALUE;
        Object data = null;
        // A fresh object tags every segment this call reverts, so a later redo can replay the same
        // group.
        if (this.mergeUndo) {
            data = new Object();
        }
        // With merging on, keep undoing entries that continue the same run of edits.
    undoLoop:
        do {
            TextSegment next = this.undoStack[this.undoIndex];
            final int count = next.count;
            final TextSegment textSegment = next;
            while (next != null) {
                switch (next.index) {
                    case 1: {
                        // Merge checks run on the head segment of each entry only; an insertion
                        // after deletions, or a gap in offsets, ends the run before this entry is
                        // touched.
                        if (this.mergeUndo && textSegment == next) {
                            if (lineCount < 0) {
                                b = true;
                                break undoLoop;
                            }
                            lineCount = 1;
                            if (tabSize == -1) {
                                tabSize = next.length;
                            }
                            else {
                                // Typed chars merge when each older one sits one offset to the
                                // left. Example: 'a' at 10 and 'b' at 11 in separate entries: the
                                // newest holds 11, and 10 equals 11 - 1, so both go in one call.
                                if (next.length != tabSize - 1) {
                                    b = true;
                                    break undoLoop;
                                }
                                tabSize = next.length;
                            }
                        }
                        this.deleteText(next.count, next.length, 1);
                        break;
                    }
                    case 3: {
                        if (this.mergeUndo && textSegment == next) {
                            if (lineCount < 0) {
                                b = true;
                                break undoLoop;
                            }
                            lineCount = 1;
                            if (tabSize == -1) {
                                tabSize = next.length;
                            }
                            else {
                                // An older multi-char insertion merges when it ends where the
                                // newer one began. Example: the newer entry at 20 and an older
                                // "xyz" at 17, since 17 equals 20 - 3.
                                if (next.length != tabSize - next.chars.length) {
                                    b = true;
                                    break undoLoop;
                                }
                                tabSize = next.length;
                            }
                        }
                        this.deleteText(next.count, next.length, next.chars.length);
                        break;
                    }
                    case 0: {
                        if (this.mergeUndo && textSegment == next) {
                            if (lineCount > 0) {
                                b = true;
                                break undoLoop;
                            }
                            lineCount = -1;
                            if (tabSize == -1) {
                                tabSize = next.length;
                            }
                            else {
                                // Deletions merge at the same offset, as repeated Delete does, or
                                // one offset to the right, as Backspace does. Example: Backspace
                                // from 8 records 7 then 6; the newest holds 6 and 7 - 1 equals 6.
                                if (next.length != tabSize && next.length - 1 != tabSize) {
                                    b = true;
                                    break undoLoop;
                                }
                                tabSize = next.length;
                            }
                        }
                        final char[] array = new char[1];
                        array[0] = next.marker;
                        this.insertText(next.count, next.length, array, 1);
                        break;
                    }
                    case 2: {
                        if (this.mergeUndo && textSegment == next) {
                            if (lineCount > 0) {
                                b = true;
                                break undoLoop;
                            }
                            lineCount = -1;
                            if (tabSize == -1) {
                                tabSize = next.length;
                            }
                            else {
                                // Same rule for a multi-char deletion: its offset equals the newer
                                // one's, or lies exactly its length to the right.
                                if (next.length != tabSize && next.length - next.chars.length != tabSize) {
                                    b = true;
                                    break undoLoop;
                                }
                                tabSize = next.length;
                            }
                        }
                        this.insertText(next.count, next.length, next.chars, next.chars.length);
                        break;
                    }
                }
                // Tagging happens after the segment is reverted, so a run broken by break undoLoop
                // leaves the unreverted entry untagged.
                next.data = data;
                // The tail of a chain is its first recorded segment; after the loop these hold the
                // caret saved by pushUndoBoundary for the oldest entry reverted.
                if (next.next == null) {
                    length = next.startPos;
                    scrollOffset = next.endPos;
                }
                next = next.next;
            }
            // Reached only for entries that were reverted; break undoLoop skips it, leaving
            // undoIndex on the entry that did not fit the run.
            --this.undoIndex;
        } while (this.mergeUndo && this.undoIndex >= 0);
        this.inRefresh = true;
        this.highlightRange(0, 0, true);
        this.inRefresh = false;
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).updateScrollBars();
        }
        final CodeEditorBase primaryView = this.getPrimaryView();
        if (primaryView != null && length != Integer.MAX_VALUE) {
            // setScrollPos receives the saved caret line first and the saved caret column second.
            primaryView.ensurePaintGraphics((Graphics)null);
            primaryView.setScrollPos(scrollOffset, length);
            primaryView.scrollCaretIntoViewWrap();
        }
        this.relayoutViews();
        this.setModified(true);
    }

    /**
     * Writes c into n2 slots starting at array[n]; a count below 1 writes nothing.
     */
    public static void fillChars(final char[] array, final int n, final char c, final int n2) {
        if (n2 < 1) {
            return;
        }
        for (int i = 0; i < n2; ++i) {
            array[i + n] = c;
        }
    }

    /**
     * Builds plain, bold, italic and bold-italic fonts of one face and size and derives the cell
     * size from them; an empty or null name falls back to defaultFontName.
     */
    public void setFont(String defaultFontName, final int n) {
        if (defaultFontName == null || defaultFontName.length() == 0) {
            defaultFontName = EditorText.defaultFontName;
        }
        // Same face and size as the current plain font: nothing to rebuild or repaint.
        if (this.fonts[0] != null && this.fonts[0].getName().equals(defaultFontName) && this.fonts[0].getSize() == n) {
            return;
        }
        this.fonts[0] = new Font(defaultFontName, Font.PLAIN, n);
        this.fonts[1] = new Font(defaultFontName, Font.BOLD, n);
        this.fonts[2] = new Font(defaultFontName, Font.ITALIC, n);
        this.fonts[3] = new Font(defaultFontName, Font.BOLD | Font.ITALIC, n);
        // Cell metrics come from the bold font; lineHeight is raised to minRowHeight if it is
        // smaller.
        final FontMetrics fontMetrics2 = getFontMetrics2(this.fonts[1]);
        this.lineHeight = fontMetrics2.getHeight();
        if (this.lineHeight < EditorText.minRowHeight) {
            this.lineHeight = EditorText.minRowHeight;
        }
        // Width is that of '9' unless 'W' is wider, in which case it becomes the 'W' width minus
        // one. Example: '9' at 7 and 'W' at 11 give 10; both at 7 give 7.
        this.charWidth = fontMetrics2.charWidth('9');
        this.ascent = fontMetrics2.getAscent();
        final int charWidth = fontMetrics2.charWidth('W');
        if (this.charWidth < charWidth) {
            this.charWidth = charWidth - 1;
        }
        this.fontUpdater.setFonts(this.fonts);
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).repaintView();
        }
    }

    /**
     * From a line start, returns the start of the next line, or -1 when i is negative, not a line
     * start, or on the last line, where '\0' comes before any line end.
     */
    public int findNextLine(int i) {
        if (i < 0) {
            return -1;
        }
        if (!this.isLineStart(i)) {
            return -1;
        }
        while (true) {
            final char c = this.text[i];
            if (this.isLineEnd(i)) {
                break;
            }
            if (c == '\0') {
                return -1;
            }
            ++i;
        }
        // At the prefix char of a two-char separator the next line starts two chars on, otherwise
        // one. Example with "\r\n": "ab\r\ncd" from 0 gives 4, while "ab\ncd" gives 3.
        if (this.text[i] != this.lineEndChar) {
            return i + 2;
        }
        return i + 1;
    }

    /**
     * Calls disposeEditor on each view.
     */
    public void refreshAllViews() {
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).disposeEditor();
        }
    }

    /**
     * The guarded calls in this class use this as their recovery when an exception escapes.
     */
    public void resetAllViews() {
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).resetAll();
        }
    }

    /**
     * Runs pasteFromSystemClipboard on the active view, with the same reset-and-print recovery as
     * closeView.
     */
    public void flushView() {
        try {
            if (this.activeView != null) {
                this.activeView.pasteFromSystemClipboard();
            }
        }
        catch (Exception ex) {
            this.resetAllViews();
            ex.printStackTrace();
        }
    }

    /**
     * Returns the start of the line before the one starting at n, or -1 for a negative n; a
     * non-line-start or offset 0 throws. Example: in "ab\ncd\nef", n 6 steps back to 5 and 4,
     * which do not follow '\n', then 3, which does.
     */
    public int findPrevLine(int n) {
        if (n < 0) {
            return -1;
        }
        if (!this.isLineStart(n)) {
            throw new RuntimeException("CodeEditor.prevLinePos():1");
        }
        --n;
        if (n < 0) {
            throw new RuntimeException("CodeEditor.prevLinePos():1");
        }
        while (n != 0) {
            if (this.isLineStart(n)) {
                return n;
            }
            --n;
        }
        return 0;
    }

    /**
     * Clears everything, reads the stream and decodes it into text; false only when reading
     * throws, leaving an empty buffer. Reading stops once available() reports fewer than one byte
     * or read returns a negative count.
     */
    public boolean loadFromStream(final InputStream inputStream) {
        this.clear();
        byte[] buf = null;
        int n = 0;
        int available;
        while (true) {
            available = 0;
            try {
                available = inputStream.available();
                if (available >= 1) {
                    if (buf == null) {
                        // Buffers grow to multiples of 256 with the old bytes copied over.
                        // Example: 1000 bytes available first gives 1024; 500 more gives ((1024 +
                        // 500 + 8) / 256 + 1) * 256 = 1536.
                        buf = new byte[((available + 8) / 256 + 1) * 256];
                    }
                    else {
                        final byte[] array = new byte[((buf.length + available + 8) / 256 + 1) * 256];
                        System.arraycopy(buf, 0, array, 0, buf.length);
                        buf = array;
                    }
                    // Appends at n, the count of bytes read so far.
                    final int read = inputStream.read(buf, n, available);
                    if (read < 0) {
                        break;
                    }
                    n += read;
                    continue;
                }
            }
            catch (IOException ex) {
                this.textLength = 0;
                this.text = new char[256];
                if (this.highlighter != null) this.styles = new short[256];
                return false;
            }
            break;
        }
        if (buf == null) {
            this.textLength = 0;
            this.text = new char[256];
            if (this.highlighter != null) this.styles = new short[256];
            return true;
        }
        // Decodes with the platform default charset.
        final String s = new String(buf, 0, n);
        buf = null;
        this.text = new char[((s.length() + 8) / 256 + 1) * 256];
        s.getChars(0, s.length(), this.text, 0);
        final int length = s.length();
        // Stops at the first '\0' as well as at the end, so anything after an embedded null is
        // dropped; line ends are counted on the way.
        for (this.textLength = 0; this.textLength < length && this.text[this.textLength] != '\0'; ++this.textLength) {
            if (this.isLineEnd(this.textLength)) {
                ++this.lineCount;
            }
        }
        // A new short array is all zeros, which is STYLE_PLAIN, until the highlight pass below
        // fills it.
        if (this.highlighter != null) this.styles = new short[this.text.length];
        // The array size ((L + 8) / 256 + 1) * 256 is always more than L + 8, so these four nulls
        // at L to L + 3 fit.
        this.text[this.textLength] = '\0';
        this.text[this.textLength + 1] = '\0';
        this.text[this.textLength + 2] = '\0';
        this.text[this.textLength + 3] = '\0';
        // Highlights the whole text with line repaints suppressed.
        this.inRefresh = true;
        this.highlightRange(0, 0, true);
        this.inRefresh = false;
        return true;
    }

    /**
     * Same result as loadFromStream, but reads chars in 1024-char chunks, so no byte decoding is
     * involved.
     */
    public boolean loadFromReader(final Reader reader) {
        this.clear();
        final StringBuffer sb = new StringBuffer();
        final char[] cbuf = new char[1024];
        try {
            int read;
            while (true) {
                read = reader.read(cbuf);
                if (read == -1) {
                    break;
                }
                // A read of zero chars is retried; only -1 ends the loop.
                if (read <= 0) {
                    continue;
                }
                sb.append(cbuf, 0, read);
            }
        }
        catch (IOException ex) {
            this.textLength = 0;
            this.text = new char[256];
            if (this.highlighter != null) this.styles = new short[256];
            return false;
        }
        this.text = new char[((sb.length() + 8) / 256 + 1) * 256];
        final int length = sb.length();
        if (sb.length() > 0) {
            sb.getChars(0, sb.length(), this.text, 0);
        }
        this.textLength = 0;
        while (this.textLength < length && this.text[this.textLength] != '\0') {
            if (this.isLineEnd(this.textLength)) {
                ++this.lineCount;
            }
            ++this.textLength;
        }
        if (this.highlighter != null) this.styles = new short[this.text.length];
        this.text[this.textLength] = '\0';
        this.text[this.textLength + 1] = '\0';
        this.text[this.textLength + 2] = '\0';
        this.text[this.textLength + 3] = '\0';
        this.inRefresh = true;
        this.highlightRange(0, 0, true);
        this.inRefresh = false;
        return true;
    }

    /**
     * Calls repaint on each view; relayoutViews below calls repaintView instead.
     */
    public void repaintViews() {
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).repaint();
        }
    }

    public void relayoutViews() {
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).repaintView();
        }
    }

    /**
     * Passes the string to the active view's replaceSelection; does nothing without an active
     * view.
     */
    public void setViewStatus(final String s) {
        if (this.activeView != null) {
            this.activeView.replaceSelection(s);
        }
    }

    /**
     * Calls restoreMarkedScroll on each view, the counterpart of the markScroll calls in
     * scrollViewsToCaret.
     */
    public void markViewsDirty() {
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).restoreMarkedScroll();
        }
    }

    public void scrollViewsToCaret() {
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).markScroll();
        }
    }

    /**
     * Calls selectAll on the active view.
     */
    public void clearViewSelection() {
        if (this.activeView != null) {
            this.activeView.selectAll();
        }
    }

    /**
     * Takes effect on the next applyPendingPosition call.
     */
    public void setPendingPosition(final int pendingX, final int pendingY) {
        this.pendingX = pendingX;
        this.pendingY = pendingY;
    }

    /**
     * Values are clamped to 0 or 1. The active view gets ensurePaintGraphics before the mode
     * changes, and only when it shows this document.
     */
    public void setMode(int mode) {
        if (mode < 0) {
            mode = 0;
        }
        if (mode > 1) {
            mode = 1;
        }
        if (this.activeView != null && this.activeView.document == this) {
            this.activeView.ensurePaintGraphics((Graphics)null);
        }
        this.mode = mode;
    }

    public void setModified(final boolean modified) {
        this.modified = modified;
    }

    /**
     * Inverse of getFlags, with the same bit layout; every listed flag is assigned, and a clear
     * 0x80 bit locks the text.
     */
    public void setFlags(final int n) {
        if ((n & 0x1) != 0x0) {
            this.showLineEnds = true;
        }
        else {
            this.showLineEnds = false;
        }
        if ((n & 0x2) != 0x0) {
            this.enabled = true;
        }
        else {
            this.enabled = false;
        }
        if ((n & 0x4) != 0x0) {
            this.highlightLine = true;
        }
        else {
            this.highlightLine = false;
        }
        if ((n & 0x8) != 0x0) {
            this.showLineNumbers = true;
        }
        else {
            this.showLineNumbers = false;
        }
        if ((n & 0x20) != 0x0) {
            this.showWhitespace = true;
        }
        else {
            this.showWhitespace = false;
        }
        if ((n & 0x40) != 0x0) {
            this.autoIndent = true;
        }
        else {
            this.autoIndent = false;
        }
        if ((n & 0x80) != 0x0) {
            this.locked = false;
        }
        else {
            this.locked = true;
        }
        if ((n & 0x100) != 0x0) {
            this.mergeUndo = true;
        }
        else {
            this.mergeUndo = false;
        }
    }

    /**
     * Replaces the style array with a zeroed one sized to text, or drops it when the highlighter
     * is removed, then restyles the whole text and repaints each view. Passing the current
     * highlighter changes nothing.
     */
    public void setHighlighter(final Highlighter highlighter) {
        if (highlighter == this.highlighter) {
            return;
        }
        this.highlighter = highlighter;
        this.styles = null;
        if (this.highlighter != null) {
            this.styles = new short[this.text.length];
        }
        this.highlightRange(0, 0, true);
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).repaintView();
        }
    }

    public void setColors(final Color textColor, final Color backgroundColor, final Color selectionBackground, final Color selectionColor, final int n, final int n2) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.selectionBackground = selectionBackground;
        this.selectionColor = selectionColor;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRightMargin(final int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void notifyViewAt(final int n, final int n2, final int n3) {
        if (this.activeView != null) {
            this.activeView.setSelectionBlock(n, n2, n3);
        }
    }

    /**
     * Clamps tabSize to 1..32, with values below 1 becoming 8; an unchanged value does nothing.
     * Each view's caretCol is then recomputed from its offset, because the same offset lies at a
     * different column under the new width.
     */
    public void setTabSize(int tabSize) {
        if (tabSize < 1) {
            tabSize = 8;
        }
        if (tabSize > 32) {
            tabSize = 32;
        }
        if (tabSize == this.tabSize) {
            return;
        }
        // Caret offsets and line starts are captured before tabSize changes; they do not move,
        // only the columns derived from them.
        final int[] array = new int[this.views.size()];
        final int[] array2 = new int[this.views.size()];
        if (this.activeView != null && this.activeView.document == this) {
            this.activeView.ensurePaintGraphics((Graphics)null);
        }
        for (int i = 0; i < this.views.size(); ++i) {
            array[i] = this.getView(i).caretOffset;
            array2[i] = this.getView(i).caretLineStart;
        }
        this.tabSize = tabSize;
        for (int j = 0; j < this.views.size(); ++j) {
            // Example: the caret after "\tx" is column 5 with tab size 4 and column 9 with tab
            // size 8.
            this.getView(j).caretCol = this.columnOf(array2[j], array[j]);
            this.getView(j).repaint();
        }
    }

    /**
     * Clears everything, then copies array up to its first '\0' or its end, counting line ends;
     * sizing, trailing nulls and highlighting match loadFromStream.
     */
    public void setText(final char[] array) {
        this.clear();
        this.textLength = 0;
        while (this.textLength < array.length && array[this.textLength] != '\0') {
            if (this.isLineEndAt(array, this.textLength)) {
                ++this.lineCount;
            }
            ++this.textLength;
        }
        this.text = new char[((this.textLength + 8) / 256 + 1) * 256];
        if (this.textLength > 0) {
            System.arraycopy(array, 0, this.text, 0, this.textLength);
        }
        if (this.highlighter != null) this.styles = new short[this.text.length];
        this.text[this.textLength] = '\0';
        this.text[this.textLength + 1] = '\0';
        this.text[this.textLength + 2] = '\0';
        this.text[this.textLength + 3] = '\0';
        this.inRefresh = true;
        this.highlightRange(0, 0, true);
        this.inRefresh = false;
    }

    /**
     * Load new text into this document without clearing the undo history
     * or the listeners.
     */
    public void setTextPreserveUndo(final char[] array) {
        // clearKeepUndo also leaves the modified flag as it was.
        this.clearKeepUndo();
        this.textLength = 0;
        while (this.textLength < array.length && array[this.textLength] != '\0') {
            if (this.isLineEndAt(array, this.textLength)) {
                ++this.lineCount;
            }
            ++this.textLength;
        }
        this.text = new char[((this.textLength + 8) / 256 + 1) * 256];
        if (this.textLength > 0) {
            System.arraycopy(array, 0, this.text, 0, this.textLength);
        }
        if (this.highlighter != null) this.styles = new short[this.text.length];
        this.text[this.textLength] = '\0';
        this.text[this.textLength + 1] = '\0';
        this.text[this.textLength + 2] = '\0';
        this.text[this.textLength + 3] = '\0';
        this.inRefresh = true;
        this.highlightRange(0, 0, true);
        this.inRefresh = false;
    }

    /**
     * Limits below 256 are raised to 256; a new stack is allocated, so all undo history is
     * dropped.
     */
    public void setUndoLimit(int undoLimit) {
        if (undoLimit < 256) {
            undoLimit = 256;
        }
        this.undoLimit = undoLimit;
        this.undoStack = new TextSegment[this.undoLimit];
        this.undoIndex = -1;
    }

    /**
     * Removes trailing spaces and tabs and returns the same instance when there are none. Example:
     * "ab \t" gives "ab", and "  " gives "".
     */
    public static String trimTrailingSpaces(final String s) {
        int n = s.length();
        if (n == 0) {
            return s;
        }
        final char char1 = s.charAt(--n);
        if (char1 != ' ' && char1 != '\t') {
            return s;
        }
        while (n >= 0) {
            final char char2 = s.charAt(n);
            if (char2 != ' ' && char2 != '\t') {
                return s.substring(0, n + 1);
            }
            --n;
        }
        return "";
    }

    /**
     * Counts chars from index n to the first '\0'; with no null it returns array.length - n.
     * Example: {'a','b','\0','c'} from 0 gives 2.
     */
    public static int lengthUntilNull(final char[] array, final int n) {
        int n2;
        for (n2 = 0; n2 + n < array.length; ++n2) {
            if (array[n2 + n] == '\0') {
                return n2;
            }
        }
        return n2;
    }

    /**
     * Removes n3 chars at offset n2, where n is the line number of n2, and returns how many line
     * ends were removed. A mismatched line number is reported on standard output, and the delete
     * goes ahead.
     */
    public int deleteText(final int n, final int n2, final int n3) {
        if (n != this.countLineBreaksBefore(n2)) {
            System.out.println("CodeEditor.subMem():XXXXXXXXXXXXXXXXX");
            new Throwable().printStackTrace();
        }
        int n4 = 0;
        // Line ends are counted before the shift, while the doomed chars are still in place.
        for (int i = n2, n5 = n2 + n3; i < n5; ++i) {
            if (this.isLineEnd(i)) {
                ++n4;
                --this.lineCount;
            }
        }
        int j = n2 - 1;
        int n6 = 0;
        while (j >= 0 && (this.text[j] == ' ' || this.text[j] == '\t')) {
            --j;
        }
        if (!this.isLineStart(++j)) {
            ++n6;
        }
        try {
            // The tail moves left over the removed range; styles follow by the same amount to stay
            // aligned.
            System.arraycopy(this.text, n2 + n3, this.text, n2, this.textLength - (n2 + n3));
        }
        catch (Exception ex) {
            System.out.println("CodeEditor.subMem():1: " + this.text.length + " " + n2 + " " + n3 + " " + (n2 + n3) + " " + this.textLength);
            ex.printStackTrace();
        }
        if (this.styles != null) {
            try {
                System.arraycopy(this.styles, n2 + n3, this.styles, n2, this.textLength - (n2 + n3));
            }
            catch (Exception ex2) {
                System.out.println("CodeEditor.subMem():2: " + this.text.length + " " + n2 + " " + n3 + " " + (n2 + n3) + " " + this.textLength);
                ex2.printStackTrace();
            }
        }
        this.textLength -= n3;
        this.text[this.textLength] = '\0';
        if (this.styles != null) this.styles[this.textLength] = EditorText.STYLE_PLAIN;
        if (n4 != 0) {
            this.notifyTextEdited(n6 + n, -n4);
        }
        // Views adjust after textLength, lineCount and the terminator are updated.
        for (int k = 0; k < this.views.size(); ++k) {
            this.getView(k).adjustOnRemove(n, n2, n3, n4);
        }
        return n4;
    }

    /**
     * Resets text, styles, listeners, undo history and the modified flag, and resets each view.
     * text is left null; loadFromStream, loadFromReader and setText assign a new array right after
     * calling it.
     */
    public void clear() {
        this.textLength = (this.lineCount = 0);
        this.text = null;
        this.styles = null;
        this.listeners.removeAllElements();
        this.undoOverflow = false;
        this.modified = false;
        this.resetUndo();
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).resetView();
        }
    }

    /**
     * Like clear, but keeps listeners, undo history, undoOverflow and the modified flag.
     */
    public void clearKeepUndo() {
        this.textLength = (this.lineCount = 0);
        this.text = null;
        this.styles = null;
        for (int i = 0; i < this.views.size(); ++i) {
            this.getView(i).resetView();
        }
    }

    /**
     * Records the deletion of n3 chars at offset n2 on line n; it must run before deleteText,
     * since it copies the chars from text. undoIndex must point at a slot, which pushUndoBoundary
     * arranges; at -1 the array access throws. Counts below 1 record nothing.
     */
    public void recordDeletion(final int n, final int n2, final int n3) {
        if (n3 < 1) {
            return;
        }
        if (n != this.countLineBreaksBefore(n2)) {
            System.out.println("CodeEditor.undoAppendDel():XXXXXXXXXXXXXXXXX");
            new Throwable().printStackTrace();
        }
        int colNo = Integer.MAX_VALUE;
        int lineNo = Integer.MAX_VALUE;
        if (this.activeView != null) {
            colNo = this.activeView.caretCol;
            lineNo = this.activeView.caretLine;
        }
        // The open slot from pushUndoBoundary may still be empty, so a segment is created for it.
        if (this.undoStack[this.undoIndex] == null) {
            this.undoStack[this.undoIndex] = new TextSegment();
        }
        // A segment whose index is -1 holds no edit yet and is filled in place.
        if (this.undoStack[this.undoIndex].index == -1) {
            final TextSegment textSegment = this.undoStack[this.undoIndex];
            textSegment.count = n;
            textSegment.length = n2;
            if (n3 == 1) {
                textSegment.index = 0;
                textSegment.marker = this.text[n2];
                textSegment.startPos = this.savedCursorX;
                textSegment.endPos = this.savedCursorY;
                // lineNo receives the caret column and colNo the caret line; redo passes them to
                // clickCaretAt in that order.
                textSegment.lineNo = colNo;
                textSegment.colNo = lineNo;
            }
            else {
                textSegment.index = 2;
                textSegment.chars = new char[n3];
                System.arraycopy(this.text, n2, textSegment.chars, 0, n3);
                textSegment.startPos = this.savedCursorX;
                textSegment.endPos = this.savedCursorY;
                textSegment.lineNo = colNo;
                textSegment.colNo = lineNo;
            }
        }
        else {
            // Otherwise the new segment becomes the head and links to the previous one, so the
            // chain stays newest first.
            final TextSegment textSegment2 = new TextSegment();
            final TextSegment textSegment3 = this.undoStack[this.undoIndex];
            this.undoStack[this.undoIndex] = textSegment2;
            textSegment2.next = textSegment3;
            textSegment2.count = n;
            textSegment2.length = n2;
            if (n3 == 1) {
                textSegment2.index = 0;
                textSegment2.marker = this.text[n2];
            }
            else {
                textSegment2.index = 2;
                textSegment2.chars = new char[n3];
                System.arraycopy(this.text, n2, textSegment2.chars, 0, n3);
            }
            textSegment2.startPos = this.savedCursorX;
            textSegment2.endPos = this.savedCursorY;
            textSegment2.lineNo = colNo;
            textSegment2.colNo = lineNo;
        }
    }

    /**
     * Records an insertion at offset n2 on line n of the chars in array up to its first '\0'; an
     * empty prefix records nothing. Same undoIndex precondition and chain rules as recordDeletion.
     */
    public void recordInsertion(final int n, final int n2, final char[] array) {
        final int lengthUntilNull = lengthUntilNull(array, 0);
        if (lengthUntilNull < 1) {
            return;
        }
        if (n != this.countLineBreaksBefore(n2)) {
            System.out.println("CodeEditor.undoAppendInsBuf():XXXXXXXXXXXXXXXXX");
            new Throwable().printStackTrace();
        }
        // Grows text ahead of the insertText call that will follow.
        this.ensureCapacity(this.textLength + array.length);
        int colNo = Integer.MAX_VALUE;
        int lineNo = Integer.MAX_VALUE;
        if (this.activeView != null) {
            colNo = this.activeView.caretCol;
            lineNo = this.activeView.caretLine;
        }
        final char[] chars = new char[lengthUntilNull];
        System.arraycopy(array, 0, chars, 0, lengthUntilNull);
        if (this.undoStack[this.undoIndex] == null) {
            this.undoStack[this.undoIndex] = new TextSegment();
        }
        if (this.undoStack[this.undoIndex].index == -1) {
            final TextSegment textSegment = this.undoStack[this.undoIndex];
            textSegment.count = n;
            textSegment.length = n2;
            textSegment.index = 3;
            textSegment.chars = chars;
            textSegment.startPos = this.savedCursorX;
            textSegment.endPos = this.savedCursorY;
            textSegment.lineNo = colNo;
            textSegment.colNo = lineNo;
        }
        else {
            final TextSegment textSegment2 = new TextSegment();
            final TextSegment textSegment3 = this.undoStack[this.undoIndex];
            this.undoStack[this.undoIndex] = textSegment2;
            textSegment2.next = textSegment3;
            textSegment2.count = n;
            textSegment2.length = n2;
            textSegment2.index = 3;
            textSegment2.chars = chars;
            textSegment2.startPos = this.savedCursorX;
            textSegment2.endPos = this.savedCursorY;
            textSegment2.lineNo = colNo;
            textSegment2.colNo = lineNo;
        }
    }

    /**
     * Records one typed char at offset n2 on line n as a code 1 segment; unlike the other record
     * methods there is no empty case to skip.
     */
    public void recordInsertChar(final int n, final int n2, final char marker) {
        if (n != this.countLineBreaksBefore(n2)) {
            System.out.println("CodeEditor.undoAppendInsChr():XXXXXXXXXXXXXXXXX");
            new Throwable().printStackTrace();
        }
        this.ensureCapacity(this.textLength + 1);
        int colNo = Integer.MAX_VALUE;
        int lineNo = Integer.MAX_VALUE;
        if (this.activeView != null) {
            colNo = this.activeView.caretCol;
            lineNo = this.activeView.caretLine;
        }
        if (this.undoStack[this.undoIndex] == null) {
            this.undoStack[this.undoIndex] = new TextSegment();
        }
        if (this.undoStack[this.undoIndex].index == -1) {
            final TextSegment textSegment = this.undoStack[this.undoIndex];
            textSegment.count = n;
            textSegment.length = n2;
            textSegment.index = 1;
            textSegment.marker = marker;
            textSegment.startPos = this.savedCursorX;
            textSegment.endPos = this.savedCursorY;
            textSegment.lineNo = colNo;
            textSegment.colNo = lineNo;
        }
        else {
            final TextSegment textSegment2 = new TextSegment();
            final TextSegment textSegment3 = this.undoStack[this.undoIndex];
            this.undoStack[this.undoIndex] = textSegment2;
            textSegment2.next = textSegment3;
            textSegment2.count = n;
            textSegment2.length = n2;
            textSegment2.index = 1;
            textSegment2.marker = marker;
            textSegment2.startPos = this.savedCursorX;
            textSegment2.endPos = this.savedCursorY;
            textSegment2.lineNo = colNo;
            textSegment2.colNo = lineNo;
        }
    }

    /**
     * Opens a new undo entry and saves the caret for the segments recorded into it. An entry still
     * empty from an earlier call is reused, so repeated boundaries create no blank entries.
     */
    public void pushUndoBoundary() {
        if (this.activeView != null) {
            this.savedCursorX = this.activeView.caretCol;
            this.savedCursorY = this.activeView.caretLine;
        }
        else {
            this.savedCursorX = Integer.MAX_VALUE;
            this.savedCursorY = Integer.MAX_VALUE;
        }
        if (this.undoIndex != this.undoLimit - 1) {
            if (this.undoIndex != -1 && this.undoStack[this.undoIndex] == null) {
                return;
            }
            // Advancing discards every entry above the new slot, so a new edit ends any redo
            // history.
            for (int i = ++this.undoIndex; i < this.undoLimit; ++i) {
                this.undoStack[i] = null;
            }
        }
        else {
            // With every slot in use, the oldest entry is dropped by shifting the rest down;
            // undoIndex stays on the now empty last slot.
            System.arraycopy(this.undoStack, 1, this.undoStack, 0, this.undoLimit - 1);
            this.undoStack[this.undoLimit - 1] = null;
            this.undoOverflow = true;
        }
    }

    /**
     * Runs redo; an exception resets every view and is printed instead of propagating.
     */
    public void redoQuietly() {
        try {
            this.redo();
        }
        catch (Exception ex) {
            this.resetAllViews();
            ex.printStackTrace();
        }
    }

    /**
     * Replays the single entry above undoIndex, ignoring mergeUndo, then scrolls the primary view
     * to the line of its newest segment and places the caret as redo does.
     */
    public void redoWithCursor() {
        if (this.readOnly) {
            return;
        }
        if (this.undoIndex == this.undoLimit - 1 || this.undoStack[this.undoIndex + 1] == null) {
            return;
        }
        this.updateViews();
        ++this.undoIndex;
        final Vector vector = new Vector();
        int n = Integer.MAX_VALUE;
        int n2 = Integer.MAX_VALUE;
        final TextSegment textSegment = this.undoStack[this.undoIndex];
        TextSegment next = textSegment;
        final int count = textSegment.count;
        vector.removeAllElements();
        while (next != null) {
            vector.insertElementAt(next, 0);
            next = next.next;
        }
        for (int i = 0; i < vector.size(); ++i) {
            final TextSegment textSegment2 = (TextSegment) vector.elementAt(i);
            n = textSegment2.lineNo;
            n2 = textSegment2.colNo;
            switch (textSegment2.index) {
                case 0: {
                    this.deleteText(textSegment2.count, textSegment2.length, 1);
                    continue;
                }
                case 1: {
                    final char[] array = new char[1];
                    array[0] = textSegment2.marker;
                    this.insertText(textSegment2.count, textSegment2.length, array, 1);
                    continue;
                }
                case 2: {
                    this.deleteText(textSegment2.count, textSegment2.length, textSegment2.chars.length);
                    continue;
                }
                case 3: {
                    final int length = textSegment2.chars.length;
                    this.insertText(textSegment2.count, textSegment2.length, textSegment2.chars, textSegment2.chars.length);
                    continue;
                }
            }
        }
        this.inRefresh = true;
        this.highlightRange(0, 0, true);
        this.inRefresh = false;
        for (int j = 0; j < this.views.size(); ++j) {
            this.getView(j).updateScrollBars();
        }
        final CodeEditorBase primaryView = this.getPrimaryView();
        if (primaryView != null) {
            // count is the line number stored in the newest segment of the replayed entry.
            primaryView.scrollTo(0, count, false, false);
            if (n != Integer.MAX_VALUE && n2 != Integer.MAX_VALUE) {
                primaryView.clickCaretAt(n, n2);
            }
        }
        this.relayoutViews();
        this.setModified(true);
    }

    /**
     * Empties every slot and marks the stack as having no newest entry.
     */
    public void resetUndo() {
        this.undoIndex = -1;
        for (int i = 0; i < this.undoLimit; ++i) {
            this.undoStack[i] = null;
        }
    }

    /**
     * Runs undo; an exception resets every view and is printed instead of propagating.
     */
    public void undoQuietly() {
        try {
            this.undo();
        }
        catch (Exception ex) {
            this.resetAllViews();
            ex.printStackTrace();
        }
    }

    /**
     * Encodes with the platform default charset; an empty text writes nothing and counts as
     * success, and only an IOException returns false.
     */
    public boolean saveToStream(final OutputStream outputStream) {
        if (this.textLength == 0) {
            return true;
        }
        final byte[] bytes = new String(this.text, 0, this.textLength).getBytes();
        try {
            outputStream.write(bytes, 0, bytes.length);
            return true;
        }
        catch (IOException ex) {
            return false;
        }
    }

    /**
     * Writes the chars without encoding; an empty text writes nothing and counts as success.
     */
    public boolean saveToWriter(final Writer writer) {
        if (this.textLength == 0) {
            return true;
        }
        try {
            writer.write(this.text, 0, this.textLength);
            return true;
        }
        catch (IOException ex) {
            return false;
        }
    }

    static {
        // Default minimum row height that setFont applies to lineHeight.
        EditorText.minRowHeight = 16;
    }
}
