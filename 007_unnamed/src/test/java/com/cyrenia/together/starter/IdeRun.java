package com.cyrenia.together.starter;

import static org.junit.Assert.assertTrue;

import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.impl.projectUI.ProjectUIController;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectUtilAccess;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import unnamed.AbstractCommand;
import unnamed.CommandProcessorImpl;
import unnamed.PaneManager;
import unnamed.TaskScheduler;

/**
 * Test helper: copies the shipped home and runs the IDE (or a test's main that starts it) on a
 * home in a JVM of its own, giving back what it printed.
 */
public class IdeRun {

    /** Exit value of the process that the last run started. */
    public static int lastExitValue;

    /**
     * Whether a window seen showing still shows a moment later. A test's thread that closes a modal
     * dialog the moment it shows may catch it before the showing thread waits on it, and that
     * thread then waits for good; acting on it once it has settled leaves that to chance no more.
     */
    public static boolean settled(Window w) {
        if (!w.isShowing())
            return false;
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            return false;
        }
        return w.isShowing();
    }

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
     * asserts that it ended within 120 s and gives back its output (without ProgressPanel's
     * "canceled" lines).
     */
    public static String run(File home, String mainClass, String[] args) throws Exception {
        return run(home, null, mainClass, args);
    }

    /** As run(home, mainClass, args), with bin (if not null) first on the IDE JVM's PATH. */
    public static String run(File home, File bin, String mainClass, String[] args) throws Exception {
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
        if (bin != null)
            builder.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        Process process = builder.start();
        boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        if (!ended) new ProcessBuilder("jstack", "" + process.pid()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start().waitFor();
        process.destroyForcibly();
        // less the lines the progress panel prints whenever a progress ends, at any moment
        // between the lines a test prints, and the name of the diagnostic that each link selected
        // prints (a link's DiagramLink has no parent node to scroll, DiagManager.addSelection)
        String text = new String(Files.readAllBytes(log.toPath())).replaceAll("(?m)^canceled [0-9]+\n", "")
            .replace("DiagnosticException: DiagManager.addSelection - no parent node", "DiagManager.addSelection - no parent node");
        assertTrue("the IDE did not end: " + text, ended);
        lastExitValue = process.exitValue();
        return text;
    }

    /**
     * Writes a Java project under dir: p.tpr (language java, root src, writable, holding Java
     * sources and diagrams as New Project makes it) and each
     * source given as a path below src followed by its text; gives back the .tpr.
     */
    public static File writeProject(File dir, String[] pathsAndTexts) throws IOException {
        new File(dir, "src").mkdirs();
        write(new File(dir, "p.tpr"), "Project.Language = java\nProject.Version = 4.2\n"
                + "Project.Root.0 = src\nProject.Root.0.access = writable\n"
                + "Project.Root.0.file_types = java_sources;diagram\n");
        for (int i = 0; i < pathsAndTexts.length; i += 2)
            write(new File(dir, "src/" + pathsAndTexts[i]), pathsAndTexts[i + 1]);
        return new File(dir, "p.tpr");
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    /**
     * In the IDE's own JVM (a main run by run above): starts the IDE on its home, opens the
     * project as File > Open Project does (on the command thread) and, since no licence ships and the language check
     * refuses the project's windows, opens them as the workspace does right after that check.
     * What the IDE prints goes on to this JVM's output, not to the IDE's log file.
     */
    public static void startAndOpen(final String tpr) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
        System.setOut(out);
        System.setErr(err);
        // on the command thread, as the Open Project menu's command runs it
        command(new Runnable() {
            public void run() {
                ((ProjectUIController) ProjectUtilAccess.getProjectUtil()).openProject(VirtualFileAccess.getVirtualFile(tpr));
            }
        });
        for (int i = 0; i < 300 && !ProjectAccess.getProject().isOpen(); i++)
            Thread.sleep(100);
        assertTrue("the project did not open", ProjectAccess.getProject().isOpen());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().openProject();
            }
        });
    }

    /**
     * In the IDE's JVM, from a thread of the test (not the event or command thread): runs r as a
     * command on the IDE's command thread, as a menu item's command runs (CommandSelectionAdapter
     * -> TaskScheduler.execute), and waits (up to 120 s) until it and the work it queued are done.
     * What r throws is thrown here. Dialogs are left to the test.
     */
    public static void command(Runnable r) throws Exception {
        command(r, null, null, false);
    }

    /**
     * As command(r); meanwhile each modal dialog that shows and has settled is answered: in the one
     * titled title the button is clicked, every other is printed ("dialog TITLE: its texts") and
     * closed (hidden, see close).
     */
    public static void command(Runnable r, String title, String button) throws Exception {
        command(r, title, button, true);
    }

    static void command(final Runnable r, final String title, final String button, boolean answering) throws Exception {
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        TaskScheduler.getInstance().execute(new AbstractCommand() {
            public Object execute() {
                try {
                    r.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                } finally {
                    done[0] = true;
                }
                return null;
            }
        });
        for (int i = 0; i < 1200 && !done[0]; i++) {
            Thread.sleep(100);
            if (answering)
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        answer(title, button);
                    }
                });
        }
        assertTrue("the command did not end", done[0]);
        if (thrown[0] instanceof Error)
            throw (Error) thrown[0];
        if (thrown[0] != null)
            throw (Exception) thrown[0];
        idle();
    }

    /**
     * In the IDE's JVM, from a thread of the test: waits (up to 120 s) until the command thread has
     * run everything queued on it, and what that queued in turn, and the event queue has run what
     * was put on it meanwhile.
     */
    public static void idle() throws Exception {
        CommandProcessorImpl processor = (CommandProcessorImpl) TaskScheduler.getInstance();
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end) {
            final boolean[] ran = new boolean[1];
            processor.invokeLater(new Runnable() {
                public void run() {
                    ran[0] = true;
                }
            });
            while (!ran[0] && System.currentTimeMillis() < end)
                Thread.sleep(20);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            synchronized (processor.lock) {
                if (ran[0] && processor.queue.isEmpty() && !processor.updating)
                    return;
            }
        }
        assertTrue("the command thread did not become idle", false);
    }

    /**
     * From a thread of the test: closes the window on the event thread, if it still shows, as its
     * close box does. It is hidden, not disposed: the thread that showed a modal dialog disposes it
     * once it returns, and a second dispose beside that one may drop that thread's own (it then
     * waits for good).
     */
    public static void close(final Window w) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if (w.isShowing())
                    w.setVisible(false);
            }
        });
    }

    /** On the event thread: answers the modal dialogs shown, as command(r, title, button) says. */
    static void answer(String title, String button) {
        Window[] ws = Window.getWindows();
        for (int i = 0; i < ws.length; i++)
            if (ws[i] instanceof JDialog && ((JDialog) ws[i]).isModal() && settled(ws[i])) {
                JDialog d = (JDialog) ws[i];
                AbstractButton b = title != null && title.equals(d.getTitle()) && button != null ? button(d, button) : null;
                if (b != null) {
                    System.out.println("dialog " + d.getTitle() + " answered " + button);
                    b.doClick();
                } else {
                    System.out.println("dialog " + d.getTitle() + ": " + texts(d.getContentPane()));
                    d.setVisible(false);
                }
            }
    }

    /** The texts of the labels, text components and option panes in c. */
    public static String texts(Container c) {
        String s = "";
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++)
            if (cs[i] instanceof JOptionPane)
                s += ((JOptionPane) cs[i]).getMessage();
            else if (cs[i] instanceof JLabel)
                s += ((JLabel) cs[i]).getText();
            else if (cs[i] instanceof JTextComponent)
                s += ((JTextComponent) cs[i]).getText();
            else if (cs[i] instanceof Container)
                s += texts((Container) cs[i]);
        return s;
    }

    /** The button showing text in c, or null. */
    public static AbstractButton button(Container c, String text) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText()))
                return (AbstractButton) cs[i];
            if (cs[i] instanceof Container) {
                AbstractButton b = button((Container) cs[i], text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
