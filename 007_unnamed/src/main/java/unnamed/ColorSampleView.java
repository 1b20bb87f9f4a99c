package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The read-only sample text of an editor color options panel: a view over its own document,
 * highlighted by the panel's highlighter. The preview panes color their sample rows with their
 * color sources, and a click tells the panel which column and line were hit.
 */
public class ColorSampleView extends CodeEditorBase {
    public ColorPanelBase panel;
    /** The PreviewPanes; each colors the sample line of its color source. */
    public Vector previewPanes = new Vector();

    public ColorSampleView(ColorPanelBase panel) {
        super(new EditorText());
        this.panel = panel;
        document.setReadOnly(true);
    }

    public void setHighlightSource(Highlighter highlighter) {
        document.setHighlighter(highlighter);
    }

    public void setText(char[] text) {
        document.setText(text);
        resetView();
        updateScrollBars();
    }

    public void addPreviewPane(PreviewPane pane) {
        previewPanes.addElement(pane);
        repaint();
    }

    /** The offset the line starts at. */
    public int rowAt(int line) {
        return document.toCharIndex(line);
    }

    /** The offset of the character at the display column of the line starting at lineStart. */
    public int cellIndex(int lineStart, int column) {
        return document.advanceColumns(lineStart, column);
    }

    /** The highlighter's style flags of the characters, by offset. */
    public short[] cellFlags() {
        return document.getStyles();
    }

    public void fillHighlightColors(int column, int line, int offset, Color[] colors) {
        for (int i = 0; i < previewPanes.size(); i++) {
            ItemColorSource source = ((PreviewPane) previewPanes.elementAt(i)).getSource();
            if (source != null && source.lineKind == line) {
                colors[0] = source.getTextColor();
                colors[1] = source.getBackColor();
                return;
            }
        }
        super.fillHighlightColors(column, line, offset, colors);
    }

    /** A click selects, in the panel, the item of the clicked place of the sample. */
    public void mousePressed(MouseEvent event) {
        int offset = offsetAtPoint(event.getX(), event.getY());
        setCaretOffset(offset);
        panel.onEditMousePressed(caretCol, caretLine);
    }
}
