package com.cyrenia.together.impl.projectUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.project.ProjectUtilAccess;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ActionSupport;
import unnamed.DiagramProject;
import unnamed.GlobalActionsAddin;
import unnamed.NewDiagramExpertRegistrar;
import unnamed.PaneManager;
import unnamed.ProjectPropertiesPanel;

/**
 * Projects: the IDE (with its main window, on a copy of the shipped home, in a JVM of its own)
 * opens .tpr files through ProjectUIController as the Open Project menu does and closes them with
 * the Close Project action (a close that a listener vetoes leaves it open and its actions
 * enabled). Without a licence an old-format project is refused with the licence
 * message, before it is converted or backed up; a project in the current format opens, its
 * Project.Root.N entries become roots (old "writeable" access read as "writable"), and closing
 * writes them back.
 */
public class ProjectUIControllerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    /** Runs main below with the arguments in an IDE of its own and gives back what it printed. */
    private String runIde(String[] args) throws Exception {
        File home = new File(folder.getRoot(), "home");
        if (!home.exists())
            IdeRun.copyHome(folder.getRoot());
        return IdeRun.run(home, ProjectUIControllerTest.class.getName(), args);
    }

    @Test
    public void openRefusesUnlicensedOldProjectThenOpensAndClosesProject() throws Exception {
        String old = "Project.Language = Java\nProject.SourcePath = src\n";
        File oldFile = write("old/old.tpr", old);
        File newFile = write("new/new.tpr", "Project.Language = java\nProject.Version = 4.2\n"
                + "Project.Root.0 = src\nProject.Root.0.access = writeable\n");
        new File(folder.getRoot(), "new/src").mkdirs();
        String text = runIde(new String[] {"open", oldFile.getPath(), newFile.getPath()});

        assertTrue(text, text.contains("DIALOG=Language is not allowed by the license: java\n"));
        assertTrue(text, text.contains("OPEN1=false\n"));
        assertEquals(old, new String(Files.readAllBytes(oldFile.toPath())));
        assertFalse(new File(oldFile.getParentFile(), "~old.tpr").exists());

        assertTrue(text, text.contains("OPEN2=true\n"));
        assertTrue(text, text.contains("ROOT=" + new File(folder.getRoot(), "new/src").getCanonicalPath() + " writable\n"));
        assertTrue(text, text.contains("VETOED open=true actions=true true true\n"));
        assertTrue(text, text.contains("CLOSED=true\n"));
        String saved = new String(Files.readAllBytes(newFile.toPath()));
        assertTrue(saved, saved.contains("Project.Root.0 = src\n"));
        assertTrue(saved, saved.contains("Project.Root.0.access = writable\n"));
        assertTrue(saved, saved.contains("Project.Language = java\n"));
    }

    /**
     * New Project (the Open Project menu with a file that does not exist yet): in the New Project
     * dialog a file, or a folder under it, as the location greys OK; after Advanced >> its
     * Options... shows the Version Control page's fields and Add Path adds a folder lib; then OK
     * makes and opens the project; its .tpr holds the language and the project directory as root 0 and lib as root 1, each with
     * the registered file types (Java sources and diagrams among them). Behind the language check
     * the sources in the folder are parsed and the package takes a new class; the project opens
     * again after the close.
     */
    @Test
    public void newProjectFromDialogIsWrittenAndOpensAgain() throws Exception {
        File dir = new File(folder.getRoot(), "demo");
        write("demo/shop/Order.java", "package shop;\n\npublic class Order {\n}\n");
        File lib = new File(dir, "lib");
        lib.mkdirs();
        File tpr = new File(dir, "demo.tpr");
        String text = runIde(new String[] {"new", tpr.getPath(), lib.getPath()});

        // a file, or a folder under a file, as the location: OK greyed
        assertTrue(text, text.contains("LOCATION file OK=false\nLOCATION under file OK=false\nLOCATION "
                + dir.getCanonicalPath() + " OK=true\n"));
        // Options... (Advanced >>): its Version Control page has the version control options' fields
        assertTrue(text, text.contains("OPTIONS Default Options: Version Control: srccontrol.enabledvcs.provider.class"
                + "vcs.option.defaultOfflinesrccontrol.defaultsrccontrol.openProjectAction.getFiles"
                + "srccontrol.closeProjectAction.checkInFilessrccontrol.alwaysChecko"));
        assertTrue(text, text.contains("OPEN2=true\n"));
        assertTrue(text, text.contains("CLASSES=Order\nALLOWED=true\nCREATED=Class1\n"));
        assertTrue(text, text.contains("CLOSED=true\nREOPENED=true\n"));
        String saved = new String(Files.readAllBytes(tpr.toPath()));
        assertTrue(saved, saved.contains("Project.Language = java\n"));
        assertTrue(saved, saved.contains("Project.Root.0 = $PROJECT_DIR$\n"));
        assertTrue(saved, saved.contains("Project.Root.0.access = writable\n"));
        assertTrue(saved, saved.matches("(?s).*Project\\.Root\\.0\\.file_types = [^\n]*java_sources[^\n]*\n.*"));
        assertTrue(saved, saved.matches("(?s).*Project\\.Root\\.0\\.file_types = [^\n]*diagram[^\n]*\n.*"));
        assertTrue(saved, saved.contains("Project.Root.1 = $PROJECT_DIR$/lib\n"));
        assertTrue(saved, saved.matches("(?s).*Project\\.Root\\.1\\.file_types = [^\n]*java_sources[^\n]*\n.*"));
        assertTrue(new File(dir, "shop/Class1.java").exists());
    }

    /**
     * The .tpr rules the open rests on: Project.Root.N keeps its number N (gaps stay), paths are
     * relative to the project file; while the project is open its file is the "$project" config
     * level, above "$default", and closing removes it. A removed root takes all its
     * Project.Root.N entries with it, an added one takes the next number and a $PROJECT_DIR$ path.
     */
    @Test
    public void tprRootsAndProjectConfigLevel() throws Exception {
        File tpr = write("p/p.tpr", "Project.Language = java\nProject.Version = 4.2\n"
                + "Project.Root.0 = src\nProject.Root.0.access = writable\n"
                + "Project.Root.2 = lib\nProject.Root.2.access = import\n"
                + "editor.optionscheme.def.model.tab_size = 8\n");
        String dir = tpr.getParentFile().getCanonicalPath();
        new File(dir, "src").mkdirs();
        new File(dir, "lib").mkdirs();
        new File(dir, "more").mkdirs();
        String text = runIde(new String[] {"rules", tpr.getPath(), new File(dir, "more").getPath()});

        assertTrue(text, text.contains("CFG=4\nOPEN2=true\nCFG=8\n"));
        assertTrue(text, text.contains("ROOT=0 " + dir + "/src writable\n"));
        assertTrue(text, text.contains("ROOT=2 " + dir + "/lib import\n"));
        assertTrue(text, text.contains("ADDED=3\n"));
        assertTrue(text, text.contains("CLOSED=true\nCFG=4\n"));
        String saved = new String(Files.readAllBytes(tpr.toPath()));
        assertFalse(saved, saved.contains("Project.Root.0"));
        assertTrue(saved, saved.contains("Project.Root.2 = lib\n"));
        assertTrue(saved, saved.contains("Project.Root.2.access = import\n"));
        assertTrue(saved, saved.contains("Project.Root.3 = $PROJECT_DIR$/more\n"));
        assertTrue(saved, saved.contains("editor.optionscheme.def.model.tab_size = 8\n"));
    }

    // ---- the IDE side, run in its own JVM by the tests above ----

    public static final PrintStream out = System.out;

    /** The folder that the New Project dialog's Add Path adds (null: none). */
    static String addPath;
    /**
     * The New Project dialog's steps: 0 location checked, Options... clicked; 1 its dialog shown;
     * 2 Add Path clicked; 3 its chooser answered; then OK.
     */
    static int step;

    /**
     * Confirms the New Project dialog, after Advanced >> and Add Path (answered with addPath in
     * the chooser) when addPath is set; reports the message of each other dialog and closes it.
     */
    static void answerDialogs() {
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    Window[] all = Window.getWindows();
                    for (int i = 0; i < all.length; i++) {
                        if (all[i] instanceof JDialog && IdeRun.settled(all[i])) {
                            final JDialog d = (JDialog) all[i];
                            final JButton ok = (JButton) findOk(d.getContentPane());
                            JOptionPane pane = findPane(d.getContentPane());
                            if (pane != null)
                                out.println("DIALOG=" + pane.getMessage());
                            try {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        // hidden, not disposed: the thread that shows it disposes it
                                        if ("New Project".equals(d.getTitle()) && addPath != null) {
                                            // steps 1 and 3 wait for the Options dialog and the chooser
                                            if (step == 1 || step == 3)
                                                return;
                                            if (step == 0) {
                                                // a file, then a folder under it, as the location, then the one given
                                                JTextField location = ((ProjectPropertiesPanel) find(d.getContentPane(), ProjectPropertiesPanel.class)).locationField;
                                                String given = location.getText();
                                                String file = new File(new File(addPath).getParentFile(), "shop/Order.java").getPath();
                                                location.setText(file);
                                                out.println("LOCATION file OK=" + ok.isEnabled());
                                                location.setText(file + File.separator + "sub");
                                                out.println("LOCATION under file OK=" + ok.isEnabled());
                                                location.setText(given);
                                                out.println("LOCATION " + given + " OK=" + ok.isEnabled());
                                                IdeRun.button(d, "Advanced >>").doClick();
                                            }
                                            // Options... then Add Path: both modal, clicked later, answered below
                                            final AbstractButton b = IdeRun.button(d, step == 0 ? "Options..." : "Add Path");
                                            step++;
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                    b.doClick();
                                                }
                                            });
                                        } else if (step == 1 && find(d.getContentPane(), JTable.class) != null) {
                                            // the options page: its fields and the options listed
                                            JTable table = (JTable) find(d.getContentPane(), JTable.class);
                                            String rows = "";
                                            for (int r = 0; r < table.getRowCount(); r++)
                                                rows += " " + table.getValueAt(r, 0);
                                            out.println("OPTIONS " + d.getTitle() + ": " + IdeRun.texts(d.getContentPane()) + " ROWS" + rows);
                                            step = 2;
                                            d.setVisible(false);
                                        } else if ("Select Project Path".equals(d.getTitle())) {
                                            JFileChooser chooser = (JFileChooser) find(d.getContentPane(), JFileChooser.class);
                                            chooser.setSelectedFile(new File(addPath));
                                            addPath = null;
                                            chooser.approveSelection();
                                        } else if ("New Project".equals(d.getTitle()))
                                            ok.doClick();
                                        else if (d.isShowing())
                                            d.setVisible(false);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace(out);
                            }
                        }
                    }
                    try { Thread.sleep(100); } catch (InterruptedException e) { }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    static Component findOk(Container c) {
        if (c instanceof JButton && "OK".equals(((JButton) c).getText()))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof Container) {
                Component ok = findOk((Container) c.getComponent(i));
                if (ok != null)
                    return ok;
            }
        }
        return null;
    }

    /** The first component of that type in c, or null. */
    static Component find(Container c, Class type) {
        if (type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof Container) {
                Component found = find((Container) c.getComponent(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static JOptionPane findPane(Container c) {
        if (c instanceof JOptionPane)
            return (JOptionPane) c;
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof Container) {
                JOptionPane p = findPane((Container) c.getComponent(i));
                if (p != null)
                    return p;
            }
        }
        return null;
    }

    static boolean waitOpen(boolean open) throws Exception {
        IdeRun.idle();
        for (int i = 0; i < 600 && ProjectAccess.getProject().isOpen() != open; i++)
            Thread.sleep(100);
        return ProjectAccess.getProject().isOpen() == open;
    }

    static void close() throws Exception {
        final ActionBase close = ActionSupport.getAction(ProjectUIController.myPPClientId, "_closeProject");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                close.dispatchActionSelectionEvent(new ActionSelectionEvent(close, close));
            }
        });
        out.println("CLOSED=" + waitOpen(false));
    }

    static void printRoots(boolean withIndex) throws IOException {
        DiagramProject project = (DiagramProject) ProjectAccess.getProject();
        for (Enumeration e = project.roots(); e.hasMoreElements();) {
            ProjectRoot root = (ProjectRoot) e.nextElement();
            out.println("ROOT=" + (withIndex ? project.indexOfRoot(root) + " " : "")
                    + new File(root.getVirtualFile().getCanonicalURL()).getCanonicalPath() + " " + root.getAccess());
        }
    }

    /**
     * Behind the language check: opens the project's windows as the workspace does after it,
     * prints the classes parsed in package shop (CLASSES=), whether it takes a class (ALLOWED=),
     * makes one of the language by its default pattern (CREATED=its name) and saves all.
     */
    public static void newClass(final String language) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().openProject();
            }
        });
        IdeRun.command(new Runnable() {
            public void run() {
                RwiPackage shop = null;
                for (Enumeration e = RwiModelAccess.getModel().getRootPackage().subpackages(); e.hasMoreElements();) {
                    RwiPackage p = (RwiPackage) e.nextElement();
                    if ("shop".equals(((RwiPropertyMap) p).getProperty("$name")))
                        shop = p;
                }
                String classes = "";
                for (Enumeration e = shop == null ? new java.util.Vector().elements() : shop.nodes(); e.hasMoreElements();)
                    classes += (classes.length() == 0 ? "" : ",") + ((RwiPropertyMap) e.nextElement()).getProperty("$name");
                out.println("CLASSES=" + classes);
                out.println("ALLOWED=" + (shop != null && shop.canCreateNodeByPattern(language, "DefaultFor:Class")));
                RwiNode created = shop == null ? null : shop.createNodeByPattern(language, "DefaultFor:Class");
                out.println("CREATED=" + (created == null ? null : ((RwiPropertyMap) created).getProperty("$name")));
                IdeAccess.getIdeManager().saveAll();
            }
        });
    }

    /** Opens the .tpr as the Open Project menu's command does, on the command thread, and waits for the IDE. */
    static void open(final String tpr) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                ((ProjectUIController) ProjectUtilAccess.getProjectUtil()).openProject(VirtualFileAccess.getVirtualFile(tpr));
            }
        });
    }

    /**
     * "open" old new: opens both as the Open Project menu does, then closes; "new" tpr: makes the
     * project in the New Project dialog, closes and opens it again; "rules" tpr dir.
     */
    public static void main(String[] args) throws Exception {
        answerDialogs();
        new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
        final ProjectUIController controller = (ProjectUIController) ProjectUtilAccess.getProjectUtil();
        String tabSize = "editor.optionscheme.def.model.tab_size";

        if ("open".equals(args[0])) {
            open(args[1]);
            out.println("OPEN1=" + ProjectAccess.getProject().isOpen());
            open(args[2]);
            out.println("OPEN2=" + waitOpen(true));
            printRoots(false);
            // a close that a project listener vetoes: the project stays open, its actions enabled
            ProjectAdapter veto = new ProjectAdapter() {
                public void projectCloseQuery(ProjectEvent e) throws VetoException {
                    throw new VetoException();
                }
            };
            ProjectAccess.getProject().addProjectListener(veto);
            final ActionBase closing = ActionSupport.getAction(ProjectUIController.myPPClientId, "_closeProject");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    closing.dispatchActionSelectionEvent(new ActionSelectionEvent(closing, closing));
                }
            });
            IdeRun.idle();
            out.println("VETOED open=" + ProjectAccess.getProject().isOpen() + " actions="
                    + ActionManager.getInstance().isActive(ProjectUIController.myPPClientId) + " "
                    + ActionManager.getInstance().isActive(GlobalActionsAddin.getGlobalProjectClientName()) + " "
                    + ActionManager.getInstance().isActive(NewDiagramExpertRegistrar.CLIENT_ID));
            ProjectAccess.getProject().removeProjectListener(veto);
            close();
        } else if ("new".equals(args[0])) {
            final String tpr = args[1];
            addPath = args[2];
            IdeRun.command(new Runnable() {
                public void run() {
                    controller.newProject(null, VirtualFileAccess.getVirtualFile(tpr));
                }
            });
            out.println("OPEN2=" + waitOpen(true));
            newClass("java");
            close();
            open(args[1]);
            out.println("REOPENED=" + waitOpen(true));
        } else {
            out.println("CFG=" + ConfigAccess.getConfig().getProperty(tabSize, null));
            open(args[1]);
            out.println("OPEN2=" + waitOpen(true));
            out.println("CFG=" + ConfigAccess.getConfig().getProperty(tabSize, null));
            printRoots(true);
            // as the project's properties are changed: by a command
            final String dir = args[2];
            IdeRun.command(new Runnable() {
                public void run() {
                    DiagramProject project = (DiagramProject) ProjectAccess.getProject();
                    project.removeRoot(project.getRoot(project.getVirtualFile().getParent().getChild("src")));
                    out.println("ADDED=" + project.indexOfRoot(project.addRoot(VirtualFileAccess.getVirtualFile(dir))));
                }
            });
            close();
            // the project's level goes a moment after the project reports closed
            for (int i = 0; i < 600 && "8".equals(ConfigAccess.getConfig().getProperty(tabSize, null)); i++)
                Thread.sleep(100);
            out.println("CFG=" + ConfigAccess.getConfig().getProperty(tabSize, null));
        }
        System.exit(0);
    }
}
