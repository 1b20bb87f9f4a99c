package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;

/**
* The <code>AdderNameProvider</code> provides a $adder property that is the unique name
* of the associated add operation. This property may be applied for members of an Event
* set. The property is not writable by the standard Rwi Properties inspector.
*
*/
public class AdderNameProvider extends RwiPropertyProviderAdapter {

    /**
     * The property is read only because this provider overrides no setter.
     */
    public final static String ADDER_PROPERTY= "$adder";

    /**
    * Returns an unique name of the add operation.
    * @param member The member which property to return.
    * @return The unique name of the add operation.
    */
    public String getProperty(RwiPropertyMap member) {
        // Both casts assume isApplicable held; an add operation of null would fail here with a
        // NullPointerException.
        SciOperation adder = ((AbstractEventSetMember) member).getAddOperation();
        return  ((SciElement) adder).getUniqueName();
    }

    /**
    * Returns the property name.
    *
    * @return The "$adder" String literal.
    */
    public String getPropertyName() {
        return ADDER_PROPERTY;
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
    * Returns true always. This property is read only.
    *
    * @param member The member that exposes the property.
    *
    * @return True.
    */
    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

}
