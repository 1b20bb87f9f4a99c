package com.cyrenia.together.impl.propertiesExternalizer.standard;

import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;
import com.cyrenia.openapi.util.text.TextPosition;

/**
 * A property found by Parser. It holds the name, the decoded value, and offsets into the parser's
 * full content. Start and end span the whole entry, including its line ending.
 */
class ParsedPropertyImpl implements ParsedProperty {

	
	ParsedPropertyImpl(Parser parser, String name, String value
	                 , int propertyStart, int propertyEnd, int nameStart, int valueStart) {
		myParser = parser;
		myName = name;
		myValue = value;
		myPropertyStart = propertyStart;
		myPropertyEnd = propertyEnd;
		myNameStart = nameStart;
		myValueStart = valueStart;
	}

	public String getName() {
		return myName;
	}

	public String getValue() {
		return myValue;
	}

	/**
	 * returns position of nth name's character
	 */
	public TextPosition locateNameChar(int offset) {
		int resultOffset = myParser.convertNameOffset(myNameStart, offset);
		return myParser.getPosition(resultOffset);
	}

	/**
	 * returns position of nth value's character
	 */
	public TextPosition locateValueChar(int offset) {
		int resultOffset = myParser.convertValueOffset(myValueStart, offset);
		return myParser.getPosition(resultOffset);
	}

	public void replaceInName(int offset, int length, String value) {
	}

	public void replaceInValue(int offset, int length, String value) {
	}

	Parser getParser() {
		return myParser;
	}
	
	int getStart() {
		return myPropertyStart;
	}
	
	int getEnd() {
		return myPropertyEnd;
	}
	
	int getNameStart() {
		return myNameStart;
	}
	
	int getValueStart() {
		return myValueStart;
	}
	
	/**
	 * The entry's original text, which Composer reuses when the value is unchanged.
	 */
	String getContent() {
		return myParser.getContent().substring(getStart(), getEnd());
	}
	
	private Parser myParser;
	private String myName, myValue;
	private int myPropertyStart, myPropertyEnd, myNameStart, myValueStart;

}
