package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

/**
 * Source method AST node
 */
public abstract class AskMethodBase extends MemberSymbol implements AskFunction {
	/** The signature a subclass computed last; cleared when it may be out of date. */
	public String cachedSignature;

	public AskMethodBase() {
	}

	public AskMethodBase(Scope parent, int line) {
		super(parent, line);
	}

	public AskMethodBase(LocalScope block) {
		super(block);
	}

	public Declaration addField(Declaration sfield, boolean put_in_last) {
		AskDiag.trace("Ask.not_implem", "AskMethod.addParameter"); //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}

	/**
	 * @return the new method
	 */
	public abstract AskThrowSpecifier addMethod(
					AskThrowSpecifier method,
					boolean put_in_last,
          String method_name);
          
	// -----------
	// copy method
	// -----------
	public Object copyInto(AskMethodBase copy) {
		super.copyInto(copy);
        Enumeration methods = copy.getMethods();
        while (methods.hasMoreElements()) {
        	((AskVisitor)methods.nextElement()).setScope(copy);
        }
        // the copy's parameters belong to the copy, as its throws entries do
        Enumeration parameters = copy.getFields();
        while (parameters.hasMoreElements()) {
        	Object parameter = parameters.nextElement();
        	if (parameter instanceof AskParameter)
        		((AskParameter)parameter).owner = copy;
        	if (parameter instanceof NamedParameter && copy instanceof MethodDeclaration)
        		((NamedParameter)parameter).setType((MethodDeclaration)copy);
        }
        return copy;
	}

	/** @return the super class name */
	public abstract String getSuperClassName();

	public String getPackageName() {
		AskDiag.trace("Ask.not_implem", "AskMethod.getParameterText"); //$NON-NLS-1$ //$NON-NLS-2$
		return ""; //$NON-NLS-1$
	}

	/** @return super type */
	public abstract TypeRef getSuperType();

	/** signature is
	 * "Method%owner fully qualified name.method name(parameter type names)" */
	public String getSignature() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("Method%"); //$NON-NLS-1$
		sb.append(getOwnerClass().getFQName());
		sb.append('.');
		sb.append(getName());
		sb.append('(');
		// scan parameters
		Enumeration fields = getFields();
		while(fields.hasMoreElements()){
			Declaration field = (Declaration)fields.nextElement();
			sb.append((field.getTypeRef()).getTypeName());
		} // while
		sb.append(')');
		return new String(sb);
	}

	public String getThrowSpecifiersText() {
		AskDiag.trace("Ask.not_implem", "AskMethod.getThrowSpecifiersText"); //$NON-NLS-1$ //$NON-NLS-2$
		return ""; //$NON-NLS-1$
	}

	public boolean isInner() {
		return true;
	}

	// --------------
	// visitor method
	// --------------
	/** 
	 * parameter list
	 **/
	public abstract Enumeration getFields();

	public void dump() {
		System.out.println("AskMethod (" + getName() + ") begin:"); //$NON-NLS-1$ //$NON-NLS-2$
		((AbstractNode) this).tokens.dump();
		System.out.println("AskMethod end."); //$NON-NLS-1$
	} // dump

	public abstract void validate();

	// ------------------
	// implementation
	// ------------------
	public void removeField(Declaration field) {
		AskDiag.trace("Ask.not_implem", "AskMethod.removeParameter"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** remove the method */
	public abstract void removeMethod(AskThrowSpecifier method);

	/** set the super class name */
	public abstract void setSuperClassName(String q);

	/** @return true if specifier implements a given interface */
	public abstract boolean implementsInterface(String name);

	public abstract void addInterface(String intName);

	public void setThrowSpecifiersText(String cs) {
		AskDiag.trace("Ask.not_implem", "AskMethod.setThrowSpecifiersText"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public abstract Enumeration getMethods();

	/** The member initializers of a constructor; a method of this kind has none. */
	public Enumeration getInitializers() {
		return EmptyEnumeration2.empty();
	}

}
