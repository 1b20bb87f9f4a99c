package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tools > Make Project through the real IDE on a project of its own: the make panel shows as a
 * page of the message pane, the compiler runs on the project's sources, and its error shows in
 * the message pane linked to its file and line, which Enter on it opens in the editor; mended
 * there and made again, the page lists no error. A duplicate class's lines and a syntax error's
 * line, double-clicked, open their files at the class and the error.
 */
public class MakeProjectTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** In the IDE's JVM: args are the project, then the texts of the lines to double-click, if any. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        if (args.length > 1) {
            doubleClick(args);
            System.exit(0);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("MENU " + ActionManager.getInstance().invokeAction(this, "_makeProject", true));
            }
        });
        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
        // the panel's status line tells when the compiler ended; its messages show a little after
        for (int i = 0; i < 1200 && (MakeAddin.panelView == null || !MakeAddin.panel.status.getText().endsWith("done")); i++)
            Thread.sleep(100);
        for (int i = 0; i < 600 && (lines.getSize() == 0 || !"1 error".equals(String.valueOf(lines.getElementAt(lines.getSize() - 1)))); i++)
            Thread.sleep(100);
        System.out.println("PAGE " + IdeMessageManagerAccess.getMessageManager().findPage(MakeAddin.panel).getTitle());
        for (int i = 0; i < lines.getSize(); i++) {
            MessageEntry entry = (MessageEntry) lines.getElementAt(i);
            System.out.println("MESSAGE " + entry.getKind() + " " + entry.text + " LINK " + entry.getDescription());
        }
        System.out.println("CONSOLE " + MakeAddin.panel.console.getText());
        // Enter on the error's line (as a double-click) opens its file in the editor at its line
        final MessageSystem page = (MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < page.list.getModel().getSize(); i++)
                    if (((MessageEntry) page.list.getModel().getElementAt(i)).getKind() == 3)
                        page.list.setSelectedIndex(i);
                page.list.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)).actionPerformed(
                    new ActionEvent(page.list, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        // the editor loads the file and selects the line a little after
        IdeEditor editor = null;
        for (int i = 0; i < 600 && ((editor = IdeAccess.getEditorManager().getActiveEditor()) == null
                || !String.valueOf(editor.getFile()).endsWith("Calc.java")
                || editor.getSelection("user").getSelectionStart().getLine() != 5); i++)
            Thread.sleep(100);
        System.out.println("EDITOR " + editor.getFile() + " LINE " + editor.getSelection("user").getSelectionStart().getLine());
        // the error mended in the editor and saved, Make again: the page the screen shows lists no error
        final IdeEditor calc = editor;
        String first = MakeAddin.panel.console.getText();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                calc.setText(calc.getText().replace("a + b\n", "a + b;\n"));
                calc.save();
                ActionManager.getInstance().invokeAction(this, "_makeProject", true);
            }
        });
        for (int i = 0; i < 1200 && (MakeAddin.panel.console.getText().equals(first) || !MakeAddin.panel.console.getText().contains("exit code")); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                String shown = "";
                for (int i = 0; i < page.list.getModel().getSize(); i++)
                    shown += page.list.getModel().getElementAt(i) + "|";
                System.out.println("AGAIN " + MakeAddin.panel.console.getText().trim() + " PAGE " + shown);
            }
        });
        System.exit(0);
    }

    /**
     * Double-clicks the default message page's line that holds each text after the project,
     * as the user does, and prints the file and line the editor then shows.
     */
    static void doubleClick(String[] args) throws Exception {
        // the model tree opened as the user does, which reads the package's classes
        ExplorerTest.expandAll(ExplorerTest.tab(ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp), "Model"));
        final MessageSystem page = (MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage();
        for (int a = 1; a < args.length; a++) {
            final String text = args[a];
            final int[] row = {-1};
            for (int i = 0; i < 200 && row[0] < 0; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (int r = 0; r < page.list.getModel().getSize(); r++)
                            if (String.valueOf(page.list.getModel().getElementAt(r)).indexOf(text) >= 0)
                                row[0] = r;
                        if (row[0] < 0)
                            return;
                        Rectangle cell = page.list.getCellBounds(row[0], row[0]);
                        page.list.setSelectedIndex(row[0]);
                        page.list.dispatchEvent(new MouseEvent(page.list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            cell.x + 5, cell.y + cell.height / 2, 2, false, MouseEvent.BUTTON1));
                    }
                });
            }
            IdeEditor editor = null;
            for (int i = 0; i < 200 && ((editor = IdeAccess.getEditorManager().getActiveEditor()) == null
                    || text.indexOf(new File(String.valueOf(editor.getFile())).getName()) < 0); i++)
                Thread.sleep(100);
            IdeRun.idle();
            System.out.println("OPENED " + text + " -> " + (editor == null ? null : new File(String.valueOf(editor.getFile())).getName()
                + " LINE " + editor.getCaretPosition().getLine()));
        }
    }

    @Test(timeout = 200000)
    public void brokenAndDuplicateClassLinesOpenAtTheirPlace() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "dup/Twin.java", "package dup;\n\npublic class Twin {\n}\n",
            "dup/Pair.java", "package dup;\n\n// the same class again\nclass Twin {\n    int x;\n}\n",
            "dup/Broken.java", "package dup;\n\npublic class Broken {\n    int a;\n\n    void run(int b {\n    }\n}\n" });
        String printed = IdeRun.run(home, MakeProjectTest.class.getName(), new String[] {tpr.getPath(),
            "defined in - " + new File(dir, "src/dup/Pair.java").getPath(), "defined in - " + new File(dir, "src/dup/Twin.java").getPath(),
            "Broken.java (6:0)"});
        // each line opens its file in the editor at the class or the error
        assertTrue(printed, printed.contains("OPENED defined in - " + new File(dir, "src/dup/Pair.java").getPath() + " -> Pair.java LINE 4\n"));
        assertTrue(printed, printed.contains("OPENED defined in - " + new File(dir, "src/dup/Twin.java").getPath() + " -> Twin.java LINE 3\n"));
        assertTrue(printed, printed.contains("OPENED Broken.java (6:0) -> Broken.java LINE 6\n"));
    }

    @Test(timeout = 200000)
    public void makeProjectShowsTheCompilerErrorAtItsFileAndLine() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "calc/Calc.java", "package calc;\n\npublic class Calc {\n    int add(int a, int b) {\n"
                + "        int sum = a + b\n        return sum;\n    }\n}\n",
            "calc/Main.java", "package calc;\n\npublic class Main {\n    int run() { return 1; }\n}\n" });
        String printed = IdeRun.run(home, MakeProjectTest.class.getName(), new String[] {tpr.getPath()});
        String calc = new File(dir, "src/calc/Calc.java").getPath();
        assertTrue(printed, printed.contains("MENU true"));
        assertTrue(printed, printed.contains("PAGE Make"));
        // the error, linked to its file and line in the editor, then the compiler's other lines
        assertTrue(printed, printed.contains("MESSAGE 3 " + calc + ":5: error: ';' expected LINK beltador:editor:" + calc + "#line=5,"));
        assertTrue(printed, printed.contains("MESSAGE 1 1 error LINK null\n"));
        assertTrue(printed, printed.contains("Make finished with exit code 1"));
        // Enter on the error opens its file in the editor at its line
        assertTrue(printed, printed.contains("EDITOR " + calc + " LINE 5\n"));
        // made again after the mend: the old error is gone from the message page
        assertTrue(printed, printed.contains("AGAIN Make finished with exit code 0 PAGE \n"));
    }
}
