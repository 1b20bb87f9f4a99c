package com.cyrenia.modules.helloworld;

import static org.junit.Assert.assertEquals;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** HelloJava run as a script shows its greeting through the IDE's window manager. */
public class HelloJavaTest {
  private Object oldManager;

  @After
  public void restore() {
    TestIde011.setStatic(IdeAccess.class, "myIdeManager", oldManager);
  }

  @Test
  public void runShowsHelloWorldMessage() {
    final List<Object[]> shown = new ArrayList<Object[]>();
    IdeWindowManager wm = TestIde011.fake(IdeWindowManager.class,
        "showMessageDialog", (TestIde011.Answer) (self, a) -> { shown.add(a); return null; });
    oldManager = TestIde011.setStatic(IdeAccess.class, "myIdeManager",
        TestIde011.fake(IdeManager.class, "getWindowManager", wm));

    new HelloJava().run(null);

    assertEquals(1, shown.size());
    assertEquals("Message", shown.get(0)[0]);
    assertEquals("Hello World!", shown.get(0)[2]);
  }
}
