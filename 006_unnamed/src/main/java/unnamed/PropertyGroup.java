/*
 * Groups the getter, setter, field, indexed getter and indexed setter of one bean property into a
 * single element, and any of these may be absent. The accessor methods lazily drop members that
 * the model reports deleted, then rescan the containing class through memberFinder to reload all
 * five slots from a matching property member. matchesMember and setOwner let new code join the
 * group by property name, accessor kind and type, and createCopy pastes the present members into a
 * temporary class for copy and cut. The property name, unique name and containing node come from
 * the methods alone; the field is not consulted for them.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.together.service.sci.SciElementEx;

import java.util.Enumeration;
import java.util.Vector;

public class PropertyGroup extends AbstractPropertyMember {

public static String propertyLabel = "AbstractPropertyMember";

public static String uniqueNamePrefix = "AbstractPropertyMember#";

public SciOperation readMethod;
/**
 * Holds the setter slot: getSetter returns it, and setOwner fills it for kind 2 members.
 */
public SciOperation fieldMethod;
public SciAttribute attribute;
public SciOperation indexedReadMethod;
public SciOperation indexedWriteMethod;
/**
 * Set once in the constructor from the first non-null of the read, setter, indexed read and
 * indexed write methods. The attribute never contributes, so a group holding only a field hashes
 * to 0.
 */
public int hash = 0;
/**
 * Per-instance helper that refreshMembers uses to enumerate the property members of a class.
 */
public EventMemberProvider memberFinder = new EventMemberProvider();

public PropertyGroup( SciOperation readMethod, SciOperation fieldMethod, SciAttribute attribute ) {
	this( readMethod, fieldMethod, attribute, null, null );
}

public PropertyGroup( SciOperation readMethod, SciOperation fieldMethod, SciAttribute attribute, SciOperation indexedReadMethod, SciOperation indexedWriteMethod ) {
	super();
	this.readMethod = readMethod;
	this.fieldMethod = fieldMethod;
	this.attribute = attribute;
	this.indexedReadMethod = indexedReadMethod;
	this.indexedWriteMethod = indexedWriteMethod;
	if( this.readMethod != null )
		this.hash = this.readMethod.hashCode();
	else if( this.fieldMethod != null )
		this.hash = this.fieldMethod.hashCode();
	else if( this.indexedReadMethod != null )
		this.hash = this.indexedReadMethod.hashCode();
	else if( this.indexedWriteMethod != null )
		this.hash = this.indexedWriteMethod.hashCode();
}

/**
 * Absent slots are skipped, so the group can be cut when every present member allows it, and an
 * empty group reports true.
 */
public boolean canCut() {
	if( this.readMethod != null ) {
		if( !this.readMethod.canCut() )
			return false;
	}
	if( this.fieldMethod != null ) {
		if( !this.fieldMethod.canCut() )
			return false;
	}
	if( this.indexedReadMethod != null ) {
		if( !this.indexedReadMethod.canCut() )
			return false;
	}
	if( this.indexedWriteMethod != null ) {
		if( !this.indexedWriteMethod.canCut() )
			return false;
	}
	if( this.attribute != null ) {
		if( !this.attribute.canCut() )
			return false;
	}
	return true;
}

public boolean canCutDefault() {
	return canCut();
}

/**
 * Applies the same rule as canCut to deletion: absent slots are skipped and an empty group reports
 * true.
 */
public boolean canDelete() {
	if( this.readMethod != null ) {
		if( !this.readMethod.canDelete() )
			return false;
	}
	if( this.fieldMethod != null ) {
		if( !this.fieldMethod.canDelete() )
			return false;
	}
	if( this.indexedReadMethod != null ) {
		if( !this.indexedReadMethod.canDelete() )
			return false;
	}
	if( this.indexedWriteMethod != null ) {
		if( !this.indexedWriteMethod.canDelete() )
			return false;
	}	
	if( this.attribute != null ) {
		if( !this.attribute.canDelete() )
			return false;
	}
	return true;
}

public boolean canDeleteDefault() {
	return canDelete();
}

/**
 * Decides whether a field or method can join this group. It must be pastable into the first
 * member's class, fill a slot that is still empty, carry the same property name, and have a
 * matching type.
 */
