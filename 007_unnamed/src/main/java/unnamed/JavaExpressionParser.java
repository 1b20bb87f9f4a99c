/*
 * Parses Java expression text held in a char array in two stages: the tokenizer scans it into an
 * int array of positions against the shared string table, then the syntax parser builds a
 * SyntaxElement tree from those positions using the current mode and the context table. Each
 * constructor creates one string table, one context table bound to it, and one syntax parser, and
 * every later call reuses them. parse also keeps its latest positions and tree in fields.
 * isValidExpression and parseTerms set the mode, parse, and hand the tree to an ExpressionBuilder;
 * parseTerms then runs the builder's passes to turn the tree into terms.
 */
package unnamed;

public class JavaExpressionParser
        extends PrintBuffer
        implements ExprParser {

    // Parse mode handed to the syntax parser.
    public char mode = 70;
    /**
     * Built in the field initializer, so it exists before a constructor body creates the string
     * table that parse later passes to it.
     */
    public TokenSource tokenizer = new Lexer(this);
    public SyntaxParser nodeBuilder;
    public StringTable scanner;
    public ContextTable parserState;
    public int[] positions;
    public SyntaxElement result;
    public boolean succeeded = false;

    public JavaExpressionParser() {
        this.scanner = new DefaultStringTable(this);
        this.parserState = new ContextTable(this, (DefaultStringTable)this.scanner);
        this.nodeBuilder = new SyntaxParser(this);
    }

    public JavaExpressionParser(int size) {
        super(100000);
        this.scanner = new DefaultStringTable(this);
        this.parserState = new ContextTable(this, (DefaultStringTable)this.scanner);
        this.nodeBuilder = new SyntaxParser(this);
    }

    public JavaExpressionParser(String fileName) {
        super(fileName);
        this.scanner = new DefaultStringTable(this);
        this.parserState = new ContextTable(this, (DefaultStringTable)this.scanner);
        this.nodeBuilder = new SyntaxParser(this);
        System.out.println("Parser->" + fileName);
    }

    public boolean isValidExpression(char[] expressionText) {
        if (expressionText.length == 0) {
            return false;
        }
        // The mode keeps this value after the call, so later parse calls on this object also use
        // it.
        this.mode = 69;
        ExpressionBuilder expressionBuilder = new ExpressionBuilder(this.parse(expressionText), this.scanner);
        // Syntax errors are checked before builder errors, and either one makes the text invalid.
        if (this.nodeBuilder.errorCount > 0) {
            return false;
        }
        if (expressionBuilder.errors > 0) {
            return false;
        }
        return expressionBuilder.hasArguments();
    }

    public Named[] parseTerms(char[] actauls) {
        if (actauls.length == 0) {
            return null;
        }
        this.mode = 69;
        ExpressionBuilder expressionBuilder = new ExpressionBuilder(this.parse(actauls), this.scanner);
        if (this.nodeBuilder.errorCount > 0) {
            return null;
        }
        // Stored in a static field before the builder's passes run, so the field holds the last
        // parser to reach this line.
        ExpressionBuilder.current = this;
        expressionBuilder.flatten();
        expressionBuilder.processChildren();
        ((SyntaxTreeNode)this.result).dump(this, this.scanner);
        expressionBuilder.buildExpression();
        if (expressionBuilder.errors > 0) {
            return null;
        }
        this.succeeded = expressionBuilder.isNewInstance();
        Token[] terms = expressionBuilder.toTokens();
        // An empty token array is turned into null, so callers test only one case for no terms.
        if (terms != null && terms.length == 0) {
            terms = null;
        }
        return terms;
    }

    public CompoundNode getRootNode() {
        return this.parserState.getContext(1);
    }

    public boolean getSucceeded() {
        return this.succeeded;
    }

    /**
     * The mode and node arguments are ignored, and parsing uses the mode field instead.
     */
    public SyntaxElement parseWithHint(char mode, SyntaxElement node, char[] actuals) {
        return this.parse(actuals);
    }

    public SyntaxElement parse(char[] expressionText) {
        // Empty input returns null and leaves positions and result from the previous call in
        // place.
        if (expressionText.length == 0) {
            return null;
        }
        this.positions = this.tokenizer.scanPositions(expressionText, this.scanner);
        this.result = this.nodeBuilder.parse(this.mode, this.positions, this.scanner, this.parserState);
        return this.result;
    }
}
