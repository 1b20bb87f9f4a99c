package com.cyrenia.modules.smalltalk;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.scriptapi.APIManager;
import com.cyrenia.openapi.scriptapi.APIManagerAccess;
import com.cyrenia.openapi.scriptapi.UML.LegacyFactory;
import com.cyrenia.openapi.scriptapi.UML.UMLAttribute;
import com.cyrenia.openapi.scriptapi.UML.UMLClass;
import com.cyrenia.openapi.scriptapi.UML.UMLLink;
import com.cyrenia.openapi.scriptapi.UML.UMLModel;
import com.cyrenia.openapi.scriptapi.UML.UMLOperation;
import com.cyrenia.openapi.scriptapi.UML.UMLPackage;
import com.cyrenia.openapi.scriptapi.UML.UMLParameter;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLAttributeEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLClassEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLLinkEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLOperationEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLPackageEnumeration;
import com.cyrenia.openapi.scriptapi.UML.enums.UMLParameterEnumeration;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Generate Smalltalk: one .st file per class of the script-API model, in a directory tree that
 * follows the packages, into the directory picked in the chooser.
 */
public class SmalltalkTest {
    static final String EOL = System.getProperty("line.separator");
    FakeIde ide;
    File out;
    Fake api = new Fake(), model = new Fake(), chooser = new Fake();
    Object root;

    static Vector v(Object... items) { return new Vector(Arrays.asList(items)); }

    static Object cls(String name, Object[] attrs, Object[] ops, Object[] generalizations) {
        return new Fake().on("getName", name)
            .on("getAttributes", new UMLAttributeEnumeration(v(attrs).elements()))
            .on("getOperations", new UMLOperationEnumeration(v(ops).elements()))
            .on("getOutgoingLinksByKind", new UMLLinkEnumeration(v(generalizations).elements()))
            .as(UMLClass.class);
    }

    static Object attr(String name, boolean isStatic) {
        return new Fake().on("getName", name).on("isStatic", Boolean.valueOf(isStatic)).as(UMLAttribute.class);
    }

    static Object op(String name, String... params) {
        Object[] ps = new Object[params.length];
        for (int i = 0; i < ps.length; i++) ps[i] = new Fake().on("getName", params[i]).as(UMLParameter.class);
        return new Fake().on("getName", name).on("getParameters", new UMLParameterEnumeration(v(ps).elements())).as(UMLOperation.class);
    }

    static Object pkg(String name, Object[] classes, Object[] subpackages) {
        return new Fake().on("getName", name)
            .on("getClasses", new UMLClassEnumeration(v(classes).elements()))
            .on("getAllSubpackages", new UMLPackageEnumeration(v(subpackages).elements()))
            .as(UMLPackage.class);
    }

    @Before
    public void setUp() throws Exception {
        out = Files.createTempDirectory("st").toFile();
        ide = new FakeIde(out.getPath());
        Object account = cls("Account", new Object[] {attr("balance", false), attr("owner", false), attr("count", true)},
            new Object[] {op("deposit", "amount"), op("at", "i", "j"), op("reset")}, new Object[0]);
        Object link = new Fake().on("getLinkDestination", account).as(UMLLink.class);
        Object savings = cls("Savings", new Object[0], new Object[0], new Object[] {link});
        Object helper = cls("Helper", new Object[0], new Object[0], new Object[0]);
        Object util = pkg("util", new Object[] {helper}, new Object[0]);
        root = pkg("", new Object[] {account, savings}, new Object[] {util});
        model.on("getRootPackage", root);
        api.on("getUMLModel", model.as(UMLModel.class));
        ide.save(APIManagerAccess.class, "myAPIManager", api.as(APIManager.class));
        // the IDE's factory wraps model objects; the fakes already are script-API objects
        ide.save(LegacyFactory.class, "myFactory", new LegacyFactory() {
            protected Object createLegacyObject(Object o) { return o; }
        });
        ide.manager.on("getWindowManager", new Fake().on("createFileChooser", chooser.as(IdeFileChooser.class)).as(IdeWindowManager.class));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void writesOneStFilePerClassIntoPackageDirectories() throws Exception {
        chooser.on("showDialog", Integer.valueOf(0)).on("getSelectedFile", out);
        new Smalltalk().run(null);
        assertEquals("setIncludeLinkAttribute[true]", model.call("setIncludeLinkAttribute"));
        assertEquals("setFileSelectionMode[1]", chooser.call("setFileSelectionMode"));
        String account = read(new File(out, "Account.st"));
        assertEquals("' Generated by Together '!" + EOL + EOL
            + "ChangeSet current addPatch: 'Account-VW2.5'!" + EOL + EOL
            + "Object subclass: #Account" + EOL
            + "        instanceVariableNames: ' balance owner'" + EOL
            + "        classVariableNames: ' COUNT'" + EOL
            + "        poolDictionaries: ''" + EOL
            + "        category: 'Together-generated'!" + EOL + EOL + EOL
            + "!Account methodsFor: 'functionality'!" + EOL + EOL
            + "deposit: amount" + EOL + "        !" + EOL + EOL
            + "at: i j" + EOL + "        !" + EOL + EOL
            + "reset" + EOL + "        ! !" + EOL, account);
        String savings = read(new File(out, "Savings.st"));
        assertTrue(savings, savings.contains(EOL + "Account subclass: #Savings" + EOL));
        assertTrue(savings, savings.contains("        instanceVariableNames: ''" + EOL));
        assertFalse(savings, savings.contains("methodsFor"));
        assertTrue(savings, savings.endsWith("category: 'Together-generated'!" + EOL + EOL + EOL + " !" + EOL));
        assertTrue(read(new File(out, "util" + File.separator + "Helper.st")).contains("Object subclass: #Helper"));
    }

    @Test
    public void chooserAnswersAndMissingRootPackage() throws Exception {
        // a non-existent child named like its parent stands for the parent
        chooser.on("showDialog", Integer.valueOf(0)).on("getSelectedFile", new File(out, out.getName()));
        new Smalltalk().run(null);
        assertTrue(new File(out, "Account.st").exists());
        assertFalse(new File(out, out.getName()).exists());

        // cancelled: nothing written
        File other = Files.createTempDirectory("st2").toFile();
        chooser.on("showDialog", Integer.valueOf(1)).on("getSelectedFile", other);
        new Smalltalk().run(null);
        assertEquals(0, other.list().length);

        // no root package: an error message and no chooser
        model.answers.remove("getRootPackage");
        int dialogs = chooser.count("showDialog");
        new Smalltalk().run(null);
        assertEquals("createMessage[ClassDependencies.py, Root package is null , Error]", api.call("createMessage"));
        assertEquals(dialogs, chooser.count("showDialog"));
    }
}
