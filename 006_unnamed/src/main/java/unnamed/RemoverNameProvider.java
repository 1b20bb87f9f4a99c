package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;

/**
* The <code>RwiPropertyProvider</code> provides a $remover property that is the
* unique name of the associated remover operation. The property may be applied
* for members of an Event set. The property is not writable by the standard Rwi
* Properties inspector.
*/
public class RemoverNameProvider extends RwiPropertyProviderAdapter {

    /**
     * The property is read only because this provider overrides no setter.
     */
    public final static String REMOVER_PROPERTY= "$remover";
    /**
    * Returns the unique name of the event listener remover operation.
    * @param member The member which property to return.
    * @return The unique name of the remove operation.
    */
    public String getProperty(RwiPropertyMap member) {
        // Both casts assume isApplicable held; a remove operation of null would fail here with a
        // NullPointerException.
        SciOperation remover = ((AbstractEventSetMember) member).getRemoveOperation();
        return  ((SciElement) remover).getUniqueName();
    }

    /**
    * Returns the property name.
    *
    * @return The "$remover" String literal.
    */
    public String getPropertyName() {
        return REMOVER_PROPERTY;
    }

    /**
    * Returns true if the member is an AbstractEventSetMember.
    *
    * @param member The member that could have the property.
    *
    * @returns True if the member is an AbstractEventSetMember.
    */
    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractEventSetMember;
    }

    /**
    * Returns true always.
    *
    * @param member The member that exposes the property.
    *
    * @return True.
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

}
