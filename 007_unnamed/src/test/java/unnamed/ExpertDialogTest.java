package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAccess;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.impl.projectUI.ProjectUIControllerTest;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > New Project Expert... in the IDE (in a JVM of its own, on a copy of the shipped home):
 * the expert's dialog shows its pages one by one, Finish is its default button, and its buttons
 * follow each page (Back from the second page on, Next while a page follows, Finish); on the
 * first, a file typed as the project's folder greys Next and Finish. A Java
 * project with new sources, named in a folder not made yet (the expert asks to make it), its
 * sources taken from a folder holding shop/Order.java, clicked in the page's "..." chooser, is
 * made, opened and written with the language's file types on its root; behind the language
 * check its sources are parsed and its package takes a new class.
 */
public class ExpertDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void newProjectExpertGoesThroughItsPagesAndMakesTheProject() throws Exception {
        File sources = new File(folder.getRoot(), "sources");
        new File(sources, "shop").mkdirs();
        FileWriter w = new FileWriter(new File(sources, "shop/Order.java"));
        w.write("package shop;\n\npublic class Order {\n}\n");
        w.close();
        File tpr = new File(folder.getRoot(), "made/jp1.tpr");
        File home = IdeRun.copyHome(folder.getRoot());
        String text = IdeRun.run(home, ExpertDialogTest.class.getName(), new String[] {tpr.getPath(), sources.getPath()});

