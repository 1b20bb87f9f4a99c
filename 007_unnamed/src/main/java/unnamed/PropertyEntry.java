/*
 * Holds one parsed property: its name, its decoded value and its offsets into the owner's raw
 * text. getLine cuts the raw text between the line offsets. Character lookups pass through the
 * owner's offset mapping and then positionOf.
 */
package unnamed;

import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;

public class PropertyEntry implements ParsedProperty
{
	/**
	 * As readProperty sets it, the offset after the entry's last line, including that line's
	 * terminator if there is one.
	 */
	public int lineEnd;
	public int lineStart;
	public int valueStart;
	public int nameStart;
	public String name;
	public String value;
	public PropertiesReadProcess owner;

	public PropertyEntry(PropertiesReadProcess _owner, String _name, String _value, int _lineStart, int _lineEnd, int _nameStart, int _valueStart)
	{
		owner = _owner;
		name = _name;
		value = _value;
		lineStart = _lineStart;
		lineEnd = _lineEnd;
		nameStart = _nameStart;
		valueStart = _valueStart;
	}

	public int getLineEnd()
	{
		return lineEnd;
	}

	public int getLineStart()
	{
		return lineStart;
	}

	public int getNameStart()
	{
		return nameStart;
	}

	public int getValueStart()
	{
		return valueStart;
	}

	public String getLine()
	{
		return owner.getRawText().substring(getLineStart(), getLineEnd());
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public TextPosition locateNameChar(int i)
	{
		return owner.positionOf(owner.advance(getNameStart(), i));
	}

	/**
	 * A value may span continuation lines, so the owner reads the value again to turn i into a
	 * text offset; names map by plain addition.
	 */
	public TextPosition locateValueChar(int i)
	{
		return owner.positionOf(owner.offsetAfter(getValueStart(), i));
	}

	public void replaceInName(int start, int end, String value)
	{
	}

	public void replaceInValue(int start, int end, String value)
	{
	}

	public PropertiesReadProcess getOwner()
	{
		return owner;
	}
}
