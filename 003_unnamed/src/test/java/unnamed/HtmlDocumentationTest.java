package unnamed;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * HTML documentation behind the licence check: the pages written for a small model (with the
 * command line's visibility option), Show HTML Documentation opening the page of a class, member
 * or package or offering to generate it, and Print Documentation writing the PDF.
 */
public class HtmlDocumentationTest {
    FakeIde ide;
    File out;
    Object root, bank, account, deposit, hidden;
    RwiDiagram bankDiagram;
    Fake window = new Fake();
    final Vector dialogs = new Vector();

    @Before
    public void setUp() throws Exception {
        out = Files.createTempDirectory("genhtml").toFile();
        ide = new FakeIde(out.getPath());
        ide.openProject("Bank.tpr", "/p/Bank.tpr", "java");
        // model: root package (default) > bank > public class Account { deposit(double) }, private class Hidden
        root = FakeRwi.make("package", "");
        FakeRwi.of(root).set("$fullName", "");
        FakeRwi.of(FakeRwi.of(root).add("diagram", "default")).set("$shapeType", "ClassDiagram");
        bank = FakeRwi.of(root).add("package", "bank");
        FakeRwi.of(bank).set("$fullName", "bank");
        bankDiagram = (RwiDiagram) FakeRwi.of(bank).add("diagram", "bank");
        FakeRwi.of(bankDiagram).set("$shapeType", "ClassDiagram");
        account = FakeRwi.of(bank).add("node", "Account");
        FakeRwi.of(account).set("$shapeType", "Class").set("$public", "true").set("$fullName", "bank.Account")
            .set("$language", "java").set("$doc", "A bank account.");
        deposit = FakeRwi.of(account).add("member", "deposit");
        FakeRwi.of(deposit).set("$shapeType", "Operation").set("$public", "true").set("$returnType", "void");
        hidden = FakeRwi.of(bank).add("node", "Hidden");
        FakeRwi.of(hidden).set("$shapeType", "Class").set("$private", "true").set("$fullName", "bank.Hidden").set("$language", "java");
        ide.useRwiModel();
        ide.model.on("rootPackages", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(RwiPackageEnumeration.class, new Object[] {root}); }
        });
        ide.manager.on("getProgressIndicator", new Fake().on("start", new Fake().as(IdeProgress.class)).as(IdeProgressIndicator.class))
            .on("getWindowManager", window.as(IdeWindowManager.class));
        window.on("setupStandardButton", new Fake.Answer() { public Object answer(Object[] a) { return a[0]; } })
            .on("createButtonGroup", new Fake().as(com.cyrenia.openapi.ide.window.IdeDialogButtonGroup.class))
            .on("createDialog", new Fake.Answer() {
                public Object answer(Object[] a) {
                    JDialog d = new JDialog() { public void setVisible(boolean b) { } };
                    dialogs.add(d);
                    return d;
                }
            });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    /** What DocOpener.generate does after its licence check, run without GUI on the open project. */
    boolean generate(String... args) {
        DocConfig docConfig = new DocConfig(true);
        DocletOptions docletOptions = new DocTagFilter(docConfig);
        HtmlPageSettings htmlPageSettings = new HtmlPageSettings(docConfig);
        DocOptions options = new DocOptions(docConfig);
        new ArgumentParser().parse(docletOptions, htmlPageSettings, options, args);
        HtmlDocGenerator gen = new HtmlDocGenerator(docletOptions, htmlPageSettings);
        Vector packages = new Vector();
        packages.add(root);
        return gen.generate(options.getFooterText() + File.separator, ClassNodeCollector.collectModelClasses(true, !docletOptions.isEnabled()),
            options.isDiagramsFlag(), options.isNavigationFlag(), packages, ((RwiPackage) root).getPhysicalDiagram());
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static IdeContext context(Object e) {
        return (IdeContext) new Fake().on("getRwiElements", new RwiElement[] {(RwiElement) e}).as(IdeContext.class);
    }

    @Test(timeout = 60000)
    public void pagesWrittenForASmallModel() throws Exception {
        assertTrue(generate("-d", out.getPath(), "-nonavtree", "-diagrams"));
        String page = read(new File(out, "bank/Account.html"));
        assertTrue(page, page.contains("<H2>Class Account</H2>"));
        assertTrue(page, page.contains("public class <B>Account</B>"));
        assertTrue(page, page.contains("A bank account."));
        assertTrue(page, page.contains("<A NAME= \"deposit()\"><H3>deposit</H3></A><PRE>public void <B>deposit</B>()</PRE>"));
        String summary = read(new File(out, "bank/package-summary.html"));
        assertTrue(summary, summary.contains("Account.html") && summary.contains("Hidden.html"));
        assertTrue(new File(out, "bank/Hidden.html").exists());
        assertTrue(new File(out, "index.html").exists());
        assertTrue(new File(out, "overview-summary.html").exists());
        assertTrue(new File(out, "stylesheet.css").exists());
        assertTrue("diagram page", new File(out, "bank/doc-files").isDirectory());
        assertEquals("diagram images saved", 2, ide.diagrams.count("saveImage"));

        // -public leaves the private class out
        File pub = new File(out, "public");
        assertTrue(generate("-d", pub.getPath(), "-nonavtree", "-public"));
        assertTrue(new File(pub, "bank/Account.html").exists());
        assertFalse(new File(pub, "bank/Hidden.html").exists());
        assertFalse(read(new File(pub, "bank/package-summary.html")).contains("Hidden"));
    }

    @Test(timeout = 60000)
    public void showHtmlDocumentationOpensThePageOrOffersToGenerate() throws Exception {
        assertTrue(generate("-d", out.getPath(), "-nonavtree"));
        ide.level("$project").putProperty("genHTML.folder", out.getPath());
        DocLauncher.openPackageDoc(context(account));
        DocLauncher.openMemberDoc(context(deposit));
        DocLauncher.openPackageSummary(context(bank));
        Vector opened = new Vector();
        for (int i = 0; i < ide.manager.calls.size(); i++) {
            String c = (String) ide.manager.calls.get(i);
            if (c.startsWith("openHelp[")) opened.add(c);
        }
        assertEquals(3, opened.size());
        String base = out.getPath().replace(File.separatorChar, '/');
        assertTrue(opened.get(0).toString(), opened.get(0).toString().startsWith("openHelp[file:///") && opened.get(0).toString().endsWith(base + "/bank/Account.html]"));
        assertTrue(opened.get(1).toString(), opened.get(1).toString().endsWith(base + "/bank/Account.html#deposit()]"));
        assertTrue(opened.get(2).toString(), opened.get(2).toString().endsWith(base + "/bank/package-summary.html]"));

        // no page yet: the user is asked; cancel generates nothing
        window.on("showOptionDialog", "cancel");
        FakeRwi.of(account).set("$fullName", "bank.Missing");
        DocLauncher.openPackageDoc(context(account));
        assertTrue(window.call("showOptionDialog"), window.call("showOptionDialog").contains(DocLauncher.docNotFoundMessage));
        assertEquals(3, ide.manager.count("openHelp"));
    }

    static AbstractButton button(Container c, String text) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText())) return (AbstractButton) cs[i];
            if (cs[i] instanceof Container) {
                AbstractButton b = button((Container) cs[i], text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void printDocumentationWritesThePdf() throws Exception {
        File pdf = new File(out, "pdf/Bank.pdf");
        ide.level("$project").putProperty("printDoc.filePDF", pdf.getPath());
        new PrintDocGenerator(null).generate();
        assertEquals(1, dialogs.size());
        JDialog dialog = (JDialog) dialogs.get(0);
        button(dialog.getContentPane(), "Print").doClick();
        assertTrue(pdf.exists());
        String text = read(pdf);
        assertTrue(text.startsWith("%PDF"));
        assertTrue("pages", text.contains("/Type /Page "));
        assertEquals("pdf", ide.level("$project").getProperty("printDoc.output", null));

        // without an open project nothing is built
        ide.projects.answers.remove("getActiveProject");
        new PrintDocGenerator(null).generate();
        assertEquals("showMessageDialog[Print Doc, 3, No open project]", window.call("showMessageDialog"));
        assertEquals(1, dialogs.size());
    }
}
