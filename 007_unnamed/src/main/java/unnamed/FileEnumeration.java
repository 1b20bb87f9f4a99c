package unnamed;

import com.cyrenia.openapi.uml.enum_.UMLFileEnumeration;

import java.io.File;
import java.util.Enumeration;

/**
 * Null-tolerant file enumeration. A missing wrapped enumeration behaves as empty, and its next
 * methods return null.
 */
public class FileEnumeration implements Enumeration, UMLFileEnumeration {
	
	public Enumeration enumeration = null;

	public FileEnumeration(Enumeration enumeration)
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
	 * Return the next element of the enumeration as a file,
	 * or null if there is no wrapped enumeration.
	 */
	public File nextFile()
	{
		// Throws ClassCastException if an element is not a File.
		if (enumeration != null)
			return (File)enumeration.nextElement();
		else
			return null;
	}

} // end of the FileEnumeration class
