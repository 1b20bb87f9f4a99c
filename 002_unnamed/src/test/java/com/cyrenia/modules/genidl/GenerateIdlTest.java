package com.cyrenia.modules.genidl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.cyrenia.modules.sequence.SequenceDiagramTest;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.ElementFilter;
import unnamed.ElementFinder;
import unnamed.IdlAccess;
import unnamed.IdlExportSettings;
import unnamed.IdlInitializer;
import unnamed.IdlSettingsHolder;
import unnamed.IdlTypeProperty;
import unnamed.OutputTarget;
import unnamed.PackageWrapper;
import unnamed.PaneManager;
import unnamed.UuidGenerator;

/**
 * Generate IDL through the real IDE on a project of its own: setup and command refuse without
 * licence; behind the check the COM and CORBA IDL inspector pages show on a class and not on a
 * package (the COM page's object check box, clicked, makes the class an object interface), the UUID generator prints a fresh UUID, the export settings read the project's options
 * and expand their templates, and Java types map to IDL types; Generate IDL writes the CORBA and
 * the COM IDL file of the project's classes and interfaces, the CORBA one, of two packages that
 * reference each other too, accepted by omniidl (skipped where omniidl is missing); with one file
 * per module, each module's file accepted by omniidl and the MkTypeLib .odl files importing each
 * other by their written names; what was written, opened as an IDL project, gives its interfaces
 * with their members, parameter types and base in another module, and its class diagram lays out.
 * Then, on an operation's COM IDL page, "5x" pasted after a typed 7 in the id row is refused and
 * Enter keeps the id 7.
 */
public class GenerateIdlTest {

    static final PrintStream out = System.out;

