/*
 * Configuration page titled "Cpp Colors": createArea builds and keeps a CppColorsPanel, passing
 * the read-only flag through, and apply saves that panel's scheme, so createArea must run before
 * apply.
 */
package unnamed;

import java.awt.Component;

public class CppColorsPage implements ConfigurablePage, ConfigKeys
{
    public CppColorsPanel colorPanel;
    
    public void apply() {
        colorPanel.saveScheme();
    }
    
    public Component createArea(final boolean ro) {
        (colorPanel = new CppColorsPanel(ro)).makeSelf();
        return colorPanel;
    }
    
    public String getHelpURL() {
        return null;
    }
    
    public String getInspectorPropName() {
        return "lioeditor.scheme.cpp.colors";
    }
    
    public String getTitle() {
        return "Cpp Colors";
    }
}
