package com.cyrenia.modules.espeak;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.ide.project.IdeProjectEx;
import com.cyrenia.together.component.ide.project.IdeProjectNodeEx;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import javax.swing.JDialog;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import unnamed.ESpeakIntegration;
import unnamed.ESpeakIntegrationDialog;
import unnamed.ESpeakIntegrationScript;
import unnamed.ESpeakManager;
import unnamed.ESpeakManagerAccess;
import unnamed.ESpeakManagerImpl;
import unnamed.IntegrationDialog;

/**
 * HP E-Speak: the setup hook and integration script refuse without licence; behind the check the
 * integration core loads the module's config and activates a library home, and its dialog offers
 * activation only over a complete one; Invoke Main Method runs a class's main into the "HP E-Speak"
 * page; Convert to Service refuses what is no interface.
 */
public class EspeakTest {
    FakeIde ide;
    Object oldManager;

    @Before
    public void setUp() {
        ide = new FakeIde("home/modules/com/cyrenia/modules/espeak");
        oldManager = moduleStatic(null);
    }

    @After
    public void tearDown() {
        moduleStatic(oldManager);
        ide.close();
    }

    private Object moduleStatic(Object manager) {
        return Fake.setStatic(ESpeakManagerAccess.class, "manager", manager);
    }

    private IdeContext context(final Object... elements) {
        return (IdeContext) new Fake().on("getRwiElements", new Fake.Answer() {
            public Object answer(Object[] a) {
                RwiElement[] r = new RwiElement[elements.length];
                System.arraycopy(elements, 0, r, 0, r.length);
                return r;
            }
        }).as(IdeContext.class);
    }

    @Test
    public void setupAndIntegrationRefuseWithoutLicence() {
        ESpeakSetup setup = new ESpeakSetup();
        setup.autorun();
        new ESpeakIntegrationScript().run(null);
        assertNull(ESpeakManagerAccess.getManager());
        assertNull(setup.item);
        assertFalse(setup.isActivated);
        assertEquals(0, ide.commands.count("createItem"));
    }

    @Test
    public void coreLoadsConfigAndActivatesLibraries() throws Exception {
        final Fake config = ide.moduleConfig(ESpeakIntegration.class);
        config.on("isFileLoaded", new Fake.Answer() {
            public Object answer(Object[] a) { return Boolean.valueOf(config.calls.contains("loadFile[" + a[0] + "]")); }
        });
        final Vector roots = new Vector();
        ide.projects.on("getActiveProject", new Fake().on("addRoot", new Fake.Answer() {
            public Object answer(Object[] a) { roots.add(a[0]); return new Fake().as(IdeProjectNodeEx.class); }
        }).as(IdeProjectEx.class));

        ESpeakIntegration missing = new ESpeakIntegration("/no/such/dir");
        missing.load();
        assertFalse(missing.isInitialized());
        assertTrue(missing.getErrorInfo().getMessage().startsWith("HP E-Speak Integration config file not found"));

        ESpeakIntegration core = new ESpeakIntegration("home/modules/com/cyrenia/modules/espeak/config");
        assertFalse(core.canActivate("/x"));
        core.load();
        assertTrue(core.isInitialized());
        assertEquals(ESpeakManager.OK_INFO, core.getErrorInfo());
        assertEquals("[loadFile[eSpeak.config], isFileLoaded[eSpeak.config], loadFile[eSpeak.view.config], isFileLoaded[eSpeak.view.config]]",
            config.calls.toString());
        assertFalse(core.canActivate(" "));
        File lib = Files.createTempDirectory("es").toFile();
        new File(lib, "lib").mkdirs();
        new File(lib, "lib/esi.jar").createNewFile();
        new File(lib, "lib/escore.jar").createNewFile();
        core.activate(lib.getPath());
        assertFalse(core.isActivated());
        assertEquals("HP E-Speak library not found : " + lib + File.separator + "lib" + File.separator + "esservices.jar",
            core.getErrorInfo().getMessage());
        new File(lib, "lib/esservices.jar").createNewFile();
        core.activate(lib.getPath());
        assertTrue(core.isActivated());
        assertEquals(3, roots.size());
        assertEquals(lib + File.separator + "lib" + File.separator + "escore.jar", roots.get(0));
        core.close();
        assertFalse(core.isActivated() || core.isInitialized());
        assertTrue(config.calls.contains("unloadFile[eSpeak.tool.config]"));
    }

