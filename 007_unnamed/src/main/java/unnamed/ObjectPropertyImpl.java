package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * Property of nodes whose "$shapeType" is "Object" ($objectName also of components and nodes);
 * three names are computed and read-only, and the others use the stored key.
 */
public class ObjectPropertyImpl extends AbstractRwiProperty {

    public ObjectPropertyImpl(String name, String key, boolean booleanProperty) {
        setName(name);
        setKey(key);
        setBooleanProperty(booleanProperty);
    }

    @Override
    public boolean canSetProperty (RwiPropertyMap owner, String value){
        if (!super.canSetProperty(owner,value))
            return false;
        if (getPropertyName().equals("$objectName")) {
            // A colon anywhere in an object name is logged and rejected; a null value passes.
            if (value != null && value.indexOf(':') >= 0) {
                ErrorLog.error("Object name could not contain ':'.");
                return false;
            }
        }
        return true;
    }

    @Override
    public String getProperty(RwiPropertyMap owner) {
        // The computed flags return "true" or null, never "false".
        if (getName().equals("$createdObject"))
            return new ClassResolver((RwiNode)owner).isCreatedObject() ? "true" : null;
        else if (getName().equals("$destroyedObject"))
            return new ClassResolver((RwiNode)owner).isDestroyedObject() ? "true" : null;
        else if (getName().equals("$instantiatedClass")){
            RwiElement instElem = new ClassResolver((RwiNode)owner).getInstantiatedElement();
            if (instElem != null)
                return instElem.getUniqueName();
            else
                return null;
        } else
            return super.getProperty(owner);
    }

    public boolean isApplicable(RwiPropertyMap owner) {
        // an object's name is also a component's and a node's (their in-place editors,
        // ComponentInplaceEditor and NodeInplaceEditor, read and write it as an object's)
        return owner instanceof RwiNode &&
                appliesTo(((RwiNode)owner).getContainingPackage()) &&
                ("Object".equals(owner.getProperty("$shapeType")) || getName().equals("$objectName")
                    && ("Component".equals(owner.getProperty("$shapeType")) || "Node".equals(owner.getProperty("$shapeType"))));
    }

    public boolean isPropertyWritable(RwiPropertyMap owner) {
        // The computed properties stay read-only whatever the superclass allows.
        return !getName().equals("$createdObject") && !getName().equals("$destroyedObject")
                && !getName().equals("$instantiatedClass") && super.isPropertyWritable(owner);
    }

    public void setProperty(RwiPropertyMap owner, String value) {
        // Writes go to the storage key, not the public property name.
        owner.setProperty(getKey(),value);
    }

}
