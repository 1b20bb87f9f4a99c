/*
 * Builds a CVS repository with module "mod", serves it as a pserver on a local port, and drives
 * the IDE in a second JVM against it through the CVS server provider. The test method creates and
 * fills the repository, accepts socket connections in a background thread that starts one "cvs
 * pserver" process per connection and pumps bytes both ways, writes the provider settings into a
 * project, and then runs Ide.main. Inside that JVM, one thread answers each dialog once it settles
 * while run works through Get, the explorer popup, single-path queries and the System dialog in
 * order. Each step waits through settle or polling, because later steps depend on the repository
 * state the earlier ones leave. The parent then asserts on the printed lines and on the ",v" files
 * in the repository.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.service.commandQuery.CommandContext;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * Version control on a real cvs pserver (a fresh repository with a.txt in module "mod", a local
 * port) from the IDE: the project's source root is under the "CVS server" provider; the explorer
 * menu's Get fetches the module, a changed class right-clicked in the explorer has its Version
 * Control items that take a comment enabled (Add off for a file already added), its Check In...
 * commits that class alone and Remove on another removes that one, one-path Add
 * and Check In reach the repository, the System dialog shows a file's log and its difference,
 * and Update brings back a deleted file; the project options' Select Project offers the
 * repository's modules (its dialog with their list).
 */
public class CvsServerProviderTest {
    /**
     * The temp tree holding the repository, the import folder and the project; tearDown deletes
     * it.
     */
    File dir;
    /**
     * Closing this in tearDown makes accept throw, which ends the serving thread's loop.
     */
    ServerSocket server;

