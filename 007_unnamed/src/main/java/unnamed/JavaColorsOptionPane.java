/*
 * Options page for the Java colour scheme: createArea builds the ColorSchemePanel that apply later
 * saves through saveColors, so createArea must run before apply.
 */
package unnamed;

import java.awt.Component;

public class JavaColorsOptionPane implements ConfigurablePage, ConfigKeys {
  
  public ColorSchemePanel colorPanel;
  
  public void apply() {
    colorPanel.saveColors();
  }
  
  public Component createArea(boolean editable) {
    colorPanel = new ColorSchemePanel(editable);
    colorPanel.makeSelf();
    return colorPanel;  
  }
  
  public String getHelpURL() {
    return null;  
  }
  
  public String getInspectorPropName() {
    return "lioeditor.scheme.java.colors"; //$NON-NLS-1$
  }
  
  public String getTitle() {
    return "Java Colors"; //$NON-NLS-1$
  }
  
}