    @Test
    public void integrationDialogAcceptsOnlyACompleteHome() throws Exception {
        ide.moduleConfig(ESpeakIntegration.class).on("isFileLoaded", Boolean.TRUE);
        File lib = Files.createTempDirectory("es").toFile();
        new File(lib, "lib").mkdirs();
        new File(lib, "lib/esi.jar").createNewFile();
        new File(lib, "lib/escore.jar").createNewFile();
        File rep = new File(lib, "rep.ini");
        rep.createNewFile();
        ide.level("$default").putProperty("eSpeak.home", lib.getPath());
        ide.level("$default").putProperty("eSpeak.repository", rep.getPath());
        final ESpeakIntegrationDialog[] dialog = new ESpeakIntegrationDialog[1];
        final Vector status = new Vector();
        Fake window = new Fake();
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class));
        window.on("setupStandardButton", new Fake.Answer() { public Object answer(Object[] a) { return a[0]; } })
            .on("createDialog", new Fake.Answer() {
                public Object answer(Object[] a) {
                    return new JDialog() { public void show() { status.add(dialog[0].statusLabel.getText()); dialog[0].okButton.doClick(); } };
                }
            });
        ESpeakManagerAccess.setManager(new ESpeakManagerImpl("home/modules/com/cyrenia/modules/espeak/config"));
        ESpeakManagerAccess.getManager().getCore().load();
        dialog[0] = (ESpeakIntegrationDialog) ESpeakManagerAccess.getManager().createDialog("HP E-Speak");
        assertEquals("OK stays disabled", IntegrationDialog.ACTION_CHANGE_PROPERTIES, dialog[0].showDialog());
        assertEquals("Could not activate HP E-Speak Integration : specify correct installation directory.", status.get(0));
        new File(lib, "lib/esservices.jar").createNewFile();
        dialog[0] = (ESpeakIntegrationDialog) ESpeakManagerAccess.getManager().createDialog("HP E-Speak");
        assertEquals(IntegrationDialog.ACTION_ACTIVATE, dialog[0].showDialog());
        assertEquals("HP E-Speak Integration is currently deactivated.", status.get(1));
        assertTrue(dialog[0].isCoreLaunchSelected());
    }

    @Test
    public void invokeMainMethod() throws Exception {
        Object node = FakeRwi.make("node", "EspeakSample");
        FakeRwi.of(node).set("$fullName", "no.such.Klass");
        new InvokeMainMethod().run(context(node));
        assertTrue("no integration started (no licence): told, not thrown",
            ide.printedText().startsWith("3:HP E-Speak Core is not started."));
        ide.printed.clear();
        ESpeakManagerAccess.setManager(new ESpeakManagerImpl("cfg"));
        FakeRwi.of(node).set("$fullName", "com.cyrenia.modules.espeak.EspeakSample");
        new InvokeMainMethod().run(context(node));
        for (int i = 0; i < 100 && !ide.printed.contains("1:hello 0"); i++) Thread.sleep(50);
        assertEquals("[3:HP E-Speak Core is not started. Use HP E-Speak Integration activation script., 1:hello 0]", ide.printed.toString());
        ide.printed.clear();
        FakeRwi.of(node).set("$fullName", "no.such.Klass");
        new InvokeMainMethod().run(context(node));
        assertTrue(ide.printedText().contains("3:class no.such.Klass not found on CLASSPATH"));
        ide.printed.clear();
        FakeRwi.of(node).set("$fullName", "java.lang.Object");
        new InvokeMainMethod().run(context(node));
        assertTrue(ide.printedText().contains("3:no static main method found in class : java.lang.Object"));
        ide.printed.clear();
        new InvokeMainMethod().run(context());
        assertTrue(ide.printedText().contains("3:no RwiElements in context."));
    }

    @Test
    public void convertToServiceTakesOnlyInterfaces() {
        Object cls = FakeRwi.make("node", "Account");
        FakeRwi.of(cls).set("$shapeType", "Class").set("$model", "true");
        new ConvertToService().run(context(cls));
        assertEquals("[3: This element can`t be processed: Account]", ide.printed.toString());
        assertNull("nothing changed", FakeRwi.of(cls).get("$public"));
        ide.printed.clear();
        new ConvertToService().run(context((Object) null));
        assertEquals("[3:Script should be called in the interface context]", ide.printed.toString());
    }
}
