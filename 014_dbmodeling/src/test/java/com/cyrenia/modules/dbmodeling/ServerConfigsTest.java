package com.cyrenia.modules.dbmodeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.dbmodeling.TestIde014.Answer;
import com.cyrenia.modules.dbmodeling.database.RdbServer;
import com.cyrenia.modules.dbmodeling.database.RdbServerManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiReference;
import java.io.File;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The shipped PostgreSQL and MariaDB server configs as the wizards use them: the server list, the
 * URL built from the host, port and database fields, the driver, and the DDL type names.
 */
public class ServerConfigsTest {
  private Object oldIde, oldConfig;

  @Before
  public void setUp() {
    oldConfig = TestIde014.setStatic(IdeConfigManagerAccess.class, "myConfigManager",
        TestIde014.configManager(new Properties(), new ArrayList<String>()));
    oldIde = TestIde014.setStatic(IdeAccess.class, "myIdeManager", TestIde014.fake(IdeManager.class,
        "getModuleHomeDirectory", new File("home/modules/com/cyrenia/modules/dbmodeling").getAbsolutePath(),
        "expandMacros", (Answer) (self, a) -> a[1]));
    TestIde014.setStatic(RdbServerManager.class, "myInstance", null);
    RdbServerManager.initialize(DBModeling.class);
  }

  @After
  public void tearDown() {
    TestIde014.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    TestIde014.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde014.setStatic(RdbServerManager.class, "myInstance", null);
  }

  private static RdbServer server(String id, String name, String url, String driver) {
    RdbServer server = RdbServerManager.getManager().getServerByName(id);
    assertEquals(name, server.getServerName());
    assertEquals(url, server.getURL());
    assertEquals(driver, server.getDriverName());
    return server;
  }

  @Test
  public void urlsFromWizardFields() {
    List<String> names = new ArrayList<String>();
    for (Enumeration e = RdbServerManager.getManager().serverNames(); e.hasMoreElements();)
      names.add((String) e.nextElement());
    assertTrue(names.toString(), names.containsAll(Arrays.asList("generic", "postgresql", "mariadb")));

    RdbServer pg = server("postgresql", "PostgreSQL", "jdbc:postgresql://localhost:5432/postgres", "org.postgresql.Driver");
    RdbServer maria = server("mariadb", "MariaDB", "jdbc:mariadb://localhost:3306/", "org.mariadb.jdbc.Driver");
    for (RdbServer s : new RdbServer[] { pg, maria }) {
      s.setHostName("db.example.org");
      s.setPort("6000");
      s.setDatabaseName("shop");
    }
    assertEquals("jdbc:postgresql://db.example.org:6000/shop", pg.getURL());
    assertEquals("jdbc:mariadb://db.example.org:6000/shop", maria.getURL());
  }

  /** The drivers come from the application class path (runtime dependencies of the IDE). */
  @Test
  public void driversAcceptTheirUrls() throws Exception {
    String[][] drivers = { { "postgresql", "org.postgresql.Driver" }, { "mariadb", "org.mariadb.jdbc.Driver" } };
    for (String[] d : drivers) {
      try {
        Class.forName(d[1]);
      } catch (ClassNotFoundException e) {
        org.junit.Assume.assumeNoException(d[1] + " is not on the class path", e);
      }
      RdbServer server = RdbServerManager.getManager().getServerByName(d[0]);
      Driver driver = server.getDriver();
      assertTrue(server.getDriverName() + " loads from the application class path", driver != null);
      assertTrue(driver.acceptsURL(server.getURL()));
    }
  }

  /** ITEM (key ID, NAME of 40, PRICE of 10 digits) with the server's own physical type names. */
  private static String itemDdl(RdbServer server, String integer, String varchar, String numeric, String numericCode) throws Exception {
    List<Object> members = new ArrayList<Object>();
    Object item = TestIde014.element(RwiNode.class, "visitNode", "$shapeType", "erEntity", "rdbPhysicalName", "ITEM",
        "members", members, "elements", members, "outgoingLinks", Collections.emptyList());
    String[][] columns = { { "ID", "INTEGER", integer, null }, { "NAME", "VARCHAR", varchar, "40" }, { "PRICE", numericCode, numeric, "10" } };
    for (String[] c : columns) {
      List<Object> nv = new ArrayList<Object>(Arrays.asList("$shapeType", "erAttribute", "rdbPhysicalName", c[0],
          "rdbLogicalType", c[1], "rdbPhysicalType", c[2], "getContainingNode", item));
      if (c[3] != null) nv.addAll(Arrays.asList("rdbSize", c[3]));
      else nv.addAll(Arrays.asList("rdbPrimaryKey", "", "rdbNotNull", ""));
      members.add(TestIde014.element(RwiMember.class, "visitMember", nv.toArray()));
    }
    RwiDiagram diagram = (RwiDiagram) TestIde014.element(RwiDiagram.class, "visitDiagram", "$shapeType", "ERDiagram",
        "references", Arrays.asList(TestIde014.fake(RwiReference.class, "getElement", item)));
    return DbModelingTest.ddl(server, diagram);
  }

  @Test
  public void ddlUsesServerTypeNames() throws Exception {
    RdbServerManager manager = RdbServerManager.getManager();
    assertEquals("CREATE TABLE %SCHEMA_NAME%.ITEM\n(\n  ID int4 NOT NULL,\n  NAME varchar(40),\n  PRICE numeric(10),\n"
        + "  CONSTRAINT PK_ITEM PRIMARY KEY (ID)\n)\n\n\n\n",
        itemDdl(manager.getServerByName("postgresql"), "int4", "varchar", "numeric", "NUMERIC"));
    assertEquals("CREATE TABLE %SCHEMA_NAME%.ITEM\n(\n  ID INT NOT NULL,\n  NAME VARCHAR(40),\n  PRICE DECIMAL(10),\n"
        + "  CONSTRAINT PK_ITEM PRIMARY KEY (ID)\n)\n\n\n\n",
        itemDdl(manager.getServerByName("mariadb"), "INT", "VARCHAR", "DECIMAL", "DECIMAL"));
  }
}
