/*
 * Validates and sets the "$name" of global XML declarations, stored under "name". A value
 * containing the marker "$default" asks for a generated unique name; any other value must already
 * be unique. canSetProperty only runs the check or the generation and reports failure through the
 * IDE error info. setProperty stores the result through applyNameChange, which synchronizes the
 * model and refreshes every diagram's model tree. XmlReferenceNameProvider overrides checkName,
 * resolveNameWithDefault and applyNameChange and reuses this flow.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.util.Enumeration;

public class XmlNameProvider extends RwiPropertyProviderAdapter
        implements XmlNodeTypes, ImportConstants {

    public static final String NAME_PROPERTY      = "name";
    public static final String NAME_PROPERTY_NAME = "$name";

    public boolean canSetProperty(RwiPropertyMap   propertyMap,
                                  String           value)
    {
        // A null name is refused here with a looked-up message, before any other check is made.
        if  (value == null)
        {
            IdeAccess.setErrorMessageInfo((StructureDiagramMessages.lookupMessage("*.error.property.value.null")));
            return false;
        }

        try
        {
            RwiElement model = (RwiElement)propertyMap;
            // Returns -1 when the marker is absent; otherwise the marker's start splits the value
            // into a base and a suffix.
            int    defPos = value.indexOf("$default");
            if  (defPos != -1)
            {
                // The generated name is discarded; only the lack of an exception matters when
                // checking.
                resolveNameWithDefault(model, value, defPos);
            }
            else
            {
                checkName(model, value);
            }
            return true;
        }
        catch (Throwable e)
        {
            IdeAccess.setErrorMessageInfo(e.getMessage());
            return false;
        }
    }

    public String checkName(RwiElement model,
                            String     value) throws XmlMessageException
    {
        // ensure unique name --- any exception signifies incorrect
        // name, so we can pass it on
        RwiNameUtil.ensureUniqueName(model, value);
        return value;
    }

    /**
     * Splits the value around the marker: "item$default_x" has position 4, so the base is "item"
     * and the suffix is "_x"; both are passed on to generateUniqueName.
     */
    public String resolveNameWithDefault(RwiElement model,
                                         String     value,
                                         int        position) throws XmlMessageException
    {
        // generate unique name
        String nameBase = value.substring(0, position);

        // A bare "$default" leaves an empty base, so the looked-up message for the shape type is
        // used instead.
        if (nameBase.length() == 0)
        {
            // default name

            RwiPropertyMap map = (RwiPropertyMap)model;
            nameBase = StructureDiagramMessages.lookupMessage(map.getProperty("$shapeType"));
        }
        String nameSuffix = value.substring(position + "$default".length(),
                                            value.length());
        return RwiNameUtil.generateUniqueName(model, nameBase, nameSuffix);
    }

    public String getProperty(RwiPropertyMap   propertyMap)
    {
        return propertyMap.getProperty(NAME_PROPERTY);
    }

    public String getPropertyName()
    {
        return NAME_PROPERTY_NAME;
    }

    public boolean isApplicable(RwiPropertyMap propertyMap)
    {
        String shapeType = propertyMap.getProperty("$shapeType");
        return "xmlAttribute".equals(shapeType) ||
               "xmlAttributeGroup".equals(shapeType) ||
               "xmlElement".equals(shapeType) ||
               "xmlModelGroup".equals(shapeType) ||
               "xmlNotation".equals(shapeType) ||
               "xmlEntity".equals(shapeType) ||
               "xmlPI".equals(shapeType);
    }

    public boolean isPropertyReadable(RwiPropertyMap propertyMap)
    {
        return propertyMap.isPropertyReadable(NAME_PROPERTY);
    }

    public boolean isPropertyWritable(RwiPropertyMap propertyMap)
    {
        return propertyMap.isPropertyWritable(NAME_PROPERTY);
    }

    /**
     * Stores the name, then synchronizes the model, then updates each diagram's model tree; names
     * are shown in those trees, and the update runs after the synchronize.
     */
    public void applyNameChange(RwiElement propertyMap,
                                String     value)
    {
        ((RwiPropertyMap)propertyMap).setProperty(NAME_PROPERTY, value);
        ((RwiModelEx)
         RwiModelAccess.getModel()).synchronize();

        // do tree update for all diagrams
        // update all trees --- name appears therein
        for (Enumeration e = IdeAccess.getDiagramManager().diagrams(); e.hasMoreElements(); )
        {
            IdeDiagramEx diagram = (IdeDiagramEx)e.nextElement();
            diagram.getModelTree().update();
        }
    }

    public void setProperty(RwiPropertyMap   propertyMap,
                            String           value)
    {
        // set name itself
        try
        {
            RwiElement model = (RwiElement)propertyMap;
            String nameValue;
            // A null value throws here inside the try and is printed like any other failure.
            int    defPos = value.indexOf("$default");
            if  (defPos != -1)
            {
                nameValue = resolveNameWithDefault(model, value, defPos);
            }
            else
            {
                // validate
                nameValue = checkName(model, value);
            }
            // Reached only when validation or generation succeeded, so a bad name is never stored.
            applyNameChange(model, nameValue);
            return;
        }
        catch (Throwable e)
        {
            IdeMessageManagerAccess.printMessage(3, e.getMessage());
        }
    }

}
