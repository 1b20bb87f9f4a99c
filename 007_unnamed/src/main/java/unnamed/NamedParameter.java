package unnamed;

/** A parameter of a parsed Java method: the parameter node (AskParameter) the model reads. */
public class NamedParameter extends AskParameter {

	public MethodDeclaration paramType;

	public NamedParameter() {
	}

	public NamedParameter(MethodDeclaration classifier, int i) {
		super(classifier, i);
		paramType = classifier;
	}

	public Object clone() {
		return copyTo(new NamedParameter());
	}

	/** A copy of the parameter, of its method (owner) too. */
	public Object copyTo(NamedParameter parameter) {
		copyInto(parameter);
		parameter.paramType = paramType;
		return parameter;
	}

	/**
	 * Type text, a space, then the identifier text; throws if there is no type child.
	 */
	public String getTypeName() {
		return getTypeRef().getText() + ' ' + getDefaultValue();
	}

	/**
	 * Reads the identifier token (child kind 9), falling back to "" when it is absent.
	 */
	public String getDefaultValue() {
		IdentToken identtoken = (IdentToken) tokens.findChild(9);
		return identtoken != null ? identtoken.getText() : "";
	}

	public AskScopeReference getTypeAbstract() {
		return paramType;
	}

	/**
	 * Does nothing when no identifier token exists, so no change notification is sent.
	 */
	public void setAccess(String s) {
		IdentToken identtoken = (IdentToken) tokens.findChild(9);
		if (identtoken == null)
			return;
		identtoken.setText(s);
		notifyChanged();
	}

	public void setType(MethodDeclaration method) {
		paramType = method;
	}

	/** Set once the parameter was changed after it was parsed. */
	public boolean modified = false;

	public void notifyChanged() {
		modified = true;
		super.notifyChanged();
	}

	public boolean isModified() {
		return modified;
	}

	/** A parameter of the source is always taken into account. */
	public boolean isEnabled() {
		return true;
	}
}
