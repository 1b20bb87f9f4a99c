/*
 * Keeps line bookmarks for the files of the open project, shows them in a non-modal table dialog,
 * and moves the editor caret to them. All state is static: the global `bookmarks` vector holds
 * every entry in table-row order, while each entry also sits in the `bookmarks2` list of its
 * file's FileBookmarks, and `currentSet` points at the list for the active editor's file. Commands
 * reach the static methods from dialog buttons through `actionPerformed`, from dialog keys
 * registered on the panel, and from editor key handlers. EditorListener keeps `currentEditor`,
 * `currentSet` and entry offsets in step with editor changes. Entries are written to project
 * properties when the project is about to close and read back when a project opens; `initialize`
 * must run first.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.project.IdeProjectEx;
import com.cyrenia.together.impl.editor.bkmk.MyIcon;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.together.tools.ResourceLoader;
import com.cyrenia.util.ui.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Implements the project and action listener interfaces so that the single `instance` can be
 * registered with buttons, the checkbox and the project manager; everything else is static.
 */
public class BookmarkManager implements ActionListener, IdeProjectListener, BookmarkOwner, Constants {
    /**
     * Created at the start of `initialize` before `createComponents`, because the buttons and
     * checkbox register this object as their action listener while being built.
     */
    public static BookmarkManager instance;

    public static JPanel panel;

    /**
     * Rows of this table are the entries of `bookmarks` in the same order, so row indexes and
     * vector indexes are used interchangeably throughout.
     */
    public static BookmarkTable table;

    public static BookmarkTableModel tableModel;

    public static JButton removeButton;

    public static JButton goToButton;

    public static JButton closeButton;

    public static JButton editButton;

    public static JButton moveUpButton;

    public static JButton moveDownButton;

    public static JScrollPane scrollPane;

    public static JCheckBox closeOnGotoBox;

    /**
     * Packed binding from `loadSettings`: key code in the low 16 bits, modifier mask in the bits
     * above, the same layout as the previous/next fields.
     */
    public static int addKeyStroke;

    public static int showKeyStroke;

    // key code in the low 16 bits, modifier mask above
    public static int prevKeyStroke = 0x2006B;

    public static int nextKeyStroke = 0x2006D;

    public static JDialog dialog;

    public static TextEditor currentEditor;

    public static String title = "Bookmarks";

    public static IdeProjectEx project;

    /**
     * Every entry here must also be in its own file's `bookmarks2` list; `addBookmark`,
     * `parseBookmark` and `removeBookmark` each update both lists together.
     */
    public static Vector bookmarks = new Vector();

    /**
     * Null when the active editor has no file, no project is open or its file has no bookmarks;
     * `removeBookmark` resets it to null once its list becomes empty.
     */
    public static FileBookmarks currentSet;

    /**
     * Defaults to true; `loadSettings` treats any stored value other than "false" as true.
     */
    public static boolean closeOnGoto = true;

    /**
     * Set only by `showDialog` and cleared only by `close`, so other code checks this flag rather
     * than the dialog's visibility.
     */
    public static boolean dialogShown;

    /**
     * Attached to the active code editor; it only reports markers, while offset shifting for edits
     * is done in EditorListener.
     */
    public static TabHost lineListener = new TabHost() {
        // Linear scan of the current file's entries, returning the first whose offset equals the
        // line, so with two bookmarks on one line only the first is reported.
        public ColorSpan getMarkerAt(int line) {
            if (currentSet == null) return null;
            for (int idx = 0; ; ++idx) {
                BookmarkEntry bkmk = getSetBookmark(idx);
                if (bkmk == null) break;
                if (bkmk.offset == line) return bkmk;
            }
            return null;
        }

        public void onTextInserted(int line, int cnt) {
        }

        public void onTextRemoved(int line, int cnt) {
        }
    };

    /**
     * `hidePopupMenu` hides it and drops the reference, so repeated calls return early until a new
     * menu is assigned.
     */
    public static JPopupMenu popupMenu;

    /**
     * Reloads all settings whatever the event carries; `initialize` only forwards events whose
     * property name is null.
     */
    public static void onPropertyChanged(PropertyChangeEvent ev) {
        onSettingsChanged(ev);
    }

    /**
     * Dispatches on the action command that `createButton` and `createComponents` gave each
     * button; the first matching branch returns.
     */
    public void actionPerformed(ActionEvent ev) {
        String cmd = ev.getActionCommand();
        if ("close".equals(cmd)) {
            close();
            return;
        }

        if ("go".equals(cmd)) {
            gotoSelected();
            return;
        }

        if ("add".equals(cmd)) {
            addBookmark(false);
            return;
        }

        if ("del".equals(cmd)) {
            removeSelected();
            return;
        }

        if ("mvup".equals(cmd)) {
            moveUp();
            return;
        }

        if ("mvdn".equals(cmd)) {
            moveDown();
            return;
        }

        if ("edit".equals(cmd)) {
            editSelected();
            return;
        }

        if ("edit".equals(cmd)) {
            tableModel.editing = true;
            table.editCellAt(tableModel.editRow, tableModel.editColumn);
            tableModel.editing = false;
            return;
        }

        // The checkbox has no action command set, so Swing reports its label text, which matches
        // none of the strings above and falls through to this source test.
        Object src = ev.getSource();
        if (closeOnGotoBox != null) {
            if (src == closeOnGotoBox) {
                toggleCloseOnGoto();
                return;
            }
        }
    }

