package unnamed;

/**
 * Holds formatter options as public mutable fields; the instance initializer sets every default
 * before any subclass constructor runs, so a subclass or loadSettings only needs to overwrite what
 * differs.
 */
public abstract class FormatSettings {
	public String lineSeparator;
	public boolean spaceAroundBinaryOperators;
	public boolean spaceAfterComma;
	public boolean spaceBeforeSemicolon;
	public boolean wrapBeforeOperator;
	public int blankLinesBeforeClass;
	public int blankLinesBeforeMethod;
	public int blankLinesBeforeField;
	public int blankLinesAfterPackage;
	public int blankLinesBeforeImport;
	public int blankLinesAfterImport;
	public int blankLinesInDeclaration;
	public boolean spaceAfterKeywords;
	public boolean spaceBeforeBrace;
	public boolean newLineBeforeBrace;
	public boolean keepSingleStatementOnLine;
	public boolean keepEmptyBlocks;
	public String indentString;
	public String spaceString;
	public String continuationIndentString;
	public boolean indentCaseLabels;
	public boolean indentSwitchBody;
	public boolean indentTryCatch;
	public boolean indentLabels;
	public boolean wrapComments;
	public boolean keepComments;
	public boolean alignCommentsAtEnd;
	public int trailingCommentColumn;
	public boolean wrapArrayInitializers;
	public boolean keepSpacesAroundParens;
	public boolean spaceInsideParens;
	public boolean spaceInsideBrackets;
	/** Text of a doc comment starts on the line after its opening. */
	public boolean docBreakAfterStart;
	public char commentLineChar;
	public boolean javadocAlign;
	public boolean javadocStarPrefixed;
	public String javadocLinePrefix;
	public boolean commentBoxEnabled;
	public char commentBoxChar;
	public int blankLinesAroundComment;
	public int wrapMargin;
	/** The deepest indent in columns (0 for no limit). */
	public int maxIndent;
	public int tabSize;
	public int indentSize;
	public String blockStartMarker;
	public boolean useTabs;
	public String defaultArrayName;
	public boolean spaceBeforeCommaInList;
	public boolean keepSpacesInsideBraces;
	public String emptyString;
	public boolean wrapAfterAssign;
	public boolean wrapBeforeDot;
	public boolean wrapBeforeComma;
	public int continuationIndent;
	public String toolCommandTemplate;
	public boolean keepMultipleBlankLines;
	public String emptyPrefix;
	public boolean spaceAroundAssign;
	public boolean spaceAroundColon;
	public boolean spaceAroundQuestion;
	public boolean spaceAroundLambda;
	public int blankLinesAfterComment;
	/** Doc comments short enough for one line are joined into one. */
	public boolean joinShortDocComments;
	public boolean alignEnum;
	public int trailingBlankLines;
	public int gapBetweenMembers;
	public int leadingSpaces;
	public boolean wrapAnnotations;
	public int wrapAnnotationCount;
	public boolean keepLineBreaks;
	public int minBlankLinesKept;
	public int maxBlankLinesKept;
	public int minSpacesBeforeComment;
	public String headerText;
	public int lineNumberOffset;
	public int firstLineIndex;
	public int lastLineIndex;
	/** Blank lines written before and after a doc comment. */
	public int docBlankLinesBefore;
	public int docBlankLinesAfter;
	public int keptStatements;
	public int pendingIndent;
	public int pendingSpaces;
	/** Share of the width (percent) kept before a wrap, the slack after it, and the narrowest width a wrapped line is given. */
	public int wrapMinPercent;
	public int wrapSlackPercent;
	public int minWrapWidth;
	public int splitIndex;
	public int stepSize;
	public int[] ruleTableOne;
	public int[] ruleTableTwo;
	public int[] ruleTableThree;
	public int[] ruleTableFour;
	public int[] ruleTableFive;
	public int[] ruleTableSix;
	public int[] ruleTableSeven;
	public int[] ruleTableEight;
	public int[] ruleTableNine;
	public int[] ruleTableTen;
	public int[] ruleTableEleven;
	public int[] ruleTableTwelve;
	public int[] ruleTableThirteen;
	public int[] ruleTableFourteen;
	public int[] ruleTableFifteen;
	public int[] ruleTableSixteen;
	public boolean enableRuleA;
	public boolean enableRuleB;
	public boolean enableRuleC;
	public boolean enableRuleD;
	/**
	 * Layout modes read by the formatter (0 is always the plain choice): how access and statement
	 * labels are indented (0 at the member indent, 1 one level out), where braces go
	 * (braceNewLineMode/braceSameLineMode: 0 never, 1 always, 2 only when the source had a line
	 * break), when long calls are broken (breakMode 1 always, 2 except generic calls, 3 only
	 * generic calls, 4 always at the operator), whether case labels are indented, how the
	 * semicolons of a for header, array initializers, keyword lines, line comments and
	 * preprocessor lines are broken or indented.
	 */
	public int accessLabelIndentMode;
	public int labelIndentMode;
	public int braceNewLineMode;
	public int braceSameLineMode;
	public int breakMode;
	public int caseIndentMode;
	public int forSemicolonMode;
	public int initializerMode;
	public int keywordBreakMode;
	public int lineCommentBreakMode;
	public int preprocessorIndentMode;
	/** A line break after an opening brace. */
	public boolean breakAfterBrace;
	/** The least blank lines kept before classes, members and declarations. */
	public int classMinBlank;
	public int memberMinBlank;
	public int declMinBlank;
	/** Doc comment lines get the javadoc line prefix. */
	public boolean useDocLinePrefix;
	/** Import statements are sorted and merged / unused ones removed (Java only). */
	public boolean optimizeImports;
	public boolean removeUnusedImports;
	/** Spaces of the source are kept between tokens. */
	public boolean preserveSpaces;
	/** A space between a keyword and its opening parenthesis. */
	public boolean spaceAfterKeywordParen;
	/** Tabs of the source are expanded to spaces (the indent is then made of spaces). */
	public boolean optimizeSpaces;
	/** The indent symbol is a space (else a tab). */
	public boolean indentWithSpaces;
	/** Generated code is marked with the generated mark. */
	public boolean lineWidth;

