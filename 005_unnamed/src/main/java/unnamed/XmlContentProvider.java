/*
 * Decides whether an XML element's content model ("empty", "textonly", "any", "children" or
 * "mixed") may be set, and sets it. Both canSetProperty and setProperty first check that the value
 * is one of those five words and then check it against the reference nodes beneath the element.
 * canSetProperty reports a failure through the IDE error info and returns false. setProperty
 * writes the value, and for "mixed" it then resets the occurrence of every element reference to
 * "1".
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class XmlContentProvider extends RwiPropertyProviderAdapter
        implements ImportConstants, XmlNodeTypes {

    /**
     * The key under which the value is stored on the element itself, while CONTENT_PROPERTY_NAME
     * is the name published through getPropertyName; XmlOccursProvider reads a container's content
     * under that published "$content" name.
     */
    public static final String CONTENT_PROPERTY      = "content";
    public static final String CONTENT_PROPERTY_NAME = "$content";

    /**
     * Runs the same two checks as setProperty, in the same order, but writes nothing, so an
     * unknown word is reported before any check of the children.
     */
    public boolean canSetProperty(RwiPropertyMap propertyMap, String newValue)
    {
        try
        {
            validateContentType(newValue);
            validateContentWithChildren(propertyMap, newValue);
        }
        catch (Exception e)
        {
            IdeAccess.setErrorMessageInfo(e.getMessage());
            return false;
        }
        return true;
    }

    private void validateContentWithChildren(RwiPropertyMap propertyMap, String value)
            throws XmlMessageException
    {
        // Counts xmlElementRef and xmlModelGroupRef subnodes; no other shape type counts, so an
        // element whose only subnodes are of other kinds has a count of 0.
        int referenceCount = 0;
        // now must validate content against existing reference nodes
        for (RwiNodeEnumeration content = ((RwiNode)propertyMap).subnodes(); content.hasMoreElements();)
        {
            // validate
            String childShapeType = ((RwiPropertyMap)content.nextRwiNode()).getProperty("$shapeType");

            // Only reference subnodes can break a rule, so every other child is skipped.
            if  ("xmlElementRef".equals(childShapeType) ||
                 "xmlModelGroupRef".equals(childShapeType))
            {
                referenceCount++;

                // Mixed content accepts element references but rejects group references: one
                // xmlModelGroupRef child is enough to fail with the nogroups message.
                if  ("mixed".equals(value))
                {
                    if  ("xmlModelGroupRef".equals(childShapeType))
                    {
                        // group references not allowed in mixed content
                        throw new XmlMessageException("xmlElement.property.content.error.nogroups");
                    }
                }
                else
                {
                    // if not mixed --- should not
                    // contain element/group references
                    if  ("textonly".equals(value) ||
                         "any".equals(value) ||
                         "empty".equals(value))
                    {
                        if  ("xmlElementRef".equals(childShapeType) ||
                             "xmlModelGroupRef".equals(childShapeType))
                        {
                            throw new XmlMessageException("xmlElement.property.content.error.nochildren",
                                                          new String [] {value});
                        }
                    }
                }
            }
        }
        // must contain children
        if  ("children".equals(value) ||
             "mixed".equals(value))
        {
            // "children" and "mixed" need at least one reference: an element with no subnodes
            // fails for these two values but passes for "empty".
            if  (referenceCount == 0)
            {
                throw new XmlMessageException("xmlElement.property.content.error.empty");
            }
        }
    }

    /**
     * Accepts only the five content words; a null value matches none of them and is rejected with
     * null as the message argument.
     */
    private void validateContentType(String   newValue) throws XmlMessageException
    {
        // content can only take certain values
        boolean isContentValue =
                "empty".equals(newValue) |
                "textonly".equals(newValue) |
                "any".equals(newValue) |
                "children".equals(newValue) |
                "mixed".equals(newValue);
        if  (!isContentValue)
        {
            throw new XmlMessageException("*.error.property.value.unknown",
                                          new String [] {newValue}
                                          );
        }
    }

    /**
     * Resets the occurrences of all element references to 1 for mixed content
     */
    private void normalizeMixedOccurs(RwiPropertyMap propertyMap) throws XmlMessageException
    {
        // reset all element reference nodes
        for (RwiNodeEnumeration content = ((RwiNode)propertyMap).subnodes(); content.hasMoreElements();)
        {
            // Only xmlElementRef children are changed; group references keep their occurrence.
            RwiPropertyMap elementMap = content.nextRwiNode();
            if  ("xmlElementRef".equals(elementMap.getProperty("$shapeType")))
            {
                // set occurs to 1
                elementMap.setProperty(XmlOccursProvider.OCCURS_PROPERTY_NAME, "1");
            }
        }
    }

    public String getProperty(RwiPropertyMap propertyMap)
    {
        return propertyMap.getProperty(CONTENT_PROPERTY);
    }

    public String getPropertyName()
    {
        return CONTENT_PROPERTY_NAME;
    }

    public boolean isApplicable(RwiPropertyMap propertyMap)
    {
        // Applies to xmlElement shapes only.
        return "xmlElement".equals(propertyMap.getProperty("$shapeType"));
    }

    public boolean isPropertyReadable(RwiPropertyMap propertyMap)
    {
        return propertyMap.isPropertyReadable(CONTENT_PROPERTY);
    }

    public boolean isPropertyWritable(RwiPropertyMap propertyMap)
    {
        return propertyMap.isPropertyWritable(CONTENT_PROPERTY);
    }

    public void setProperty(RwiPropertyMap propertyMap, String newValue)
    {
        try
        {
            // validate content with children
            validateContentType(newValue);
            validateContentWithChildren(propertyMap, newValue);
            // Written only after both checks pass, so a rejected value leaves the stored content
            // as it was.
            propertyMap.setProperty(CONTENT_PROPERTY, newValue);

            // Runs after the new content is stored, so each element reference is reset to "1"
            // under a container that already reads "mixed".
            if  ("mixed".equals(newValue))
            {
                normalizeMixedOccurs(propertyMap);
            }
        }
        catch (Exception e)
        {
            // Failures are printed to the IDE message manager, since this method returns nothing
            // to the caller.
            IdeMessageManagerAccess.printMessage(3, e.getMessage());
        }
    }
}
