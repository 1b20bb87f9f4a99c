/*
 * Renders diff lines in a JList as a right-aligned line number followed by the line text, colored
 * by whether the line was added, changed, deleted or context. The constructor reads the colors
 * from the "$project" IDE config as red, green, blue triples separated by commas or spaces,
 * falling back to built-in defaults, and takes the tab width from the active code editor. For each
 * cell a delegate renderer draws the text, then its font is made monospaced and its colors are
 * set; elements that are not DiffLine go to the delegate unchanged.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.text.TextUtil;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class DiffListCellRenderer implements ListCellRenderer {

    /**
     * Draws the text part of each cell; a null delegate is replaced by a DefaultListCellRenderer.
     */
    public ListCellRenderer delegate;

    public Color addedForeground;
    public Color addedBackground;
    public Color changedForeground;
    public Color changedBackground;
    public Color deletedForeground;
    public Color deletedBackground;
    public Color contextForeground;
    public Color contextBackground;
    /**
     * Null means selected cells keep the delegate's selection background.
     */
    public Color selectionColor = null;

    /**
     * Only the length of this string is used, as the width of the number column: 1234 total lines
     * gives width 4.
     */
    public String lineNumberPadding;
    /**
     * Fetched by readColor on its first call and reused for every later key.
     */
    public IdeConfig config = null;

    /**
     * Four spaces unless the constructor finds an active code editor with a tab size.
     */
    public String tabSpaces = "    ";

    public DiffListCellRenderer(ListCellRenderer delegate, int totalLines) {
        this.delegate = delegate != null ? delegate :
                new DefaultListCellRenderer();

        lineNumberPadding = (new Integer(totalLines)).toString();

        contextForeground = readColor("vcs.command.rawdiff.foreground",
                Color.black);
        contextBackground = readColor("vcs.command.rawdiff.background",
                Color.white);
        addedForeground = readColor("vcs.command.rawdiff.added.foreground",
                Color.green.darker());
        addedBackground = readColor("vcs.command.rawdiff.added.background",
                Color.white);
        changedForeground = readColor("vcs.command.rawdiff.changed.foreground",
                Color.blue.brighter());
        changedBackground = readColor("vcs.command.rawdiff.changed.background",
                Color.white);
        deletedForeground = readColor("vcs.command.rawdiff.deleted.foreground",
                Color.red);
        deletedBackground = readColor("vcs.command.rawdiff.deleted.background",
                Color.white);
        selectionColor = readColor("vcs.command.rawdiff.selection", null);
        // use the tab size of the active editor, if there is one
        IdeEditorEx activeEditor = (IdeEditorEx) IdeEditorManagerAccess.getEditorManager().getActiveEditor();
        // The tab width stays at four spaces when no editor or no code editor is active; the
        // active editor must be an IdeEditorEx or the cast fails.
        if (activeEditor == null) {
            return;
        }
        if (activeEditor.getCodeEditor() == null) {
            return;
        }
        int numSpaces = activeEditor.getCodeEditor().getTabSize();
        // Builds a string of numSpaces spaces; a tab size of 0 makes tabs vanish from the text.
        tabSpaces = "";
        for (int i = 0; i < numSpaces; i++) {
            tabSpaces += " ";
        }
    }

    /**
     * Each of these three getters returns the background for true and the foreground for false.
     */
    public Color getAddedColor(boolean selection) {
        return selection ? addedBackground : addedForeground;
    }

    public Color getChangedColor(boolean selection) {
        return selection ? changedBackground : changedForeground;
    }

    public Color getDeletedColor(boolean selection) {
        return selection ? deletedBackground : deletedForeground;
    }

    /**
     * Returns a color read from "quasi-color format".
     * Format used: NUMBER,SPACES*,NUMBER,SPACES*,NUMBER
     * where spaces are consumed by StringTokenizer
     */
    private Color readColor(String key, Color def) {

        if (config == null) {
            config = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        }
        IPropertiesRO props = (IPropertiesRO) config;
        // A missing key yields the default; "0, 128,255" parses to red 0, green 128, blue 255.
        String colorString = props.getProperty(key, null);
        if (colorString == null) {
            return def;
        }
        int r = readIntField(colorString, 1);
        // If any field fails to parse or is negative, the whole color falls back to the default.
        if (r < 0) {
            return def;
        }
        int g = readIntField(colorString, 2);
        if (g < 0) {
            return def;
        }
        int b = readIntField(colorString, 3);
        if (b < 0) {
            return def;
        }
        return new Color(r, g, b);
    }

    /**
     * Reads an integer value from quasi-color format.
     * Returns -1 upon error.
     * Fields are numbered from 1.
     */
    public int readIntField(String field, int fieldNumber) {

        if (fieldNumber < 1) {
            return -1;
        }
        StringTokenizer tokens = new StringTokenizer(field, ", ");
        // Skips the fields before the wanted one; if the string has too few fields, the sentinel
        // from nextNonEmptyToken fails to parse and -1 is returned, as with field 3 of "10,20".
        for (int i = 1; i < fieldNumber; ++i) {
            nextNonEmptyToken(tokens);
        }
        try {
            return (new Integer(nextNonEmptyToken(tokens))).intValue();
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /** Returns "Not parsed" if no non-empty token is left. */
    public String nextNonEmptyToken(StringTokenizer tokens) {

        String result = null;
        // Takes the next token, skipping empty ones, or falls back to the sentinel when none is
        // left; the sentinel is not a number, so readIntField maps it to -1.
        while ((result == null || result.equals("")) && tokens.hasMoreTokens()) {
            result = tokens.nextToken();
        }
        return (result == null || result.equals("")) ? "Not parsed" : result;
    }

    public Component getListCellRendererComponent(JList list,
            Object element,
            int index,
            boolean selected,
            boolean focus) {
        if (element instanceof DiffLine) {
            DiffLine line = (DiffLine) element;
            // Zero and negative line numbers print as blank, padded to the same width.
            String lineNumString = line.getLineNumber() > 0 ? (line.getLineNumber()) + "" : "";
            // pad the line number so that the lines line up
            while (lineNumString.length() < lineNumberPadding.length()) {
                lineNumString = " " + lineNumString;
            }

            lineNumString = lineNumString + "  ";

            JComponent lineNumberLabel = new JLabel(lineNumString);
            // Tabs are expanded before the delegate sees the text, so text columns follow the
            // editor's tab width.
            String displayString = TextUtil.replace(line.getText(), "\t", tabSpaces);

            Component comp = delegate.getListCellRendererComponent(list,
                    displayString, index,
                    selected,
                    focus);

            if (comp instanceof JLabel) {
                // Unselected lines with a negative number are made transparent, so the background
                // chosen below is not painted for them.
                if(!selected && line.getLineNumber() < 0 ){
                   ((JLabel)comp).setOpaque(false);
                } else {
                   ((JLabel)comp).setOpaque(true);
                }
            }

            Font font = comp.getFont();
            // A monospaced font with the delegate's style and size keeps numbers and text aligned
            // across rows.
            Font fixedSize = new Font("Monospaced", font.getStyle(), font.getSize());

            comp.setFont(fixedSize);
            lineNumberLabel.setFont(fixedSize);

            // The checks run in the order added, changed, deleted, so a line with several flags
            // takes the first match; only unselected cells get the kind's background, which leaves
            // the delegate's selection color in place.
            if (line.isAdded()) {
                comp.setForeground(addedForeground);
                if (!selected) {
                    comp.setBackground(addedBackground);
                }
            } else {
                if (line.isChanged()) {
                    comp.setForeground(changedForeground);
                    if (!selected) {
                        comp.setBackground(changedBackground);
                    }
                } else {
                    if (line.isDeleted()) {
                        comp.setForeground(deletedForeground);
                        if (!selected) {
                            comp.setBackground(deletedBackground);
                        }
                    } else {
                        comp.setForeground(contextForeground);
                        if (!selected) {
                            comp.setBackground(contextBackground);
                        }
                    }
                }
            }

            // When configured, the selection color replaces whatever background the delegate or
            // the line kind set.
            if (selected && selectionColor != null) {
                comp.setBackground(selectionColor);
            }

            // The number label is transparent with the context foreground, so the list background
            // shows behind it.
            lineNumberLabel.setOpaque(false);
            lineNumberLabel.setBackground(contextBackground);
            lineNumberLabel.setForeground(contextForeground);

            // A new panel is built on every call; the number sits on the west side and the text
            // fills the rest.
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(new EmptyBorder(0, 0, 0, 0));
            panel.add(BorderLayout.WEST, lineNumberLabel);
            panel.add(BorderLayout.CENTER, comp);

            return panel;

        }
        return delegate.getListCellRendererComponent(list, element, index,
                selected, focus);
    }

}