public boolean matchesMember( SciMember member ) {
	/* if the candidate class is not valid then reject it */
	if( this.getFirstMember() != null && this.getFirstMember().getContainingClass() != null ) {
		// Paste-ability is checked only when the group has a first method that has a containing
		// class.
		if( !((SciContainer) this.getFirstMember().getContainingClass()).canPaste( member, null, false ) ) return false;
	}
	/* if it does not have the same type then reject it */
	String unqualifiedTypeName = SciModelAccess.getModel().getLanguageHelper( "java" ).getShortClassName( getProperty("$type") ) ;
	String memberTypeName = null;
	// field type
	if( member instanceof SciAttribute ) {
		// A group holds at most one field, so a second field is rejected.
		if( this.getAttribute() != null ) return false;
		String methodName = ( (SciElement) member).getName();
		String candidateName = BeanUtil.beanPropertyName( methodName );
		// field names are the same
		if( !this.getPropertyName().equals(candidateName) ) return false;
		// field type is the same
		SciObject attributeType = (SciObject) ((SciAttribute)member).getType(); 
		memberTypeName = attributeType.getText();
	}
	// method type
	else if( member instanceof SciOperation ) {
		SciOperation candidateMethod = (SciOperation) member;
		// A group whose property name cannot be derived accepts no methods.
		if( this.getPropertyName() == null ) return false;
		if( !this.getPropertyName().equals( BeanUtil.propertyNameOf( candidateMethod ) ) ) return false;
		// check various methods
		int propertyKind = BeanUtil.propertyKindOf( candidateMethod );
		// Kinds 1 and 3 both fill the getter slot, just as they do in setOwner.
		if( propertyKind == 1 || propertyKind == 3 ) {
			// getter
			if( this.getGetter() != null ) return false;
			SciFunction function = (SciFunction) candidateMethod;
			SciObject attributeType = (SciObject) ( function.getReturnType() );
			memberTypeName = attributeType.getText();
		}
		else if( propertyKind == 2 ) {
			// setter
			if( this.getSetter() != null ) return false;
			// property type is the same
			SciVariable parameter = BeanUtil.singleParameterOf( candidateMethod );
			SciObject attributeType = (SciObject) parameter.getType();
			memberTypeName = attributeType.getText();
		}
		else if( propertyKind == 4 ) {
			// indexed getter
			if( this.getIndexedGetter() != null ) return false;
			SciFunction function = (SciFunction) candidateMethod;
			SciObject attributeType = (SciObject) function.getReturnType();
			// Indexed accessors carry the element type, so [] is appended to compare it with the
			// property's array type; for example, String becomes String[].
			memberTypeName = attributeType.getText() + "[]"; 
		}
		else if( propertyKind == 5 ){
			// indexed setter
			if( this.getIndexedSetter() != null ) return false;
			SciFunction function = (SciFunction) candidateMethod;
			SciParameterEnumeration parameters = function.getParameterList().parameters();
			// skip the index parameter since we are looking for the variable type
			parameters.nextSciParameter();
			SciVariable parameter = (SciVariable) parameters.nextSciParameter();
			SciObject parameterType = (SciObject) parameter.getType();
			memberTypeName = parameterType.getText() + "[]";
		}
		else return false;
	}

	// possible candidate.  but need to check if its type matches ours
	if( !JavaBeanHelper.stripTrailingAmpersand(memberTypeName).equals(JavaBeanHelper.stripTrailingAmpersand(unqualifiedTypeName)) ) {
		int index = memberTypeName.lastIndexOf( unqualifiedTypeName );
		if( ( !memberTypeName.endsWith( unqualifiedTypeName ) ) || ( memberTypeName.charAt( index - 1 ) != '.' ) )
			return false;
	}
	return true;	
}

/**
 * Listing goes through the accessors, so deleted members are pruned, possibly with a rescan,
 * before being added. The order is getter, setter, field, indexed getter, indexed setter.
 */