        assertTrue(text, text.contains("DEFAULT=Finish\n"));
        // the pages, with the buttons each shows: Back, Next, Finish
        assertTrue(text, text.contains("PAGE scenario back=false next=true finish=true\n"));
        // a file as the project's folder is refused, as New Project... refuses it
        String order = new File(sources, "shop/Order.java").getPath();
        assertTrue(text, text.contains("TYPED " + order + File.separator + "jp1.tpr next=false finish=false\n"
                + "TYPED " + order + File.separator + "sub" + File.separator + "jp1.tpr next=false finish=false\n"
                + "TYPED " + tpr.getPath() + " next=true finish=true\n"));
        assertTrue(text, text.contains("CONFIRM Folder " + tpr.getParentFile().getCanonicalPath() + " doesn't exist. Create it?\n"));
        // the sources' folder clicked in the page's "..." chooser, and Open: the field shows it
        assertTrue(text, text.contains("PAGE new_source_path back=true next=true finish=true\n"
                + "CHOSEN " + sources.getPath() + "\n"
                + "PAGE separate_diagram back=true next=true finish=true\n"
                + "PAGE init_diagram back=true next=true finish=true\n"
                + "INIT None dependencies=false\n"
                + "PAGE java_import back=true next=false finish=true\n"
                + "PAGE init_diagram back=true next=true finish=true\n"
                + "PAGE java_import back=true next=false finish=true\n"));
        assertTrue(text, text.contains("OPEN=true\nCLASSES=Order\nALLOWED=true\nCREATED=Class1\n"));
        String saved = new String(Files.readAllBytes(tpr.toPath()));
        assertTrue(saved, saved.contains("Project.Language = java\n"));
        assertTrue(saved, saved.matches("(?s).*Project\\.Root\\.0 = [^\\n]*sources\\n.*"));
        assertTrue(saved, saved.matches("(?s).*Project\\.Root\\.0\\.file_types = [^\\n]*java_sources[^\\n]*\\n.*"));
        assertTrue(saved, saved.matches("(?s).*Project\\.Root\\.0\\.file_types = [^\\n]*diagram[^\\n]*\\n.*"));
        assertTrue(new File(sources, "shop/Class1.java").exists());
    }

    /**
     * A C++ project whose sources go to a folder of their own: the headers' folder (shop/Order.h)
     * gone into in the second page's "..." chooser, "No, I wish to separate them" on the C++
     * placement page and the sources' folder (shop/Order.cpp, with a class Line of its own) on
     * the page that follows.
     * The headers' root holds the C++ headers and the diagrams, the sources' root the C++
     * sources, as the language registers them; behind the language check both roots are parsed
     * (Order and Line) and shop takes a new class.
     */
    @Test
    public void newProjectExpertMakesACppProjectWithItsSourcesApart() throws Exception {
        File headers = new File(folder.getRoot(), "headers");
        File sources = new File(folder.getRoot(), "sources");
        new File(headers, "shop").mkdirs();
        new File(sources, "shop").mkdirs();
        Files.write(new File(headers, "shop/Order.h").toPath(), "#ifndef ORDER_H\n#define ORDER_H\n\nclass Order {\npublic:\n    Order();\n};\n\n#endif\n".getBytes());
        // a helper class of Order's, declared and defined in its source file
        Files.write(new File(sources, "shop/Order.cpp").toPath(), "#include \"Order.h\"\n\nclass Line {\n};\n\nOrder::Order()\n{\n}\n".getBytes());
        File tpr = new File(folder.getRoot(), "made/cp1.tpr");
        File home = IdeRun.copyHome(folder.getRoot());
        String text = IdeRun.run(home, ExpertDialogTest.class.getName(), new String[] {tpr.getPath(), headers.getPath(), sources.getPath()});

        // the headers' folder gone into in the page's "..." chooser, and Open: the field shows it
        assertTrue(text, text.contains("PAGE new_source_path back=true next=true finish=true\n"
                + "CHOSEN " + headers.getPath() + "\n"
                + "PAGE separate_cpp_header back=true next=true finish=true\n"
                + "PAGE cpp_header_path back=true next=true finish=true\n"
                + "PAGE separate_diagram back=true next=true finish=true\n"
                + "PAGE init_diagram back=true next=true finish=true\n"
                + "PAGE cpp_include back=true next=false finish=true\n"));
        assertTrue(text, text.contains("OPEN=true\nCLASSES=Order,Line\nALLOWED=true\nCREATED=Class1\n"));
        String saved = new String(Files.readAllBytes(tpr.toPath()));
        assertTrue(saved, saved.contains("Project.Language = cpp\n"));
        assertTrue(saved, saved.contains("Project.Root.0 = " + headers.getCanonicalPath() + "\n"));
        assertEquals(saved, "cpp_headers;diagram", fileTypes(saved, 0));
        // the sources' type taken off the headers' root leaves no empty entry behind
        assertTrue(saved, saved.contains("Project.Root.0.file_types = cpp_headers;diagram\n"));
        assertTrue(saved, saved.contains("Project.Root.1 = " + sources.getCanonicalPath() + "\n"));
        assertEquals(saved, "cpp_sources", fileTypes(saved, 1));
        assertTrue(java.util.Arrays.asList(new File(headers, "shop").list()) + " " + java.util.Arrays.asList(new File(sources, "shop").list()),
                new File(headers, "shop/Class1.h").exists());
    }

    /**
     * "New project from an archive": a zip of shop/Order.java and shop/Item.java chosen in the
     * archive page's "..." chooser enables Next; the project made reads the archive as its
     * source root and opens with the archive's classes in its model.
     */
    @Test
    public void newProjectExpertMakesAProjectFromAnArchive() throws Exception {
        File zip = new File(folder.getRoot(), "arch/lib.zip");
        zip.getParentFile().mkdirs();
        java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip));
        String[] classes = {"Order", "Item"};
        for (int i = 0; i < classes.length; i++) {
            z.putNextEntry(new java.util.zip.ZipEntry("shop/" + classes[i] + ".java"));
            z.write(("package shop;\n\npublic class " + classes[i] + " {\n}\n").getBytes());
        }
        z.close();
        File tpr = new File(folder.getRoot(), "made/ar1.tpr");
        File home = IdeRun.copyHome(folder.getRoot());
        String text = IdeRun.run(home, ExpertDialogTest.class.getName(), new String[] {tpr.getPath(), zip.getPath()});

        assertTrue(text, text.contains("PAGE archive_path back=true next=false finish=true\n"
                + "CHOSEN " + zip.getPath() + " next=true\n"
                + "PAGE diagram_path back=true next=true finish=true\n"));
        assertTrue(text, text.contains("OPEN=true\nCLASSES=Item,Order\n"));
        String saved = new String(Files.readAllBytes(tpr.toPath()));
        assertTrue(saved, saved.contains("Project.Root.0 = " + zip.getCanonicalPath() + "\n"));
    }

    /**
     * A module's expert page made by the expert component factory on a panel with a slider and a
     * combo box the module set and a list with nothing chosen: its dialog keeps all three (no item
     * of the list chosen for the user), the page's property holds the slider's value, and moving
     * the slider sets it.
     */
    @Test
    public void expertPageKeepsTheValuesOfItsControls() throws Exception {
        String text = IdeRun.run(IdeRun.copyHome(folder.getRoot()), ExpertDialogTest.class.getName(), new String[] {"-page"});
        assertTrue(text, text.contains("PAGE 40 C++ null 40\nMOVED 70\n"));
    }

    /** The file types of the project's root i, as its .tpr lists them (empty entries left out). */
    static String fileTypes(String tpr, int i) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("Project\\.Root\\." + i + "\\.file_types = ([^\\n]*)\\n").matcher(tpr);
        String types = "";
        for (java.util.StringTokenizer t = new java.util.StringTokenizer(m.find() ? m.group(1) : "", ";"); t.hasMoreTokens();)
            types += (types.length() == 0 ? "" : ";") + t.nextToken();
        return types;
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    static final PrintStream out = ProjectUIControllerTest.out;

    /** The project file and the source folder the expert is given; for C++, the sources' own folder. */
    static String project, sourceFolder, cppFolder;
    /** A file typed as the project's folder before the project file is named, or null. */
    static String refused;
    /** How many times the expert's last page was shown. */
    static int lastPages;
    /** The page the expert showed when a button was last clicked. */
    static Object clickedOn;
    /** The field whose "..." chooser is open, and its text before; whether the chooser's Open was clicked. */
    static FileChooserField choosing;
    static String before;
    static boolean opened;
    /** Whether the project is made from an archive (the source folder names a zip). */
    static boolean archive;

    /** Clicks the button later: a click that shows a modal dialog returns only when it closes. */
    static void clickLater(final AbstractButton b) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    /**
     * On the event thread, for the expert's dialog: prints the page shown (its name) with the
     * enabled state of Back, Next and Finish, fills in the fields a user types, and clicks on:
     * Next up to the last page, Back once from it, then Next and Finish.
     */
    static void onExpert(JDialog d) {
        ExpertComponentPanel panel = (ExpertComponentPanel) ExplorerTest.find(d.getContentPane(), ExpertComponentPanel.class);
        Object page = panel.activeComponent;
        String name = panel.activeComponent.getName();
        AbstractButton back = IdeRun.button(d, "< Back"), next = IdeRun.button(d, "Next >"), finish = IdeRun.button(d, "Finish");
        if (page == clickedOn) {
            // the page's chooser gave a folder: the field shows it, Next goes on
            if (choosing != null && !choosing.getText().equals(before)) {
                out.println("CHOSEN " + choosing.getText() + (archive ? " next=" + next.isEnabled() : ""));
                choosing = null;
                clickLater(next);
            }
            return;
        }
        if (clickedOn == null) {
            JButton def = d.getRootPane().getDefaultButton();
            out.println("DEFAULT=" + (def == null ? null : def.getText()));
        }
        out.println("PAGE " + name + " back=" + back.isEnabled() + " next=" + next.isEnabled() + " finish=" + finish.isEnabled());
        clickedOn = page;
        Container ui = (Container) panel.activeComponent.getUIComponent();
        // the initial diagram offered on the Java project's first visit, and whether the package
        // dependencies box is open for it
        if ("init_diagram".equals(name) && cppFolder == null && !archive && lastPages == 0)
            out.println("INIT " + ((JComboBox) ExplorerTest.find(ui, JComboBox.class)).getSelectedItem()
                + " dependencies=" + ExplorerTest.find(ui, JCheckBox.class).isEnabled());
        if ("scenario".equals(name)) {
            FileChooserField field = (FileChooserField) ExplorerTest.find(ui, FileChooserField.class);
            if (refused != null) {
                // a file, then a folder under it, as the project's folder: Next and Finish greyed
                String[] typed = { refused + File.separator + "jp1.tpr", refused + File.separator + "sub" + File.separator + "jp1.tpr" };
                for (int i = 0; i < typed.length; i++) {
                    field.setText(typed[i]);
                    out.println("TYPED " + typed[i] + " next=" + next.isEnabled() + " finish=" + finish.isEnabled());
                }
            }
            field.setText(project);
            out.println("TYPED " + project + " next=" + next.isEnabled() + " finish=" + finish.isEnabled());
            if (cppFolder != null)
                ((JComboBox) ExplorerTest.find(ui, JComboBox.class)).setSelectedItem("C++");
            if (archive)
                IdeRun.button(ui, " New project from an archive (zip or jar)").doClick();
        }
        if ("new_source_path".equals(name) || "archive_path".equals(name)) {
            // its "..." button: the folder is chosen in the chooser it opens (onChooser)
            choosing = (FileChooserField) ExplorerTest.find(ui, FileChooserField.class);
            before = choosing.getText();
            clickLater(choosing.chooserButton);
            return;
        }
        if ("separate_cpp_header".equals(name))
            IdeRun.button(ui, " No, I wish to separate them.").doClick();
        if ("cpp_header_path".equals(name))
            ((FileChooserField) ExplorerTest.find(ui, FileChooserField.class)).setText(cppFolder);
        if ("cpp_include".equals(name))
            clickLater(finish);
        else if ("java_import".equals(name) && ++lastPages == 1)
            clickLater(back);
        else if ("java_import".equals(name))
            clickLater(finish);
        else
            clickLater(next);
    }

    /**
     * On the event thread, for the source folder's chooser, a step by the mouse each time: its Up
     * One Level button, into the folder's parent; the folder's row clicked (for Java) or
     * double-clicked, gone into (for C++); then Open, once.
     */
    static void onChooser(JDialog d) {
        JFileChooser chooser = (JFileChooser) ExplorerTest.find(d.getContentPane(), JFileChooser.class);
        File folder = new File(sourceFolder);
        if (folder.equals(cppFolder == null ? chooser.getSelectedFile() : chooser.getCurrentDirectory())) {
            if (!opened)
                clickLater(IdeRun.button(chooser, "Open"));
            opened = true;
        } else if (folder.getParentFile().equals(chooser.getCurrentDirectory())) {
            JList list = (JList) ExplorerTest.find(chooser, JList.class);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (folder.equals(list.getModel().getElementAt(i))) {
                    Rectangle r = list.getCellBounds(i, i);
                    for (int n = 1; n <= (cppFolder == null ? 1 : 2); n++) {
                        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, n, false, MouseEvent.BUTTON1));
                        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, r.x + 5, r.y + r.height / 2, n, false, MouseEvent.BUTTON1));
                        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + r.height / 2, n, false, MouseEvent.BUTTON1));
                    }
                }
        } else if (archive) {
            // the archive's folder, typed into the chooser's name field (the chooser does not
            // open above it, the page's field being empty)
            chooser.setCurrentDirectory(folder.getParentFile());
        } else if (up(chooser) != null)
            up(chooser).doClick();
    }

    /** The chooser's Up One Level button (its tool tip), or null. */
    static AbstractButton up(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof AbstractButton && "Up One Level".equals(((AbstractButton) k).getToolTipText()))
                return (AbstractButton) k;
            if (k instanceof Container && up((Container) k) != null)
                return up((Container) k);
        }
        return null;
    }

    /** Drives the expert's dialog; answers Yes to its confirmations; prints and closes the rest. */
    static void answerDialogs() {
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    Window[] all = Window.getWindows();
                    for (int i = 0; i < all.length; i++) {
                        if (all[i] instanceof JDialog && IdeRun.settled(all[i])) {
                            final JDialog d = (JDialog) all[i];
                            try {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        if (!d.isShowing())
                                            return;
                                        if ("New Project Expert".equals(d.getTitle())) {
                                            onExpert(d);
                                        } else if (ExplorerTest.find(d.getContentPane(), JFileChooser.class) != null) {
                                            onChooser(d);
                                        } else if (IdeRun.button(d, "Yes") != null) {
                                            out.println("CONFIRM " + IdeRun.texts(d.getContentPane()));
                                            clickLater(IdeRun.button(d, "Yes"));
                                        } else {
                                            out.println("DIALOG " + d.getTitle() + ": " + IdeRun.texts(d.getContentPane()));
                                            // hidden, not disposed: the thread that shows it disposes it
                                            d.setVisible(false);
                                        }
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

    /**
     * args: the project file to name on the first page, the source folder for the second; for a
     * C++ project, the folder of its sources apart.
     */
    public static void main(String[] args) throws Exception {
        if ("-page".equals(args[0])) {
            new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JPanel ui = new JPanel();
                    JSlider slider = new JSlider(0, 100, 40);
                    JComboBox box = new JComboBox(new String[] {"Java", "C++"});
                    box.setSelectedItem("C++");
                    JList list = new JList(new String[] {"EJB", "JSP"});
                    ui.add(box);
                    ui.add(slider);
                    ui.add(list);
                    ExpertComponent page = ExpertAccess.getExpertComponentFactory().createDefaultExpertComponent(ui, "level", "level", true);
                    Expert expert = ExpertAccess.getExpertFactory().createExpert(new DiagramExpertFactoryImpl.PageModel(), "page", new ExpertComponent[] {page});
                    ExpertAccess.getExpertFactory().createExpertDialog(expert);
                    out.println("PAGE " + slider.getValue() + " " + box.getSelectedItem() + " " + list.getSelectedValue() + " " + expert.getExpertModel().getProperties().getProperty("level", null));
                    slider.setValue(70);
                    out.println("MOVED " + expert.getExpertModel().getProperties().getProperty("level", null));
                }
            });
            System.exit(0);
        }
        project = args[0];
        sourceFolder = args[1];
        cppFolder = args.length > 2 ? args[2] : null;
        archive = sourceFolder.endsWith(".zip");
        refused = cppFolder == null && !archive ? new File(sourceFolder, "shop/Order.java").getPath() : null;
        answerDialogs();
        new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
        // File > New Project Expert...: its action, selected on the event thread as the menu does
        final ActionBase expert = ActionSupport.getAction(ProjectWizard.clientKey, "_newProjectExpert");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                expert.dispatchActionSelectionEvent(new ActionSelectionEvent(expert, expert));
            }
        });
        for (int i = 0; i < 1200 && !ProjectAccess.getProject().isOpen(); i++)
            Thread.sleep(100);
        IdeRun.idle();
        out.println("OPEN=" + ProjectAccess.getProject().isOpen());
        ProjectUIControllerTest.newClass(cppFolder == null ? "java" : "cpp");
        IdeRun.command(new Runnable() {
            public void run() {
                try {
                    ProjectAccess.getProject().close(true);
                } catch (Exception e) {
                    e.printStackTrace(out);
                }
            }
        });
        System.exit(0);
    }
}
