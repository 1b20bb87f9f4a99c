package unnamed;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManager;
import com.cyrenia.openapi.ide.editor.IdeEditorPositionConverter;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.editor.IdeEditorStyledChar;
import com.cyrenia.openapi.ide.editor.IdeEditorStyledCharSource;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.ide.diagram.IdeDiagramManagerEx;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.cyrenia.openapi.util.text.TextPosition;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;
import javax.swing.JDialog;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Printing: the print file dialog keeps its settings in the config and builds the pages of the
 * active editor's text (all of it or the selection) with the chosen font size and line spacing;
 * diagram printing lays each diagram's cells out on pages, skipping empty ones, and paints them.
 */
public class PrintingTest {
    FakeIde ide;
    Fake editor = new Fake(), diagramManager = new Fake();
    String text;
    int selStart, selEnd;

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < 150; i++) b.append("line ").append(i).append("\r\n");
        text = b.toString();
        IdeEditorStyledCharSource source = (IdeEditorStyledCharSource) new Fake()
            .on("getLength", Integer.valueOf(text.length()))
            .on("getCharAt", new Fake.Answer() {
                public Object answer(Object[] a) {
                    IdeEditorStyledChar c = new IdeEditorStyledChar();
                    c.symbol = text.charAt(((Integer) a[0]).intValue());
                    c.textColor = Color.blue;
                    c.fontAttr = 1;
                    return c;
                }
            }).as(IdeEditorStyledCharSource.class);
        final Object start = new TextPosition(1, 1), end = new TextPosition(2, 1);
        editor.on("getFile", "/src/A.java").on("getStyledCharSource", source)
            .on("getSelection", new Fake().on("getSelectionStart", start).on("getSelectionEnd", end).as(IdeEditorSelection.class))
            .on("getPositionConverter", new Fake().on("cellToOffset", new Fake.Answer() {
                public Object answer(Object[] a) { return Integer.valueOf(a[0] == start ? selStart : selEnd); }
            }).as(IdeEditorPositionConverter.class));
        ide.manager.on("getEditorManager", new Fake().on("getActiveEditor", editor.as(IdeEditor.class)).as(IdeEditorManager.class))
            .on("getWindowManager", new Fake()
                .on("setupStandardButton", new Fake.Answer() { public Object answer(Object[] a) { return a[0]; } })
                .on("createDialog", new Fake.Answer() {
                    public Object answer(Object[] a) { return new JDialog() { public void setVisible(boolean b) { } }; }
                }).as(IdeWindowManager.class));
        ide.save(IdeDiagramManagerAccess.class, "myDiagramManager", diagramManager.as(IdeDiagramManagerEx.class));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void printFileSettingsAndPagesOfTheEditorText() {
        PrintFileDialog dialog = new PrintFileDialog();
        assertEquals("no project: default settings level", "$default", dialog.configScope);
        dialog.fontSizeBox.setSelectedItem("14");
        dialog.lineSpacingBox.setSelectedItem("2.0");
        dialog.colorCheckBox.setSelected(true);
        dialog.syntaxCheckBox.setSelected(false);
        dialog.saveSettings();
        FakeIde.Config config = ide.level("$default");
        assertEquals("14", config.getProperty("printFile.fontSize", null));
        assertEquals("2.0", config.getProperty("printFile.lineSpacing", null));
        assertEquals("true", config.getProperty("printFile.useColor", null));
        assertEquals("false", config.getProperty("printFile.syntaxPrint", null));
        JCDocument large = PrintFileDialog.createDocument(dialog, new JCAWTScreenPrinter());
        assertNotNull(large);
        assertFalse(dialog.refreshPending);

        // the next dialog starts from the stored settings; an empty selection cannot be printed
        PrintFileDialog again = new PrintFileDialog();
        again.showDialog();
        assertEquals("14", again.fontSizeBox.getSelectedItem());
        assertEquals("2.0", again.lineSpacingBox.getSelectedItem());
        assertTrue(again.colorCheckBox.isSelected());
        assertFalse(again.syntaxCheckBox.isSelected());
        assertFalse(again.selectionCheckBox.isEnabled());
        assertEquals("/src/A.java", again.fileLabel.getText());

        again.fontSizeBox.setSelectedItem("8");
        again.lineSpacingBox.setSelectedItem("1.0");
        again.saveSettings();
        JCDocument small = PrintFileDialog.createDocument(again, new JCAWTScreenPrinter());
        assertTrue(large.getPageCount() + " vs " + small.getPageCount(), large.getPageCount() > small.getPageCount());

        // only the selection (ten lines) is printed
        selStart = text.indexOf("line 10");
        selEnd = text.indexOf("line 20");
        again.selectionCheckBox.setSelected(true);
        again.saveSettings();
        JCDocument selection = PrintFileDialog.createDocument(again, new JCAWTScreenPrinter());
        assertEquals(1, selection.getPageCount());
        assertTrue(small.getPageCount() > 1);
    }

    @Test
    public void diagramCellsLaidOutOnPagesAndPainted() throws Exception {
        RwiDiagram wide = (RwiDiagram) FakeRwi.make("diagram", "Wide");
        RwiDiagram tall = (RwiDiagram) FakeRwi.make("diagram", "Tall");
        final Rectangle body = new ZoomedPrintOptions(wide, true, 1.0).getBodyPosition();
        final Rectangle wideRect = new Rectangle(0, 0, 2 * body.width - 10, body.height / 2);
        final Rectangle tallRect = new Rectangle(0, 0, body.width / 2, 2 * body.height - 10);
        diagramManager.on("getDiagramRectangle", new Fake.Answer() {
            public Object answer(Object[] a) { return FakeRwi.of(a[0]).get("$name").equals("Wide") ? wideRect : tallRect; }
        });
        // the second cell of the wide diagram is empty
        diagramManager.on("isEmpty", new Fake.Answer() {
            public Object answer(Object[] a) { return Boolean.valueOf(FakeRwi.of(a[0]).get("$name").equals("Wide") && ((Rectangle) a[1]).x > 0); }
        });
        ide.level("$project").putProperty("option.printempty", "true");
        PageLayout layout = new PageLayout();
        Vector pages = layout.layoutPages(new RwiDiagram[] {wide, tall}, false, 1.0);
        assertEquals(4, pages.size());
        int[][] grid = layout.getPageIndexGrid();
        assertEquals(0, grid[0][0]);
        assertEquals(1, grid[0][1]);
        assertEquals("the next diagram starts after the widest row", 2, grid[0][2]);
        assertEquals(3, grid[1][2]);
        assertEquals(-1, grid[1][0]);
        assertEquals(2, layout.getMaxColumn());
        assertEquals(1, layout.getMaxRow());

        ide.level("$project").putProperty("option.printempty", "false");
        pages = layout.layoutPages(new RwiDiagram[] {wide, tall}, false, 1.0);
        assertEquals(3, pages.size());
        assertEquals(-1, layout.getPageIndexGrid()[0][1]);
        assertEquals(1, layout.getPageIndexGrid()[0][2]);

        DiagramPrintJob job = new DiagramPrintJob();
        job.pages = pages;
        BufferedImage img = new BufferedImage(700, 900, BufferedImage.TYPE_INT_RGB);
        assertEquals(0, job.print(img.getGraphics(), null, 2));
        String draw = diagramManager.call("drawDiagram");
        assertTrue(draw, draw.startsWith("drawDiagram[diagram:Tall, "));
        assertTrue(draw, draw.contains("y=" + body.height + ","));
        assertEquals(1, job.print(img.getGraphics(), null, 3));
        assertEquals(1, diagramManager.count("drawDiagram"));
    }
}
