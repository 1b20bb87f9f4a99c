/*
 * Exposes a $exception flag on class-shaped nodes, kept as property 21 of a SciElement or as an
 * exception entry on the map. Reading gives "" for set and null for unset; writing any non-null
 * value sets it, and register installs one instance with the model's extension manager.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

public class ExceptionPropertyProvider extends RwiPropertyProviderAdapter {
  public static final String EXCEPTION_PROPERTY_NAME = "$exception";

  public boolean canSetProperty(RwiPropertyMap properties, String name) {
    return isPropertyWritable(properties);
  }

  public boolean canSetProperty(RwiPropertyMap properties, boolean value) {
    return isPropertyWritable(properties);
  }


  /**
   * The map's own exception entry is checked first, then property 21 of a DesignNode's SciElement;
   * other maps read as unset.
   */
  public String getProperty(RwiPropertyMap properties) {
    if (properties.hasProperty("exception")) {
      return "";
    } else if (properties instanceof DesignNode) {
      SciObject o = ((RwiElementProperties) properties).getSciObject();
      if (o instanceof SciElement) {
        return ((SciElement) o).hasProperty(21) ? "" : null;
      }
    }
    return null;
  }

  public String getPropertyName() {
    return EXCEPTION_PROPERTY_NAME;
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
   * A $readOnly entry on the map blocks writing; canSetProperty defers here whatever value it
   * gets.
   */
  public boolean isPropertyWritable(RwiPropertyMap properties) {
    return !properties.hasProperty("$readOnly");
  }

  public static void register() {
    RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ExceptionPropertyProvider());
  }

  /**
   * Falls back to the map's exception flag when the map is not a DesignNode or its SciElement
   * refuses property 21.
   */
  public void setProperty(RwiPropertyMap properties, String value) {
    if (!properties.hasProperty("exception") && (properties instanceof DesignNode)) {
      SciObject o = ((RwiElementProperties) properties).getSciObject();
      if (o instanceof SciElement && ((SciElement) o).isPropertyWritable(21)) {
        ((SciElement) o).setProperty(21, value != null);
        return;
      }
    }
    properties.setProperty("exception", value != null);
  }

  /**
   * Converts true to "" and false to null before delegating.
   */
  public void setProperty(RwiPropertyMap properties, boolean value) {
    setProperty(properties, value ? "" : null);
  }
}
