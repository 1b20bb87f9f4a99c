/*
 * Inspector tab named "Create methods" that hosts a CreateComponent. setUp creates and registers
 * the child. createUI then places the child's UI component in a GridBag panel and makes that panel
 * the view of the scroll pane that the tab's own UIComponentService returns. setUp must therefore
 * run first. getCreateComponent exposes the child, which is null until setUp has run.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CreateTabComponent
    extends IdeInspectorCompoundComponent {
  public CreateTabComponent(IdeContext ideContext) {
    super(ideContext);
    setName(TAB_NAME);
    myMainPanel.setLayout(new GridBagLayout());
    setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new UIComponentService() {
      public Component getUIComponent() {
        return myScrollPane;
      }
    });
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void createUI() {
    // Anchor 18 is NORTHWEST and fill 1 is BOTH. With weights of 1.0 and 11-pixel insets, the
    // table panel fills the tab with a margin.
    myMainPanel.add(((UIComponentService)myCreateComponent.getService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")))).getUIComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(11, 11, 11, 11), 0, 0));
    myScrollPane.setViewportView(myMainPanel);
  }

  /**
   * Returns null until setUp has created the child.
   */
  public CreateComponent getCreateComponent() {
    return myCreateComponent;
  }

  public void setUp() {
    myCreateComponent = new CreateComponent(super.myContext);
    this.addComponent(myCreateComponent, null);
  }

  public static final String TAB_NAME = "Create methods";
  protected CreateComponent myCreateComponent;
  protected JPanel myMainPanel = new JPanel();
  private JScrollPane myScrollPane = new JScrollPane();
  static Class uiComponentServiceClass;
}
