package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/**
 * One view of an EditorText: the component that paints the rows of the text (through the
 * document's LineRenderer), keeps the caret, the selection and the scroll position, and turns
 * keys and mouse clicks into edits of the document. A view registers itself with its document
 * when it is made; the first one becomes the document's active view. Lines and columns are
 * 0-based; columns count tabs as their display width.
 */
public class CodeEditorBase extends JComponent
    implements EditorView, KeyListener, MouseListener, MouseMotionListener, FocusListener, AdjustmentListener {

    public EditorText document;
    /** The first visible line, the offset it starts at, and the first visible column. */
    public int viewTop;
    public int viewTopOffset;
    public int viewLeft;
    /** The caret: its line, display column, the offset of its line start and its offset. */
    public int caretLine;
    public int caretCol;
    public int caretLineStart;
    public int caretOffset;
    /** The other end of the selection (an offset), or -1 when nothing is selected. */
    public int selectionAnchor = -1;
    /** The range set with setHighlightRange, shown like a selection; start == end shows none. */
    public int highlightStart;
    public int highlightEnd;
    /** The scroll position saved by markScroll, or -1. */
    public int markedTop = -1;
    public int markedLeft;
    /** The EditorEventHandlers asked about each input event. */
    public Vector handlers = new Vector();
    public JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL);
    public JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
    /** Set while the bars are moved by the view itself, so their events are not taken as scrolls. */
    public boolean updatingBars;
    public Graphics paintGraphics;

    public CodeEditorBase(EditorText document) {
        this.document = document;
        document.views.addElement(this);
        if (document.activeView == null) {
            document.activeView = this;
        }
        setLayout(null);
        add(verticalBar);
        add(horizontalBar);
        verticalBar.addAdjustmentListener(this);
        horizontalBar.addAdjustmentListener(this);
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        addFocusListener(this);
        setFocusable(true);
        // Tab is typed into the text, not used to move the focus.
        setFocusTraversalKeysEnabled(false);
        setOpaque(true);
        setPreferredSize(new Dimension(400, 300));
    }

    public EditorText getDocument() {
        return document;
    }

    /** The component to put into a window: the view itself, which holds its scroll bars. */
    public Container asContainer() {
        return this;
    }

    public void addListener(EditorEventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.addElement(handler);
        }
    }

    public void removeListener(EditorEventHandler handler) {
        handlers.removeElement(handler);
    }

    // ---------------------------------------------------------------- geometry

    public int getGutterWidth() {
        return document.defaultRowHeight;
    }

    public int getVisibleRows() {
        int height = getHeight() - horizontalBar.getPreferredSize().height;
        return Math.max(1, height / Math.max(1, document.getLineHeight()));
    }

    public int getVisibleColumns() {
        int width = getWidth() - getGutterWidth() - verticalBar.getPreferredSize().width;
        return Math.max(1, width / Math.max(1, document.getCharWidth()));
    }

    public void doLayout() {
        int barWidth = verticalBar.getPreferredSize().width;
        int barHeight = horizontalBar.getPreferredSize().height;
        verticalBar.setBounds(getWidth() - barWidth, 0, barWidth, getHeight() - barHeight);
        horizontalBar.setBounds(0, getHeight() - barHeight, getWidth() - barWidth, barHeight);
        updateScrollBars();
    }

    /** The text offset at a point of the view: the nearest character boundary of the row there. */
    public int offsetAtPoint(int x, int y) {
        int line = viewTop + Math.max(0, y) / Math.max(1, document.getLineHeight());
        if (line > document.getLineCount()) {
            line = document.getLineCount();
        }
        int charWidth = Math.max(1, document.getCharWidth());
        int column = viewLeft + (Math.max(0, x - getGutterWidth()) + charWidth / 2) / charWidth;
        return document.advanceColumns(document.toCharIndex(line), column);
    }

    /** The top left corner of the caret cell, in view coordinates. */
    public Point getCaretPoint() {
        return new Point(getGutterWidth() + (caretCol - viewLeft) * document.getCharWidth(),
                (caretLine - viewTop) * document.getLineHeight());
    }

    public int getCaretOffset() {
        return caretOffset;
    }

    // ---------------------------------------------------------------- painting

    public void paintComponent(Graphics g) {
        ensurePaintGraphics(g);
        if (document.getText() == null) {
            return;
        }
        int lineHeight = Math.max(1, document.getLineHeight());
        int y = 0;
        int line = viewTop;
        int lineStart = viewTopOffset;
        while (lineStart >= 0 && line <= document.getLineCount() && y < getHeight()) {
            document.fontUpdater.paintRow(this, g, line, lineStart, y);
            lineStart = document.findNextLine(lineStart);
            line++;
            y += lineHeight;
        }
        document.fontUpdater.paint(this, g, y);
        if (hasFocus()) {
            Point caret = getCaretPoint();
            if (caret.x >= getGutterWidth()) {
                g.setColor(document.textColor);
                // The Insert key (insertMode) switches to overwriting, shown as a block caret.
                g.fillRect(caret.x, caret.y, document.insertMode ? document.getCharWidth() : 2, lineHeight);
            }
        }
    }

    /** Keeps the graphics the view paints with and brings the scroll bars up to date. */
    public void ensurePaintGraphics(Graphics g) {
        if (g != null) {
            paintGraphics = g;
        }
        if (!updatingBars) {
            updateScrollBars();
        }
    }

    /**
     * The colors of the character at offset on line (column column) when it is selected or in the
     * highlight range: colors[0] the text color, colors[1] the background; null leaves the style's.
     */
    public void fillHighlightColors(int column, int line, int offset, Color[] colors) {
        boolean selected = hasSelectionArea() && offset >= getSelectionStart() && offset < getSelectionEnd();
        boolean highlighted = highlightStart != highlightEnd && offset >= highlightStart && offset < highlightEnd;
        if (!selected && !highlighted) {
            return;
        }
        Highlighter highlighter = document.getHighlighter();
        TokenStyle style = null;
        if (highlighter != null && highlighter.getHLItems() != null) {
            // Slot 17 is the style of selected text, slot 18 that of a navigation selection.
            style = highlighter.getHLItems()[selected ? 17 : 18];
        }
        if (style != null) {
            colors[0] = style.foreground;
            colors[1] = style.background;
        } else {
            colors[0] = document.selectionColor;
            colors[1] = document.selectionBackground;
        }
    }

    /** Repaints the rows that hold the offsets from start to end. */
    public void paintLine(int start, int end) {
        int first = document.countLineBreaksBefore(Math.min(start, end));
        int last = document.countLineBreaksBefore(Math.min(Math.max(start, end), document.getTextLength()));
        repaintLines(first, last);
    }

    /** Repaints the rows of lines first to last. */
    public void repaintLines(int first, int last) {
        int lineHeight = document.getLineHeight();
        int top = (Math.min(first, last) - viewTop) * lineHeight;
        int bottom = (Math.max(first, last) - viewTop + 1) * lineHeight;
        repaint(0, top, getWidth(), bottom - top);
    }

    /** Lays the view out again for the current text and repaints it. */
    public void repaintView() {
        if (viewTop > document.getLineCount()) {
            setViewTop(document.getLineCount());
        }
        updateScrollBars();
        repaint();
    }

    // ---------------------------------------------------------------- scrolling

    public void setViewTop(int line) {
        line = Math.max(0, Math.min(line, document.getLineCount()));
        viewTopOffset = document.toCharIndex(line);
        viewTop = line;
    }

    public void updateScrollBars() {
        if (document.getText() == null) {
            return;
        }
        updatingBars = true;
        int rows = getVisibleRows();
        verticalBar.setValues(viewTop, rows, 0, Math.max(document.getLineCount() + 1, viewTop + rows));
        verticalBar.setBlockIncrement(Math.max(1, rows - 1));
        int columns = getVisibleColumns();
        int width = Math.max(document.getRightMargin(), caretCol + 1);
        horizontalBar.setValues(viewLeft, columns, 0, Math.max(width, viewLeft + columns));
        horizontalBar.setBlockIncrement(Math.max(1, columns - 1));
        updatingBars = false;
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (updatingBars) {
            return;
        }
        if (event.getSource() == verticalBar) {
            setViewTop(verticalBar.getValue());
        } else {
            viewLeft = Math.max(0, horizontalBar.getValue());
        }
        repaint();
    }

    /**
     * Scrolls so that the line and column can be seen; center puts the line in the middle of the
     * view, moveCaret also puts the caret there.
     */
    public void scrollTo(int column, int line, boolean center, boolean moveCaret) {
        int rows = getVisibleRows();
        if (center) {
            setViewTop(line - rows / 2);
        } else if (line < viewTop) {
            setViewTop(line);
        } else if (line >= viewTop + rows) {
            setViewTop(line - rows + 1);
        }
        int columns = getVisibleColumns();
        if (column < viewLeft) {
            viewLeft = column;
        } else if (column >= viewLeft + columns) {
            viewLeft = column - columns + 1;
        }
        if (moveCaret) {
            setScrollPos(line, column);
        }
        updateScrollBars();
        repaint();
    }

    /** Scrolls the caret into view, the caret line coming to the middle when it was far away. */
    public void scrollCaretIntoViewWrap() {
        int rows = getVisibleRows();
        boolean far = caretLine < viewTop - rows || caretLine >= viewTop + 2 * rows;
        scrollTo(caretCol, caretLine, far, false);
    }

    public void markScroll() {
        markedTop = viewTop;
        markedLeft = viewLeft;
    }

    public void restoreMarkedScroll() {
        if (markedTop < 0) {
            return;
        }
        setViewTop(markedTop);
        viewLeft = markedLeft;
        markedTop = -1;
        updateScrollBars();
        repaint();
    }

    // ---------------------------------------------------------------- caret and selection

    /** Puts the caret at the offset and works out its line and column. */
    public void setCaretOffset(int offset) {
        offset = Math.max(0, Math.min(offset, document.getTextLength()));
        caretOffset = offset;
        caretLineStart = document.findLineStartBefore(offset);
        caretLine = document.countLineBreaksBefore(caretLineStart);
        caretCol = document.columnOf(caretLineStart, offset);
    }

    /** Puts the caret at the line and column (the column is kept within the line). */
    public void setScrollPos(int line, int column) {
        line = Math.max(0, Math.min(line, document.getLineCount()));
        int lineStart = document.toCharIndex(line);
        setCaretOffset(document.advanceColumns(lineStart, Math.max(0, column)));
        repaint();
    }

    /** Moves the caret as a click at the column and line does: the selection is dropped. */
    public void clickCaretAt(int column, int line) {
        dropSelection();
        setScrollPos(line, column);
    }

    public void setCaretPosition(int row, int column) {
        clickCaretAt(column, row);
        scrollCaretIntoViewWrap();
    }

    /** Moves the caret to a new offset; with extend the selection grows from the old caret. */
    public void moveCaret(int offset, boolean extend) {
        if (extend) {
            if (selectionAnchor < 0) {
                selectionAnchor = caretOffset;
            }
        } else {
            selectionAnchor = -1;
        }
        setCaretOffset(offset);
        scrollCaretIntoViewWrap();
        repaint();
    }

    public boolean hasSelectionArea() {
        return selectionAnchor >= 0 && selectionAnchor != caretOffset;
    }

    public int getSelectionStart() {
        return Math.min(selectionAnchor, caretOffset);
    }

    public int getSelectionEnd() {
        return Math.max(selectionAnchor, caretOffset);
    }

    public void dropSelection() {
        if (selectionAnchor >= 0) {
            selectionAnchor = -1;
            repaint();
        }
    }

    /**
     * Selects the offsets from start to end; caretAtStart 0 puts the caret at the end, any other
     * value at the start.
     */
    public void setSelectionBlock(int start, int end, int caretAtStart) {
        start = Math.max(0, Math.min(start, document.getTextLength()));
        end = Math.max(0, Math.min(end, document.getTextLength()));
        if (caretAtStart == 0) {
            selectionAnchor = start;
            setCaretOffset(end);
        } else {
            selectionAnchor = end;
            setCaretOffset(start);
        }
        scrollCaretIntoViewWrap();
        repaint();
    }

    public void selectAll() {
        setSelectionBlock(0, document.getTextLength(), 0);
    }

    public void setHighlightRange(int start, int end) {
        highlightStart = start;
        highlightEnd = end;
        repaint();
    }

    public void activateView() {
        document.activeView = this;
        requestFocus();
    }

    // ---------------------------------------------------------------- editing

    public String getSelectedText() {
        if (!hasSelectionArea()) {
            return null;
        }
        return new String(document.getText(), getSelectionStart(), getSelectionEnd() - getSelectionStart());
    }

    /** Inserts the text at the caret, in place of the selection, as one undo step. */
    public void replaceSelection(String text) {
        if (document.isReadOnly()) {
            return;
        }
        document.pushUndoBoundary();
        removeSelectedText();
        if (text != null && text.length() > 0) {
            char[] chars = text.toCharArray();
            int at = caretOffset;
            document.recordInsertion(caretLine, at, chars);
            document.insertText(caretLine, at, chars, chars.length);
            document.highlightRange(at, at + chars.length, false);
        }
        document.setModified(true);
        scrollCaretIntoViewWrap();
        repaint();
    }

    /** Deletes the selected text (recording it for undo); the caret goes to where it was. */
    public void removeSelectedText() {
        if (!hasSelectionArea()) {
            return;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        selectionAnchor = -1;
        removeText(start, end);
    }

    public void removeText(int start, int end) {
        if (end <= start) {
            return;
        }
        int line = document.countLineBreaksBefore(start);
        document.recordDeletion(line, start, end - start);
        document.deleteText(line, start, end - start);
        document.highlightRange(start, start, false);
        document.setModified(true);
        setCaretOffset(start);
    }

    /** Copies the selection to the system clipboard; false when nothing is selected. */
    public boolean copySelection() {
        String text = getSelectedText();
        if (text == null) {
            return false;
        }
        StringSelection contents = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
        return true;
    }

    /** Cuts the selection: it is copied to the clipboard, then deleted. */
    public void copyAndDelete() {
        if (document.isReadOnly() || !copySelection()) {
            return;
        }
        document.pushUndoBoundary();
        removeSelectedText();
        scrollCaretIntoViewWrap();
        repaint();
    }

    public void pasteFromSystemClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable contents = clipboard.getContents(this);
        if (contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            return;
        }
        try {
            String text = (String) contents.getTransferData(DataFlavor.stringFlavor);
            // Line ends of the clipboard become the document's own.
            text = text.replace("\r\n", "\n").replace('\r', '\n');
            if (!document.getLineSeparator().equals("\n")) {
                text = text.replace("\n", document.getLineSeparator());
            }
            replaceSelection(text);
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Keeps the caret, the selection and the view top on the same text after chars were inserted
     * at offset (lines of them line ends) on line.
     */
    public void adjustOnEdit(int line, int offset, int count, int lines) {
        if (selectionAnchor >= offset && selectionAnchor >= 0) {
            selectionAnchor += count;
        }
        if (caretOffset >= offset) {
            setCaretOffset(caretOffset + count);
        }
        if (viewTopOffset > offset) {
            viewTopOffset += count;
            viewTop += lines;
        }
        updateScrollBars();
        repaint();
    }

    /** The same after count chars (lines of them line ends) were removed at offset. */
    public void adjustOnRemove(int line, int offset, int count, int lines) {
        if (selectionAnchor > offset) {
            selectionAnchor = Math.max(offset, selectionAnchor - count);
        }
        if (caretOffset > offset) {
            setCaretOffset(Math.max(offset, caretOffset - count));
        }
        if (viewTopOffset > offset) {
            if (viewTopOffset >= offset + count) {
                viewTopOffset -= count;
                viewTop -= lines;
            } else {
                setViewTop(document.countLineBreaksBefore(offset));
            }
        }
        updateScrollBars();
        repaint();
    }

    /** The text was replaced as a whole: the view goes back to its start. */
    public void resetView() {
        selectionAnchor = -1;
        highlightStart = highlightEnd = 0;
        viewTop = viewTopOffset = viewLeft = 0;
        caretLine = caretCol = caretLineStart = caretOffset = 0;
        repaint();
    }

    /** Like resetView, also forgetting the handlers' state kept for this view. */
    public void resetAll() {
        for (int i = 0; i < handlers.size(); i++) {
            ((EditorEventHandler) handlers.elementAt(i)).resetHandler(this);
        }
        resetView();
        updateScrollBars();
    }

    /** The view is closed: it leaves its document. */
    public void disposeEditor() {
        resetAll();
        document.views.removeElement(this);
        if (document.activeView == this) {
            document.activeView = document.views.isEmpty() ? null : (CodeEditorBase) document.views.elementAt(0);
        }
    }

    // ---------------------------------------------------------------- input

    public void keyPressed(KeyEvent event) {
        if (askHandlersKey(event, false)) {
            return;
        }
        boolean shift = event.isShiftDown();
        boolean control = event.isControlDown();
        int lineStart = caretLineStart;
        if (document.isCopyKey(event)) {
            copySelection();
        } else if (document.isCutKey(event)) {
            copyAndDelete();
        } else if (document.isPasteKey(event)) {
            pasteFromSystemClipboard();
        } else if (document.isUndoKey(event)) {
            if (shift) {
                document.redo();
            } else {
                document.undo();
            }
        } else if (control && event.getKeyCode() == KeyEvent.VK_Y) {
            document.redo();
        } else if (control && event.getKeyCode() == KeyEvent.VK_A) {
            selectAll();
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    moveCaret(caretOffset - (caretOffset > 0 && document.isLineStart(caretOffset) ? document.getLineSeparator().length() : 1), shift);
                    break;
                case KeyEvent.VK_RIGHT:
                    moveCaret(caretOffset + (document.isLineEnd(caretOffset) ? document.getLineSeparator().length() : 1), shift);
                    break;
                case KeyEvent.VK_UP:
                    moveCaret(document.advanceColumns(document.toCharIndex(caretLine - 1), caretCol), shift);
                    break;
                case KeyEvent.VK_DOWN:
                    moveCaret(document.advanceColumns(document.toCharIndex(caretLine + 1), caretCol), shift);
                    break;
                case KeyEvent.VK_PAGE_UP:
                    setViewTop(viewTop - getVisibleRows());
                    moveCaret(document.advanceColumns(document.toCharIndex(caretLine - getVisibleRows()), caretCol), shift);
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    setViewTop(viewTop + getVisibleRows());
                    moveCaret(document.advanceColumns(document.toCharIndex(caretLine + getVisibleRows()), caretCol), shift);
                    break;
                case KeyEvent.VK_HOME:
                    moveCaret(control ? 0 : lineStart, shift);
                    break;
                case KeyEvent.VK_END:
                    moveCaret(control ? document.getTextLength() : document.findNextLineBreak(lineStart), shift);
                    break;
                case KeyEvent.VK_BACK_SPACE:
                    if (hasSelectionArea()) {
                        replaceSelection(null);
                    } else if (caretOffset > 0 && !document.isReadOnly()) {
                        int length = document.isLineStart(caretOffset) ? document.getLineSeparator().length() : 1;
                        document.pushUndoBoundary();
                        removeText(Math.max(0, caretOffset - length), caretOffset);
                        scrollCaretIntoViewWrap();
                    }
                    break;
                case KeyEvent.VK_DELETE:
                    if (hasSelectionArea()) {
                        replaceSelection(null);
                    } else if (caretOffset < document.getTextLength() && !document.isReadOnly()) {
                        int length = document.isLineEnd(caretOffset) ? document.getLineSeparator().length() : 1;
                        document.pushUndoBoundary();
                        removeText(caretOffset, Math.min(document.getTextLength(), caretOffset + length));
                    }
                    break;
                case KeyEvent.VK_ENTER:
                    replaceSelection(document.getLineSeparator());
                    break;
                case KeyEvent.VK_INSERT:
                    document.insertMode = !document.insertMode;
                    repaint();
                    break;
                default:
                    askHandlersKey(event, true);
                    return;
            }
        }
        event.consume();
        askHandlersKey(event, true);
    }

    public void keyTyped(KeyEvent event) {
        if (askHandlersKey(event, false)) {
            return;
        }
        char c = event.getKeyChar();
        if ((c >= ' ' || c == '\t') && c != KeyEvent.CHAR_UNDEFINED && c != 127
                && !event.isControlDown() && !event.isAltDown()) {
            // In overwrite mode (the Insert key, insertMode) a typed character replaces the next one.
            if (document.insertMode && !hasSelectionArea() && !document.isLineEnd(caretOffset)
                    && caretOffset < document.getTextLength()) {
                setSelectionBlock(caretOffset, caretOffset + 1, 0);
            }
            replaceSelection(String.valueOf(c));
            event.consume();
        }
        askHandlersKey(event, true);
    }

    public void keyReleased(KeyEvent event) {
    }

    /** Asks the handlers about a key; true when one of them took it (before the view's own work). */
    public boolean askHandlersKey(KeyEvent event, boolean after) {
        for (int i = 0; i < handlers.size(); i++) {
            if (((EditorEventHandler) handlers.elementAt(i)).handleKey(this, event, after) != 0 && !after) {
                event.consume();
                return true;
            }
        }
        return false;
    }

    public void mousePressed(MouseEvent event) {
        requestFocus();
        document.activeView = this;
        for (int i = 0; i < handlers.size(); i++) {
            if (((EditorEventHandler) handlers.elementAt(i)).handleMouse(this, event, false) != 0) {
                return;
            }
        }
        int offset = offsetAtPoint(event.getX(), event.getY());
        if (event.getClickCount() == 2) {
            selectWordAt(offset);
        } else {
            moveCaret(offset, event.isShiftDown());
        }
        for (int i = 0; i < handlers.size(); i++) {
            ((EditorEventHandler) handlers.elementAt(i)).handleMouse(this, event, true);
        }
    }

    public void mouseDragged(MouseEvent event) {
        moveCaret(offsetAtPoint(event.getX(), event.getY()), true);
    }

    public void mouseReleased(MouseEvent event) {
        for (int i = 0; i < handlers.size(); i++) {
            ((EditorEventHandler) handlers.elementAt(i)).handleMouseRelease(this, event, true);
        }
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
    }

    /** Selects the word (letters, digits and '_') around the offset. */
    public void selectWordAt(int offset) {
        char[] text = document.getText();
        int start = offset;
        int end = offset;
        while (start > 0 && isWordChar(text[start - 1])) {
            start--;
        }
        while (end < document.getTextLength() && isWordChar(text[end])) {
            end++;
        }
        setSelectionBlock(start, end, 0);
    }

    public static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    public void focusGained(FocusEvent event) {
        document.activeView = this;
        for (int i = 0; i < handlers.size(); i++) {
            ((EditorEventHandler) handlers.elementAt(i)).handleFocus(this, event, false);
        }
        repaint();
    }

    public void focusLost(FocusEvent event) {
        for (int i = 0; i < handlers.size(); i++) {
            ((EditorEventHandler) handlers.elementAt(i)).handleFocus(this, event, true);
        }
        repaint();
    }
}
