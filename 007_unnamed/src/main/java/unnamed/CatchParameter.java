package unnamed;

/**
 * The parameter of a catch clause: [final] type name, a parameter node (type 8) of its catch
 * statement, apart from the statement's operand expressions.
 */
public class CatchParameter extends AbstractParameter {

	/** The catch statement the parameter belongs to. */
	public Statement statement;

	/** Set once the parameter was changed after it was parsed. */
	public boolean modified = false;

	public CatchParameter() {
		setType(8);
	}

	public CatchParameter(Statement statement) {
		this();
		this.statement = statement;
	}

	public Object clone() {
		return copyTo(new CatchParameter());
	}

	public Object copyTo(CatchParameter parameter) {
		super.copyTo(parameter);
		parameter.statement = statement;
		return parameter;
	}

	/** The text of the caught type. */
	public String getTypeName() {
		return getTypeRef().getText();
	}

	/** The text of the identifier token (child kind 9), "" when it is absent. */
	public String getDefaultValue() {
		IdentToken identtoken = (IdentToken) tokens.findChild(9);
		return identtoken != null ? identtoken.getText() : "";
	}

	/** The block holding the catch statement. */
	public AskScopeReference getTypeAbstract() {
		return statement != null ? statement.block : null;
	}

	/** The catch statement: the Sci layer reads its file, scope and positions through it. */
	public Flaggable getInitializer() {
		return statement;
	}

	/** Renames the parameter; nothing happens when it has no identifier token. */
	public void setAccess(String s) {
		IdentToken identtoken = (IdentToken) tokens.findChild(9);
		if (identtoken == null)
			return;
		identtoken.setText(s);
		notifyChanged();
	}

	public void notifyChanged() {
		modified = true;
		super.notifyChanged();
	}

	public boolean isModified() {
		return modified;
	}

	/** A catch parameter can only be final: the "final" keyword (token 118) in front of its type. */
	public int getModifiers() {
		return tokens.findFirstOfType(118) != null ? Modifiers.FLAG_7 : 0;
	}

	/** A parameter of the source is always taken into account. */
	public boolean isEnabled() {
		return true;
	}
}
