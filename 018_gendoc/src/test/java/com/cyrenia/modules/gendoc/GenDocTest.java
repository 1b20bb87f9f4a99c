package com.cyrenia.modules.gendoc;

import static org.junit.Assert.*;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.templatedesigner.DTDManager;
import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Generate documentation from templates: refused without licence; behind the check the command
 * line run writes a TXT, RTF or HTML document of a small model from a template (the module's
 * meta-model and a test template), its option errors are reported, and the template designer
 * opens a template and saves it so that it generates the same document.
 */
public class GenDocTest {
    static final String HOME = new File("home/modules/com/cyrenia/modules/gendoc").getAbsolutePath();
    static final String TEMPLATE = new File("018_gendoc/src/test/resources/gendoc/Classes.tpl").getAbsolutePath();
    static final String N = System.getProperty("line.separator");
    FakeIde ide;
    File out;
    Fake window = new Fake();
    PrintStream err;
    ByteArrayOutputStream errors = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        out = Files.createTempDirectory("gendoc").toFile();
        ide = new FakeIde(out.getPath());
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class)).on("getModuleHomeDirectory", HOME);
        // model: root package > package bank > classes Account, Customer
        final Object root = FakeRwi.make("package", "");
        FakeRwi.of(root).set("$fullName", "").set("$directoryPackage", "true").set("$model", "true");
        Object bank = FakeRwi.of(root).add("package", "bank");
        FakeRwi.of(bank).set("$fullName", "bank").set("$directoryPackage", "true").set("$model", "true");
        FakeRwi.of(FakeRwi.of(bank).add("node", "Account")).set("$shapeType", "Class").set("$model", "true");
        FakeRwi.of(FakeRwi.of(bank).add("node", "Customer")).set("$shapeType", "Class").set("$model", "true");
        ide.useRwiModel();
        ide.model.on("rootPackages", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(RwiPackageEnumeration.class, new Object[] {root}); }
        });
        // the IDE's query system (not in the build): formulas are not used by the test template
        ide.save(QueryManager.class, "myInstance", new QueryManager() {
            public void registerFunction(QueryBuilder f, String n, Class[] p, Class[] c) { }
            public void registerMacro(Query q, String n, Class[] c) { }
            public Query parseQuery(String q, Class[] c) throws QueryException { throw new QueryException("no queries: " + q); }
        });
        ConfigManager.setConfigDirectory(out.getPath());
        err = System.err;
        System.setErr(new PrintStream(errors, true));
    }

    @After
    public void tearDown() {
        System.setErr(err);
        ide.close();
    }

    /** What GenDoc.start does behind its licence check when the IDE runs without GUI. */
    void cmdLine(String... args) throws Exception {
        ide.manager.on("getArguments", args);
        GenDoc g = new GenDoc(null);
        set(g, "m_windowManager", window.as(IdeWindowManager.class));
        set(g, "m_ideManager", ide.manager.as(IdeManager.class));
        set(g, "m_genDocDirectory", HOME + File.separator);
        Method m = GenDoc.class.getDeclaredMethod("startFromCmdLine");
        m.setAccessible(true);
        m.invoke(g);
    }

    static void set(Object o, String f, Object v) throws Exception {
        Field fl = o.getClass().getDeclaredField(f);
        fl.setAccessible(true);
        fl.set(o, v);
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static final String TEXT = "Model Report" + N + "Package" + N + "Packagebank" + N + "ClassAccount" + N + "ClassCustomer" + N;

    @Test(timeout = 60000)
    public void refusedWithoutLicence() {
        new GenDoc(null).start();
        new DesignDoc(null).start();
        assertTrue(ide.printedText(), ide.printedText().contains(IdeLicenseAccess.LIMITED_MESSAGE));
        assertEquals(0, ide.manager.count("getModuleHomeDirectory"));
        assertEquals(0, window.calls.size());
        new GenerateDocumentation().autorun();
        new DesignDocumentation().autorun();
        assertNotNull(ide.items.get("_genDoc1"));
        assertNotNull(ide.items.get("_genDocDesigner"));
    }

    @Test(timeout = 60000)
    public void textDocumentOfTheModelFromATemplate() throws Exception {
        ide.openProject("Bank.tpr", "/p/Bank.tpr", "java");
        File txt = new File(out, "report.txt");
        cmdLine("-script:com.cyrenia.modules.gendoc.GenerateDocumentation", "/p/Bank.tpr", "-format", "TXT", "-template", TEMPLATE, "-f", txt.getPath());
        assertEquals(TEXT, read(txt));
        assertTrue(errors.toString(), errors.toString().contains("[Warning] No meta-model file specified. Default meta-model is used"));
    }

    @Test(timeout = 60000)
    public void rtfAndHtmlDocumentsIntoTheOutputFolder() throws Exception {
        ide.openProject("Bank.tpr", "/p/Bank.tpr", "java");
        File rtfDir = new File(out, "rtf");
        cmdLine("-format", "rtf", "-template", TEMPLATE, "-d", rtfDir.getPath());
        String rtf = read(new File(rtfDir, "Classes.rtf"));
        assertTrue(rtf, rtf.startsWith("{\\rtf"));
        assertTrue(rtf, rtf.indexOf("Model Report") < rtf.indexOf("Account") && rtf.indexOf("Account") < rtf.indexOf("Customer"));

        File htmlDir = new File(out, "html");
        cmdLine("-format", "html", "-template", TEMPLATE, "-d", htmlDir.getPath());
        String html = "";
        File[] h = htmlDir.listFiles();
        for (int i = 0; i < h.length; i++) if (h[i].getName().endsWith(".html") || h[i].getName().endsWith(".htm")) html += read(h[i]);
        assertTrue(html, html.toLowerCase().contains("<html"));
        assertTrue(html, html.contains("Account") && html.contains("Customer") && html.contains("bank"));
    }

    @Test(timeout = 60000)
    public void commandLineErrors() throws Exception {
        cmdLine("-format", "txt", "-f", new File(out, "x.txt").getPath());
        assertTrue(errors.toString(), errors.toString().contains("[Error] No open project"));
        ide.openProject("Bank.tpr", "/p/Bank.tpr", "java");
        cmdLine("-format", "pdf");
        assertTrue(errors.toString(), errors.toString().contains("[Error] Invalid output format: pdf"));
        cmdLine("-format", "rtf");
        assertTrue(errors.toString(), errors.toString().contains("[Error] No output folder specified"));
        cmdLine("-format", "txt", "-d", "-f", "x.txt");
        assertTrue(errors.toString(), errors.toString().contains("[Error] No parameter specified for the option: -d"));
        cmdLine("-format", "txt");
        assertTrue(errors.toString(), errors.toString().contains("[Error] No output folder or output file specified"));
        assertEquals(0, out.listFiles(new java.io.FileFilter() {
            public boolean accept(File f) { return f.getName().endsWith(".txt"); }
        }).length);
    }

    @Test(timeout = 60000)
    public void designerOpensAndSavesATemplate() throws Exception {
        ide.openProject("Bank.tpr", "/p/Bank.tpr", "java");
        final File saved = new File(out, "Saved");
        window.on("createFileChooser", new Fake().on("showDialog", Integer.valueOf(0)).on("getSelectedFile", saved)
            .on("getCurrentDirectory", out).as(IdeFileChooser.class));
        int before = DTDManager.aAll.size();
        StartDesigner.run(HOME + File.separator + "templates", HOME + File.separator + "templates" + File.separator + "MetaModel.mm", TEMPLATE, true, null);
        for (int i = 0; i < 100 && DTDManager.aAll.size() == before; i++) Thread.sleep(50);
        DTDManager designer = (DTDManager) DTDManager.aAll.lastElement();
        try {
            assertEquals(before + 1, DTDManager.aAll.size());
            assertTrue(designer.isVisible());
            assertTrue(designer.getDTD().cmdFileSave(true));
        } finally {
            designer.dispose();
        }
        File tpl = new File(out, "Saved.tpl");
        assertTrue(tpl.exists());
        assertEquals(tpl.getPath(), ConfigManager.getInstance().getProperty("lastEditTemplate"));
        File txt = new File(out, "again.txt");
        cmdLine("-format", "txt", "-template", tpl.getPath(), "-f", txt.getPath());
        assertEquals(TEXT, read(txt));
    }
}