    /**
     * With `fromParent` true (the editor key handler), acts as a toggle: a bookmark already on the
     * caret line is removed instead of a second one added. The dialog buttons pass false and
     * always add.
     */
    public static void addBookmark(boolean fromParent) {
        hidePopupMenu();
        if (project == null || currentEditor == null) return;
        String path = currentEditor.getFile();
        if (path == null || path.length() == 0) return;

        // Commits any in-progress label edit before rows shift, so the edit is not applied to the
        // wrong row.
        stopCellEditing();

        path = normalizePath(path);
        int lineIdx = currentEditor.getCaretPosition().getLine() - 1;

        if (fromParent) {
            // toggling: an existing bookmark on this line is removed instead
            if (currentSet != null) {
                int idx = 0;
                while (true) {
                    BookmarkEntry bookmark = getSetBookmark(idx);
                    if (bookmark == null) break;
                    if (bookmark.offset == lineIdx) {
                        removeBookmark(bookmark);
                        return;
                    }
                    ++idx;
                }
            }
        }

        // A null set for the path ends the command without adding anything.
        FileBookmarks fileBookmarks = FileBookmarks.normalizePath(path);
        if (fileBookmarks == null) return;
        if (currentSet == null) currentSet = fileBookmarks;
        // A mismatch only prints a message; the entry is still added to the file's own set.
        if (currentSet != fileBookmarks) System.out.println("BkmkSys.cmdAdd(): <ERROR>");

        BookmarkEntry bookmark = new BookmarkEntry();
        bookmark.offset = lineIdx;
        // The label is the text of the bookmarked line, trimmed and shortened by `truncate`.
        String label = currentEditor.getCodeEditor().getLineText(bookmark.offset);
        label = truncate(label);
        bookmark.label = label;
        fileBookmarks.bookmarks2.add(bookmark);
        bookmark.file = fileBookmarks;

        // Appends at the end when the dialog is hidden; when it is shown, inserts just below the
        // selected row, clamped to the end. With five entries and row 2 selected the new row is 3;
        // with no selection the anchor is -1, so the new row is 0.
        int newRow = bookmarks.size();
        if (dialogShown) {
            newRow = getSelectedRow() + 1;
            if (newRow > bookmarks.size()) newRow = bookmarks.size();
        }
        bookmarks.insertElementAt(bookmark, newRow);
        // The model is told about the insertion before selecting, so the new row already exists in
        // the table when it is selected.
        tableModel.rowsInserted(newRow, newRow);
        table.setRowSelectionInterval(newRow, newRow);
        scrollToSelected();
        currentEditor.getCodeEditor().isInsertMode();
    }

    /**
     * Commits a pending cell edit before hiding so the typed label is kept; does nothing if the
     * dialog is not marked shown.
     */
    public static void close() {
        if (!dialogShown) return;
        stopCellEditing();
        hidePopupMenu();
        dialog.setVisible(false);
        dialogShown = false;
    }

    /**
     * Selected entries are collected first because each `removeBookmark` shifts the vector, and
     * removing by the original row numbers would hit the wrong entries.
     */
    public static void removeSelected() {
        hidePopupMenu();
        stopCellEditing();
        int[] rows = table.getSelectedRows();
        if (rows == null || rows.length == 0) return;
        Vector bookmarkz = new Vector();
        for (int c = 0; c < rows.length; ++c) {
            bookmarkz.add(getBookmarkAt(rows[c]));
        }
        for (int a = 0; a < bookmarkz.size(); ++a) {
            BookmarkEntry bookmark = (BookmarkEntry) bookmarkz.get(a);
            removeBookmark(bookmark);
        }
    }

    /**
     * Uses the anchor row; a row outside the list, including -1 for no selection, makes this a
     * no-op.
     */
    public static void editSelected() {
        hidePopupMenu();
        stopCellEditing();
        int row = getSelectedRow();
        if (row < 0 || row >= bookmarks.size()) return;
        new BookmarkEditPanel(row, true);
    }

    /**
     * Opens the entry at the anchor row, which may also close the dialog through `returnToEditor`.
     */
    public static void gotoSelected() {
        hidePopupMenu();
        int row = getSelectedRow();
        if (row < 0 || row >= bookmarks.size()) return;
        BookmarkEntry entry = getBookmarkAt(row);
        openBookmark(entry);
    }

    /**
     * Within the current file, picks the bookmark with the smallest offset strictly after the
     * caret line; if none exists, wraps to the smallest offset at or before it. Caret offset 9
     * with bookmarks at 3, 9, 15, 20 picks 15; caret offset 25 picks 3.
     */
    public static void gotoPreviousBookmark() {
        if (currentEditor == null) return;
        if (currentSet == null) return;
        int lineIdx = currentEditor.getCaretPosition().getLine() - 1;
        // Sentinel larger than any real line distance, so the first bookmark found after the caret
        // always replaces it.
        int minDist = 0x0FFFFFFF;
        int minIdx = -1;
        // Starts large because this tracks the smallest offset at or before the caret, used as the
        // wrap target.
        int maxUnder = 0x0FFFFFFF;
        int maxIdx = -1;
        for (int idx = 0; ; ++idx) {
            BookmarkEntry bkmk = getSetBookmark(idx);
            if (bkmk == null) break;
            if (bkmk.offset <= lineIdx) {
                if (bkmk.offset < maxUnder) {
                    maxUnder = bkmk.offset;
                    maxIdx = idx;
                }
                continue;
            }
            int dist = bkmk.offset - lineIdx;
            if (dist < minDist) {
                minDist = dist;
                minIdx = idx;
            }
        }
        if (minIdx == -1) {
            if (maxIdx == -1) return;
            minIdx = maxIdx;
        }
        // The chosen index is into the file's list; it is mapped to its table row so the shared
        // selection and `gotoSelected` path can open it.
        BookmarkEntry nextRef = getSetBookmark(minIdx);
        int nextIdx = bookmarks.indexOf(nextRef);
        if (nextIdx == -1) return;
        table.setRowSelectionInterval(nextIdx, nextIdx);
        scrollToSelected();
        gotoSelected();
    }

