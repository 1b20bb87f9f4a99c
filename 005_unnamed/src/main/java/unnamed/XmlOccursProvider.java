/*
 * Shows the minoccurs/maxoccurs pair of element and group references as one "$occurs" symbol and
 * writes that symbol back as the pair. "*" means 0..*, "?" means 0..1, "+" means 1..* and "1"
 * means 1..1. The property is writable only when both underlying properties are writable and the
 * reference is not locked by mixed content.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class XmlOccursProvider extends RwiPropertyProviderAdapter
                implements XmlNodeTypes, ImportConstants {

    public static final String MIN_OCCURS_PROPERTY  = "minoccurs";
    public static final String MAX_OCCURS_PROPERTY  = "maxoccurs";
    public static final String OCCURS_PROPERTY_NAME = "$occurs";

    public boolean canSetProperty(RwiPropertyMap   propertyMap,
                                  String           value)
    {
        // Checking writability first makes a locked reference fail silently, with no error info
        // set.
        if  (!isPropertyWritable(propertyMap))
        {
            // property is read only
            return false;
        }
        // accepts only * ? + 1
        if ("*".equals(value) ||
            "?".equals(value) ||
            "+".equals(value) ||
            "1".equals(value))
        {
            return true;
        }
        IdeAccess.setErrorMessageInfo(StructureDiagramMessages.formatMessage("*.error.property.value.unknown", new String [] {value}));
        return false;
    }

    /**
     * A reference whose container has "$content" set to "mixed" and whose occurrence shows "1" is
     * locked; under mixed content, a reference with any other occurrence stays editable.
     */
    private boolean isOccursEditable(RwiPropertyMap   propertyMap)
    {
        // if used inside mixed content --- cannot be changed
        RwiPropertyMap container = ((RwiNode)propertyMap).getContainingNode();
        // A reference with no containing node is always editable.
        if  (container != null && "mixed".equals(container.getProperty("$content")) &&
             "1".equals(propertyMap.getProperty(OCCURS_PROPERTY_NAME)))
        {
            return false;
        }
        return true;
    }

    public String getProperty(RwiPropertyMap   propertyMap)
    {
        String minOccurs = propertyMap.getProperty(MIN_OCCURS_PROPERTY);
        String maxOccurs = propertyMap.getProperty(MAX_OCCURS_PROPERTY);
        // Any pair outside the three listed falls back to "1": for example min "2" with max "5"
        // shows as "1", and so does a pair with either value missing.
        if ("0".equals(minOccurs) && "*".equals(maxOccurs)) return "*";
        if ("0".equals(minOccurs) && "1".equals(maxOccurs)) return "?";
        if ("1".equals(minOccurs) && "*".equals(maxOccurs)) return "+";
        // default
        return "1";
    }

    public String getPropertyName()
    {
        return OCCURS_PROPERTY_NAME;
    }

    public boolean isApplicable(RwiPropertyMap propertyMap)
    {
        String shapeType = propertyMap.getProperty("$shapeType");
        return "xmlElementRef".equals(shapeType) ||
               "xmlModelGroupRef".equals(shapeType);
    }

    public boolean isPropertyReadable(RwiPropertyMap propertyMap)
    {
        // The non-short-circuit & asks the map about both properties, and the result is true only
        // if both are readable.
        return propertyMap.isPropertyReadable(MIN_OCCURS_PROPERTY) &
               propertyMap.isPropertyReadable(MAX_OCCURS_PROPERTY);
    }

    public boolean isPropertyWritable(RwiPropertyMap propertyMap)
    {
        // All three conditions are evaluated; any false one makes the occurrence read-only.
        return isOccursEditable(propertyMap) &
               propertyMap.isPropertyWritable(MIN_OCCURS_PROPERTY) &
               propertyMap.isPropertyWritable(MAX_OCCURS_PROPERTY);
    }

    public void setProperty(RwiPropertyMap   propertyMap,
                                  String           value)
    {
        // Writes min first, then max, with no writability check here, so callers rely on
        // canSetProperty for that.
        if  ("*".equals(value))
        {
            propertyMap.setProperty(MIN_OCCURS_PROPERTY, "0");
            propertyMap.setProperty(MAX_OCCURS_PROPERTY, "*");
        }
        else
        if  ("+".equals(value))
        {
            propertyMap.setProperty(MIN_OCCURS_PROPERTY, "1");
            propertyMap.setProperty(MAX_OCCURS_PROPERTY, "*");
        }
        else
        if  ("?".equals(value))
        {
            propertyMap.setProperty(MIN_OCCURS_PROPERTY, "0");
            propertyMap.setProperty(MAX_OCCURS_PROPERTY, "1");
        }
        else
        if  ("1".equals(value))
        {
            propertyMap.setProperty(MIN_OCCURS_PROPERTY, "1");
            propertyMap.setProperty(MAX_OCCURS_PROPERTY, "1");
        }
        else
        {
            // An unknown symbol changes neither property and only prints the error.
            IdeMessageManagerAccess.printMessage(3, StructureDiagramMessages.formatMessage("*.error.property.value.unknown", new String [] {value}));
        }
    }
}
