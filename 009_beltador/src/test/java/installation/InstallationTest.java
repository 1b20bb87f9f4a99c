/*
 * Checks the installer's actions, panels and Espeak.main against a fresh temporary directory in
 * each test. Actions run through install, which starts a separate JVM with RunInstallerAction, so
 * they see a real working directory and home path. The tests then read back the files they
 * touched. Panels run in-process through a CustomCodePanelProxy over a Hashtable, and the tests
 * assert the variables the panels set in it. Several tests copy shipped scripts and configs from
 * the relative "home" tree, so they must run from the project directory.
 */
package installation;

import static org.junit.Assert.*;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;

/**
 * Installer actions run as the installer runs them (install(proxy), in a process of their own whose
 * working directory takes their debug logs), panels, and the E-Speak batch file main.
 */
public class InstallationTest {
    /**
     * dir is the per-test temporary directory; home lies inside it and is not created until a file
     * is written under it.
     */
    File dir, home;

    /**
     * Creates any missing parent directories first, so callers can write deep paths under home
     * directly.
     */
    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    void install(String action) throws Exception {
        // Runs the same java binary and class path as the test, passing the action's class name
        // and the home path. The child's working directory is dir, and its stderr is merged into
        // stdout.
        ProcessBuilder b = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "installation.RunInstallerAction", "installation." + action, home.getPath()).directory(dir).redirectErrorStream(true);
        // the product's classes, as the installed scripts find them
        b.environment().put("CLASSPATH", System.getProperty("java.class.path"));
        Process p = b.start();
        // Reads all of the child's output before waitFor, so a full pipe cannot stall the child.
        String out = new String(p.getInputStream().readAllBytes());
        // The output is the assertion message, so a non-zero exit shows what the action printed.
        assertEquals(out, 0, p.waitFor());
    }

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("inst").toFile();
        // The blank in "Together Home" makes every action work with a path that contains a space.
        home = new File(dir, "Together Home");
    }

    @Test
    public void configActionEnablesSourceControl() throws Exception {
        write(new File(home, "config/vcs.config"), "# vcs\nsrccontrol.enabled = false\nsrccontrol.enabled=false\nvcs.x = 1\n");
        install("Config");
        // Only the spaced "srccontrol.enabled = false" line flips. The unspaced duplicate and the
        // other keys stay as they were.
        assertEquals("# vcs\nsrccontrol.enabled = true\nsrccontrol.enabled=false\nvcs.x = 1\n", read(new File(home, "config/vcs.config")));
        assertTrue("the debug log goes to the working directory", new File(dir, "debug_config.log").exists());
    }

    @Test
    public void installationActionPrependsBatchSetup() throws Exception {
        write(new File(home, "install.bat"), "call setup\n");
        write(new File(home, "remove.bat"), "call remove\n");
        install("Installation");
        String inst = read(new File(home, "install.bat"));
        // The header sets an empty PATH and CLASSPATH, switches to the first two characters of the
        // home path (the drive on Windows) and cds into bin\win32. The original content follows.
        assertTrue(inst, inst.startsWith("SET PATH=\nSET CLASSPATH=" + home + "\\lib\\coroutine\n" + home.getPath().substring(0, 2) + "\ncd \"" + home + "\\bin\\win32\"\n"));
        assertTrue(inst, inst.endsWith("call setup\n"));
        // remove.bat gets a shorter header that sets TGH to home instead of switching directories.
        assertEquals("SET PATH=\nSET CLASSPATH=\nSET TGH=" + home + "\ncall remove\n", read(new File(home, "remove.bat")));
    }

    @Test
    public void removeJreDeletesTheBundledJre() throws Exception {
        write(new File(home, "jre/lib/rt.jar"), "x");
        write(new File(home, "lib/keep.jar"), "x");
        install("RemoveJRE");
        // Only the jre tree goes; lib/keep.jar checks that nothing else under home is removed.
        assertFalse(new File(home, "jre").exists());
        assertTrue(new File(home, "lib/keep.jar").exists());
    }

    @Test
    public void espeakConfigBathFilesAndRemoveActions() throws Exception {
        File cfg = new File(home, "modules/com/cyrenia/modules/espeak/config/eSpeak.config");
        // Starts from the shipped eSpeak.config so that EspeakConfig edits real content.
        write(cfg, read(new File("home/modules/com/cyrenia/modules/espeak/config/eSpeak.config")));
        install("EspeakConfig");
        String text = read(cfg);
        assertTrue("no -classpath given: the default home", text.contains("\neSpeak.home  = c:/e-speak\n"));
        assertTrue(text, text.contains("\nespeak.overwrite = false\n") && text.endsWith("\neSpeak.repository =\n"));
        for (String s : new String[] {"bin/unix/showhelp.sh", "bin/unix/showhelp.csh"})
            write(new File(home, s), "run\n");
        for (String s : new String[] {"setup/start_MergeConfig_preserve.sh", "setup/start_MergeConfig_nopreserve.sh"})
            write(new File(home, s), read(new File("home", s)));
        install("BathFiles");
        // The sh scripts get TGH="home" plus a blank line in front of their shipped body.
        assertEquals("TGH=\"" + home + "\"\n\n" + read(new File("home/setup/start_MergeConfig_nopreserve.sh")),
            read(new File(home, "setup/start_MergeConfig_nopreserve.sh")));
        // The csh scripts get the setenv form instead.
        assertEquals("setenv TGH \"" + home + "\"\n\nrun\n", read(new File(home, "bin/unix/showhelp.csh")));
        write(new File(home, "lax.jar"), "x");
        write(new File(home, "MergeConfig_preserve.lax"), "x");
        install("Remove");
        // Remove deletes the launcher files but leaves the setup scripts in place.
        assertFalse(new File(home, "lax.jar").exists() || new File(home, "MergeConfig_preserve.lax").exists());
        assertTrue(new File(home, "setup/start_MergeConfig_preserve.sh").exists());
    }

    /**
     * The config merge actions run the shipped setup scripts through the shipped oistart, in an
     * install path with a blank.
     */
    @Test
    public void mergeConfigActionsRunTheShippedScripts() throws Exception {
        // Each mode gets its own home with a blank in its name, so the two runs don't share files.
        for (String how : new String[] {"preserve", "nopreserve"}) {
            home = new File(dir, how + " home");
            for (String s : new String[] {"bin/unix/oistart", "setup/start_MergeConfig_preserve.sh", "setup/start_MergeConfig_nopreserve.sh"}) {
                new File(home, s).getParentFile().mkdirs();
                // COPY_ATTRIBUTES keeps the scripts' file modes, which the action needs to run
                // them.
                Files.copy(new File("home", s).toPath(), new File(home, s).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
            // BathFiles rewrites the showhelp scripts, so they must exist even though they are
            // empty.
            write(new File(home, "bin/unix/showhelp.sh"), "");
            write(new File(home, "bin/unix/showhelp.csh"), "");
            // Worked case: the zip holds x = 1, y = 1. Only the setup copy changes x (to 10), so
            // both modes give x = 10. Only the current config changes y (to 2), so preserve keeps
            // 2 and nopreserve takes 1.
            write(new File(home, "config/a.config"), "x = 1\ny = 2\n");
            write(new File(home, "setup/config/a.config"), "x = 10\ny = 1\n");
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(home, "setup/config.zip")));
            zip.putNextEntry(new ZipEntry("config/a.config"));
            zip.write("x = 1\ny = 1\n".getBytes());
            zip.close();
            // BathFiles runs first so that the merge scripts get their TGH line.
            install("BathFiles");
            install("MergeConfig_" + how);
            String a = read(new File(home, "config/a.config"));
            assertTrue(a, a.contains("x = 10"));
            assertTrue(a, a.contains(how.equals("preserve") ? "y = 2" : "y = 1"));
            // After the merge, the setup config tree and config.zip are gone and a log is left in
            // setup.
            assertFalse(new File(home, "setup/config").exists() || new File(home, "setup/config.zip").exists());
            assertTrue(new File(home, "setup/MergeConfig.log").exists());
        }
    }

    @Test
    public void shortcutAndLastPanelsSetTheirVariables() throws Exception {
        Hashtable vars = new Hashtable();
        vars.put("USER_INSTALL_DIR", home.getPath());
        // The panels read USER_INSTALL_DIR from this table and write their answers back into it.
        CustomCodePanelProxy proxy = new CustomCodePanelProxy(vars);
        ShortcatDialog shortcut = new ShortcatDialog();
        assertTrue(shortcut.setupUI(proxy) && shortcut.okToContinue());
        assertEquals("the desktop shortcut is the default", "true", vars.get("ON_DESKTOP"));
        // back on the panel, the user picks no shortcut after all
        for (Component box : ((Container) shortcut.getComponent(1)).getComponents())
            if (((Checkbox) box).getLabel().equals("Don't create aliases")) ((Checkbox) box).setState(true);
        // Once the box labelled "Don't create aliases" is ticked, okToContinue stores "false" in
        // place of the default "true".
        assertTrue(shortcut.okToContinue());
        assertEquals("false", vars.get("ON_DESKTOP"));
        LastDialog last = new LastDialog();
        // LastDialog always continues and sets GO_WEB to "true".
        assertTrue("a launch that fails never holds the user", last.setupUI(proxy) && last.okToContinue());
        assertEquals("true", vars.get("GO_WEB"));
    }

    @Test
    public void mergeConfigPanelAsksOnlyOverAnExistingConfig() throws Exception {
        Hashtable vars = new Hashtable();
        vars.put("USER_INSTALL_DIR", home.getPath());
        CustomCodePanelProxy proxy = new CustomCodePanelProxy(vars);
        // With no config directory under home, setupUI returns false and still stores "false".
        assertFalse("fresh install: no question", new MergeConfigDialog().setupUI(proxy));
        assertEquals("false", vars.get("MERGE_CONFIG_PRESERVE"));
        // Creating the config directory is enough to make the panel show itself, with preserving
        // as the answer.
        new File(home, "config").mkdirs();
        MergeConfigDialog panel = new MergeConfigDialog();
        assertTrue(panel.setupUI(proxy));
        assertTrue(panel.okToContinue());
        assertEquals("preserving is the default answer", "true", vars.get("MERGE_CONFIG_PRESERVE"));
    }

    @Test
    public void espeakMainPrependsClasspathToTogetherBat() throws Exception {
        write(new File(home, "bin/Together.bat"), "java Together\n");
        File esHome = new File(dir, "eshome.txt");
        write(esHome, "ESHOME=/opt/es\n");
        PrintStream old = System.out;
        // The output is discarded while Espeak.main runs and is restored in the finally block.
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            // The arguments are the home-file path, an empty command line and home with a trailing
            // separator. ESHOME=/opt/es gives the three /opt/es/lib jars plus home/lib/djtall.jar.
            // The two inserted rem lines end with the platform line separator, while the old
            // content keeps its \n.
            Espeak.main(new String[] {esHome.getPath(), "", home.getPath() + File.separator});
            String nl = System.getProperty("line.separator");
            assertEquals("rem Please uncomment the next line if you want to use E-Speak" + nl
                + "rem SET TG_CLASSPATH=/opt/es/lib/escore.jar;/opt/es/lib/esi.jar;/opt/es/lib/esservices.jar;"
                + home + "/lib/djtall.jar;" + nl + "java Together\n", read(new File(home, "bin/Together.bat")));
            // no E-Speak home file: the first entry of a quoted -classpath
            write(new File(home, "bin/Together.bat"), "java Together\n");
            // When the home file is missing, the path comes from the first entry of the quoted
            // -classpath, so "/es2;/x" gives /es2.
            Espeak.main(new String[] {new File(dir, "none").getPath(), "java -classpath \"/es2;/x\"", home.getPath() + File.separator});
            assertTrue(read(new File(home, "bin/Together.bat")).contains("rem SET TG_CLASSPATH=/es2/lib/escore.jar;"));
        } finally {
            System.setOut(old);
        }
    }
}
