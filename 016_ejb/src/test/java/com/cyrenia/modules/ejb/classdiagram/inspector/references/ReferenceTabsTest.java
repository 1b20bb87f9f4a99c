package com.cyrenia.modules.ejb.classdiagram.inspector.references;

import static org.junit.Assert.assertEquals;

import com.cyrenia.modules.ejb.TestIde016;
import com.cyrenia.modules.ejb.TestIde016.Answer;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The EJB reference pages of the class inspector: each appears only for attributes carrying its
 * flag (EJB-REF, ENV-REF, RESOURCE-REF, SEC-ROLE-REF).
 */
public class ReferenceTabsTest {

  private static List<String> pages(String shapeType, final String flag) {
    RwiElement attribute = TestIde016.fake(RwiMember.class,
        "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? shapeType : null,
        "hasProperty", (Answer) (self, a) -> a[0].equals(flag));
    IdeContext context = TestIde016.fake(IdeContext.class, "getRwiElements", new RwiElement[] { attribute });
    IdeInspector inspector = new IdeInspector(context);
    for (IdeInspectorBuilder b : new IdeInspectorBuilder[] { new ReferenceTab(), new EnvironmentReferenceTab(),
        new ResourceReferenceTab(), new SecurityRoleReferenceTab() })
      inspector = b.buildInspector(context, inspector);
    List<String> names = new ArrayList<String>();
    for (IdeInspectorComponent c : inspector.getComponents()) names.add(c.getName());
    return names;
  }

  @Test
  public void pageFollowsAttributeFlag() {
    assertEquals(Arrays.asList("EJB Reference"), pages("Attribute", "EJB-REF"));
    assertEquals(Arrays.asList(), pages("Attribute", "NONE"));
    assertEquals(Arrays.asList(), pages("Operation", "EJB-REF"));
    assertEquals(Arrays.asList("EJB EnvironmentReference"), pages("Attribute", "ENV-REF"));
    assertEquals(Arrays.asList("EJB ResourceReference"), pages("Attribute", "RESOURCE-REF"));
    assertEquals(Arrays.asList("EJB SecurityRoleReference"), pages("Attribute", "SEC-ROLE-REF"));
  }
}
