package com.cyrenia.modules.powertier;

import static org.junit.Assert.*;

import com.cyrenia.modules.powertier.inspector.ClassComponent;
import com.cyrenia.modules.powertier.inspector.PowerTierInspectorBuilder;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.uml.UMLAssociation;
import com.cyrenia.openapi.uml.UMLAttribute;
import com.cyrenia.openapi.uml.UMLClass;
import com.cyrenia.openapi.uml.UMLGeneralization;
import com.cyrenia.openapi.uml.UMLModel;
import com.cyrenia.openapi.uml.UMLPackage;
import com.cyrenia.openapi.uml.UMLType;
import com.cyrenia.openapi.uml.UmlModelAccess;
import com.cyrenia.openapi.uml.enum_.UMLAssociationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLAttributeEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLClassEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLGeneralizationEnumeration;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Export to PowerTier: refused without licence; behind the check the persistent classes of the
 * current package are written to a .per file (project options, classes with their attributes,
 * relationships), nothing is written when a class has errors; the PowerTier inspector page.
 */
public class PowertierTest {
    static final String N = System.getProperty("line.separator");
    FakeIde ide;
    File out;
    FakeIde.Config project;
    Hashtable pkgProps = new Hashtable();
    Fake pkg;
    java.util.Vector classes = new java.util.Vector();
    /** One proxy per class fake: the export compares link ends with the class by identity. */
    Hashtable proxies = new Hashtable();

    /** A UML model element whose properties are read from props (a present key is a set flag). */
    static Fake element(String name, final Hashtable props) {
        return new Fake().on("getName", name)
            .on("getProperty", new Fake.Answer() { public Object answer(Object[] a) { return props.get(a[0]); } })
            .on("hasProperty", new Fake.Answer() { public Object answer(Object[] a) { return Boolean.valueOf(props.containsKey(a[0])); } });
    }

    static Hashtable props(String... kv) {
        Hashtable h = new Hashtable();
        for (int i = 0; i < kv.length; i += 2) h.put(kv[i], kv[i + 1]);
        return h;
    }

    static Object attr(String name, String type, Hashtable props, boolean isStatic, boolean isTransient) {
        return element(name, props).on("getType", new Fake().on("getName", type).as(UMLType.class))
            .on("getTypeExpression", type).on("isStatic", Boolean.valueOf(isStatic)).on("isTransient", Boolean.valueOf(isTransient))
            .as(UMLAttribute.class);
    }

    Fake cls(String name, Hashtable props, Object... attrs) {
        Fake c = element(name, props).on("attributes", Fake.enumeration(UMLAttributeEnumeration.class, attrs));
        proxies.put(c, c.as(UMLClass.class));
        classes.add(proxies.get(c));
        return c;
    }

    @Before
    public void setUp() throws Exception {
        out = Files.createTempDirectory("per").toFile();
        ide = new FakeIde(out.getPath());
        project = ide.level("$project");
        Properties p = new Properties();
        FileInputStream in = new FileInputStream("home/modules/com/cyrenia/modules/powertier/powertier.config");
        p.load(in);
        in.close();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            project.putProperty(k, p.getProperty(k));
        }
        project.putProperty("powertier.projHeaderSuffix", "h");
        pkgProps.putAll(props("projDomainName", "bank", "projDomainRootFileName", "bankroot", "projDomainOutputDir", "gen",
            "projSourceSuffix", "cpp", "projRootFileName", "bankfiles", "projRWClassIDBase", "0x1F", "projInSubDir", "",
            "projPackage", "com.bank"));
        pkg = element("<<Bank>>", pkgProps).on("classes", new Fake.Answer() {
            public Object answer(Object[] a) {
                return Fake.enumeration(UMLClassEnumeration.class, classes.toArray());
            }
        });
        ide.save(UmlModelAccess.class, "myUmlModel", new Fake().on("getCurrentDiagram", pkg.as(UMLPackage.class)).as(UMLModel.class));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    /** What Powertier.run does after its licence check, with the dialog's "whole package" answer. */
    String export() throws Exception {
        Powertier script = new Powertier();
        Field f = Powertier.class.getDeclaredField("myIdeConfig");
        f.setAccessible(true);
        f.set(script, project);
        PersistenceType.loadTypes(project);
        Method m = Powertier.class.getDeclaredMethod("collectModelInfo", int.class, String.class);
        m.setAccessible(true);
        m.invoke(script, Integer.valueOf(1), out.getPath() + File.separator);
        File per = new File(out, "Bank.per");
        return per.exists() ? new String(Files.readAllBytes(per.toPath())) : null;
    }

