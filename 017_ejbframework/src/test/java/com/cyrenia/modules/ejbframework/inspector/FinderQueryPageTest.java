package com.cyrenia.modules.ejbframework.inspector;

import static org.junit.Assert.assertEquals;

import com.cyrenia.modules.ejbframework.TestIde017;
import com.cyrenia.modules.ejbframework.TestIde017.Answer;
import com.cyrenia.modules.ejbframework.plugins.ibmws35.inspector.IBMWS35TabComponent;
import com.cyrenia.modules.ejbframework.plugins.wls51.inspector.WLS51TabComponent;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The per-server finder query inspector pages: registered at start, and added only for an EJB
 * finder operation of a home interface while the project's application server is theirs.
 */
public class FinderQueryPageTest {
  private Object oldConfig, oldInspectors;
  private final List<Object> builders = new ArrayList<Object>();
  private String appServer;

  @Before
  public void setUp() {
    IdeConfig project = TestIde017.fake(IdeConfig.class, "getProperty", (Answer) (self, a) -> "EJB.AppServer".equals(a[0]) ? appServer : a[1]);
    oldConfig = TestIde017.setStatic(IdeConfigManagerAccess.class, "myConfigManager",
        TestIde017.fake(IdeConfigManager.class, "getConfig", project));
    oldInspectors = TestIde017.setStatic(IdeInspectorManagerAccess.class, "ourInspectorManager",
        TestIde017.fake(IdeInspectorManager.class, "addInspectorBuilder", (Answer) (self, a) -> builders.add(a[0])));
  }

  @After
  public void tearDown() {
    TestIde017.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    TestIde017.setStatic(IdeInspectorManagerAccess.class, "ourInspectorManager", oldInspectors);
  }

  /** The pages an inspector gets for the operation, by name. */
  private static List<String> pages(PluginInspector page, final boolean finder) {
    final RwiNode home = TestIde017.fake(RwiNode.class, "getProperty", (Answer) (self, a) -> "$ejbRole".equals(a[0]) ? "javax.ejb.EJBHome" : null);
    RwiMember operation = TestIde017.fake(RwiMember.class, "getContainingNode", home,
        "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? "Operation" : null,
        "hasProperty", (Answer) (self, a) -> finder && "$ejbFinderMethod".equals(a[0]));
    IdeContext context = TestIde017.fake(IdeContext.class, "getRwiElements", new RwiElement[] { operation });
    List<String> names = new ArrayList<String>();
    for (IdeInspectorComponent c : page.buildInspector(context, new IdeInspector(context)).getComponents())
      names.add(c.getName());
    return names;
  }

  @Test
  public void finderQueryPageFollowsApplicationServer() {
    PluginInspector wls = new WLS51TabComponent(), websphere = new IBMWS35TabComponent();
    wls.autorun();
    websphere.autorun();
    assertEquals(Arrays.asList((Object) wls, websphere), builders);

    appServer = "WLS51";
    assertEquals(Arrays.asList("WebLogic 5.1.0"), pages(wls, true));
    assertEquals(Arrays.asList(), pages(websphere, true));
    assertEquals("not a finder", Arrays.asList(), pages(wls, false));
    appServer = "IBMWS35";
    assertEquals(Arrays.asList(), pages(wls, true));
    assertEquals(Arrays.asList("IBM WebSphere 3.5"), pages(websphere, true));
  }
}
