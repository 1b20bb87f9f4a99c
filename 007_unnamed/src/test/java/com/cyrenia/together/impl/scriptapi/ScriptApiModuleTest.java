package com.cyrenia.together.impl.scriptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import moduletests.FakeIde;

import org.junit.Test;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.scriptapi.APIManager;
import com.cyrenia.openapi.scriptapi.APIManagerAccess;
import com.cyrenia.openapi.scriptapi.Script;

import unnamed.DefinitionModule;
import unnamed.ElementContext;
import unnamed.OnDemandTimeModel;
import unnamed.ScriptInvoker;

/**
 * Old scripting API: a module written for it (Script.doIt) is run by the module invoker with the
 * IDE's API manager, which hands it the context it was run in and shows its messages in the
 * message pane at the severity of their level.
 */
public class ScriptApiModuleTest {

    /** A 2.x script module that reports through the API. */
    public static class Report implements Script {
        public static IdeContext seen;

        public void doIt(APIManager api) {
            seen = api.getIdeContext();
            api.createMessage("started in " + api.getIdeRootDir());
            api.createMessage("Shop", "missing type", "Error");
            api.createMessage("Shop", "unused import", "hint");
            api.createMessage("Shop", "bad name", "Shop.java", 3, 7, "warning");
            api.warningMessage("done");
        }
    }

    @Test
    public void scriptModuleRunsWithApiManager() {
        FakeIde ide = new FakeIde("/opt/ide");
        try {
            ide.save(APIManagerAccess.class, "myAPIManager", new APIManagerImpl());
            Properties p = new Properties();
            p.put("Type", "Java");
            p.put("MainClassName", Report.class.getName());
            p.put("Time", "User");
            DefinitionModule module = new DefinitionModule(new OnDemandTimeModel(p));
            module.setOption("Object", new Report());
            IdeContext context = new ElementContext(new String[] {"Shop.java"});

            assertTrue(new ScriptInvoker().invokeScript(module, context));

            assertEquals("1:started in /opt/ide\n3:missing type\n2:unused import\n"
                + "3:warning: Shop.java:3:7 bad name\n2:done\n", ide.printedText());
            assertSame(context, Report.seen);
        } finally {
            ide.close();
        }
    }
}
