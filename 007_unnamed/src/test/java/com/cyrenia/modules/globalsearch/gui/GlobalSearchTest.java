package com.cyrenia.modules.globalsearch.gui;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.MessageSystem;

/**
 * Search in Files through the real IDE on a project of its own: Search > Search in Files opens
 * its dialog, and the search it starts (the parameters its file tab sets: whole words, a file
 * mask, subfolders) lists each hit of the project's sources at its line and column in the message
 * pane, then the count; a double-click on a hit opens its file at the hit's line and column.
 */
public class GlobalSearchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** In the IDE's JVM: args are the project and its source folder. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ActionManager.getInstance().invokeAction(this, "_Search_In_Files", true);
            }
        });
        // the dialogs shown (the start-up About box too) are printed and closed, up to the search's
        for (int i = 0; i < 600; i++) {
            Thread.sleep(200);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                    System.out.println("DIALOG " + ((JDialog) windows[j]).getTitle());
                    IdeRun.close(windows[j]);
                    if (((JDialog) windows[j]).getTitle().startsWith("Global"))
                        i = 600;
                }
        }
        final SearchAndReplaceParams params = new SearchAndReplaceParams();
        params.setSearchText("price");
        params.setStartingPath(args[1]);
        params.setScope("start_file");
        params.setMode(0);
        params.setFileMask("*.java");
        params.setProcessSubFolders(true);
        params.setWholeWord(true);
        // what the dialog's Search button runs, on the command thread as it runs it
        IdeRun.command(new Runnable() {
            public void run() {
                new GlobalSearchUIImpl().startSearch(params);
            }
        });
        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
        // the pane shows its messages a little after they are printed; the count comes last
        for (int i = 0; i < 600 && (lines.getSize() == 0 || String.valueOf(lines.getElementAt(lines.getSize() - 1)).indexOf("occurrence") < 0); i++)
            Thread.sleep(100);
        for (int i = 0; i < lines.getSize(); i++)
            System.out.println("MESSAGE " + lines.getElementAt(i));
        // a double-click on Cart.java's hit, as the mouse gives it, opens the file at the hit
        final JList list = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (String.valueOf(list.getModel().getElementAt(i)).startsWith("  Pos (4,34)")) {
                        Rectangle at = list.getCellBounds(i, i);
                        for (int count = 1; count <= 2; count++) {
                            MouseEvent e = new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x + 5, at.y + at.height / 2, count, false, MouseEvent.BUTTON1);
                            list.dispatchEvent(e);
                            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, e.getWhen(), 0, e.getX(), e.getY(), count, false, MouseEvent.BUTTON1));
                            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, e.getWhen(), 0, e.getX(), e.getY(), count, false, MouseEvent.BUTTON1));
                        }
                    }
            }
        });
        IdeRun.idle();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeEditor editor = IdeAccess.getEditorManager().getActiveEditor();
                System.out.println("OPENED " + (editor == null ? null : editor.getFile() + " at " + editor.getCaretPosition().getLine() + "," + editor.getCaretPosition().getColumn()));
            }
        });
        if (args.length > 2) {
            // Search in a selection of Item.java from line 4 to column 5 of line 5, as the editor
            // tab sets it: both hits on line 4 lie in it, the second past that column
            final SearchAndReplaceParams inSelection = new SearchAndReplaceParams();
            inSelection.setSearchText("price");
            inSelection.setStartingPath(args[2]);
            inSelection.setScope("selection");
            inSelection.setStartPosition(new TextPosition(4, 1));
            inSelection.setEndPosition(new TextPosition(5, 5));
            inSelection.setMode(0);
            inSelection.setWholeWord(true);
            final int before = lines.getSize();
            IdeRun.command(new Runnable() {
                public void run() {
                    new GlobalSearchUIImpl().startSearch(inSelection);
                }
            });
            for (int i = 0; i < 600 && (lines.getSize() == before || String.valueOf(lines.getElementAt(lines.getSize() - 1)).indexOf("occurrence") < 0); i++)
                Thread.sleep(100);
            for (int i = before; i < lines.getSize(); i++)
                System.out.println("SELECTION " + lines.getElementAt(i));
        }
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void searchInFilesListsTheHitsOfTheProject() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\npublic class Item {\n    int price;\n    int prices;\n}\n",
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    int total(Item i) { return i.price; }\n}\n",
            "shop/notes.txt", "price\n" });
        File src = new File(dir, "src");
        String printed = IdeRun.run(home, GlobalSearchTest.class.getName(), new String[] {tpr.getPath(), src.getPath()});
        assertTrue(printed, printed.contains("DIALOG Global Text Search"));
        String shop = src.getPath() + File.separator + "shop" + File.separator;
        assertTrue(printed, printed.contains("MESSAGE File:   " + shop + "Item.java\nMESSAGE   Pos (4,9):     int price;\n"));
        assertTrue(printed, printed.contains("MESSAGE File:   " + shop + "Cart.java\nMESSAGE   Pos (4,34):     int total(Item i) { return i.price; }\n"));
        assertTrue(printed, printed.contains("MESSAGE 2 occurrence(s) found in 2 of 2 file(s), 0 replaced\n"));
        assertTrue(printed, printed.contains("OPENED " + shop + "Cart.java at 4,34\n"));
    }

    @Test(timeout = 200000)
    public void searchInSelectionFindsHitOnEarlierLinePastEndColumn() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\npublic class Item {\n    int price, total = price;\n    int prices;\n}\n",
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    int total(Item i) { return i.price; }\n}\n" });
        File src = new File(dir, "src");
        File item = new File(src, "shop" + File.separator + "Item.java");
        String printed = IdeRun.run(home, GlobalSearchTest.class.getName(), new String[] {tpr.getPath(), src.getPath(), item.getPath()});
        assertTrue(printed, printed.contains("SELECTION   Pos (4,9):     int price, total = price;\nSELECTION   Pos (4,24):     int price, total = price;\n"));
        assertTrue(printed, printed.contains("SELECTION 2 occurrence(s) found in 1 of 1 file(s), 0 replaced\n"));
    }
}
