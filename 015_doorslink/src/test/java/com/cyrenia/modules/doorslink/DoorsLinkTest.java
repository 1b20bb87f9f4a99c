package com.cyrenia.modules.doorslink;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * DOORS link: every command refuses without licence; behind the check the link server on
 * localhost takes DOORS's find and send requests, starts once and stops; Find in DOORS sends its
 * scripts to DOORS (a fake DOORS on localhost) and reports what DOORS answered.
 */
public class DoorsLinkTest {
    FakeIde ide;
    Fake window = new Fake();

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class));
    }

    @After
    public void tearDown() {
        new DoorsLink().stopServer();
        ide.close();
    }

    void waitFor(String text) throws Exception {
        for (int i = 0; i < 100 && !ide.printedText().contains(text); i++) Thread.sleep(50);
        assertTrue(ide.printedText(), ide.printedText().contains(text));
    }

    @Test
    public void commandsRefuseWithoutLicence() throws Exception {
        new StartServer().run(null);
        new FindInDoors().run(null);
        new SendToDoors().run(null);
        new Synchronize().run(null);
        new StopServer().run(null);
        assertFalse(IdeLicenseAccess.getBooleanFeature("license.doors"));
        assertFalse(ide.printedText(), ide.printedText().contains("Server"));
        assertTrue(ide.printedText(), ide.printedText().contains(IdeLicenseAccess.LIMITED_MESSAGE));
        assertEquals(0, ide.projects.count("getActiveProject"));
    }

    @Test
    public void linkServerTakesRequestsFromDoorsOnLocalhost() throws Exception {
        DoorsLink link = new DoorsLink();
        link.startServer();
        waitFor("1:Waiting for connection...");
        link.startServer();
        assertTrue(ide.printedText().contains("3:Server already started."));

        Socket s = new Socket(InetAddress.getLoopbackAddress(), 10000);
        PrintStream out = new PrintStream(s.getOutputStream());
        out.print("send_\nfirst\nsecond\ndone_\n");
        out.flush();
        s.close();
        waitFor("1:Connection lost.");
        assertTrue(ide.printedText().contains("1:received: first\n1:received: second\n1:received: done_\n"));

        // a find request: the ID is looked up in the model and the user is told it was not found
        s = new Socket(InetAddress.getLoopbackAddress(), 10000);
        out = new PrintStream(s.getOutputStream());
        out.print("find_\nTID7\ndone_\n");
        out.flush();
        s.close();
        for (int i = 0; i < 100 && window.count("showMessageDialog") < 2; i++) Thread.sleep(50);
        assertTrue(ide.printedText().contains("1:Element ID: TID7"));
        assertTrue(window.calls.toString(), window.calls.toString().contains("No element with ID = \"TID7\" found in the model"));

        link.stopServer();
        assertTrue(ide.printedText().contains("1:Server stopped."));
        link.stopServer();
        assertTrue(ide.printedText().contains("3:Server not started."));
        // a socket closed while its thread waits in accept is released when that thread wakes
        for (int i = 0; ; i++) {
            try {
                new Socket(InetAddress.getLoopbackAddress(), 10000).close();
            } catch (java.io.IOException expected) {
                break;
            }
            if (i == 40) fail("server still listening");
            Thread.sleep(50);
        }
    }

    /** A DOORS stand-in on localhost: answers each script with its replies, waiting for the acknowledgements. */
    static class FakeDoors extends Thread {
        final ServerSocket server;
        final String[][] replies;
        final Vector scripts = new Vector();

        FakeDoors(String[]... replies) throws Exception {
            server = new ServerSocket(5093, 50, InetAddress.getLoopbackAddress());
            this.replies = replies;
            start();
        }

        public void run() {
            try {
                Socket s = server.accept();
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] b = new byte[2000];
                for (int r = 0; r < replies.length; r++) {
                    int n = in.read(b);
                    if (n < 0) break;
                    scripts.add(new String(b, 0, n));
                    for (int i = 0; i < replies[r].length; i++) {
                        out.write(replies[r][i].getBytes());
                        out.flush();
                        if (i < replies[r].length - 1) in.read(b);
                    }
                }
                in.read(b);
                s.close();
            } catch (Exception e) {
            } finally {
                try { server.close(); } catch (Exception e) { }
            }
        }
    }

    IdeContext selection(String... ids) {
        Object[] elements = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Object node = FakeRwi.make("node", "N" + i);
            FakeRwi.of(node).set("number", ids[i]);
            elements[i] = new Fake().on("getRwiElement", node).as(IdeDiagramElement.class);
        }
        Object diagram = new Fake().on("selectedElements", Fake.enumeration(IdeDiagramElementEnumeration.class, elements)).as(IdeDiagram.class);
        return (IdeContext) new Fake().on("getDiagram", diagram).as(IdeContext.class);
    }

    @Test
    public void findInDoorsSendsScriptsAndReportsFoundObjects() throws Exception {
        // the address a local Send to DOORS resolved
        ide.save(DoorsLink.class, "doorsInetAddress", InetAddress.getLoopbackAddress());
        new DoorsLink().findInDoors(selection("TID1"));
        assertEquals("showMessageDialog[Together-DOORS Link, 3, No open project]", window.call("showMessageDialog"));

        ide.openProject("Bank", "/p/Bank.tpr", "java");
        window.calls.clear();
        FakeDoors doors = new FakeDoors(new String[] {"done_"}, new String[] {"selected_obj", "done_"}, new String[] {"done_"});
        new DoorsLink().findInDoors(selection("TID1", " ", "TID"));
        doors.join(5000);
        assertEquals(3, doors.scripts.size());
        assertEquals("dtlGetModule(\"Bank\")", doors.scripts.get(0));
        assertEquals("current = edit \"Bank\"\ndtlSelectElement(\"TID1\")", doors.scripts.get(1));
        assertEquals("current = edit \"Bank\"\nfiltering on", doors.scripts.get(2));
        assertEquals("showMessageDialog[Together-DOORS Link, 1, 1 object(s) found in DOORS]", window.call("showMessageDialog"));

        // DOORS has no project open / fails the script
        window.calls.clear();
        doors = new FakeDoors(new String[] {"no_project", "done_"});
        new DoorsLink().findInDoors(selection("TID1"));
        doors.join(5000);
        assertEquals("showMessageDialog[Together-DOORS Link, 3, No selected project in DOORS]", window.call("showMessageDialog"));
        window.calls.clear();
        doors = new FakeDoors(new String[] {"error_"});
        new DoorsLink().findInDoors(selection("TID1"));
        doors.join(5000);
        assertEquals("showMessageDialog[Together-DOORS Link, 3, Script execution error in DOORS]", window.call("showMessageDialog"));

        // nothing selected; DOORS not running
        window.calls.clear();
        new DoorsLink().findInDoors(selection());
        assertEquals("showMessageDialog[Together-DOORS Link, 3, No selected elements]", window.call("showMessageDialog"));
        window.calls.clear();
        new DoorsLink().findInDoors(selection("TID1"));
        assertTrue(window.call("showMessageDialog"), window.call("showMessageDialog").contains("Cannot establish connection to DOORS"));
    }
}