    /** In the IDE's JVM: args[0] is the project. */
    public static void main(String[] args) throws Exception {
        try {
            IdeRun.startAndOpen(args[0]);
            closeDialogs();
            GenerateIDLSetup setup = new GenerateIDLSetup();
            setup.autorun();
            out.println("MENU=" + setup.menuItem);
            // refused: on the command thread, as its menu item runs it
            IdeRun.command(new Runnable() {
                public void run() {
                    new GenerateIDL().run(null);
                }
            });
            // what GenerateIDLSetup.autorun does behind its licence check: the inspector pages
            // and the module's settings
            setup.inspectorBuilder.setEnabled(true);
            IdeInspectorManagerAccess.getInspectorManager().addInspectorBuilder(setup.inspectorBuilder);
            IdeAccess.getConfigManager().createModuleConfig(GenerateIDLSetup.class,
                IdeAccess.getIdeManager().getModuleHomeDirectory(GenerateIDLSetup.class)).loadFile("generateIDL.config");
            RwiNode account = RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "bank.Account"));
            RwiNode customer = RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "bank.Customer"));
            inspect(customer, "COM IDL", "object");
            out.println("STORED object=" + customer.hasProperty("object"));
            inspect(account.getContainingPackage(), null, null);

            UuidGenerator.main(new String[0]);

            IdeConfig project = IdeAccess.getConfigManager().getConfig("$project");
            ((IProperties) project).putProperty("IDL.IncludeClasses", "TRUE");
            ((IProperties) project).putProperty("IDL.IncludeInterfaces", "yes");
            ((IProperties) project).putProperty("P.t", "a%$name%b%missing%c");
            ((IProperties) project).putProperty("P.open", "x%$name");
            IdlExportSettings s = new IdlExportSettings("java", project);
            s.setPropertyPrefix("P");
            out.println("SETTINGS=" + s.isIncludeClasses() + " " + s.isIncludeInterfaces() + " " + s.isIdlCom()
                + " [" + s.expandTemplate("t", (RwiPropertyMap) account) + "] [" + s.expandTemplate("open", (RwiPropertyMap) account)
                + "] [" + s.expandTemplate("none", null) + "]");
            s.setPropertyPrefix("IDL.COM");
            s.writeProperties();
            out.println("WRITTEN=" + s.isIdlCom() + " " + ((IProperties) project).getProperty("IDL.IncludeInterfaces", null));
            ((IProperties) project).putProperty("IDL.ConvertStandardTypes", "true");
            IdlAccess.setSettings(new IdlExportSettings("java", project));
            out.println("TYPES=" + IdlTypeProperty.mapToIdl("int") + "," + IdlTypeProperty.mapToIdl("long") + ","
                + IdlTypeProperty.mapToIdl(" java.lang.Integer ") + "," + IdlTypeProperty.mapToIdl("String") + ","
                + IdlTypeProperty.mapToIdl("java.util.Date") + "," + new IdlTypeProperty(null, "char", "int", null).getValue());
            ((IProperties) project).putProperty("IDL.ConvertStandardTypes", "false");
            IdlAccess.setSettings(new IdlExportSettings("java", project));
            out.println("UNMAPPED=[" + IdlTypeProperty.mapToIdl(" int ") + "]");
            ((IProperties) project).putProperty("IDL.ConvertStandardTypes", "true");
            ((IProperties) project).putProperty("IDL.IncludeInterfaces", "true");
            RwiPackage item = RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "shop.model.Item")).getContainingPackage();
            RwiPackage order = RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "shop.orders.Order")).getContainingPackage();
            generate(new RwiPackage[] { account.getContainingPackage(), item.getContainingPackage(), item, order }, args[1]);
            pasteId(customer);
        } catch (Throwable t) {
            t.printStackTrace(out);
        }
        System.exit(0);
    }

    /**
     * What GenerateIDL.run does behind its licence check, with the package's diagram open and
     * the dialog answered "all modules", once for CORBA IDL and once for COM IDL, each into a
     * folder of its own.
     */
    static void generate(final RwiPackage[] packages, final String folder) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // what makes the packages' default diagrams behind the diagram licence check
                PackageWrapper.createDiagramIn("ClassDiagram", true, ((PackageWrapper) packages[0].getContainingPackage()).getModelPackage(), true);
                for (int i = 0; i < packages.length; i++)
                    PackageWrapper.createDiagramIn("ClassDiagram", true, ((PackageWrapper) packages[i]).getModelPackage(), true);
                IdeAccess.getDiagramManager().openDiagram(((PackageWrapper) packages[0]).getPhysicalDiagram(), true);
            }
        });
        for (int i = 0; i < 1200 && IdeAccess.getDiagramManager().getActiveDiagram() == null; i++)
            Thread.sleep(100);
        // the menu item's command runs on the command thread
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        unnamed.TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                try {
                    export(folder);
                    // the project's options: one file per module, the COM one for MkTypeLib
                    ((IProperties) IdeAccess.getConfigManager().getConfig("$project")).putProperty("IDL.OneFileForModule", "true");
                    ((IProperties) IdeAccess.getConfigManager().getConfig("$project")).putProperty("IDL.COM.MkTypeLib", "true");
                    export(folder + "/modules");
                } finally {
                    done.countDown();
                }
            }
        });
        assertTrue("the export did not end", done.await(120, java.util.concurrent.TimeUnit.SECONDS));
    }

    static void export(String folder) {
        String[] prefixes = { "IDL.CORBA", "IDL.COM" };
        for (int i = 0; i < prefixes.length; i++) {
            IdlExportSettings exporter = new IdlExportSettings("java", IdeAccess.getConfigManager().getConfig("$project"));
            exporter.reload();
            IdlSettingsHolder.setSettings(exporter);
            if (IdlAccess.getFactory() == null)
                IdlInitializer.initialize();
            IdlAccess.setSettings(exporter);
            exporter.setPropertyPrefix(prefixes[i]);
            ElementFinder walker = IdlAccess.getFactory().createModel(null, new ElementFilter() {
                public boolean accept(RwiElement element) {
                    return true;
                }
            });
            walker.listPackages();
            OutputTarget target = walker.getOutputTarget();
            target.setEnabled(exporter.isOneFileForModule());
            target.setOutputDirectory(new File(folder, prefixes[i]));
            target.reset();
        }
    }

    /**
     * Shows the inspector of the element as the explorer does; on its page of that title the row's
     * check box clicked, as the person at the screen ticks it; prints its pages and rows.
     */
    public static void inspect(Object element, final String page, final String click) throws Exception {
        final IdeContext context = new IdeContextDefault((RwiElementOwner) element);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().showInspector(context);
            }
        });
        Window[] all = new Window[0];
        for (int n = 0; n < 600 && inspector(all) < 0; n++) {
            Thread.sleep(100);
            all = Window.getWindows();
        }
        for (int i = 0; i < all.length; i++)
            if (i == inspector(all)) {
                final JTabbedPane pages = (JTabbedPane) find(((JDialog) all[i]).getContentPane(), JTabbedPane.class);
                for (int p = 0; p < pages.getTabCount(); p++) {
                    out.println("PAGE=" + pages.getTitleAt(p));
                    Component shown = pages.getComponentAt(p);
                    final JTable table = shown instanceof Container ? (JTable) find((Container) shown, JTable.class) : null;
                    for (int r = 0; pages.getTitleAt(p).equals(page) && r < table.getRowCount(); r++)
                        if (table.getValueAt(r, 0).equals(click)) {
                            final int[] at = { p, r };
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    pages.setSelectedIndex(at[0]);
                                    SequenceDiagramTest.cell(table, at[1], 1);
                                }
                            });
                            IdeRun.idle();
                        }
                    for (int row = 0; table != null && row < table.getRowCount(); row++)
                        out.println("ROW=" + table.getValueAt(row, 0) + " = " + table.getValueAt(row, 1));
                }
                all[i].dispose();
            }
    }

    /**
     * The class's operation's inspector shown; on its COM IDL page, as the person at the screen
     * edits the id row: a click in the cell, 7 typed, "5x" pasted after it, Enter; prints what the
     * field shows and the id the operation keeps.
     */
    static void pasteId(RwiNode node) throws Exception {
        RwiPropertyMap found = null;
        for (Enumeration e = node.members(); e.hasMoreElements();) {
            RwiPropertyMap member = (RwiPropertyMap) e.nextElement();
            if ("Operation".equals(member.getProperty("$shapeType")))
                found = member;
        }
        final RwiPropertyMap operation = found;
        final IdeContext context = new IdeContextDefault((RwiElementOwner) operation);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().showInspector(context);
            }
        });
        final String[] shown = new String[1];
        for (int n = 0; n < 600 && shown[0] == null; n++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] all = Window.getWindows();
                    JTabbedPane pages = inspector(all) < 0 ? null : (JTabbedPane) find(((JDialog) all[inspector(all)]).getContentPane(), JTabbedPane.class);
                    if (pages == null || pages.indexOfTab("COM IDL") < 0)
                        return;
                    pages.setSelectedIndex(pages.indexOfTab("COM IDL"));
                    JTable table = (JTable) find((Container) pages.getSelectedComponent(), JTable.class);
                    for (int r = 0; r < table.getRowCount(); r++)
                        if ("id".equals(table.getValueAt(r, 0)))
                            SequenceDiagramTest.cell(table, r, 1);
                    JTextField field = table.getEditorComponent() instanceof Container ? (JTextField) find((Container) table.getEditorComponent(), JTextField.class) : null;
                    if (field == null)
                        return;
                    field.setText("7");
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("5x"), null);
                    field.paste();
                    shown[0] = field.getText();
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                }
            });
        }
        IdeRun.idle();
        out.println("ID field=" + shown[0] + " stored=" + operation.getProperty("id"));
        Window[] all = Window.getWindows();
        all[inspector(all)].dispose();
    }

    /** The index of the inspector among the windows once it has settled, or -1. */
    static int inspector(Window[] all) {
        for (int i = 0; i < all.length; i++)
            if (all[i] instanceof JDialog && ((JDialog) all[i]).getTitle().startsWith("Inspector") && IdeRun.settled(all[i]))
                return i;
        return -1;
    }

    static Component find(Container c, Class type) {
        if (type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof Container) {
                Component k = find((Container) c.getComponent(i), type);
                if (k != null)
                    return k;
            }
        return null;
    }

    /** Prints and closes each message dialog the IDE shows, as the person at the screen would. */
    static void closeDialogs() {
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                            Component[] in = ((JDialog) windows[j]).getContentPane().getComponents();
                            if (in.length > 0 && in[0] instanceof JOptionPane) {
                                out.println("dialog " + ((JDialog) windows[j]).getTitle() + ": " + ((JOptionPane) in[0]).getMessage());
                                windows[j].dispose();
                            }
                        }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
    }

    /**
     * Writes the files (paths below idl) into folder of a project of language idl under dir and
     * runs main on it (with arg after the .tpr when not null); gives back what it printed.
     */
    static String openAsIdl(File dir, File idl, String[] files, String folder, String main, String arg) throws Exception {
        String[] texts = new String[files.length * 2];
        for (int i = 0; i < files.length; i++) {
            texts[2 * i] = folder + "/" + new File(files[i]).getName();
            texts[2 * i + 1] = new String(Files.readAllBytes(new File(idl, files[i]).toPath()));
        }
        File tpr = IdeRun.writeProject(dir, texts);
        Files.write(tpr.toPath(), new String(Files.readAllBytes(tpr.toPath())).replace("Project.Language = java", "Project.Language = idl").getBytes());
        return IdeRun.run(IdeRun.copyHome(dir), main, arg == null ? new String[] { tpr.getPath() } : new String[] { tpr.getPath(), arg });
    }

    @Test(timeout = 200000)
    public void idlPagesSettingsAndTypes() throws Exception {
        File dir = Files.createTempDirectory("idl").toFile();
        String[] sources = {
            "bank/Account.java", "package bank;\npublic interface Account {\n    int getBalance();\n}\n",
            "bank/Customer.java", "package bank;\npublic class Customer {\n    public String owner;\n    public Item purchase;\n    public void buy(Item part) {\n    }\n}\n",
            "bank/Item.java", "package bank;\npublic class Item {\n    public int price;\n}\n",
            "shop/model/Item.java", "package shop.model;\nimport shop.orders.Order;\npublic class Item {\n    public Order order;\n}\n",
            "shop/orders/Order.java", "package shop.orders;\nimport shop.model.Item;\npublic class Order {\n    public Item line;\n    public void add(Item part) {\n    }\n}\n",
            "shop/orders/Status.java", "package shop.orders;\n/** @stereotype enumeration */\npublic class Status {\n    public int OPEN;\n    public int CLOSED;\n}\n" };
        File tpr = IdeRun.writeProject(dir, sources);
        File idl = new File(dir, "idl");
        String printed = IdeRun.run(IdeRun.copyHome(dir), GenerateIdlTest.class.getName(), new String[] { tpr.getPath(), idl.getPath() });
        assertTrue(printed, printed.contains("MENU=null\n"));
        assertTrue(printed, printed.contains("dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE));
        // the class's pages, then the package's: no COM IDL page there
        int pkg = printed.lastIndexOf("PAGE=Properties");
        int com = printed.indexOf("PAGE=COM IDL\n");
        assertTrue(printed, com > 0 && com < pkg && printed.indexOf("PAGE=COM IDL\n", pkg) < 0);
        // the operation's id row: "5x" pasted after a typed 7 is refused, Enter keeps the id 7
        assertTrue(printed, printed.contains("\nID field=7 stored=7\n"));
        // its object row's check box, clicked, stores the flag
        assertTrue(printed, printed.indexOf("ROW=UUID = ", com) > 0 && printed.indexOf("ROW=object = true", com) > 0 && printed.contains("\nSTORED object=true\n"));
        assertTrue(printed, printed.indexOf("PAGE=CORBA IDL\n", com) > 0);
        assertTrue(printed, printed.matches("(?s).*\n[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}\n.*"));
        assertTrue(printed, printed.contains("SETTINGS=true false false [aAccountbc] [x] []\n"));
        assertTrue(printed, printed.contains("WRITTEN=true false\n"));
        assertTrue(printed, printed.contains("TYPES=long,long long,long,string,null,wchar\n"));
        assertTrue(printed, printed.contains("UNMAPPED=[ int ]\n"));
        // CORBA IDL: the package is one module (its diagram file no module), its classes and
        // interfaces with their members, types mapped
        String corba = new String(Files.readAllBytes(new File(idl, "IDL.CORBA/default.idl").toPath()));
        assertTrue(corba, corba.contains("module bank { \n\ninterface Account {\n\tlong getBalance();\n\n};\n\n"
            + "interface Item;\n\ninterface Customer {\n\tattribute string owner;\n\tattribute Item purchase;\n\tvoid buy( in Item part);\n\n};\n\n"
            + "interface Item {\n\tattribute long price;\n\n};\n\n};\n"));
        assertTrue(corba, corba.indexOf("module bank") == corba.lastIndexOf("module bank"));
        // two packages that reference each other: the one written second is declared ahead in
        // its own module, and a parameter of a class type is typed as an attribute is
        assertTrue(corba, corba.contains("module shop { \nmodule model { \n\ninterface Item;\n\n};\n};\n")
            || corba.contains("module shop { \nmodule orders { \n\ninterface Order;\n\n};\n};\n"));
        assertTrue(corba, corba.contains("\tattribute shop::model::Item line;\n\tvoid add( in shop::model::Item part);\n"));
        assertTrue(corba, corba.contains("\tattribute shop::orders::Order order;\n"));
        // one file for all modules: Customer's type Item is declared ahead in it, not #included
        // from a file never written
        assertTrue(corba + java.util.Arrays.asList(new File(idl, "IDL.CORBA").list()), corba.indexOf("#include") < 0);
        // COM IDL: the templates' lines
        String odl = new String(Files.readAllBytes(new File(idl, "IDL.COM/default.idl").toPath()));
        assertTrue(odl, odl.startsWith("// default.idl\n"));
        assertTrue(odl, odl.contains("import \"oaidl.idl\";\nimport \"ocidl.idl\";\n"));
        assertTrue(odl, odl.matches("(?s).*\n\\[\n\tuuid\\([0-9a-f-]{36}\\),\n.*\n\\]\ninterface Account\n\\{\n\t\\[helpstring.*"));
        // Customer ticked as an object interface: object, derived from IUnknown, returning HRESULT
        assertTrue(odl, odl.contains("[\n\tobject,\n\tuuid(") && odl.contains("]\ninterface Customer : IUnknown\n{\n\t[helpstring(\" method buy\")] HRESULT buy("));
        assertTrue(odl, odl.indexOf("\\n") < 0);
        assertTrue(odl, odl.indexOf("Item.idl") < 0);
        // an enumeration class with plain member names: its typedef is written
        assertTrue(odl, odl.matches("(?s).*typedef enum\\s*\\{\\s*OPEN,\\s*CLOSED\\s*\\} Status;.*"));
        // one file per module, COM for MkTypeLib: a file imports the other by the name it is written under
        String orders = new String(Files.readAllBytes(new File(idl, "modules/IDL.COM/orders.odl").toPath()));
        assertTrue(orders + java.util.Arrays.asList(new File(idl, "modules/IDL.COM").list()),
            orders.contains("import \"model.odl\";") && new File(idl, "modules/IDL.COM/model.odl").exists());
        // what is written for the project with Customer extending a class of another package
        // opens as an IDL project, the single file and one file per module (guarded, including
        // each other): no complaint, each interface with its members, a string parameter's type,
        // the base in another module as generalization (not given to omniidl: the modules come in
        // the order of a Hashtable, so the base module may follow Customer's)
        sources[3] = sources[3].replace("class Customer {", "class Customer extends shop.orders.Order {").replace("(Item part)", "(Item part, String label)");
        File extended = new File(dir, "extended");
        File extendedIdl = new File(extended, "idl");
        IdeRun.run(IdeRun.copyHome(extended), GenerateIdlTest.class.getName(), new String[] { IdeRun.writeProject(extended, sources).getPath(), extendedIdl.getPath() });
        String[][] written = { { "IDL.CORBA/default.idl" },
            { "modules/IDL.CORBA/bank.idl", "modules/IDL.CORBA/model.idl", "modules/IDL.CORBA/orders.idl" } };
        for (int i = 0; i < written.length; i++) {
            String opened = openAsIdl(new File(dir, "open" + i), extendedIdl, written[i], "geo", "unnamed.SourceParserModelTest", "files");
            assertTrue(opened, opened.contains("\nend\nrwi package") && !opened.matches("(?s).*(\nmessage [^\n]*\\.idl|Exception|Error).*"));
            String[] model = { "rwi   Class <oiref:idl#Class#bank::Account:oiref>\nrwi     Operation getBalance type=null returns=long ",
                "rwi   Class <oiref:idl#Class#bank::Customer:oiref>\nrwi     Attribute owner type=string ",
                "rwi     link GeneralizationLink -> <oiref:idl#Class#shop::orders::Order:oiref>",
                "rwi   Class <oiref:idl#Class#bank::Item:oiref>\nrwi     Attribute price type=long ",
                "rwi   Class <oiref:idl#Class#shop::model::Item:oiref>\nrwi     Attribute order type=shop::orders::Order ",
                "rwi   Class <oiref:idl#Class#shop::orders::Order:oiref>\nrwi     Attribute line type=shop::model::Item ",
                "sci   class bank::Customer extends shop::orders::Order ", "sci     operation buy(Item part;string label;) returns void" };
            for (int m = 0; m < model.length; m++)
                assertTrue(model[m] + " in " + opened, opened.contains(model[m]));
        }
        // its class diagram lays out as it opens: no exception, the nodes not all in one column
        String laid = openAsIdl(new File(dir, "open2"), extendedIdl, written[0], "bank", "unnamed.DiagramAutoLayoutTest", null);
        assertTrue(laid, laid.contains("laid out:") && laid.contains("node Customer ") && !laid.contains("Exception"));
        java.util.regex.Matcher x = java.util.regex.Pattern.compile("\nnode \\w+ java.awt.Rectangle\\[x=([0-9]+),").matcher(laid.substring(0, laid.indexOf("laid out:")));
        java.util.Vector columns = new java.util.Vector();
        while (x.find())
            if (!columns.contains(x.group(1)))
                columns.addElement(x.group(1));
        assertTrue(laid, columns.size() > 1);
        // omniidl accepts the CORBA IDL file (skipped where omniidl is missing)
        boolean hasOmniidl;
        try { hasOmniidl = new ProcessBuilder("omniidl", "-V").start().waitFor() == 0; } catch (Exception e) { hasOmniidl = false; }
        assumeTrue("the omniidl program is installed", hasOmniidl);
        Process check = new ProcessBuilder("omniidl", "default.idl").directory(new File(idl, "IDL.CORBA")).redirectErrorStream(true).start();
        String said = new String(check.getInputStream().readAllBytes());
        assertTrue(said + corba, check.waitFor() == 0);
        // one file per module: each of the two that use each other's classes passes omniidl
        File modules = new File(idl, "modules/IDL.CORBA");
        for (int i = 0; i < 2; i++) {
            String file = i == 0 ? "model.idl" : "orders.idl";
            check = new ProcessBuilder("omniidl", file).directory(modules).redirectErrorStream(true).start();
            said = new String(check.getInputStream().readAllBytes());
            assertTrue(said + new String(Files.readAllBytes(new File(modules, file).toPath())), check.waitFor() == 0);
        }
    }
}
