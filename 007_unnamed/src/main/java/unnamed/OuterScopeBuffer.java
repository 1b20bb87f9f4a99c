package unnamed;

/**
 * Scope backed by a character buffer; element type 209.
 */
public class OuterScopeBuffer extends BufferedScope {

	public OuterScopeBuffer() { };
	
	public OuterScopeBuffer(char[] buffer, int nodeOffset, int size) {
		super(buffer, nodeOffset, size, null);
		setType(209);
	}
	
	public Object clone() {
		return copyInto(new OuterScopeBuffer());
	}
	
	public Object copyInto(OuterScopeBuffer buffer) {
		return super.copyScopeInto(buffer);
	}
	
	/**
	 * The buffered inner scope must see the same outer scope as this wrapper.
	 */
	public void setOuterScope(Scope parent) {
		super.setOuterScope(parent);
		bufferScope.setOuterScope(parent);
	}
}
