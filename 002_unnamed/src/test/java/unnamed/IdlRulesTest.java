package unnamed;

import static org.junit.Assert.*;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Test;

/** Rules under Generate IDL: UUID generation, template expansion and settings, Java to IDL types. */
public class IdlRulesTest {
    FakeIde ide;

    @After
    public void tearDown() {
        if (ide != null) ide.close();
    }

    private String runMain() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            UuidGenerator.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        return buf.toString().trim();
    }

    @Test
    public void uuidGeneratorMain() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        ide = new FakeIde(home.getPath());
        // no generator under <home>/bin/win32: the all-zero UUID
        assertEquals("00000000-0000-0000-0000-000000000000", runMain());
        // a generator there: the first line it prints
        File gen = new File(home, "bin/win32/uuidgen.exe");
        gen.getParentFile().mkdirs();
        Files.write(gen.toPath(), "#!/bin/sh\necho 6b29fc40-ca47-1067-b31d-00dd010662da\necho second\n".getBytes());
        gen.setExecutable(true);
        assertEquals("6b29fc40-ca47-1067-b31d-00dd010662da", runMain());
    }

    @Test
    public void templatesAndSettings() {
        ide = new FakeIde("/nowhere");
        FakeIde.Config config = ide.level("$project");
        config.putProperty("IDL.IncludeClasses", "TRUE");
        config.putProperty("IDL.IncludeInterfaces", "yes");
        config.putProperty("P.t", "a%Name%b%missing%c");
        config.putProperty("P.open", "x%Name");
        IdlExportSettings s = new IdlExportSettings("java", config);
        assertTrue("case is ignored", s.isIncludeClasses());
        assertFalse("only true counts", s.isIncludeInterfaces());
        assertEquals("", s.getInterfaceSuffix());
        assertEquals("", s.getOutputDirectory());
        s.setPropertyPrefix("P");
        assertFalse(s.isIdlCom());
        Object node = FakeRwi.make("node", "Acc");
        FakeRwi.of(node).set("Name", "Acc");
        assertEquals("aAccbc", s.expandTemplate("t", (RwiPropertyMap) node));
        assertEquals("unclosed marker drops the name", "x", s.expandTemplate("open", (RwiPropertyMap) node));
        assertEquals("no template", "", s.expandTemplate("none", null));
        s.setPropertyPrefix("IDL.COM");
        assertTrue(s.isIdlCom());
        s.writeProperties();
        assertEquals("true", config.getProperty("IDL.IncludeClasses", null));
        assertEquals("false", config.getProperty("IDL.IncludeInterfaces", null));
    }

    @Test
    public void javaTypesMapToIdl() {
        ide = new FakeIde("/nowhere");
        FakeIde.Config config = ide.level("$project");
        config.putProperty("IDL.ConvertStandardTypes", "true");
        IdlAccess.setSettings(new IdlExportSettings("java", config));
        assertEquals("long", IdlTypeProperty.mapToIdl("int"));
        assertEquals("long long", IdlTypeProperty.mapToIdl("long"));
        assertEquals("long", IdlTypeProperty.mapToIdl(" java.lang.Integer "));
        assertEquals("string", IdlTypeProperty.mapToIdl("String"));
        assertEquals("octet", IdlTypeProperty.mapToIdl("byte"));
        assertNull(IdlTypeProperty.mapToIdl("java.util.Date"));
        assertTrue(IdlTypeProperty.isMappedJavaType("java.lang.Boolean"));
        // a declared type wins over the Java type name
        assertEquals("wchar", new IdlTypeProperty(null, "char", "int", null).getValue());
        config.putProperty("IDL.ConvertStandardTypes", "false");
        IdlAccess.setSettings(new IdlExportSettings("java", config));
        assertEquals("mapping off keeps the text", " int ", IdlTypeProperty.mapToIdl(" int "));
    }
}
