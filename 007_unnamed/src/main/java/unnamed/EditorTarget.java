package unnamed;

import com.cyrenia.openapi.ide.editor.IdeEditor;

import java.awt.Component;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The debugger's view of one open editor: the gutter markers (breakpoints, execution point) it
 * holds per line, the lines flagged executable, and the word and class found at a place of its
 * text. Listeners are told when its markers change; as a line listener of the editor's text it
 * gives the editor the marker to paint on each line.
 */
public class EditorTarget implements DebugTarget, TabHost {
    public Workspace project;
    public IdeEditor editor;
    /** Markers in insertion order, with the 0-based line each stands at. */
    public Vector markers = new Vector();
    public Vector markerRows = new Vector();
    public Vector flaggedRows = new Vector();
    public Vector listeners = new Vector();
    public WeakReference reference = new WeakReference(this);
    public boolean active = true;

    public EditorTarget(Workspace project, IdeEditor editor) {
        this.project = project;
        this.editor = editor;
        ((TextEditor) editor).getCodeEditor().addLineListener(this);
    }

    public IdeEditor getEditor() {
        return editor;
    }

    /** The file shown in the editor, or null. */
    public String getFilePath() {
        return editor.getFile();
    }

    public String getName() {
        return getFilePath();
    }

    /** The editor was deactivated; its markers stay until it is closed. */
    public void editorDeactivated() {
        active = false;
    }

    /** The caret's line (0-based) in the editor's current view. */
    public int getCurrentLine() {
        CodeEditorBase view = ((TextEditor) editor).getCodeEditor().getCurrentView();
        return view != null ? view.caretLine : 0;
    }

    /** The line breakpoint set at the caret's line, or null when there is none. */
    public LineBreakpoint getBreakpoint() {
        return ((DebuggerConfig) project.getDebuggerConfig()).getBreakpoints()
            .findLineBreakpoint(new MarkerHolder(this), getCurrentLine() + 1);
    }

    public Component getComponent() {
        return ((TextEditor) editor).getCodeEditor().getCurrentView().asContainer();
    }

    public WeakReference getReference() {
        return reference;
    }

    public int getCount() {
        return editor.getLineCount();
    }

    /**
     * The word at the text offset, with the file it is in.
     */
    public SourceLocation getItem(int offset) {
        SourceLocation location = new SourceLocation();
        String text = editor.getText();
        location.position = offset;
        location.fileName = getFilePath();
        if (offset >= 0 && offset <= text.length())
            location.text = SourceLocation.extractText(text, offset, SourceLocation.DELIMITERS_WITH_DOT,
                    SourceLocation.DELIMITERS_WITH_DOT);
        return location;
    }

    /**
     * The class the given 1-based line belongs to: the file's class, named from the file and its
     * package statement; "" without a file.
     */
    public String getNameAt(int line) {
        String path = getFilePath();
        if (path == null)
            return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0)
            name = name.substring(0, dot);
        String text = editor.getText().replaceAll("(?s)/\\*.*?\\*/|//[^\\n]*", " ");
        int pkg = text.indexOf("package ");
        if (pkg >= 0) {
            int end = text.indexOf(';', pkg);
            if (end > pkg)
                return text.substring(pkg + "package ".length(), end).trim() + "." + name;
        }
        return name;
    }

    public void addListener(DebugHost listener) {
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeListener(DebugHost listener) {
        listeners.removeElement(listener);
    }

    /** Adds a marker on the first line. */
    public void addItem(GutterMarker item) {
        insertAt(0, item);
    }

    public void insertAt(int row, GutterMarker item) {
        markers.addElement(item);
        markerRows.addElement(new Integer(row));
        item.setOwner(this);
        ((TextEditor) editor).getCodeEditor().repaintViews();
    }

    public void insertAll(int[] rows, GutterMarker item) {
        for (int i = 0; i < rows.length; i++)
            insertAt(rows[i], item);
    }

    public int indexOf(GutterMarker item) {
        return markers.indexOf(item);
    }

    /** The markers on the given line. */
    public GutterMarker[] getSubset(int row) {
        Vector found = new Vector();
        for (int i = 0; i < markers.size(); i++)
            if (((Integer) markerRows.elementAt(i)).intValue() == row)
                found.addElement(markers.elementAt(i));
        GutterMarker[] result = new GutterMarker[found.size()];
        found.copyInto(result);
        return result;
    }

    /** Removes every marker on the given line. */
    public void removeAt(int row) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (((Integer) markerRows.elementAt(i)).intValue() == row) {
                ((GutterMarker) markers.elementAt(i)).setOwner(null);
                markers.removeElementAt(i);
                markerRows.removeElementAt(i);
            }
        }
        ((TextEditor) editor).getCodeEditor().repaintViews();
    }

    /** Removes the marker from every line it is on. */
    public void removeItem(GutterMarker item) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markers.elementAt(i) == item) {
                markers.removeElementAt(i);
                markerRows.removeElementAt(i);
            }
        }
        item.setOwner(null);
        ((TextEditor) editor).getCodeEditor().repaintViews();
    }

    /** The marker the editor paints on the line: the highest of those on it, or null. */
    public ColorSpan getMarkerAt(int row) {
        GutterMarker[] found = getSubset(row);
        ColorSpan marker = null;
        for (int i = 0; i < found.length; i++)
            if (marker == null || found[i].compareTo(marker) >= 0)
                marker = found[i];
        return marker;
    }

    /** The markers stay on the rows the debugger gave them, as its breakpoints keep their lines. */
    public void onTextInserted(int row, int count) {
    }

    public void onTextRemoved(int row, int count) {
    }

    /** Flags or unflags a line (a line the debugger can stop at). */
    public void setFlag(int row, boolean flag) {
        Integer key = new Integer(row);
        if (flag && !flaggedRows.contains(key))
            flaggedRows.addElement(key);
        if (!flag)
            flaggedRows.removeElement(key);
    }

    public boolean isFlagged(int row) {
        return flaggedRows.contains(new Integer(row));
    }

    /** Prints the markers, for tracing. */
    public void dump() {
        System.out.println("EditorTarget " + getFilePath());
        for (Enumeration e = markers.elements(), r = markerRows.elements(); e.hasMoreElements();)
            System.out.println("  line " + r.nextElement() + ": " + e.nextElement());
    }
}
