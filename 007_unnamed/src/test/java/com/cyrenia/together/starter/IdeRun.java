package com.cyrenia.together.starter;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: copies the shipped home and runs the IDE (or a test's main that starts it) on a
 * home in a JVM of its own, giving back what it printed.
 */
public class IdeRun {

    /** Exit value of the process that the last run started. */
    public static int lastExitValue;

    /** Copies a file, or a folder with all it holds. */
    public static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++)
                copy(new File(from, names[i]), new File(to, names[i]));
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    /** Copies the shipped home to dir/home and gives that back. */
    public static File copyHome(File dir) throws IOException {
        File home = new File(dir, "home");
        copy(new File("home").getAbsoluteFile(), home);
        return home;
    }

    /**
     * Runs mainClass with args on home in a JVM of its own (output to out.txt beside home),
     * asserts that it ended within 120 s and gives back its output.
     */
    public static String run(File home, String mainClass, String[] args) throws Exception {
        File log = new File(home.getParentFile(), "out.txt");
        String[] command = new String[5 + args.length];
        command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        command[1] = "-Dcom.cyrenia.together.starter=" + new File(home, "lib/internal.config");
        command[2] = "-cp";
        command[3] = System.getProperty("java.class.path") + File.pathSeparator + new File(home, "modules");
        command[4] = mainClass;
        System.arraycopy(args, 0, command, 5, args.length);
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        builder.redirectOutput(log);
        Process process = builder.start();
        boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        process.destroyForcibly();
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue("the IDE did not end: " + text, ended);
        lastExitValue = process.exitValue();
        return text;
    }
}
