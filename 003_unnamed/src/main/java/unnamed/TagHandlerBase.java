package unnamed;

/**
	A Common object for Tag based Handlers.
	Handlers take a resource lookup for their markers.
*/
public abstract class TagHandlerBase implements MarkupWriter {
	/**
		Reference to the associated properties object.
	*/
	public ResourceLookup  properties;
	/**
	 * Creates a handler using the given resource lookup.
	 */
	public TagHandlerBase(ResourceLookup p) {
		properties = p;
	}
	/**
		Return the key for the end of a marker.
	*/
	public String endMarker(String key) { return ""; }
	/**
		Return the key for the beginning of a marker.
	*/
	public String startMarker(String key) { return ""; }
	/**
		Write a comment.
	*/
	public void writeComment(String comment) {}
	/**
		Write a newline character.
	*/
	public void newLine() {}
	/**
		Writes an end marker denoted by the given key.
	*/
	public abstract void writeEndMarker(String key);
	/**
		Writes an start marker denoted by the given key.
	*/
	public abstract void writeStartMarker(String key);
	/**
	Add a block that is bracketed with a marker found in a Properties file.
	*/
	public abstract void writeBlock(String key, String value);
	/**
		Write a String.
	*/
	public abstract void write(String value);
	/**
		Remove some characters that could cause problems with the output
		destination.
	*/
	public abstract void writeEscaped(String value);
	/**
		Draw a line of a given color and width.
	*/
	public abstract void writeColoredRule(String color, String width);
	/**
		 Add a line break.
	*/
	public abstract void writeLineBreak();
	/**
		 Add a paragraph break.
	*/
	public abstract void writeParagraph();
	/**
		Add a thin rule.
	*/
	public abstract void writeRule();
}