    /**
     * Moves the selection one table row down across all files and opens that entry; at the last
     * row nothing happens, and with no selection (-1) row 0 is chosen.
     */
    public static void selectNextBookmark() {
        int nextIdx = getSelectedRow() + 1;
        if (nextIdx >= bookmarks.size()) return;
        table.setRowSelectionInterval(nextIdx, nextIdx);
        scrollToSelected();
        gotoSelected();
    }

    /**
     * Mirror of `gotoPreviousBookmark`: picks the nearest bookmark strictly before the caret line,
     * otherwise wraps to the largest offset at or after it. Caret offset 9 with bookmarks at 3, 7,
     * 15 picks 7; caret offset 2 picks 15.
     */
    public static void gotoNextBookmark() {
        if (currentEditor == null) return;
        if (currentSet == null) return;
        int lineIdx = currentEditor.getCaretPosition().getLine() - 1;
        int minDist = 0x0FFFFFFF;
        int minIdx = -1;
        // Starts at -1 because this tracks the largest offset at or after the caret; any real
        // offset of 0 or more beats it.
        int maxUnder = -1;
        int maxIdx = -1;
        for (int idx = 0; ; ++idx) {
            BookmarkEntry bkmk = getSetBookmark(idx);
            if (bkmk == null) break;
            if (bkmk.offset >= lineIdx) {
                if (bkmk.offset > maxUnder) {
                    maxUnder = bkmk.offset;
                    maxIdx = idx;
                }
                continue;
            }
            int dist = lineIdx - bkmk.offset;
            if (dist < minDist) {
                minDist = dist;
                minIdx = idx;
            }
        }
        if (minIdx == -1) {
            if (maxIdx == -1) return;
            minIdx = maxIdx;
        }
        BookmarkEntry nextRef = getSetBookmark(minIdx);
        int nextIdx = bookmarks.indexOf(nextRef);
        if (nextIdx == -1) return;
        table.setRowSelectionInterval(nextIdx, nextIdx);
        scrollToSelected();
        gotoSelected();
    }

    /**
     * Moves the selection one row up and opens that entry; at row 0 or with no selection the index
     * goes negative and the method returns.
     */
    public static void selectPreviousBookmark() {
        int prevIdx = getSelectedRow() - 1;
        if (prevIdx >= bookmarks.size()) return;
        if (prevIdx < 0) return;
        table.setRowSelectionInterval(prevIdx, prevIdx);
        scrollToSelected();
        gotoSelected();
    }

    /**
     * Swaps the selected entry with the one below it in the vector and moves the selection along,
     * so row 1 of 3 becomes row 2; needs at least two entries and a selection above the last row.
     */
    public static void moveDown() {
        hidePopupMenu();
        if (bookmarks.size() < 2) return;
        int row = table.getSelectedRow();
        if (row < 0 || row >= bookmarks.size() - 1) return;
        Object entry;
        // Pending edits are committed before the rows change under the cell editor.
        stopCellEditing();
        entry = bookmarks.get(row);
        bookmarks.removeElementAt(row);
        bookmarks.insertElementAt(entry, row + 1);
        tableModel.rowMoved(row + 1, row);
        table.setRowSelectionInterval(row + 1, row + 1);
        scrollToSelected();
    }

    /**
     * Swaps the selected entry with the one above; row 0 or no selection is rejected by the `row <
     * 1` test.
     */
    public static void moveUp() {
        hidePopupMenu();
        if (bookmarks.size() < 2) return;
        int row = table.getSelectedRow();
        if (row < 1 || row >= bookmarks.size()) return;
        Object entry;
        stopCellEditing();
        entry = bookmarks.get(row);
        bookmarks.removeElementAt(row);
        bookmarks.insertElementAt(entry, row - 1);
        tableModel.rowMoved(row - 1, row);
        table.setRowSelectionInterval(row - 1, row - 1);
        scrollToSelected();
    }

    /**
     * Persists the checkbox state as "true" or "false" in the default configuration; if that
     * configuration is missing, only the in-memory flag changes.
     */
    public static void toggleCloseOnGoto() {
        closeOnGoto = closeOnGotoBox.isSelected();
        IdeConfig settings = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        if (settings == null) return;
        String value = closeOnGoto ? "true" : "false";
        settings.putProperty("lioeditor.bookmarks.close_on_goto", value);
    }

    /**
     * Brings the editor's window forward and focuses the editor without closing the dialog; bound
     * to the show-dialog key inside the dialog by `loadSettings`.
     */
    public static void focusEditor() {
        Window mainWindow = SwingUtilities.windowForComponent((EditorViews.instance.getUIComponent()));
        mainWindow.toFront();
        mainWindow.requestFocus();
        EditorViews.instance.requestFocus();
    }

    /**
     * Turns both '/' and '\' into the platform separator until the first '!', after which
     * separators become '/'. On a platform using '\', "C:/a/b.jar!/x\y" becomes "C:\a\b.jar!/x/y".
     * Lookups by path only match when both sides went through this method.
     */
    public static String normalizePath(String fileName) {
        int nameLen = fileName.length();
        StringBuffer name = new StringBuffer();
        char esc = File.separatorChar;
        for (int c = 0; c < nameLen; ++c) {
            char ch = fileName.charAt(c);
            if (ch == '/' || ch == '\\') {
                ch = esc;
            } else if (ch == '!') {
                // inside an archive entry, separators are always '/'
                esc = '/';
            }
            name.append(ch);
        }
        return name.toString();
    }

