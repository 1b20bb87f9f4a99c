package com.cyrenia.together.impl.scriptLoader2.tcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import moduletests.FakeIde;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.DefinitionModule;
import unnamed.ElementContext;
import unnamed.OnDemandTimeModel;

/**
 * Tcl scripts: a module definition with a .tcl file beside it becomes a Tcl module, which the
 * Tcl launcher runs in an interpreter where together_api reaches the scripting API (its messages
 * go to the IDE's message pane) and ide_context the context it was run in; a Tcl error is shown
 * as an error message.
 */
public class TclModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    DefinitionModule module(String name, String script) throws IOException {
        File def = new File(folder.getRoot(), name + ".def");
        FileWriter out = new FileWriter(new File(folder.getRoot(), name + ".tcl"));
        out.write(script);
        out.close();
        Properties p = new Properties();
        p.put("Time", "User");
        p = new TclPropertiesLoader().convertProperties(def, p);
        assertEquals("TCL", p.getProperty("Type"));
        return new DefinitionModule(new OnDemandTimeModel(p));
    }

    @Test
    public void tclModuleRunsWithScriptingApiAndReportsErrors() throws IOException {
        FakeIde ide = new FakeIde(folder.getRoot().getPath());
        try {
            TclLauncher launcher = new TclLauncher();
            DefinitionModule hello = module("hello",
                "set files [[$ide_context getIdeContext] getFileNames]\n"
                + "[$together_api getAPIManager] createMessage \"Hello [$files get 0]\"\n");
            assertTrue(launcher.isApplicable(hello));
            assertTrue(launcher.invokeScript(hello, new ElementContext(new String[] {"Shop.java"})));
            assertEquals("1:Hello Shop.java\n", ide.printedText());

            ide.printed.clear();
            launcher.invokeScript(module("broken", "error {no such diagram}\n"), null);
            assertEquals("3:no such diagram\n", ide.printedText());

            assertNull(new TclPropertiesLoader().convertProperties(new File(folder.getRoot(), "none.def"), new Properties()));
        } finally {
            ide.close();
        }
    }
}
