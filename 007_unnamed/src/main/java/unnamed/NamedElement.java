package unnamed;

/**
 * Node of kind 6, the kind that the throws walks in MethodDeclaration look for.
 */
public class NamedElement extends ParseNode implements AskVisitor {

	public String className;
	public Object value;
	public Declaration symbol;

	public NamedElement() {
	}
	
	public NamedElement(String className, Declaration symbol) {
		super(6);
		this.className = className;
		this.symbol = symbol;
	}

	/**
	 * buf needs room for getNameLength chars starting at offset.
	 */
	public void getChars(char[] buf, int offset) {
		className.getChars(0, className.length(), buf, offset);
	}
	
	public int getNameLength() {
		return (className.length());
	}
	
	public String getClassName() {
		return (className);
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	/**
	 * Replaces symbol, which the two-argument constructor set.
	 */
	public void setScope(AskMethod2 scope) {
		this.symbol = scope;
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
		return copyTo(new NamedElement());
	}
	
	/**
	 * Only className is copied here. value and symbol are not copied by this method.
	 */
	public Object copyTo(NamedElement nn) {
		nn.className = className;
		return super.copyFieldsTo(nn);
	}

	public String toString() {
		return (getClassName());
	}
	
	public void printThrow() {
		System.out.println("ThrowJava ("+getClassName()+")");
	}
	
	public Declaration getScope() {
		return symbol;
	}
}
