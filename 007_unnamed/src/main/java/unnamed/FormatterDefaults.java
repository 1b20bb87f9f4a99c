package unnamed;

/**
 * Defines default formatting parameters.
 */
public final class FormatterDefaults {
    /**
     * Default prefix of formatting parameters in the component profile.
     */
    public static final String SETTINGS_PREFIX = "format";
    /**
     * Put spaces around binary operations.
     */
    public static final boolean SPACE_AROUND_BINARY = true;
    /**
     * Indent size.
     */
    public static final int INDENT_SIZE = 4;
    /**
     * Adds extra space after comma.
     */
    public static final boolean SPACE_AFTER_COMMA = true;
    /**
     * Adds extra space before semicolon.
     */
    public static final boolean SPACE_BEFORE_SEMICOLON = true;
    /**
     * Wrap lines before operators.
     */
    public static final boolean WRAP_BEFORE_OPERATOR = false;
    /**
     * Lines between class definition and previous declaration.
     */
    public static final int BLANK_LINES_BEFORE_CLASS = 2;
    /**
     * Lines between method definition and previous declaration.
     */
    public static final int BLANK_LINES_BEFORE_METHOD = 1;
    /**
     * Lines between field and previous declaration.
     */
    public static final int BLANK_LINES_BEFORE_FIELD = 0;
    /**
     * Lines between package declaration and any declarations following it.
     */
    public static final int BLANK_LINES_AFTER_PACKAGE = 2;
    /**
     * Lines between import statement and other import statements.
     */
    public static final int BLANK_LINES_BEFORE_IMPORT = 1;
    /**
     * Lines left after import declaration.
     */
    public static final int BLANK_LINES_AFTER_IMPORT = 0;
    /**
     * Adds extra space around parenthesized expressions.
     */
    public static final boolean KEEP_SPACES_AROUND_PARENS = true;
    /**
     * Preserves single statements on one line.
     */
    public static final boolean KEEP_SINGLE_STATEMENT_ON_LINE = false;
    /**
     * Should opening brace go on a new line or not.
     */
    public static final boolean NEW_LINE_BEFORE_BRACE = false;
    /**
     * Allowed line length (right margin).
     */
    public static final int RIGHT_MARGIN = 70;
    /**
     * Allowed comment width.
     */
    public static final int COMMENT_WIDTH = 30;
    /**
     * Indent string.
     */
    public static final String INDENT_STRING = "  ";
    /**
     * Wrap style is none.
     */
    public static final String WRAP_STYLE_NONE = "none";
    /**
     * Platform dependent line separator.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Space_STRING.
     */
    public static final String SPACE_STRING = " ";
    /**
     * Add tab semantics to indent policy.
     */
    public static final String INDENT_SOURCE = "editor";
    /**
     * Tab size is three.
     */
    public static final int TAB_SIZE = 3;
    /**
     * Maximum of lines to wrap.
     */
    public static final int LINE_WRAP_LIMIT = 20;
    /**
     * Maximum of formal arguments to wrap.
     */
    public static final int ARG_WRAP_LIMIT = LINE_WRAP_LIMIT;
    /**
     * Maximum of array elements to wrap.
     */
    public static final int ARRAY_WRAP_LIMIT = LINE_WRAP_LIMIT;
    /**
     * Wrap array initializer never.
     */
    public static final String WRAP_ARRAY_INIT_POLICY = "never";
    /**
     * Wrap annotations never.
     */
    public static final String WRAP_ANNOTATIONS_POLICY = "never";
    /**
     * Align enum normal.
     */
    public static final String ALIGN_ENUM_POLICY = "normal";
    /**
     * Wrap on overflow.
     */
    public static final String WRAP_ON_OVERFLOW_POLICY = "never";
    /**
     * Adds extra space inside curly braces.
     */
    public static final boolean KEEP_SPACES_INSIDE_BRACES = false;
    /**
     * Wrap after assignment.
     */
    public static final String WRAP_AFTER_ASSIGN_POLICY = "normal";
    /**
     * Leave blank lines either before or after comment (nicely join with code
     * or preserve original empty lines).
     */
    public static final String COMMENT_BLANK_LINES_POLICY = "after";
    /**
     * Align comment at end.
     */
    public static final String ALIGN_COMMENTS_AT_END = "true";
    /**
     * Align javadoc.
     */
    public static final String JAVADOC_ALIGN = "true";
    /**
     * Continuation indent policy.
     */
    public static final String CONTINUATION_INDENT_POLICY = "deindent";
    /**
     * Empty prefix policy.
     */
    public static final String EMPTY_PREFIX_POLICY = "never";
    /**
     * Comment box policy.
     */
    public static final String COMMENT_BOX_POLICY = "never";
    /**
     * Comment box enabled.
     */
    public static final String COMMENT_BOX_ENABLED = "true";
    /**
     * Wrap comments.
     */
    public static final boolean WRAP_COMMENTS = true;
    /**
     * Wrap margin enabled.
     */
    public static final String WRAP_MARGIN_ENABLED = "true";
    /**
     * Empty space.
     */
    public static final String EMPTY_SPACE = SPACE_STRING;
    /**
     * Format commands.
     */
    public static final String TOOL_COMMAND_TEMPLATE = "/a java/r /e COM/r";
    /**
     * Format commands arguments.
     */
    public static final String TOOL_COMMAND_ARGS = "";
    /**
     * Use tabs instead of spaces.
     */
    public static final boolean USE_TABS = true;
    /**
     * Space after cast.
     */
    public static final boolean SPACE_AFTER_CAST = true;
    /**
     * Enable newline before opening brace policy.
     */
    public static final boolean NEW_LINE_BEFORE_OPEN_BRACE_POLICY = false;
    /**
     * Constant defining if array initializers should be formatted with
     * predefined names or not.
     */
    public static final boolean DEFAULT_ARRAY_NAMES = false;
    /**
     * Constant defining if we add a space before each comma in the list.
     */
    public static final boolean SPACE_BEFORE_COMMA_IN_LIST = false;
    /**
     * Constant defining if spaces must be added inside curly brases.
     */
    public static final boolean KEEP_SPACES_IN_BRACES = true;
    /**
     * Default newline as string.
     */
    public static final String NEW_LINE_STRING = "\n";
    /**
     * Blank lines are kept.
     */
    public static final int MIN_BLANK_LINES_KEPT = 1;
    /**
     * Specific wrap policy - wrap before dot.
     */
    public static final boolean WRAP_BEFORE_DOT = true;
    /**
     * Newline sequence.
     */
    public static final String NEWLINE_SEQUENCE = NEW_LINE_STRING;
    /**
     * Disables spaces inside brackets.
     */
    public static final boolean SPACE_INSIDE_BRACKETS = false;
    /**
     * Adds extra space before array brackets.
     */
    public static final boolean SPACE_BEFORE_ARRAY_BRACKETS = true;
    /**
     * Represents negative constant (no limit).
     */
    public static final int NO_LIMIT = -1;
    /**
     * Represents negative constant (no index).
     */
    public static final int NO_INDEX = -1;
    /**
     * Index of the first line.
     */
    public static final int FIRST_LINE_INDEX = 0;
    /**
     * Error message numbering offset.
     */
    public static final int LINE_NUMBER_OFFSET = FIRST_LINE_INDEX;
    /**
     * Special character.
     */
    public static final String JAVADOC_STAR = "*";
    /**
     * Java close brace on new line by default.
     */
    public static final boolean CLOSE_BRACE_ON_NEW_LINE = false;
    /**
     * Empty string.
     */
    public static final String EMPTY_STRING = "";
    /**
     * Leave blank lines after comment.
     */
    public static final boolean BLANK_LINES_AFTER_COMMENT = true;
    /**
     * Header text is empty.
     */
    public static final String HEADER_TEXT = EMPTY_STRING;
    /**
     * Leave blank lines before comment.
     */
    public static final boolean BLANK_LINES_BEFORE_COMMENT = true;
    /**
     * Leave trailing blank lines.
     */
    public static final boolean TRAILING_BLANK_LINES = true;
    /**
     * Leave gap between members (methods and fields).
     */
    public static final boolean GAP_BETWEEN_MEMBERS = true;
    /**
     * Leading spaces.
     */
    public static final boolean LEADING_SPACES = true;
    /**
     * Number of annotataion placed on one line.
     */
    public static final int ANNOTATION_WRAP_COUNT = 3;
    /**
     * Tool command enabled.
     */
    public static final boolean TOOL_COMMAND_ENABLED = false;
    /**
     * Leave blank lines between markers use or not.
     */
    public static final boolean KEEP_BLANK_LINES = true;
    /**
     * Align case lables.
     */
    public static final boolean ALIGN_CASE_LABELS = true;
    /**
     * Indent labels.
     */
    public static final boolean INDENT_LABELS = true;
    /**
     * Default log level.
     */
    public static final String LOG_LEVEL_WARNING = "warning";
    /**
     * When messages should be resurfaced.
     */
    public static final String TRACE_POLICY = "atLineStart";
    /**
     * Ignore some messages.
     */
    public static final String IGNORE_POLICY = "ignore";
}
