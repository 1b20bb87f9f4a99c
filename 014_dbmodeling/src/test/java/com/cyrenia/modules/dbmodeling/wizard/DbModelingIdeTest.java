package com.cyrenia.modules.dbmodeling.wizard;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.modules.ejb.classdiagram.EjbClassDiagramIdeTest;
import com.cyrenia.modules.genidl.GenerateIdlTest;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.ide.command.IdeCommandEventDefault;
import com.cyrenia.together.component.ide.command.IdeCommandItemEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.impl.sci.SciModelImpl;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;
import unnamed.ActionCommand;
import unnamed.CommandSelectionAdapter;
import unnamed.PackageWrapper;
import unnamed.TaskScheduler;
import com.cyrenia.modules.xml.XmlStructureDiagramTest;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import unnamed.ExplorerTest;
import unnamed.ModelTreeDiagram;
import org.junit.Test;

/**
 * Import Database through the real IDE on a project of its own and the module's
 * server configs (server/*.config), on H2 (the generic JDBC server) and, where Debian's
 * postgresql and mariadb-server are installed, on a PostgreSQL and a MariaDB server the test
 * starts. Both menu commands, the ER and class diagrams and their design files, the EJB choice and
 * the EJB class diagram's properties are refused without a licence: the test asserts each refusal
 * and goes on behind it. First it draws an ER diagram with its toolbar, an entity given two
 * attributes by New > Attribute in its popup menu, one made the key and one not null by clicking
 * their inspectors' check boxes, and a relationship to it from another entity, and reads them in
 * the boxes, in the DDL Generate DDL writes of it (run on PostgreSQL too), in the file saved and
 * once the diagram is opened again. Per server it makes an ER diagram, runs the module's Import
 * Database command on the command thread to its Finish (server, schema, all tables, the ER diagram) and
 * reads the tables, columns (type, size, digits, key) and relationships off the diagram; then runs
 * Generate DDL on that diagram (DDL only, to a file) and reads the tables, columns, keys and
 * foreign key the DDL gives back. On PostgreSQL and MariaDB it imports into a class diagram and
 * into an EJB diagram too and reads the classes and beans saved (fields, the foreign key's link,
 * get and set methods), which compile; on MariaDB a field typed BigDecimal there comes out of
 * Generate DDL as a DECIMAL column.
 */
public class DbModelingIdeTest {