public Enumeration codeElements() {
	Vector elements = new Vector();
	// read method
	if (this.getGetter() != null)
		elements.addElement( this.getGetter() );
	// field method
	if( this.getSetter() != null )
		elements.addElement( this.getSetter() );
	// attribute
	if( this.getAttribute() != null )
		elements.addElement( this.getAttribute() );
	// indexed read method
	if( this.getIndexedGetter() != null )
		elements.addElement( this.getIndexedGetter() );
	// indexed write method
	if( this.getIndexedSetter() != null )
		elements.addElement( this.getIndexedSetter() );
	return elements.elements();
}

public RwiElement copy() {
	return copyDefault();
}

public RwiElement copyDefault() {
	// Going through the accessors means that deleted members are pruned before anything is pasted.
	return createCopy( this.getGetter(), this.getSetter(), this.getAttribute(), this.getIndexedGetter(), this.getIndexedSetter() );
}
/**
 * Sets the shared BeanUtil language only when none is set yet, taking it from the getter, setter
 * or field, whichever exists first; the indexed methods are not consulted.
 */
private AbstractPropertyMember createCopy( SciOperation newReadMethod, SciOperation newFieldMethod, SciAttribute newAttribute, SciOperation newIndexedReadMethod, SciOperation newIndexedWriteMethod ) {
	// create a temp class in the model
	if( BeanUtil.getLanguage() == null ) {
		if( newReadMethod != null )
			BeanUtil.setLanguage( newReadMethod.getLanguage() );
		else if( newFieldMethod != null )
			BeanUtil.setLanguage( newFieldMethod.getLanguage() );
		else if( newAttribute != null )
			BeanUtil.setLanguage( newAttribute.getLanguage() );
	}
	// A fresh temporary class for each copy holds the pasted members, so the returned group is
	// detached from the original class. Its slots hold the pasted copies, or null wherever the
	// input was null.
	SciContainer tempClass = BeanUtil.factory().newClass();
	// paste the members
	SciOperation readMethodCopy = null;
	SciOperation fieldMethodCopy = null;
	SciAttribute attributeCopy = null;
	SciOperation indexedReadMethodCopy = null;
	SciOperation indexedWriteMethodCopy = null;
	if( newReadMethod != null )
		readMethodCopy = (SciOperation) tempClass.paste( newReadMethod, null, false );
	if( newFieldMethod != null )
		fieldMethodCopy = (SciOperation) tempClass.paste( newFieldMethod, null, false );
	if( newIndexedReadMethod != null )
		indexedReadMethodCopy  = (SciOperation) tempClass.paste( newIndexedReadMethod, null, false );
	if( newIndexedWriteMethod != null )
		indexedWriteMethodCopy = (SciOperation) tempClass.paste( newIndexedWriteMethod, null, false );
	if( newAttribute != null )
		attributeCopy = (SciAttribute) tempClass.paste( newAttribute, null, false );
	// store the copies away
	return new PropertyGroup( readMethodCopy, fieldMethodCopy, attributeCopy, indexedReadMethodCopy, indexedWriteMethodCopy );
}

public RwiElement cut() {
	if( !canCut() ) return null;
	// The copy is made before the members are cut, while all of them are still in place.
	AbstractPropertyMember propertyCopy = createCopy( this.getGetter(), this.getSetter(), this.getAttribute(), this.getIndexedGetter(), this.getIndexedSetter() );
	if( this.readMethod != null )
		this.readMethod.cut();
	if( this.fieldMethod != null )
		this.fieldMethod.cut();
	if( this.indexedReadMethod != null )
		this.indexedReadMethod.cut();
	if( this.indexedWriteMethod != null )
		this.indexedWriteMethod.cut();
	if( this.attribute != null )
		this.attribute.cut();
	return propertyCopy;
}

public RwiElement cutDefault() {
	return cut();
}

/**
 * Deletes each present member directly through its field, without checking canDelete and without
 * pruning through the accessors.
 */
public void delete() {
	if( this.readMethod != null )
		this.readMethod.delete();
	if( this.fieldMethod != null )
		this.fieldMethod.delete();
	if( this.indexedReadMethod != null )
		this.indexedReadMethod.delete();
	if( this.indexedWriteMethod != null )
		this.indexedWriteMethod.delete();
	if( this.attribute != null )
		this.attribute.delete();
}

public void deleteDefault() {
	delete();
}

/**
 * Groups with different hash codes are never equal. Otherwise the first slot that is set on both
 * sides decides equality; if no slot is shared, the result is false.
 */
