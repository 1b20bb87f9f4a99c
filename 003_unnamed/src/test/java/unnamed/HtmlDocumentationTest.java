package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.genhtml.PrintDocumentation;
import com.cyrenia.modules.xml.XmlStructureDiagramTest.Drawn;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * HTML documentation through the real IDE on a project of its own: refused without licence;
 * behind the check Generate HTML writes a page per class with its members, link headings and the
 * package table, the navigation tree's files (a state's internal transition under its state) and
 * the diagram images (a page and an image for each of three diagrams of one name, drawn with their
 * toolbars, whose detail text names each element and link target), and opens index.html (so too
 * for the current package when it has no classes),
 * Show HTML Documentation opens the pages of a class, a member and a package in the browser (the
 * shipped launcher hands them to the system's opener), and
 * Print Documentation writes the PDF of the model.
 */
public class HtmlDocumentationTest {

    /** In the IDE's JVM: args are the project and the output folder. */
    public static void main(String[] args) throws Exception {
        try {
            IdeRun.startAndOpen(args[0]);
            final RwiNode account = (RwiNode) RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "bank.Account"));
            RwiElement deposit = null;
            for (RwiMemberEnumeration e = account.members(); e.hasMoreElements();) {
                RwiMember m = e.nextRwiMember();
                if ("deposit".equals(m.getProperty("$name")))
                    deposit = m;
            }
            final RwiPackage bank = account.getContainingPackage();
            final RwiPackage empty = (RwiPackage) bank.subpackages().nextElement();
            // what makes the packages' default diagrams behind the diagram licence check
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    PackageWrapper.createDiagramIn("ClassDiagram", true, ((PackageWrapper) bank.getContainingPackage()).getModelPackage(), true);
                    PackageWrapper.createDiagramIn("ClassDiagram", true, ((PackageWrapper) bank).getModelPackage(), true);
                    PackageWrapper.createDiagramIn("ClassDiagram", true, ((PackageWrapper) empty).getModelPackage(), true);
                    IdeAccess.getIdeManager().saveAll();
                    IdeAccess.getDiagramManager().openDiagram(empty.getPhysicalDiagram(), true);
                }
            });
            for (int i = 0; i < 1200 && IdeAccess.getDiagramManager().getActiveDiagram() == null; i++)
                Thread.sleep(100);
            // a use case, a state and a sequence diagram of bank, each named untitled, drawn with
            // their toolbars behind both diagram checks (as New Diagram runs after them)
            IdeRun.command(new Runnable() {
                public void run() {
                    System.out.println("may create StateDiagram: " + bank.canCreateDiagram("StateDiagram"));
                    ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                }
            });
            // (Clerk communicates with Open Account; start -> Open -> end; a message teller -> vault)
            String[] drawn = { "UseCaseDiagram", "Actor", "Clerk", "UseCase", "Open Account", "StateDiagram", "State", "Open", "EndState", null,
                "SequenceDiagram", "Object", "teller", "Object", "vault" };
            for (int i = 0; i < drawn.length; i += 5) {
                ModelTreeDiagram d = Drawn.open(drawn[i], (PackageWrapper) bank, "untitled");
                if (i == 5)
                    Drawn.draw(d, "StartState", new int[] { 60, 300 });
                Drawn.draw(d, drawn[i + 1], new int[] { 40, 40 });
                Drawn.rename(d, drawn[i + 2]);
                Drawn.draw(d, drawn[i + 3], new int[] { 300, 40 });
                if (drawn[i + 4] != null)
                    Drawn.rename(d, drawn[i + 4]);
                java.awt.Rectangle a = Drawn.node(d, drawn[i + 1], drawn[i + 2]).getItem().bounds(), b = Drawn.node(d, drawn[i + 3], drawn[i + 4]).getItem().bounds();
                if (i == 5)
                    Drawn.link(d, "Transition", Drawn.node(d, "StartState", null), Drawn.node(d, "State", "Open"));
                Drawn.draw(d, i == 0 ? "Communicates" : i == 5 ? "Transition" : "Message",
                    new int[] { a.x + a.width / 2, a.y + (i == 10 ? 100 : a.height / 2), b.x + b.width / 2, a.y + (i == 10 ? 100 : a.height / 2) });
                // an internal transition made by the toolbar on the state Open, named in its editor
                if (i == 5) {
                    Drawn.draw(d, "InternalTransition", new int[] { a.x + a.width / 2, a.y + a.height / 2 });
                    Drawn.rename(d, "tick");
                }
            }
            // the commands, refused without licence
            runAnswering(new Runnable() {
                public void run() {
                    new DocOpener(context(bank)).generate();
                    new PrintDocumentation().run(context(bank));
                }
            }, null, null);
            // what Generate HTML runs behind its licence check, answered with the output folder
            IProperties project = (IProperties) IdeConfigManagerAccess.getConfigManager().getConfig("$project");
            // the scope Current package with the empty package's diagram open, into a folder of its own
            project.putProperty("genHTML.folder", args[1] + "2");
            runAnswering(new Runnable() {
                public void run() {
                    new DocOpener(context(empty.getPhysicalDiagram())).generateAndOpen("current_package", "index.html");
                }
            }, "Generate HTML", "OK");
            project.putProperty("genHTML.folder", args[1]);
            project.putProperty("printDoc.filePDF", args[1] + "/pdf/p.pdf");
            project.putProperty("printDoc.output", "pdf");
            runAnswering(new Runnable() {
                public void run() {
                    new DocOpener(null).generateAndOpen("all_packages", "index.html");
                }
            }, "Generate HTML", "OK");
            // Show HTML Documentation of a class, a member and a package
            final RwiElement member = deposit;
            runAnswering(new Runnable() {
                public void run() {
                    DocLauncher.openPackageDoc(context(account));
                    DocLauncher.openMemberDoc(context(member));
                    DocLauncher.openPackageSummary(context(bank));
                }
            }, null, null);
            // Print Documentation behind its licence check
            runAnswering(new Runnable() {
                public void run() {
                    new PrintDocGenerator(null).generate();
                }
            }, "Print documentation", "Print");
            final MessageSystem page = (MessageSystem) IdeAccess.getMessageManager().getDefaultPage();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    MessageSystem.flushMessagesOf(page);
                    ItemListModel model = MessageSystem.getModelOf(page);
                    for (int i = 0; i < model.getSize(); i++)
                        System.out.println("PAGE=" + model.getItem(i).getValue());
                }
            });
            // the browser the IDE started on the pages
            File opened = new File(new File(args[1]).getParentFile(), "opened.txt");
            for (int i = 0; i < 600 && !(opened.exists() && read(opened).contains("package-summary.html")); i++)
                Thread.sleep(100);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static IdeContext context(RwiElement e) {
        return new IdeContextDefault((RwiElementOwner) e);
    }

    /**
     * Clicks button in the dialog titled title; prints and closes every other dialog shown. Says
     * whether it clicked.
     */
    static boolean answer(String title, String button) {
        boolean clicked = false;
        Window[] ws = Window.getWindows();
        for (int i = 0; i < ws.length; i++)
            if (ws[i] instanceof JDialog && IdeRun.settled(ws[i])) {
                JDialog d = (JDialog) ws[i];
                if (title != null && title.equals(d.getTitle()) && button != null) {
                    System.out.println("dialog " + d.getTitle() + " answered " + button);
                    IdeRun.button(d.getContentPane(), button).doClick();
                    clicked = true;
                } else {
                    System.out.println("dialog " + d.getTitle() + ": " + IdeRun.texts(d.getContentPane()));
                    d.dispose();
                }
            }
        return clicked;
    }

    /**
     * Runs r on the command thread, where the menu item's command runs, and answers the dialog
     * title with button from the event thread meanwhile, until both are done (a command may leave
     * its dialog to the event thread and end before it shows).
     */
    static void runAnswering(final Runnable r, final String title, final String button) throws Exception {
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace(System.out);
                }
                done.countDown();
            }
        });
        final boolean[] answered = new boolean[] { title == null };
        for (int i = 0; i < 1200 && !(done.await(100, java.util.concurrent.TimeUnit.MILLISECONDS) && answered[0]); i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    answered[0] |= answer(title, button);
                }
            });
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test(timeout = 200000)
    public void pagesShownAndPrinted() throws Exception {
        // a folder with a blank in its name, as the installer's default home has
        File dir = Files.createTempDirectory("gen html").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n/** A bank account.\n * @ the rest of the line.\n * @see Customer\n */\npublic class Account implements Named {\n    private int balance;\n"
                + "    /** @link dependency */\n    private Customer lnkCustomer;\n    /** Deposit and withdrawal counts. */\n    protected int deposits, withdrawals;\n    public void deposit(double amount) { }\n}\n",
            "bank/Named.java", "package bank;\npublic interface Named {\n}\n",
            "bank/Customer.java", "package bank;\npublic class Customer {\n    public String name;\n}\n",
            "bank/Box.java", "package bank;\npublic class Box {\n    Box() throws Exception { }\n}\n",
            "bank/Overdraft.java", "package bank;\npublic class Overdraft extends Exception {\n}\n" });
        // a package without classes
        new File(dir, "src/bank/empty").mkdirs();
        // the file types New Project gives a Java root: sources and diagrams
        Files.write(tpr.toPath(), "Project.Root.0.file_types = java_sources;diagram\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
        File out = new File(dir, "out");
        // the system's opener, first on the IDE's PATH, which the shipped launcher hands the pages to
        File browser = new File(dir, "bin/xdg-open");
        browser.getParentFile().mkdirs();
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" >> '" + dir + "/opened.txt'\n").getBytes());
        browser.setExecutable(true);
        File home = IdeRun.copyHome(dir);
        String printed = IdeRun.run(home, browser.getParentFile(), HtmlDocumentationTest.class.getName(), new String[] { tpr.getPath(), out.getPath() });
        System.out.println(printed);
        assertTrue(printed, printed.contains("dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE));

        String page = read(new File(out, "bank/Account.html"));
        assertTrue(page, page.contains("<H2>Class Account</H2>"));
        // the class's doc comment, its words with their blanks, a line that begins with a lone @ kept
        // as text, the tag after it not
        assertTrue(page, page.contains("<P>A bank account.\n@ the rest of the line.<P>"));
        assertTrue(page, page.contains("deposit"));
        // each field of a list with the list's doc comment
        assertTrue(page, page.contains("#deposits\">deposits</A></B></CODE><BR>&nbsp;&nbsp;&nbsp;&nbsp;Deposit and withdrawal counts.")
            && page.contains("#withdrawals\">withdrawals</A></B></CODE><BR>&nbsp;&nbsp;&nbsp;&nbsp;Deposit and withdrawal counts."));
        // the headings of its outgoing links, by link type
        String links = page.substring(page.indexOf("METHOD DETAIL"));
        assertTrue(links, links.contains("<H4>Implementations</H4>") && links.contains("<H4>Dependencies</H4>") && links.indexOf("Resource not found") < 0);
        // a constructor without modifiers, of a short name, with a throws clause: its page written whole
        String box = read(new File(out, "bank/Box.html"));
        assertTrue(box, box.contains("throws") && box.endsWith("</HTML>"));
        // a class extending a class outside the model: in its package's hierarchy
        String tree = read(new File(out, "bank/package-tree.html"));
        assertTrue(tree, tree.contains("Overdraft"));
        // Navigation Tree (the dialog's default): its images beside the tree, the diagram images,
        // the success message and the browser on index.html
        assertTrue(new File(out, "model-tree/true.gif").exists() && new File(out, "model-tree/false.gif").exists()
            && new File(out, "navigation.jar").exists());
        // the navigation tree lists the state's internal transition under it
        String modelTree = read(new File(out, "model-tree/model.tree"));
        assertTrue(modelTree, modelTree.matches("(?s).*NAME = Open, [^;]*CHILDS = .*") && modelTree.contains("NAME = tick"));
        String[] gifs = new File(out, "bank/doc-files").list();
        assertTrue(java.util.Arrays.toString(gifs), gifs != null && java.util.Arrays.toString(gifs).indexOf(".gif") > 0);
        for (int i = 0; i < gifs.length; i++)
            if (gifs[i].endsWith(".gif"))
                assertTrue(gifs[i], javax.imageio.ImageIO.read(new File(out, "bank/doc-files/" + gifs[i])).getWidth() > 10);
        assertTrue(printed, printed.contains("PAGE=Documentation is generated successfully\n"));
        // the three diagrams named untitled: a page and an image each, each page showing its own
        assertTrue(printed, printed.contains("may create StateDiagram: false\n"));
        String[] types = { "_usecase", "_state", "_sequence" };
        for (int i = 0; i < types.length; i++) {
            assertTrue(types[i], new File(out, "bank/untitled" + types[i] + ".html").exists()
                && read(new File(out, "bank/doc-files/untitled" + types[i] + ".html")).contains("untitled" + types[i] + ".gif"));
            assertTrue(types[i], javax.imageio.ImageIO.read(new File(out, "bank/doc-files/untitled" + types[i] + ".gif")).getWidth() > 10);
        }
        // the detail text of each: its elements and each link's target by name, every heading found
        String details = read(new File(out, "bank/untitled_usecase.html")) + read(new File(out, "bank/untitled_state.html")) + read(new File(out, "bank/untitled_sequence.html"));
        details = details.replaceAll("<[^>]*>", "");
        assertTrue(details, details.indexOf("Resource not found") < 0 && details.indexOf(".node") < 0 && details.contains("to Use Case Open Account")
            && details.contains("to State Open") && details.contains("to Object vault") && details.contains("End State Summary"));
        String summary = read(new File(out, "bank/package-summary.html"));
        assertTrue(summary, summary.contains("Account.html") && summary.contains("Customer.html"));
        assertTrue(new File(out, "bank/Customer.html").exists());
        assertTrue(new File(out, "index.html").exists() && new File(out, "stylesheet.css").exists());
        // the empty package, in the whole project and as the current package, written whole
        File out2 = new File(dir, "out2");
        assertTrue(read(new File(out, "bank/empty/package-frame.html")).endsWith("</HTML>"));
        assertTrue(read(new File(out2, "bank/empty/package-frame.html")).endsWith("</HTML>") && new File(out2, "index.html").exists()
            && !new File(out2, "bank/Account.html").exists());
        assertTrue(printed, printed.split("PAGE=Documentation is generated successfully\n", -1).length == 3);

        String opened = read(new File(dir, "opened.txt"));
        String base = out.getPath();
        assertTrue(opened, opened.contains(base + "/index.html\n") && opened.contains(out2.getPath() + "/index.html\n"));
        assertTrue(opened, opened.contains(base + "/bank/Account.html\n"));
        assertTrue(opened, opened.contains(base + "/bank/package-summary.html\n"));

        String pdf = new String(Files.readAllBytes(new File(out, "pdf/p.pdf").toPath()), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("/Type /Page "));
        // the page is drawn as an image: the model's text leaves dark pixels on it
        int start = pdf.indexOf("stream", pdf.indexOf("/DCTDecode")) + "stream".length();
        while (pdf.charAt(start) == '\r' || pdf.charAt(start) == '\n')
            start++;
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(pdf.substring(start).getBytes("ISO-8859-1")));
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xff) < 128)
                    dark++;
        assertTrue("dark pixels: " + dark, dark > 1000);
    }
}