    @Test
    public void refusedWithoutLicence() {
        new Powertier().run(null);
        assertTrue(ide.printedText(), ide.printedText().contains("Persistence Powertier Integration is not supported for this license."));
        assertEquals(0, ide.projects.count("getActiveProject"));
        new Powertier().autorun();
        assertEquals(0, ide.configs.count("createModuleConfig"));
        assertFalse(IdeLicenseAccess.getBooleanFeature("license.powertier"));
    }

    @Test
    public void perFileWrittenForPersistentClasses() throws Exception {
        final Fake account = cls("Account", props("tableName", "ACCOUNTS", "readOnly", ""),
            attr("id", "long", props("primaryKey", ""), false, false),
            attr("balance", "double", props("columnName", "BAL"), false, false),
            attr("cache", "double", props(), false, true),
            attr("COUNT", "long", props(), true, false),
            attr("opened", "Date", props(), false, false));
        Fake customer = cls("Customer", props("existingTable", ""), attr("cid", "long", props("primaryKey", ""), false, false));
        Fake savings = cls("Savings", props("fileNameRoot", "sav"), attr("rate", "float", props(), false, false));
        cls("Helper", props(), attr("x", "long", props(), false, false));
        final Object link = element("owns", props("persistenceRole", "Relationship", "clientCardinality", "1", "supplierCardinality", "n"))
            .on("getSource", proxies.get(account)).on("getDest", proxies.get(customer)).as(UMLAssociation.class);
        account.on("associations", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(UMLAssociationEnumeration.class, new Object[] {link}); }
        });
        customer.on("associations", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(UMLAssociationEnumeration.class, new Object[] {link}); }
        });
        final Object gen = new Fake().on("getSupertype", proxies.get(account)).as(UMLGeneralization.class);
        savings.on("generalizations", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(UMLGeneralizationEnumeration.class, new Object[] {gen}); }
        });
        String per = export();
        assertEquals("Project Bank" + N + "{" + N
            + "    PersistencePreferences" + N + "    {" + N
            + "        ProjDomainName \"bank\";" + N
            + "        ProjDomainRootFileName \"bankroot\";" + N
            + "        ProjDomainOutputDir \"gen\";" + N
            + "        ProjHeaderSuffix \"h\";" + N
            + "        ProjSourceSuffix \"cpp\";" + N
            + "        ProjRootFileName \"bankfiles\";" + N
            + "        ProjInSubDir True;" + N
            + "        ProjPackage \"com.bank\";" + N
            + "        ProjRWClassIDBase 0x1f;" + N
            + "        ProjGenerationOptions \"EJBMapping\";" + N
            + "    }" + N + N
            + "    Class Account" + N + "    {" + N
            + "        TableName \"ACCOUNTS\";" + N
            + "        ReadOnly True;" + N
            + "        Attribute id" + N + "        {" + N + "            Type long;" + N + "            PrimaryKey True;" + N + "        }" + N
            + "        Attribute balance" + N + "        {" + N + "            Type double;" + N + "            ColumnName \"BAL\";" + N + "        }" + N
            + "        Attribute opened" + N + "        {" + N + "            Type datetime;" + N + "        }" + N
            + "    }" + N + N
            + "    Class Customer" + N + "    {" + N
            + "        TableName \"Customer\";" + N
            + "        ExistingTable True;" + N
            + "        Attribute cid" + N + "        {" + N + "            Type long;" + N + "            PrimaryKey True;" + N + "        }" + N
            + "    }" + N + N
            + "    Class Savings" + N + "    {" + N
            + "        TableName \"Savings\";" + N
            + "        FileNameRoot \"sav\";" + N
            + "        SuperClass Account;" + N
            + "        Attribute rate" + N + "        {" + N + "            Type float;" + N + "        }" + N
            + "    }" + N + N
            + "    Relationship Account_Customer" + N + "    {" + N
            + "        Client Account;" + N
            + "        ClientCardinality \"1\";" + N
            + "        Supplier Customer;" + N
            + "        SupplierCardinality \"n\";" + N
            + "    }" + N
            + "}" + N, per);
        assertTrue(ide.printedText(), ide.printedText().contains("PowerTier: Persistent class Savings has no primary key attribute"));
    }

    @Test
    public void classWithErrorsStopsTheFileAndOtherEndMustBePersistent() throws Exception {
        final Fake account = cls("Account", props("tableName", "A"), attr("id", "long", props("primaryKey", ""), false, false));
        Fake plain = cls("Plain", props(), attr("x", "long", props(), false, false));
        final Object fk = element("ref", props("persistenceRole", "ForeignKey"))
            .on("getSource", proxies.get(account)).on("getDest", proxies.get(plain)).as(UMLAssociation.class);
        account.on("associations", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(UMLAssociationEnumeration.class, new Object[] {fk}); }
        });
        String per = export();
        assertFalse(per, per.contains("ForeignKey"));
        assertTrue(ide.printedText(), ide.printedText().contains("PowerTier: Link Account_Plain is left out: both ends must be persistent classes"));

        // a tagged attribute whose type PowerTier does not know: an error, and no file
        new File(out, "Bank.per").delete();
        cls("Broken", props(), attr("when", "Calendar", props("primaryKey", ""), false, false));
        assertNull(export());
        assertTrue(ide.printedText(), ide.printedText().contains("PowerTier: Attribute Broken.when has no persistence type for Calendar"));
    }

    @Test
    public void projectOptionsFromConfigAndPackage() {
        StringBuffer b = new StringBuffer();
        pkgProps.clear();
        pkgProps.putAll(props("projRWClassIDBase", "017", "projGenerationOptions", "Plain", "projPackage", "default"));
        project.putProperty("powertier.projDomainName", "fromConfig");
        Buffer.setIndent("");
        new PersistenceOptions((UMLPackage) pkg.as(UMLPackage.class), project).printMe(b);
        String s = b.toString();
        assertTrue(s, s.contains("ProjDomainName \"fromConfig\";"));
        assertTrue(s, s.contains("ProjHeaderSuffix \"h\";"));
        assertTrue(s, s.contains("ProjInSubDir False;"));
        assertTrue(s, s.contains("ProjPackage \"mypackage\";"));
        assertTrue("octal", s.contains("ProjRWClassIDBase 0xf;"));
        assertTrue(s, s.contains("ProjGenerationOptions \"Plain\";"));
        pkgProps.put("projRWClassIDBase", "twelve");
        b.setLength(0);
        new PersistenceOptions((UMLPackage) pkg.as(UMLPackage.class), project).printMe(b);
        assertFalse("unparsable base is left out", b.toString().contains("ProjRWClassIDBase"));
    }

    @Test
    public void inspectorPageForClassWhileModuleActive() {
        PowerTierInspectorBuilder builder = new PowerTierInspectorBuilder();
        builder.autorun();
        assertEquals(1, ide.inspectors.count("addInspectorBuilder"));
        Object c = FakeRwi.make("node", "Account");
        FakeRwi.of(c).set("$shapeType", "Class");
        final RwiElement[] selection = {(RwiElement) c};
        IdeContext context = (IdeContext) new Fake().on("getRwiElements", selection).as(IdeContext.class);
        IdeInspector inspector = new IdeInspector(context);
        builder.buildInspector(context, inspector);
        assertNull("inactive module adds no page", inspector.findComponent("PowerTier"));
        ide.manager.on("isModuleActive", new Fake.Answer() {
            public Object answer(Object[] a) { return Boolean.valueOf("com.cyrenia.modules.powertier.PowertierActivation".equals(a[0])); }
        });
        builder.buildInspector(context, inspector);
        IdeInspectorPropertySetComponent page = (IdeInspectorPropertySetComponent) inspector.findComponent("PowerTier");
        assertTrue(page instanceof ClassComponent);
        page.update();
        String names = "";
        IdeInspectorProperty[] ps = page.getProperties();
        for (int i = 0; i < ps.length; i++) names += ps[i].getName() + ",";
        assertEquals("TableName,ExistingTable,ReadOnly,FileNameRoot,DistributionOption,", names);
        builder.buildInspector(context, inspector);
        assertEquals("added once", 1, inspector.getComponents().length);
    }
}
