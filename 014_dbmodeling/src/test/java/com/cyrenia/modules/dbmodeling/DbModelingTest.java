package com.cyrenia.modules.dbmodeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.dbmodeling.TestIde014.Answer;
import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.modules.dbmodeling.erdiagram.ErUtil;
import com.cyrenia.modules.dbmodeling.rdb.RdbAccess;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandItemBase;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.extension.RwiExtensionManager;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The database modeling module: its start-up registrations and licence-gated commands, and the
 * DDL generated for a small ER diagram through the generic JDBC server's type catalogue.
 */
public class DbModelingTest {
  private Object oldIde, oldConfig, oldRwi;
  private final Properties props = new Properties();
  private final List<String> loaded = new ArrayList<String>();
  private final List<Object> registered = new ArrayList<Object>();
  private final Map<String, IdeCommandListener> commands = new HashMap<String, IdeCommandListener>();
  private final Map<String, String> commandTexts = new HashMap<String, String>();

  @Before
  public void setUp() {
    oldConfig = TestIde014.setStatic(IdeConfigManagerAccess.class, "myConfigManager", TestIde014.configManager(props, loaded));
    IdeCommandManager cmds = TestIde014.fake(IdeCommandManager.class, "createItem", (Answer) (self, a) -> {
      commands.put((String) a[0], (IdeCommandListener) a[2]);
      return TestIde014.fake(new Class[] { IdeCommandItem.class, IdeCommandItemBase.class },
          "setText", (Answer) (s, t) -> commandTexts.put((String) a[0], (String) t[0]));
    });
    oldIde = TestIde014.setStatic(IdeAccess.class, "myIdeManager", TestIde014.fake(IdeManager.class,
        "getModuleHomeDirectory", (Answer) (self, a) -> new File("home/modules/com/cyrenia/modules/dbmodeling").getAbsolutePath(),
        "expandMacros", (Answer) (self, a) -> a[1],
        "getCommandManager", cmds,
        "getProjectManager", TestIde014.fake(IdeProjectManager.class, "getActiveProject", TestIde014.fake(IdeProject.class))));
    oldRwi = TestIde014.setStatic(RwiModelAccess.class, "myRwiModel", TestIde014.fake(RwiModel.class,
        "getExtensionManager", TestIde014.fake(RwiExtensionManager.class,
            "registerCustomProperty", (Answer) (self, a) -> registered.add(a[0]))));
    TestIde014.setStatic(RdbServerManager.class, "myInstance", null);
    RdbServerManager.initialize(DBModeling.class);
  }

  @After
  public void tearDown() {
    TestIde014.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    TestIde014.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde014.setStatic(RwiModelAccess.class, "myRwiModel", oldRwi);
    TestIde014.setStatic(RdbServerManager.class, "myInstance", null);
  }

  @Test
  public void startupRegistersProviderAndLicensedCommands() {
    new DBModeling().autorun();

    assertEquals(1, registered.size());
    assertEquals("ERShapeTypePropertyProvider", registered.get(0).getClass().getSimpleName());
    assertEquals(Collections.singletonList("startup.config"), loaded);
    assertEquals("Import Database...", commandTexts.get("_databaseImport"));
    assertEquals("Generate DDL...", commandTexts.get("_databaseExport"));

    // with no licence both commands stay disabled even with a project open
    assertFalse(IdeLicenseAccess.getBooleanFeature("license.import.ddl"));
    assertFalse(IdeLicenseAccess.getBooleanFeature("license.export.ddl"));
    for (String id : new String[] { "_databaseImport", "_databaseExport" }) {
      final List<Object> enabled = new ArrayList<Object>();
      Object item = TestIde014.fake(new Class[] { IdeCommandItem.class, IdeCommandItemBase.class },
          "setEnabled", (Answer) (s, a) -> enabled.add(a[0]));
      commands.get(id).checkStatus(TestIde014.fake(IdeCommandEvent.class, "getCommandItem", item));
      assertEquals(id, Arrays.asList((Object) Boolean.FALSE), enabled);
    }
  }

  /** The generic server as the wizards get it: found from server/*.config on first use. */
  static RdbServer generic() {
    RdbServer server = RdbServerManager.getManager().getServerByName("generic");
    assertEquals("Generic JDBC (SQL-92)", server.getServerName());
    return server;
  }

