package com.cyrenia.together.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start: the launcher on a copy of the shipped home runs every add-in and the module loader, then
 * "-script:" runs a module class without a window (the QA command line, which asks for a project)
 * and the IDE shuts down.
 */
public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++) {
                copy(new File(from, names[i]), new File(to, names[i]));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    @Test
    public void scriptRunsModuleWithoutWindowAndShutsDown() throws Exception {
        File home = new File(folder.getRoot(), "home");
        copy(new File("home").getAbsoluteFile(), home);
        File log = new File(folder.getRoot(), "out.txt");
        ProcessBuilder builder = new ProcessBuilder(new String[] {
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dcom.cyrenia.together.starter=" + new File(home, "lib/internal.config"),
                "-cp", System.getProperty("java.class.path") + File.pathSeparator + new File(home, "modules"),
                Main.class.getName(), "-script:com.cyrenia.modules.qa.QA"});
        builder.redirectErrorStream(true);
        builder.redirectOutput(log);
        Process process = builder.start();
        boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        process.destroyForcibly();
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue("the IDE did not shut down: " + text, ended);
        assertTrue(text, text.contains("Project file is not specified."));
        assertFalse(text, text.contains("Exception"));
        assertEquals(0, process.exitValue());
    }
}
