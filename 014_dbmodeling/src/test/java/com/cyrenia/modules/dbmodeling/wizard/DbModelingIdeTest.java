package com.cyrenia.modules.dbmodeling.wizard;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.dbmodeling.DBModeling;
import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.modules.dbmodeling.rdb.RdbColumn;
import com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbTable;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.ServerSocket;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;

/**
 * Import Database through the real IDE on a project of its own and the module's server configs
 * (server/*.config), on H2 (the generic JDBC server) and, where Debian's postgresql and
 * mariadb-server are installed, on a PostgreSQL and a MariaDB server the test starts: the wizard
 * lists the servers, connects, lists the schema's tables, and stops at its diagram step while the
 * project has no ER diagram; the import it runs on Finish reads the tables with their columns,
 * keys and foreign key, and gives their DDL in each server's type names.
 */
public class DbModelingIdeTest {

    /**
     * In the IDE's JVM: args are the project, then per server its internal name, its wizard fields
     * as "field=text" joined by '|', and the schema to choose.
     */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        closeDialogs();
        // the module's classes that this test reaches are its class path copies, not the module
        // loader's: they start as DBModeling's start-up starts them
        RdbServerManager.initialize(DBModeling.class);
        Connection h2 = DriverManager.getConnection("jdbc:h2:mem:shop;DB_CLOSE_DELAY=-1", "sa", "");
        h2.createStatement().execute(SHOP_CUSTOMER);
        h2.createStatement().execute(SHOP_ORDERS);
        for (int i = 1; i < args.length; i += 3)
            importDatabase(args[i], args[i + 1].split("\\|"), args[i + 2]);
        System.exit(0);
    }

    static final String SHOP_CUSTOMER = "CREATE TABLE CUSTOMER (CUST_ID INTEGER PRIMARY KEY, NAME VARCHAR(40) NOT NULL)";
    static final String SHOP_ORDERS = "CREATE TABLE ORDERS (ORDER_NO INTEGER PRIMARY KEY, AMOUNT NUMERIC(10,2), CUST_ID INTEGER, "
        + "CONSTRAINT FK_ORDERS_CUSTOMER FOREIGN KEY (CUST_ID) REFERENCES CUSTOMER (CUST_ID))";

    static Object get(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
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

    /** Chooses the server in the wizard's first step: the item whose internal name is given. */
    static void chooseServer(Object panel, String server) throws Exception {
        JComboBox box = (JComboBox) get(panel, "myServerTypeComboBox");
        for (int i = 0; i < box.getItemCount(); i++)
            if (((Pair) box.getItemAt(i)).getInternalName().equals(server))
                box.setSelectedIndex(i);
    }

    /** Import Database: server, its fields (field name, text...), Next, schema, Add all, Next, ER diagram, Finish. */
    static void importDatabase(final String server, final String[] fields, final String schema) throws Exception {
        Method m = ImportWizard.class.getDeclaredMethod("getInstance", new Class[] {String.class});
        m.setAccessible(true);
        final ImportWizard wizard = (ImportWizard) m.invoke(null, new Object[] {"Import Database"});
        Thread run = new Thread() {
            public void run() {
                System.out.println("import from " + server + ": " + wizard.run());
            }
        };
        run.start();
        while (get(wizard, "myDialog") == null || !((JDialog) get(wizard, "myDialog")).isShowing())
            Thread.sleep(100);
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
                ((AbstractButton) get(panel, "myERDiagramRadioButton")).doClick();
                click(wizard, "myFinishButton");
                if (((JDialog) get(wizard, "myDialog")).isShowing())
                    click(wizard, "myCancelButton");
            }
        });
        run.join(60000);
        // what the wizard runs on Finish with the server it connected to (Cancel closed it)
        RdbServer current = RdbServerManager.getManager().getCurrentServer();
        current.getConnection();
        RdbModel model = current.importModel();
        current.closeConnection();
        printModel(model);
        StringBuffer ddl = new StringBuffer();
        for (Enumeration e = current.exportModelToDDL(model); e.hasMoreElements();)
            ddl.append(e.nextElement()).append("\n");
        System.out.println("DDL of " + server + ":\n" + ddl);
    }

    /** Prints each table with its columns, key and foreign keys. */
    static void printModel(RdbModel model) {
        for (Enumeration t = model.tables(); t.hasMoreElements();) {
            RdbTable table = (RdbTable) t.nextElement();
            System.out.print("table " + table.getName() + ":");
            for (Enumeration c = table.columns(); c.hasMoreElements();) {
                RdbColumn col = (RdbColumn) c.nextElement();
                System.out.print(" " + col.getName() + " " + col.getRdbType().getTypeName() + (col.isNullAllowed() ? "" : " NOT NULL") + ",");
            }
            for (Enumeration c = table.getPrimaryKey().columns(); c.hasMoreElements();)
                System.out.print(" key " + ((RdbColumn) c.nextElement()).getName() + ",");
            for (Enumeration f = table.foreignKeys(); f.hasMoreElements();) {
                RdbForeignKey fk = (RdbForeignKey) f.nextElement();
                for (Enumeration c = fk.columns(); c.hasMoreElements();) {
                    RdbColumn col = (RdbColumn) c.nextElement();
                    System.out.print(" foreign key " + col.getName() + " -> " + fk.getReferencedTable().getName() + "." + fk.getReferencedColumn(col).getName());
                }
            }
            System.out.println();
        }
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

    static final String ORDERS_ROW = "table ORDERS: ORDER_NO %1$s NOT NULL, AMOUNT %2$s, CUST_ID %1$s, key ORDER_NO, foreign key CUST_ID -> CUSTOMER.CUST_ID";

    /** The DDL that Generate DDL writes for the shop tables, in a server's type names. */
    static String ddl(String integer, String decimal, String key1, String key2) {
        return "CREATE TABLE %SCHEMA_NAME%.CUSTOMER\n(\n  CUST_ID " + integer + " NOT NULL,\n  NAME VARCHAR(40) NOT NULL,\n"
            + "  CONSTRAINT " + key1 + " PRIMARY KEY (CUST_ID)\n)\n\n\n"
            + "CREATE TABLE %SCHEMA_NAME%.ORDERS\n(\n  ORDER_NO " + integer + " NOT NULL,\n  AMOUNT " + decimal + "(10),\n  CUST_ID " + integer + ",\n"
            + "  CONSTRAINT " + key2 + " PRIMARY KEY (ORDER_NO)\n)\n\n\n"
            + "ALTER TABLE %SCHEMA_NAME%.ORDERS ADD CONSTRAINT FK_ORDERS_CUSTOMER FOREIGN KEY (\n  CUST_ID\n)\n"
            + "REFERENCES %SCHEMA_NAME%.CUSTOMER (\n  CUST_ID\n)\n";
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
            assertTrue(printed, printed.contains("import from generic: true"));
            assertTrue(printed, printed.contains("tables [CUSTOMER, ORDERS]"));
            assertTrue(printed, printed.contains("table CUSTOMER: CUST_ID INTEGER NOT NULL, NAME VARCHAR NOT NULL, key CUST_ID,"));
            assertTrue(printed, printed.contains(String.format(ORDERS_ROW, "INTEGER", "NUMERIC")));
            assertTrue(printed, printed.contains("DDL of generic:\n" + ddl("INTEGER", "NUMERIC", "CONSTRAINT_5", "CONSTRAINT_8")));
            // the imports stop at the diagram step: the project has no ER diagram open
            assertTrue(printed, printed.contains("wizard says: No open diagram of specified type"));
            if (pg) {
                // PostgreSQL folds the names to lower case; its driver's type names
                assertTrue(printed, printed.contains("import from postgresql: true"));
                assertTrue(printed, printed.contains("tables [customer, orders]"));
                assertTrue(printed, printed.contains("table orders: order_no int4 NOT NULL, amount numeric, cust_id int4, key order_no, foreign key cust_id -> customer.cust_id"));
                assertTrue(printed, printed.contains("DDL of postgresql:\nCREATE TABLE %SCHEMA_NAME%.customer\n(\n  cust_id int4 NOT NULL,\n  name varchar(40) NOT NULL,\n"
                    + "  CONSTRAINT customer_pkey PRIMARY KEY (cust_id)\n)\n"));
                assertTrue(printed, printed.contains("ALTER TABLE %SCHEMA_NAME%.orders ADD CONSTRAINT fk_orders_customer FOREIGN KEY (\n  cust_id\n)\n"
                    + "REFERENCES %SCHEMA_NAME%.customer (\n  cust_id\n)\n"));
            } else {
                System.out.println("PostgreSQL is not installed (Debian package postgresql): its import was not tried");
            }
            if (my) {
                assertTrue(printed, printed.contains("import from mariadb: true"));
                assertTrue(printed, printed.contains(String.format(ORDERS_ROW, "INT", "DECIMAL")));
                assertTrue(printed, printed.contains("DDL of mariadb:\n" + ddl("INT", "DECIMAL", "PRIMARY", "PRIMARY1")));
            } else {
                System.out.println("MariaDB is not installed (Debian package mariadb-server): its import was not tried");
            }
        } finally {
            for (int i = 0; i < processes.size(); i++)
                ((Process) processes.elementAt(i)).destroy();
        }
    }
}
