package com.cyrenia.modules.dbmodeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.dbmodeling.TestIde014.Answer;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ER diagram setup: reading the shape type of the first ER diagram loads ERDiagram.config and
 * registers the ER properties, its query and the model listener, once; other diagrams load nothing.
 */
public class ErDiagramSetupTest {
  private Object oldIde, oldConfig, oldRwi, oldQueries;
  private final List<String> loaded = new ArrayList<String>();
  private final List<String> registered = new ArrayList<String>();
  private final List<Object> listeners = new ArrayList<Object>();
  private String shapeType;

  @Before
  public void setUp() {
    oldConfig = TestIde014.setStatic(IdeConfigManagerAccess.class, "myConfigManager", TestIde014.configManager(new Properties(), loaded));
    oldIde = TestIde014.setStatic(IdeAccess.class, "myIdeManager", TestIde014.fake(IdeManager.class,
        "getModuleHomeDirectory", new File("home/modules/com/cyrenia/modules/dbmodeling").getAbsolutePath()));
    Answer record = (self, a) -> registered.add(a[0].getClass().getSimpleName());
    oldRwi = TestIde014.setStatic(RwiModelAccess.class, "myRwiModel", TestIde014.fake(RwiModelEx.class,
        "getExtensionManager", TestIde014.fake(RwiExtensionManagerEx.class, "registerCustomProperty", record),
        "findPreviousPropertyProvider", TestIde014.fake(RwiPropertyProvider.class, "getProperty", (Answer) (self, a) -> shapeType),
        "addRwiModelListener", (Answer) (self, a) -> listeners.add(a[0])));
    oldQueries = TestIde014.setStatic(QueryManager.class, "myInstance", new QueryManager() {
      public void registerFunction(QueryBuilder func, String name, Class[] paramTypes, Class[] contextClasses) {
        registered.add("query " + name);
      }
      public void registerMacro(Query query, String name, Class[] contexts) {
      }
      public Query parseQuery(String queryString, Class[] contextClasses) {
        return null;
      }
    });
  }

  @After
  public void tearDown() {
    TestIde014.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    TestIde014.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde014.setStatic(RwiModelAccess.class, "myRwiModel", oldRwi);
    TestIde014.setStatic(QueryManager.class, "myInstance", oldQueries);
  }

  @Test
  public void firstErDiagramLoadsErSupportOnce() {
    ERShapeTypePropertyProvider provider = new ERShapeTypePropertyProvider(DBModeling.class);
    RwiDiagram diagram = TestIde014.fake(RwiDiagram.class);
    assertTrue(provider.isApplicable(diagram));
    shapeType = "ClassDiagram";
    assertEquals("ClassDiagram", provider.getProperty(diagram));
    assertTrue(loaded.isEmpty() && registered.isEmpty());

    shapeType = "ERDiagram";
    assertEquals("ERDiagram", provider.getProperty(diagram));
    assertEquals(Arrays.asList("ERDiagram.config"), loaded);
    assertTrue(registered.toString(), registered.containsAll(Arrays.asList("ErViewTypeProperty", "AttributePrimaryKeyProperty",
        "AttributeLogicalTypeChoices", "DiagramServerTypeChoices", "NameForDDLProperty", "query stringProperties")));
    assertEquals(1, listeners.size());

    int count = registered.size();
    provider.getProperty(diagram);
    assertEquals("loaded once", count, registered.size());
    assertEquals(1, loaded.size());
  }
}
