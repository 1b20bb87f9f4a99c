package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.util.printer.DiagramPrintOptions;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Options editor (lic license.config.ui): the IDE (main window, copy of the shipped home, own JVM)
 * runs the Default Options action; the "Default Options" dialog lists the options of the
 * "$default" config level (the one its edits are written to), and without a licence none of them
 * can be edited but "application.workspace"; an edit of its table model taken with OK is shown when
 * the dialog opens again and written to default.config, as is each of the session's next OKs.
 * Options with an optionsEditor entry show the field it names, each page on a tab: the Print page's
 * paper size is a choice list, the Editor page's Java colours a "..." button whose page's keyword
 * colour, taken with OK, paints the open editor's keywords and goes into default.config.
 * Options > Diagram Print... on a diagram of a project of its own opens the diagram's print options
 * page, the fields of the options of print.config; its edits taken with OK go into the diagram's
 * level and file, and the print job's DiagramPrintOptions read them.
 * Options > Project... takes a value set there again and again (its level writable, also after a
 * restart of the IDE), and Options > Default... shows the default level's value, not the project's.
 */
public class OptionsEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void defaultOptionsEditTheDefaultLevelAndRefuseWithoutLicence() throws Exception {
        File tpr = IdeRun.writeProject(folder.getRoot(), new String[] { "bank/Account.java", "package bank;\n\npublic class Account {\n}\n" });
        String text = IdeRun.run(IdeRun.copyHome(folder.getRoot()), OptionsEditorTest.class.getName(), new String[] { tpr.getPath() });

        assertTrue(text, text.contains("DIALOG=Default Options\nLEVEL=$default\n"));
        assertTrue(text, text.contains("OPTION=action.item._fileCategory.name\n"));
        assertEquals(text, -1, text.indexOf("EDITABLE="));
        // an edit of the table model, OK: the dialog shown again lists the new value, and
        // default.config holds it
        assertTrue(text, text.contains("VALUE=4\nFILE=editor.optionscheme.def.model.tab_size = 8\n"));
        // a second and a third OK of the session each write their value
        assertTrue(text, text.contains("VALUE=8\nFILE=editor.optionscheme.def.model.tab_size = 9\n"));
        assertTrue(text, text.contains("VALUE=9\nFILE=editor.optionscheme.def.model.tab_size = 10\nVALUE=10\n"));
        // each page a tab (the EJB page has no field before its registrator, behind its licence):
        // the Editor page's Java colours a "..." button the user sees, the paper size a choice list
        // on the Print tab (not also a plain row), neither usable without the licence;
        // keywords made red on the colour page the button opens and a paper size picked, both taken
        // with OK: the open editor paints its keywords red, the level and print.config hold the size,
        // default.config the colour
        assertEquals(text, -1, text.indexOf("OPTION=option.papersize\n"));
        assertTrue(text, text.contains("PAGE=Editor PAGE=Version Control PAGE=Print JAVA COLORS=... false true true\n"));
        assertTrue(text, text.contains("KEYWORDS=java.awt.Color[r=255,g=0,b=0]\nPAPER=Letter false true\n"));
        assertTrue(text, text.contains("PAPER LEVEL=A4\nPAPER FILE=option.papersize = A4\nFILE=lioeditor.scheme.java.colors.classic.keyword1 = 0xff0000 -1 0\n"));
        // Options > Diagram Print... opens the diagram's print options page
        assertTrue(text, text.contains("MAY CREATE=false\nPRINT OPTIONS ENABLED=true\nPRINT DIALOG=Diagram Options: bank: Print\n"));
        // it lists the print options DiagramPrintOptions reads, none of them editable without the
        // licence
        assertTrue(text, text.contains("PRINT OPTION=option.headertext SingleLineTextField\n"));
        assertTrue(text, text.contains("PRINT OPTION=option.left SingleLineTextField\n"));
        assertTrue(text, text.contains("PRINT OPTION=option.papersize ComboBoxListenerHolder\n"));
        assertEquals(text, 18, text.split("PRINT OPTION=option\\.").length - 1);
        assertEquals(text, -1, text.indexOf(" EDITABLE\n"));
        // the header text and the left margin taken with OK are the diagram's (not the default
        // level's; its file keeps them), and the print job reads them (2 inches: 144 points; the
        // right margin keeps print.config's inch)
        assertTrue(text, text.contains("DIAGRAM LEVEL=Bank accounts 2\nDEFAULT LEVEL=\nPRINT JOB=Bank accounts 144 72\n"));
        assertTrue(text, text.contains("DIAGRAM FILE=option.headertext Bank accounts\n"));
        // Options > Project...: a value set there is set there again (its level writable), Options >
        // Default... shows the default level's value, the .tpr holds the project's; after a restart
        // it is set there once more
        assertTrue(text, text.contains("VALUE=10\nPROJECT WRITABLE=true\nVALUE=2\nPROJECT WRITABLE=true\nVALUE=10\n"
                + "TPR=editor.optionscheme.def.model.tab_size = 3\n"));
        text = IdeRun.run(new File(folder.getRoot(), "home"), OptionsEditorTest.class.getName(), new String[] { tpr.getPath(), "again" });
        assertTrue(text, text.contains("VALUE=3\nPROJECT WRITABLE=true\nTPR=editor.optionscheme.def.model.tab_size = 4\n"));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    static final PrintStream out = System.out;