    private static void onSettingsChanged(PropertyChangeEvent ev) {
        loadSettings();
    }

    /**
     * Removes the entry from both the global vector and its file's list, tells the model, then
     * keeps the selection on the same entry where possible.
     */
    public static void removeBookmark(BookmarkEntry entry) {
        // Read before removal because the removal shifts rows below it.
        int selRow = getSelectedRow();
        int removeIdx = bookmarks.indexOf(entry);
        if (removeIdx >= 0) {
            bookmarks.remove(removeIdx);
        }
        entry.file.bookmarks2.remove(entry);
        if (currentSet != null && currentSet.bookmarks2.size() == 0) {
            currentSet = null;
        }
        tableModel.rowsRemoved(removeIdx, removeIdx);
        // A row removed above the selection shifts it up by one: selection 4 with row 1 removed
        // becomes 3. It is then clamped to the last row, and an empty table leaves nothing
        // selected.
        if (removeIdx < selRow) {
            --selRow;
        }
        if (selRow >= bookmarks.size()) {
            selRow = bookmarks.size() - 1;
        }
        if (selRow >= 0) {
            table.setRowSelectionInterval(selRow, selRow);
        }
        if (currentEditor != null) currentEditor.getCodeEditor().isInsertMode();
    }

    public static void hidePopupMenu() {
        if (popupMenu == null) return;
        popupMenu.setVisible(false);
        popupMenu = null;
    }

    /**
     * Looks up the set by the normalized full name of the active editor's file; it stays null
     * without a project, an editor or a file.
     */
    public static void refreshCurrentSet() {
        currentSet = null;
        if (project == null) return;
        VirtualFile vf = null;
        if (currentEditor != null) vf = currentEditor.getVirtualFile();
        if (vf == null) return;
        String name = normalizePath(vf.getFullName());
        currentSet = (FileBookmarks) FileBookmarks.instances.get(name);
    }

    public static void returnToEditor() {
        Window mainWindow = SwingUtilities.windowForComponent((EditorViews.instance.getUIComponent()));
        if (closeOnGoto) close();
        mainWindow.toFront();
        mainWindow.requestFocus();
        EditorViews.instance.requestFocus();
    }

    /**
     * Callers check the range first, since `Vector.get` throws for an index outside the list.
     */
    public static BookmarkEntry getBookmarkAt(int idx) {
        return (BookmarkEntry) bookmarks.get(idx);
    }

    /**
     * Returns null past the end of the list, and loops in this class use that null as their stop
     * condition instead of reading the size.
     */
    public static BookmarkEntry getSetBookmark(int idx) {
        if (currentSet == null) return null;
        if (idx < 0 || idx >= currentSet.bookmarks2.size()) return null;
        return (BookmarkEntry) currentSet.bookmarks2.get(idx);
    }

    /**
     * The anchor index is -1 until something is selected, and after `setRowSelectionInterval(i,
     * i)` it is i.
     */
    public static int getSelectedRow() {
        return table.getSelectionModel().getAnchorSelectionIndex();
    }

    /**
     * Reuses an open editor whose file's canonical URL, once normalized, equals the entry's path;
     * otherwise opens a new editor for that path. Either way it clears the selection, scrolls to
     * the 0-based offset and returns focus to the editor.
     */
    public static void openBookmark(BookmarkEntry entry) {
        TextEditor editor;
        CodeEditorBase bookmarksEditor;
        int line = entry.offset;
        String name = entry.file.path;
        Enumeration e;
        Vector _editors = EditorViews.editors;
        for (e = _editors.elements(); e.hasMoreElements(); ) {
            editor = (TextEditor) e.nextElement();
            if (editor.getVirtualFile() == null) continue;
            String path = normalizePath(editor.getVirtualFile().getCanonicalURL());
            if (!name.equals(path)) continue;
            EditorViews.instance.setActiveEditor(editor);
            bookmarksEditor = editor.getCodeEditor().getBaseEditor();
            bookmarksEditor.dropSelection();
            bookmarksEditor.setScrollPos(line, 0);
            bookmarksEditor.scrollTo(0, line, true, true);
            returnToEditor();
            return;
        }
        // Reached only when no open editor showed the file.
        editor = (TextEditor) EditorViews.instance.openEditor();
        line = entry.offset;
        editor.setFile(name);
        EditorViews.instance.setActiveEditor(editor);
        bookmarksEditor = editor.getCodeEditor().getBaseEditor();
        bookmarksEditor.dropSelection();
        bookmarksEditor.setScrollPos(line, 0);
        bookmarksEditor.scrollTo(0, line, true, true);
        returnToEditor();
    }

    /**
     * Commits rather than cancels an active cell edit, so a label being typed is saved before rows
     * are moved, removed or hidden.
     */
    public static void stopCellEditing() {
        CellEditor cellEditor = table.getCellEditor();
        if (cellEditor != null) cellEditor.stopCellEditing();
    }

    /**
     * Accepts only the ASCII digits '0' to '9'.
     */
    public static boolean isDigit(char ch) {
        return 48 <= ch && ch <= 57;
    }

    public static boolean isDialogShown() {
        return dialogShown;
    }

