package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.debugger.Debugger;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.help.JHelp;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * IDE tools through the real IDE on a project of its own. Without their licences Tools > Run and
 * Tools > Debug stay disabled, and an external tool's command only tells the user so; behind the
 * check a configured tool runs on the selected file with its macros expanded and its output shows
 * in the Tools message page. Help: with no help set the Help menu says where help belongs; with
 * a help set installed into the home's help folder its commands open their topics.
 */
public class IdeToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static int helpSeen;
    static volatile boolean helpShown;
    /** What each dialog closed so far said. */
    static final java.util.Vector shown = new java.util.Vector();

    /** Waits (at most 60 s) until a dialog saying text has been closed. */
    static void closed(String text) throws Exception {
        for (int i = 0; i < 600; i++) {
            for (int k = 0; k < shown.size(); k++)
                if (String.valueOf(shown.elementAt(k)).indexOf(text) >= 0)
                    return;
            Thread.sleep(100);
        }
    }

    /** Prints and closes each dialog the IDE shows; a help window is printed with its topic. */
    static void closeDialogs() {
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        if (IdeRun.settled(windows[j]) && (windows[j] instanceof JDialog || find(windows[j]) != null)) {
                            JHelp help = find(windows[j]);
                            // a help window may show its home topic a moment before the one asked for
                            if (help != null && "Contents".equals(help.getModel().getCurrentID().id) && helpSeen++ < 50)
                                continue;
                            helpShown |= help != null;
                            Component[] in = help != null ? new Component[0] : ((JDialog) windows[j]).getContentPane().getComponents();
                            shown.addElement("DIALOG " + (help != null ? "help " + help.getModel().getCurrentID().id
                                : (in.length > 0 && in[0] instanceof JOptionPane ? ((JOptionPane) in[0]).getMessage() : "")));
                            System.out.println("DIALOG " + (help != null ? "help " + help.getModel().getCurrentID().id
                                : (in.length > 0 && in[0] instanceof JOptionPane ? ((JOptionPane) in[0]).getMessage() : "")));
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

    static JHelp find(Component c) {
        if (c instanceof JHelp)
            return (JHelp) c;
        Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++)
            if (find(children[i]) != null)
                return find(children[i]);
        return null;
    }

    /** Selects the command as its menu item does and prints whether it ran. */
    static void menu(final String id) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                System.out.println("MENU " + id + "=" + ActionManager.getInstance().invokeAction(this, id, true));
            }
        });
        IdeRun.idle();
    }

    /** In the IDE's JVM: args are the project and one of its files. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        closeDialogs();
        IdeRun.idle();

        // Run and Debug without their licences
        menu("_run");
        menu("_debugRun");
        System.out.println("RUNNER=" + RunnerAddin.getRunner() + " DEBUGGER=" + Debugger.getComponent());

        // an external tool: refused, then run as the command does behind its check
        ElementContext file = new ElementContext(new String[] {args[1]});
        ToolConfig echo = ToolLauncherAccess.getLauncher() instanceof ResourceReleaser
            ? ((ResourceReleaser) ToolLauncherAccess.getLauncher()).getTool("tool.echo") : null;
        System.out.println("TOOL=" + (echo == null ? null : echo.name + ": " + echo.command));
        final ElementContext context = file;
        final ToolConfig tool = echo;
        IdeRun.command(new Runnable() {
            public void run() {
                new ToolCommand(context, tool, "tool.echo").execute();
            }
        });
        closed(IdeLicenseAccess.LIMITED_MESSAGE);
        IdeRun.command(new Runnable() {
            public void run() {
                ToolLauncherAccess.getLauncher().launch(context, "tool.echo");
            }
        });
        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().openPage("Tools")).list.getModel();
        // the tool's output shows a little after it ends; "Tool completed" comes last
        for (int i = 0; i < 600 && (lines.getSize() == 0 || String.valueOf(lines.getElementAt(lines.getSize() - 1)).indexOf("completed") < 0); i++)
            Thread.sleep(100);
        for (int i = 0; i < lines.getSize(); i++)
            System.out.println("TOOLS " + lines.getElementAt(i));
        // a tool given $CLASSPATH_PROJECT$, the project's import roots
        int seen = lines.getSize();
        IdeRun.command(new Runnable() {
            public void run() {
                ToolLauncherAccess.getLauncher().launch(context, "tool.cp");
            }
        });
        for (int i = 0; i < 600 && (lines.getSize() == seen || String.valueOf(lines.getElementAt(lines.getSize() - 1)).indexOf("completed") < 0); i++)
            Thread.sleep(100);
        for (int i = seen; i < lines.getSize(); i++)
            System.out.println("TOOLS " + lines.getElementAt(i));
        // a tool with an output filter: the file its output went through is closed once it has run
        final int before = lines.getSize();
        IdeRun.command(new Runnable() {
            public void run() {
                ToolLauncherAccess.getLauncher().launch(context, "tool.list");
            }
        });
        for (int i = 0; i < 600 && (lines.getSize() == before || String.valueOf(lines.getElementAt(lines.getSize() - 1)).indexOf("completed") < 0); i++)
            Thread.sleep(100);
        int open = 1;
        for (int i = 0; i < 200 && open > 0; i++) {
            Thread.sleep(100);
            open = 0;
            File[] fds = new File("/proc/self/fd").listFiles();
            for (int k = 0; fds != null && k < fds.length; k++)
                try {
                    open += Files.readSymbolicLink(fds[k].toPath()).toString().matches(".*/tool[^/]*\\.out.*") ? 1 : 0;
                } catch (IOException e) {
                }
        }
        System.out.println("TOOL OUTPUT FILES OPEN " + open);

        // Help without a help set, then with one installed into <home>/help
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new ContentsHelpListener().actionPerformed(null);
            }
        });
        closed("Help is not found");
        File help = new File(args[2]);
        help.mkdirs();
        write(new File(help, "t.hs"), "<?xml version='1.0' encoding='ISO-8859-1' ?>\n<helpset version=\"1.0\"><title>T</title>"
            + "<maps><homeID>Contents</homeID><mapref location=\"map.jhm\"/></maps></helpset>\n");
        write(new File(help, "map.jhm"), "<?xml version='1.0' encoding='ISO-8859-1' ?>\n<map version=\"1.0\">"
            + "<mapID target=\"Contents\" url=\"Contents.html\"/><mapID target=\"UserGuide\" url=\"UserGuide.html\"/></map>\n");
        write(new File(help, "Contents.html"), "<html><body>Contents</body></html>");
        write(new File(help, "UserGuide.html"), "<html><body>User guide</body></html>");
        HelpAccess.instance = null;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new UserGuideHelpListener().actionPerformed(null);
            }
        });
        for (int i = 0; i < 600 && !helpShown; i++)
            Thread.sleep(100);
        System.exit(0);
    }

    static void write(File f, String text) throws IOException {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test(timeout = 200000)
    public void toolsRefusedWithoutLicenceAndRunBehindTheCheck() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        FileWriter w = new FileWriter(new File(home, "config/default.config"), true);
        w.write("\ntool.echo.name = \"Echo\"\ntool.echo.command = echo\ntool.echo.parameters = $FILE_NAME$ of $FILE_EXT$\n"
            + "tool.cp.name = \"Cp\"\ntool.cp.command = echo\ntool.cp.parameters = cp $CLASSPATH_PROJECT$\n"
            + "tool.list.name = \"List\"\ntool.list.command = echo\ntool.list.parameters = $FILE_NAME$\ntool.list.filter = plain\n"
            + "tool.filter.plain.error.1 = %message%\n");
        w.close();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Item.java", "package shop;\n\npublic class Item {\n    int price;\n}\n",
            "shop/Cart.java", "package shop;\n\npublic class Cart {\n    Item item;\n}\n" });
        // two import roots, the name of the second a part of the first's
        new File(dir, "libs2").mkdirs();
        new File(dir, "libs").mkdirs();
        Files.write(tpr.toPath(), "Project.Root.1 = libs2\nProject.Root.1.access = import\nProject.Root.2 = libs\nProject.Root.2.access = import\n"
            .getBytes(), java.nio.file.StandardOpenOption.APPEND);
        String printed = IdeRun.run(home, IdeToolsTest.class.getName(),
            new String[] {tpr.getPath(), new File(dir, "src/shop/Item.java").getPath(), new File(home, "help").getPath()});

        assertTrue(printed, printed.contains("MENU _run=false\n") && printed.contains("MENU _debugRun=false\n"));
        assertTrue(printed, printed.contains("RUNNER=null DEBUGGER=null\n"));
        assertTrue(printed, printed.contains("TOOL=Echo: echo $FILE_NAME$ of $FILE_EXT$\n"));
        assertTrue(printed, printed.contains("DIALOG " + IdeLicenseAccess.LIMITED_MESSAGE));
        assertTrue(printed, printed.contains("TOOLS echo Item of java\n") && printed.contains("TOOLS Item of java\n"));
        // each import root once, joined by the path separator
        assertTrue(printed, printed.contains("TOOLS cp " + new File(dir, "libs2").getCanonicalPath() + File.pathSeparator
            + new File(dir, "libs").getCanonicalPath() + "\n"));
        assertTrue(printed, printed.contains("TOOL OUTPUT FILES OPEN 0\n"));
        assertTrue(printed, printed.contains("Help is not found in <Together home>/help"));
        assertTrue(printed, printed.contains("DIALOG help UserGuide"));
    }
}
