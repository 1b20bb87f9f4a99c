/*
 * Shows a bean's EJB create methods in an inspector table, with one signature property per row. A
 * CreateTableUI is registered as this component's UIComponentService, and its add button is kept.
 * update enables that button only when the containing node can create a member by the "EJB/Create
 * Method" pattern.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.table.RwiMembersComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import javax.swing.JButton;

public class CreateComponent extends RwiMembersComponent {
  
  public CreateComponent(IdeContext ideContext) {
    super(ideContext);
    CreateTableUI tableUI = new CreateTableUI(this);
    setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), tableUI);
    myAddButton = tableUI.getAddButton();
  }

  protected boolean checkRwiElement(RwiElement rwiElement) {

    // Keeps members marked "$ejbCreatorMethod" except one named "ejbPostCreate", so that method
    // gets no row of its own. Calling equals on the literal also copes with a null name without
    // throwing.
    boolean result = super.checkRwiElement(rwiElement)
            && ((RwiPropertyMap) rwiElement).hasProperty("$ejbCreatorMethod")
            && (!("ejbPostCreate".equals(((RwiPropertyMap) rwiElement).getProperty("$name")))
            );

    return result;
  }

  /**
   * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  protected IdeInspectorPropertySetComponent createIdePropertySetForRwiElement(RwiElement rwiElement) {
    // Each row carries only the signature property, matching the single column of
    // CreateColumnModel.
    IdeInspectorPropertySetComponent set = new IdeInspectorPropertySetComponent(null);
    IdeInspectorProperty  signature = new RwiInspectorSignatureProperty(rwiElement, "$name");
    set.addProperty(signature, null);
    return set;
  }

  public void update() {
    super.update();
    RwiNode containingNode = this.getMemberContainingNode();
    // Without a containing node, the add button keeps its previous state.
    if(containingNode == null) {
      return;
    }
    myAddButton.setEnabled(containingNode.canCreateMemberByPattern("EJB/Create Method"));
  }

  JButton myAddButton;
  static Class uiComponentServiceClass;
}
