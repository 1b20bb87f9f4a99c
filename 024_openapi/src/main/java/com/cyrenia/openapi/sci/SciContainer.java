package com.cyrenia.openapi.sci;

import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;

/**
 * Container for the objects.
 * CORE INTERFACE.
 */
public interface SciContainer {

	/**
	 * Returns the objects enumeration for all declared objects in this container.
	 * @return the object enumeration;
	 * never <code>null</code>
	 */
	SciObjectEnumeration objects();

	/**
	 * Answers if the specified object can be pasted into this container before the specified
	 * anchor element if flag <code>before</code> is set to <code>true</code>
	 * or after this element if the flag is <code>false</code>.
	 * The anchor is an object in this container or <code>null</code>.
	 * In the latter case the answer is <code>true</code>
	 * if this container can be the first if <code>before</code> is <code>true</code>.
	 * <br/>
	 * Algorithm of deciding whether this container allows an object to paste:
	 * <ul>
	 *    <li>
	 *    detect type of an object ot be pasted
	 *    </li>
	 *    <li>
	 *    find if there is an opportunity to insert an object of such type into this container
	 *    </li>
	 *    <li>
	 *    if a language helper cannot allow insertion then ask conversion engines
	 *    in order of specificity / generality;
	 *    convert the object into insertable one and make insertion
	 *    </li>
	 * </ul>
	 * @param object an object
	 * @param anchor an element of this container that is an anchor, or <code>null</code>
	 * @param before defines whether to paste before the anchor;
	 * ignored if the anchor is <code>null</code>
	 * @return <code>true</code> if this container can contain such object
	 */
	boolean canPaste(SciObject object, SciObject anchor, boolean before);

	/**
	 * Pastes the object into this container.
	 * The anchor is an object in this container or <code>null</code>.
	 * @param object an object to paste
	 * @param anchor an element of this container that is an anchor; or <code>null</code>
	 * @param before defines whether to paste before the anchor;
	 * ignored if the anchor is <code>null</code>
	 * @return pasted object
	 */
	SciObject paste(SciObject object, SciObject anchor, boolean before);
}