public boolean equals(Object obj) {
	if( obj instanceof AbstractPropertyMember ) {
		if( this == obj ) return true;
		AbstractPropertyMember propertyMember = (AbstractPropertyMember) obj;
		if( this.hashCode() != propertyMember.hashCode() ) return false;
		// check read method
		if( this.readMethod != null && propertyMember.getGetter() != null )
			return this.readMethod.equals( propertyMember.getGetter() );
		// check field method
		else if( this.fieldMethod != null && propertyMember.getSetter() != null )
			return this.fieldMethod.equals( propertyMember.getSetter() );
		// check indexed read method
		else if( this.indexedReadMethod != null && propertyMember.getIndexedGetter() != null )
			return this.indexedReadMethod.equals( propertyMember.getIndexedGetter() );
		// check indexed write method
		else if( this.indexedWriteMethod != null && propertyMember.getIndexedSetter() != null )
			return this.indexedWriteMethod.equals( propertyMember.getIndexedSetter() );
		// check attribute
		else if( this.attribute != null && propertyMember.getAttribute() != null )
			return this.attribute.equals( propertyMember.getAttribute() );
	}
	return false;
}

/**
 * Returns the field while it is live. If the model marks it deleted, the slot is cleared and
 * refreshMembers rescans the class, so the value returned may be a field found by that rescan, or
 * null.
 */
public SciAttribute getAttribute() {
	if( this.attribute == null )
		return null;
	else if( !( (SciElementEx) attribute ).isDeleted() )
		return this.attribute;
	else {
		this.attribute = null;
		refreshMembers();
	}
	return this.attribute;
}

public Object getCodeElement() {
	return getAttribute();
}

public RwiNode getContainingNode() {
	if( getGetter() != null ) {
		// The node is looked up from the class of the first present method, checked in getter,
		// setter, indexed getter, indexed setter order; a group holding only a field yields null.
		RwiModel model = RwiModelAccess.getModel();
		return model.findNode( getGetter().getContainingClass() );
	}
	else if( getSetter() != null ) {
		RwiModel model = RwiModelAccess.getModel();
		return model.findNode( getSetter().getContainingClass() );
	}
	else if( getIndexedGetter() != null ) {
		RwiModel model = RwiModelAccess.getModel();
		return model.findNode( getIndexedGetter().getContainingClass() );
	}
	else if( getIndexedSetter() != null ) {
		RwiModel model = RwiModelAccess.getModel();
		return model.findNode( getIndexedSetter().getContainingClass() );
	}
	return null;
}

/**
 * Uses the same lazy pruning as getAttribute for the getter slot, and the rescan may refill any of
 * the five slots.
 */
public SciOperation getGetter() {
	if( this.readMethod == null )
		return null;
	else if( !( (SciElementEx) readMethod ).isDeleted() )
		return this.readMethod;
	else {
		this.readMethod = null;
		refreshMembers();
	}
	return this.readMethod;
}

/**
 * Uses the same pruning and rescan as getGetter, for the indexed getter slot.
 */
public SciOperation getIndexedGetter() {
	if( this.indexedReadMethod == null )
		return null;
	else if( !( (SciElementEx) indexedReadMethod ).isDeleted() )
		return this.indexedReadMethod;
	else {
		this.indexedReadMethod = null;
		refreshMembers();
	}
	return this.indexedReadMethod;
}

/**
 * Uses the same pruning and rescan as getGetter, for the indexed setter slot.
 */
public SciOperation getIndexedSetter() {
	if( this.indexedWriteMethod == null )
		return null;
	else if( !( (SciElementEx) indexedWriteMethod ).isDeleted() )
		return this.indexedWriteMethod;
	else {
		this.indexedWriteMethod = null;
		refreshMembers();
	}
	return this.indexedWriteMethod;
}

public String getPropertyName() {
	String property = null;
	// The name comes from whichever method starts first in the source, never from the field.
	property = BeanUtil.propertyNameOf( this.getFirstMember() );
	return property;
}

/**
 * Returns the method that starts first in the source.
 */
