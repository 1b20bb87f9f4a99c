package unnamed;

import com.cyrenia.openapi.uml.enum_.UMLStringEnumeration;

import java.util.Enumeration;

/**
 * Null-tolerant string enumeration. A missing wrapped enumeration behaves as empty, and its next
 * methods return null.
 */
public class UMLStringEnumerationImpl implements Enumeration, UMLStringEnumeration {

	public Enumeration enumeration = null;

	public UMLStringEnumerationImpl(Enumeration enumeration)
	{
		this.enumeration = enumeration;
	}

	/**
	 * Test if the wrapped enumeration has more elements.
	 * @return true if the enumeration has more elements,
	 * 	false otherwise or if there is no wrapped enumeration.
	 */
	public boolean hasMoreElements()
	{
		if (enumeration != null)
			return enumeration.hasMoreElements();
		else
			return false;
	}

	/**
	 * Return the next element of the enumeration,
	 * or null if there is no wrapped enumeration.
	 */
	public Object nextElement()
	{
		if (enumeration != null)
			return enumeration.nextElement();
		else
			return null;
	}

	/**
	 * Return the next element of the enumeration as a string,
	 * or null if there is no wrapped enumeration.
	 */
	public String nextString()
	{
		// Throws ClassCastException if an element is not a String.
		if (enumeration != null)
			return (String)enumeration.nextElement();
		else
			return null;
	}

}
