/*
 * Base for a parameter node that reads its name, type reference and final modifier from its own
 * token list by token type, leaving the type name, default value, access text and owning scope to
 * subclasses. Edits made through setInitializerText or a subclass end in notifyChanged, which
 * passes the notice on to the owning scope when there is one. Three methods, getTypeInfo,
 * setInitializer and setModifiers, only emit a not-implemented trace.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

public abstract class AbstractParameter extends AbstractNode implements
		Declaration {

	/**
	 * Slot that transform swaps and getValue2 reads; nothing else here sets it.
	 */
	public Object value;

	public AbstractParameter() {
	}

	public AbstractParameter(int i) {
		super(8);
	}

	/** The name: the first identifier token (type 9), "" when there is none. */
	public String getName() {
		ParseNode name = tokens.findFirstOfType(9);
		return name == null ? "" : name.toString();
	}

	public String getVariableName() {
		return getName();
	}

	public abstract String getTypeName();

	public Initializer getTypeInfo() {
		// Ask.not_implem -> Not implemented
		AskDiag.trace("Ask.not_implem", " AskParameter.getInitializer");
		return null;
	}

	/**
	 * Casts the scope from getTypeAbstract, so a null scope gives null and a scope of another kind
	 * throws ClassCastException; getInitializer returns this same object.
	 */
	public final AskFunction getOwnerClass() {
		return (AskFunction) getTypeAbstract();
	}

	public abstract String getDefaultValue();

	public TypeRef getTypeRef() {
		return (TypeRef) tokens.findFirstOfType(17);
	}

	public abstract AskScopeReference getTypeAbstract();

	public Object getValue2() {
		return value;
	}

	public Flaggable getInitializer() {
		return getOwnerClass();
	}

	public boolean isStatic() {
		return false;
	}

	/** A parameter can only be final: the "final" keyword (token 118) in front of its type. */
	public int getModifiers() {
		return tokens.findFirstOfType(118) != null ? Modifiers.FLAG_7 : 0;
	}

	public void notifyChanged() {
		AskScopeReference scope = getTypeAbstract();
		if (scope != null)
			scope.notifyChanged();
	}

	public void dump() {
		TypeRef typeRef = getTypeRef();
		System.out.println("AskParameter (name='" + getName()
				+ "',type='" + (typeRef == null ? "" : typeRef.getText()) + "').");
	}

	public void setInitializer(String s) {
		// Ask.not_implem -> Not implemented
		AskDiag.trace("Ask.not_implem", " AskParameter.setInitializer");
	}

	public abstract void setAccess(String s);

	/** Parameters take no modifiers here. */
	public void setModifiers(String modifiers) {
		AskDiag.trace("Ask.not_implem", " AbstractParameter.setModifiers");
	}

	/**
	 * Rewrites the text of the type reference (token 17). A null s or a missing type token leaves
	 * everything as it is and sends no change notice.
	 */
	public void setInitializerText(String s) {
		if (s == null)
			return;
		TypeRef typeref = getTypeRef();
		if (typeref == null) {
			return;
		} else {
			typeref.setText(s);
			notifyChanged();
			return;
		}
	}

	/**
	 * Stores obj and returns the previous value: with value "a", transform("b") returns "a" and
	 * leaves "b" in place.
	 */
	public Object transform(Object obj) {
		Object obj1 = value;
		value = obj;
		return obj1;
	}

}
