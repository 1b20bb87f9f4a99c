/*
 * Wraps an add-listener operation and its matching remove operation as one bean event-set element,
 * so that cut, copy, delete and staleness checks act on both together. Copies are built by pasting
 * both operations into a fresh temporary class from the java factory, which detaches them from
 * their source class. Identity rests mostly on the add operation: the hash and the unique name
 * come from it, and equals compares add operations before remove operations.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.sci.SciElementEx;

import java.beans.Introspector;
import java.util.Enumeration;
import java.util.Vector;

public class EventSetPair extends AbstractEventSetMember {
	
	public static String eventSetLabel = "BeanEventSet";

	public static String uniqueNamePrefix = "BeanEventSet#";

	public SciOperation addMethod;
	public SciOperation removeMethod;
	public int hash;

public EventSetPair( SciOperation addMethod, SciOperation removeMethod ) {
	super();
	this.addMethod = addMethod;
	this.removeMethod = removeMethod;
	// The hash is fixed at construction from the add operation, so addMethod must be non-null
	// here, and later changes to that field do not change hashCode.
	this.hash = this.addMethod.hashCode();
}

public boolean canCut() {
	if( this.addMethod.canCut() && this.removeMethod.canCut() )
		return true;
	return false;
}

public boolean canCutDefault() {
	return canCut();
}

public boolean canDelete() {
	if( this.addMethod.canDelete() && this.removeMethod.canDelete() )
		return true;
	return false;
}

public boolean canDeleteDefault() {
	return canDelete();
}

/**
 * Always yields exactly two elements, the add operation and then the remove operation.
 */
public Enumeration codeElements() {
	Vector elements = new Vector();
	elements.addElement( this.addMethod );
	elements.addElement( this.removeMethod );
	return elements.elements();
}

public RwiElement copy() {
	return copyDefault();
}

public RwiElement copyDefault() {
	return createPair( this.addMethod, this.removeMethod );
}

/**
 * Each call creates its own temporary class, and the returned pair holds the pasted copies rather
 * than the arguments.
 */
public static EventSetPair createPair( SciOperation newAddOperation, SciOperation newRemoveOperation ) {
	
	SciModel model = SciModelAccess.getModel();
	SciContainer tempClass = model.getFactory("java").newClass();	

	SciOperation addOperationCopy = (SciOperation) tempClass.paste( newAddOperation, null, false );
	SciOperation removeOperationCopy = (SciOperation) tempClass.paste( newRemoveOperation, null, false );
	
	return new EventSetPair( addOperationCopy, removeOperationCopy );
	
}

public RwiElement cut() {
	if( !canCut() ) return null;
	// The copy is made before the operations are cut, while both are still in their class.
	EventSetPair newPair = createPair( this.addMethod, this.removeMethod );
	SciOperation newAddOperation = (SciOperation) this.addMethod.cut();
	SciOperation newRemoveOperation = (SciOperation) this.removeMethod.cut();	
	return newPair;
}

public RwiElement cutDefault() {
	return cut();
}

public void delete() {
	// If either operation refuses deletion, nothing is deleted, so a refused request leaves both
	// operations in place.
	if( !canDelete() ) return;
	this.addMethod.delete();
	this.removeMethod.delete();
}

public void deleteDefault() {
	delete();
}

public boolean equals( Object obj ) {
	if( obj instanceof AbstractEventSetMember ) {
		if( this == obj ) return true;
		EventSetPair pair = ( EventSetPair ) obj;
		// The add operations decide equality when both sides have one; otherwise the remove
		// operations decide. If neither pair of slots is filled, the result is false.
		if( this.addMethod != null && pair.getAddOperation() != null )
			return this.addMethod.equals( pair.getAddOperation() );
		else if( this.removeMethod != null && pair.getRemoveOperation() != null )
			return this.removeMethod.equals( pair.getRemoveOperation() );
	}
	return false;
}
public SciOperation getAddOperation() {
	return addMethod;
}
public Object getCodeElement() {
		return null;
}

public RwiNode getContainingNode() {
	RwiModelEx model = ( RwiModelEx ) RwiModelAccess.getModel();
	return model.findNode( getAddOperation().getContainingClass() );
}
public String getEventSetName() {
	// For addFooListener (14 characters), the slice runs from 3 to 14 - 8 = 6, giving Foo, which
	// decapitalize turns into foo.
	String operationName = this.addMethod.getName();
	// strip the first three characters of the name and the 
	// trailing Listener keyword
	String property = operationName.substring( 3, this.addMethod.getName().length() - "Listener".length() );
	return Introspector.decapitalize(property);
}

public SciOperation getRemoveOperation() {
	return removeMethod;
}
public RwiElement getRwiElement() {
	return this;
}
public long getTimeStamp() {
	long addOperationTimeStamp = ( (SciElementEx ) this.addMethod).getTimeStamp();
	long removeOperationTimeStamp = ( (SciElementEx ) this.removeMethod).getTimeStamp();
	// The pair's timestamp is whichever of its two operations changed last.
	return Math.max( addOperationTimeStamp, removeOperationTimeStamp );
}
public String getUniqueName() {
	// The unique name is the fixed prefix followed by the add operation's qualified name.
	return uniqueNamePrefix + this.addMethod.getQualifiedName();
}
public int hashCode() {
	return hash;
}

public boolean isDeleted() {
	boolean isNewOperationDeleted = ( (SciElementEx) this.addMethod ).isDeleted();
	boolean isRemoveOperationDeleted = ( (SciElementEx)  this.removeMethod ).isDeleted();
	// The pair counts as deleted only when both operations are deleted, so one surviving operation
	// keeps it alive.
	return isNewOperationDeleted && isRemoveOperationDeleted;
}
}
