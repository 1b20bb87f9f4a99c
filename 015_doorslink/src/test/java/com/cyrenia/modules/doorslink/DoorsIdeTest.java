package com.cyrenia.modules.doorslink;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;
import unnamed.ExplorerTest;
import unnamed.ModelTreeDiagramElement;
import unnamed.PackageWrapper;

/**
 * The DOORS link through the real IDE on a project of its own, with the DOORS stand-in
 * (doors.DoorsStandIn) on this machine: the commands refuse without licence; behind the check
 * Send to DOORS creates the project's class and its members in DOORS under IDs kept in the
 * model, Synchronize sends what DOORS knows again, and a find request from DOORS reaches the
 * IDE's link server, which shows the element in its package's diagram, and Find in DOORS on it
 * selects it in DOORS; the send dialog keeps a remote address while Localhost is chosen. (Packages are sent only once their diagram may be written, which needs the
 * diagram licence.)
 */
public class DoorsIdeTest {

    /** The subpackage of the root package with this name. */
    static PackageWrapper subpackage(String name) {
        for (Enumeration e = RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages(); e.hasMoreElements();) {
            PackageWrapper p = (PackageWrapper) e.nextElement();
            if (name.equals(p.getProperty("$name")))
                return p;
        }
        return null;
    }

    /** In the IDE's JVM: args are the project and the stand-in's output file. */
    public static void main(String[] args) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(new String[] {
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), "doors.DoorsStandIn" });
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File(args[1]));
        Process doors = builder.start();
        try {
            IdeRun.startAndOpen(args[0]);
            answerDialogs();
            final DoorsLink link = new DoorsLink();
            // the commands, and what they run behind their licence checks, on the command thread as
            // their menu items run them
            IdeRun.command(new Runnable() {
                public void run() {
                    new SendToDoors().run(null);
                    new Synchronize().run(null);
                    new FindInDoors().run(null);
                    link.sendToDoors();
                }
            });
            final RwiNode account = (RwiNode) subpackage("bank").nodes().nextElement();
            String id = DTLAdapter.getElementID(account);
            System.out.println("Account has ID " + id);
            IdeRun.command(new Runnable() {
                public void run() {
                    link.synchronizeWithDoors();
                }
            });
            IdeRun.command(new Runnable() {
                public void run() {
                    PackageWrapper bank = subpackage("bank");
                    // the package's diagram, where a find from DOORS shows the element: what
                    // ensureDefaultDiagram runs behind the diagram licence check
                    PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                    IdeAccess.getIdeManager().saveAll();
                }
            });
            link.startServer();
            // the link's server takes finds once it listens, which it says in the message pane
            javax.swing.ListModel lines = ((unnamed.MessageSystem) com.cyrenia.openapi.ide.message.IdeMessageManagerAccess.getMessageManager().getDefaultPage()).list.getModel();
            boolean listening = false;
            for (int i = 0; i < 600 && !listening; i++) {
                Thread.sleep(100);
                for (int j = 0; j < lines.getSize(); j++)
                    listening |= String.valueOf(lines.getElementAt(j)).contains("Waiting for connection");
            }
            OutputStream in = doors.getOutputStream();
            in.write(("find " + id + "\n").getBytes());
            in.flush();
            for (int i = 0; i < 600 && shown.indexOf("Element found") < 0; i++)
                Thread.sleep(100);
            IdeRun.idle();
            link.stopServer();
            // Find in DOORS on the class the find selected in its diagram (what FindInDoors runs
            // behind its licence check, on the diagram's context)
            IdeRun.command(new Runnable() {
                public void run() {
                    IdeDiagram diagram = IdeAccess.getDiagramManager().getActiveDiagram();
                    link.findInDoors(new IdeContextDefault(((ModelTreeDiagramElement) diagram.findElement(account)).getModelTreeElement()));
                }
            });
            // DOORS has filtered to the class
            for (int i = 0; i < 600 && new String(java.nio.file.Files.readAllBytes(new File(args[1]).toPath())).indexOf("filtering on:") < 0; i++)
                Thread.sleep(100);
            // the send dialog three times more, each closed with Cancel (see steps)
            opened = 0;
            for (int i = 0; i < steps.length; i++)
                IdeRun.command(new Runnable() {
                    public void run() {
                        link.sendToDoors();
                    }
                });
            System.out.println("last URL '" + DoorsLink.lastDoorsURL + "'");
        } finally {
            doors.destroy();
        }
        System.exit(0);
    }

    /** The messages the IDE showed. */
    static final StringBuffer shown = new StringBuffer();

    /**
     * What the send dialog, once opened is set, gets at each opening before Cancel: its Remote
     * button clicked and an address typed, then its Localhost button clicked, then nothing.
     */
    static final String[][] steps = { {"Remote", "doors.example"}, {"Localhost"}, {} };

    static int opened = -1;

    /**
     * Confirms the send dialog, or takes the next of the steps and prints its address field as the
     * opening shows it; prints and closes each message the IDE shows.
     */
    static void answerDialogs() {
        Thread answer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                            JDialog d = (JDialog) windows[j];
                            Component[] in = d.getContentPane().getComponents();
                            final AbstractButton ok = IdeRun.button(d.getContentPane(), "OK");
                            try {
                                if (in.length > 0 && in[0] instanceof JOptionPane) {
                                    System.out.println("dialog " + d.getTitle() + ": " + ((JOptionPane) in[0]).getMessage());
                                    shown.append(((JOptionPane) in[0]).getMessage());
                                    IdeRun.close(d);
                                } else if (opened >= 0 && opened < steps.length && "Send to DOORS".equals(d.getTitle())) {
                                    final String[] step = steps[opened++];
                                    final JDialog send = d;
                                    SwingUtilities.invokeAndWait(new Runnable() {
                                        public void run() {
                                            JTextField url = (JTextField) ExplorerTest.find(send.getContentPane(), JTextField.class);
                                            String line = "SEND url '" + url.getText() + "' enabled " + url.isEnabled();
                                            if (step.length > 0)
                                                IdeRun.button(send.getContentPane(), step[0]).doClick();
                                            if (step.length > 1)
                                                url.setText(step[1]);
                                            System.out.println(line + (step.length > 0 ? ": " + step[0] : "") + (step.length > 1 ? " " + step[1] : ""));
                                            IdeRun.button(send.getContentPane(), "Cancel").doClick();
                                        }
                                    });
                                } else if (ok != null) {
                                    System.out.println("dialog " + d.getTitle() + ": OK");
                                    SwingUtilities.invokeAndWait(new Runnable() {
                                        public void run() {
                                            ok.doClick();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace(System.out);
                            }
                        }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        answer.setDaemon(true);
        answer.start();
    }

    @Test(timeout = 400000)
    public void sendSynchronizeAndFind() throws Exception {
        File dir = Files.createTempDirectory("doors").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n/** Keeps money */\npublic class Account {\n    private int balance;\n    public void deposit(int amount) { balance += amount; }\n}\n" });
        // the file types New Project gives a Java root: sources and diagrams
        FileWriter out = new FileWriter(tpr, true);
        out.write("Project.Root.0.file_types = java_sources;diagram\n");
        out.close();
        File doors = new File(dir, "doors.txt");
        // the link's ports are fixed (DOORS 5093, its own server 10000): one run on this machine at a time
        java.nio.channels.FileChannel lock = java.nio.channels.FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "doors-ports.lock").toPath(),
            java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
        String printed;
        try {
            lock.lock();
            printed = IdeRun.run(home, DoorsIdeTest.class.getName(), new String[] { tpr.getPath(), doors.getPath() });
        } finally {
            lock.close();
        }
        String inDoors = new String(Files.readAllBytes(doors.toPath()));
        String limited = "dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE;
        assertTrue(printed, printed.indexOf(limited) >= 0 && printed.indexOf(limited) < printed.lastIndexOf(limited));
        assertTrue(printed, printed.contains("dialog Send to DOORS: OK"));
        assertTrue(printed, printed.contains("dialog Together-DOORS Link: Sending to DOORS completed.\n3 object(s) created\n0 object(s) modified"));
        Matcher id = Pattern.compile("Account has ID (TID[0-9a-f]+)").matcher(printed);
        assertTrue(printed, id.find());
        // the stand-in holds the class and its members under their IDs, the class's documentation too
        assertTrue(inDoors, inDoors.contains("module p.tpr created"));
        assertTrue(inDoors, inDoors.contains(id.group(1) + " documented"));
        assertTrue(inDoors, inDoors.contains("  " + id.group(1) + " Class \"Account\""));
        assertTrue(inDoors, Pattern.compile("TID[0-9a-f]+ Attribute \"balance\" in " + id.group(1)).matcher(inDoors).find());
        assertTrue(inDoors, Pattern.compile("TID[0-9a-f]+ Operation \"deposit\" in " + id.group(1)).matcher(inDoors).find());
        // Synchronize sends what DOORS knows again: nothing new, nothing missing
        assertTrue(printed, printed.contains("dialog Together-DOORS Link: Synchronization with DOORS completed.\n0 object(s) modified\n0 object(s) marked deteted"));
        // a find request from DOORS reaches the link server, which shows the class in its diagram
        assertTrue(inDoors, inDoors.contains("asked the IDE at localhost:10000 to find [" + id.group(1) + "]"));
        assertTrue(printed, printed.contains("dialog Together-DOORS Link: Element found. See selected element at the current diagram"));
        // Find in DOORS on the class selected in the diagram: DOORS selects it and filters to it
        assertTrue(printed, printed.contains("dialog Together-DOORS Link: 1 object(s) found in DOORS"));
        assertTrue(inDoors, inDoors.contains("p.tpr: selected " + id.group(1) + " Class \"Account\""));
        String filtered = inDoors.substring(inDoors.lastIndexOf("module p.tpr, filtering on:\n"));
        assertTrue(inDoors, filtered.contains("  " + id.group(1) + " Class \"Account\"") && filtered.indexOf("balance") < 0);
        // the send dialog: Remote with an address, then Localhost: opened again, the field keeps
        // the address but is disabled, and closing it leaves the address for a later remote send
        assertTrue(printed, printed.contains("SEND url '' enabled false: Remote doors.example\n"
            + "SEND url 'doors.example' enabled true: Localhost\nSEND url 'doors.example' enabled false\n"));
        assertTrue(printed, printed.contains("last URL 'doors.example'\n"));
    }
}
