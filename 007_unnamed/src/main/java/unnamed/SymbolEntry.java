/*
 * Statement entry of code 15 inside a code block, whose token list can be replaced and whose block
 * child is created when first asked for.
 */
package unnamed;

public class SymbolEntry extends Statement implements SelectorNode {

	public SymbolEntry() {
	}

	public SymbolEntry(CodeBlock codeblock) {
		super(codeblock, 15);
	}

	public Object clone() {
		return copyTo(new SymbolEntry());
	}

	public Object copyTo(SymbolEntry selectorentry) {
		super.copyTo(selectorentry);
		return selectorentry;
	}

	/** Takes the given token list as the entry's children (the parsed statement's tokens). */
	public void setChildSet(ParseNodeList list) {
		tokens = list != null ? list : new ParseNodeList();
	}

	public Block getBlock() {
		ParseNodeList nodelist = getChildSet();
		CodeBlock codeblock = (CodeBlock) (nodelist != null ? nodelist
				.findFirstOfType(92) : null);
		// Returns the first child of type 92. When there is none, a new CodeBlock under this
		// entry's scope is appended and returned; with no token list the result is null.
		if (codeblock == null && nodelist != null) {
			codeblock = new CodeBlock((CodeBlock) getScope(), this);
			nodelist.addLast(codeblock);
		}
		return codeblock;
	}
}
