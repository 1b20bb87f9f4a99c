/*
 * Wraps the business-methods table in an inspector tab named "Business methods". setUp creates the
 * BusinessMethodsComponent child and registers it. createUI places that child's UI component in a
 * GridBag panel and sets the panel as the view of a scroll pane. The tab's own UIComponentService
 * returns that scroll pane. setUp must run before createUI, otherwise myBusinessMethodsComponent
 * is still null there.
 */
package com.cyrenia.modules.ejb.classdiagram.inspector;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BusinessMethodsTabComponent
    extends IdeInspectorCompoundComponent {

  public BusinessMethodsTabComponent(IdeContext ideContext) {
    super(ideContext);
    setName(TAB_NAME);
    myMainPanel.setLayout(new GridBagLayout());
    // The anonymous service hands out the scroll pane whose viewport createUI fills.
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
    // Anchor 18 is GridBagConstraints.NORTHWEST and fill 1 is BOTH. With both weights at 1.0, the
    // table panel fills the tab inside an 11-pixel margin.
    myMainPanel.add(((UIComponentService)myBusinessMethodsComponent.getService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass = classForName("com.cyrenia.openapi.ide.util.UIComponentService")))).getUIComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(11, 11, 11, 11), 0, 0));
    myScrollPane.setViewportView(myMainPanel);
  }

  public void setUp() {
    myBusinessMethodsComponent = new BusinessMethodsComponent(super.myContext);
    this.addComponent(myBusinessMethodsComponent, null);
  }

  public static final String TAB_NAME = "Business methods";
  protected IdeInspectorComponent myBusinessMethodsComponent;
  protected JPanel myMainPanel = new JPanel();
  private JScrollPane myScrollPane = new JScrollPane();
  static Class uiComponentServiceClass;
}