public SciOperation getFirstMember() {
	// Absent methods keep Integer.MAX_VALUE so they never win the minimum. With the getter at
	// offset 120 and the setter at 80, the setter is returned.
	int readBegin = Integer.MAX_VALUE;
	int fieldBegin = Integer.MAX_VALUE;
	int indexedReadBegin = Integer.MAX_VALUE;
	int indexedWriteBegin = Integer.MAX_VALUE;
	if( getGetter() != null )
		readBegin = getGetter().getPositions().getStartOffset();
	if( getSetter() != null )
		fieldBegin = getSetter().getPositions().getStartOffset();
	if( getIndexedGetter() != null )
		indexedReadBegin = getIndexedGetter().getPositions().getStartOffset();
	if( getIndexedSetter() != null )
		indexedWriteBegin = getIndexedSetter().getPositions().getStartOffset();
	int first = Math.min( Math.min( Math.min( readBegin, fieldBegin ), indexedReadBegin ), indexedWriteBegin );
	// Ties resolve in getter, setter, indexed getter, indexed setter order. When no method is
	// present, first equals readBegin and getGetter() returns null.
	if( first == readBegin )
		return getGetter();
	else if( first == fieldBegin )
		return getSetter();
	else if( first == indexedReadBegin )
		return getIndexedGetter();
	else if( first == indexedWriteBegin )
		return getIndexedSetter();
	return null;
}
public RwiElement getRwiElement() {
	return this;
}

/**
 * Uses the same pruning and rescan as getGetter, for the setter slot.
 */
public SciOperation getSetter() {
	if( this.fieldMethod == null ) 
		return null;
	else if( !( (SciElementEx) fieldMethod ).isDeleted()  )
		return this.fieldMethod;
	else {
		this.fieldMethod = null;
		refreshMembers();
	}
	return this.fieldMethod;
}

public long getTimeStamp() {
	// Absent members count as 0, so the result is the latest timestamp among the present members,
	// or 0 when none is present.
	long attributeTimeStamp = 0;
	long readTimeStamp = 0;
	long fieldTimeStamp = 0;
	long indexedReadTimeStamp = 0L;
	long indexedWriteTimeStamp = 0L;
	if( this.getAttribute() != null )
		attributeTimeStamp = ( (SciElementEx ) this.getAttribute() ).getTimeStamp();
	if( this.getGetter() != null )
		readTimeStamp = ( (SciElementEx ) this.getGetter() ).getTimeStamp();
	if( this.getSetter() != null )
		fieldTimeStamp = ( (SciElementEx ) this.getSetter() ).getTimeStamp();
	if( this.getIndexedGetter() != null )
		indexedReadTimeStamp = ( (SciElementEx) this.getIndexedGetter() ).getTimeStamp();
	if( this.getIndexedSetter() != null )
		indexedWriteTimeStamp = ( (SciElementEx) this.getIndexedSetter() ).getTimeStamp();
	return Math.max( Math.max( Math.max( Math.max( readTimeStamp, fieldTimeStamp ), attributeTimeStamp ), indexedReadTimeStamp ), indexedWriteTimeStamp );
}
public String getUniqueName() {
	// Joins the prefix to the unique name of the first present method, checked in getter, setter,
	// indexed getter, indexed setter order; a group holding only a field yields null.
	if( this.getGetter() != null )
		return uniqueNamePrefix + this.getGetter().getUniqueName();
	else if( this.getSetter() != null )
		return uniqueNamePrefix + this.getSetter().getUniqueName();
	else if( this.getIndexedGetter() != null )
		return uniqueNamePrefix + this.getIndexedGetter().getUniqueName();
	else if( this.getIndexedSetter() != null )
		return uniqueNamePrefix + this.getIndexedSetter().getUniqueName();
	return null;
}
public int hashCode() {
	return hash;
}

/**
 * Attaches a member that passes matchesMember to the slot given by its accessor kind, and
 * otherwise leaves the group unchanged.
 */
