package com.cyrenia.modules.globalsearch.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.globalsearch.GlobalSearch;
import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.KeyStroke;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Search and replace in files: the two menu commands the module adds at start-up, and the search
 * as the dialog starts it (GlobalSearchUIImpl.startSearch with the parameters the file tab sets),
 * over real files in a temporary folder: the hits and the summary
 * printed to the message pane, and the replacements the user confirms saved into the file.
 */
public class GlobalSearchInFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    FakeIde ide;
    File dir;
    /** The answers the user gives to the replace prompts, in turn. */
    final Vector answers = new Vector();
    /** The active editor: the lines of the file it was given, written back on save. */
    final Vector lines = new Vector();
    final String[] file = new String[1];

    @Before
    public void setUp() throws IOException {
        dir = folder.newFolder("gsearch");
        ide = new FakeIde(dir.getPath());
        Fake window = new Fake().on("showConfirmDialog", new Fake.Answer() {
            public Object answer(Object[] a) { return answers.remove(0); }
        });
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class));
        ide.save(IdeAccess.class, "myIdeManager", ide.manager.as(IdeManagerEx.class));
        Fake editor = new Fake().on("getSelection", new Fake().as(IdeEditorSelection.class));
        editor.on("setFile", new Fake.Answer() {
            public Object answer(Object[] a) throws IOException {
                file[0] = (String) a[0];
                lines.clear();
                String[] read = new String(Files.readAllBytes(new File(file[0]).toPath())).split("\n");
                for (int i = 0; i < read.length; i++) lines.add(read[i]);
                return null;
            }
        }).on("removeText", new Fake.Answer() {
            public Object answer(Object[] a) {
                TextPosition from = (TextPosition) a[0], to = (TextPosition) a[1];
                String line = (String) lines.get(from.getLine() - 1);
                lines.set(from.getLine() - 1, line.substring(0, from.getColumn() - 1) + line.substring(to.getColumn() - 1));
                return null;
            }
        }).on("insertText", new Fake.Answer() {
            public Object answer(Object[] a) {
                TextPosition at = (TextPosition) a[0];
                String line = (String) lines.get(at.getLine() - 1);
                lines.set(at.getLine() - 1, line.substring(0, at.getColumn() - 1) + a[1] + line.substring(at.getColumn() - 1));
                return null;
            }
        }).on("save", new Fake.Answer() {
            public Object answer(Object[] a) throws IOException {
                StringBuffer text = new StringBuffer();
                for (int i = 0; i < lines.size(); i++) text.append(lines.get(i)).append('\n');
                write(file[0], text.toString());
                return null;
            }
        });
        Fake editors = new Fake().on("getActiveEditor", editor.as(IdeEditorEx.class));
        ide.save(IdeEditorManagerAccess.class, "myIdeEditorManager", editors.as(IdeEditorManager.class));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static void write(String path, String text) throws IOException {
        new File(path).getParentFile().mkdirs();
        FileWriter out = new FileWriter(path);
        out.write(text);
        out.close();
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** The parameters the "Search in Files" tab sets. */
    SearchAndReplaceParams inFiles(String text, String start) {
        SearchAndReplaceParams params = new SearchAndReplaceParams();
        params.setSearchText(text);
        params.setStartingPath(start);
        params.setScope("start_file");
        params.setMode(0);
        return params;
    }

    @Test
    public void startUpAddsSearchAndReplaceInFilesToTheSearchMenu() {
        final Hashtable items = new Hashtable();
        ide.commands.on("createItem", new Fake.Answer() {
            public Object answer(Object[] a) {
                assertEquals("_searchCategory", ((IdeCommandConstraints) a[1]).getProperty("parent", null));
                Fake item = new Fake().on("getId", a[0]);
                items.put(a[0], item);
                return item.as(IdeCommandItem.class, IdeCommandItemBase.class);
            }
        });
        new GlobalSearch().autorun();
        assertEquals(2, items.size());
        Fake search = (Fake) items.get("_Search_In_Files");
        assertEquals("setText[Search in Files..]", search.call("setText"));
        assertEquals("addShortcut[" + KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK) + "]", search.call("addShortcut"));
        Fake replace = (Fake) items.get("_Replace_In_Files");
        assertEquals("setText[Replace in Files..]", replace.call("setText"));
        assertEquals("addShortcut[" + KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK) + "]", replace.call("addShortcut"));
    }

    @Test
    public void searchFindsWholeWordsInMaskedFilesOfSubfoldersUpToTheLimit() throws IOException {
        write(dir + "/A.java", "int foo = FOO;\n\tfoo(); // food\n");
        write(dir + "/b.txt", "foo\n");
        write(dir + "/sub/C.java", "foo\n");
        SearchAndReplaceParams params = inFiles("foo", dir.getPath());
        params.setFileMask("*.java");
        params.setProcessSubFolders(true);
        params.setWholeWord(true);
        new GlobalSearchUIImpl().startSearch(params);
        String out = ide.printedText();
        assertTrue(out, out.indexOf("1:File:   " + dir + File.separator + "A.java\n"
            + "1:  Pos (1,5): int foo = FOO;\n1:  Pos (1,11): int foo = FOO;\n1:  Pos (2,5): \tfoo(); // food\n") >= 0);
        assertTrue(out, out.indexOf("1:File:   " + dir + File.separator + "sub" + File.separator + "C.java\n1:  Pos (1,1): foo\n") >= 0);
        assertTrue(out, out.endsWith("1:4 occurrence(s) found in 2 of 2 file(s), 0 replaced\n"));

        ide.printed.clear();
        params.setOccurencesLimit(2);
        params.setCaseSensitive(true);
        new GlobalSearchUIImpl().startSearch(params);
        out = ide.printedText();
        // the folder is walked in the order the system lists it: the limit may fall in either file
        assertEquals(out, 2, out.split("Pos \\(").length - 1);
        assertTrue(out, out.indexOf("1:2 occurrence(s) found in ") >= 0);
        assertTrue(out, out.endsWith(" file(s), 0 replaced (stopped: too many occurrences)\n"));
    }

    @Test
    public void regularExpressionHitsAreReportedAtTheirLineAndColumnOrFileOffset() throws IOException {
        File f = new File(dir, "T.java");
        write(f.getPath(), "x foo\n\tfoo bar\n");
        SearchAndReplaceParams params = inFiles("\\s+foo", f.getPath());
        params.setUseRegExp(true);
        params.setSingleLineMode(true);
        params.setCaseSensitive(true);
        new GlobalSearchUIImpl().startSearch(params);
        // columns count a tab before the hit to the next tab stop, but a hit starts at its first
        // character, tab or not
        assertEquals("1:File:   " + f + "\n1:  Pos (1,2): x foo\n1:  Pos (2,1): \tfoo bar\n"
            + "1:2 occurrence(s) found in 1 of 1 file(s), 0 replaced\n", ide.printedText());

        // across lines: the hit is given by its offset in the file
        ide.printed.clear();
        params = inFiles("foo\\s+foo", f.getPath());
        params.setUseRegExp(true);
        params.setCaseSensitive(true);
        new GlobalSearchUIImpl().startSearch(params);
        assertEquals("1:File:   " + f + "\n1:  Offset : 2\n"
            + "1:1 occurrence(s) found in 1 of 1 file(s), 0 replaced\n", ide.printedText());
    }

    @Test
    public void replaceAsksForEachHitUntilReplaceAllAndSavesTheFile() throws IOException {
        File f = new File(dir, "X.java");
        write(f.getPath(), "foo foo\nfoo foo\n");
        SearchAndReplaceParams params = inFiles("foo", f.getPath());
        params.setReplaceMode(true);
        params.setReplaceWithText("quux");
        answers.add("Skip");
        answers.add("Replace");
        answers.add("Replace All");
        new GlobalSearchUIImpl().startSearch(params);
        assertEquals("foo quux\nquux quux\n", read(f));
        assertEquals(0, answers.size());
        assertTrue(ide.printedText(), ide.printedText().endsWith("1:4 occurrence(s) found in 1 of 1 file(s), 3 replaced\n"));

        // a regular expression: each hit is replaced by its own substitution; Cancel stops the
        // search, and what was replaced before it is kept
        ide.printed.clear();
        write(f.getPath(), "fo fooo fo\n");
        params = inFiles("f(o+)", f.getPath());
        params.setUseRegExp(true);
        params.setSingleLineMode(true);
        params.setCaseSensitive(true);
        params.setReplaceMode(true);
        params.setReplaceWithText("b$1r");
        answers.add("Replace");
        answers.add("Replace");
        answers.add("Cancel");
        new GlobalSearchUIImpl().startSearch(params);
        assertEquals("bor booor fo\n", read(f));
        assertTrue(ide.printedText(), ide.printedText().endsWith("1:3 occurrence(s) found in 1 of 1 file(s), 2 replaced (canceled)\n"));
    }
}
