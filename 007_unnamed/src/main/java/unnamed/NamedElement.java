package unnamed;

/**
 * The name of an element as a parse node: a type or class name as written (kind 17: its text and
 * the source file it belongs to), or an entry of a method's throws list (kind 6, the kind the
 * throws walks in MethodDeclaration look for, bound to its method).
 */
public class NamedElement extends ParseNode implements AskVisitor {

	public String text;
	public AbstractSourceFile scope;
	public Object value;
	public AskMethodBase symbol;
	/** The model element made for this name (see setOwner). */
	public Object wrapper;

	public NamedElement() {
	}
	
	public NamedElement(String className, AskMethodBase symbol) {
		super(6);
		this.text = className;
		this.symbol = symbol;
	}

	public NamedElement(ParseNode first, ParseNode last, AbstractSourceFile scope) {
		super(17);
		char[] chars = ParseNodeList.extractChars(first, last);
		text = new String(chars);
		// The last token's text is appended before the tokens between first and last are removed,
		// so the name also holds the last token's text.
		append2(last);
		// Runs after the text is captured; removing the tokens first would leave nothing to
		// extract.
		ParseNodeList.removeBetweenReverse(first, last);
		this.scope = scope;
	}

	public NamedElement(String text) {
		super(17);
		this.text = text;
		scope = null;
	}

	public NamedElement(String text, AbstractSourceFile scope) {
		super(17);
		this.text = text;
		this.scope = scope;
	}

	/**
	 * Copies length chars starting at offset; the range must lie inside chars or the String
	 * constructor throws.
	 */
	public NamedElement(char chars[], int offset, int length, AbstractSourceFile scope) {
		super(17);
		text = new String(chars, offset, length);
		this.scope = scope;
	}

	public void append2(ParseNode node) {
		// If text is null the result starts with "null", because StringBuffer appends null that
		// way.
		text = (new StringBuffer()).append(text).append(node).toString();
	}

	/**
	 * buf needs room for getNameLength chars starting at offset.
	 */
	public void getChars(char[] buf, int offset) {
		text.getChars(0, text.length(), buf, offset);
	}
	
	/** Writes the name, as ParseNode.toString and ParseNodeList write a node. */
	public void writeTo(char[] buf, int offset) {
		getChars(buf, offset);
	}

	public int getNameLength() {
		return (text.length());
	}
	
	public int length() {
		return text.length();
	}

	public String getClassName() {
		return getText();
	}

	public void setClassName(String className) {
		setText(className);
	}

	public String getText() {
		return text;
	}

	/**
	 * A null scope skips the touch, so elements built from text alone change their name without
	 * notifying anything.
	 */
	public void setText(String text) {
		this.text = text;
		if (this.scope != null) {
			this.scope.touch();
		}
	}

	/**
	 * Replaces symbol, which the two-argument constructor set.
	 */
	public void setScope(AskMethodBase scope) {
		this.symbol = scope;
	}

	/** The method whose throws list holds this name. */
	public AskMethodBase getDeclaration() {
		return symbol;
	}

	public SourceFileSymbol getScope() {
		return scope;
	}

	/** Takes the file of the given scope as the one this name reports changes to. */
	public void setOuterScope(Scope scope) {
		super.setOuterScope(scope);
		SourceFileSymbol file = scope.getSourceFile();
		if (file instanceof AbstractSourceFile) {
			this.scope = (AbstractSourceFile) file;
		}
	}

	public boolean isDeleted() {
		return next == null && prev == null;
	}

	public Object getWrapper() {
		return wrapper;
	}

	public void setOwner(Object wrapper) {
		this.wrapper = wrapper;
	}

	public Object getValue() {
		return (value);
	}

	/**
	 * Set the value for this element and return the previous one.
	 */
	public Object setValue(Object value) {
		Object prev = this.value;
		this.value = value;
		return (prev);
	}
	
	public Object clone() {
		return copyInto(new NamedElement());
	}
	
	/**
	 * Copies the node state, text, scope and method into the given element and returns that same
	 * element. value is not copied.
	 */
	public Object copyInto(NamedElement nn) {
		copyBaseInto(nn);
		nn.text = text;
		nn.scope = scope;
		nn.symbol = symbol;
		return nn;
	}

	public String toString() {
		return text;
	}
	
	public void printThrow() {
		System.out.println("ThrowJava ("+getClassName()+")");
	}
	
	public void printText() {
		System.out.println((new StringBuffer()).append("AskTypeOI=").append(text).toString());
	}
}
