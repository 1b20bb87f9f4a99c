package com.cyrenia.modules.ejbframework.plugins.ejb11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.ejbframework.TestIde017;
import com.cyrenia.modules.ejbframework.TestIde017.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.progress.IdeProgress;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.modules.ejbframework.utils.PluginConfigurationManager;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A deployment plug-in as the expert runs it: its steps come from its configuration resource, the
 * macros of the project are filled in, and steps whose task is switched off are skipped.
 */
public class EJB11PluginTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private Object oldIde, oldMsg, oldProgress;
  private final List<String> messages = new ArrayList<String>();
  private final List<String> progress = new ArrayList<String>();

  @Before
  public void setUp() {
    oldMsg = TestIde017.captureMessages(messages);
    oldIde = TestIde017.setStatic(IdeAccess.class, "myIdeManager", TestIde017.fake(IdeManager.class,
        "getHomeDirectory", tmp.getRoot().getPath(),
        "expandMacros", (Answer) (self, a) -> "$PROJECT_DIR$".equals(a[1]) ? tmp.getRoot().getPath() : null,
        "getProjectManager", TestIde017.fake(IdeProjectManager.class, "getActiveProject",
            TestIde017.fake(IdeProject.class, "getName", "shop.tpr", "getFileName", new File(tmp.getRoot(), "shop.tpr").getPath()))));
    oldProgress = TestIde017.setStatic(IdeProgressIndicatorAccess.class, "myProgressIndicator",
        TestIde017.fake(IdeProgressIndicator.class, "start", (Answer) (self, a) -> {
          progress.add("start " + a[2]);
          return TestIde017.fake(IdeProgress.class,
              "setCount", (Answer) (s, c) -> progress.add("count " + c[0]),
              "stop", (Answer) (s, c) -> progress.add("stop"));
        }));
  }

  @After
  public void tearDown() {
    TestIde017.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde017.setStatic(IdeMessageManagerAccess.class, "myMessageManager", oldMsg);
    TestIde017.setStatic(IdeProgressIndicatorAccess.class, "myProgressIndicator", oldProgress);
  }

  /**
   * The plug-in with its own configuration, whose user settings are counted here instead of being
   * written beside the configuration resource.
   */
  static class Plugin extends EJB11Plugin {
    int stored;

    protected void loadConfiguration() throws IOException {
      myConfig = new PluginConfigurationManager(EJB11Plugin.class) {
        public void storeCustomizableProperties() {
          stored++;
        }
      };
    }
  }

  @Test
  public void exportRunsConfiguredSteps() {
    Plugin plugin = new Plugin();
    plugin.initialize();
    plugin.getProperties().setProperty("task.verify", "false");
    plugin.getProperties().setProperty("task.dd", "no");
    plugin.doExport();

    File deploy = new File(tmp.getRoot(), "deploy");
    assertTrue(deploy.isDirectory());
    assertEquals(1, plugin.stored);
    assertEquals(Arrays.asList("start 3", "count 1", "stop"), progress);
    assertEquals(Arrays.asList(
        "1:EJBFramework: Configuration files for plug-in " + Plugin.class.getName() + " are loaded",
        "1:EJBFramework: Initialized plugin: Generic EJB 1.1",
        "1:EJBFramework: Plugin version: 1.0",
        "1:EJBFramework: Performing 'Creating directory " + deploy.getPath() + "'",
        "1:EJBFramework: Performing 'Verifying the EJBs'",
        "1:EJBFramework: Task for the step was switched off. Skip the step",
        "1:EJBFramework: Performing 'Generating " + deploy.getPath() + "/ejb-jar.xml'",
        "1:EJBFramework: Task for the step was switched off. Skip the step",
        "1:EJBFramework: Finished with 0 Errors, 0 Warnings."), messages);
  }

  @Test
  public void fatalStepStopsExport() throws Exception {
    new File(tmp.getRoot(), "deploy").createNewFile();
    Plugin plugin = new Plugin();
    plugin.initialize();
    messages.clear();
    plugin.doExport();
    assertEquals(Arrays.asList(
        "1:EJBFramework: Performing 'Creating directory " + new File(tmp.getRoot(), "deploy").getPath() + "'",
        "3:EJBFramework: The fatal error occurred on step write.step.10: 'Unable to create directory: '"
            + new File(tmp.getRoot(), "deploy").getPath() + "' file with the same name already exists'. Execution stopped",
        "1:EJBFramework: Finished with 1 Errors, 0 Warnings."), messages);
  }
}
