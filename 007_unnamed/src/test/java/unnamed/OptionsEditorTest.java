package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.PrintStream;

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

    @Test
    public void defaultOptionsEditTheDefaultLevelAndRefuseWithoutLicence() throws Exception {
        String text = IdeRun.run(IdeRun.copyHome(folder.getRoot()), OptionsEditorTest.class.getName(), new String[0]);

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