  /**
   * An ER diagram: CUSTOMER (key CUST_ID, NAME), ORDERS (key ORDER_NO, AMOUNT) with an optional
   * relationship to CUSTOMER, and NOTE (TEXT, no key).
   */
  static RwiDiagram orderDiagram() {
    List<Object> custMembers = new ArrayList<Object>(), orderMembers = new ArrayList<Object>(), noteMembers = new ArrayList<Object>();
    List<Object> orderLinks = new ArrayList<Object>();
    Object customer = entity("CUSTOMER", custMembers, Collections.emptyList());
    Object orders = entity("ORDERS", orderMembers, orderLinks);
    Object note = entity("NOTE", noteMembers, Collections.emptyList());
    custMembers.add(attribute(customer, "CUST_ID", "INTEGER", null, true, true));
    custMembers.add(attribute(customer, "NAME", "VARCHAR", "40", false, true));
    orderMembers.add(attribute(orders, "ORDER_NO", "INTEGER", null, true, true));
    orderMembers.add(attribute(orders, "AMOUNT", "NUMERIC", "10", false, false));
    noteMembers.add(attribute(note, "TEXT", "VARCHAR", "200", false, false));
    orderLinks.add(TestIde014.element(RwiLink.class, "visitLink", "$shapeType", "erRelationship", "$uniqueName", "rel1",
        "rdbPhysicalName", "FK_ORDERS_CUSTOMER", "rdbOptional", "", "getSource", orders, "getDestination", customer));
    List<Object> refs = new ArrayList<Object>();
    for (Object n : new Object[] { customer, orders, note })
      refs.add(TestIde014.fake(RwiReference.class, "getElement", n));
    return (RwiDiagram) TestIde014.element(RwiDiagram.class, "visitDiagram", "$shapeType", "ERDiagram", "references", refs);
  }

  private static Object entity(String name, List<Object> members, List<Object> links) {
    return TestIde014.element(RwiNode.class, "visitNode", "$shapeType", "erEntity", "rdbPhysicalName", name,
        "members", members, "elements", members, "outgoingLinks", links);
  }

  private static Object attribute(Object node, String name, String type, String size, boolean key, boolean notNull) {
    List<Object> nv = new ArrayList<Object>(Arrays.asList("$shapeType", "erAttribute", "rdbPhysicalName", name,
        "rdbLogicalType", type, "rdbPhysicalType", type, "getContainingNode", node));
    if (size != null) nv.addAll(Arrays.asList("rdbSize", size));
    if (key) nv.addAll(Arrays.asList("rdbPrimaryKey", ""));
    if (notNull) nv.addAll(Arrays.asList("rdbNotNull", ""));
    return TestIde014.element(RwiMember.class, "visitMember", nv.toArray());
  }

  /** The script as the Generate DDL wizard builds it: each command followed by a blank line. */
  static String ddl(RdbServer server, RwiDiagram diagram) throws Exception {
    RdbModel model = RdbAccess.getModel();
    model.setServer(server);
    ErUtil.getModelConverter().addDiagramToRdbModel(diagram, model);
    StringBuffer script = new StringBuffer();
    for (Enumeration e = server.exportModelToDDL(model); e.hasMoreElements();)
      script.append(e.nextElement()).append("\n\n");
    return script.toString();
  }

  static final String ORDER_DDL =
      "CREATE TABLE %SCHEMA_NAME%.CUSTOMER\n(\n  CUST_ID INTEGER NOT NULL,\n  NAME VARCHAR(40) NOT NULL,\n"
      + "  CONSTRAINT PK_CUSTOMER PRIMARY KEY (CUST_ID)\n)\n\n\n\n"
      + "CREATE TABLE %SCHEMA_NAME%.ORDERS\n(\n  ORDER_NO INTEGER NOT NULL,\n  AMOUNT NUMERIC(10),\n  CUST_ID INTEGER,\n"
      + "  CONSTRAINT PK_ORDERS PRIMARY KEY (ORDER_NO)\n)\n\n\n\n"
      + "CREATE TABLE %SCHEMA_NAME%.NOTE\n(\n  TEXT VARCHAR(200)\n)\n\n\n\n"
      + "ALTER TABLE %SCHEMA_NAME%.ORDERS ADD CONSTRAINT FK_ORDERS_CUSTOMER FOREIGN KEY (\n  CUST_ID\n)\n"
      + "REFERENCES %SCHEMA_NAME%.CUSTOMER (\n  CUST_ID\n)\n\n\n";

  @Test
  public void generatesDdlForErDiagram() throws Exception {
    RwiDiagram diagram = orderDiagram();
    assertEquals(ORDER_DDL, ddl(generic(), diagram));
    assertEquals("the diagram records its server", "generic", diagram.getProperty("rdbServerType"));
  }

