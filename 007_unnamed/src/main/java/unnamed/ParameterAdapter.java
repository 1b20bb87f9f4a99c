/*
 * Parameter owned by a statement instead of a method. It is built with no method, reports the
 * statement as its initializer, ignores setType and has no owning scope.
 */
package unnamed;

public class ParameterAdapter extends NamedParameter {

	public Statement owner;

	private ParameterAdapter() {
		super(null, -1);
	}

	public ParameterAdapter(Statement statement) {
		super(null, -1);
		owner = statement;
	}

	public Object clone() {
		return copyTo(new ParameterAdapter());
	}

	public Object copyTo(ParameterAdapter parameteradapter) {
		super.copyTo(parameteradapter);
		parameteradapter.owner = owner;
		return parameteradapter;
	}

	public Flaggable getInitializer() {
		return owner;
	}

	public void setType(MethodDeclaration method) {
	}

	/**
	 * Returning null makes notifyChanged only set the modified flag.
	 */
	public ElementOwner getTypeAbstract() {
		return null;
	}
}