public void setOwner(SciMember code) {
	if( !matchesMember( code ) ) return;
	// A member from another class is pasted into the first member's class, and the pasted copy,
	// not the original, is stored.
	if( !code.getContainingClass().equals(this.getFirstMember().getContainingClass()) ) {
		SciContainer container = (SciContainer) this.getFirstMember().getContainingClass();
		container.canPaste( code, null, false );
		code = (SciMember) container.paste( code, null, false );
	}
	if( code instanceof SciAttribute )
		this.attribute = (SciAttribute)code;
	// method type
	else if( code instanceof SciOperation ) {
		SciOperation candidateMethod = (SciOperation) code;
		// check various methods
		int propertyKind = BeanUtil.propertyKindOf( candidateMethod );
		if( propertyKind == 1 || propertyKind == 3 )
			this.readMethod = candidateMethod;
		else if( propertyKind == 2 )
			this.fieldMethod = candidateMethod;
		else if( propertyKind == 4 )
			this.indexedReadMethod = candidateMethod; 
		else if( propertyKind == 5 )
			this.indexedWriteMethod = candidateMethod;
	}
}

public boolean isDeleted() {
	// Missing methods count as deleted and the field is ignored, so a group with only a field, or
	// with no members at all, reports deleted.
	boolean isReadMethodDeleted = true;
	boolean isFieldMethodDeleted = true;
	boolean isIndexedReadMethodDeleted = true;
	boolean isIndexedWriteMethodDeleted = true;
	if( this.readMethod != null )
		isReadMethodDeleted = ( (SciElementEx)  this.readMethod ).isDeleted();
	if( this.fieldMethod != null )
		isFieldMethodDeleted = ( (SciElementEx)  this.fieldMethod ).isDeleted();
	if( this.indexedReadMethod != null )
		isIndexedReadMethodDeleted = ( (SciElementEx) this.indexedReadMethod ).isDeleted();
	if( this.indexedWriteMethod != null )
		isIndexedWriteMethodDeleted = ( (SciElementEx) this.indexedWriteMethod ).isDeleted();
	return isReadMethodDeleted && isFieldMethodDeleted && isIndexedReadMethodDeleted && isIndexedWriteMethodDeleted;
}

public boolean isBoundProperty() {
	// check the name of the method
	SciElement member = getGetter();
	// Returns true when the getter's name starts with is; a missing getter gives false.
	if( member != null ) {
		// check for the is prefix
		if( member.getName().startsWith("is") )
			return true;
	}
	return false;
}

public boolean isConstrainedProperty() {
	// Returns true whenever either indexed accessor is present.
	if( getIndexedGetter() != null || getIndexedSetter() != null )
		return true;
	return false;
}
/**
 * Reloads all five slots from the property member of the same name in the containing class. A live
 * member from any slot, tried in getter, setter, indexed getter, indexed setter, field order,
 * supplies that class; if none is live, the slots are left as they are.
 */
private void refreshMembers() {
	SciMember container = null; 
	if( this.readMethod != null && !((SciElementEx) this.readMethod).isDeleted() )
		container = this.readMethod;
	else if( this.fieldMethod != null && !((SciElementEx) this.fieldMethod).isDeleted() ) 
		container = this.fieldMethod;
	else if( this.indexedReadMethod != null && !((SciElementEx) this.indexedReadMethod).isDeleted() )
		container = this.indexedReadMethod;
	else if( this.indexedWriteMethod != null && !((SciElementEx) this.indexedWriteMethod).isDeleted() )
		container = this.indexedWriteMethod;
	else if( this.attribute != null && !((SciElementEx) this.attribute).isDeleted() )
		container = this.attribute;
	if( container == null ) return;
	RwiMemberEnumeration properties = this.memberFinder.collectMembers( container.getContainingClass() );
	while( properties.hasMoreElements() ) {
		RwiMember member = properties.nextRwiMember();
		if( member instanceof AbstractPropertyMember ) {
			AbstractPropertyMember propertyMember = (AbstractPropertyMember) member;
			// Every match overwrites all slots, so the last matching member wins, while members
			// with another name leave the slots untouched.
			if( propertyMember.getPropertyName().equals( this.getPropertyName() ) ) {
				this.readMethod = propertyMember.getGetter();
				this.fieldMethod = propertyMember.getSetter();
				this.attribute = propertyMember.getAttribute();
				this.indexedReadMethod = propertyMember.getIndexedGetter();
				this.indexedWriteMethod = propertyMember.getIndexedSetter();
			}			
		}
	}
	
}
}
