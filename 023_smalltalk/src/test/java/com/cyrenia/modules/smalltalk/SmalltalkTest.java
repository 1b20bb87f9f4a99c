/*
 * Writes a small Java project to a temp folder, starts a separate IDE process that runs main with
 * the project and four output folders, and then checks the generated .st files and the printed
 * output. In that process main opens the project and calls generate four times, one after another.
 * Each call queues the module on the task scheduler and, while it waits on its own latch, polls
 * every window for a file chooser and answers it with the given folder, by approving or by
 * cancelling. After the last run main polls the default message page until a "Cannot create file"
 * line appears, then prints every line so the test can assert on them.
 */
package com.cyrenia.modules.smalltalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.MessageSystem;
import unnamed.ScriptRegistry;

/**
 * Generate Smalltalk through the real IDE on a project of its own: one .st file per class of the
 * parsed model, in folders that follow the packages (also under a package without classes), into
 * the folder chosen in the chooser; a cancelled chooser writes nothing; a file that cannot be
 * made is reported and the other classes are still written.
 */
public class SmalltalkTest {

    /**
     * The expected file texts are built with this platform separator, so they match the line
     * endings the generator writes in this JVM.
     */
    static final String EOL = System.getProperty("line.separator");

    /** In the IDE's JVM: args are the project, the folder to choose and one to cancel on. */
    public static void main(String[] args) throws Exception {
        // Failures are printed to stdout rather than thrown, so the test sees the stack trace in
        // the printed text and the process still reaches System.exit.
        try {
            IdeRun.startAndOpen(args[0]);
            generate(args[1], true);
            // a folder that does not exist yet, named like its parent, stands for the parent
            generate(new File(args[2], new File(args[2]).getName()).getPath(), true);
            // The chooser is cancelled here, and the test asserts that this folder stays empty.
            generate(args[3], false);
            // a folder where Account.st cannot be made
            generate(args[4], true);
            // The message page is cast to MessageSystem to reach its list, whose model holds the
            // message lines.
            ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
            String text = "";
            // Polls up to 300 times at 100 ms, about 30 seconds, rebuilding the text each time
            // because messages may still arrive. It stops once the error line shows and prints
            // whatever is there even if it never does.
            for (int i = 0; i < 300 && text.indexOf("Cannot create file") < 0; i++) {
                Thread.sleep(100);
                text = "";
                for (int j = 0; j < lines.getSize(); j++)
                    text += lines.getElementAt(j) + "\n";
            }
            System.out.println("MESSAGES=" + text);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        // Exits after success and failure alike, so the IDE process ends and its output is
        // complete.
        System.exit(0);
    }

    /**
     * Runs the module on the command thread, as its Tools menu item does, and answers its chooser
     * with dir from the event thread.
     */
    static void generate(final String dir, final boolean approve) throws Exception {
        // The latch is counted down in finally, so a module that throws still ends the wait below.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        unnamed.TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                try {
                    ScriptRegistry.getInstance().findUserModule(Smalltalk.class.getName()).execute(null);
                } finally {
                    done.countDown();
                }
            }
        });
        // Waits in 100 ms steps, up to 1200 times (about two minutes). On each step where the
        // module has not finished it looks for an open chooser and answers it on the event thread,
        // where Swing components must be used.
        for (int i = 0; i < 1200 && !done.await(100, java.util.concurrent.TimeUnit.MILLISECONDS); i++) {
            final JFileChooser chooser = chooser();
            if (chooser != null)
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // The test expects "Select Output Path, mode 1"; mode 1 is
                        // JFileChooser.DIRECTORIES_ONLY.
                        System.out.println("chooser " + chooser.getDialogTitle() + ", mode " + chooser.getFileSelectionMode());
                        chooser.setSelectedFile(new File(dir));
                        if (approve)
                            chooser.approveSelection();
                        else
                            chooser.cancelSelection();
                    }
                });
        }
        // "done false" means the module had not finished when the wait ran out.
        System.out.println("done " + (done.getCount() == 0));
    }

    /**
     * Returns a file chooser from the first JDialog that IdeRun.settled accepts and that holds
     * one, or null when none is found, so generate keeps polling.
     */
    static JFileChooser chooser() {
        Window[] ws = Window.getWindows();
        for (int i = 0; i < ws.length; i++)
            if (ws[i] instanceof JDialog && IdeRun.settled(ws[i])) {
                JFileChooser c = find(((JDialog) ws[i]).getContentPane());
                if (c != null)
                    return c;
            }
        return null;
    }

    /**
     * Depth-first search of the component tree, c itself included, returning the first
     * JFileChooser found or null.
     */
    static JFileChooser find(Container c) {
        if (c instanceof JFileChooser)
            return (JFileChooser) c;
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof Container) {
                JFileChooser f = find((Container) c.getComponent(i));
                if (f != null)
                    return f;
            }
        return null;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test(timeout = 200000)
    public void stFilesOfTheProjectsClasses() throws Exception {
        File dir = Files.createTempDirectory("st").toFile();
        // Packages zoo.model and zoo.util sit under zoo, which has no classes; their folders must
        // still be written, and no zoo/zoo folder may appear.
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Account.java", "package shop;\npublic class Account {\n    private int balance;\n    String owner;\n"
                + "    static int count;\n    public void deposit(int amount) { balance += amount; }\n"
                + "    int at(int i, int j) { return i; }\n    void reset() { }\n}\n",
            "shop/Savings.java", "package shop;\npublic class Savings extends Account {\n}\n",
            "shop/util/Helper.java", "package shop.util;\npublic class Helper {\n}\n",
            // packages nested under one without classes
            "zoo/model/Animal.java", "package zoo.model;\npublic class Animal {\n}\n",
            "zoo/util/Cage.java", "package zoo.util;\npublic class Cage {\n}\n" });
        File out = new File(dir, "out"), same = new File(dir, "same"), cancelled = new File(dir, "cancelled"), blocked = new File(dir, "blocked");
        // mkdirs makes Account.st itself a directory, so the module cannot create that file in the
        // blocked folder.
        new File(blocked, "shop/Account.st").mkdirs();
        out.mkdirs();
        same.mkdirs();
        cancelled.mkdirs();
        // The arguments are in the order main reads them: project, output, same, cancelled,
        // blocked.
        String printed = IdeRun.run(IdeRun.copyHome(dir), SmalltalkTest.class.getName(),
            new String[] { tpr.getPath(), out.getPath(), same.getPath(), cancelled.getPath(), blocked.getPath() });
        assertTrue(printed, printed.contains("chooser Select Output Path, mode 1"));

        File shop = new File(out, "shop");
        String account = read(new File(shop, "Account.st"));
        // Fields balance and owner become instance variables, and the static count becomes the
        // class variable COUNT. Each method becomes its selector followed by its parameter names:
        // deposit(int amount) gives "deposit: amount", at(int i, int j) gives "at: i j" and reset
        // gives "reset". The last method ends with "! !".
        assertEquals(account, "' Generated by Together '!" + EOL + EOL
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
        String savings = read(new File(shop, "Savings.st"));
        // Savings names Account as its superclass, and with no fields and no methods it gets an
        // empty variable list and no methodsFor section.
        assertTrue(savings, savings.contains(EOL + "Account subclass: #Savings" + EOL));
        assertTrue(savings, savings.contains("        instanceVariableNames: ''" + EOL));
        assertFalse(savings, savings.contains("methodsFor"));
        assertTrue(read(new File(shop, "util/Helper.st")).contains("Object subclass: #Helper"));
        assertTrue(read(new File(out, "zoo/model/Animal.st")).contains("Object subclass: #Animal"));
        assertTrue(read(new File(out, "zoo/util/Cage.st")).contains("Object subclass: #Cage"));
        assertFalse(new File(out, "zoo/zoo").exists());

        assertTrue(new File(same, "shop/Account.st").exists());
        assertFalse(new File(same, same.getName()).exists());
        assertEquals(0, cancelled.list().length);
        // the file that cannot be made is named; the other classes are written
        assertTrue(printed, printed.contains("Cannot create file " + new File(blocked, "shop/Account.st").getAbsolutePath()));
        assertTrue(read(new File(blocked, "shop/Savings.st")).contains("Account subclass: #Savings"));
    }
}
