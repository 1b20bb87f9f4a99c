package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

/**
 * A class.
 * CORE INTERFACE.
 */
public interface SciClass extends SciScope, SciElement {

	/**
	 * Returns containing class, or <code>null</code> if not inner class.
	 * @return containing class
	 */
	SciClass getContainingClass();

	/**
	 * Implementation of container package.  <code>null</code> if not
	 * a child of <tt>SciPackage</tt>.
	 * @return container package, or <code>null</code>
	 */
	SciPackage getContainingPackage();

	/**
	 * Returns list of inheritances of the extended class.
	 * @return list of inheritances of the extended class
	 */
	SciInheritanceList getExtendsList();

	/**
	 * Returns list of inheritances of the implemented interfaces.
	 * @return list of inheritances of the implemented interfaces
	 */
	SciInheritanceList getImplementsList();

	/**
	 * Returns enumeration of all attributes of this class
	 * @return enumeration of all attributes of the class
	 */
	SciAttributeEnumeration attributes();

	/**
	 * Returns all members of this class including inherited ones that are visible
	 * @return all visible members of this class
	 */
	SciMemberEnumeration members();

	/**
	 * Returns all inheritances of this class
	 * @return all inheritances
	 */
	SciInheritanceEnumeration inheritances();

	/**
	 * Returns enumeration of all inner classes of this class
	 * @return enumeration of all inner classes of the class
	 */
	SciClassEnumeration innerClasses();

	/**
	 * Returns all operations of this class
	 *
	 * @return all operations of the class
	 */
	SciOperationEnumeration operations();
}
