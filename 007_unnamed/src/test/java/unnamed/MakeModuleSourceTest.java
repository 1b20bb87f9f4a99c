package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Make: a module that comes as source (a .def with its .java beside it, in a modules folder on
 * the class path) is compiled by the make service MakeAddin installs into its class file; an
 * unchanged source is not compiled again, and a source that does not compile fails.
 */
public class MakeModuleSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(content);
        out.close();
        return file;
    }

    @Test
    public void moduleSourceIsMadeOnlyWhenChanged() throws IOException {
        FakeIde ide = new FakeIde(folder.getRoot().getPath());
        try {
            File modules = folder.newFolder("modules").getCanonicalFile();
            Vector classPath = new Vector();
            classPath.addElement(modules);
            ide.save(ScriptLoader.class, "classPathEntries", classPath);
            ide.save(MakeServiceHolder.class, "makeService", null);
            new MakeAddin().startup();

            File def = write(new File(modules, "acme/Probe.def"), "MainClassName=acme.Probe\nTime=User\n");
            File source = write(new File(modules, "acme/Probe.java"), "package acme;\npublic class Probe {}\n");
            Properties entry = (Properties) JavaFileConverter.getInstance().listChildren(def).nextElement();
            DefinitionModule module = new DefinitionModule(new OnDemandTimeModel(entry));
            File compiled = new File(modules, "acme/Probe.class");

            assertTrue(ScriptLoader.compileSource(module));
            assertEquals(source.lastModified(), compiled.lastModified());

            write(source, "package acme;\npublic class Probe { broken }\n");
            source.setLastModified(compiled.lastModified());
            assertTrue(ScriptLoader.compileSource(module));

            source.setLastModified(compiled.lastModified() + 2000);
            assertFalse(ScriptLoader.compileSource(module));
        } finally {
            ScriptLoader.classFileCache.remove("acme.Probe");
            ide.close();
        }
    }
}
