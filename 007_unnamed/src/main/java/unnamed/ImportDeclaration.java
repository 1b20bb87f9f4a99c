package unnamed;

import java.io.File;

public class ImportDeclaration extends AbstractNode implements AskImport {
	/**
	 * The scope owning this declaration; it is notified when the declaration
	 * changes.
	 */
	public Scope owner;

	public ImportDeclaration() {
	}

	/**
	 * Constructor for an unparsed import declaration.
	 * 
	 * @param owner
	 *            is the Scope instance owning this import declaration
	 * @param localID
	 *            is not used
	 */
	public ImportDeclaration(Scope owner, int localID) {
		// Node type 143 is the type ClassEditor searches for when it lists imports.
		super(143);
		this.owner = owner;
	}

	/**
	 * Constructs a new ImportDeclaration for a given package name, class name
	 * and scope.
	 * 
	 * @param owner
	 *            is the Scope instance owning this import declaration
	 * @param packageName
	 *            is the package name string
	 * @param className
	 *            is written as a quoted string
	 */
	public ImportDeclaration(Scope owner, String packageName, String className) {
		super(143);
		this.owner = owner;
		appendChild(new SpaceToken());
		appendChild(new LanguageToken());
		appendChild(new IdentToken(packageName));
		appendChild(new BlankText());
		appendChild(new KeywordToken(111));
		appendChild(new BlankText());
		appendChild(new KeywordToken(112));
		appendChild(new BlankText());
		appendChild(new IdentToken("\"" + className + "\""));
	}

	/**
	 * Clone the node and its subnodes.
	 * 
	 * @return a copy of the node.
	 */
	public Object clone() {
		return this.copyInto(new ImportDeclaration());
	}

	/**
	 * Helper method: copies this ImportDeclaration into a given target of the
	 * same class.
	 * 
	 * @param target
	 *            is a non-null ImportDeclaration
	 * @return the target of same type, to permit chaining of calls.
	 */
	public Object copyInto(ImportDeclaration target) {
		super.copyTo(target);
		target.owner = owner;
		return target;
	}

	/**
	 * Returns the text of the first name token of the import.
	 * 
	 * @return the name or empty string, when unset.
	 */
	public String getImportName() {
		// The first identifier token is the package name.
		final IdentToken tt = (IdentToken) getTokens().findFirst(9);
		if (tt == null)
			return "";
		return tt.getText();
	}

	/**
	 * Returns a simple class or interface name.
	 * 
	 * @return the name or empty string, when unset.
	 */
	public String getSimpleName() {
		// The last identifier token is the quoted class reference.
		final IdentToken tt = (IdentToken) getTokens().findLast(9);
		if (tt == null)
			return "";
		final String s = tt.getText();
		int i = s.lastIndexOf(File.separatorChar);
		if (i < 0)
			i = 0;
		// Strips the closing quote and, with no separator, the opening one; for "\"a/B\"" with '/'
		// the result is "B".
		return s.substring(i + 1, s.length() - 1);
	}

	/**
	 * Returns only the package part of an import reference.
	 * 
	 * @return the package path, separated by <code>File.separatorChar</code>
	 */
	public String getPackagePath() {
		final IdentToken t = (IdentToken) getTokens().findLast(9);
		if (t == null)
			return "";
		final int i = t.getText().lastIndexOf(File.separatorChar);
		// is simple class or interface name
		if (i < 0)
			return "";
		// Starts at 1 to drop the opening quote; for "\"a/B\"" the result is "a".
		return t.getText().substring(1, i);
	}

	/**
	 * Prints text of an ImportDeclaration on sysout device.
	 */
	public void printNode() {
		System.out.println("AskImport (" + getPackagePath() + "+" + getImportName() + ") begin:");
		getTokens().printTokens();
		System.out.println("AskImport end.");
	}

	/**
	 * Assign a new name to this import declaration.
	 * 
	 * @param newName
	 *            is the new name text to be used
	 */
	public void setImportName(String newName) {
		final IdentToken ident = (IdentToken) getTokens().findFirst(9);

		if (ident == null)
			return;
		ident.setText(newName);

		if (owner != null)
			owner.notifyModified();
	}

	/**
	 * Updates the package path in this ImportDeclaration.
	 */
	public void setPackagePath(String packageText) {
		final IdentToken ident = (IdentToken) getTokens().findLast(9);

		if (ident == null)
			return;

		final String t = ident.getText();
		final int i = t.lastIndexOf(File.separatorChar);
		// With no separator only the opening quote is kept and the new path replaces the rest; for
		// "\"B\"" and "p" the text becomes "\"p\"".
		final StringBuffer text = new StringBuffer(t.substring(0, i < 0 ? 1 : i));
		text.append(packageText + "\"");
		ident.setText(text.toString());

		if (owner != null)
			owner.notifyModified();
	}

	/**
	 * Puts the given text in front of the simple class name.
	 */
	public void prependToSimpleName(String oldName) {
		final IdentToken ident = (IdentToken) getTokens().findLast(9);

		if (ident == null)
			return;

		final String t = ident.getText();
		int i = t.lastIndexOf(File.separatorChar);
		if (i < 0)
			i = 0;
		// Only the text after the last separator survives, with oldName put in front; the package
		// part is dropped.
		ident.setText("\"" + oldName + t.substring(i + 1, t.length() - 1) + "\"");

		if (owner != null)
			owner.notifyModified();
	}

	// ---- the import as AskImport sees it: the imported name ("a.b.C" or "a.b.*" of a Java
	// import), split into its package prefix and its last part

	/** The node of the imported name: the qualified name of a Java import, else the first name. */
	private TokenText getNameNode() {
		ParseNode node = getTokens().findFirst(6);
		if (node == null)
			node = getTokens().findFirst(9);
		return node instanceof TokenText ? (TokenText) node : null;
	}

	public String getImportText() {
		final TokenText name = getNameNode();
		return name == null ? "" : name.getText();
	}

	public void setImportText(String text) {
		final TokenText name = getNameNode();
		if (name == null)
			return;
		name.setText(text);
		if (owner != null)
			owner.notifyModified();
	}

	public String getName() {
		return getImportText();
	}

	public void setName(String name) {
		setImportText(name);
	}

	public String getFullName() {
		return getImportText();
	}

	public String getImportedName() {
		return getImportText();
	}

	/** The part before the last '.', "" for a name without one. */
	public String getPackageName() {
		final String text = getImportText();
		final int i = text.lastIndexOf('.');
		return i < 0 ? "" : text.substring(0, i);
	}

	public String getPrefix() {
		return getPackageName();
	}

	public String getNamespace() {
		return getPackageName();
	}

	/** The part after the last '.': a class name, or "*" for an import on demand. */
	public String getSuffix() {
		final String text = getImportText();
		return text.substring(text.lastIndexOf('.') + 1);
	}

	public String getShortName() {
		return getSuffix();
	}

	/** The name is read from the tokens on every query; they are brought up to date here. */
	public void resolve() {
		update();
	}

	/** An import may be changed unless its text is read-only. */
	public boolean isEnabled() {
		return !isReadOnly();
	}

	public boolean isModified() {
		return (flags & WrapperExpression.FLAG_CHANGED) != 0;
	}
}
