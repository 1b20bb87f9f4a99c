package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.Test;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.together.component.ide.IdeManagerEx;

/**
 * Run programs: with the debugger workspace on but no runner licence, the runner add-in installs
 * Tools > Run and Run Parameters... disabled; they stay disabled and running them does nothing.
 */
public class RunnerLicenceTest {

    @Test
    public void runCommandRefusedWithoutRunnerLicence() {
        FakeIde ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        try {
            final Hashtable items = new Hashtable();
            final Hashtable listeners = new Hashtable();
            ide.commands.on("createItem", new Fake.Answer() {
                public Object answer(Object[] a) {
                    items.put(a[0], new Fake());
                    listeners.put(a[0], a[2]);
                    return ((Fake) items.get(a[0])).as(IdeCommandItem.class);
                }
            });
            ide.manager.on("isFeatureEnabledByWorkspace", Boolean.TRUE);
            ide.save(IdeAccess.class, "myIdeManager", ide.manager.as(IdeManagerEx.class));
            ide.save(RunnerAddin.class, "runner", null);

            new RunnerAddin().startup();

            assertNull(RunnerAddin.getRunner());
            Fake run = (Fake) items.get("_run");
            assertEquals("setText[Run]", run.call("setText"));
            assertEquals("setEnabled[false]", run.call("setEnabled"));
            assertTrue(items.containsKey("_runParameters"));

            IdeCommandListener listener = (IdeCommandListener) listeners.get("_run");
            IdeCommandEvent event = (IdeCommandEvent) new Fake()
                .on("getCommandItem", run.as(IdeCommandItem.class)).as(IdeCommandEvent.class);
            run.calls.clear();
            listener.checkStatus(event);
            listener.actionPerformed(event);
            assertEquals("[setEnabled[false]]", run.calls.toString());
            assertNull(RunnerAddin.getRunner());
        } finally {
            ide.close();
        }
    }
}
