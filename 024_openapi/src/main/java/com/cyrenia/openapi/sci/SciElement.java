package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.visitor.SciElementVisitor;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;

/**
 * A named element of the SCI structure.
 * CORE INTERFACE.
 */
public interface SciElement extends SciObject {

	/**
	 * Returns the name of the element as it appears in the source.
	 * For members the method return member name without signature (when applicable)
	 * @return the name of the element
	 */
	String getName();

	/**
	 * Returns fully qualified name of the element.
	 * The fully qualified name does not include parameters.
	 * For members, it is full path to containing class concatenated with a dot and
	 * long name of the member (it does not have parameters names).
	 * @return fully qualified name of the element
	 */
	String getQualifiedName();

	/**
	 * Returns list of tags assigned to element.
	 * @return list of tags assigned to element
	 */
	SciTagList getTagList();

	/**
	 * Returns unique name of the element.  For operations, unique name
	 * includes a signature to distinct overloaded elements. Unique name is a key
	 * for associations.
	 * @return unique name of the element
	 */
	String getUniqueName();

	/**
	 * Modifies the name of the element. Also, updates the full name of the element.
	 * This method uses language's identifier rules to check validity of the name.
	 * @param name a name to set; <code>null</code> is not allowed
	 */
	void setName(String name);

	/**
	 * Queries whether the name of the element can be modified using setName() method.
	 * @param name to query for method setName()
	 * @return <code>true</code> if the name of the element can be modified using setName()
	 */
	boolean canSetName(String name);

	/**
	 * Gets property indicated by ID
	 * @param id property to query for
	 * @return <code>true</code> if the property is set to 'true', <code>false</code> otherwise
	 */
	boolean hasProperty(int id);

	/**
	 * Sets property indicated by ID
	 * @param id property must be set on or off
	 * @param on value to set up; <code>true</code> if setting property 'on', <code>false</code> if setting 'off'
	 */
	void setProperty(int id, boolean on);

	/**
	 * Check whether property indicated by ID can be read
	 * @param id property to query for
	 * @return <code>true</code> if the property specified by the id can be read
	 */
	boolean isPropertyReadable(int id);

	/**
	 * Checks whether property indicated by ID can be modified
	 * @param id property to query for
	 * @return <code>true</code> if the property specified by the id can be modified
	 */
	boolean isPropertyWritable(int id);

	/**
	 * Queries whether the property of the element can be modified using setProperty() method.
	 * @param id property to query for
	 * @param on value of the property
	 * @return <code>true</code> if the property of the element can be modified using setProperty()
	 */
	boolean canSetProperty(int id, boolean on);

	/**
	 * Returns a logical representation of text describing this element
	 * when it is used by java.lang.Object.toString() method.
	 * The logical representation is used by an analyzer to display an element
	 * when object names cannot be used.
	 * @return declaration text
	 */
	String getDeclarationText();

	/**
	 * Visits references possibly contained in this element.
	 * @param visitor to an <code>SciElement</code> instance when a reference is found
	 */
	void visitReferences(SciReferenceVisitor visitor);

	/**
	 * Visits references possibly contained in this element.
	 * @param notationFilter to filter out references that are not in particular notation
	 * @param visitor to an <code>SciElement</code> instance when a reference is found
	 */
	void visitReferences(final SciReferenceVisitor visitor, final SciElement notationFilter);

	/**
	 * Accepts an element visitor
	 * @param visitor that will visit the object
	 * @return a value to be returned from visitor
	 */
	Object accept(SciElementVisitor visitor);

	/**
	 * Returns the element is marked as deleted.  The marking is used during paste/cut operations.
	 * @return whether the element is marked as deleted
	 */
	boolean isDeleted();
}
