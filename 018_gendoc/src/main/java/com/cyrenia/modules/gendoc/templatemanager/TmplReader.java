/*
 * Reads the template text format token by token and turns each property value into a Java value or
 * an int code. The constructor sets up StreamTokenizer so tags and keywords are single word
 * tokens, single-quoted text is a string token and numbers are parsed, and every method then
 * shares its current-token state (ttype, sval, nval). The list methods for sections, controls and
 * styles read opening tags until their closing tag and pass this reader to each new object's parse
 * method, which, as TmplSection.parse does, calls the value methods back for each property. Most
 * value methods expect '=' followed by a braced keyword, a quoted string, a number or a list, and
 * leave the reader on the last token they consumed; parseBooleanValue without '=' pushes its token
 * back instead. Every syntax failure goes through throwSyntaxError, which always throws.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.docgenerator.Generic.ReportOption;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

class TmplReader extends StreamTokenizer {
    /**
     * Gives throwSyntaxError the template file path for its message, and gives parseFilePathValue
     * the folder that './' paths are resolved against.
     */
    private TmplManager m_tmplManager = null;

    public TmplReader(TmplManager parTmplManager, Reader r) {
	super(r);
	m_tmplManager = parTmplManager;
	// resetSyntax has to come first: it makes every character ordinary, so the default
	// StreamTokenizer table is dropped and the calls below add back only what templates use.
	resetSyntax();
	wordChars('a', 'z');
	wordChars('A', 'Z');
	wordChars('0', '9');
	wordChars('_', '_');
	wordChars('$', '$');
	wordChars('%', '%');
	// With '<', '>' and '/' as word characters, tags such as <STATIC_SEC> and </SECS> arrive as
	// one TT_WORD; '=', '{', '}', ',', ';' and '|' stay ordinary, so ttype holds the character
	// itself.
	wordChars('<', '<');
	wordChars('>', '>');
	wordChars('/', '/');
	// Every control character and the space, line breaks included, separate tokens, so layout is
	// free; lineno still advances on each line, and throwSyntaxError reports it.
	whitespaceChars(0, ' ');
	// A single-quoted string comes back with ttype '\'' and its text, without the quotes, in sval.
	quoteChar('\'');
	// Called after wordChars, so digits keep both flags: a token that starts with a digit, '.' or
	// '-' becomes a TT_NUMBER in nval, while digits after a letter stay in the word, so A4 is a
	// word.
	parseNumbers();
    }


    /**
     * Works only for ordinary characters such as '=', '{', ',' or '}', since words, numbers and
     * strings report other ttype values; the token stays consumed either way.
     */
    public void checkNextLexeme(char parTokenExpected) throws ReadTemplateException, IOException {
	if(nextToken() != parTokenExpected)
	    throwSyntaxError();
    }

    public String currentLexeme() throws ReadTemplateException {
	// Converts the token already read, without reading further; throwSyntaxError always throws, so
	// the first three cases never fall into TT_WORD. An ordinary character such as '=' comes back
	// as a one-character string, which no tag comparison in the callers matches.
	switch(ttype) {
	case TT_EOF:
	case TT_NUMBER:
	case '\'':
	    // unexpected lexeme type
	    throwSyntaxError();
	case TT_WORD:
	    return sval;
	default:
	    return String.valueOf((char)ttype);
	}
    }

    /**
     * Reads = { ... } holding keywords for both axes joined by '|': horizontal LEFT, HORZCENTER
     * and RIGHT give 0, 1 and 2, and vertical TOP, VERTCENTER and BOTTOM give 0, 16 and 32, so the
     * two never overlap when ORed.
     */
    public int parseAlignmentValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	// parse enumerated value
	int resultAlignment = 0;
	int resultAlignment2 = 0;
	// The first token is read before the loop, so empty braces reach the default case and fail;
	// '|' is accepted anywhere, and a later keyword for the same axis replaces an earlier one,
	// e.g. { LEFT | RIGHT } gives 2.
	nextToken();
	do {
	    switch(ttype) {
	    case StreamTokenizer.TT_WORD:
		if(sval.equals("LEFT"))
		    resultAlignment = 0;
		else if(sval.equals("HORZCENTER"))
		    resultAlignment = 1;
		else if(sval.equals("RIGHT"))
		    resultAlignment = 2;
		else if(sval.equals("TOP"))
		    resultAlignment2 = 0;
		else if(sval.equals("VERTCENTER"))
		    resultAlignment2 = 16;
		else if(sval.equals("BOTTOM"))
		    resultAlignment2 = 32;
		else
		    throwSyntaxError(); // unexpected lexeme type
		break;
	    case '|':
		break;
	    default:
		throwSyntaxError();
		break;
	    }
	} while(nextToken() != '}');
	// An axis that is not named stays 0, e.g. { RIGHT | BOTTOM } gives 2 | 32 = 34 and {
	// VERTCENTER } gives 16.
	return resultAlignment | resultAlignment2;
    }

    public boolean parseBooleanConst() throws ReadTemplateException, IOException {
	// The else binds to the inner if, so a word other than true or false drops out to the error
	// below.
	if(nextToken() == StreamTokenizer.TT_WORD)
	    if(sval.equals("true"))
		return true;
	    else if(sval.equals("false"))
		return false;
	throwSyntaxError(); // unexpected lexeme type
	// Never reached, because throwSyntaxError always throws; it gives every path a return value.
	return false;
    }

    /**
     * A flag may stand alone: COLLAPSED reads as true, while COLLAPSED = false gives an explicit
     * value.
     */
    public boolean parseBooleanValue() throws ReadTemplateException, IOException {
	// parse '='
	if(nextToken() == '=')
	    return parseBooleanConst();
	else {
	    // we have stepped too far: undo the read lexeme
	    pushBack();
	    return true;
	}
    }

    /**
     * Accepts = { none } for a default BorderStyle, or one to four of BS_NONE, BS_SINGLE,
     * BS_DOUBLE and BS_SOLID, which give codes 0 to 3.
     */
    public BorderStyle parseBorderStyleValue() throws ReadTemplateException, IOException {
	checkNextLexeme('=');
	checkNextLexeme('{');
	nextToken();

	// The first token inside the braces is kept, not pushed back, because the loop below starts by
	// examining ttype.
	if(ttype == StreamTokenizer.TT_WORD && sval.equals("none")) {
	    // parse '}'
	    checkNextLexeme('}');
	    return new BorderStyle();
	}

	// Commas are accepted between styles but not required, and a trailing comma is allowed; a
	// comma before the first style fails, as do empty braces.
	int resultStyles[] = new int[4];
	int resultStylesCount = 0;
	int currStyle = 0;
	do {
	    switch(ttype) {
	    case StreamTokenizer.TT_WORD:
		if(sval.equals("BS_NONE"))
		    currStyle = 0;
		else if(sval.equals("BS_SINGLE"))
		    currStyle = 1;
		else if(sval.equals("BS_DOUBLE"))
		    currStyle = 2;
		else if(sval.equals("BS_SOLID"))
		    currStyle = 3;
		else
		    throwSyntaxError(); // unexpected lexeme type
		// A fifth style would overflow the four-element array, so it is rejected here; the comma
		// check below rejects a fifth comma.
		if(resultStylesCount >= 4)
		    throwSyntaxError(); // unexpected lexeme
		resultStyles[resultStylesCount++] = currStyle;
		break;
	    case ',':
		if(resultStylesCount < 1 || resultStylesCount >= 4)
		    throwSyntaxError(); // unexpected lexeme
		break;
	    default:
		throwSyntaxError();
		break;
	    }
	} while(nextToken() != '}');
	// missing sides take the last style read
	while(resultStylesCount < 4)
	    resultStyles[resultStylesCount++] = currStyle;
	// e.g. { BS_SINGLE, BS_DOUBLE } gives (1, 2, 2, 2).
	return new BorderStyle(resultStyles[0], resultStyles[1], resultStyles[2], resultStyles[3]);
    }

    /**
     * Requires exactly four numbers in the order left, top, width, height; no range is checked, so
     * negative or fractional values pass through.
     */
    public Bounds parseBoundsValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	// parse enumerated values
	double left = parseNumericConst();
	checkNextLexeme(',');
	double top = parseNumericConst();
	checkNextLexeme(',');
	double width = parseNumericConst();
	checkNextLexeme(',');
	double height = parseNumericConst();
	// parse '}'
	checkNextLexeme('}');

	return new Bounds(left, top, width, height);
    }

    /**
     * Reads = { none }, or = { r, g, b } where each number is cut to an int, e.g. 12.7 becomes 12.
     */
    public TmplColor parseColorValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() == StreamTokenizer.TT_WORD && sval.equals("none")) {
	    // return the none color
	    // parse '}'
	    checkNextLexeme('}');
	    return new TmplColor();
	}
	// The token read for the none test is the red value, so it is pushed back for
	// parseNumericConst to read again.
	pushBack();

	// parse color values
	int redColor = (int)parseNumericConst();
	checkNextLexeme(',');
	int greenColor = (int)parseNumericConst();
	checkNextLexeme(',');
	int blueColor = (int)parseNumericConst();
	// parse '}'
	checkNextLexeme('}');

	return new TmplColor(new Color(redColor, greenColor, blueColor));
    }

    /**
     * Each opening tag selects a factory on the template's adapter, and the new control then
     * parses its own body from this reader, so the loop continues from wherever that parse
     * stopped.
     */
    public void parseControlContainer(TmplControlContainer parControlContainer) throws ReadTemplateException, IOException {
	TmplAdapter tmplAdapter = parControlContainer.getTmplManager().m_tmplAdapter;

	// Loop reading the controls
	while(nextToken() != StreamTokenizer.TT_EOF) {
	    TmplControl tmplControl = null;
	    String firstWord = currentLexeme();
	    if(firstWord.equals("</CTRLS>")) {
		// end of control list
		return;
	    } else if(firstWord.equals("<LABEL_CTRL>"))
		tmplControl = tmplAdapter.createLabelControl(parControlContainer);
	    else if(firstWord.equals("<DATA_CTRL>"))
		tmplControl = tmplAdapter.createDataControl(parControlContainer);
	    else if(firstWord.equals("<FORMULA_CTRL>"))
		tmplControl = tmplAdapter.createFormulaControl(parControlContainer);
	    else if(firstWord.equals("<PANEL_CTRL>"))
		tmplControl = tmplAdapter.createPanelControl(parControlContainer);
	    else if(firstWord.equals("<IMAGE_CTRL>"))
		tmplControl = tmplAdapter.createImageControl(parControlContainer);
	    // An unknown word leaves tmplControl null and fails here; numbers and quoted strings have
	    // already failed in currentLexeme.
	    if(tmplControl == null)
		throwSyntaxError();
	    tmplControl.parse(this);
	}
	// Reached only when the input ends before </CTRLS>.
	throwSyntaxError();
    }

    /**
     * Reads one keyword in braces: NEWLINE, COMA or SEMICOLON, giving 0, 1 or 2.
     */
    public int parseDelimiterType() throws ReadTemplateException, IOException {
	int resultDelimType = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("NEWLINE"))
	    resultDelimType = 0;
	else if(sval.equals("COMA"))
	    resultDelimType = 1;
	else if(sval.equals("SEMICOLON"))
	    resultDelimType = 2;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultDelimType;
    }

    /**
     * Reads = 'path', passes it to MiscUtils.replaceChar with '/' and File.separator, and resolves
     * a path that starts with '.' and the separator against the template folder.
     */
    public String parseFilePathValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	String result = MiscUtils.replaceChar(parseStringConst(), '/', File.separator);
	// Only the leading '.' is dropped, and the folder path takes its place: where the separator is
	// '/', './img/logo.png' with folder '/tmpl' becomes '/tmpl/img/logo.png'. Other paths are
	// returned unchanged.
	if(result.startsWith(new StringBuffer(String.valueOf('.')).append(File.separator).toString()))
	    // Transpose path '.\...' to template folder
	    result = new StringBuffer(String.valueOf(m_tmplManager.m_templateFolderPath)).append(result.substring(1)).toString();
	return result;
    }

    /**
     * Reads = { name, STYLE|STYLE, size }, e.g. { 'Arial', BOLD|ITALIC, 10 } gives new
     * Font("Arial", Font.BOLD | Font.ITALIC, 10).
     */
    public Font parseFontValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');
	nextToken();

	// The name may be quoted or a bare word; a bare word cannot hold spaces, so such names need
	// quotes.
	if(ttype != '\'' && ttype != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type
	String fontName = sval;
	checkNextLexeme(',');

	int resultAttrs = Font.PLAIN;
	nextToken();
	// At least one style keyword is required, since a ',' right after the name's comma hits the
	// default case; PLAIN is 0 and adds nothing to the OR.
	do {
	    switch(ttype) {
	    case StreamTokenizer.TT_WORD:
		if(sval.equals("PLAIN"))
		    resultAttrs |= Font.PLAIN;
		else if(sval.equals("BOLD"))
		    resultAttrs |= Font.BOLD;
		else if(sval.equals("ITALIC"))
		    resultAttrs |= Font.ITALIC;
		else
		    throwSyntaxError(); // unexpected lexeme type
		break;
	    case '|':
		break;
	    default:
		throwSyntaxError();
		break;
	    }
	} while(nextToken() != ',');

	// parse character size
	int resultFontSize = (int)parseNumericConst();
	checkNextLexeme('}');
	// The size is cut to an int, e.g. 10.5 gives 10.
	return new Font(fontName, resultAttrs, resultFontSize);
    }

    /**
     * Reads { INTERNAL } or { URL }, giving 0 or 1.
     */
    public int parseHRefType() throws ReadTemplateException, IOException {
	int resultHrefType = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("INTERNAL"))
	    resultHrefType = 0;
	else if(sval.equals("URL"))
	    resultHrefType = 1;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultHrefType;
    }

    /**
     * Reads { STATIC } or { DIAGRAM }, giving 0 or 1.
     */
    public int parseImageTypeValue() throws ReadTemplateException, IOException {
	int resultImgType = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("STATIC"))
	    resultImgType = 0;
	else if(sval.equals("DIAGRAM"))
	    resultImgType = 1;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultImgType;
    }

    /**
     * Maps ALL_USERDEF_PROPS and ALL_PROPERTIES both to 0, MULTI_PROPERTY to 1 and
     * PROPERTY_INSTANCES to 2; an unknown word fails through ok, so the starting 2 is never
     * returned for it.
     */
    public int parseIterationScopeValue() throws ReadTemplateException, IOException {
	int resultIterScope = 2;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	boolean ok = false;

	if(sval.equals("ALL_USERDEF_PROPS")) {
	    resultIterScope = 0;
	    ok = true;
	} else if(sval.equals("ALL_PROPERTIES")) {
	    // iterate over all the properties of the element in scope
	    resultIterScope = 0;
	    ok = true;
	} else if(sval.equals("MULTI_PROPERTY")) {
	    // iterate over the item of the multiproperty in scope
	    resultIterScope = 1;
	    ok = true;
	} else if(sval.equals("PROPERTY_INSTANCES")) {
	    // iterate over the 'property' instances of every 'element' in scope
	    resultIterScope = 2;
	    ok = true;
	}

	if(!ok)
	    throwSyntaxError(); // unexpected lexeme

	// parse '}'
	checkNextLexeme('}');

	return resultIterScope;
    }

    /**
     * PT gives 1 and MM gives 0, the reverse of the order in which they are tested.
     */
    public int parseMetricBase() throws ReadTemplateException, IOException {
	int resultMB = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("PT"))
	    resultMB = 1;
	else if(sval.equals("MM"))
	    resultMB = 0;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultMB;
    }

    /**
     * Reads = { name; name ... } into a Vector of Strings; ';' separators are optional, duplicates
     * are kept and empty braces give an empty Vector.
     */
    public Vector parseNameList() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	Vector resultNames = new Vector();

	while(nextToken() != '}') {
	    switch(ttype) {
	    // throwSyntaxError always throws, so EOF never falls into the word case; numbers and
	    // quoted strings fail in the default case.
	    case StreamTokenizer.TT_EOF:
		throwSyntaxError(); // unexpected lexeme type
	    case StreamTokenizer.TT_WORD:
		resultNames.addElement(sval);
		break;
	    case ';':
		break;
	    default:
		throwSyntaxError();
		break;
	    }
	}

	return resultNames;
    }

    /**
     * Reads = word without braces; a number or quoted string fails.
     */
    public String parseNameValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	// parse name
	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type
	return sval;
    }

    /**
     * Accepts any number StreamTokenizer parses, including negative and fractional ones.
     */
    public double parseNumericConst() throws ReadTemplateException, IOException {
	// parse numeric value
	if(nextToken() != StreamTokenizer.TT_NUMBER)
	    throwSyntaxError(); // unexpected lexeme type
	return nval;
    }

    public double parseNumericValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	return parseNumericConst();
    }

    /**
     * Appends one ReportOption per NAME = 'value' entry to the caller's Vector without clearing
     * it, so entries with the same name are all kept; ';' separators are optional.
     */
    public void parseOptionList(Vector parOptions) throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	nextToken();
	while(ttype != '}') {
	    switch(ttype) {
	    case StreamTokenizer.TT_EOF:
		throwSyntaxError(); // unexpected lexeme type
	    case StreamTokenizer.TT_WORD:
		// parse option
		String optName = sval;
		// parse '='
		checkNextLexeme('=');
		// parse the option value string
		String optValue = parseStringConst();
		parOptions.addElement(new ReportOption(optName, optValue));
		break;
	    case ';':
		break;
	    default:
		throwSyntaxError();
		break;
	    }
	    // The next token is read at the end of each pass, so after an option's quoted value the
	    // loop test sees the token that follows it.
	    nextToken();
	}
    }

    /**
     * Reads { DEFAULT }, { DELIMITED_TEXT } or { TABLE }, giving 0, 1 or 2.
     */
    public int parseOutputStyle() throws ReadTemplateException, IOException {
	int resultOutputStyle = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("DEFAULT"))
	    resultOutputStyle = 0;
	else if(sval.equals("DELIMITED_TEXT"))
	    resultOutputStyle = 1;
	else if(sval.equals("TABLE"))
	    resultOutputStyle = 2;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultOutputStyle;
    }

    /**
     * Reads { PORTRAIT } or { LANDSCAPE }, giving 0 or 1.
     */
    public int parsePageOrientValue() throws ReadTemplateException, IOException {
	int resultPageOrient = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("PORTRAIT"))
	    resultPageOrient = 0;
	else if(sval.equals("LANDSCAPE"))
	    resultPageOrient = 1;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultPageOrient;
    }

    /**
     * Maps USER, LETTER, LEGAL, A3 and A4 to the codes below; A3 and A4 start with a letter, so
     * they are words and not numbers.
     */
    public int parsePaperFormatValue() throws ReadTemplateException, IOException {
	int resultPaperFormat = 1;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("USER"))
	    resultPaperFormat = 0;
	else if(sval.equals("LETTER"))
	    resultPaperFormat = 1;
	else if(sval.equals("LEGAL"))
	    resultPaperFormat = 5;
	else if(sval.equals("A3"))
	    resultPaperFormat = 8;
	else if(sval.equals("A4"))
	    resultPaperFormat = 9;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultPaperFormat;
    }

    /**
     * Works like parseControlContainer: each tag creates a section through the adapter until
     * </SECS>, and each section parses its own body, which TmplSection.parse reads up to </SEC>.
     */
    public void parseSectionContainer(TmplSectionContainer parSectionContainer) throws ReadTemplateException, IOException {
	TmplAdapter tmplAdapter = parSectionContainer.getTmplManager().m_tmplAdapter;

	// Loop getting the sections
	while(nextToken() != StreamTokenizer.TT_EOF) {
	    TmplSection tmplSection = null;

	    String firstWord = currentLexeme();
	    if(firstWord.equals("</SECS>")) {
		// end of section list
		return;
	    } else if(firstWord.equals("<STATIC_SEC>"))
		tmplSection = tmplAdapter.createStaticSection(parSectionContainer);
	    else if(firstWord.equals("<ELEMENT_SEC>"))
		tmplSection = tmplAdapter.createElementIterationSection(parSectionContainer);
	    else if(firstWord.equals("<PROPERTY_SEC>"))
		tmplSection = tmplAdapter.createPropertyIterationSection(parSectionContainer);
	    else if(firstWord.equals("<STOCK_SEC_CALL>"))
		tmplSection = tmplAdapter.createStockSectionCall(parSectionContainer);
	    else if(firstWord.equals("<FOLDER_SEC>"))
		tmplSection = tmplAdapter.createFolderSection(parSectionContainer);

	    // An unknown word leaves tmplSection null and fails here; input that ends before </SECS>
	    // fails below.
	    if(tmplSection == null)
		throwSyntaxError();
	    tmplSection.parse(this);
	}
	throwSyntaxError();
    }

    /**
     * Returns the quoted text without its quotes; a bare word is rejected.
     */
    public String parseStringConst() throws ReadTemplateException, IOException {
	// parse '\''
	if(nextToken() != '\'')
	    throwSyntaxError(); // unexpected lexeme type
	return sval;
    }

    public String parseStringValue() throws ReadTemplateException, IOException {
	// parse '='
	checkNextLexeme('=');

	return parseStringConst();
    }

    /**
     * Each <STYLE> creates a new TmplStyle, which parses itself and is then added to the table;
     * any other word fails, and input that ends before </STYLES> fails below.
     */
    public void parseStyleTable(TmplStyleTable parStyleTable) throws ReadTemplateException, IOException {
	while(nextToken() != StreamTokenizer.TT_EOF) {
	    String firstWord = currentLexeme();
	    if(firstWord.equals("</STYLES>")) {
		// end of style table
		return;
	    } else if(firstWord.equals("<STYLE>")) {
		// read the style
		TmplStyle tss = new TmplStyle();
		tss.parse(this);
		parStyleTable.addStyle(tss);
	    } else
		throwSyntaxError();
	}
	throwSyntaxError();
    }

    /**
     * Reads { PARAGRAPH } or { CHARACTER }, giving 0 or 1.
     */
    public int parseTmplStyleType() throws ReadTemplateException, IOException {
	int resultStyleType = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("PARAGRAPH"))
	    resultStyleType = 0;
	else if(sval.equals("CHARACTER"))
	    resultStyleType = 1;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultStyleType;
    }

    /**
     * Reads { NONE }, { SINGLE } or { DOUBLE }, giving 0, 1 or 2.
     */
    public int parseUnderlineValue() throws ReadTemplateException, IOException {
	int resultUnderLine = 0;
	// parse '='
	checkNextLexeme('=');

	// parse '{'
	checkNextLexeme('{');

	if(nextToken() != StreamTokenizer.TT_WORD)
	    throwSyntaxError(); // unexpected lexeme type

	if(sval.equals("NONE"))
	    resultUnderLine = 0;
	else if(sval.equals("SINGLE"))
	    resultUnderLine = 1;
	else if(sval.equals("DOUBLE"))
	    resultUnderLine = 2;
	else
	    throwSyntaxError(); // unexpected lexeme type

	// parse '}'
	checkNextLexeme('}');

	return resultUnderLine;
    }

    /**
     * Always throws, and callers rely on that: code after a call is never reached. lineno gives
     * the line the tokenizer has reached, counted from 1.
     */
    public void throwSyntaxError() throws ReadTemplateException {
	String errorMess = "Invalid template file: " + m_tmplManager.m_templateFilePath + "\nSyntax error (line " + lineno() + ')';
	throw new ReadTemplateException(errorMess);
    }
}
