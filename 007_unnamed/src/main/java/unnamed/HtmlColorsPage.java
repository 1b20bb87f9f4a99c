/*
 * Configuration page titled "Html Colors": createArea builds and keeps an HtmlColorsPanel, passing
 * the read-only flag through, and apply saves that panel's scheme, so createArea has to run before
 * apply.
 */
package unnamed;

import java.awt.Component;

public class HtmlColorsPage implements ConfigurablePage, ConfigKeys
{
    public HtmlColorsPanel colorPanel;
    
    public void apply() {
        colorPanel.saveScheme();
    }
    
    public Component createArea(final boolean ro) {
        (colorPanel = new HtmlColorsPanel(ro)).makeSelf();
        return colorPanel;
    }
    
    public String getHelpURL() {
        return null;
    }
    
    public String getInspectorPropName() {
        return "lioeditor.scheme.html.colors";
    }
    
    public String getTitle() {
        return "Html Colors";
    }
}