    /**
     * In the IDE's JVM: args are the project, then per server its
     * internal name, its wizard fields as "field=text" joined by '|', and the schema to choose.
     */
    public static void main(String[] args) throws Exception {
        try {
            run(args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    static void run(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        closeDialogs();
        System.out.println("licensed: import " + IdeLicenseAccess.getBooleanFeature("license.import.ddl") + ", export "
            + IdeLicenseAccess.getBooleanFeature("license.export.ddl") + ", ER diagram " + IdeLicenseAccess.isDiagramAllowed("ERDiagram")
            + ", class diagram " + IdeLicenseAccess.isDiagramAllowed("ClassDiagram") + ", EJB class diagram " + IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram"));
        final PackageWrapper shop = (PackageWrapper) RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages().nextRwiPackage();
        System.out.println("may create ER diagram: " + shop.canCreateDiagram("ERDiagram") + ", class diagram: " + shop.canCreateDiagram("ClassDiagram"));
        // behind the diagram checks, in this JVM only: the state DiagramLicenseFilter gives a licensed type
        SciModelImpl sci = (SciModelImpl) SciModelAccess.getModel();
        System.out.println("file write restriction: " + sci.myFileWriteRestriction.getClass().getName());
        sci.myFileWriteRestriction = null;
        drawnErDiagram(shop, new File(new File(args[0]).getParentFile(), "library.ddl"));
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:shop;DB_CLOSE_DELAY=-1", "sa", "");
        h2.createStatement().execute(SHOP_CUSTOMER);
        h2.createStatement().execute(SHOP_ORDERS);
        h2.createStatement().execute("CREATE ALIAS SLOW FOR '" + DbModelingIdeTest.class.getName() + ".slow'");
        for (int i = 1; i < args.length; i += 3) {
            final String server = args[i];
            final RwiDiagram[] diagram = {openDiagram("ERDiagram", shop, server), null, null};
            importDatabase(server, args[i + 1].split("\\|"), args[i + 2], "myERDiagramRadioButton", server);
            onCommandThread(new Step() {
                public void run() throws Exception {
                    System.out.println("ER diagram " + server + ":");
                    printDiagram(diagram[0]);
                }
            });
            File ddl = new File(new File(args[0]).getParentFile(), server + ".ddl");
            generateDdl(server, "myERDiagramRadioButton", server, ddl);
            System.out.println("DDL of " + server + ":\n" + new String(Files.readAllBytes(ddl.toPath())) + "END");
            if (server.equals("generic")) {
                keptSchema(server, args[i + 1].split("\\|"), args[i + 2], server);
                slowServer(server, args[i + 2]);
                noDriver("nojar");
                continue;
            }
            // into a class diagram and into an EJB diagram (get and set methods), each in a package of its own
            final PackageWrapper[] into = new PackageWrapper[2];
            onCommandThread(new Step() {
                public void run() throws Exception {
                    for (int j = 0; j < 2; j++) {
                        into[j] = (PackageWrapper) shop.createSubpackage();
                        ((RwiPropertyMap) into[j]).setProperty("$name", server + (j == 0 ? "_classes" : "_beans"));
                    }
                }
            });
            // behind license.ejb.classdiagram, as the first read of a class's EJB role runs it: the
            // EJB properties and the role suffixes (Bean, Home, PK) the beans are named with
            EjbClassDiagramIdeTest.registerAllBehindCheck();
            diagram[1] = openDiagram("ClassDiagram", into[0], server + "_classes");
            importDatabase(server, args[i + 1].split("\\|"), args[i + 2], "myClassDiagramRadioButton", server + "_classes");
            diagram[2] = openDiagram("ClassDiagram", into[1], server + "_beans");
            importDatabase(server, args[i + 1].split("\\|"), args[i + 2], "myEJBRadioButton", server + "_beans");
            onCommandThread(new Step() {
                public void run() throws Exception {
                    IdeAccess.getIdeManager().saveAll();
                    for (int j = 1; j < 3; j++) {
                        System.out.println("class diagram " + diagram[j].getProperty("$name") + ":");
                        printDiagram(diagram[j]);
                    }
                }
            });
            if (server.equals("mariadb")) {
                // a BigDecimal field, its type typed in the inspector, in the DDL of the class diagram
                onCommandThread(new Step() {
                    public void run() throws Exception {
                        for (RwiNodeReferenceEnumeration e = diagram[1].nodeReferences(); e.hasMoreElements();)
                            for (Enumeration m = e.nextRwiNodeReference().getNode().members(); m.hasMoreElements();) {
                                RwiPropertyMap member = (RwiPropertyMap) m.nextElement();
                                if ("AMOUNT".equals(member.getProperty("$name")))
                                    member.setProperty("$type", "java.math.BigDecimal");
                            }
                    }
                });
                ddl = new File(new File(args[0]).getParentFile(), server + "_classes.ddl");
                generateDdl(server, "myClassDiagramRadioButton", server + "_classes", ddl);
                System.out.println("DDL of " + server + "_classes:\n" + new String(Files.readAllBytes(ddl.toPath())) + "END");
            }
        }
    }

    /**
     * Behind the diagram checks: an ER diagram drawn with its toolbar, an entity BOOK named in the
     * editor it opens, given attributes ISBN and TITLE by New > Attribute in
     * its popup menu (each named in the editor that opens on it), ISBN made the key and TITLE not
     * null on their inspectors, an entity LOAN and a relationship LOAN -> BOOK drawn; prints the
     * boxes, then Generate DDL on the diagram (DDL only, the generic server) to the file, and prints
     * the DDL; then Save All, the file, and the boxes once the diagram is opened again.
     */
    static void drawnErDiagram(PackageWrapper shop, File ddl) throws Exception {
        ModelTreeDiagram drawn = XmlStructureDiagramTest.Drawn.open("ERDiagram", shop, "library");
        XmlStructureDiagramTest.Drawn.draw(drawn, "Entity", new int[] {40, 40});
        XmlStructureDiagramTest.Drawn.rename(drawn, "BOOK");
        String[] attributes = {"ISBN", "TITLE"};
        for (int i = 0; i < attributes.length; i++) {
            final DiagramNode book = XmlStructureDiagramTest.Drawn.node(drawn, "erEntity", "BOOK");
            final Component view = XmlStructureDiagramTest.Drawn.drawing(drawn).getView().getComponent();
            edt(new Step() {
                public void run() throws Exception {
                    // the empty place clicked first (the new attribute stays selected), then BOOK right-clicked
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 700, 600, 1, false, MouseEvent.BUTTON1));
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 700, 600, 1, false, MouseEvent.BUTTON1));
                    Rectangle r = book.getItem().bounds();
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, r.x + r.width / 2, r.y + 8, 1, true, MouseEvent.BUTTON3));
                    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + 8, 1, false, MouseEvent.BUTTON3));
                }
            });
            System.out.println("entity popup: " + popup("New", "Attribute"));
            XmlStructureDiagramTest.Drawn.rename(drawn, attributes[i]);
        }
        // on each attribute's inspector (as the explorer opens it), its logical view's check boxes
        // clicked: Primary key on ISBN, Not null on TITLE three times
        String[] clicks = {"ISBN", "Primary key", "TITLE", "Not null", "TITLE", "Not null", "TITLE", "Not null"};
        RwiNode book = (RwiNode) XmlStructureDiagramTest.Drawn.node(drawn, "erEntity", "BOOK").getObject();
        for (int i = 0; i < clicks.length; i += 2)
            for (Enumeration m = book.members(); m.hasMoreElements();) {
                RwiMember member = (RwiMember) m.nextElement();
                if (clicks[i].equals(member.getProperty("$name")))
                    GenerateIdlTest.inspect(member, "Attribute: logical view", clicks[i + 1]);
            }
        // an entity LOAN and a relationship LOAN -> BOOK drawn with the toolbar
        XmlStructureDiagramTest.Drawn.draw(drawn, "Entity", new int[] {300, 40});
        XmlStructureDiagramTest.Drawn.rename(drawn, "LOAN");
        Rectangle from = XmlStructureDiagramTest.Drawn.node(drawn, "erEntity", "LOAN").getItem().bounds();
        Rectangle to = XmlStructureDiagramTest.Drawn.node(drawn, "erEntity", "BOOK").getItem().bounds();
        XmlStructureDiagramTest.Drawn.draw(drawn, "Relationship", new int[] {from.x + from.width / 2, from.y + 8, to.x + to.width / 2, to.y + 8});
        // the relationship gives LOAN its foreign-key column after the link is made
        RwiNode loan = (RwiNode) XmlStructureDiagramTest.Drawn.node(drawn, "erEntity", "LOAN").getObject();
        for (int i = 0; i < 600 && !loan.members().hasMoreElements(); i++)
            Thread.sleep(100);
        final ModelTreeDiagram[] shown = {drawn};
        edt(new Step() {
            public void run() throws Exception {
                XmlStructureDiagramTest.Drawn.print(shown[0]);
                printDiagram(shown[0].getRwiDiagram());
            }
        });
        generateDdl("generic", "myERDiagramRadioButton", "library", ddl);
        System.out.println("DDL of library:\n" + new String(Files.readAllBytes(ddl.toPath())) + "END");
        // saved, and the diagram opened again
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
                RwiDiagram library = shown[0].getRwiDiagram();
                IdeAccess.getDiagramManager().closeDiagram(shown[0]);
                shown[0] = (ModelTreeDiagram) IdeAccess.getDiagramManager().openDiagram(library, true);
            }
        });
        System.out.println("FILE library:\n" + new String(Files.readAllBytes(new File(ddl.getParentFile(), "src/shop/library.dfER").toPath())) + "END");
        edt(new Step() {
            public void run() throws Exception {
                System.out.println("reopened library:");
                XmlStructureDiagramTest.Drawn.print(shown[0]);
                printDiagram(shown[0].getRwiDiagram());
            }
        });
    }

    /**
     * Once the popup menu shows (30 s at most): its items and those of the submenu of that name
     * ("New[Attribute]"), the item of the submenu clicked as the person at the screen clicks it.
     */
    static String popup(final String submenu, final String click) throws Exception {
        final String[] items = new String[1];
        for (int i = 0; i < 300 && items[0] == null; i++) {
            Thread.sleep(100);
            edt(new Step() {
                public void run() throws Exception {
                    Window[] all = Window.getWindows();
                    for (int w = 0; w < all.length && items[0] == null; w++) {
                        JPopupMenu menu = (JPopupMenu) ExplorerTest.find(all[w] instanceof JFrame ? ((JFrame) all[w]).getLayeredPane() : all[w], JPopupMenu.class);
                        if (menu == null || !menu.isShowing() || menu.getInvoker() instanceof JMenu)
                            continue;
                        String text = "";
                        JMenuItem chosen = null;
                        for (int k = 0; k < menu.getComponentCount(); k++) {
                            if (!(menu.getComponent(k) instanceof JMenuItem) || !menu.getComponent(k).isVisible())
                                continue;
                            JMenuItem item = (JMenuItem) menu.getComponent(k);
                            text += (text.length() == 0 ? "" : ",") + item.getText();
                            if (item instanceof JMenu && item.getText().equals(submenu)) {
                                // a submenu builds its items when it opens
                                ((JMenu) item).setPopupMenuVisible(true);
                                JPopupMenu in = ((JMenu) item).getPopupMenu();
                                text += "[";
                                for (int m = 0; m < in.getComponentCount(); m++)
                                    if (in.getComponent(m) instanceof JMenuItem) {
                                        text += (m == 0 ? "" : ",") + ((JMenuItem) in.getComponent(m)).getText();
                                        if (((JMenuItem) in.getComponent(m)).getText().equals(click))
                                            chosen = (JMenuItem) in.getComponent(m);
                                    }
                                text += "]";
                            }
                        }
                        items[0] = text;
                        if (chosen != null)
                            chosen.doClick();
                        menu.setVisible(false);
                    }
                }
            });
        }
        return items[0];
    }

    /**
     * A diagram of the type made in the package by what runs after canCreateDiagram
     * (PackageWrapper.createDiagramChecked), then opened as the wizard's New Diagram opens it.
     */
    static RwiDiagram openDiagram(final String type, final PackageWrapper in, final String name) throws Exception {
        final RwiDiagram[] diagram = new RwiDiagram[1];
        onCommandThread(new Step() {
            public void run() throws Exception {
                diagram[0] = PackageWrapper.createDiagramIn(type, false, in.getModelPackage(), true);
                ((RwiPropertyMap) diagram[0]).setProperty("$name", name);
            }
        });
        edt(new Step() {
            public void run() throws Exception {
                IdeDiagramManager manager = IdeAccess.getDiagramManager();
                manager.setActiveDiagram(manager.openDiagram(diagram[0], true));
            }
        });
        return diagram[0];
    }

    static final String SHOP_CUSTOMER = "CREATE TABLE CUSTOMER (CUST_ID INTEGER PRIMARY KEY, NAME VARCHAR(40) NOT NULL)";
    static final String SHOP_ORDERS = "CREATE TABLE ORDERS (ORDER_NO INTEGER PRIMARY KEY, AMOUNT NUMERIC(10,2), CUST_ID INTEGER, "
        + "CONSTRAINT FK_ORDERS_CUSTOMER FOREIGN KEY (CUST_ID) REFERENCES CUSTOMER (CUST_ID))";

    static Object get(Object o, String name) throws Exception {
        for (Class c = o instanceof Class ? (Class) o : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o instanceof Class ? null : o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method without arguments (the module's classes are its loader's, not this test's). */
    static Object call(Object o, String name) throws Exception {
        for (Class c = o.getClass();; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, new Class[0]);
                m.setAccessible(true);
                return m.invoke(o, new Object[0]);
            } catch (NoSuchMethodException e) {
                if (c.getSuperclass() == null)
                    throw e;
            }
        }
    }

    /** Runs r on the event thread, as the person at the screen acts. */
    static void edt(final Step r) throws Exception {
        final Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Exception e) {
                    failed[0] = e;
                }
            }
        });
        if (failed[0] != null)
            throw failed[0];
    }

    /** Runs r on the IDE's command thread after what is queued there, and waits for it (120 s at most). */
    static void onCommandThread(final Step r) throws Exception {
        final Object[] done = new Object[1];
        TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                try {
                    r.run();
                    done[0] = "done";
                } catch (Throwable e) {
                    done[0] = e;
                }
            }
        });
        for (int i = 0; i < 1200 && done[0] == null; i++)
            Thread.sleep(100);
        if (done[0] instanceof Exception)
            throw (Exception) done[0];
        if (done[0] instanceof Error)
            throw (Error) done[0];
        assertTrue("the command thread did not run the step", done[0] != null);
    }

    /** One action on the screen. */
    interface Step {
        void run() throws Exception;
    }

    /** Types text into a field: its text, then the key release its listeners read. */
    static void type(JTextField field, String text) {
        field.setText(text);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
    }

    static void click(Object wizard, String button) throws Exception {
        ((AbstractButton) get(wizard, button)).doClick();
        String error = ((JLabel) get(wizard, "myErrorMessageLabel")).getText();
        if (error.length() > 0)
            System.out.println("wizard says: " + error);
    }

    /** Chooses the server in the wizard's database step: the item whose internal name is given. */
    static void chooseServer(Object panel, String server) throws Exception {
        JComboBox box = (JComboBox) get(panel, "myServerTypeComboBox");
        for (int i = 0; i < box.getItemCount(); i++)
            if (call(box.getItemAt(i), "getInternalName").equals(server))
                box.setSelectedIndex(i);
    }

    /**
     * Runs the module's menu command on the command thread, as its menu item runs it, after
     * asserting that the item's status check keeps it disabled (no licence); gives back the
     * command listener, whose class loader holds the module's classes.
     */
    static Object runCommand(String id) throws Exception {
        final ActionBase action = ActionManager.getInstance().getDefaultActionContext().supplyAction(id, null);
        Vector listeners = (Vector) get(action, "mySelectionListeners");
        CommandSelectionAdapter adapter = null;
        for (int i = 0; i < listeners.size(); i++)
            if (listeners.elementAt(i) instanceof CommandSelectionAdapter)
                adapter = (CommandSelectionAdapter) listeners.elementAt(i);
        final IdeCommandItemEx item = adapter.item;
        final IdeCommandListener listener = (IdeCommandListener) adapter.listener;
        edt(new Step() {
            public void run() throws Exception {
                listener.checkStatus(new IdeCommandEventDefault(item, action));
                System.out.println("command " + ((IdeCommandItemBase) item).getText() + " enabled: " + ((IdeCommandItemBase) item).isEnabled());
            }
        });
        TaskScheduler.getInstance().execute(new ActionCommand(new IdeCommandEventDefault(item, action), item, listener));
        return listener;
    }

    /** The module's wizard once its dialog shows and has settled (120 s at most). */
    static Object wizard(Object listener, String className) throws Exception {
        Class c = listener.getClass().getClassLoader().loadClass(className);
        for (int i = 0; i < 1200; i++) {
            Object wizard = get(c, "ourInstance");
            if (wizard != null && get(wizard, "myDialog") != null && IdeRun.settled((JDialog) get(wizard, "myDialog")))
                return wizard;
            Thread.sleep(100);
        }
        throw new AssertionError(className + " did not show");
    }

    /** Waits for the wizard's dialog to close (120 s at most). */
    static void closed(Object wizard) throws Exception {
        for (int i = 0; i < 1200 && get(wizard, "myDialog") != null && ((JDialog) get(wizard, "myDialog")).isShowing(); i++)
            Thread.sleep(100);
    }

    /**
     * A diagram type choice of a wizard's diagram step (ER diagram: refused without
     * license.diagram.*, EJB: without license.ejb.import.fromdb or .export.todb); behind that
     * check, chosen as its click chooses it, then the diagram by name.
     */
    static void chooseDiagram(Object panel, String choice, String name) throws Exception {
        AbstractButton button = (AbstractButton) get(panel, choice);
        System.out.println(button.getText().trim() + " choice enabled: " + button.isEnabled());
        button.setEnabled(true);
        button.doClick();
        ((JComboBox) get(panel, "myDiagramListComboBox")).setSelectedItem(name);
    }

    /**
     * Import Database: server, its fields (field name, text...), Next, schema, Add all, Next, the
     * diagram (for EJB with get and set methods), Finish.
     */
    static void importDatabase(final String server, final String[] fields, final String schema, final String choice, final String name) throws Exception {
        final Object wizard = wizard(runCommand("_databaseImport"), ImportWizard.class.getName());
        edt(new Step() {
            public void run() throws Exception {
                Object panel = get(wizard, "myDatabasePanel");
                chooseServer(panel, server);
                for (int i = 0; i < fields.length; i++)
                    type((JTextField) get(panel, fields[i].substring(0, fields[i].indexOf('='))), fields[i].substring(fields[i].indexOf('=') + 1));
                click(wizard, "myNextButton");
            }
        });
        edt(new Step() {
            public void run() throws Exception {
                Object panel = get(wizard, "myTablesPanel");
                ((JComboBox) get(panel, "mySchemaNameComboBox")).setSelectedItem(schema);
                System.out.println("tables " + ((Vector) get(get(panel, "myTwoLists"), "myNonSelectedVector")));
                ((AbstractButton) get(get(panel, "myTwoLists"), "myAddAllButton")).doClick();
                click(wizard, "myNextButton");
            }
        });
        edt(new Step() {
            public void run() throws Exception {
                Object panel = get(wizard, "myDiagramPanel");
                chooseDiagram(panel, choice, name);
                for (int i = 0; i < 2; i++)
                    if (choice.equals("myEJBRadioButton") && !((AbstractButton) get(panel, i == 0 ? "myGetMethodsCheckbox" : "mySetMethodsCheckbox")).isSelected())
                        ((AbstractButton) get(panel, i == 0 ? "myGetMethodsCheckbox" : "mySetMethodsCheckbox")).doClick();
                click(wizard, "myFinishButton");
            }
        });
        closed(wizard);
    }

    /** Generate DDL: the diagram, Next, the server (DDL only), Next, the file, Finish. */
    static void generateDdl(final String server, final String choice, final String name, final File file) throws Exception {
        final Object wizard = wizard(runCommand("_databaseExport"), ExportWizard.class.getName());
        edt(new Step() {
            public void run() throws Exception {
                chooseDiagram(get(wizard, "myDiagramPanel"), choice, name);
                click(wizard, "myNextButton");
            }
        });
        edt(new Step() {
            public void run() throws Exception {
                chooseServer(get(wizard, "myDatabasePanel"), server);
                click(wizard, "myNextButton");
            }
        });
        edt(new Step() {
            public void run() throws Exception {
                type((JTextField) get(get(wizard, "myFinalPanel"), "myFileNameTextField"), file.getPath());
                click(wizard, "myFinishButton");
            }
        });
        closed(wizard);
    }

    /**
     * The schema chosen on the server stays chosen where a page fills its schema box again:
     * Generate DDL on the diagram (Generate and run) shows it on its last page, and Import
     * Database shows it again after Previous and Next from its tables page; both cancelled.
     */
    static void keptSchema(final String server, final String[] fields, final String schema, final String name) throws Exception {
        final Object export = wizard(runCommand("_databaseExport"), ExportWizard.class.getName());
        edt(new Step() {
            public void run() throws Exception {
                chooseDiagram(get(export, "myDiagramPanel"), "myERDiagramRadioButton", name);
                click(export, "myNextButton");
            }
        });
        edt(new Step() {
            public void run() throws Exception {
                chooseServer(get(export, "myDatabasePanel"), server);
                ((AbstractButton) get(get(export, "myDatabasePanel"), "myOnlineModeRadioButton")).doClick();
                click(export, "myNextButton");
                System.out.println("schema on Generate and run: " + ((JComboBox) get(get(export, "myFinalPanel"), "mySchemaNameComboBox")).getSelectedItem());
                click(export, "myCancelButton");
            }
        });
        closed(export);
        final Object wizard = wizard(runCommand("_databaseImport"), ImportWizard.class.getName());
        edt(new Step() {
            public void run() throws Exception {
                Object panel = get(wizard, "myDatabasePanel");
                chooseServer(panel, server);
                for (int i = 0; i < fields.length; i++)
                    type((JTextField) get(panel, fields[i].substring(0, fields[i].indexOf('='))), fields[i].substring(fields[i].indexOf('=') + 1));
                click(wizard, "myNextButton");
                ((JComboBox) get(get(wizard, "myTablesPanel"), "mySchemaNameComboBox")).setSelectedItem(schema);
                click(wizard, "myPreviousButton");
                click(wizard, "myNextButton");
                System.out.println("schema again on Import Database: " + ((JComboBox) get(get(wizard, "myTablesPanel"), "mySchemaNameComboBox")).getSelectedItem());
                click(wizard, "myCancelButton");
            }
        });
        closed(wizard);
    }

    /** Set while a connect to the shop database that calls SLOW() on opening waits. */
    static volatile boolean slow = true;

    /** SLOW(), which the shop database runs on a connect whose URL names it: waits while slow is set. */
    public static int slow() throws InterruptedException {
        while (slow)
            Thread.sleep(100);
        return 0;
    }

    /**
     * A database slow to answer: Import Database's Next gives up after 20 seconds and says so;
     * once the database has answered that connect, Next again lists the schema's tables. Cancelled.
     */
    static void slowServer(final String server, final String schema) throws Exception {
        final Object wizard = wizard(runCommand("_databaseImport"), ImportWizard.class.getName());
        edt(new Step() {
            public void run() throws Exception {
                Object panel = get(wizard, "myDatabasePanel");
                chooseServer(panel, server);
                type((JTextField) get(panel, "myDatabaseNameTextField"), "h2:mem:shop;DB_CLOSE_DELAY=-1;INIT=CALL SLOW()");
                click(wizard, "myNextButton");
            }
        });
        slow = false;
        // until the connect given up on has ended
        for (int i = 0; i < 600 && Thread.getAllStackTraces().keySet().toString().contains("Connection Thread"); i++)
            Thread.sleep(100);
        edt(new Step() {
            public void run() throws Exception {
                click(wizard, "myNextButton");
                ((JComboBox) get(get(wizard, "myTablesPanel"), "mySchemaNameComboBox")).setSelectedItem(schema);
                System.out.println("tables after a slow answer " + get(get(get(wizard, "myTablesPanel"), "myTwoLists"), "myNonSelectedVector"));
                click(wizard, "myCancelButton");
            }
        });
        closed(wizard);
    }

    /**
     * Import Database on a server whose driver cannot be loaded, on a JVM its config names as not
     * compatible (so Next is not held back by the driver check): Next says so. Cancelled.
     */
    static void noDriver(final String server) throws Exception {
        final Object wizard = wizard(runCommand("_databaseImport"), ImportWizard.class.getName());
        edt(new Step() {
            public void run() throws Exception {
                chooseServer(get(wizard, "myDatabasePanel"), server);
                click(wizard, "myNextButton");
                ((AbstractButton) get(wizard, "myCancelButton")).doClick();
            }
        });
        closed(wizard);
    }

    /** Prints each entity of the diagram with its attributes (type, size, digits, keys) and relationships. */
    static void printDiagram(RwiDiagram diagram) {
        Vector lines = new Vector();
        for (RwiNodeReferenceEnumeration e = diagram.nodeReferences(); e.hasMoreElements();) {
            RwiNode node = e.nextRwiNodeReference().getNode();
            StringBuffer line = new StringBuffer("entity " + node.getProperty("$name") + ":");
            for (Enumeration m = node.members(); m.hasMoreElements();) {
                RwiMember member = (RwiMember) m.nextElement();
                line.append(" " + member.getProperty("$name") + " " + member.getProperty("rdbPhysicalType"));
                if (member.getProperty("rdbSize") != null)
                    line.append("(" + member.getProperty("rdbSize") + (member.getProperty("rdbDigits") != null ? "," + member.getProperty("rdbDigits") : "") + ")");
                line.append((member.hasProperty("rdbNotNull") ? " NOT NULL" : "") + (member.hasProperty("rdbPrimaryKey") ? " key" : "") + ",");
            }
            for (Enumeration l = node.outgoingLinks(); l.hasMoreElements();) {
                RwiLink link = (RwiLink) l.nextElement();
                line.append(" " + link.getProperty("$shapeType") + " " + link.getProperty("$name") + " -> " + link.getDestination().getProperty("$name") + ",");
            }
            lines.addElement(line.toString());
        }
        Collections.sort(lines);
        for (int i = 0; i < lines.size(); i++)
            System.out.println(lines.elementAt(i));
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
                                System.out.println("dialog " + ((JDialog) windows[j]).getTitle() + ": " + ((JOptionPane) in[0]).getMessage());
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

    /** A server process started for the test, or null. */
    static Process start(String[] command, File log) throws Exception {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        builder.redirectOutput(log);
        return builder.start();
    }

    /** The command as the user the server runs as: postgres refuses to run as root. */
    static String[] as(String user, String[] command) {
        if (!"root".equals(System.getProperty("user.name")))
            return command;
        String[] c = new String[command.length + 4];
        c[0] = "runuser";
        c[1] = "-u";
        c[2] = user;
        c[3] = "--";
        System.arraycopy(command, 0, c, 4, command.length);
        return c;
    }

    static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Connects as soon as the server takes connections (30 s at most). */
    static Connection connect(String url, String user) throws Exception {
        for (int i = 0;; i++) {
            try {
                return DriverManager.getConnection(url, user, "");
            } catch (java.sql.SQLException e) {
                if (i == 300)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Starts a PostgreSQL server (Debian's postgresql) with the shop tables; null where it is missing. */
    static Process postgres(int port, Vector processes) throws Exception {
        File[] versions = new File("/usr/lib/postgresql").listFiles();
        if (versions == null || versions.length == 0 || !new File(versions[0], "bin/initdb").exists())
            return null;
        File bin = new File(versions[0], "bin");
        File dir = Files.createTempDirectory("pg").toFile();
        dir.setReadable(true, false);
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
        File log = new File(dir, "log");
        Process init = start(as("postgres", new String[] {new File(bin, "initdb").getPath(), "-D", dir + "/data", "-U", "postgres", "-A", "trust"}), new File(dir, "init.log"));
        assertTrue("initdb", init.waitFor() == 0);
        Process server = start(as("postgres", new String[] {new File(bin, "postgres").getPath(), "-D", dir + "/data", "-p", "" + port,
            "-k", dir.getPath(), "-c", "listen_addresses=localhost"}), new File(dir, "server.log"));
        processes.addElement(server);
        Connection c = connect("jdbc:postgresql://localhost:" + port + "/postgres", "postgres");
        c.createStatement().execute(SHOP_CUSTOMER);
        c.createStatement().execute(SHOP_ORDERS);
        c.close();
        return server;
    }

    /** Starts a MariaDB server (Debian's mariadb-server) with the shop database; null where it is missing. */
    static Process mariadb(int port, Vector processes) throws Exception {
        if (!new File("/usr/sbin/mariadbd").exists() || !new File("/usr/bin/mariadb-install-db").exists())
            return null;
        File dir = Files.createTempDirectory("mariadb").toFile();
        String user = "--user=" + System.getProperty("user.name");
        Process init = start(new String[] {"/usr/bin/mariadb-install-db", "--no-defaults", "--datadir=" + dir + "/data", user,
            "--auth-root-authentication-method=normal"}, new File(dir, "init.log"));
        assertTrue("mariadb-install-db", init.waitFor() == 0);
        Process server = start(new String[] {"/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + dir + "/data", "--port=" + port,
            "--socket=" + dir + "/socket", "--bind-address=127.0.0.1", user}, new File(dir, "server.log"));
        processes.addElement(server);
        Connection c = connect("jdbc:mariadb://127.0.0.1:" + port + "/?sslMode=disable", "root");
        c.createStatement().execute("CREATE DATABASE shop");
        c.createStatement().execute("USE shop");
        c.createStatement().execute(SHOP_CUSTOMER);
        c.createStatement().execute(SHOP_ORDERS);
        c.close();
        return server;
    }

    /** Asserts that the diagram's entity (its printed line) has each of the parts (attributes in any order). */
    static void entity(String printed, String diagram, String name, String[] parts) {
        int at = printed.indexOf("entity " + name + ":", printed.indexOf(diagram + ":\n"));
        assertTrue(printed, at >= 0);
        String line = printed.substring(at, printed.indexOf('\n', at)) + ",";
        for (int i = 0; i < parts.length; i++)
            assertTrue(line + " lacks " + parts[i], line.contains(" " + parts[i] + ","));
    }

    /**
     * The shop tables on the server's ER diagram, in its names and types, and the DDL Generate DDL
     * wrote from them: the same types, NOT NULLs, keys and the foreign key.
     */
    static void shop(String printed, String server, String customer, String orders, String integer, String decimal, String varchar) {
        String[] names = {"CUST_ID", "NAME", "ORDER_NO", "AMOUNT", "FK_ORDERS_CUSTOMER"};
        if (customer.equals("customer"))
            for (int i = 0; i < names.length; i++)
                names[i] = names[i].toLowerCase();
        entity(printed, "ER diagram " + server, customer, new String[] {names[0] + " " + integer + " NOT NULL key", names[1] + " " + varchar + "(40) NOT NULL"});
        entity(printed, "ER diagram " + server, orders, new String[] {names[2] + " " + integer + " NOT NULL key", names[3] + " " + decimal + "(10,2)", names[0] + " " + integer,
            "erRelationship " + names[4] + " -> " + customer});
        int at = printed.indexOf("DDL of " + server + ":\n");
        assertTrue(printed, at >= 0);
        String ddl = printed.substring(at, printed.indexOf("END", at));
        table(ddl, customer, new String[] {names[0] + " " + integer + " NOT NULL,", names[1] + " " + varchar + "(40) NOT NULL,",
            "CONSTRAINT PK_" + customer + " PRIMARY KEY (" + names[0] + ")"});
        table(ddl, orders, new String[] {names[2] + " " + integer + " NOT NULL,", names[3] + " " + decimal + "(10,2),", names[0] + " " + integer + ",",
            "CONSTRAINT PK_" + orders + " PRIMARY KEY (" + names[2] + ")"});
        assertTrue(ddl, ddl.contains("\nALTER TABLE %SCHEMA_NAME%." + orders + " ADD CONSTRAINT " + names[4] + " FOREIGN KEY (\n  " + names[0] + "\n)\n"
            + "REFERENCES %SCHEMA_NAME%." + customer + " (\n  " + names[0] + "\n)\n"));
    }

    /**
     * The shop tables imported into a class diagram (each table's class with its fields, each
     * field's @rdbLogicalType the JDBC type of its Java type, the foreign key an association) and into an EJB diagram (each table's bean with its fields, get
     * and set methods, the foreign key a field of the referenced bean's type); both packages as
     * saved compile.
     */
    static void classes(String printed, File src, String server, String customer, String orders) throws Exception {
        String[] names = {"CUST_ID", "NAME", "ORDER_NO", "AMOUNT", "FK_ORDERS_CUSTOMER"};
        if (customer.equals("customer"))
            for (int i = 0; i < names.length; i++)
                names[i] = names[i].toLowerCase();
        File classes = new File(src, server + "_classes");
        File beans = new File(src, server + "_beans");
        String text = new String(Files.readAllBytes(new File(classes, customer + ".java").toPath()));
        assertTrue(text, text.contains(" * @rdbLogicalType VARCHAR\n * @rdbSize 40\n */\nString " + names[1] + ";")
            && text.contains(" * @rdbLogicalType INTEGER\n * @rdbPrimaryKey\n */\nint " + names[0] + ";"));
        text = new String(Files.readAllBytes(new File(classes, orders + ".java").toPath()));
        assertTrue(text, text.contains(" * @rdbLogicalType INTEGER\n * @rdbPrimaryKey\n */\nint " + names[2] + ";")
            && text.contains(" * @rdbLogicalType BIGINT\n * @rdbSize 10\n * @rdbDigits 2\n */\nlong " + names[3] + ";")
            && text.contains(" * @link association\n") && text.contains("\n" + customer + " " + names[4] + ";") && !text.contains("int " + names[0] + ";"));
        entity(printed, "class diagram " + server + "_classes", orders, new String[] {"AssociationLink " + names[4] + " -> " + customer});
        String[] fields = {customer, "String " + names[1], customer, "int " + names[0], orders, "int " + names[2], orders, "long " + names[3], orders, "int " + names[0]};
        for (int i = 0; i < fields.length; i += 2) {
            text = new String(Files.readAllBytes(new File(beans, fields[i] + "Bean.java").toPath()));
            String type = fields[i + 1].substring(0, fields[i + 1].indexOf(' '));
            String name = fields[i + 1].substring(type.length() + 1);
            assertTrue(text, text.contains("public " + fields[i + 1] + ";") && text.contains(" " + type + " get" + name + "() { return " + name + "; }")
                && text.contains(" void set" + name + "(" + type + " " + name + "Value) { " + name + " = " + name + "Value; }"));
        }
        assertTrue(text, text.contains(" " + customer + "Bean " + names[4] + ";"));
        entity(printed, "class diagram " + server + "_beans", orders + "Bean", new String[] {"DependencyLink " + orders + "Bean -> " + customer + "Bean"});
        Vector javac = new Vector();
        javac.addElement("-d");
        javac.addElement(new File(src.getParentFile(), "classes").getPath());
        javac.addElement("-cp");
        javac.addElement(System.getProperty("java.class.path"));
        for (int i = 0; i < 2; i++) {
            String[] list = (i == 0 ? classes : beans).list();
            for (int j = 0; j < list.length; j++)
                if (list[j].endsWith(".java"))
                    javac.addElement(new File(i == 0 ? classes : beans, list[j]).getPath());
        }
        String[] args = new String[javac.size()];
        javac.copyInto(args);
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        assertTrue(errors.toString(), ToolProvider.getSystemJavaCompiler().run(null, null, errors, args) == 0);
    }

    /** Asserts that the DDL creates the table with each of the lines (columns in any order). */
    static void table(String ddl, String name, String[] lines) {
        int at = ddl.indexOf("CREATE TABLE %SCHEMA_NAME%." + name + "\n(\n");
        assertTrue(ddl, at >= 0);
        String table = ddl.substring(at, ddl.indexOf("\n)\n", at) + 1);
        assertTrue(table, table.split("\n").length == lines.length + 2);
        for (int i = 0; i < lines.length; i++)
            assertTrue(table + " lacks " + lines[i], table.contains("\n  " + lines[i] + "\n"));
    }

    @Test(timeout = 300000)
    public void importFromEachServer() throws Exception {
        File dir = Files.createTempDirectory("dbmodeling").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {"shop/Shop.java", "package shop;\npublic class Shop {\n}\n"});
        // the generic JDBC server set to H2's driver, as its config says to set it
        File generic = new File(home, "modules/com/cyrenia/modules/dbmodeling/server/generic.config");
        String config = new String(Files.readAllBytes(generic.toPath()));
        Files.write(generic.toPath(), config.replace("generic.driver =", "generic.driver = org.h2.Driver").getBytes());
        // a server whose driver's jar is not there, on a JVM its config names as not compatible
        Files.write(new File(generic.getParentFile(), "nojar.config").toPath(), ("dbmodeling.server.nojar.name = Derby (no driver jar)\n"
            + "dbmodeling.server.nojar.urlpattern = jdbc:derby://localhost:1527/sample\ndbmodeling.server.nojar.host.disabled = true\n"
            + "dbmodeling.server.nojar.port.disabled = true\ndbmodeling.server.nojar.driver = org.apache.derby.jdbc.ClientDriver\n"
            + "dbmodeling.server.nojar.classpath = " + new File(dir, "derbyclient.jar") + "\n"
            + "dbmodeling.server.nojar.jvm.notcompatible.1 = " + System.getProperty("java.version") + "\n").getBytes());
        Vector processes = new Vector();
        try {
            int pgPort = freePort();
            int myPort = freePort();
            Vector args = new Vector();
            args.addElement(tpr.getPath());
            args.addElement("generic");
            args.addElement("myDatabaseNameTextField=h2:mem:shop;DB_CLOSE_DELAY=-1|myUserNameTextField=sa");
            args.addElement("PUBLIC");
            boolean pg = postgres(pgPort, processes) != null;
            if (pg) {
                args.addElement("postgresql");
                args.addElement("myPortTextField=" + pgPort);
                args.addElement("public");
            }
            boolean my = mariadb(myPort, processes) != null;
            if (my) {
                args.addElement("mariadb");
                args.addElement("myPortTextField=" + myPort + "|myDatabaseNameTextField=shop");
                args.addElement("shop");
            }
            String[] a = new String[args.size()];
            args.copyInto(a);
            String printed = IdeRun.run(home, DbModelingIdeTest.class.getName(), a);
            // the licence checks refuse: both commands, the ER and class diagrams, their design files, EJB
            assertTrue(printed, printed.contains("licensed: import false, export false, ER diagram false, class diagram false, EJB class diagram false\n"));
            assertTrue(printed, printed.contains("may create ER diagram: false, class diagram: false\n"));
            assertTrue(printed, printed.contains("file write restriction: unnamed.DiagramLicenseFilter\n"));
            assertTrue(printed, printed.contains("command Import Database... enabled: false\n"));
            assertTrue(printed, printed.contains("command Generate DDL... enabled: false\n"));
            assertTrue(printed, printed.contains("Entity Relationship Diagram choice enabled: false\n"));
            assertTrue(printed, !printed.contains("Exception"));
            assertTrue(printed, printed.contains("tables [CUSTOMER, ORDERS]"));
            // the ER diagram drawn with the toolbar: New > Attribute in the entity's popup menu, the
            // attributes in its box and in the DDL of the diagram
            assertTrue(printed, printed.contains("entity popup: New[Attribute],"));
            assertTrue(printed, printed.contains("\nbox erEntity 'BOOK' ") && printed.matches("(?s).*\nbox erEntity 'BOOK' [^\n]* holds its name: true, attributes: ISBN TITLE\n.*"));
            // the check boxes clicked on the inspectors: ISBN the key (so not null), TITLE not null,
            // not again, then again; LOAN's relationship to BOOK gives it ISBN as its foreign key, in
            // the DDL, in the file saved and once the diagram is opened again
            String title = "\nROW=Name = TITLE\nROW=Primary key = false\nROW=Not null = ";
            int ticked = printed.indexOf(title + "true\n", printed.indexOf(title + "false\n", printed.indexOf(title + "true\n")));
            assertTrue(printed, printed.contains("\nROW=Name = ISBN\nROW=Primary key = true\n") && printed.indexOf(title + "true\n") > 0 && ticked > 0);
            int at = printed.indexOf("DDL of library:\n");
            assertTrue(printed, at >= 0);
            String library = printed.substring(at + 16, printed.indexOf("END", at));
            table(library, "BOOK", new String[] {"ISBN VARCHAR(1) NOT NULL,", "TITLE VARCHAR(1) NOT NULL,", "CONSTRAINT PK_BOOK PRIMARY KEY (ISBN)"});
            table(library, "LOAN", new String[] {"ISBN VARCHAR(1) NOT NULL"});
            assertTrue(library, library.contains("\nALTER TABLE %SCHEMA_NAME%.LOAN ADD CONSTRAINT link FOREIGN KEY (\n  ISBN\n)\nREFERENCES %SCHEMA_NAME%.BOOK (\n  ISBN\n)\n"));
            for (int i = 0; i < 2; i++) {
                int from = printed.indexOf("\nentity BOOK: ", printed.indexOf(i == 0 ? "\nbox erEntity 'BOOK' " : "\nreopened library:\n"));
                assertTrue(printed, from >= 0 && printed.substring(from).matches("(?s)\nentity BOOK: ISBN \\w+ NOT NULL key, TITLE \\w+ NOT NULL,\n"
                    + "entity LOAN: ISBN \\w+ NOT NULL, erRelationship link -> BOOK,.*"));
            }
            assertTrue(printed, printed.contains(" * @internalName ISBN\n * @internalPrimaryKey\n") && printed.contains(" * @internalName TITLE\n * @internalNotNull\n"));
            shop(printed, "generic", "CUSTOMER", "ORDERS", "INTEGER", "NUMERIC", "VARCHAR");
            // the schema chosen (not H2's first, INFORMATION_SCHEMA) kept where the schema box is filled again
            assertTrue(printed, printed.contains("\nschema on Generate and run: PUBLIC\n") && printed.contains("\nschema again on Import Database: PUBLIC\n"));
            // a database slow to answer: the wizard says so, and lists the tables once it has answered
            assertTrue(printed, printed.contains("\nwizard says: The database did not answer within 20 seconds\n")
                && printed.contains("\ntables after a slow answer [CUSTOMER, ORDERS]\n"));
            // a driver that cannot be loaded: the wizard says so at once
            assertTrue(printed, printed.contains("\nwizard says: Driver class org.apache.derby.jdbc.ClientDriver could not be loaded\n"));
            assertTrue(printed, !(pg || my) || printed.contains("Enterprise Java Beans choice enabled: false\n"));
            if (pg) {
                // PostgreSQL folds the names to lower case; its driver's type names
                assertTrue(printed, printed.contains("tables [customer, orders]"));
                shop(printed, "postgresql", "customer", "orders", "int4", "numeric", "varchar");
                classes(printed, new File(dir, "src/shop"), "postgresql", "customer", "orders");
                // the drawn diagram's DDL runs there: a book's key taken twice and a loan of no book refused
                Connection c = connect("jdbc:postgresql://localhost:" + pgPort + "/postgres", "postgres");
                String[] statements = library.replace("%SCHEMA_NAME%.", "").split("\n\n\n+");
                for (int i = 0; i < statements.length; i++)
                    c.createStatement().execute(statements[i]);
                PreparedStatement book = c.prepareStatement("INSERT INTO BOOK (ISBN, TITLE) VALUES (?, ?)");
                book.setString(1, "1");
                book.setString(2, "t");
                book.execute();
                PreparedStatement loan = c.prepareStatement("INSERT INTO LOAN (ISBN) VALUES (?)");
                loan.setString(1, "2");
                String refused = "";
                for (int i = 0; i < 2; i++)
                    try {
                        (i == 0 ? book : loan).execute();
                    } catch (java.sql.SQLException e) {
                        refused += e.getSQLState() + " ";
                    }
                assertTrue(refused, refused.equals("23505 23503 "));
                c.close();
            } else {
                System.out.println("PostgreSQL is not installed (Debian package postgresql): its import was not tried");
            }
            if (my) {
                shop(printed, "mariadb", "CUSTOMER", "ORDERS", "INT", "DECIMAL", "VARCHAR");
                classes(printed, new File(dir, "src/shop"), "mariadb", "CUSTOMER", "ORDERS");
                // the BigDecimal field as the DECIMAL column that MariaDB's NUMERIC is
                String ddl = printed.substring(printed.indexOf("DDL of mariadb_classes:\n"), printed.indexOf("END", printed.indexOf("DDL of mariadb_classes:\n")));
                assertTrue(ddl, ddl.contains("\n  AMOUNT DECIMAL(10,2),\n"));
            } else {
                System.out.println("MariaDB is not installed (Debian package mariadb-server): its import was not tried");
            }
        } finally {
            for (int i = 0; i < processes.size(); i++)
                ((Process) processes.elementAt(i)).destroy();
        }
    }
}
