/*
 * Provides "$valuetype", a flag on class nodes that reads as the empty string when set and null
 * when not. Reads and writes prefer the map's own "valuetype" property when it exists; otherwise a
 * DesignNode whose code object is a SciElement uses that element's property 22, and every other
 * case falls back to the map property. The boolean setter maps true to "" and false to null before
 * delegating.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

public class ValueTypeProperty extends RwiPropertyProviderAdapter {
    public boolean isApplicable(RwiPropertyMap map) {
        // Only diagram nodes whose "$shapeType" is "Class" get the property.
        return map instanceof RwiNode && "Class".equals(map.getProperty("$shapeType"));
    }

    public boolean isPropertyWritable(RwiPropertyMap map) {
        return !map.hasProperty("$readOnly");
    }

    public boolean canSetProperty(RwiPropertyMap map, String value) {
        // Both setters are allowed whenever the map is writable, whatever the value.
        return isPropertyWritable(map);
    }

    public boolean canSetProperty(RwiPropertyMap map, boolean value) {
        return isPropertyWritable(map);
    }

    public String getProperty(RwiPropertyMap map) {
        if (map.hasProperty("valuetype")) return "";
        else {
            if (!(map instanceof DesignNode)) return null;
            else {
                RwiElementProperties properties = (RwiElementProperties) map;
                SciObject object = properties.getSciObject();
                if (!(object instanceof SciElement)) return null;
                else {
                    SciElement element = (SciElement) object;
                    // Property 22 is tested only for presence; its value is not read.
                    return element.hasProperty(22) ? "" : null;
                }
            }
        }
    }

    public void setProperty(RwiPropertyMap map, String value) {
        // the code element's property 22 is used when writable, otherwise the map's "valuetype" property
        if (map.hasProperty("valuetype")) {
            // The map property gets a boolean: true for any non-null text, including the empty
            // string, and false for null.
            map.setProperty("valuetype", value != null);
        } else {
            if (!(map instanceof DesignNode)) {
                map.setProperty("valuetype", value != null);
            } else {
                RwiElementProperties properties = (RwiElementProperties) map;
                SciObject object = properties.getSciObject();
                if (!(object instanceof SciElement)) {
                    map.setProperty("valuetype", value != null);
                } else {
                    SciElement element = (SciElement) object;
                    // A SciElement whose property 22 is not writable falls back to the map
                    // property, which getProperty then finds first on the next read.
                    if (!element.isPropertyWritable(22)) {
                        map.setProperty("valuetype", value != null);
                    } else {
                        element.setProperty(22, value != null);
                    }
                }
            }
        }
    }

    public void setProperty(RwiPropertyMap map, boolean value) {
        String text = null;
        if (value) {
            text = "";
        }

        setProperty(map, text);
    }

    public String getPropertyName() {
        return "$valuetype";
    }

    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ValueTypeProperty());
    }
}
