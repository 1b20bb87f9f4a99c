/*
 * Exposes a $enum flag on class-shaped nodes, stored either as a SciElement property or as an enum
 * entry on the map. The value reads as "" when set and null when not, and setProperty sets the
 * flag for any non-null value. register adds one instance to the model's extension manager.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

public class EnumPropertyProvider extends RwiPropertyProviderAdapter {
  public static final String ENUM_PROPERTY_NAME = "$enum";

  public boolean canSetProperty(RwiPropertyMap properties, String name) {
    return isPropertyWritable(properties);
  }

  public boolean canSetProperty(RwiPropertyMap properties, boolean value) {
    return isPropertyWritable(properties);
  }


  /**
   * An enum entry on the map takes precedence; otherwise a DesignNode reads property 23 of its
   * SciElement, and anything else reads as unset.
   */
  public String getProperty(RwiPropertyMap properties) {
    if (properties.hasProperty("enum")) {
      return "";
    } else if (properties instanceof DesignNode) {
      SciObject o = ((RwiElementProperties) properties).getSciObject();
      if (o instanceof SciElement) {
        return ((SciElement) o).hasProperty(23) ? "" : null;
      }
    }
    return null;
  }

  public String getPropertyName() {
    return ENUM_PROPERTY_NAME;
  }

  /**
   * Applies only to RwiNode maps whose $shapeType is Class.
   */
  public boolean isApplicable(RwiPropertyMap properties) {
    return (properties instanceof RwiNode) && "Class".equals(properties.getProperty("$shapeType"));
  }

  public boolean isPropertyReadable(RwiPropertyMap properties) {
    return true;
  }

  /**
   * Writable unless the map carries $readOnly; both canSetProperty overloads ignore their second
   * argument and defer here.
   */
  public boolean isPropertyWritable(RwiPropertyMap properties) {
    return !properties.hasProperty("$readOnly");
  }

  public static void register() {
    RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new EnumPropertyProvider());
  }

  /**
   * Writes to the SciElement when it allows property 23, otherwise to the map's enum flag; null
   * means false.
   */
  public void setProperty(RwiPropertyMap properties, String value) {
    if (!properties.hasProperty("enum") && (properties instanceof DesignNode)) {
      SciObject o = ((RwiElementProperties) properties).getSciObject();
      if (o instanceof SciElement && ((SciElement) o).isPropertyWritable(23)) {
        ((SciElement) o).setProperty(23, value != null);
        return;
      }
    }
    properties.setProperty("enum", value != null);
  }

  /**
   * true maps to "" and false to null, matching the String form.
   */
  public void setProperty(RwiPropertyMap properties, boolean value) {
    setProperty(properties, value ? "" : null);
  }
}
