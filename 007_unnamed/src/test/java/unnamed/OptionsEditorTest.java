package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Options editor (lic license.config.ui): the IDE (main window, copy of the shipped home, own JVM)
 * runs the Default Options action; the "Default Options" dialog lists the options of the
 * "$default" config level (the one its edits are written to), and without a licence none of them
 * can be edited but "application.workspace".
 */
public class OptionsEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            for (int i = 0; i < names.length; i++)
                copy(new File(from, names[i]), new File(to, names[i]));
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    @Test
    public void defaultOptionsEditTheDefaultLevelAndRefuseWithoutLicence() throws Exception {
        File home = new File(folder.getRoot(), "home");
        copy(new File("home").getAbsoluteFile(), home);
        File log = new File(folder.getRoot(), "out.txt");
        ProcessBuilder builder = new ProcessBuilder(new String[] {
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dcom.cyrenia.together.starter=" + new File(home, "lib/internal.config"),
                "-cp", System.getProperty("java.class.path") + File.pathSeparator + new File(home, "modules"),
                OptionsEditorTest.class.getName()});
        builder.redirectErrorStream(true);
        builder.redirectOutput(log);
        Process process = builder.start();
        boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        process.destroyForcibly();
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue("the IDE did not end: " + text, ended);

        assertTrue(text, text.contains("DIALOG=Default Options\nLEVEL=$default\n"));
        assertTrue(text, text.contains("OPTION=action.item._fileCategory.name\n"));
        assertEquals(text, -1, text.indexOf("EDITABLE="));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    static final PrintStream out = System.out;

    static Component find(Container c, Class type) {
        if (type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof Container) {
                Component k = find((Container) c.getComponent(i), type);
                if (k != null)
                    return k;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
        ActionBase options = ActionSupport.getAction(GlobalActionsAddin.getGlobalClientName(), "_defaultOptions");
        options.dispatchActionSelectionEvent(new ActionSelectionEvent(options, options));
        for (int tries = 0; tries < 200; tries++) {
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++) {
                if (all[i] instanceof JDialog && all[i].isShowing()
                        && ((JDialog) all[i]).getTitle().endsWith("Options")) {
                    out.println("DIALOG=" + ((JDialog) all[i]).getTitle());
                    JTable table = (JTable) find(((JDialog) all[i]).getContentPane(), JTable.class);
                    out.println("LEVEL=" + ((JComboBox) find(((JDialog) all[i]).getContentPane(), JComboBox.class))
                            .getSelectedItem());
                    for (int row = 0; row < table.getRowCount(); row++) {
                        String name = String.valueOf(table.getValueAt(row, 0));
                        out.println("OPTION=" + name);
                        if (table.isCellEditable(row, 1) && !"application.workspace".equals(name))
                            out.println("EDITABLE=" + name);
                    }
                    System.exit(0);
                }
            }
            Thread.sleep(100);
        }
        System.exit(1);
    }
}
