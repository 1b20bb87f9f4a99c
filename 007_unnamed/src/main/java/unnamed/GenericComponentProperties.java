package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * The properties of an expert component that is neither an action nor a page: they give the
 * component its border ("border.type", inner gaps "border.hgap"/"border.vgap", outer gaps
 * "border.outhgap"/"border.outvgap", title "border.text").
 */
public class GenericComponentProperties extends BaseProperties {

  public GenericComponentProperties(IPropertiesRO properties) {
    super(properties);
  }

  /**
   * Sets the border the properties describe on a Swing component; with no border settings, or for
   * other components, the component is left as it is.
   */
  public Component decorate(Component component) {
    if (!(component instanceof JComponent)) {
      return component;
    }
    String prefix = BORDER_KEY + SEPARATOR;
    Border base = BorderUtils.getBorderByName(getString(prefix + TYPE_KEY, null), null);
    Border border = BorderUtils.createBorder(
      getInt(prefix + VGAP_KEY, 0), getInt(prefix + HGAP_KEY, 0),
      getInt(prefix + OUTHGAP_KEY, 0), getInt(prefix + OUTVGAP_KEY, 0),
      getString(prefix + TEXT_KEY, null), base);
    if (border != null) {
      ((JComponent)component).setBorder(border);
    }
    return component;
  }
}
