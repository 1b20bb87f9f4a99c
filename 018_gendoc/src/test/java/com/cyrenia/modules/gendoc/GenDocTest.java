package com.cyrenia.modules.gendoc;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import org.junit.Test;

/**
 * Generate documentation through the real IDE on a project of its own: refused without licence;
 * behind the check the command line run writes the shipped ProjectReport template's TXT, RTF and
 * HTML documents of the project's packages and classes, and reports a wrong format.
 */
public class GenDocTest {

    /** In the IDE's JVM: args are the project and the output folder. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        closeDialogs();
        final String out = args[1];
        // the command and what it runs behind its licence check, on the command thread as its menu item runs it
        IdeRun.command(new Runnable() {
            public void run() {
                new GenDoc(null).start();
                try {
                    generate(new String[] { "-format", "TXT", "-f", out + "/report.txt" });
                    generate(new String[] { "-format", "RTF", "-d", out + "/rtf" });
                    generate(new String[] { "-format", "HTML", "-d", out + "/html" });
                    generate(new String[] { "-format", "pdf" });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        System.exit(0);
    }

    /** Prints and closes each message dialog the IDE shows, as the person at the screen would. */
    static void closeDialogs() {
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                            Component[] in = ((JDialog) windows[j]).getContentPane().getComponents();
                            System.out.println("dialog " + ((JDialog) windows[j]).getTitle() + ": "
                                + (in.length > 0 && in[0] instanceof JOptionPane ? ((JOptionPane) in[0]).getMessage() : ""));
                            try {
                                IdeRun.close(windows[j]);
                            } catch (Exception e) {
                                e.printStackTrace(System.out);
                            }
                        }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
    }

    /** What GenDoc.start does behind its licence check, with these command line arguments. */
    static void generate(String[] args) throws Exception {
        ((ApplicationImpl) ApplicationAccess.getApplication()).myArguments = args;
        GenDoc g = new GenDoc(null);
        set(g, "m_windowManager", IdeAccess.getWindowManager());
        set(g, "m_ideManager", IdeAccess.getIdeManager());
        set(g, "m_genDocDirectory", IdeAccess.getIdeManager().getModuleHomeDirectory(GenerateDocumentation.class) + File.separator);
        Method m = GenDoc.class.getDeclaredMethod("startFromCmdLine");
        m.setAccessible(true);
        m.invoke(g);
    }

    static void set(Object o, String f, Object v) throws Exception {
        Field fl = o.getClass().getDeclaredField(f);
        fl.setAccessible(true);
        fl.set(o, v);
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test(timeout = 200000)
    public void documentsOfTheProjectsPackagesAndClasses() throws Exception {
        File dir = Files.createTempDirectory("gendoc").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\npublic class Account {\n    private int balance;\n    public int getBalance() { return balance; }\n}\n",
            "bank/Customer.java", "package bank;\npublic class Customer {\n}\n" });
        File out = new File(dir, "out");
        out.mkdirs();
        String printed = IdeRun.run(home, GenDocTest.class.getName(), new String[] { tpr.getPath(), out.getPath() });
        assertTrue(printed, printed.contains("dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE));
        assertTrue(printed, printed.contains("[Error] Invalid output format: pdf"));

        String txt = read(new File(out, "report.txt"));
        assertTrue(txt, txt.startsWith("Project Report"));
        assertTrue(txt, txt.contains("Package bank"));
        assertTrue(txt, txt.contains("Class Account") && txt.contains("Class Customer"));
        assertTrue(txt, txt.contains("Member private int balance"));

        String rtf = read(new File(out, "rtf/ProjectReport.rtf"));
        assertTrue(rtf, rtf.startsWith("{\\rtf"));
        assertTrue(rtf, rtf.indexOf("bank") < rtf.indexOf("Account") && rtf.indexOf("Account") < rtf.indexOf("Customer"));

        String html = "";
        File[] h = new File(out, "html").listFiles();
        for (int i = 0; h != null && i < h.length; i++)
            if (h[i].getName().endsWith(".html") || h[i].getName().endsWith(".htm"))
                html += read(h[i]);
        assertTrue(html, html.contains("bank") && html.contains("Account") && html.contains("Customer"));
    }
}
