/*
 * Configuration page titled "Idl Colors": createArea builds and keeps an IdlColorsPanel with the
 * read-only flag, and apply saves that panel's scheme, so createArea must come before apply.
 */
package unnamed;

import java.awt.Component;

public class IdlColorsPage implements ConfigurablePage, ConfigKeys
{
    public IdlColorsPanel colorPanel;
    
    public void apply() {
        colorPanel.saveScheme();
    }
    
    public Component createArea(final boolean ro) {
        (colorPanel = new IdlColorsPanel(ro)).makeSelf();
        return colorPanel;
    }
    
    public String getHelpURL() {
        return null;
    }
    
    public String getInspectorPropName() {
        return "lioeditor.scheme.idl.colors";
    }
    
    public String getTitle() {
        return "Idl Colors";
    }
}
