package com.cyrenia.modules.bolero;

import static org.junit.Assert.*;

import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Bolero: the deactivate script (start-up hook and menu script); the import refuses without
 * licence; behind it, the exchange archive and directory rules the import uses.
 */
public class BoleroTest {
    FakeIde ide;
    File dir, exchange;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("bolero").toFile();
        ide = new FakeIde(dir.getPath());
        ide.openProject("bank", new File(dir, "bank.tpr").getPath(), "java");
        exchange = new File(dir, "BoleroExchange");
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void deactivateScriptAndUnlicensedImport() {
        ide.level("$script").putProperty("Bolero.activated", "true");
        new DeactivateScript().autorun();
        assertEquals("[loadFile[BoleroActivation.config]]", ide.moduleConfig(DeactivateScript.class).calls.toString());
        assertEquals("false", ide.level("$script").getProperty("Bolero.activated", null));
        assertEquals("the start-up hook is silent", 0, ide.printed.size());
        new DeactivateScript().run(null);
        assertEquals("[1:Bolero Integration deactivated.]", ide.printed.toString());
        ide.printed.clear();
        assertFalse(IdeLicenseAccess.getBooleanFeature("license.bolero"));
        new BoleroImport().run(null);
        assertEquals("nothing done without licence", 0, ide.printed.size());
        assertEquals(0, ide.manager.count("saveAll"));
        assertFalse(exchange.exists());
    }

    private BJarFile bar(String... entries) throws Exception {
        File f = new File(dir, "BoleroTJ.bar");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry(entries[i]));
            zip.write(entries[i + 1].getBytes("UTF-16"));
        }
        zip.close();
        BJarFile b = new BJarFile(f.getPath());
        ide.save(BoleroImport.class, "barFile", b);
        return b;
    }

    @Test
    public void exchangeArchiveAndDirectory() throws Exception {
        BJarFile b = bar("key1.txt", "K", "project.xml", "<Project");
        assertEquals("[key1.txt, project.xml]", java.util.Arrays.asList(b.fileList()).toString());
        // files of the archive are copied into BoleroExchange beside the project file
        BoleroUtil.putIntoExportDirectory("key1.txt");
        assertEquals("K", new String(Files.readAllBytes(new File(exchange, "key1.txt").toPath()), "UTF-16"));
        // a name leading outside the directory is refused
        BoleroUtil.putIntoExportDirectory("../escaped.txt");
        assertFalse(new File(dir, "escaped.txt").exists());
        BoleroUtil.writeToFile("../out.txt", "x");
        assertFalse(new File(dir, "out.txt").exists());
        assertTrue(ide.printedText(), ide.printedText().contains("3:File is located outside of the BoleroExchange directory"));
        BoleroUtil.writeToFile("notes.txt", "text");
        assertEquals("text", new String(Files.readAllBytes(new File(exchange, "notes.txt").toPath()), "Unicode"));
        // a broken project file is reported, not imported
        ide.printed.clear();
        assertFalse(BoleroImport.parseXMLFile("project.xml", null));
        assertTrue(ide.printedText(), ide.printedText().contains("3:Parser Exception"));
        // project keys: numbered on repeats, kept in ObjectKeyIndex
        BoleroUtil.addProjectProperty("key", "a");
        BoleroUtil.addProjectProperty("key", "b");
        BoleroUtil.storeProjectProperties();
        Properties keys = BoleroUtil.loadProjectProperties();
        assertEquals("a", keys.getProperty("key"));
        assertEquals("b", keys.getProperty("key.1"));
    }

    @Test
    public void namesAndTexts() throws Exception {
        assertEquals("my_type_1_", BoleroUtil.makeJavaCompatibleType("#my type{1}"));
        assertEquals("dummy", BoleroUtil.makeJavaCompatibleType(null));
        Properties p = BoleroUtil.scanProperties("name=Account Holder kind=1 x=");
        assertEquals("Account Holder", p.getProperty("NAME"));
        assertEquals("1", p.getProperty("KIND"));
        assertEquals("", p.getProperty("X"));
        assertTrue(BoleroUtil.isTogetherFileExtension("DFCLASS"));
        assertFalse(BoleroUtil.isTogetherFileExtension("java"));
        // names held in the archive are read into the element's attributes
        bar("n1", "Account\nHolder");
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Class");
        e.setAttribute("name_0", "n1");
        e.setAttribute("kind", "n1");
        e.setAttribute("description_0", "");
        BoleroUtil.decodeNames(e);
        assertEquals("Account" + System.getProperty("line.separator") + "Holder", e.getAttribute("name_0"));
        assertEquals("n1", e.getAttribute("kind"));
        Element key = (Element) e.appendChild(e.getOwnerDocument().createElement("TJKey"));
        key.setAttribute("Name", "bank.Account");
        assertEquals("bank.Account", BoleroUtil.loadKey(e).getName());
    }
}
