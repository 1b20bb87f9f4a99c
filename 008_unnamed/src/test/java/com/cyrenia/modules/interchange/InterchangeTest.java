package com.cyrenia.modules.interchange;

import static org.junit.Assert.*;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.impl.query.QueryManagerImpl;
import com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator;
import com.cyrenia.modules.interchange.xmi.xmiexport.StartXMIExport;
import com.cyrenia.modules.interchange.xmi.xmiexport.XMIAdapter;
import com.cyrenia.modules.interchange.xmi.xmiimport.StartXMIImport;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import unnamed.RoseImport;
import unnamed.RoseNode;

/**
 * Interchange: the Import/Export menu; XMI export refused without licence; XMI import and Rational
 * Rose import of a small model file build packages, classes, members and generalizations in the
 * open project; the Rose (.mdl) reader's tree; behind the licence, the XMI export template writes
 * the model so that the XMI import builds it again.
 */
public class InterchangeTest {
    static final File DATA = new File("008_unnamed/src/test/resources/interchange");
    FakeIde ide;
    File home;
    Object root;
    Fake chooser = new Fake();
    final Hashtable handlers = new Hashtable();

    @Before
    public void setUp() throws Exception {
        // IDE home with the module's tags config, which the import reads and rewrites
        home = Files.createTempDirectory("interchange").toFile();
        File tags = new File(home, "modules/com/cyrenia/modules/interchange/InterchangeTags.config");
        tags.getParentFile().mkdirs();
        Files.copy(new File("home/modules/com/cyrenia/modules/interchange/InterchangeTags.config").toPath(), tags.toPath());
        ide = new FakeIde(home.getPath());
        root = FakeRwi.make("package", "");
        FakeRwi.of(root).set("$modelPart", "true").set("$fullName", "");
        ide.useRwiModel();
        ide.model.on("rootPackages", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(RwiPackageEnumeration.class, new Object[] {root}); }
        });
        ide.save(SciModelAccess.class, "myModel", new Fake().on("findElement", new Fake().as(SciOperation.class))
            .on("getPatternManager", new Fake().as(SciPatternManager.class)).as(SciModel.class));
        ide.manager.on("getWindowManager", new Fake().on("createFileChooser", chooser.as(IdeFileChooser.class)).as(IdeWindowManager.class))
            .on("getProgressIndicator", new Fake().on("start", new Fake().as(IdeProgress.class)).as(IdeProgressIndicator.class));
        chooser.on("showDialog", Integer.valueOf(0)).on("getCurrentDirectory", DATA);
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static Object child(Object parent, String name) {
        Vector kids = FakeRwi.of(parent).children;
        for (int i = 0; i < kids.size(); i++) if (name.equals(FakeRwi.of(kids.get(i)).get("$name"))) return kids.get(i);
        fail("no " + name + " in " + FakeRwi.of(parent).children);
        return null;
    }

    static String p(Object e, String key) { return FakeRwi.of(e).get(key); }

    @Test
    public void menuCommandsAndExportLicence() {
        ide.commands.on("createGroup", new Fake.Answer() {
            public Object answer(Object[] a) { handlers.put(a[0], a[2]); return new Fake().as(IdeCommandGroup.class); }
        }).on("createItem", new Fake.Answer() {
            public Object answer(Object[] a) { handlers.put(a[0], a[2]); return new Fake().as(IdeCommandItem.class); }
        });
        Interchange module = new Interchange();
        module.autorun();
        assertEquals(5, handlers.size());
        assertTrue(handlers.keySet().toString(), handlers.containsKey("_xmiImport") && handlers.containsKey("_roseImport") && handlers.containsKey("_xmiExport"));
        Fake item = new Fake();
        IdeCommandEvent event = (IdeCommandEvent) new Fake().on("getCommandItem", item.as(IdeCommandItem.class)).as(IdeCommandEvent.class);
        ((IdeCommandListener) handlers.get("_xmiExport")).checkStatus(event);
        assertEquals("setEnabled[false]", item.call("setEnabled"));
        module.shutdown();
        ((IdeCommandListener) handlers.get("_roseImport")).checkStatus(event);
        assertEquals("setVisible[false]", item.calls.lastElement());

        // Export to XMI refuses without licence, before asking anything
        ((IdeCommandListener) handlers.get("_xmiExport")).actionPerformed(event);
        assertTrue(ide.printedText(), ide.printedText().contains(IdeLicenseAccess.LIMITED_MESSAGE));
        assertEquals(0, chooser.count("showDialog"));
        assertFalse(IdeLicenseAccess.getBooleanFeature("license.export.xml"));
    }

    @Test
    public void xmiImportBuildsTheModel() throws Exception {
        ide.openProject("Bank", "/p/Bank.tpr", "java");
        chooser.on("getSelectedFile", new File(DATA, "bank.xmi"));
        new StartXMIImport().start();
        assertTrue(ide.printedText(), ide.printedText().contains("257:Import from " + new File(DATA, "bank.xmi").getCanonicalPath() + " completed."));
        assertEquals(DATA.getCanonicalPath(), ide.level("$default").getProperty("xmiImport.remembered_path", null));
        Object bank = child(root, "bank");
        Object account = child(bank, "Account");
        assertEquals("true", p(account, "$public"));
        Object balance = child(account, "balance");
        assertEquals("true", p(balance, "$private"));
        assertEquals("double", p(balance, "$type"));
        Object deposit = child(account, "deposit");
        assertEquals("true", p(deposit, "$public"));
        assertEquals("double amount", p(deposit, "$parametersText"));
        assertEquals("boolean", p(deposit, "$returnType"));
        Object savings = child(bank, "Savings");
        assertEquals(1, FakeRwi.of(savings).links.size());
        assertSame(account, FakeRwi.of(FakeRwi.of(savings).links.get(0)).destination);
        assertTrue(p(FakeRwi.of(savings).links.get(0), "$shapeType").contains("Generalization"));
    }

    @Test
    public void xmiImportProblemsAreReported() throws Exception {
        new StartXMIImport().start();
        assertTrue(ide.printedText().contains("259:No open project."));
        assertEquals(0, chooser.count("showDialog"));
        ide.openProject("Bank", "/p/Bank.tpr", "java");
        chooser.on("getSelectedFile", new File(DATA, "bank.mdl"));
        new StartXMIImport().start();
        assertTrue(ide.printedText(), ide.printedText().contains("259:java.lang.Exception"));
        assertEquals(0, FakeRwi.of(root).children.size());
        chooser.on("showDialog", Integer.valueOf(1));
        int printed = ide.printed.size();
        new StartXMIImport().start();
        assertEquals("cancelled", printed, ide.printed.size());
    }

    @Test
    public void roseImportBuildsTheModel() throws Exception {
        ide.openProject("Bank", "/p/Bank.tpr", "java");
        chooser.on("getSelectedFile", new File(DATA, "bank.mdl"));
        new RoseImport().start();
        assertTrue(ide.printedText(), ide.printedText().contains("257:Import from " + new File(DATA, "bank.mdl").getCanonicalPath() + " completed."));
        assertEquals("the model is the root package", "ProblemDomain", p(root, "$name"));
        Object bank = child(child(root, "Logical_View"), "bank");
        Object account = child(bank, "Account");
        assertEquals("A bank account.\nHolds money.", p(account, "$doc"));
        Object deposit = child(account, "deposit");
        assertEquals("true", p(deposit, "$public"));
        assertEquals("void", p(deposit, "$returnType"));
        assertEquals("double amount", p(deposit, "$parameter"));
        Object balance = child(account, "balance");
        assertEquals("true", p(balance, "$private"));
        assertEquals("double", p(balance, "$type"));
        Object savings = child(bank, "Savings");
        assertEquals(1, FakeRwi.of(savings).links.size());
        assertSame(account, FakeRwi.of(FakeRwi.of(savings).links.get(0)).destination);

        // a file that is not a Rose model
        File notRose = new File(home, "notes.mdl");
        Files.write(notRose.toPath(), "just some text\n".getBytes());
        chooser.on("getSelectedFile", notRose);
        new RoseImport().start();
        assertTrue(ide.printedText(), ide.printedText().contains("259:Not a Rational Rose model: " + notRose.getCanonicalPath()));
    }

    @Test
    public void roseModelFileIsReadIntoATree() throws Exception {
        RoseImport reader = new RoseImport();
        Vector roots = reader.read(new File(DATA, "bank.mdl").getPath());
        assertEquals(2, roots.size());
        RoseNode petal = (RoseNode) roots.get(0);
        assertEquals("object Petal", petal.getValue());
        assertEquals("\"Rose 4.5.8054a\"", petal.findByName("_written").getValue());
        RoseNode design = (RoseNode) roots.get(1);
        assertEquals("object Design \"Logical View\"", design.getValue());
        RoseNode category = design.findByName("root_category");
        assertEquals(2, category.getType());
        RoseNode models = category.findByName("logical_models");
        assertEquals("a (list ...) node", 3, models.getType());
        RoseNode bank = (RoseNode) models.getChildren().get(0);
        assertEquals("object Class_Category \"bank\"", bank.getValue());
        RoseNode account = (RoseNode) bank.findByName("logical_models").getChildren().get(0);
        RoseNode doc = account.findByName("documentation");
        assertEquals("text lines", 1, doc.getType());
        assertEquals("A bank account.\nHolds money.", doc.getValue());
        assertEquals("\"3A1E0FB30020\"", account.findByName("quid").getValue());
        assertSame(account, account.findByName("quid").parent);
    }

    @Test
    public void xmiExportTemplateWritesWhatTheImportReads() throws Exception {
        ide.openProject("Bank", "/p/Bank.tpr", "java");
        Object bank = FakeRwi.of(root).add("package", "bank");
        Object account = FakeRwi.of(bank).add("node", "Account");
        FakeRwi.of(account).set("$shapeType", "Class").set("$public", "true").set("stereotype", "entity");
        FakeRwi.of(FakeRwi.of(account).add("member", "balance")).set("$shapeType", "Attribute").set("$private", "true").set("$type", "double");
        FakeRwi.of(FakeRwi.of(account).add("member", "deposit")).set("$shapeType", "Operation").set("$public", "true")
            .set("$parametersText", "double amount, int n").set("$returnType", "boolean");
        Object savings = FakeRwi.of(bank).add("node", "Savings");
        FakeRwi.of(savings).set("$shapeType", "Class").link("GeneralizationLink", account);
        FakeRwi.of(FakeRwi.of(bank).add("node", "note")).set("$shapeType", "Note");
        // what StartXMIExport does behind its licence check, with the module's template
        ide.save(QueryManager.class, "myInstance", null);
        new QueryManagerImpl();
        // the generator's functions go into this query manager, whatever ran before
        ide.save(com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext.class, "m_registrationDone", Boolean.FALSE);
        XMIAdapter.xmiType = "OMG";
        TXTReportGenerator docGen = new TXTReportGenerator();
        docGen.loadTemplate("home/modules/com/cyrenia/modules/gendoc/templates/MetaModel.mm", "home/modules/com/cyrenia/modules/interchange/xml.tpl");
        File xmi = new File(home, "Bank.xml");
        docGen.setOutputStream(new FileOutputStream(xmi));
        docGen.addReportOption("XMIAdapter", XMIAdapter.class.getName());
        docGen.setRootRwiObject(RwiModelAccess.getModel());
        docGen.setRecurseSubpackages(true);
        docGen.run();
        String text = new String(Files.readAllBytes(xmi.toPath()), "UTF-8");
        assertTrue(text, text.startsWith("<?xml") && text.contains("<Foundation.Core.DataType xmi.id="));
        assertFalse("notes are not written", text.contains("note"));

        // imported into an empty project: the same classes, members and generalization
        root = FakeRwi.make("package", "");
        FakeRwi.of(root).set("$modelPart", "true").set("$fullName", "");
        chooser.on("getSelectedFile", xmi);
        new StartXMIImport().start();
        assertTrue(ide.printedText(), ide.printedText().contains("257:Import from " + xmi.getCanonicalPath() + " completed."));
        account = child(child(root, "bank"), "Account");
        assertEquals("entity", p(account, "stereotype"));
        assertEquals("double", p(child(account, "balance"), "$type"));
        assertEquals("true", p(child(account, "balance"), "$private"));
        assertEquals("double amount, int n", p(child(account, "deposit"), "$parametersText"));
        assertEquals("boolean", p(child(account, "deposit"), "$returnType"));
        savings = child(child(root, "bank"), "Savings");
        assertSame(account, FakeRwi.of(FakeRwi.of(savings).links.get(0)).destination);
    }
}
