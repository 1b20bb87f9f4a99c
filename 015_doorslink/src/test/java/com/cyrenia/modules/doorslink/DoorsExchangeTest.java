package com.cyrenia.modules.doorslink;

import static org.junit.Assert.*;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.impl.query.QueryManagerImpl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramElementEnumeration;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Method;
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
 * DOORS link behind its licence check, with the module's DTL.tpl and the model visitor's
 * Visitor.tpl: synchronizing re-sends the elements DOORS knows and marks the missing ones deleted;
 * sending honours the scope and include options; a find request from DOORS selects the element.
 */
public class DoorsExchangeTest {
    FakeIde ide;
    Fake window = new Fake();
    Object bank, account;
    /** The scripts the DOORS stand-in received, in order. */
    final Vector scripts = new Vector();

    @Before
    public void setUp() {
        ide = new FakeIde(new File("home").getAbsolutePath());
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class))
            .on("getModuleHomeDirectory", new File("home/modules/com/cyrenia/modules/doorslink").getAbsolutePath())
            .on("getProgressIndicator", new Fake().on("start", new Fake().as(IdeProgress.class)).as(IdeProgressIndicator.class));
        // the IDE's query system, with the generator's functions registered into it
        ide.save(QueryManager.class, "myInstance", null);
        ide.save(GenDocQueryContext.class, "m_registrationDone", Boolean.FALSE);
        new QueryManagerImpl();
        ide.save(DoorsLink.class, "doorsInetAddress", InetAddress.getLoopbackAddress());
        ide.openProject("Bank", "/p/Bank.tpr", "java");
        // model: default package > bank > Account (TID5) with balance (TID6) and deposit; bank.impl > X
        final Object root = FakeRwi.make("package", "");
        FakeRwi.of(root).set("$fullName", "").set("$directoryPackage", "true").set("$model", "true");
        bank = FakeRwi.of(root).add("package", "bank");
        FakeRwi.of(bank).set("$fullName", "bank").set("$directoryPackage", "true").set("$model", "true");
        account = FakeRwi.of(bank).add("node", "Account");
        FakeRwi.of(account).set("$shapeType", "Class").set("number", "TID5").set("$model", "true").set("$doc", "Keeps 'money'\nsafe");
        FakeRwi.of(FakeRwi.of(account).add("member", "balance")).set("$shapeType", "Attribute").set("number", "TID6");
        FakeRwi.of(FakeRwi.of(account).add("member", "deposit")).set("$shapeType", "Operation");
        Object impl = FakeRwi.of(bank).add("package", "impl");
        FakeRwi.of(impl).set("$fullName", "bank.impl").set("$directoryPackage", "true").set("$model", "true");
        FakeRwi.of(FakeRwi.of(impl).add("node", "X")).set("$shapeType", "Class").set("$model", "true");
        ide.useRwiModel();
        ide.model.on("rootPackages", new Fake.Answer() {
            public Object answer(Object[] a) { return Fake.enumeration(RwiPackageEnumeration.class, new Object[] {root}); }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    /** DOORS on localhost for the given number of connections: knows TID5 and TID9, creates every element sent. */
    Thread doors(final int connections) throws Exception {
        final ServerSocket server = new ServerSocket(5093, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread() {
            public void run() {
                try {
                    for (int c = 0; c < connections; c++) {
                        Socket s = server.accept();
                        InputStream in = s.getInputStream();
                        OutputStream out = s.getOutputStream();
                        byte[] b = new byte[4000];
                        for (int n; (n = in.read(b)) > 0;) {
                            String script = new String(b, 0, n);
                            scripts.add(script);
                            String[] replies = script.startsWith("dtlSendObjectTIDs") ? new String[] {"TID5", "TID9", "done_"}
                                : script.indexOf("dtlSendElement") >= 0 ? new String[] {"new_obj", "modified_obj", "done_"}
                                : script.indexOf("dtlMarkElementDeleted") >= 0 ? new String[] {"deleted_obj", "done_"} : new String[] {"done_"};
                            for (int i = 0; i < replies.length; i++) {
                                out.write(replies[i].getBytes());
                                out.flush();
                                if (i < replies.length - 1) in.read(b);
                            }
                        }
                        s.close();
                    }
                } catch (Exception e) {
                } finally {
                    try { server.close(); } catch (Exception e) { }
                }
            }
        };
        t.start();
        return t;
    }

    String sent() {
        String s = "";
        for (int i = 0; i < scripts.size(); i++) s += scripts.get(i) + "|";
        return s.replaceAll("current = edit \"Bank\"\n", "");
    }

    @Test(timeout = 60000)
    public void synchronizeResendsKnownElementsAndMarksMissingOnesDeleted() throws Exception {
        Thread t = doors(2);
        new DoorsLink().synchronizeWithDoors();
        t.join(5000);
        assertEquals("dtlSendObjectTIDs(\"Bank\")|dtlSendElement(\"TID5\", \"Class\", \"Account\")\n"
            + "dtlSetDocumentation(\"TID5\", \"Keeps \\'money\\' safe\")\n|dtlCloseElement(\"TID5\")\n|"
            + "dtlMarkElementDeleted(\"TID9\")|filtering on|", sent());
        assertEquals("showMessageDialog[Together-DOORS Link, 1, Synchronization with DOORS completed.\n"
            + "1 object(s) created\n0 object(s) modified\n1 object(s) marked deteted]", window.call("showMessageDialog"));
    }

    /** What sendToDoors does once its dialog is confirmed with the given choices. */
    DoorsLink send(String scope, boolean subpackages, boolean attributes, boolean documentation) throws Exception {
        ide.save(SendDialog.class, "scopeType", scope);
        ide.save(SendDialog.class, "includeSubpackages", Boolean.valueOf(subpackages));
        ide.save(SendDialog.class, "includeAttributes", Boolean.valueOf(attributes));
        ide.save(SendDialog.class, "includeOperations", Boolean.TRUE);
        ide.save(SendDialog.class, "includeDocumentation", Boolean.valueOf(documentation));
        DoorsLink link = new DoorsLink();
        link.m_windowManager = (IdeWindowManager) window.as(IdeWindowManager.class);
        link.m_projectName = "Bank";
        Thread t = doors(1);
        PipedOutputStream pipe = new PipedOutputStream();
        assertTrue((Boolean) call(link, "createSocket"));
        assertTrue(window.calls.toString(), (Boolean) call(link, "startDXLGenerator", pipe, Boolean.FALSE));
        assertTrue((Boolean) call(link, "transferToDoors", pipe));
        call(link, "closeSocket");
        t.join(5000);
        return link;
    }

    static Object call(Object o, String name, Object... args) throws Exception {
        Method[] ms = o.getClass().getDeclaredMethods();
        for (int i = 0; i < ms.length; i++) {
            if (ms[i].getName().equals(name) && ms[i].getParameterTypes().length == args.length) {
                ms[i].setAccessible(true);
                return ms[i].invoke(o, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test(timeout = 60000)
    public void sendHonoursScopeAndIncludeOptions() throws Exception {
        DoorsLink link = send(DoorsLink.SCOPE_MODEL, true, true, true);
        String all = sent();
        // the default package has no ID and is not sent; every other package, class and member is
        for (String name : new String[] {"\"Package\", \"bank\")", "\"Class\", \"Account\")", "dtlSendElement(\"TID6\", \"Attribute\", \"balance\")",
                "\"Operation\", \"deposit\")", "\"Package\", \"bank.impl\")", "\"Class\", \"X\")", "dtlSetDocumentation(\"TID5\""}) {
            assertTrue(all, all.contains(name));
        }
        assertFalse(all, all.contains("\"Package\", \"\")"));
        assertEquals(6, link.m_createdCount);
        assertTrue("a new element gets an ID", all.matches("(?s).*dtlSendElement\\(\"TID[0-9a-f]+\", \"Package\", \"bank\"\\).*"));

        // current package without subpackages, attributes or documentation
        scripts.clear();
        final Object diagram = FakeRwi.of(bank).add("diagram", "bank");
        ide.diagrams.on("getActiveDiagram", new Fake().on("getRwiDiagram", diagram).as(IdeDiagram.class));
        send(DoorsLink.SCOPE_CURRENT_PACKAGE, false, false, false);
        String some = sent();
        assertTrue(some, some.contains("\"Class\", \"Account\")") && some.contains("\"Operation\", \"deposit\")"));
        assertFalse(some, some.contains("bank.impl") || some.contains("balance") || some.contains("dtlSetDocumentation"));
    }

    @Test(timeout = 60000)
    public void findRequestSelectsTheElementInItsDiagram() throws Exception {
        DoorsLink link = new DoorsLink();
        link.m_windowManager = (IdeWindowManager) window.as(IdeWindowManager.class);
        Object rwiDiagram = FakeRwi.make("diagram", "bank");
        ide.model.on("findDiagramFor", rwiDiagram);
        Object shown = new Fake().as(IdeDiagramElement.class);
        Fake diagram = new Fake().on("selectedElements", Fake.enumeration(IdeDiagramElementEnumeration.class, new Object[] {new Fake().as(IdeDiagramElement.class)}))
            .on("findElement", shown);
        ide.diagrams.on("openDiagram", diagram.as(IdeDiagram.class));
        link.findAndSelectElement("TID6");
        assertEquals(window.calls.toString(), 1, diagram.count("unselect"));
        assertEquals(1, diagram.count("select"));
        assertEquals(1, diagram.count("scrollTo"));
        assertEquals("showMessageDialog[Together-DOORS Link, 1, Element found. See selected element at the current diagram]", window.call("showMessageDialog"));
    }
}
