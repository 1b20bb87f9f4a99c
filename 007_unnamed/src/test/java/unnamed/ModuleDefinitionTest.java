/*
 * Tests two paths: a .def file read into a Java module entry, and ScriptInvoker driving a module's
 * object by its Time. The helper write puts files under the per-test temporary root. The helper
 * read then passes a .def to JavaFileConverter.listChildren and requires exactly one entry. The
 * helper module builds a DefinitionModule over an OnDemandTimeModel from the keys a .def carries,
 * and presets the Object option the invoker drives. Each test makes its own invoker and modules,
 * so no state passes between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cyrenia.openapi.ide.IdeActivatable;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 * Modules: a .def module definition read into a Java module entry, and the script invoker running
 * a module's object according to the definition's Time.
 */
public class ModuleDefinitionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A module object that counts how it is driven. */
    public static class Module implements IdeScript, IdeActivatable {
        /**
         * Read only by the asserts: how many times autorun and shutdown were called, and the last
         * context passed to run.
         */
        public int autoruns;
        public int shutdowns;
        public IdeContext ranWith;

        public void autorun() {
            autoruns++;
        }

        public void shutdown() {
            shutdowns++;
        }

        public void run(IdeContext context) {
            ranWith = context;
        }
    }

    /**
     * Creates or overwrites the file in the temporary root and returns it, so a .def and its
     * source sibling share one directory.
     */
    File write(String name, String content) throws IOException {
        File file = new File(folder.getRoot(), name);
        FileWriter out = new FileWriter(file);
        out.write(content);
        out.close();
        return file;
    }

    /**
     * nextElement throws if the converter yields nothing, and the assertFalse fails if it yields a
     * second entry.
     */
    static Properties read(File def) {
        Enumeration entries = JavaFileConverter.getInstance().listChildren(def);
        Properties entry = (Properties) entries.nextElement();
        assertFalse(entries.hasMoreElements());
        return entry;
    }

    /**
     * Type is fixed to Java and Time is the only key varied. The Object option is set after
     * construction, on the module rather than on the properties.
     */
    static DefinitionModule module(String mainClass, String time, Object object) {
        Properties p = new Properties();
        p.put("Type", "Java");
        p.put("MainClassName", mainClass);
        p.put("Time", time);
        DefinitionModule module = new DefinitionModule(new OnDemandTimeModel(p));
        module.setOption("Object", object);
        return module;
    }

    @Test
    public void definitionFileBecomesJavaModuleEntry() throws IOException {
        // No Name or Folder is given, and the comment line must be skipped. The asserts expect
        // Name from the base name, a Folder under Early Access, Type Java, and Source pointing at
        // the Audit.java written next.
        File def = write("Audit.def", "# audit module\nMainClassName=com.acme.qa.Audit\nTime=Startup\n");
        write("Audit.java", "class Audit {}");
        Properties entry = read(def);
        assertEquals("Audit", entry.getProperty("Name"));
        assertEquals("Early Access/Audit", entry.getProperty("Folder"));
        assertEquals("com.acme.qa.Audit", entry.getProperty("MainClassName"));
        assertEquals("Startup", entry.getProperty("Time"));
        assertEquals("Java", entry.getProperty("Type"));
        assertEquals(def.getCanonicalPath(), entry.getProperty("File"));
        assertEquals(new File(folder.getRoot(), "Audit.java").getCanonicalPath(), entry.getProperty("Source"));
    }

    @Test
    public void quotedNameEarlyAccessFolderAndTclSibling() throws IOException {
        // The Java literal writes EarlyAccess\\QA into the file. The entry is expected to drop the
        // quotes around the name and to show the folder as Early Access/QA.
        Properties entry = read(write("Qa.def",
                "Name=\"Quality Assurance\"\nFolder=EarlyAccess\\\\QA\nMainClassName=com.acme.qa.QA\n"));
        assertEquals("Quality Assurance", entry.getProperty("Name"));
        assertEquals("Early Access/QA", entry.getProperty("Folder"));

        // With only a .tcl sibling and no .java one, listChildren yields no entry at all.
        File tclDef = write("Script.def", "Name=Script\nMainClassName=com.acme.Script\n");
        write("Script.tcl", "puts hi");
        assertFalse(JavaFileConverter.getInstance().listChildren(tclDef).hasMoreElements());
    }

    @Test
    public void startupModuleRunsOnceAndItsObjectServesLaterUserRuns() {
        ScriptInvoker invoker = new ScriptInvoker();
        Module started = new Module();
        DefinitionModule startup = module("test.StartupThenUser", "Startup", started);
        assertTrue(invoker.isApplicable(startup));
        // A Startup module returns true, is autorun once and gets Enabled set to "true".
        assertTrue(invoker.invokeScript(startup, null));
        assertEquals(1, started.autoruns);
        assertEquals("true", startup.getOption("Enabled"));

        IdeContext context = new ElementContext(new String[] {"A.java"});
        // Same main class with Time User and a fresh object. The asserts expect the already
        // started object to replace it, to be run with the context, and not to be autorun again.
        DefinitionModule user = module("test.StartupThenUser", "User", new Module());
        assertTrue(invoker.invokeScript(user, context));
        assertSame(started, user.getOption("Object"));
        assertEquals(1, started.autoruns);
        assertSame(context, started.ranWith);
    }

    @Test
    public void onDemandModuleStartsWhenChangedAndShutsDownOtherwise() {
        ScriptInvoker invoker = new ScriptInvoker();
        Module object = new Module();
        DefinitionModule onDemand = module("test.OnDemand", "OnDemand", object);
        // Changed true leads to autorun, changed false to shutdown, so each counter ends at 1.
        onDemand.setChanged(true);
        assertTrue(invoker.invokeScript(onDemand, null));
        onDemand.setChanged(false);
        assertTrue(invoker.invokeScript(onDemand, null));
        assertEquals(1, object.autoruns);
        assertEquals(1, object.shutdowns);

        // An object implementing neither interface makes invokeScript return false.
        assertFalse(invoker.invokeScript(module("test.Plain", "Startup", new Object()), null));
    }
}
