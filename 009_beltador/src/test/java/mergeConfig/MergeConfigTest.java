/*
 * Each test runs mergeConfig.Main in a child JVM on the test's own classpath, with a fresh
 * temporary directory as its working directory, and then checks the files it leaves and the text
 * it prints or logs. setUp builds the three merge inputs before every test: a zip standing for the
 * previous installation, a client folder holding the user's configs, and a "new" folder holding
 * the installed configs. The tests differ only in the flags they pass (-preserve, -nopreserve,
 * -delOriginal, -rename) and in the bad arguments or missing inputs they give.
 */
package mergeConfig;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import beltador.together.impl.propertiesExternalizer.standard.StandardPropertiesExternalizer;
import beltador.together.service.propertiesExternalizer.ExternalizerAccess;
import beltador.together.service.propertiesExternalizer.ParsedProperty;
import beltador.together.service.propertiesExternalizer.ReadProcess;

/**
 * The config merger run as the installer runs it (its main, in its own process): a three-way merge
 * of the previous installation's configs (a zip), the user's configs and the new installation's.
 */
public class MergeConfigTest {
    /**
     * Set again by setUp before each test, so no test sees another's files; dir is also the child
     * process's working directory.
     */
    File dir, original, client, fresh, log;

    /**
     * Parent directories are created first because the client and new folders do not exist yet.
     * ISO-8859-1 maps each char to one byte, so text written here and read back by read()
     * round-trips unchanged.
     */
    static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("ISO8859_1"));
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "ISO8859_1");
    }

    /** Runs mergeConfig.Main with the arguments; gives its console output. */
    String merge(String... args) throws Exception {
        // The command has four fixed slots (java binary, -cp, classpath, main class), and the
        // caller's arguments are copied in from index 4. For example, ten arguments give a command
        // of length 14.
        String[] cmd = new String[args.length + 4];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = "mergeConfig.Main";
        System.arraycopy(args, 0, cmd, 4, args.length);
        // Standard error is merged into standard output, so one read collects everything. The read
        // runs to end of stream before waitFor, so the child cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        // Every run must exit with 0, including the runs with bad arguments; the output is the
        // failure message.
        assertEquals(output, 0, p.waitFor());
        return output;
    }

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("merge").toFile();
        original = new File(dir, "original.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(original));
        zip.putNextEntry(new ZipEntry("config/a.config"));
        // The base values are x, y, z and gone, all set to 1. Against them, x is changed only by
        // the installation (10), y only by the user (2), and z by both (user 5, installation 3).
        // The installation drops gone while the user sets it to 7, and extra exists only for the
        // user.
        zip.write("# settings\nx = 1\ny = 1\nz = 1\ngone = 1\n".getBytes());
        zip.close();
        client = new File(dir, "client");
        write(new File(client, "a.config"), "x = 1\ny = 2\nz = 5\ngone = 7\nextra = 9\n");
        fresh = new File(dir, "new");
        write(new File(fresh, "a.config"), "# settings\nx = 10\ny = 1\nz = 3\n");
        write(new File(fresh, "b.config"), "w = 4\n");
        // The logs subdirectory does not exist beforehand, so the merger has to create it to write
        // the log.
        log = new File(dir, "logs/merge.log");
    }

    @Test
    public void preserveMergesUserChanges() throws Exception {
        merge("-original", original.getPath(), "-client", client.getPath(), "-new", fresh.getPath(),
              "-log", log.getPath(), "-preserve", "-delOriginal");
        String a = read(new File(fresh, "a.config"));
        // installation change kept, user change kept, both changed: the installation wins
        assertTrue(a, a.startsWith("# settings\n"));
        assertTrue(a, a.contains("x = 10"));
        // y was changed only by the user, so the user's value replaces the installed 1.
        assertTrue(a, a.contains("y = 2"));
        // z was changed on both sides, so the installed 3 wins over the user's 5, and the conflict
        // is logged below.
        assertTrue(a, a.contains("z = 3"));
        assertEquals("an untouched file stays as installed", "w = 4\n", read(new File(fresh, "b.config")));
        // user settings no new file holds go to changes.config; unchanged ones are dropped
        String changes = read(new File(fresh, "changes.config"));
        // gone no longer exists in the new a.config, so the user's changed value is moved into
        // changes.config.
        assertTrue(changes, changes.contains("gone = 7"));
        assertTrue(changes, changes.contains("extra = 9"));
        // The user's x equals the original, so it counts as unchanged and is not carried over.
        assertFalse(changes, changes.contains("x ="));
        String logText = read(log);
        // The log names the conflicting file by its canonical path.
        assertTrue(logText, logText.contains("Merge conflict. File: " + new File(fresh, "a.config").getCanonicalPath() + " property: z"));
        // y changed on one side only, so it is not logged as a conflict.
        assertFalse(logText.contains("property: y"));
        assertFalse("-delOriginal deletes the zip", original.exists());
        assertTrue("the user's files stay", new File(client, "a.config").exists());
    }

    @Test
    public void userValueWithABackslashBeforeItsLineBreakIsKept() throws Exception {
        // the user's y holds two lines, the first ending in a backslash ("C:\tmp\" then "D:\tmp")
        write(new File(client, "a.config"), "y = C:\\tmp\\ \\\nD:\\tmp\n");
        // Only the user's a.config is replaced; the original zip and the new folder are the ones
        // setUp built.
        merge("-original", original.getPath(), "-client", client.getPath(), "-new", fresh.getPath(),
              "-log", log.getPath(), "-preserve");
        // The merged file is read back with the same properties parser instead of being compared
        // as text, so the check is on the value after escapes are resolved.
        ReadProcess merged = new StandardPropertiesExternalizer(ExternalizerAccess.DEFAULT_NEWLINES)
            .startParsing(new StringReader(read(new File(fresh, "a.config"))));
        String y = null;
        while (merged.hasMoreElements()) {
            ParsedProperty p = merged.nextProperty();
            if (p.getName().equals("y")) y = p.getValue();
        }
        // The expected value is the first path ending in a backslash, then a line break, then the
        // second path.
        assertEquals("C:\\tmp\\\nD:\\tmp", y);
    }

    @Test
    public void nopreserveClearsUserConfigsAndRenames() throws Exception {
        // A non-config file in the client folder, used to show that -nopreserve leaves it in
        // place.
        write(new File(client, "notes.txt"), "keep");
        // The rename source is a directory with one file under old/modules; the target "moved"
        // does not exist yet.
        File from = new File(dir, "old/modules");
        write(new File(from, "m.def"), "Name=m");
        File to = new File(dir, "moved");
        merge("-original", original.getPath(), "-client", client.getPath(), "-new", fresh.getPath(),
              "-log", log.getPath(), "-nopreserve", "-rename", from.getPath(), to.getPath());
        // With -nopreserve the user's configs are deleted, not merged.
        assertFalse(new File(client, "a.config").exists());
        assertTrue("only config files are deleted", new File(client, "notes.txt").exists());
        assertFalse("without preserve the original is deleted too", original.exists());
        // Element 0 is the "# settings" header, so element 1 is the first setting: the installed
        // x, untouched by the user's value.
        assertEquals("x = 10", read(new File(fresh, "a.config")).split("\n")[1]);
        assertTrue("a directory is moved file by file", new File(to, "m.def").exists());
        assertFalse(from.exists());
    }

    @Test
    public void badArgumentsAndInputs() throws Exception {
        // -new and -log are missing, so Main prints its usage ("Command line:") and leaves the zip
        // in place.
        String out = merge("-original", original.getPath(), "-client", client.getPath());
        assertTrue(out, out.contains("Command line:"));
        assertTrue(original.exists());
        // A bare file name has no parent directory to rename from, and Main reports that instead
        // of failing.
        out = merge("-original", original.getPath(), "-client", client.getPath(), "-new", fresh.getPath(),
                    "-log", log.getPath(), "-rename", "x.config", "y.config");
        assertTrue(out, out.contains("Can not find parent for: x.config"));
        // The zip path does not exist; the error goes to both the console and the log.
        out = merge("-original", new File(dir, "none.zip").getPath(), "-client", client.getPath(),
                    "-new", fresh.getPath(), "-log", log.getPath(), "-preserve");
        assertTrue(out, out.contains("Original should be existing file."));
        assertTrue(read(log).contains("Original should be existing file."));
        // The new a.config still holds exactly what setUp wrote.
        assertEquals("nothing merged", "# settings\nx = 10\ny = 1\nz = 3\n", read(new File(fresh, "a.config")));
    }
}