    /**
     * Runs cvs with the given arguments in dir, writes both output streams to dir/cvs.log
     * (overwritten on each call) and returns the exit code.
     */
    static int cvs(File dir, String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "cvs";
        System.arraycopy(args, 0, cmd, 1, args.length);
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "cvs.log")).start().waitFor();
    }

    /**
     * Copies on its own thread until read returns -1, then closes out so the far side sees end of
     * stream. Any exception ends the copy without a report.
     */
    static void pump(final InputStream in, final OutputStream out) {
        new Thread() {
            public void run() {
                try {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0;) { out.write(b, 0, n); out.flush(); }
                    out.close();
                } catch (Exception e) { }
            }
        }.start();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
        // The whole tree is removed with one external rm call.
        if (dir != null) new ProcessBuilder("rm", "-rf", dir.getPath()).start().waitFor();
    }

    @Test
    public void commandsOnPserverRepository() throws Exception {
        boolean hasCvs;
        // If the program is missing, start throws, which counts as not installed.
        try { hasCvs = new ProcessBuilder("cvs", "--version").start().waitFor() == 0; } catch (Exception e) { hasCvs = false; }
        // Without cvs, the test is skipped instead of failing.
        assumeTrue("the cvs program is installed", hasCvs);
        dir = Files.createTempDirectory("cvss").toFile().getCanonicalFile();
        final File repo = new File(dir, "repo");
        assertEquals(0, cvs(dir, "-d", repo.getPath(), "init"));
        // bob's password is "secret" (MD5 crypt), served as a user that is not root (pserver refuses root)
        String user = "root".equals(System.getProperty("user.name")) ? "nobody" : System.getProperty("user.name");
        // Each passwd line maps a pserver user and password hash to the local account the server
        // runs as.
        Files.write(new File(repo, "CVSROOT/passwd").toPath(), ("bob:$1$ab$dslkcXxVH.x8LwW1W/oAB/:" + user + "\n").getBytes());
        // With SystemAuth=no, the pserver checks only the CVSROOT/passwd entries and not system
        // accounts.
        Files.write(new File(repo, "CVSROOT/config").toPath(), "SystemAuth=no\n".getBytes());
        // Defines "mod" and an alias "web" that checks mod out into a www folder. The Select
        // Project dialog later lists both, and the second one is chosen.
        Files.write(new File(repo, "CVSROOT/modules").toPath(), "mod mod\nweb -d www mod\n".getBytes());
        File imp = new File(dir, "imp");
        imp.mkdir();
        Files.write(new File(imp, "a.txt").toPath(), "one\n".getBytes());
        Files.write(new File(imp, "Shape.java").toPath(), "public class Shape {\n}\n".getBytes());
        Files.write(new File(imp, "Circle.java").toPath(), "public class Circle {\n}\n".getBytes());
        // The import gives each file revision 1.1, which head reads before and after Check In.
        assertEquals(0, cvs(imp, "-d", repo.getPath(), "import", "-m", "init", "mod", "vendor", "start"));
        // Opens the tree to everyone so the pserver, running as the mapped account, can read and
        // write the repository.
        new ProcessBuilder("chmod", "-R", "a+rwX", dir.getPath()).start().waitFor();
        // Port 0 takes any free port. Its number goes into the project settings below.
        server = new ServerSocket(0);
        // Each connection gets a fresh pserver process that speaks the protocol on its standard
        // streams. Two pumps join it to the socket, one in each direction.
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket s = server.accept();
                        Process p = new ProcessBuilder("cvs", "-f", "--allow-root=" + repo.getPath(), "pserver").start();
                        pump(s.getInputStream(), p.getOutputStream());
                        pump(p.getInputStream(), s.getOutputStream());
                    }
                } catch (Exception e) { }
            }
        }.start();
        File project = new File(dir, "p");
        File tpr = IdeRun.writeProject(project, new String[0]);
        // Source root 0 is put under version control as project "mod", and the provider settings
        // point the CVS server type at the local port, user and repository.
        Files.write(tpr.toPath(), ("Project.Root.0.srcControlEnabled = true\nProject.Root.0.srcControlProject = mod\n"
            + "srccontrol.enabled = true\nvcs.provider.class = CVS server\nvcs.option.showDialogOnFiles = true\n"
            + "vcs.cvscs.host = 127.0.0.1\nvcs.cvscs.port = " + server.getLocalPort() + "\nvcs.cvscs.user = bob\n"
            + "vcs.cvscs.pwd = secret\nvcs.cvscs.repository = " + repo.getPath() + "\n").getBytes(),
            java.nio.file.StandardOpenOption.APPEND);

        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath(), repo.getPath()});
        assertTrue("the start-up hooks register the generic and CVS server types: " + out,
            out.contains("providers: [GENERIC, CVS server]"));
        assertTrue(out, out.contains("commands: addFiles checkInFiles getFiles updateFiles"));
        // The modules line must directly precede "selected project: web": the dialog thread prints
        // its list, and the result of buildCommandFor is printed after that.
        assertTrue("Select Project: " + out, out.contains("modules: mod, web\nselected project: web\n"));
        assertTrue("Get from the explorer menu: " + out, out.contains("got a.txt: one"));
        // right-clicked in the explorer, a changed class's file under CVS offers its commands
        assertTrue("explorer popup: " + out, out.contains("explorer popup on the changed Shape: Add...(off),Check In...,Remove\n"));
        // Both classes were changed, but only Shape is expected at 1.2, so Check In from the popup
        // acts on that one file alone.
        assertTrue("popup's Check In on Shape: " + out, out.contains("after Check In on Shape: Shape 1.2, Circle 1.1\n"));
        // A removed file's ",v" moves to the Attic, while Shape's stays in place.
        assertTrue("popup's Remove on Circle: " + out, new File(repo, "mod/Attic/Circle.java,v").exists() && new File(repo, "mod/Shape.java,v").exists());
        assertTrue("one-path Add: " + out, new File(repo, "mod/b.txt,v").exists());
        // 5 is also the status the command-line test expects for a Locally Modified file.
        assertTrue("status of the changed file: " + out, out.contains("status of a.txt: 5"));
        assertTrue("log: " + out, out.contains("CVS server - History: ") && out.contains("RCS file: " + repo.getPath() + "/mod/a.txt,v\nWorking file: a.txt"));
        assertTrue("diff: " + out, out.contains("CVS server - Difference: ") && out.contains("< one") && out.contains("> two"));
        // A ",v" file opens with its head revision, so Check In of a.txt must have made it 1.2.
        assertTrue("one-path Check In: " + out, new String(Files.readAllBytes(new File(repo, "mod/a.txt,v").toPath())).startsWith("head\t1.2;"));
        assertTrue("Update brings the deleted file back: " + out, out.contains("updated a.txt: two"));
    }

    /** In the IDE's JVM: runs the commands as the menu does and answers their dialogs. */
    public static class Ide {
        static String src, repo;
        /**
         * Set on the event thread by answer and read by run's wait loop on the main thread, hence
         * volatile.
         */
        static volatile boolean systemClosed;

        public static void main(String[] args) throws Exception {
            try {
                repo = args[1];
                run(args[0]);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        static void run(String tpr) throws Exception {
            // Every 300 ms, answers each settled dialog. answer blocks until that dialog goes or
            // another one shows, so dialogs are handled one at a time. An exception ends this
            // thread.
            new Thread() {
                public void run() {
                    try {
                        while (true) {
                            Thread.sleep(300);
                            Window[] ws = Window.getWindows();
                            for (int i = 0; i < ws.length; i++)
                                if (ws[i] instanceof JDialog && IdeRun.settled(ws[i]))
                                    answer((JDialog) ws[i]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                }
            }.start();
            IdeRun.startAndOpen(tpr);
            src = new File(new File(tpr).getParentFile(), "src").getCanonicalPath();
            VcsManager vcs = (VcsManager) SourceControlSettings.getInstance();
            // what VcsManager.initialize does right after its license.vcs check
            vcs.providerClassName = vcs.getPreferences().getString("vcs.provider.class");
            vcs.enabled = true;
            // The type is initialized before its commands are registered, and the roots are synced
            // last, as the existing comment's initialize sequence requires.
            VcsProviderType type = vcs.getActiveProviderType();
            type.initialize();
            vcs.commandRegistry.registerCommands(type);
            vcs.rootManager.syncRoots();
            System.out.println("providers: " + java.util.Collections.list(vcs.registeredIDs()));
            // Prints only the commands that are found and shown in the menu, in this order.
            System.out.println("commands: " + names(vcs, new String[] {"addFiles", "checkInFiles", "getFiles", "updateFiles"}));

            // the project options' Select Project... button
            System.out.println("selected project: " + vcs.buildCommandFor("mod", new File(src), false));
            // Runs the query text stored for the Get menu item, which fetches module mod into src.
            query(ConfigAccess.getConfigCore().getProperty("menu.item.model.root.vcs.item.get", null));
            System.out.println("got a.txt: " + read("a.txt"));
            Files.write(new File(src, "Shape.java").toPath(), "public class Shape {\n    int n;\n}\n".getBytes());
            Files.write(new File(src, "Circle.java").toPath(), "public class Circle {\n    int r;\n}\n".getBytes());
            System.out.println("explorer popup on the changed Shape: " + explorerPopup("<default>/Shape", null));
            explorerPopup("<default>/Shape", "Check In...");
            // Polls up to 90 s (900 × 100 ms) until the repository head of Shape leaves 1.1.
            for (int i = 0; i < 900 && head("Shape").equals("1.1"); i++)
                Thread.sleep(100);
            settle();
            System.out.println("after Check In on Shape: Shape " + head("Shape") + ", Circle " + head("Circle"));
            explorerPopup("<default>/Circle", "Remove");
            for (int i = 0; i < 300 && !new File(repo, "mod/Attic/Circle.java,v").exists(); i++)
                Thread.sleep(100);
            settle();
            Files.write(new File(src, "b.txt").toPath(), "bee\n".getBytes());
            query("vcsCmdAdd(\"" + src + "/b.txt\")");
            Files.write(new File(src, "a.txt").toPath(), "two\n".getBytes());
            VcsFile file = vcs.getSettings().findFile(new File(src, "a.txt"));
            // Refreshed after the edit so getStatus reflects the new content.
            file.refresh();
            System.out.println("status of a.txt: " + file.getStatus("a.txt"));
            // Opens the System dialog, whose History... and Diff... results the dialog thread
            // prints.
            query("srcControlPropertiesFile(\"" + src + "/a.txt\")");
            // the System dialog shows on the event thread, maybe after the query: till it is closed
            for (int i = 0; i < 1200 && !systemClosed; i++)
                Thread.sleep(100);
            IdeRun.idle();
            query("vcsCmdCheckIn(\"" + src + "/a.txt\")");
            new File(src, "a.txt").delete();
            // a.txt was deleted just before, so "updated a.txt: two" shows Update restored the
            // checked-in content.
            query("vcsCmdUpdate(\"" + src + "\")");
            System.out.println("updated a.txt: " + read("a.txt"));
        }

        /** The head revision of the class's file in the repository. */
        static String head(String name) throws Exception {
            String rcs = new String(Files.readAllBytes(new File(repo, "mod/" + name + ".java,v").toPath()));
            // Index 5 skips "head" and the tab that follows. For "head\t1.1;", substring(5, 8)
            // gives "1.1".
            return rcs.substring(5, rcs.indexOf(';')).trim();
        }

        /**
         * Clicks the row of the path in the explorer's Model tab, then right-clicks it, as the user
         * does; gives back the items its popup's Version Control submenu shows, once it opens (a
         * disabled one marked "(off)"), the menu then closed, or clicks the item named click.
         */
        static String explorerPopup(String path, final String click) throws Exception {
            // Only the rows whose last component prints as name are clicked, so "<default>/Shape"
            // matches rows shown as "Shape".
            final JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
            final JTree model = ExplorerTest.tab(tabs, "Model");
            ExplorerTest.expandUntil(model, path, true);
            final String name = path.substring(path.lastIndexOf('/') + 1);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tabs.setSelectedIndex(tabs.indexOfTab("Model"));
                    for (int r = 0; r < model.getRowCount(); r++)
                        if (name.equals(String.valueOf(model.getPathForRow(r).getLastPathComponent()))) {
                            java.awt.Rectangle at = model.getRowBounds(r);
                            model.dispatchEvent(new MouseEvent(model, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x + 5, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
                            model.dispatchEvent(new MouseEvent(model, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, at.x + 5, at.y + at.height / 2, 1, false, MouseEvent.BUTTON1));
                            DeleteClassTest.rightClick(model, at.x + 5, at.y + at.height / 2);
                        }
                }
            });
            final String[] items = new String[1];
            // Polls up to 30 s. items[0] stays null until a showing popup with a Version Control
            // submenu is found.
            for (int i = 0; i < 300 && items[0] == null; i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        Window[] all = Window.getWindows();
                        for (int w = 0; w < all.length && items[0] == null; w++) {
                            // In a frame, the popup is searched from the layered pane; any other
                            // window is searched whole.
                            JPopupMenu menu = (JPopupMenu) ExplorerTest.find(all[w] instanceof JFrame ? ((JFrame) all[w]).getLayeredPane() : all[w], JPopupMenu.class);
                            for (int k = 0; menu != null && menu.isShowing() && k < menu.getComponentCount(); k++)
                                if (menu.getComponent(k) instanceof JMenu && "Version Control".equals(((JMenu) menu.getComponent(k)).getText())) {
                                    JMenu vcs = (JMenu) menu.getComponent(k);
                                    vcs.setPopupMenuVisible(true);
                                    // Set to "" before the scan, so even an empty submenu stops
                                    // the poll.
                                    items[0] = "";
                                    for (int n = 0; n < vcs.getPopupMenu().getComponentCount(); n++) {
                                        Component item = vcs.getPopupMenu().getComponent(n);
                                        if (item instanceof JMenuItem && item.isVisible())
                                            items[0] += (items[0].length() == 0 ? "" : ",") + ((JMenuItem) item).getText() + (item.isEnabled() ? "" : "(off)");
                                        // A matching item is clicked by text whether or not it is
                                        // enabled or visible; a null click matches nothing.
                                        if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals(click))
                                            ((JMenuItem) item).doClick();
                                    }
                                    vcs.setPopupMenuVisible(false);
                                    menu.setVisible(false);
                                }
                        }
                    }
                });
            }
            // Null if no popup appeared within the wait.
            return items[0];
        }

        static String names(VcsManager vcs, String[] names) {
            String s = "";
            for (int i = 0; i < names.length; i++)
                if (vcs.findRevision(names[i]) != null && vcs.findRevision(names[i]).isInMenu())
                    s += " " + names[i];
            return s.trim();
        }

        /**
         * Runs a query of the version control menu as its item does, on the command thread, and
         * waits (at most 90 s) until the IDE is idle and the query's threads have ended.
         */
        static void query(final String text) throws Exception {
            // The query is parsed and run on the IDE command thread, and a checked failure is
            // rethrown unchecked.
            IdeRun.command(new Runnable() {
                public void run() {
                    try {
                        QueryManager.getInstance().parseQuery(text, new Class[] {CommandContext.class})
                            .execute(new CommandQueryContext(null, null));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            settle();
        }

        /** Waits (at most 90 s) until the version control's query threads have ended and the IDE is idle. */
        static void settle() throws Exception {
            // At most 900 rounds of 100 ms, that is 90 s; IdeRun.idle is then awaited even if
            // threads still run.
            for (int i = 0; i < 900 && running(); i++)
                Thread.sleep(100);
            IdeRun.idle();
        }

        /** Whether a thread the version control's queries started is running. */
        static boolean running() {
            // Any frame of a class whose name starts with unnamed.VcsCommandQuery counts, nested
            // classes included.
            java.util.Iterator stacks = Thread.getAllStackTraces().values().iterator();
            while (stacks.hasNext()) {
                StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
                for (int i = 0; i < stack.length; i++)
                    if (stack[i].getClassName().startsWith("unnamed.VcsCommandQuery"))
                        return true;
            }
            return false;
        }

        static String read(String name) throws Exception {
            File f = new File(src, name);
            // Returns the trimmed content, or "(none)" so a missing file shows in the printed
            // line.
            return f.exists() ? new String(Files.readAllBytes(f.toPath())).trim() : "(none)";
        }

        /**
         * Answers a dialog as a user: OK in the command dialogs; in the System dialog History...,
         * then Diff..., then Close; prints the text the provider's result dialogs show.
         */
        static void answer(final JDialog d) throws Exception {
            final String title = d.getTitle();
            if ("About".equals(title)) return;
            // the System dialog's next button only once the result of the last one is answered
            if ("system".equals(title) && other(d)) return;
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if ("Select Project".equals(title)) {
                        // the modules listed, the second one chosen
                        javax.swing.JList list = list(d.getContentPane());
                        String modules = "";
                        for (int i = 0; i < list.getModel().getSize(); i++)
                            modules += (i == 0 ? "" : ", ") + list.getModel().getElementAt(i);
                        System.out.println("modules: " + modules);
                        list.setSelectedIndex(1);
                        press(d.getContentPane(), "OK");
                    } else if (title.startsWith("CVS server - ")) {
                        System.out.println(title + ": " + text(d.getContentPane()));
                        press(d.getContentPane(), "OK");
                    } else if ("system".equals(title)) {
                        // The step count lives on this dialog's root pane, so each new System
                        // dialog starts at 0. Step 0 presses History..., 1 presses Diff..., and 2
                        // or more presses Close and marks it closed.
                        Integer step = (Integer) d.getRootPane().getClientProperty("step");
                        int n = step == null ? 0 : step.intValue();
                        d.getRootPane().putClientProperty("step", Integer.valueOf(n + 1));
                        press(d.getContentPane(), new String[] {"History...", "Diff...", "Close"}[Math.min(n, 2)]);
                        systemClosed = n >= 2;
                    } else {
                        press(d.getContentPane(), "OK");
                    }
                }
            });
            // the dialog answered: it goes, or the one its button opened shows
            for (int i = 0; i < 600 && d.isShowing() && !other(d); i++)
                Thread.sleep(100);
        }

        /** Whether a dialog other than d (and the About box) shows. */
        static boolean other(JDialog d) {
            Window[] ws = Window.getWindows();
            for (int i = 0; i < ws.length; i++)
                if (ws[i] != d && ws[i] instanceof JDialog && ws[i].isShowing() && !"About".equals(((JDialog) ws[i]).getTitle()))
                    return true;
            return false;
        }

        /**
         * Concatenates, depth-first, the text of every text component. It does not look inside a
         * text component for more.
         */
        static String text(Container c) {
            String s = "";
            for (int i = 0; i < c.getComponentCount(); i++) {
                Component k = c.getComponent(i);
                if (k instanceof JTextComponent) s += ((JTextComponent) k).getText();
                else if (k instanceof Container) s += text((Container) k);
            }
            return s;
        }

        /**
         * Returns the first JList found depth-first, or null. A nested match is searched twice,
         * once to test and once to return.
         */
        static javax.swing.JList list(Container c) {
            for (int i = 0; i < c.getComponentCount(); i++) {
                Component k = c.getComponent(i);
                if (k instanceof javax.swing.JList) return (javax.swing.JList) k;
                if (k instanceof Container && list((Container) k) != null) return list((Container) k);
            }
            return null;
        }

        /**
         * Clicks the first enabled button with exactly this label, depth-first, and reports
         * whether one was clicked. A disabled match is passed over and the search goes on.
         */
        static boolean press(Container c, String label) {
            for (int i = 0; i < c.getComponentCount(); i++) {
                Component k = c.getComponent(i);
                if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText()) && k.isEnabled()) {
                    ((AbstractButton) k).doClick();
                    return true;
                }
                if (k instanceof Container && press((Container) k, label)) return true;
            }
            return false;
        }
    }
}
