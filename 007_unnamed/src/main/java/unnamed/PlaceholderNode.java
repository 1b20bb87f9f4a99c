/*
 * A CobolMethodDeclaration variant that reports no super type and ignores added interfaces; clone
 * copies state into a new instance through copyInto.
 */
package unnamed;

public class PlaceholderNode extends CobolMethodDeclaration {

	public PlaceholderNode() {
		super();
	}

	public PlaceholderNode(Scope scope, int p) {
		super(scope, p);
	}

	public PlaceholderNode(LocalScope localScope) {
		super(localScope);
	}

	public Object clone() {
		return copyInto(new PlaceholderNode());
	}

	public TypeRef getSuperType() {
		return null;
	}

	public void addInterface(String name) {
		//empty
	}
}