	{
		// Defaults to a CR LF pair; output joined with this separator carries two characters per
		// line break.
		lineSeparator = "\r\n";
		spaceAroundBinaryOperators = true;
		spaceAfterComma = true;
		spaceBeforeSemicolon = false;
		wrapBeforeOperator = false;
		blankLinesBeforeClass = 1;
		blankLinesBeforeMethod = 1;
		blankLinesBeforeField = 1;
		blankLinesAfterPackage = 0;
		blankLinesBeforeImport = 1;
		blankLinesAfterImport = 1;
		blankLinesInDeclaration = 0;
		spaceAfterKeywords = true;
		spaceBeforeBrace = true;
		newLineBeforeBrace = true;
		keepSingleStatementOnLine = false;
		keepEmptyBlocks = true;
		// Indent and continuation strings are kept separately from indentSize and
		// continuationIndent, so changing one of each pair does not update the other.
		indentString = "    ";
		spaceString = " ";
		continuationIndentString = "   ";
		indentCaseLabels = true;
		indentSwitchBody = true;
		indentTryCatch = true;
		indentLabels = false;
		wrapComments = true;
		keepComments = true;
		alignCommentsAtEnd = true;
		trailingCommentColumn = 0;
		wrapArrayInitializers = false;
		keepSpacesAroundParens = true;
		spaceInsideParens = true;
		spaceInsideBrackets = true;
		docBreakAfterStart = true;
		commentLineChar = '-';
		javadocAlign = true;
		javadocStarPrefixed = true;
		javadocLinePrefix = " * ";
		commentBoxEnabled = true;
		commentBoxChar = '-';
		blankLinesAroundComment = 2;
		wrapMargin = 50;
		maxIndent = 30;
		// tabSize is 3 while indentString is four spaces; code that converts between tabs and
		// columns must not assume the two agree.
		tabSize = 3;
		indentSize = 1;
		blockStartMarker = "*";
		useTabs = false;
		defaultArrayName = "Array";
		spaceBeforeCommaInList = true;
		keepSpacesInsideBraces = true;
		emptyString = "";
		wrapAfterAssign = true;
		wrapBeforeDot = true;
		wrapBeforeComma = true;
		continuationIndent = 3;
		toolCommandTemplate = "/a /r java COM";
		keepMultipleBlankLines = false;
		emptyPrefix = "";
		spaceAroundAssign = true;
		spaceAroundColon = true;
		spaceAroundQuestion = true;
		spaceAroundLambda = true;
		blankLinesAfterComment = 1;
		joinShortDocComments = true;
		alignEnum = false;
		trailingBlankLines = 0;
		gapBetweenMembers = 0;
		leadingSpaces = 0;
		wrapAnnotations = false;
		wrapAnnotationCount = 0;
		keepLineBreaks = true;
		minBlankLinesKept = 0;
		maxBlankLinesKept = 1;
		minSpacesBeforeComment = 1;
		headerText = "";
		lineNumberOffset = 0;
		// -1 marks "no line chosen yet" for firstLineIndex and lastLineIndex; any code reading
		// them must treat negative values as unset rather than as an index.
		firstLineIndex = -1;
		lastLineIndex = -1;
		docBlankLinesBefore = 0;
		docBlankLinesAfter = 0;
		keptStatements = 0;
		pendingIndent = 0;
		pendingSpaces = 0;
		wrapMinPercent = 30;
		wrapSlackPercent = 20;
		minWrapWidth = 10;
		// splitIndex uses the same -1 "unset" convention.
		splitIndex = -1;
		stepSize = 1;
		// Each rule table is a flat list of pairs, so every array has an even length; code walking
		// them should step by two and keep that pairing when entries are added.
		ruleTableOne = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 11, 5, 12, 0, 13, 0, 14, 2, 16, 1, 18, 1, 52, 0, 53, 0 };
		ruleTableTwo = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 11, 5, 12, 0, 13, 0, 14, 2, 16, 1, 18, 1, 52, 0, 53, 0 };
		ruleTableThree = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 9, 1, 10, 1, 11, 5, 12, 0, 13, 0, 14, 2, 15, 1, 16, 1, 18, 1, 17, 0, 52, 0, 53, 0 };
		ruleTableFour = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 11, 5, 12, 0, 13, 0, 14, 2, 15, 1, 16, 1, 18, 1, 17, 0, 52, 0, 53, 0 };
		ruleTableFive = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 11, 5, 12, 0, 13, 0, 14, 2, 15, 1, 16, 1, 18, 1, 17, 0, 52, 0, 53, 0 };
		ruleTableSix = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 11, 5, 12, 0, 13, 0, 14, 2, 15, 1, 16, 1, 18, 1, 17, 1, 52, 0, 53, 0 };
		ruleTableSeven = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 11, 5, 12, 0, 13, 0, 14, 2, 15, 1, 16, 1, 18, 1, 17, 1, 53, 0 };
		ruleTableEight = new int[] { 2, 5, 4, 2, 6, 2, 7, 5, 8, 5, 11, 5, 12, 0, 13, 0, 14, 2, 15, 1, 16, 1, 18, 1, 17, 1, 53, 0 };
		// These two tables repeat the pair 53, 0 three times, so a lookup that stops at the first
		// match behaves differently from one that scans every pair.
		ruleTableNine = new int[] { 1, 5, 2, 5, 3, 2, 4, 2, 5, 2, 6, 2, 7, 5, 8, 5, 9, 2, 10, 2, 15, 1, 16, 1, 17, 1, 18, 1, 52, 0, 51, 0, 53, 0, 53, 0, 53, 0, 98, 0 };
		ruleTableTen = new int[] { 1, 5, 2, 5, 3, 2, 4, 2, 5, 2, 6, 2, 7, 5, 8, 5, 9, 2, 10, 2, 15, 1, 16, 1, 17, 1, 18, 1, 52, 0, 51, 0, 53, 0, 53, 0, 53, 0, 98, 0 };
		// Unlike the earlier tables, every pair in these later tables has 2 as its second value.
		ruleTableEleven = new int[] { 139, 2, 160, 2, 168, 2, 235, 2, 260, 2, 117, 2 };
		ruleTableTwelve = new int[] { 1, 5, 2, 5 };
		ruleTableThirteen = new int[] { 1, 5, 2, 5 };
		ruleTableFourteen = new int[] { 235, 2, 115, 2, 130, 2, 170, 2, 207, 2, 400, 2 };
		ruleTableFifteen = new int[] { 160, 2, 168, 2, 245, 2, 134, 2 };
		ruleTableSixteen = new int[] { 139, 2, 260, 2, 115, 2, 130, 2, 170, 2, 207, 2, 117, 2, 157, 2 };
		enableRuleA = true;
		enableRuleB = true;
		enableRuleC = true;
		enableRuleD = true;
		accessLabelIndentMode = 1;
		labelIndentMode = 1;
		braceNewLineMode = 0;
		braceSameLineMode = 1;
		breakMode = 1;
		caseIndentMode = 1;
		forSemicolonMode = 0;
		initializerMode = 0;
		keywordBreakMode = 0;
		lineCommentBreakMode = 0;
		preprocessorIndentMode = 0;
		breakAfterBrace = true;
		classMinBlank = 1;
		memberMinBlank = 1;
		declMinBlank = 0;
		useDocLinePrefix = true;
		optimizeImports = false;
		removeUnusedImports = false;
		preserveSpaces = false;
		spaceAfterKeywordParen = false;
	}

	/**
	 * Subclasses fill the fields from the given property source; any key the source lacks keeps
	 * the initializer default.
	 */
	public abstract void loadSettings(PropertyAccess properties);
}
