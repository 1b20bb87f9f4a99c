package com.cyrenia.modules.genidl;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.uml.UMLModel;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Properties;
import javax.swing.JDialog;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import unnamed.ElementFilter;
import unnamed.ElementFinder;
import unnamed.IdlAccess;
import unnamed.IdlExportDialog;
import unnamed.IdlExportSettings;
import unnamed.IdlInitializer;
import unnamed.IdlSettingsHolder;
import unnamed.InspectorBuilder;
import unnamed.OutputTarget;

/**
 * Generate IDL: the setup hook and the command refuse without licence; behind the check the
 * export writes CORBA and COM IDL for a small model with the module's shipped settings; the COM
 * IDL inspector page is built for a class; the export dialog stores the user's choice.
 */
public class GenerateIdlTest {
    FakeIde ide;
    File out;
    FakeIde.Config project;
    Object account;

    @Before
    public void setUp() throws Exception {
        out = Files.createTempDirectory("idl").toFile();
        ide = new FakeIde(out.getPath());
        project = ide.level("$project");
        Properties p = new Properties();
        FileInputStream in = new FileInputStream("home/modules/com/cyrenia/modules/genidl/generateIDL.config");
        p.load(in);
        in.close();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            project.putProperty(k, p.getProperty(k));
        }
        // model: root package "" > package bank > interface Account { int getBalance(); String owner; }
        final Object root = FakeRwi.make("package", "");
        Object bank = FakeRwi.of(root).add("package", "bank");
        FakeRwi.of(bank).set("$directoryPackage", "true");
        account = FakeRwi.of(bank).add("node", "Account");
        FakeRwi.of(account).set("$shapeType", "Class").set("$interface", "true").set("$public", "true");
        Object op = FakeRwi.of(account).add("member", "getBalance");
        FakeRwi.of(op).set("$shapeType", "Operation").set("$returnType", "int").set("$public", "true");
        Object attr = FakeRwi.of(account).add("member", "owner");
        FakeRwi.of(attr).set("$shapeType", "Attribute").set("$type", "String").set("$public", "true");
        ide.useRwiModel();
        ide.model.on("rootPackages", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration.class, new Object[] {root}); }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void setupAndCommandRefuseWithoutLicence() {
        GenerateIDLSetup setup = new GenerateIDLSetup();
        setup.autorun();
        assertEquals(0, ide.inspectors.count("addInspectorBuilder"));
        assertNull(setup.menuItem);
        new GenerateIDL().run(null);
        assertTrue(ide.printedText(), ide.printedText().contains("2:" + IdeLicenseAccess.LIMITED_MESSAGE));
        assertFalse(ide.printedText().contains("Generating IDL"));
    }

    /** What GenerateIDL.run does after its licence check and dialog, for the whole model. */
    private String export(String prefix) throws Exception {
        IdlExportSettings exporter = new IdlExportSettings("java", project);
        exporter.reload();
        IdlSettingsHolder.setSettings(exporter);
        if (IdlAccess.getFactory() == null) IdlInitializer.initialize();
        IdlAccess.setSettings(exporter);
        exporter.setPropertyPrefix(prefix);
        ElementFinder walker = IdlAccess.getFactory().createModel(null, new ElementFilter() {
            public boolean accept(RwiElement element) { return true; }
        });
        walker.listPackages();
        OutputTarget target = walker.getOutputTarget();
        target.setEnabled(exporter.isOneFileForModule());
        target.setOutputDirectory(out);
        target.reset();
        return new String(Files.readAllBytes(new File(out, "default.idl").toPath()));
    }

    @Test
    public void corbaIdlWrittenForSmallModel() throws Exception {
        String idl = export("IDL.CORBA");
        assertTrue(idl, idl.startsWith("#ifndef IDL_default_"));
        assertTrue(idl, idl.contains("module bank {"));
        assertTrue(idl, idl.contains("interface Account {"));
        assertTrue(idl, idl.contains("long getBalance();"));
        assertTrue(idl, idl.contains("attribute string owner;"));
        assertTrue(idl, idl.indexOf("};") > idl.indexOf("getBalance"));
        assertTrue(idl, idl.trim().endsWith("#endif"));
    }

    @Test
    public void corbaArrayTypesBecomeSequenceTypedefs() throws Exception {
        Object op = FakeRwi.of(account).add("member", "history");
        FakeRwi.of(op).set("$shapeType", "Operation").set("$returnType", "int[][]");
        String idl = export("IDL.CORBA");
        assertTrue(idl, idl.contains("typedef sequence< long > sequencelong;"));
        assertTrue(idl, idl.contains("typedef sequence< sequencelong > sequencesequencelong;"));
        assertTrue(idl, idl.contains("sequencesequencelong history();"));
        assertTrue("typedefs precede the interface", idl.indexOf("typedef") < idl.indexOf("interface Account"));
        assertTrue("a sequence typedef precedes its use", idl.indexOf("> sequencelong;") < idl.indexOf("< sequencelong >"));
    }

    @Test
    public void comIdlWrittenFromTemplates() throws Exception {
        FakeRwi.of(account).set("object", "true");
        String idl = export("IDL.COM");
        assertTrue(idl, idl.startsWith("// default.idl"));
        assertTrue(idl, idl.contains("import \"oaidl.idl\";"));
        assertTrue(idl, idl.contains("interface Account : IUnknown"));
        // no uuidgen under the IDE home: the all-zero UUID, stored on the model node
        assertTrue(idl, idl.contains("uuid(00000000-0000-0000-0000-000000000000)"));
        assertEquals("00000000-0000-0000-0000-000000000000", FakeRwi.of(account).get("idlUUID"));
        assertTrue(idl, idl.contains("HRESULT getBalance();"));
        assertTrue(ide.printedText(), ide.printedText().contains("2:Account.getBalance - return type should be HRESULT in object interfaces"));
    }

    @Test
    public void comIdlInspectorPageForClass() {
        InspectorBuilder builder = new InspectorBuilder();
        final Object[] selection = {account};
        IdeContext context = (IdeContext) new Fake().on("getRwiElements", new Fake.Answer() {
            public Object answer(Object[] a) { RwiElement[] r = new RwiElement[selection.length]; System.arraycopy(selection, 0, r, 0, r.length); return r; }
        }).as(IdeContext.class);
        IdeInspector inspector = new IdeInspector(context);
        assertSame(inspector, builder.buildInspector(context, inspector));
        assertEquals("disabled builder adds nothing", 0, inspector.getComponents().length);
        builder.setEnabled(true);
        builder.buildInspector(context, inspector);
        IdeInspectorComponent page = inspector.findComponent("COM IDL");
        assertNotNull(page);
        String names = "";
        com.cyrenia.openapi.ide.inspector.IdeInspectorProperty[] props = ((IdeInspectorPropertySetComponent) page).getProperties();
        for (int i = 0; i < props.length; i++) names += props[i].getName() + ",";
        assertTrue(names, names.contains("UUID,") && names.contains("object,") && names.contains("dual,"));
        // a package gets no COM IDL page
        selection[0] = FakeRwi.of(account).parent;
        IdeInspector other = new IdeInspector(context);
        builder.nameInspector.buildInspector(context, other);
        assertNull(other.findComponent("COM IDL"));
    }

    @Test
    public void exportDialogShowsItsTextsAndStoresTheChoice() throws Exception {
        ide.openProject("Bank.tpr", "Bank.tpr", "java");
        ide.save(UmlModelAccess.class, "myUmlModel", new Fake().on("getProjectFile", new File("Bank.tpr")).as(UMLModel.class));
        project.putProperty("idldialog.selected.type", "2");
        final IdlExportDialog[] dialog = new IdlExportDialog[1];
        Fake window = new Fake();
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class));
        window.on("setupStandardButton", new Fake.Answer() { public Object answer(Object[] a) { return a[0]; } })
            .on("createButtonGroup", new Fake().as(IdeDialogButtonGroup.class))
            .on("createDialog", new JDialog() {
                public void setVisible(boolean b) {
                    if (b) dialog[0].actionPerformed(new ActionEvent(this, 0, IdlExportDialog.OK_COMMAND));
                }
            });
        IdlExportSettings settings = new IdlExportSettings("java", project);
        settings.reload();
        dialog[0] = new IdlExportDialog(new GenerateIDL(), settings);
        assertTrue("the stored scope is selected", dialog[0].allRadio.isSelected());
        assertEquals("Current package with subpackages", dialog[0].subpackagesRadio.getText());
        assertEquals(out + File.separator + "out" + File.separator + "idl" + File.separator + "Bank", dialog[0].getOutputDirectory());
        dialog[0].corbaRadio.setSelected(true);
        dialog[0].currentRadio.setSelected(true);
        dialog[0].outputField.setText(" /tmp/idl ");
        assertTrue(dialog[0].showDialog());
        assertFalse(dialog[0].isComSelected());
        assertEquals("0", project.getProperty("idldialog.selected.type", null));
        assertEquals("false", project.getProperty("idldialog.selected.flavor", null));
        assertEquals("/tmp/idl", project.getProperty("IDL.OutputDirectory", null));
    }
}