  /** The generic server connected to a fresh in-process H2 database (com.h2database:h2, test scope). */
  private static RdbServer h2(String name) throws Exception {
    boolean present = true;
    try {
      Class.forName("org.h2.Driver");
    } catch (ClassNotFoundException e) {
      present = false;
    }
    org.junit.Assume.assumeTrue("com.h2database:h2 (test scope) is not on the class path", present);
    RdbServer server = generic();
    server.setDriverName("org.h2.Driver");
    server.setDatabaseName("h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
    server.setUserName("sa");
    server.setPassword("");
    assertEquals("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", server.getURL());
    assertTrue(server.getConnection() != null);
    return server;
  }

  private static List<String> list(Enumeration e) {
    List<String> l = new ArrayList<String>();
    while (e.hasMoreElements()) l.add(String.valueOf(e.nextElement()));
    Collections.sort(l);
    return l;
  }

  @Test
  public void importsForeignKeysByMethod() throws Exception {
    RdbServer server = h2("keys");
    try {
      server.setSchemaName("PUBLIC");
      // ORDERS.CUST_ID has no declared key: the heuristic matches key column names instead
      server.runDDL("CREATE TABLE CUSTOMER (CUST_ID INTEGER PRIMARY KEY, NAME VARCHAR(10))\n\n"
          + "CREATE TABLE ORDERS (ORDER_NO INTEGER PRIMARY KEY, CUST_ID INTEGER)\n\n"
          + "CREATE TABLE ITEM (ITEM_NO INTEGER PRIMARY KEY, ORDER_NO INTEGER, CONSTRAINT FK_ITEM_ORDER FOREIGN KEY (ORDER_NO) REFERENCES ORDERS (ORDER_NO))");
      server.setAllowedTableNames(Collections.enumeration(Arrays.asList("CUSTOMER", "ORDERS", "ITEM")));

      assertEquals("{CUSTOMER=[], ITEM=[FK_ORDERS: ORDER_NO->ORDERS.ORDER_NO], ORDERS=[FK_CUSTOMER: CUST_ID->CUSTOMER.CUST_ID]}",
          keys(new com.cyrenia.modules.dbmodeling.database.importer.RdbImporterDefault(server, "heuristic").importModel()));
      assertEquals("{CUSTOMER=[], ITEM=[FK_ITEM_ORDER: ORDER_NO->ORDERS.ORDER_NO], ORDERS=[]}",
          keys(new com.cyrenia.modules.dbmodeling.database.importer.RdbImporterDefault(server, "tables").importModel()));
      // "model" asks the meta data for the keys of all tables at once (table null), which H2 refuses:
      // the import fails as a whole and gives no model
      assertEquals(null, new com.cyrenia.modules.dbmodeling.database.importer.RdbImporterDefault(server, "model").importModel());
      assertEquals("{CUSTOMER=[], ITEM=[], ORDERS=[]}",
          keys(new com.cyrenia.modules.dbmodeling.database.importer.RdbImporterDefault(server, null).importModel()));
    } finally {
      server.closeConnection();
    }
  }

  private static List<String> fks(com.cyrenia.modules.dbmodeling.rdb.RdbTable table) {
    List<String> fks = new ArrayList<String>();
    for (Enumeration f = table.foreignKeys(); f.hasMoreElements();) {
      com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey fk = (com.cyrenia.modules.dbmodeling.rdb.RdbForeignKey) f.nextElement();
      for (Enumeration c = fk.columns(); c.hasMoreElements();) {
        com.cyrenia.modules.dbmodeling.rdb.RdbColumn col = (com.cyrenia.modules.dbmodeling.rdb.RdbColumn) c.nextElement();
        fks.add(fk.getName() + ": " + col.getName() + "->" + fk.getReferencedTable().getName() + "." + fk.getReferencedColumn(col).getName());
      }
    }
    return fks;
  }

  private static String keys(RdbModel model) {
    Map<String, List<String>> all = new java.util.TreeMap<String, List<String>>();
    for (Enumeration t = model.tables(); t.hasMoreElements();) {
      com.cyrenia.modules.dbmodeling.rdb.RdbTable table = (com.cyrenia.modules.dbmodeling.rdb.RdbTable) t.nextElement();
      all.put(table.getName(), fks(table));
    }
    return all.toString();
  }

  @Test
  public void connectionAndScriptErrors() throws Exception {
    RdbServer db = h2("errors");
    try {
      db.runDDL("CREATE TABLE A (X INTEGER)\n\nCREATE TABLE B (Y NOSUCHTYPE)\n\nCREATE TABLE C (Z INTEGER)");
      org.junit.Assert.fail("ran a bad script");
    } catch (java.sql.SQLException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("CREATE TABLE B (Y NOSUCHTYPE)\n"));
    }
    db.setSchemaName("PUBLIC");
    assertEquals("commands after the failing one are not run", Arrays.asList("A"), list(db.tableNames()));
    db.closeConnection();
    assertTrue("no meta data once closed", !db.tableNames().hasMoreElements());

    RdbServer bad = generic();
    bad.setDatabaseName("h2:nosuchsubprotocol:x");
    try {
      bad.getConnection();
      org.junit.Assert.fail("connected to a bad URL");
    } catch (java.sql.SQLException e) {
      assertTrue(e.getMessage(), e.getMessage().length() > 0);
    }
  }
}
