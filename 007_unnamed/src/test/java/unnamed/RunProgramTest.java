package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Run through the real IDE on a project of its own, compiled into its destination folder, with a
 * run configuration and the JDK home in its options: behind the runner licence check (the runner
 * the add-in makes), Tools > Run shows the run configurations and the run parameters dialog, and
 * the program started with the chosen configuration prints into the message pane.
 */
public class RunProgramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Chooses the first entry of the dialog's list, if none is chosen, and presses its OK. */
    static void choose(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof JList && ((JList) k).getSelectedIndex() < 0)
                ((JList) k).setSelectedIndex(0);
            if (k instanceof AbstractButton && "OK".equals(((AbstractButton) k).getText())) {
                final AbstractButton ok = (AbstractButton) k;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        ok.doClick();
                    }
                });
            } else if (k instanceof Container)
                choose((Container) k);
        }
    }

    /** In the IDE's JVM: args[0] is the project. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        // what RunnerAddin makes behind license.IdeRunner, then Tools > Run, on the command thread as its command runs
        TaskScheduler.getInstance().execute(new AbstractCommand() {
            public Object execute() {
                ProjectViewManager runner = new ProjectViewManager();
                RunnerQueries.register();
                runner.onProjectOpened();
                runner.runLayout();
                return null;
            }
        });
        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
        for (int i = 0; i < 600; i++) {
            Thread.sleep(200);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
                if (windows[j] instanceof JDialog && IdeRun.settled(windows[j]) && ((JDialog) windows[j]).isEnabled()) {
                    System.out.println("DIALOG " + ((JDialog) windows[j]).getTitle());
                    if (((JDialog) windows[j]).getTitle().equals("About"))
                        IdeRun.close(windows[j]);
                    else
                        choose((Container) windows[j]);
                    for (int k = 0; k < 600 && windows[j].isShowing(); k++)
                        Thread.sleep(100);
                }
            if (lines.getSize() > 0 && String.valueOf(lines.getElementAt(lines.getSize() - 1)).startsWith("Hello"))
                break;
        }
        for (int i = 0; i < lines.getSize(); i++)
            System.out.println("MESSAGE " + lines.getElementAt(i));
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void programRunsWithItsConfigurationIntoTheMessagePane() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "shop/Main.java", "package shop;\n\npublic class Main {\n    public static void main(String[] args) {\n"
                + "        System.out.println(\"Hello \" + args[0] + \" from \" + new Item().name());\n    }\n}\n",
            "shop/Item.java", "package shop;\n\npublic class Item {\n    String name() { return \"Item\"; }\n}\n" });
        File classes = new File(dir, "classes");
        classes.mkdirs();
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
            new File(dir, "src/shop/Main.java").getPath(), new File(dir, "src/shop/Item.java").getPath());
        FileWriter w = new FileWriter(tpr, true);
        w.write("destination = " + classes.getPath() + "\nclasspath = " + classes.getPath() + "\n"
            + "jdkit.homedir = " + System.getProperty("java.home") + "\n"
            + "runtimeargs.confname0 = Main\nruntimeargs.applic_mainclass0 = shop.Main\nruntimeargs.applic_args0 = Ann\n");
        w.close();
        String printed = IdeRun.run(home, RunProgramTest.class.getName(), new String[] {tpr.getPath()});
        assertTrue(printed, printed.contains("DIALOG Run configurations\n"));
        assertTrue(printed, printed.contains("DIALOG Arguments and parameters\n"));
        assertTrue(printed, printed.contains("MESSAGE Hello Ann from Item\n"));
    }
}
