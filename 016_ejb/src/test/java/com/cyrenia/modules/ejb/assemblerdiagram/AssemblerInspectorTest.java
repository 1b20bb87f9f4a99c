package com.cyrenia.modules.ejb.assemblerdiagram;

import static org.junit.Assert.assertEquals;

import com.cyrenia.modules.ejb.TestIde016;
import com.cyrenia.modules.ejb.TestIde016.Answer;
import com.cyrenia.modules.ejb.assemblerdiagram.inspector.AssemblyLinkInspector;
import com.cyrenia.modules.ejb.assemblerdiagram.inspector.ContainerTransactionInspector;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.editors.SwingComboBoxEditor;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.swing.ComboBoxModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The assembler diagram inspector pages: a container transaction offers the transaction
 * attributes of the project's EJB specification (1.0 or 1.1, from its application server), and an
 * assembly link shows its client and supplier.
 */
public class AssemblerInspectorTest {
  private Object oldConfig;
  private final Properties project = new Properties();

  @Before
  public void setUp() {
    IdeConfig config = TestIde016.fake(IdeConfig.class, "getProperty", (Answer) (self, a) -> project.getProperty((String) a[0], (String) a[1]));
    oldConfig = TestIde016.setStatic(IdeConfigManagerAccess.class, "myConfigManager",
        TestIde016.fake(IdeConfigManager.class, "getConfig", config));
  }

  @After
  public void tearDown() {
    TestIde016.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
  }

  private static RwiElement shape(Class kind, final String shapeType, Object... more) {
    List<Object> nv = new ArrayList<Object>(Arrays.asList(more));
    nv.addAll(Arrays.asList("getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? shapeType : "$name".equals(a[0]) ? shapeType.toLowerCase() : null));
    return (RwiElement) TestIde016.fake(new Class[] { kind }, nv.toArray());
  }

  private static IdeInspector build(Object builder, RwiElement element) {
    IdeContext context = TestIde016.fake(IdeContext.class, "getRwiElements", new RwiElement[] { element });
    IdeInspector inspector = new IdeInspector(context);
    if (builder instanceof AssemblyLinkInspector) return ((AssemblyLinkInspector) builder).buildInspector(context, inspector);
    return ((ContainerTransactionInspector) builder).buildInspector(context, inspector);
  }

  private static List<Object> attributes(IdeInspector inspector) {
    IdeInspectorProperty p = ((IdeInspectorPropertySetComponent) inspector.findComponent("Properties")).getProperties()[0];
    assertEquals("transaction attribute", p.getDisplayName());
    ComboBoxModel model = ((SwingComboBoxEditor) p.getPropertyEditor()).getModel();
    List<Object> values = new ArrayList<Object>();
    for (int i = 0; i < model.getSize(); i++) values.add(model.getElementAt(i));
    return values;
  }

  @Test
  public void transactionAttributesFollowSpecification() {
    RwiElement transaction = shape(RwiNode.class, "ContainerTransaction");
    project.setProperty("EJB.AppServer", "WLS45");
    project.setProperty("EJB.WLS45.specification", "1.0");
    assertEquals(Arrays.asList("TX_NOT_SUPPORTED", "TX_SUPPORTS", "TX_REQUIRED", "TX_REQUIRES_NEW", "TX_MANDATORY", "TX_BEAN_MANAGED"),
        attributes(build(new ContainerTransactionInspector(), transaction)));
    project.setProperty("EJB.AppServer", "WLS51");
    assertEquals(Arrays.asList("NotSupported", "Supports", "Required", "RequiresNew", "Mandatory", "Never"),
        attributes(build(new ContainerTransactionInspector(), transaction)));
    assertEquals("not a transaction", 0, build(new ContainerTransactionInspector(), shape(RwiNode.class, "SecurityRole")).getComponents().length);
  }

  @Test
  public void assemblyLinkShowsItsEnds() {
    RwiElement link = shape(RwiLink.class, "AssemblyLink", "getSource", shape(RwiNode.class, "Client"),
        "getDestination", shape(RwiNode.class, "Supplier"));
    IdeInspectorComponent page = build(new AssemblyLinkInspector(), link).getComponents()[0];
    assertEquals("Link", page.getName());
    List<String> rows = new ArrayList<String>();
    for (IdeInspectorProperty p : ((IdeInspectorPropertySetComponent) page).getProperties())
      rows.add(p.getName() + "=" + p.getValue());
    assertEquals(Arrays.asList("client=client", "supplier=supplier"), rows);
  }
}
