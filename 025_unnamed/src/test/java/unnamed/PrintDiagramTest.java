package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File > Print Diagram through the real IDE on a package diagram of a project of its own: with the
 * project open and the diagram shown, Print Diagram is enabled and Print File hidden; it shows the
 * diagram's print preview, laid out on pages, whose Print paginates it and asks the print dialog
 * (closed here: this machine offers no printer), and its pages print the diagram's classes, to an
 * image and to a PostScript file. File > Print File's preview of a selection is built again for
 * the whole text once Print Selection block is cleared.
 */
public class PrintDiagramTest {

    static IdeDiagram shown;
    static RwiDiagram diagram;

    /** In the IDE's JVM: args[0] is the project, args[1] the file to print to. */
    public static void main(String[] args) throws Exception {
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        // the opened project's windows finish activating before the diagram opens, as its
        // command opens it: on the command thread
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper bank = PackageDiagramTest.subpackage("bank");
                PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                diagram = bank.getPhysicalDiagram();
                shown = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            }
        });
        PrintActions actions = GlobalActionsAddin.printActions;
        System.out.println("Print Diagram enabled: " + actions.printDiagramAction.isEnabled()
            + ", shown: " + actions.printDiagramAction.isVisible() + "; Print File shown: " + actions.printFileAction.isVisible());
        // File > Print Diagram on the active diagram, selected on the event thread (its command runs
        // on the command thread): it shows the diagram's print preview, laid out on pages
        final ActionBase printDiagram = actions.printDiagramAction;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                printDiagram.dispatchActionSelectionEvent(new ActionSelectionEvent(this, printDiagram));
            }
        });
        for (int i = 0; i < 600 && (dialog() == null || pages((Container) dialog()).size() == 0); i++)
            Thread.sleep(100);
        final JDialog preview = (JDialog) dialog();
        System.out.println("preview: " + preview.getTitle());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Vector pages = pages(preview);
                System.out.println("preview pages: " + pages.size());
                JComponent first = (JComponent) pages.elementAt(0);
                BufferedImage shot = page(first.getWidth(), first.getHeight());
                first.paint(shot.getGraphics());
                System.out.println("preview page inked: " + inked(shot));
                // its Print button hands the diagram on to the print job: it paginates and shows
                // the print dialog
                IdeRun.button(preview, "Print").doClick();
            }
        });
        System.out.println("print dialog: " + closeDialog());
        IdeRun.idle();
        // the same job as the action, with its pages kept here, on the command thread as well
        final DiagramPrintJob job = new DiagramPrintJob();
        TaskScheduler.getInstance().execute(new AbstractCommand() {
            public Object execute() {
                job.handleDiagrams(new RwiDiagram[] { diagram }, false);
                return null;
            }
        });
        closeDialog();
        IdeRun.idle();
        System.out.println("pages: " + job.getNumberOfPages());
        BufferedImage page = page((int) job.pageFormat.getWidth(), (int) job.pageFormat.getHeight());
        System.out.println("first page: " + job.print(page.getGraphics(), job.pageFormat, 0));
        System.out.println("inked: " + inked(page));
        // the same pages through a printer job to a PostScript file
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript");
        FileOutputStream out = new FileOutputStream(args[1]);
        StreamPrintService service = factories[0].getPrintService(out);
        PrinterJob printer = PrinterJob.getPrinterJob();
        printer.setPrintService(service);
        printer.setPageable(job);
        printer.print();
        out.close();
        System.out.println("printed");
        printFile(new File(new File(args[0]).getParentFile(), "src/Long.txt").getPath());
    }

    /**
     * File > Print File on the project's long text with its first lines selected: Preview>> shows
     * the selection's pages; the preview hidden, Print Selection block cleared and Preview>> again,
     * the whole text's.
     */
    static void printFile(final String file) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // as File > Open does with the file chosen; then its first three lines selected
                IdeEditor editor = IdeAccess.getEditorManager().openEditor();
                editor.setFile(file);
                IdeAccess.getEditorManager().setActiveEditor(editor);
                IdeEditorSelection selection = editor.getSelection("primary");
                selection.setSelectionStart(new TextPosition(0, 0));
                selection.setSelectionEnd(new TextPosition(3, 0));
            }
        });
        // a click into the editor makes its site the active one (on the command thread)
        TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                AwsAccess.getAwsManager().requestActivation(AwsAccess.getAwsManager().getAwsSite("TextPaneSite"));
            }
        });
        final ActionBase printFile = GlobalActionsAddin.printActions.printFileAction;
        for (int i = 0; i < 600 && !printFile.isVisible(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                printFile.dispatchActionSelectionEvent(new ActionSelectionEvent(this, printFile));
            }
        });
        for (int i = 0; i < 600 && dialog() == null; i++)
            Thread.sleep(100);
        JDialog d = (JDialog) dialog();
        System.out.println(d.getTitle() + ", selection: " + click(d, "Preview>>"));
        click(d, "Preview<<");
        click(d, " Print Selection block");
        System.out.println(d.getTitle() + ", whole text: " + click(d, "Preview>>"));
        IdeRun.close(d);
    }

    /** Clicks the dialog's button on the event thread; once idle, the preview's page label. */
    static String click(final JDialog d, final String button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeRun.button(d, button).doClick();
            }
        });
        IdeRun.idle();
        java.util.regex.Matcher page = java.util.regex.Pattern.compile("Page 1 of \\d+").matcher(IdeRun.texts(d.getContentPane()));
        return page.find() ? page.group() : null;
    }

    /** The page panels of the preview in c. */
    static Vector pages(Container c) {
        Vector pages = new Vector();
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof PagePanel)
                pages.addElement(c.getComponent(i));
            else if (c.getComponent(i) instanceof Container)
                pages.addAll(pages((Container) c.getComponent(i)));
        return pages;
    }

    /** A white page of this size. */
    static BufferedImage page(int width, int height) {
        BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = page.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        return page;
    }

    /** Whether more than a hundred pixels of the page are not white. */
    static boolean inked(BufferedImage page) {
        int inked = 0;
        for (int x = 0; x < page.getWidth(); x++)
            for (int y = 0; y < page.getHeight(); y++)
                if ((page.getRGB(x, y) & 0xffffff) != 0xffffff)
                    inked++;
        return inked > 100;
    }

    /** Waits for the print dialog and closes it as cancelled; whether it showed. */
    static boolean closeDialog() throws Exception {
        for (int i = 0; i < 600 && dialog() == null; i++)
            Thread.sleep(100);
        Window dialog = dialog();
        if (dialog == null)
            return false;
        IdeRun.close(dialog);
        return true;
    }

    /** The dialog showing, other than the About box the IDE shows at start. */
    static Window dialog() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (windows[i] instanceof java.awt.Dialog && !"About".equals(((java.awt.Dialog) windows[i]).getTitle()) && IdeRun.settled(windows[i]))
                return windows[i];
        return null;
    }

    @Test(timeout = 200000)
    public void printDiagramPrintsThePackageDiagram() throws Exception {
        File dir = Files.createTempDirectory("printdiagram").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = PackageDiagramTest.project(dir);
        File ps = new File(dir, "diagram.ps");
        String printed = IdeRun.run(home, PrintDiagramTest.class.getName(), new String[] { tpr.getPath(), ps.getPath() });
        assertTrue(printed, printed.contains("Print Diagram enabled: true, shown: true; Print File shown: false"));
        assertTrue(printed, printed.contains("preview: Print Preview"));
        assertTrue(printed, printed.contains("preview pages: 1"));
        assertTrue(printed, printed.contains("preview page inked: true"));
        assertTrue(printed, printed.contains("print dialog: true"));
        assertTrue(printed, printed.contains("pages: 1"));
        assertTrue(printed, printed.contains("first page: 0"));
        assertTrue(printed, printed.contains("inked: true"));
        assertTrue(printed, printed.contains("printed"));
        String text = new String(Files.readAllBytes(ps.toPath()), "ISO-8859-1");
        assertTrue(text.substring(0, Math.min(200, text.length())), text.startsWith("%!PS"));
        // File > Print File: the preview of the selected lines on one page; shown again with the
        // selection box cleared, the whole text's on more
        assertTrue(printed, printed.contains("Print file, selection: Page 1 of 1\n"));
        assertTrue(printed, printed.contains("Print file, whole text: Page 1 of ") && !printed.contains("whole text: Page 1 of 1\n"));
    }
}
