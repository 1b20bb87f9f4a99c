/*
 * Provides the $name property of an event-set member: it is read as the event set name and written
 * by renaming the listener methods and their parameter type together. setProperty calls
 * canSetProperty first, and canSetProperty checks all four renames before any is applied, so a
 * value rejected by one check leaves the code unchanged. Both methods derive the same names from
 * the value.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciVariable;

/**
 * This implements the name property of an EventSet
 */
public class ListenerNamePropertyProvider extends RwiPropertyProviderAdapter {
    
    /**
     * returns true if the value is a name without dots and the listener
     * methods and types can be renamed to match it
     */
    public boolean canSetProperty(RwiPropertyMap elem,
                                 String value)     {
        if (!isPropertyWritable(elem))
            return false;
        if (value==null || value.length()==0)
            return false;
        
        // A dotted value is always refused. For value action, listenerName is ActionListener, the
        // operations become addActionListener and removeActionListener, and the type becomes
        // ActionListener or, with a non-empty $beanEventSetListenerPackage of p, p.ActionListener.
        if (value.indexOf(".") == -1) {
	    // derive the listener name from the event set name
	    AbstractEventSetMember eventSetElem = (AbstractEventSetMember) elem;
	    char firstC = Character.toUpperCase(value.charAt(0));
	    String listenerName = firstC + value.substring(1)+"Listener";
	    // the listener type keeps its package, which the class need not import
	    String packageName = elem.getProperty("$beanEventSetListenerPackage"), typeName = packageName.length() == 0 ? listenerName : packageName + "." + listenerName;

	    // Each of the four checks must pass; the first failure refuses the whole rename.
	    if (! ((SciElement) eventSetElem.getAddOperation())
		.canSetName("add" + listenerName))
		return false;
	    if (! ((SciElement) eventSetElem.getRemoveOperation())
		.canSetName("remove" + listenerName))
		return false;
	    if (! ((SciReference)
		((SciVariable) BeanUtil.singleParameterOf(eventSetElem.getAddOperation()))
		.getType())
		.canSetReferenceText(typeName))
	        return false;
	    if (! ((SciReference)
		((SciVariable) BeanUtil.singleParameterOf(eventSetElem.getRemoveOperation()))
		.getType())
		.canSetReferenceText(typeName))
	        return false;
	return true;
        } else {
	    return false;
	}
    }
    
    public String getProperty(RwiPropertyMap elem) {
    		AbstractEventSetMember eventSetElem = (AbstractEventSetMember) elem;
		return eventSetElem.getEventSetName();
    }
    
    public String getPropertyName() {
        return "$name";
    }
    
    public boolean isApplicable(RwiPropertyMap elem) {
        return (elem instanceof AbstractEventSetMember);
    }
    
    public boolean isPropertyReadable(RwiPropertyMap elem) {
        return true;
    }
    
    /**
     * Writes are blocked whenever the node holding the member carries a $readOnly property,
     * whatever its value.
     */
    public boolean isPropertyWritable(RwiPropertyMap elem) {
        return !((RwiPropertyMap)((RwiMember) elem).getContainingNode()).hasProperty("$readOnly");
    }
    
    public void setProperty(RwiPropertyMap elem,
                            String value) {
	// Returns without changing anything when the value is refused.
	if (!canSetProperty(elem, value))
		return;
	AbstractEventSetMember eventSetElem = (AbstractEventSetMember) elem;
	
	// Only the first character is upper-cased, so ab becomes AbListener; the rest of the value is
	// kept as given.
	char firstC = Character.toUpperCase(value.charAt(0));
	String listenerName = firstC + value.substring(1)+"Listener";
	String packageName = elem.getProperty("$beanEventSetListenerPackage"), typeName = packageName.length() == 0 ? listenerName : packageName + "." + listenerName;

	((SciElement) eventSetElem.getAddOperation())
		.setName("add" + listenerName);
	((SciElement) eventSetElem.getRemoveOperation())
		.setName("remove" + listenerName);
	((SciReference)
		((SciVariable) BeanUtil.singleParameterOf(eventSetElem.getAddOperation()))
		.getType())
		.setReferenceText(typeName);
	((SciReference)
		((SciVariable) BeanUtil.singleParameterOf(eventSetElem.getRemoveOperation()))
                .getType())
		.setReferenceText(typeName);
	
    }
    
    
}
// end of ListenerNamePropertyProvider.java
