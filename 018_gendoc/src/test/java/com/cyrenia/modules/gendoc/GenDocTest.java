package com.cyrenia.modules.gendoc;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GenDocTest {
    FakeIde ide;
    File out;
    Fake window = new Fake();

    @Before
    public void setUp() throws Exception {
        out = Files.createTempDirectory("gendoc").toFile();
        ide = new FakeIde(new File("home").getAbsolutePath());
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class))
            .on("getModuleHomeDirectory", new File("home/modules/com/cyrenia/modules/gendoc").getAbsolutePath());
        final Object root = FakeRwi.make("package", "");
        FakeRwi.of(root).set("$fullName", "");
        Object bank = FakeRwi.of(root).add("package", "bank");
        FakeRwi.of(bank).set("$fullName", "bank");
        Object account = FakeRwi.of(bank).add("node", "Account");
        FakeRwi.of(account).set("$shapeType", "Class");
        Object customer = FakeRwi.of(bank).add("node", "Customer");
        FakeRwi.of(customer).set("$shapeType", "Class");
        ide.useRwiModel();
        ide.model.on("rootPackages", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(RwiPackageEnumeration.class, new Object[] {root}); }
        });
        ide.openProject("Bank.tpr", "/p/Bank.tpr", "java");
    }

    @After
    public void tearDown() {
        ide.close();
    }

    void cmdLine(String... args) throws Exception {
        ide.manager.on("getArguments", args);
        GenDoc g = new GenDoc(null);
        set(g, "m_windowManager", window.as(IdeWindowManager.class));
        set(g, "m_ideManager", ide.manager.as(com.cyrenia.openapi.ide.IdeManager.class));
        set(g, "m_genDocDirectory", new File("home/modules/com/cyrenia/modules/gendoc").getAbsolutePath() + File.separator);
        Method m = GenDoc.class.getDeclaredMethod("startFromCmdLine");
        m.setAccessible(true);
        m.invoke(g);
    }

    static void set(Object o, String f, Object v) throws Exception {
        Field fl = o.getClass().getDeclaredField(f);
        fl.setAccessible(true);
        fl.set(o, v);
    }

    @Test(timeout = 60000)
    public void txt() throws Exception {
        File f = new File(out, "r.txt");
        com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator g = new com.cyrenia.modules.gendoc.docgenerator.TXT.TXTReportGenerator();
        g.cmdLineMode = true;
        g.setProjectName("Bank");
        g.setHomeDirectory(new File("home/modules/com/cyrenia/modules/gendoc/templates").getAbsolutePath());
        g.loadTemplate("home/modules/com/cyrenia/modules/gendoc/templates/MetaModel.mm", "018_gendoc/src/test/resources/gendoc/Classes.tpl");
        g.addReportOption("reportScope", "all_model");
        g.doReport(out.getPath(), com.cyrenia.openapi.rwi.RwiModelAccess.getModel(), true);
        f = new File(g.getOutputFileName());
        System.out.println(window.calls);
        System.out.println(new String(Files.readAllBytes(f.toPath())));
    }
}
