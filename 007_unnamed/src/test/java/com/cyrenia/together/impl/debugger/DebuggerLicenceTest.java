package com.cyrenia.together.impl.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.Test;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandGroup;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.together.component.ide.IdeManagerEx;

/**
 * Debug: with the debugger workspace on but no debugger licence, the debugger add-in makes no
 * debugger workspace and installs Tools > Debug with every command disabled; they stay disabled
 * and choosing one does nothing.
 */
public class DebuggerLicenceTest {

    @Test
    public void debugMenuRefusedWithoutDebuggerLicence() {
        FakeIde ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        try {
            final Hashtable items = new Hashtable();
            final Hashtable listeners = new Hashtable();
            final Fake group = new Fake();
            ide.commands.on("createGroup", group.as(IdeCommandGroup.class));
            ide.commands.on("createItem", new Fake.Answer() {
                public Object answer(Object[] a) {
                    items.put(a[0], new Fake());
                    listeners.put(a[0], a[2]);
                    return ((Fake) items.get(a[0])).as(IdeCommandItem.class);
                }
            });
            ide.manager.on("isFeatureEnabledByWorkspace", Boolean.TRUE);
            ide.save(IdeAccess.class, "myIdeManager", ide.manager.as(IdeManagerEx.class));
            ide.save(Debugger.class, "component", null);

            new Debugger().startup();

            assertNull(Debugger.getComponent());
            assertEquals("setText[Debug]", group.call("setText"));
            assertEquals(10, items.size());
            Fake run = (Fake) items.get("_debugRun");
            assertEquals("setText[Run in Debugger]", run.call("setText"));
            assertEquals("setEnabled[false]", run.call("setEnabled"));

            IdeCommandListener listener = (IdeCommandListener) listeners.get("_debugRun");
            IdeCommandEvent event = (IdeCommandEvent) new Fake()
                .on("getCommandItem", run.as(IdeCommandItem.class)).as(IdeCommandEvent.class);
            run.calls.clear();
            listener.checkStatus(event);
            listener.actionPerformed(event);
            assertEquals("[setEnabled[false]]", run.calls.toString());
            assertNull(Debugger.getComponent());
        } finally {
            ide.close();
        }
    }
}
