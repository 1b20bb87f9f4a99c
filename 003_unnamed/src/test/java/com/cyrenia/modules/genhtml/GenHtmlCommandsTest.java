package com.cyrenia.modules.genhtml;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.util.Hashtable;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * HTML documentation commands: the start-up hooks register Generate HTML, Print Documentation and
 * the Show HTML Documentation popup commands; every one of them refuses without licence.
 */
public class GenHtmlCommandsTest {
    FakeIde ide;
    final Hashtable listeners = new Hashtable();

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.commands.on("createItem", new Fake.Answer() {
            public Object answer(Object[] a) { listeners.put(a[0], a[2]); return new Fake().as(IdeCommandItem.class); }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void commandsRegisteredAndRefusedWithoutLicence() {
        new GenerateHTML().autorun();
        new PrintDocumentation().autorun();
        new ShowHTMLDoc().autorun();
        assertEquals(2 + 2 + ShowHTMLDoc.diagTypes.length + 2, listeners.size());
        assertTrue(listeners.containsKey("_generateHTML") && listeners.containsKey("_printDoc"));
        assertTrue(listeners.containsKey("_showHTMLDocClass") && listeners.containsKey("_showHTMLDocPackageERDiagram"));

        IdeCommandEvent event = (IdeCommandEvent) new Fake().on("getElementContext", new Fake().as(IdeContext.class)).as(IdeCommandEvent.class);
        for (java.util.Enumeration e = listeners.elements(); e.hasMoreElements();) ((IdeCommandListener) e.nextElement()).actionPerformed(event);
        // the show commands print the refusal; generate and print (no GUI) report on stderr
        assertTrue(ide.printedText(), ide.printedText().contains(IdeLicenseAccess.LIMITED_MESSAGE));
        assertEquals(0, ide.manager.count("openHelp"));
        assertEquals(0, ide.manager.count("getProgressIndicator"));
        assertEquals(0, ide.projects.count("getActiveProject"));
        assertFalse(IdeLicenseAccess.getBooleanFeature("license.printSpecifications"));
    }
}
