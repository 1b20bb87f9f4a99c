package unnamed;

/**
 * Scope backed by a character buffer; element type 209: a '//#' model comment (see
 * CppParser.handleHashLine) that already holds the scope buffered from its text.
 */
public class OuterScopeBuffer extends LineComment {

	/** The scope held in the buffer; it is placed in the same outer scope as the comment. No code in
	 * the repository builds an OuterScopeBuffer, so where the scope is read from is not traceable. */
	public Scope bufferScope;

	public OuterScopeBuffer() { };
	
	public OuterScopeBuffer(char[] buffer, int nodeOffset, int size) {
		super(buffer, nodeOffset, size, null);
		setType(209);
	}
	
	public Object clone() {
		return copyInto(new OuterScopeBuffer());
	}
	
	public Object copyInto(OuterScopeBuffer buffer) {
		buffer.bufferScope = bufferScope;
		return super.copyTo(buffer);
	}
	
	/**
	 * The buffered inner scope must see the same outer scope as this wrapper.
	 */
	public void setOuterScope(Scope parent) {
		super.setOuterScope(parent);
		bufferScope.setOuterScope(parent);
	}
}
