/*
 * Handles the "$name" of reference shapes (attribute, attribute-group, element and model-group
 * references) as the name of the global declaration they point to. Reading follows the "$ref"
 * unique name to the referenced object and returns that object's name. Setting inherits the flow
 * of XmlNameProvider, with three steps replaced. checkName must also find a declaration of the
 * matching global type in the model's package that is assignable to "$ref". A "$default" value
 * picks the first usable reference target. applyNameChange stores the target's unique name in
 * "$ref" instead of writing a name.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Enumeration;

public class XmlReferenceNameProvider extends XmlNameProvider {

    /**
     * @return the value if it is parsed and can be used
     */
    public String checkName(RwiElement     model, String value)
        throws XmlMessageException
    {
        // The base uniqueness check runs first, and its exception passes straight up.
        String name = super.checkName(model, value);

        // must retrieve containing package of the model
        RwiContainer container = findContainer(model);
        // A model that is neither a container nor a member has no package to search, so the name
        // is reported as not found.
        if  (container == null)
        {
            throw new XmlMessageException("*.error.property.value.notfound",
                                          new String []{name}
                                          );
        }

        // Searches the package for a declaration of the global type matching this reference: an
        // xmlElementRef named "book" looks for an xmlElement named "book".
        RwiPropertyMap propertyMap = RwiNameUtil.findElementByName(name,
                                                                      mapRefToShapeType(((RwiPropertyMap)model).getProperty("$shapeType")),
                                                                      container);

        if  (propertyMap == null)
        {
            throw new XmlMessageException("*.error.property.value.notfound",
                                          new String [] {name}
                                          );
        }

        // now check if it is assignable as $ref property value
        if (!((RwiPropertyMap) model).canSetProperty("$ref",
                                                     propertyMap.getProperty("$uniqueName")))
        {
            // A declaration that is found but refused as the "$ref" value gives the
            // incorrect-value error instead of not found.
            throw new XmlMessageException("*.error.property.value.incorrect",
                                          new String [] {name}
                                          );
        }
        return name;
    }

    /**
     * A container gives its own containing package, and a member gives the package of its
     * containing node; anything else gives null.
     */
    public static RwiContainer findContainer(RwiElement  model)
    {
        if  (model instanceof RwiContainer)
        {
            return ((RwiContainer)model).getContainingPackage();
        }
        if  (model instanceof RwiMember)
        {
            return ((RwiContainer)((RwiMember)model).getContainingNode()).getContainingPackage();
        }
        return null;
    }

    /**
     * The value and the marker position are not used: whatever surrounds "$default", the result is
     * a target's name.
     */
    public String resolveNameWithDefault(RwiElement     model,
                                         String     value,
                                         int        position) throws XmlMessageException
    {
        // for $default=XXX select first match
        Enumeration targets = XmlReferenceHelper.getReferenceTargets(model);
        for (; targets.hasMoreElements();)
        {
            // Targets are tried in the order the helper returns them, and the first whose name
            // passes the uniqueness check is used.
            RwiElement target = (RwiElement)targets.nextElement();
            String     name   = target.getProperty(NAME_PROPERTY_NAME);
            try
            {
                RwiNameUtil.ensureUniqueName(model, name);
                return name;
            }
            catch (Exception e)
            {
                // parsed but cannot be used as ref's name --> simply continue to next object
            }
        }

        // Raised when there are no targets or none passes.
        throw new XmlMessageException("reference.error.notarget");
    }

    /**
     * Returns "" both for a null map and for a "$ref" that resolves to nothing, so callers cannot
     * tell the two apart.
     */
    public String getProperty(RwiPropertyMap   propertyMap)
    {
        if  (propertyMap == null)
        {
            return "";
        }
        // return name of referenced global object
        RwiModel model = RwiModelAccess.getModel();
        RwiPropertyMap refPropertyMap = model.findElement(propertyMap.getProperty("$ref"));
        if  (refPropertyMap == null)
        {
            return "";
        }
        return refPropertyMap.getProperty(XmlNameProvider.NAME_PROPERTY_NAME);
    }

    /**
     * Maps each of the four reference shape types to its global type and anything else to null.
     */
    public static String mapRefToShapeType(String shapeTypeRef)
    {
        if ("xmlAttributeRef".equals(shapeTypeRef))
        {
            return "xmlAttribute";
        }
        if ("xmlAttributeGroupRef".equals(shapeTypeRef))
        {
            return "xmlAttributeGroup";
        }
        if ("xmlElementRef".equals(shapeTypeRef))
        {
            return "xmlElement";
        }
        if ("xmlModelGroupRef".equals(shapeTypeRef))
        {
            return "xmlModelGroup";
        }
        return null;
    }

    public boolean isApplicable(RwiPropertyMap propertyMap)
    {
        String shapeType = propertyMap.getProperty("$shapeType");
        return "xmlAttributeRef".equals(shapeType) ||
               "xmlAttributeGroupRef".equals(shapeType) ||
               "xmlElementRef".equals(shapeType) ||
               "xmlModelGroupRef".equals(shapeType);
    }

    /**
     * Does not call the base method: the "name" property is not written and the diagram trees are
     * not updated; only "$ref" changes.
     */
    public void applyNameChange(RwiElement propertyMap, String value)
    {
        try
        {
            // The lookup is repeated here because only the name is passed in from setProperty, and
            // the unique name is needed.
            RwiPropertyMap refMap = RwiNameUtil.findElementByName(value,
                                                                     mapRefToShapeType(((RwiPropertyMap)propertyMap).getProperty("$shapeType")),
                                                                     findContainer(propertyMap));
            if  (refMap == null)
            {
                throw new XmlMessageException("*.error.property.value.notfound",
                                              new String [] {value}
                                              );
            }
            // set property itself

            ((RwiPropertyMap)propertyMap).setProperty("$ref",
                                    refMap.getProperty("$uniqueName"));
            // Any failure, including a name that no longer resolves, is swallowed here, so "$ref"
            // keeps its old value and no message is shown.
            return;
        }
        catch (Throwable e)
        {
            // name could not be resolved --- ignored
        }

    }
}
