package beltador.util.properties;

import beltador.util.TextPosition;

/**
 * Locate properties within the source properties file.
 */
public interface PropertyLocator {
	/**
	 * Get the file backing this property, if it is a file.
	 * @return the name of the file backing this property implementation
	 * or null.
	 */
	public String getFile(String propertyName);

	/**
	 * Get the location of the character at <b>offset</b> from the
	 * beginning of the <b>propertyName</b>.
	 *
	 * @return the location of the character at <b>offset</b> from
	 * the given <b>propertyName</b> or null.
	 */
	public TextPosition locateNameChar(String propertyName, int offset);

	/**
	 * Locate a character in a property value.
	 *
	 * @param propertyName name of the property to access
	 * @param valueOffset offset into that name's value where the character
	 * exists.
	 * @return the location of character at valueOffset of the given
	 * <b>propertyName</b> or null.
	 */
	public TextPosition locateValueChar(String propertyName, int valueOffset);
}
