package com.cyrenia.modules.ejbframework.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.ejbframework.TestIde017;
import com.cyrenia.modules.ejbframework.TestIde017.Answer;
import com.cyrenia.modules.ejbframework.registrator.Registrator;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Without the licence feature license.ejb.deployment.framework the Deployment Expert registers no
 * plug-in servers, adds no menu item, and refuses to run as a script.
 */
public class DeploymentExpertLicenceTest {
  private Object oldIde, oldConfig, oldMsg;
  private final List<String> calls = new ArrayList<String>();
  private final List<String> messages = new ArrayList<String>();

  @Before
  public void setUp() {
    Answer record = (self, a) -> { calls.add(String.valueOf(a[0])); return null; };
    oldIde = TestIde017.setStatic(IdeAccess.class, "myIdeManager", TestIde017.fake(IdeManager.class,
        "getCommandManager", TestIde017.fake(IdeCommandManager.class, "createItem", record),
        "getModuleHomeDirectory", record));
    oldConfig = TestIde017.setStatic(IdeConfigManagerAccess.class, "myConfigManager", TestIde017.fake(IdeConfigManager.class,
        "createModuleConfig", record, "getConfig", record));
    oldMsg = TestIde017.captureMessages(messages);
  }

  @After
  public void tearDown() {
    TestIde017.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde017.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    TestIde017.setStatic(IdeMessageManagerAccess.class, "myMessageManager", oldMsg);
  }

  @Test
  public void refusedWithoutLicence() {
    assertFalse(IdeLicenseAccess.getBooleanFeature("license.ejb.deployment.framework"));
    new Registrator().autorun();
    WizardScript expert = new WizardScript();
    expert.autorun();
    assertTrue("touched the IDE without licence: " + calls, calls.isEmpty());

    expert.run(null);
    assertEquals(Arrays.asList("2:" + IdeLicenseAccess.LIMITED_MESSAGE), messages);
  }
}
