package beltador.together.service.propertiesExternalizer;

import beltador.util.TextPosition;

/**
 * One property read from source text, with edits mapped back to that text.
 */
public interface ParsedProperty
{
	public String getName();

	public String getValue();

	/**
	 * Reutrns character position in source text where given character in
	 * the name occurs. Can return <code>null</code> if not possible.
	 *
	 * @param offset of the requsted character in the name
	 *
	 * @return position
	 */
	public TextPosition locateNameChar(int offset);

	/**
	 * Reutrns character position in source text where given character in
	 * the value occurs. Can return <code>null</code> if not possible.
	 *
	 * @param offset of the requsted character in the value
	 *
	 * @return position
	 */
	public TextPosition locateValueChar(int offset);

	/**
	 * Replaces length characters starting at offset in the name with subst.
	 */
	public void replaceInName(int offset, int length, String subst);

	public void replaceInValue(int offset, int length, String subst);
}