    /**
     * Needs `createComponents` to have run, since every button and the scroll pane it places must
     * already exist.
     */
    public static void buildLayout() {
        panel.setLayout(new BorderLayout(0, 0));
        panel.add(scrollPane, BorderLayout.CENTER);
        JPanel buttonsPanel = new JPanel();
        panel.add(buttonsPanel, BorderLayout.NORTH);
        GridBagLayout layout = new GridBagLayout();
        buttonsPanel.setLayout(layout);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Top row: the four icon buttons in order, followed by a filler with weight 1 that takes
        // the spare width and keeps them on the left.
        gridBagConstraints.insets = new Insets(12, 0, 2, 1);
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        layout.setConstraints(editButton, gridBagConstraints);
        buttonsPanel.add(editButton);
        layout.setConstraints(removeButton, gridBagConstraints);
        buttonsPanel.add(removeButton);
        layout.setConstraints(moveUpButton, gridBagConstraints);
        buttonsPanel.add(moveUpButton);
        layout.setConstraints(moveDownButton, gridBagConstraints);
        buttonsPanel.add(moveDownButton);
        JLabel filler = new JLabel("");
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        layout.setConstraints(filler, gridBagConstraints);
        buttonsPanel.add(filler);
        JPanel bottomPanel = new JPanel();
        panel.add(bottomPanel, BorderLayout.SOUTH);
        layout = new GridBagLayout();
        bottomPanel.setLayout(layout);
        gridBagConstraints = new GridBagConstraints();
        // Bottom area: the checkbox on the first row spanning three columns and anchored right;
        // the second row has a weighted filler that pushes Go To and Close to the right.
        gridBagConstraints.insets = new Insets(8, 0, 8, 0);
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        if (closeOnGotoBox != null) {
            layout.setConstraints(closeOnGotoBox, gridBagConstraints);
            bottomPanel.add(closeOnGotoBox);
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = 1;
        filler = new JLabel("");
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        layout.setConstraints(filler, gridBagConstraints);
        bottomPanel.add(filler);
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new Insets(8, 5, 0, 0);
        layout.setConstraints(goToButton, gridBagConstraints);
        bottomPanel.add(goToButton);
        layout.setConstraints(closeButton, gridBagConstraints);
        bottomPanel.add(closeButton);
    }

    /**
     * Builds the table, buttons and checkbox; the action listeners registered here refer to
     * `instance`, which must already be set.
     */
    public static void createComponents() {
        panel = new JPanel();
        tableModel = new BookmarkTableModel();
        table = new BookmarkTable(tableModel);
        // Column 0 is capped at 48 pixels and column 2 at 32, leaving the remaining width to the
        // other column.
        table.getColumnModel().getColumn(0).setMaxWidth(48);
        table.getColumnModel().getColumn(2).setMaxWidth(32);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(20);
        scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        editButton = createButton("edit", "Edit Bookmark  F4");
        removeButton = createButton("del", "Remove Bookmark  Del");
        moveUpButton = createButton("mvup", "Move Bookmark Up  Ctrl+Up");
        moveDownButton = createButton("mvdn", "Move Bookmark Down  Ctrl+Down");
        // A double click opens the selected entry; the first click of the pair has already
        // selected the row.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    gotoSelected();
                }
            }
        });
        // Always true, so the checkbox is always created; the null checks on it elsewhere only
        // matter before this method has run.
        boolean dialogMode = true;
        if (!dialogMode) {
        } else {
            closeOnGotoBox = new JCheckBox(" Close dialog on 'Go To' ");
            closeOnGotoBox.setMnemonic('e');
            closeOnGotoBox.setSelected(closeOnGoto);
            closeOnGotoBox.addActionListener(instance);
        }
        goToButton = new JButton("Go To");
        goToButton.setActionCommand("go");
        goToButton.addActionListener(instance);
        closeButton = new JButton("Close");
        closeButton.setMnemonic('c');
        closeButton.setActionCommand("close");
        closeButton.addActionListener(instance);
    }
    
    /**
     * Loads the icon "bm-<id>.gif", and the same id becomes the action command that
     * `actionPerformed` matches. Turning off request-focus keeps a mouse click on the button from
     * taking focus from the table.
     */
    public static JButton createButton(String btnId, String tooltip) {
        ToolBarButton button = new ToolBarButton(new ImageIcon(ResourceLoader.instance().loadImageFromPackage("Bookmarks", "", "bm-" + btnId + ".gif", WindowSystemAccess.getWindowManager().getApplicationFrame())));
        button.setActionCommand(btnId);
        button.addActionListener(instance);
        button.setToolTipText(tooltip);
        button.setRequestFocusEnabled(false);
        return button;
    }

    // Parses a stored bookmark of the form "icon|line|path|label".
    private static BookmarkEntry parseBookmark(String line) {
        // Example: "2|41|/src/A.java| int x = 0;" gives icon index 2, offset 41, the normalized
        // path and the label "int x = 0;". Null or empty input, a first character that is not a
        // digit, or a missing separator returns null and adds nothing.
        if (line == null) return null;
        int len = line.length();
        if (len == 0) return null;
        if (!isDigit(line.charAt(0))) return null;
        int pos = 0;
        int imageIdx = 0;
        // Reads decimal digits into an int; the parse relies on the '|' that must follow them.
        while (pos < len && isDigit(line.charAt(pos))) {
            imageIdx = imageIdx * 10 + (line.charAt(pos) - '0');
            ++pos;
        }
        if (pos >= len || line.charAt(pos) != '|') return null;
        ++pos;
        // The offset may have no digits, so "2||p|l" yields offset 0.
        int offset = 0;
        while (pos < len && isDigit(line.charAt(pos))) {
            offset = offset * 10 + (line.charAt(pos) - '0');
            ++pos;
        }
        if (pos >= len || line.charAt(pos) != '|') return null;
        ++pos;
        // An icon index outside the size of MyIcon.icons falls back to 0.
        if (imageIdx >= MyIcon.icons.size()) imageIdx = 0;
        StringBuffer pathBuff = new StringBuffer();
        while (pos < len && line.charAt(pos) != '|') {
            pathBuff.append(line.charAt(pos));
            ++pos;
        }
        // Reaching the end without a third '|' rejects the line; everything after that '|' is the
        // label, so a label may itself contain '|'.
        if (pos == len) return null;
        ++pos;
        String path = pathBuff.toString();
        path = normalizePath(path);
        String label = line.substring(pos, len).trim();
        FileBookmarks fileBookmarks = FileBookmarks.normalizePath(path);
        if (fileBookmarks == null) return null;
        BookmarkEntry entry = new BookmarkEntry();
        // The icon index is kept in the `line` field, and `projectCloseQuery` writes this field
        // first, so the stored format reads back the same way.
        entry.line = imageIdx;
        entry.label = "";
        entry.offset = offset;
        entry.label = label;
        // Added to both lists; entries are appended, so the table order follows the order of the
        // stored keys.
        fileBookmarks.bookmarks2.add(entry);
        entry.file = fileBookmarks;
        bookmarks.add(entry);
        return entry;
    }

    /**
     * Saves every entry as property "ce.bkmk.<row>" in table order, so reopening restores the same
     * order.
     */
    public void projectCloseQuery(IdeProjectEvent event) {
        int idx = 0;
        while (true) {
            BookmarkEntry bookmark;
            if (idx < bookmarks.size()) {
                bookmark = (BookmarkEntry) bookmarks.get(idx);
            } else {
                break;
            }
            String value = bookmark.line + "|" + bookmark.offset + "|" + bookmark.file.path + "|" + bookmark.label;
            project.setProperty("ce.bkmk." + idx, value);
            ++idx;
        }
        // clear leftover entries from a previously longer list
        while (true) {
            // Clears keys left from an earlier, longer list: five saved before and three now
            // clears keys 3 and 4. Clearing stops at the first empty or missing key.
            String line = project.getProperty("ce.bkmk." + idx, "");
            if (line == null || line.length() == 0) return;
            project.setProperty("ce.bkmk." + idx, null);
            ++idx;
        }
    }

    /**
     * Drops all in-memory bookmarks after `close` hides the dialog; they were saved earlier by
     * `projectCloseQuery`.
     */
    public void projectClosed(IdeProjectEvent event) {
        project = null;
        close();
        bookmarks.removeAllElements();
        FileBookmarks.close();
        currentSet = null;
        tableModel.clear();
    }

    /**
     * Reads keys from 0 upward until the first empty or missing one. A line that fails to parse is
     * skipped and reading continues with the next index.
     */
    public void projectOpened(IdeProjectEvent event) {
        project = (IdeProjectEx) IdeProjectManagerAccess.getProjectManager().getActiveProject();
        int idx = 0;
        while (true) {
            String line = project.getProperty("ce.bkmk." + idx, "");
            if (line == null || line.length() == 0) return;
            parseBookmark(line);
            ++idx;
        }
    }

    /**
     * Parses both key bindings with their defaults, reads the close-on-goto flag, and rewrites the
     * two menu labels with the current shortcut text. Each label is written only when the stored
     * value differs, which avoids needless writes to the configuration.
     */
    private static void loadSettings() {
        IdeConfig settings = IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        if (settings == null) return;
        int oldShowKeyStroke = showKeyStroke;
        addKeyStroke = KeyStrokeTable.parseKeyBinding(settings.getProperty("lioeditor.keys.bkmk_add", "VK_M+CTRL_MASK"));
        showKeyStroke = KeyStrokeTable.parseKeyBinding(settings.getProperty("lioeditor.keys.bkmk_show", "VK_D+CTRL_MASK"));
        if (closeOnGotoBox != null) {
            String val = settings.getProperty("lioeditor.bookmarks.close_on_goto", "");
            if ("false".equals(val)) closeOnGoto = false; else closeOnGoto = true;
            closeOnGotoBox.setSelected(closeOnGoto);
        }
        String key = "menu.item.textEditor.*.Bookmarks.item.Toggle.name";
        String shortcut = KeyStrokeTable.getKeyLabel(addKeyStroke);
        String val = "Toggle Bookmark  " + shortcut;
        val = '\"' + val + '\"';
        if (!val.equals(settings.getProperty(key, ""))) settings.putProperty(key, val);
        key = "menu.item.textEditor.*.Bookmarks.item.ShowDlg.name";
        shortcut = KeyStrokeTable.getKeyLabel(showKeyStroke);
        val = "Show Bookmarks...  " + shortcut;
        val = '\"' + val + '\"';
        if (!val.equals(settings.getProperty(key, ""))) settings.putProperty(key, val);
        // The old show-key action is removed before the new one is added, so after a rebinding
        // only the current key triggers `focusEditor` inside the dialog; on the first call the old
        // value is 0.
        panel.unregisterKeyboardAction(KeyStroke.getKeyStroke(oldShowKeyStroke & 0xFFFF, oldShowKeyStroke >> 16, false));
        {
            int keyCode = showKeyStroke & 0xFFFF;
            int mask = showKeyStroke >> 16;
            panel.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    focusEditor();
                }
            }, "", KeyStroke.getKeyStroke(keyCode, mask, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }

    /**
     * These bindings work anywhere in the focused dialog: Esc closes, Delete and Ctrl+Delete
     * remove the selected entries, and F4 edits the selected entry.
     */
    public static void registerKeys() {
        panel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        }, "", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        panel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelected();
            }
        }, "", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        panel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelected();
            }
        }, "", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        panel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editSelected();
            }
        }, "", KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Scrolls so that column 0 of the anchor row is visible; with no selection it does nothing.
     */
    public static void scrollToSelected() {
        int row = getSelectedRow();
        if (row == -1) return;
        table.getRowHeight();
        Rectangle rect = table.getCellRect(row, 0, false);
        table.scrollRectToVisible(rect);
    }

    /**
     * Needs an open project. If the dialog is already shown, it only brings the dialog forward and
     * selects the bookmark on the caret line.
     */
    public static void showDialog() {
        if (project == null) return;
        if (isDialogShown()) {
            dialog.toFront();
            dialog.requestFocus();
            selectCurrentLine();
            table.requestFocus();
            stopCellEditing();
            return;
        }
        // The dialog is built once, on first use, and reused afterwards.
        if (dialog == null) {
            Dimension screenSize;
            dialog = IdeWindowManagerAccess.getWindowManager().createDialog(null);
            // Window closing is left to `close`, so `dialogShown` and pending edits are handled
            // the same way as with the Close button.
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.getContentPane().add(panel, BorderLayout.CENTER);
            dialog.setModal(false);
            dialog.setTitle(title);
            // Enter in the dialog triggers Go To.
            dialog.getRootPane().setDefaultButton(goToButton);
            screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // The list is half the screen width and 220 pixels high.
            scrollPane.setPreferredSize(new Dimension(screenSize.width / 2, 220));
            dialog.pack();
            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    close();
                }

                // Losing activation commits any cell edit and hides the popup, so neither is left
                // open behind another window.
                public void windowDeactivated(WindowEvent e) {
                    stopCellEditing();
                    hidePopupMenu();
                }
            });
            // Row 0 is preselected only when the dialog is first built; `selectCurrentLine` below
            // may replace it.
            if (bookmarks.size() > 0) {
                table.setRowSelectionInterval(0, 0);
            }
        }
        dialog.show();
        dialogShown = true;
        stopCellEditing();
        selectCurrentLine();
        table.requestFocus();
    }

    /**
     * Keeps `currentEditor` and `currentSet` in step with the editor area and keeps bookmark
     * offsets in line with edits. `run` is the deferred repaint queued after offsets change.
     */
    public static class EditorListener extends EditorListenerAdapter implements Runnable {
        /**
         * Removing the line listener before adding it keeps the editor from holding it twice.
         */
        public void onFileReplaced(IdeEditor editor, VirtualFile oldFile, VirtualFile newFile) {
            if (currentEditor == null) currentEditor = (TextEditor) EditorViews.instance.getActiveEditor();
            if (currentEditor == editor) {
                currentEditor.getCodeEditor().removeLineListener(lineListener);
                currentEditor.getCodeEditor().addLineListener(lineListener);
                refreshCurrentSet();
            }
        }

        public void onFileRenamed(IdeEditor editor, VirtualFile oldFile, VirtualFile newFile) {
            onFileReplaced(editor, oldFile, newFile);
        }

        public void onEditorOpened(IdeEditor editor) {
            currentEditor = (TextEditor) editor;
            refreshCurrentSet();
            currentEditor.getCodeEditor().removeLineListener(lineListener);
            currentEditor.getCodeEditor().addLineListener(lineListener);
        }

        public void onEditorClosed(IdeEditor editor) {
            if (currentEditor == null) currentEditor = (TextEditor) EditorViews.instance.getActiveEditor();
            if (currentEditor == editor) {
                currentEditor = null;
                refreshCurrentSet();
            }
        }

        /**
         * Shifts every bookmark in the current file with offset at or after `from` down by `cnt`:
         * with from 10 and cnt 3, a bookmark at 12 moves to 15 and one at 9 stays.
         */
        public void onCaretMoved(IdeEditor editor, int from, int cnt) {
            if (project == null) return;
            if (currentSet == null) return;
            boolean shiftUps = false;
            int idx = 0;
            while (true) {
                BookmarkEntry bookmark = getSetBookmark(idx);
                if (bookmark == null) break;
                if (bookmark.offset >= from) {
                    bookmark.offset += cnt;
                    shiftUps = true;
                }
                ++idx;
            }
            if (!shiftUps) return;
            // The table repaint is queued on the Swing event thread and only happens while the
            // dialog is shown.
            if (isDialogShown()) javax.swing.SwingUtilities.invokeLater(this);
        }

        /**
         * Bookmarks in the range [from, from+cnt) are deleted and later ones move up by `cnt`, but
         * not above `from`: with from 10 and cnt 3, a bookmark at 11 is removed and one at 15
         * becomes 12.
         */
        public void onSelectionChanged(IdeEditor editor, int from, int cnt) {
            if (project == null) return;
            if (currentSet == null) return;
            boolean changes = false;
            for (int idx = 0; ; ++idx) {
                BookmarkEntry bookmark = getSetBookmark(idx);
                if (bookmark == null) break;
                if (bookmark.offset < from) continue;
                if (bookmark.offset < from + cnt) {
                    removeBookmark(bookmark);
                    // The removal shifts the following entries down one index, so the index steps
                    // back to revisit the same slot. If the set becomes empty, `currentSet` turns
                    // null and the next lookup ends the loop.
                    --idx;
                    changes = true;
                } else {
                    bookmark.offset -= cnt;
                    if (bookmark.offset < from) bookmark.offset = from;
                    changes = true;
                }
            }
            if (!changes) return;
            if (isDialogShown()) javax.swing.SwingUtilities.invokeLater(this);
        }

        public void run() {
            table.repaint();
        }

        /**
         * Gives each added code editor the same key handler that `initialize` installs on the
         * first editor. On a key press it tries the add, show, previous and next bindings in that
         * order and runs the first match.
         */
        public void onItemAdded(IdeEditor editor, CodeEditorBase codeEditor) {
            codeEditor.addListener(new EditorEventHandler() {
                public void resetHandler(CodeEditorBase editor) {
                }

                public int getHandlerPriority(CodeEditorBase editor) {
                    return 0;
                }

                public int handleKey(CodeEditorBase editor, KeyEvent ev, boolean filled) {
                    if (!filled) return 0;
                    if (ev.getID() != KeyEvent.KEY_PRESSED) return 0;
                    if (KeyStrokeTable.matchesKeyEvent(ev, addKeyStroke)) {
                        addBookmark(true);
                        return 0;
                    }
                    if (KeyStrokeTable.matchesKeyEvent(ev, showKeyStroke)) {
                        showDialog();
                        return 0;
                    }
                    if (KeyStrokeTable.matchesKeyEvent(ev, prevKeyStroke)) {
                        gotoPreviousBookmark();
                        return 0;
                    }
                    if (KeyStrokeTable.matchesKeyEvent(ev, nextKeyStroke)) {
                        gotoNextBookmark();
                        return 0;
                    }
                    return 0;
                }

                public int handleMouse(CodeEditorBase editor, MouseEvent ev, boolean filled) {
                    return 0;
                }

                public int handleFocus(CodeEditorBase editor, FocusEvent ev, boolean filled) {
                    return 0;
                }

                public int getInsertMode(CodeEditorBase editor) {
                    return 0;
                }

                public int getSelectionMode(CodeEditorBase editor) {
                    return 0;
                }

                public int handleMouseRelease(CodeEditorBase editor, MouseEvent event, boolean filled) {
                    return 0;
                }
            });
        }
    }

    /**
     * Order matters: `instance` before the components that listen to it, components before layout
     * and key registration, and `loadSettings` after the panel and checkbox exist. The project
     * listener is added last.
     */
    public static void initialize() {
        instance = new BookmarkManager();
        createComponents();
        buildLayout();
        registerKeys();
        ShowBookmarkQuery.registerShowBookmark();
        SetBookmarkQuery.registerSetBookmark();
        EditorViews.instance.addIdeEditorListener(new EditorListener());
        // The editor already active at this point gets the key handler and line listener directly.
        currentEditor = (TextEditor) EditorViews.instance.getActiveEditor();
        if (currentEditor != null) {
            CodeEditorBase baseEditor;
            baseEditor = currentEditor.getCodeEditor().getBaseEditor();
            if (baseEditor != null) {
                baseEditor.addListener(new EditorEventHandler() {
                    public void resetHandler(CodeEditorBase editor) {
                    }

                    public int getHandlerPriority(CodeEditorBase editor) {
                        return 0;
                    }

                    public int handleKey(CodeEditorBase editor, KeyEvent ev, boolean filled) {
                        if (!filled) return 0;
                        if (ev.getID() != KeyEvent.KEY_PRESSED) return 0;
                        if (KeyStrokeTable.matchesKeyEvent(ev, addKeyStroke)) {
                            addBookmark(true);
                            return 0;
                        }
                        if (KeyStrokeTable.matchesKeyEvent(ev, showKeyStroke)) {
                            showDialog();
                            return 0;
                        }
                        if (KeyStrokeTable.matchesKeyEvent(ev, prevKeyStroke)) {
                            gotoPreviousBookmark();
                            return 0;
                        }
                        if (KeyStrokeTable.matchesKeyEvent(ev, nextKeyStroke)) {
                            gotoNextBookmark();
                            return 0;
                        }
                        return 0;
                    }

                    public int handleMouse(CodeEditorBase editor, MouseEvent ev, boolean filled) {
                        return 0;
                    }

                    public int handleFocus(CodeEditorBase editor, FocusEvent ev, boolean filled) {
                        return 0;
                    }

                    public int getInsertMode(CodeEditorBase editor) {
                        return 0;
                    }

                    public int getSelectionMode(CodeEditorBase editor) {
                        return 0;
                    }

                    public int handleMouseRelease(CodeEditorBase editor, MouseEvent event, boolean filled) {
                        return 0;
                    }
                });
            }
            currentEditor.getCodeEditor().removeLineListener(lineListener);
            currentEditor.getCodeEditor().addLineListener(lineListener);
        }
        // Only events with a null property name trigger a full reload of the settings.
        PropertyChangeListener propsListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                if (ev.getPropertyName() != null) return;
                onPropertyChanged(ev);
            }
        };
        IPropertiesRO globSettings = (IPropertiesRO) IdeConfigManagerAccess.getConfigManager().getConfig("$default");
        globSettings.addPropertyChangeListener(propsListener);
        loadSettings();
        IdeProjectManagerAccess.getProjectManager().addProjectListener(instance);
    }

    /**
     * Trims the text, then keeps strings under 50 characters as they are; anything longer becomes
     * its first 47 characters plus "...", so a 60-character line is cut to 50 characters.
     */
    public static String truncate(String value) {
        int maxLength = 50;
        value = value.trim();
        if (value.length() < maxLength) return value;
        String result = value.substring(0, maxLength - 3);
        return (result + "...");
    }

    /**
     * Selects the table row of the first bookmark in the active file that lies on the caret line;
     * if there is none, the selection stays unchanged.
     */
    public static void selectCurrentLine() {
        if (currentEditor == null) return;
        int lineIdx = currentEditor.getCaretPosition().getLine() - 1;
        VirtualFile vf = currentEditor.getVirtualFile();
        if (vf == null) return;
        String name = normalizePath(vf.getFullName());
        FileBookmarks curSet = (FileBookmarks) FileBookmarks.instances.get(name);
        if (curSet == null) return;
        for (int idx = 0; idx < curSet.bookmarks2.size(); ++idx) {
            BookmarkEntry entry = (BookmarkEntry) curSet.bookmarks2.get(idx);
            if (entry.offset != lineIdx) continue;
            int row = bookmarks.indexOf(entry);
            if (row < 0) break;
            table.setRowSelectionInterval(row, row);
            scrollToSelected();
            break;
        }
    }
}
