package com.cyrenia.openapi.sci;

/**
 * A reference.
 * CORE INTERFACE.
 */
public interface SciReference extends SciObject {

	/**
	 * Returns the text of the expression that refers to
	 * @return the text of the expression that refers
	 */
	String getReferenceText();

	/**
	 * Returns element that is referenced.
	 * @return element that is referenced or <code>null</code>.
	 *
	 */
	SciElement getReferencedElement();

	/**
	 * Modifies the text that contains expression that resolves into the referenced element.
	 * @param text expression text to resolve
	 */
	void setReferenceText(String text);

	/**
	 * Queries whether the referencing text can be modified using setReferenceText() method.
	 * @param text to query for setReferenceText()
	 * @return <code>true</code> if referencing text can be modified using setReferenceText()
	 */
	boolean canSetReferenceText(String text);

	/**
	 * Modifies element referenced.
	 * @param referencedElement element that is going to be referenced by this reference
	 * After setting referenced element, the reference text is not changed and it is
	 * developer's responsibility to keep the link's text in order. For example it is easy
	 * to make an invalid reference text when the reference expression contains two or more
	 * reference elements.
	 * Also parser may determine the reference to be not-a-real-reference after changing the
	 * text of the reference.
	 */
	void setReferencedElement(SciElement referencedElement);

	/**
	 * Queries whether the referenced element can be modified using setReferencedElement() method.
	 * @param referencedElement element that is going to be referenced by this reference
	 * @return <code>true</code> if referenced element can be modified using setReferencedElement()
	 */
	boolean canSetReferencedElement(SciElement referencedElement);
}
