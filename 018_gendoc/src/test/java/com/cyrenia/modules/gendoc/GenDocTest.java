package com.cyrenia.modules.gendoc;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.gendoc.templatedesigner.DTDManager;
import com.cyrenia.modules.gendoc.utils.ConfigManager;
import com.cyrenia.modules.xml.XmlStructureDiagramTest.Drawn;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Test;
import unnamed.ModelTreeDiagram;
import unnamed.PackageWrapper;

/**
 * Generate documentation through the real IDE on a project of its own: refused without licence;
 * behind the check the command line run writes the shipped ProjectReport template's TXT, RTF and
 * HTML documents of the project's packages and classes, and reports a wrong format; a plain
 * Diagram > Node > Link template lists a use case diagram drawn with its toolbar, its nodes and
 * their links; a custom option keeps its value, and a table of stepped controls every cell.
 */
public class GenDocTest {

    /** In the IDE's JVM: args are the project and the output folder, and "cpp" for a C++ project's TXT report alone. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        closeDialogs();
        final String out = args[1];
        if (args.length > 2) {
            IdeRun.command(new Runnable() {
                public void run() {
                    new GenDoc(null).start();
                    try {
                        generate(new String[] { "-format", "TXT", "-f", out + "/report.txt" });
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            System.exit(0);
        }
        // a use case diagram of bank drawn with its toolbar behind both diagram checks (as New
        // Diagram runs after them): actor Clerk communicating with use case Open Account
        final PackageWrapper[] bank = new PackageWrapper[1];
        IdeRun.command(new Runnable() {
            public void run() {
                bank[0] = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextElement();
                System.out.println("may create UseCaseDiagram: " + bank[0].canCreateDiagram("UseCaseDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
            }
        });
        ModelTreeDiagram d = Drawn.open("UseCaseDiagram", bank[0], "Counter");
        Drawn.draw(d, "Actor", new int[] { 40, 40 });
        Drawn.rename(d, "Clerk");
        Drawn.draw(d, "UseCase", new int[] { 300, 40 });
        Drawn.rename(d, "Open Account");
        Drawn.link(d, "Communicates", Drawn.node(d, "Actor", "Clerk"), Drawn.node(d, "UseCase", "Open Account"));
        // the command and what it runs behind its licence check, on the command thread as its menu item runs it
        IdeRun.command(new Runnable() {
            public void run() {
                new GenDoc(null).start();
                try {
                    generate(new String[] { "-format", "TXT", "-f", out + "/report.txt" });
                    generate(new String[] { "-format", "RTF", "-d", out + "/rtf" });
                    generate(new String[] { "-format", "HTML", "-d", out + "/html" });
                    generate(new String[] { "-format", "pdf" });
                    generate(new String[] { "-format", "TXT", "-template", out + "/diagrams.tpl", "-f", out + "/diagrams.txt" });
                    generate(new String[] { "-format", "TXT", "-f", out + "/ledger.txt", "-title", "Ledger" });
                    generate(new String[] { "-format", "HTML", "-d", out + "/steps", "-template", out + "/steps.tpl" });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        System.exit(0);
    }

    /**
     * In a JVM of its own: the standalone designer (StartDesigner main) on the metamodel args[1],
     * reading GenDoc.config from the folder args[0] as it does from its working folder; prints the
     * title of each designer window that shows.
     */
    public static class Designer {
        public static void main(String[] args) throws Exception {
            ConfigManager.setConfigDirectory(args[0]);
            StartDesigner.main(new String[] { args[1] });
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Frame[] frames = Frame.getFrames();
                    for (int i = 0; i < frames.length; i++)
                        if (frames[i] instanceof DTDManager && frames[i].isShowing())
                            System.out.println("designer: " + frames[i].getTitle());
                }
            });
            System.exit(0);
        }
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
        // a plain template: each diagram, its nodes and their links
        String[] names = { "Diagram", "$name", "Node", "$name", "Link", "%dest_name" };
        String tpl = "METRIC_BASE={PT}\nDESCR='Diagrams'\n<ROOT_SECS>\n";
        for (int i = 0; i < names.length; i += 2)
            tpl += "<ELEMENT_SEC>\nMETATYPE='" + names[i] + "'\n<SUBSECS>\n<STATIC_SEC>\n<AREA>\nHEIGHT=20\n<CTRLS>\n<LABEL_CTRL>\nBOUNDS={0,0,60,20}\nCAPTION='"
                + names[i] + " '\n</CTRL>\n<DATA_CTRL>\nBOUNDS={60,0,340,20}\nMT_PROPERTY='" + names[i + 1] + "'\n</CTRL>\n</CTRLS>\n</AREA>\n</SEC>\n";
        tpl += "</SECS>\n</SEC>\n</SECS>\n</SEC>\n</SECS>\n</SEC>\n</SECS>\n";
        Files.write(new File(out, "diagrams.tpl").toPath(), tpl.getBytes());
        // each package as a table: label Alpha, below and right of it label Beta, below and right of that the name
        String[] ctrls = { "LABEL_CTRL>\nBOUNDS={0,0,100,20}\nCAPTION='Alpha'", "LABEL_CTRL>\nBOUNDS={100,20,100,20}\nCAPTION='Beta'",
            "DATA_CTRL>\nBOUNDS={200,40,100,20}\nMT_PROPERTY='$name'" };
        tpl = "METRIC_BASE={PT}\nDESCR='Steps'\n<ROOT_SECS>\n<ELEMENT_SEC>\nMETATYPE='Package'\nRECURSIVE\nOUTPUT_STYLE={TABLE}\n<SUBSECS>\n<STATIC_SEC>\n<AREA>\nHEIGHT=60\n<CTRLS>\n";
        for (int i = 0; i < ctrls.length; i++)
            tpl += "<" + ctrls[i] + "\n</CTRL>\n";
        tpl += "</CTRLS>\n</AREA>\n</SEC>\n</SECS>\n</SEC>\n</SECS>\n";
        Files.write(new File(out, "steps.tpl").toPath(), tpl.getBytes());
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

        // the drawn diagram's nodes, and under a node its link
        assertTrue(printed, printed.contains("may create UseCaseDiagram: false"));
        String diagrams = read(new File(out, "diagrams.txt")).replaceAll(" +\n", "\n");
        assertTrue(diagrams, diagrams.contains("Diagram Counter\n") && diagrams.contains("Node Open Account") && diagrams.contains("Node Clerk\nLink Open Account"));
        // a custom option takes its value along: "-title Ledger" names no package, so the whole model is documented
        String ledger = read(new File(out, "ledger.txt"));
        assertTrue(ledger, ledger.contains("Package bank") && ledger.contains("Class Account"));
        // a table section whose three controls stand in three rows, each right of the one above, keeps every cell in its own row
        String steps = read(new File(out, "steps/steps.html"));
        assertTrue(steps, steps.contains(">Alpha<") && steps.contains(">Beta<") && steps.contains(">bank<"));
    }

    /** A C++ header's list of attributes: each name with its type. */
    @Test(timeout = 200000)
    public void cppListNamesKeepTheirType() throws Exception {
        File dir = Files.createTempDirectory("gendoccpp").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] { "gauge/Meter.h", "class Meter {\npublic:\n    /** Step sizes. */\n    int lo, hi, mid;\n};\n" });
        Files.write(tpr.toPath(), (read(tpr).replace("Project.Language = java", "Project.Language = cpp") + "Project.Root.0.file_types = cpp_sources;cpp_headers;diagram\n").getBytes());
        File out = new File(dir, "out");
        out.mkdirs();
        String printed = IdeRun.run(home, GenDocTest.class.getName(), new String[] { tpr.getPath(), out.getPath(), "cpp" });
        String txt = read(new File(out, "report.txt"));
        assertTrue(printed + txt, txt.contains("Member public int lo") && txt.contains("Member public int hi") && txt.contains("Member public int mid"));
    }

    /** The standalone designer opens on a new template when the last edited template, which it reopens, does not read. */
    @Test(timeout = 200000)
    public void designerOpensWhenTheLastTemplateDoesNotRead() throws Exception {
        File dir = Files.createTempDirectory("gendocdesigner").toFile();
        File home = IdeRun.copyHome(dir);
        File broken = new File(dir, "Broken.tpl");
        Files.write(broken.toPath(), "<ROOT_SECS>\n<NO_SUCH_SEC>\n".getBytes());
        Files.write(new File(dir, "GenDoc.config").toPath(), ("loadLastEditTemplate=yes\nlastEditTemplate=" + broken.getPath() + "\n").getBytes());
        String printed = IdeRun.run(home, Designer.class.getName(),
            new String[] { dir.getPath(), new File(home, "modules/com/cyrenia/modules/gendoc/templates/MetaModel.mm").getPath() });
        assertTrue(printed, printed.contains("designer: Documentation Designer") && !printed.contains("Exception"));
    }
}
