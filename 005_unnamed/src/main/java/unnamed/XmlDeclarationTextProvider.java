/*
 * Supplies a read-only, derived "$declarationText" property for XML shapes. The text is the
 * looked-up message for the shape type, a space and the shape's "$name".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class XmlDeclarationTextProvider extends RwiPropertyProviderAdapter
        implements ImportConstants, XmlNodeTypes {

    public static final String DECLARATION_TEXT_PROPERTY = "$declarationText";

    /**
     * Every attempt to set is refused, and setProperty ignores its argument.
     */
    public boolean canSetProperty(RwiPropertyMap propertyMap, String newValue)
    {
        // Read-only
        return false;
    }

    public String getProperty(RwiPropertyMap propertyMap)
    {
        // Builds the looked-up text for the shape type followed by the name: for a "xmlElement"
        // named "book" it gives that looked-up text, a space and "book".
        return StructureDiagramMessages.lookupMessage(propertyMap.getProperty("$shapeType")) + " " +
                        propertyMap.getProperty("$name");
    }

    public String getPropertyName()
    {
        return DECLARATION_TEXT_PROPERTY;
    }

    public boolean isApplicable(RwiPropertyMap propertyMap)
    {
            String shapeType = propertyMap.getProperty("$shapeType");
            // Covers twelve shape types, both the global declarations and their reference forms,
            // plus reference links, entities, notations and processing instructions.
            return "xmlAttribute".equals(shapeType) ||
                   "xmlAttributeRef".equals(shapeType) ||
                   "xmlAttributeGroup".equals(shapeType) ||
                   "xmlAttributeGroupRef".equals(shapeType) ||
                   "xmlElement".equals(shapeType) ||
                   "xmlElementRef".equals(shapeType) ||
                   "xmlModelGroup".equals(shapeType) ||
                   "xmlModelGroupRef".equals(shapeType) ||
                   "xmlReferenceLink".equals(shapeType) ||
                   "xmlEntity".equals(shapeType) ||
                   "xmlNotation".equals(shapeType) ||
                   "xmlPI".equals(shapeType);
    }

    public boolean isPropertyReadable(RwiPropertyMap propertyMap)
    {
        // Always readable, whatever the map reports.
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap propertyMap)
    {
        // Read-only property
        return false;
    }

    public void setProperty(RwiPropertyMap propertyMap, String newValue)
    {
        // do nothing --- cannot set
    }
}
