/*
 * Constants for parsing code templates: the colon separator as a string and a char, the template
 * tag name, an initial size of 128, and parse mode values.
 */
package unnamed;

public interface TemplateConstants {
	
	final static String COLON_STRING = ":"; // £072 3A : COLON
	final static char COLON_CHAR = ':'; // £072 3A : COLON
	final static String TEMPLATE_TAG = "codetemplate";

	/** initial sizes */
	final static int LIMIT_128 = 128;

	/** Parse mode constants. */
	final static int MODE_PLAIN = 0;
	final static int MODE_ARG = 1;
	final static int MODE_BODY = 2;
	final static int MODE_HEAD = 4;
	final static int MODE_TAIL = 8;
	/**
	 * 5, 6 and 9 equal MODE_HEAD|MODE_ARG, MODE_HEAD|MODE_BODY and MODE_TAIL|MODE_ARG
	 * respectively.
	 */
	final static int MODE_FIVE = 5;
	final static int MODE_SIX = 6;
	final static int MODE_NINE = 9;

} /* ::TemplateConstants */
