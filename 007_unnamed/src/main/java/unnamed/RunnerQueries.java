package unnamed;

import com.cyrenia.openapi.ide.command.IdeCommandAdapter;
import com.cyrenia.openapi.ide.command.IdeCommandConstraints;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandManagerAccess;

import java.util.Vector;

/**
 * The runner's commands under Tools: "Run" (runs the project's main class with the current run
 * configuration) and "Run Parameters..." (the run configuration dialog). They are enabled while
 * a Java project is open (setActive, called by the runner as projects open and close). Without
 * the runner licence they are installed disabled.
 */
public class RunnerQueries {
    public static final String[] IDS = { "_run", "_runParameters" };
    public static final String[] TEXTS = { "Run", "Run Parameters..." };

    /** The command items, index for index with IDS. */
    public static Vector items = new Vector();
    public static boolean active = false;

    /** Installs the working commands over the runner of RunnerAddin. */
    public static void register() {
        create(true);
    }

    /** Installs the commands with every one disabled (no licence). */
    public static void disable() {
        create(false);
    }

    /** Enables or disables the commands as a Java project opens or closes. */
    public static void setActive(boolean on) {
        active = on;
        for (int i = 0; i < items.size(); i++)
            ((IdeCommandItem) items.elementAt(i)).setEnabled(on);
    }

    private static void create(final boolean working) {
        items.removeAllElements();
        for (int i = 0; i < IDS.length; i++) {
            final int kind = i;
            IdeCommandItem item = IdeCommandManagerAccess.getCommandManager().createItem(IDS[i],
                new IdeCommandConstraints("parent = _toolsCategory"), new IdeCommandAdapter() {
                    public void checkStatus(IdeCommandEvent event) {
                        event.getCommandItem().setEnabled(working && active && RunnerAddin.getRunner() != null
                            && RunnerAddin.getRunner().isEnabled());
                    }

                    public void actionPerformed(IdeCommandEvent event) {
                        ProjectViewManager runner = RunnerAddin.getRunner();
                        if (!working || runner == null)
                            return;
                        if (kind == 0)
                            runner.runLayout();
                        else
                            runner.showDialog();
                    }
                });
            item.setText(TEXTS[i]);
            item.setEnabled(false);
            items.addElement(item);
        }
    }
}
