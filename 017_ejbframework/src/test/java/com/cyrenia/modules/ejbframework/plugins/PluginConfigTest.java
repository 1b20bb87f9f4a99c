package com.cyrenia.modules.ejbframework.plugins;

import static org.junit.Assert.assertEquals;

import com.cyrenia.modules.ejbframework.DefaultASPluginImpl;
import com.cyrenia.modules.ejbframework.StepEnumeration;
import com.cyrenia.modules.ejbframework.TestIde017;
import com.cyrenia.modules.ejbframework.TestIde017.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Every application server plug-in named by a home Registry.config loads its own configuration
 * resource under the registered name, and none of the export steps it declares is dropped as an
 * unknown step type; the WebSphere plug-in takes the project's ejb.options over its defaults.
 */
public class PluginConfigTest {
  private Object oldIde, oldConfig, oldDiagrams, oldMsg;
  private final List<String> messages = new ArrayList<String>();

  @Before
  public void setUp() {
    oldMsg = TestIde017.captureMessages(messages);
    oldIde = TestIde017.setStatic(IdeAccess.class, "myIdeManager", TestIde017.fake(IdeManager.class,
        "getHomeDirectory", "/tg",
        "expandMacros", (Answer) (self, a) -> "$PROJECT_DIR$".equals(a[1]) ? "/work/bank" : null,
        "getProjectManager", TestIde017.fake(IdeProjectManager.class, "getActiveProject",
            TestIde017.fake(IdeProject.class, "getName", "bank.tpr", "getFileName", "/work/bank/bank.tpr"))));
    Object projectOptions = TestIde017.fake(new Class[] { IdeConfig.class, IPropertiesRO.class },
        "propertyNames", TestIde017.list("ejb.options.IBMWS35Plugin.JAR_NAME", "ejb.options.WLS510Plugin.JAR_NAME"),
        "getProperty", (Answer) (self, a) -> "ejb.options.IBMWS35Plugin.JAR_NAME".equals(a[0]) ? "teller" : "other");
    oldConfig = TestIde017.setStatic(IdeConfigManagerAccess.class, "myConfigManager",
        TestIde017.fake(IdeConfigManager.class, "getConfig", (Answer) (self, a) -> "$project".equals(a[0]) ? projectOptions : null));
    oldDiagrams = TestIde017.setStatic(IdeDiagramManagerAccess.class, "myDiagramManager", TestIde017.fake(IdeDiagramManager.class));
  }

  @After
  public void tearDown() {
    TestIde017.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde017.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    TestIde017.setStatic(IdeDiagramManagerAccess.class, "myDiagramManager", oldDiagrams);
    TestIde017.setStatic(IdeMessageManagerAccess.class, "myMessageManager", oldMsg);
  }

  @Test
  public void registeredPluginsLoadTheirStepsAndSettings() throws Exception {
    Map<String, Integer> stepCounts = new TreeMap<String, Integer>();
    Method writeTools = DefaultASPluginImpl.class.getDeclaredMethod("writeTools");
    writeTools.setAccessible(true);
    File[] dirs = new File("home/modules/com/cyrenia/modules/ejbframework/plugins").listFiles();
    for (File dir : dirs) {
      Properties registry = new Properties();
      FileInputStream in = new FileInputStream(new File(dir, "Registry.config"));
      registry.load(in);
      in.close();
      String key = registry.stringPropertyNames().iterator().next().replaceAll("\\.[a-z]+$", "");
      String cls = registry.getProperty(key + ".class");

      messages.clear();
      DefaultASPluginImpl plugin = (DefaultASPluginImpl) Class.forName(cls).newInstance();
      plugin.initialize();
      int steps = 0;
      for (StepEnumeration e = (StepEnumeration) writeTools.invoke(plugin); e.hasMoreElements(); e.nextStep())
        steps++;
      assertEquals(dir.getName(), Arrays.asList("1:EJBFramework: Configuration files for plug-in " + cls + " are loaded",
          "1:EJBFramework: Initialized plugin: " + registry.getProperty(key + ".name"),
          "1:EJBFramework: Plugin version: 1.0"), messages);
      stepCounts.put(key, steps);
      if (key.equals("EJB.IBMWS35")) assertEquals("teller", plugin.getProperties().getValue("JAR_NAME"));
      if (key.equals("EJB.WLS51")) assertEquals("bank", plugin.getProperties().getValue("JAR_NAME"));
    }
    assertEquals("{EJB.EJB11=3, EJB.GSJ41=1, EJB.IAS60=5, EJB.IBMWS35=4, EJB.IONA=1, EJB.SS30=4, "
        + "EJB.WLS45=3, EJB.WLS50=3, EJB.WLS51=5}", stepCounts.toString());
  }
}