    static Component find(Container c, Class type) {
        if (type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof Container) {
                Component k = find((Container) c.getComponent(i), type);
                if (k != null)
                    return k;
            }
        }
        return null;
    }

    /** The field shown right after the label. */
    static Component field(Container c, String label) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof JLabel && label.equals(((JLabel) k).getText()))
                return c.getComponent(i + 1);
            if (k instanceof Container && field((Container) k, label) != null)
                return field((Container) k, label);
        }
        return null;
    }

    /** Prints each print option's field, and whether it can be edited. */
    static void listFields(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof JLabel && String.valueOf(((JLabel) k).getText()).startsWith("option.")) {
                Component f = c.getComponent(i + 1);
                out.println("PRINT OPTION=" + ((JLabel) k).getText() + " " + f.getClass().getSimpleName()
                        + ((f instanceof JTextField ? ((JTextField) f).isEditable() : f.isEnabled()) ? " EDITABLE" : ""));
            } else if (k instanceof Container)
                listFields((Container) k);
        }
    }

    /** The first palette swatch of the colour. */
    static Component swatch(Container c, Color color) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof ColorPanelBase.ColorSwatch && color.equals(((ColorPanelBase.ColorSwatch) k).color))
                return k;
            if (k instanceof Container && swatch((Container) k, color) != null)
                return swatch((Container) k, color);
        }
        return null;
    }

    /** Runs Options > Default... and gives back its dialog once it shows. */
    static JDialog openOptions() throws Exception {
        return openOptions(ActionSupport.getAction(GlobalActionsAddin.getGlobalClientName(), "_defaultOptions"));
    }

    /** Runs the Options menu's action and gives back its dialog once it shows. */
    static JDialog openOptions(final ActionBase options) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                options.dispatchActionSelectionEvent(new ActionSelectionEvent(options, options));
            }
        });
        for (int tries = 0; tries < 600; tries++) {
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++) {
                if (all[i] instanceof JDialog && IdeRun.settled(all[i])
                        && String.valueOf(((JDialog) all[i]).getTitle()).contains("Options"))
                    return (JDialog) all[i];
            }
            Thread.sleep(100);
        }
        System.exit(1);
        return null;
    }

    /** The row of the option, printing its value. */
    static int row(JTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++)
            if (name.equals(table.getValueAt(row, 0))) {
                out.println("VALUE=" + table.getValueAt(row, 1));
                return row;
            }
        return -1;
    }

    /**
     * Options > Project...: prints the option's value and whether its level takes an edit (what
     * the table's isCellEditable asks right after the licence check), sets the value, OK.
     */
    static void projectOption(final String name, final String value) throws Exception {
        final JDialog d = openOptions(ActionSupport.getAction(GlobalActionsAddin.getGlobalProjectClientName(), "_projectOptions"));
        final JTable t = (JTable) find(d.getContentPane(), JTable.class);
        final int row = row(t, name);
        ConfigPanelBuilder editor = (ConfigPanelBuilder) ((ConfigServiceImpl) ((ConfigManagerWrapper) IdeAccess.getConfigManager()).delegate).projectEditor;
        out.println("PROJECT WRITABLE=" + editor.getEditedLevel().isPropertyWritable(name));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                t.getModel().setValueAt(value, row, 1);
                ((JButton) ShellCommandsTest.find(d, JButton.class, "OK")).doClick();
            }
        });
        IdeRun.idle();
    }

    /** File > Save All (by a command), then prints the .tpr's line of the option. */
    static void saveProject(String tpr, String name) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        String file = new String(Files.readAllBytes(new File(tpr).toPath()));
        int at = file.indexOf(name);
        out.println("TPR=" + (at < 0 ? "" : file.substring(at, file.indexOf('\n', at))));
    }

    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final String tabSize = "editor.optionscheme.def.model.tab_size";
        if (args.length > 1) {
            // the IDE started again on the project: its value set again at the project level
            projectOption(tabSize, "4");
            saveProject(args[0], tabSize);
            System.exit(0);
        }
        final JDialog dialog = openOptions();
        out.println("DIALOG=" + dialog.getTitle());
        final JTable table = (JTable) find(dialog.getContentPane(), JTable.class);
        out.println("LEVEL=" + ((JComboBox) field(dialog, "Level: ")).getSelectedItem());
        for (int row = 0; row < table.getRowCount(); row++) {
            String name = String.valueOf(table.getValueAt(row, 0));
            out.println("OPTION=" + name);
            if (table.isCellEditable(row, 1) && !"application.workspace".equals(name))
                out.println("EDITABLE=" + name);
        }
        // OK three times in the session, each with a value of its own, the dialog shown again
        // after each; the file is read after each
        JDialog shown = dialog;
        for (int i = 0; i < 3; i++) {
            final JDialog d = shown;
            final JTable t = (JTable) find(d.getContentPane(), JTable.class);
            final int row = row(t, tabSize);
            final String value = String.valueOf(8 + i);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    t.getModel().setValueAt(value, row, 1);
                    ((JButton) ShellCommandsTest.find(d, JButton.class, "OK")).doClick();
                }
            });
            // OK applies the changes by a command
            IdeRun.idle();
            shown = openOptions();
            String file = new String(Files.readAllBytes(new File(ResourceLoader.defaultHome(), "config/default.config").toPath()));
            int at = file.indexOf(tabSize);
            out.println("FILE=" + (at < 0 ? "" : file.substring(at, file.indexOf('\n', at))));
        }
        row((JTable) find(shown.getContentPane(), JTable.class), tabSize);

        // the pages are tabs, the Editor page's shown first: its Java colours a "..." button the user
        // sees, refused without the licence; pressed as after the check (enabled), with Account.java
        // open in the editor, it opens the Java colour page (keywords, red, the page's own OK)
        final JTabbedPane pages = (JTabbedPane) find(shown.getContentPane(), JTabbedPane.class);
        final JButton javaColors = (JButton) ((Container) field(shown, "lioeditor.scheme.java.colors")).getComponent(1);
        final ClientEditor[] editor = new ClientEditor[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int i = 0; i < pages.getTabCount(); i++)
                    out.print("PAGE=" + pages.getTitleAt(i) + " ");
                out.println("JAVA COLORS=" + javaColors.getText() + " " + javaColors.isEnabled() + " " + javaColors.isShowing() + " " + !javaColors.getVisibleRect().isEmpty());
                javaColors.setEnabled(true);
                editor[0] = (ClientEditor) IdeAccess.getEditorManager().openEditor();
                editor[0].setFile(new File(new File(args[0]).getParentFile(), "src/bank/Account.java").getPath());
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                javaColors.doClick();
            }
        });
        JDialog colors = null;
        for (int tries = 0; tries < 600 && colors == null; tries++) {
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++)
                if (all[i] instanceof JDialog && "Java Colors".equals(((JDialog) all[i]).getTitle()) && IdeRun.settled(all[i]))
                    colors = (JDialog) all[i];
            Thread.sleep(100);
        }
        final JDialog colorPage = colors;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JList items = (JList) find(colorPage.getContentPane(), JList.class);
                for (int i = 0; i < items.getModel().getSize(); i++)
                    if ("Java keywords".equals(String.valueOf(items.getModel().getElementAt(i))))
                        items.setSelectedIndex(i);
                Component red = swatch(colorPage.getContentPane(), Color.red);
                red.dispatchEvent(new MouseEvent(red, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
                ((JButton) ShellCommandsTest.find(colorPage, JButton.class, "OK")).doClick();
            }
        });
        IdeRun.idle();
        out.println("KEYWORDS=" + editor[0].getCodeEditor().getHighlighter().getHLItems()[6].foreground);
        // the Print tab shows the paper size, a choice list refused without the licence; picked
        // as after the check
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pages.setSelectedIndex(pages.indexOfTab("Print"));
            }
        });
        final JDialog defaultOptions = shown;
        final JComboBox paper = (JComboBox) field(shown, "option.papersize");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                out.println("PAPER=" + paper.getSelectedItem() + " " + paper.isEnabled() + " " + paper.isShowing());
                paper.setSelectedItem("A4");
                ((JButton) ShellCommandsTest.find(defaultOptions, JButton.class, "OK")).doClick();
            }
        });
        IdeRun.idle();
        out.println("PAPER LEVEL=" + IdeAccess.getConfigManager().getConfig("$default").getProperty("option.papersize", null));
        String printFile = new String(Files.readAllBytes(new File(ResourceLoader.defaultHome(), "config/print.config").toPath()));
        int size = printFile.indexOf("\noption.papersize") + 1;
        out.println("PAPER FILE=" + printFile.substring(size, printFile.indexOf('\n', size)));
        String defaults = new String(Files.readAllBytes(new File(ResourceLoader.defaultHome(), "config/default.config").toPath()));
        int keywords = defaults.indexOf("\nlioeditor.scheme.java.colors.classic.keyword1") + 1;
        out.println("FILE=" + defaults.substring(keywords, defaults.indexOf('\n', keywords)));

        // Options > Diagram Print... on the diagram shown: the diagram's options page of the print
        // options opens
        IdeRun.command(new Runnable() {
            public void run() {
                PackageWrapper bank = PackageDiagramTest.subpackage("bank");
                // the class diagram is not licensed: refused, then made behind both checks (its
                // design files writable, as the licence filter leaves a licensed type's)
                out.println("MAY CREATE=" + bank.canCreateDiagram("ClassDiagram"));
                ((SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                PackageWrapper.createDiagramIn("ClassDiagram", true, bank.getModelPackage(), true);
                IdeAccess.getDiagramManager().openDiagram(bank.getPhysicalDiagram(), true);
            }
        });
        final ActionBase print = ActionSupport.getAction(DiagramTabs.CLIENT_ID, "_diagramPrintOptions");
        out.println("PRINT OPTIONS ENABLED=" + print.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                print.dispatchActionSelectionEvent(new ActionSelectionEvent(print, print));
            }
        });
        JDialog page = null;
        for (int tries = 0; tries < 600 && page == null; tries++) {
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++)
                if (all[i] instanceof JDialog && String.valueOf(((JDialog) all[i]).getTitle()).startsWith("Diagram Options") && IdeRun.settled(all[i]))
                    page = (JDialog) all[i];
            Thread.sleep(100);
        }
        out.println("PRINT DIALOG=" + (page == null ? null : page.getTitle()));
        // the page lists the print options; without the licence none can be edited; an edit of the
        // header text and the left margin taken with OK goes into the diagram's level, and the
        // print job's options (the whole diagram: DiagramPrintOptions(diagram, true)) read it
        final JDialog printPage = page;
        listFields(page.getContentPane());
        final JTextField header = (JTextField) field(page, "option.headertext");
        final JTextField left = (JTextField) field(page, "option.left");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                header.setText("Bank accounts");
                left.setText("2");
                ((JButton) ShellCommandsTest.find(printPage, JButton.class, "OK")).doClick();
            }
        });
        IdeRun.idle();
        IdeRun.command(new Runnable() {
            public void run() {
                RwiDiagramEx diagram = (RwiDiagramEx) PackageDiagramTest.subpackage("bank").getPhysicalDiagram();
                out.println("DIAGRAM LEVEL=" + ((ConfigCoreRO) diagram.getOptions()).getLevel("$diagram").getProperty("option.headertext", null)
                        + " " + ((ConfigCoreRO) diagram.getOptions()).getLevel("$diagram").getProperty("option.left", null));
                out.println("DEFAULT LEVEL=" + ((ConfigCoreRO) diagram.getOptions()).getLevel("$default").getProperty("option.headertext", null));
                DiagramPrintOptions job = new DiagramPrintOptions(diagram, true);
                out.println("PRINT JOB=" + job.getHeaderText() + " " + job.getLeftMargin() + " " + job.getRightMargin());
                IdeAccess.getIdeManager().saveAll();
            }
        });
        // the diagram's file keeps them
        File[] files = new File(new File(args[0]).getParentFile(), "src/bank").listFiles();
        for (int i = 0; i < files.length; i++)
            if (files[i].getName().endsWith(".dfPackage")) {
                String file = new String(Files.readAllBytes(files[i].toPath()));
                int at = file.indexOf("option.headertext");
                out.println("DIAGRAM FILE=" + (at < 0 ? "" : file.substring(at, file.indexOf('\n', at))));
            }

        // Options > Project...: the tab size set at the project level twice, each OK; Options >
        // Default... shows the default level's; Save All writes the project's into the .tpr
        projectOption(tabSize, "2");
        projectOption(tabSize, "3");
        final JDialog defaultLevel = openOptions();
        row((JTable) find(defaultLevel.getContentPane(), JTable.class), tabSize);
        IdeRun.close(defaultLevel);
        saveProject(args[0], tabSize);
        System.exit(0);
    }
}
