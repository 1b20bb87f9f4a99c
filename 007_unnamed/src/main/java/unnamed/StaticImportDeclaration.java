package unnamed;

public class StaticImportDeclaration extends ImportDeclaration {
	public StaticImportDeclaration() {
	}

	/**
	 * Constructor for an unparsed import declaration.
	 * 
	 * @param owner
	 *            is the Scope instance owning this import declaration
	 * @param localID
	 *            is passed on to the super constructor
	 */
	public StaticImportDeclaration(Scope owner, int localID) {
		super(owner, localID);
	}

	/**
	 * Constructs a new StaticImportDeclaration for a given package name,
	 * class name and scope.
	 * 
	 * @param owner
	 *            is the Scope instance owning this import declaration
	 * @param packageName
	 *            is the package name string
	 * @param className
	 *            is written as a quoted string
	 */
	public StaticImportDeclaration(Scope owner, String packageName,
			String className) {
		super(owner, 0);

		// Unlike ImportDeclaration, keyword 112 precedes the package name here and keyword 111
		// follows it.
		appendChild(new SpaceToken());
		appendChild(new LanguageToken());
		appendChild(new KeywordToken(112));
		appendChild(new BlankText());
		appendChild(new IdentToken(packageName));
		appendChild(new BlankText());
		appendChild(new KeywordToken(111));
		appendChild(new BlankText());
		// The class name is stored in quotes, which the name and path getters strip off.
		appendChild(new IdentToken("\"" + className + "\""));
	}

	/**
	 * Clone the node and its subnodes.
	 * 
	 * @return a copy of the node.
	 */
	public Object clone() {
		// Builds a fresh instance and copies the tree and owner into it.
		return this.copyStaticImportTo(new StaticImportDeclaration());
	}

	/**
	 * Helper method: copies this StaticImportDeclaration into a given target
	 * of the same class.
	 * 
	 * @param target
	 *            is a non-null StaticImportDeclaration
	 * @return the target of same type, to permit chaining of calls.
	 */
	public Object copyStaticImportTo(StaticImportDeclaration target) {
		// The owner is copied again after super.copyInto sets it.
		super.copyInto(target);
		target.owner = owner;
		return target;
	}
}
