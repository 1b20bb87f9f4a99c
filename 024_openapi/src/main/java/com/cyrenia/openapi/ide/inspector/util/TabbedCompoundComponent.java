/*
 * Builds an inspector compound component with the given name and registers a tab-pane UI for its
 * internal inspector, with tabs along the bottom, as its UIComponentService. The service class is
 * looked up by name once and then kept in a static field.
 */
package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspectorCompoundComponent;

import javax.swing.SwingConstants;

public class TabbedCompoundComponent extends IdeInspectorCompoundComponent {
  
  public TabbedCompoundComponent(final IdeContext ctx, final String name) {
    super(ctx);
    setName(name);
    setService(uiComponentServiceClass != null ? uiComponentServiceClass : (uiComponentServiceClass =
    classForName("com.cyrenia.openapi.ide.util.UIComponentService")), new TabbedPaneInspectorUI(myInternalInspector, SwingConstants.BOTTOM));
  }
  
  static Class uiComponentServiceClass;
  
  /**
   * A missing class becomes an unchecked Error, so construction fails without a checked exception.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
