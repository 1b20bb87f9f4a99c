package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.common.TokenPool;
import com.cyrenia.together.impl.ask.java.AskScanerHolder;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JavaLanguage extends BaseLanguage {

	/**
	 * The shared source parser
	 */
	public static SourceParser parser;

	/**
	 * Attaches a virtual file to a source file.
	 * A compiled class unit is first written to the virtual file
	 * and then parsed; any other source file is attached by the base class.
	 * @param srcTempl the source file to attach
	 * @param vFile the virtual file
	 * @return the attached source file
	 */
	public SourceFileSymbol attachFile(
		SourceFileSymbol srcTempl,
		VirtualFile vFile) {
		SourceFileSymbol file = null;
		// A compiled class is turned into source text in the virtual file first, then parsed with
		// errors ignored.
		if (srcTempl instanceof CompiledClassUnit) {
			ClassFileParser.writeSourceFile(
				(CompiledClassUnit)srcTempl,
				vFile);
			file =
				createParsedSourceFile(
					vFile,
					ErrorIgnorer.getInstance());
		} else {
			file = super.attachFile(srcTempl, vFile);
		}
		return file;
	}

	/**
	 * Constant.
	 */
	public static final String FILE_EXT_KEY = "codegen.java.file_ext";

	public final String[] defaultExts = new String[] { "java", "class" };
	/**
	 * Returns a new enumeration on the file type descriptors of this language.
	 * @return the enumeration.
	 */
	public Enumeration getDefaultFileTypes() {
		return new ArrayEnumeration(fileTypes3);
	}

	/**
	 * Holds the state of one reduction in its fields; the single shared instance is not safe for
	 * concurrent use.
	 */
	private class ReferenceResolver {

		public String qualifiedName;
		public int qualifiedLength;
		public String text;
		public int textLength;
		public String pending;

		/**
		 * Reduces a fully qualified type name to the form in which
		 * the given name text refers to it in the given context,
		 * using the same top-level class, the package of the file
		 * and the imports of the file.
		 * @param name  - the name text as written
		 * @param declContainer  - the container in which the name is used
		 * @param qualifiedName  - the fully qualified name of the referenced type
		 * @return the reduced name or NULL, if cannot be reduced
		 */
		public String qualifyName(
			String name,
			MemberContainer declContainer,
			String qualifiedName) {
			this.text = name;
			this.textLength = name.length();
			this.qualifiedName = qualifiedName;
			this.qualifiedLength = qualifiedName.length();
			int dot = qualifiedName.lastIndexOf(".");
			String simpleName =
				dot == -1 ? qualifiedName : qualifiedName.substring(dot + 1);
			// Finds only the first occurrence of the simple name; e.g. for "a.B" and "x.B",
			// position 2 is checked.
			int shortNamePos = name.indexOf(simpleName);
			//
			//the simple name must start at the beginning of the text or after a '.'
			//
			if (shortNamePos == -1
				|| (shortNamePos != 0
					&& name.charAt(shortNamePos - 1) != '.'))
				return null; //no start pos
			//
			//the simple name must end at the end of the text or before a '.'
			//
			int endPoint = shortNamePos + simpleName.length();
			// Rejects a match that is only a prefix of a longer identifier, e.g. "Bar" inside
			// "Barn".
			if (endPoint != textLength
				&& name.charAt(endPoint) != '.')
				return null; //no end point
			//
			//a fully qualified name is kept as it is, unless it names a type
			//of the default package and the file has a package
			//
			if (matchesQualifiedName(name)) { //exact match?
			SourceFileSymbol csf = declContainer.getSourceFile();
			if (!(csf instanceof AskFile))
				return qualifiedName;
			String packageName = ((AskFile)csf).getPackageName();
			// A name of the default package (no dot) is kept only when the file itself has no
			// package.
			if (!(dot == -1 && packageName != null && packageName.length() != 0))
				return qualifiedName;
			}
			//
			//the referenced type is nested in the same top-level class
			//
			if (declContainer instanceof ClassSymbol) {
				ClassSymbol hostScope = (ClassSymbol)declContainer;
				MemberContainer hostHost = declContainer.getParentContainer();
				int nestingD = 1;
				// Climbs to the top-level class, counting nesting levels; e.g. a class nested
				// twice gives nestingD 3.
				while (hostHost instanceof ClassSymbol) {
					nestingD++;
					hostScope = (ClassSymbol)hostHost;
					hostHost = hostScope.getParentContainer();
				}
				String hfqName = hostScope.getFQName();
				int length = hfqName.length();
				if (this.qualifiedName.startsWith(hfqName)
					&& (length == qualifiedLength
						|| this.qualifiedName.charAt(length) == '.')) {
					if (AskDiag.isEnabled())
						AskDiag.trace("Ask.ref","in same top-level enclosing: " +hostScope.getFQName());

					if (text.indexOf(ArchiveFilters.getBaseName(this.qualifiedName))==-1)
						return null;
					//
					int ld = hfqName.lastIndexOf(".");
					String fqPackName = (ld == -1) ? "" : hfqName.substring(0, ld);
					String nested1 =
						ld == -1 ? this.qualifiedName : this.qualifiedName.substring(ld + 1);
					//
					// try the longest nested name first, then drop
					// one leading part per nesting level
					//
					String nested = nested1;
					// For "p.A.B.C" inside top-level "p.A", tries "A.B.C", then "B.C", then "C",
					// returning the first the text starts with.
					for (int i = 0; i<nestingD; i++) {
						int length1 = nested.length();
						//
						if (text.startsWith(nested))
							return nested;
						//
						int dot1 = nested.indexOf(".");
						if (dot1 == -1) return null;
						nested = nested.substring(dot1+1);
					}
					//
					//last chance ...
					if (text.startsWith(nested)) {
						return nested;
					}
				}
			}
			//
			//using the package of the file and the imports:
			//a) single type import - return the imported short name
			//b) package of the file or of a ".*" import - return the name relative to the package
			//
			SourceFileSymbol csf = declContainer.getSourceFile();
			if (csf instanceof AskFile) {
				AskFile file = (AskFile)csf;
				String currentFilePackagName = file.getPackageName();
				if (currentFilePackagName != null) {
					String genQName =
						currentFilePackagName + '.' + text;
					// For package "p" and text "A.B", checks whether "p.A.B" is or extends the
					// qualified name, and returns the name without "p.".
					if (matchesQualifiedName(genQName)) {
						return qualifiedName.substring(
							currentFilePackagName.length() + 1);
					}
				}
				//
				for (Enumeration imports = file.getImports();
					imports.hasMoreElements();
					) {
					AskImport anImport = (AskImport)imports.nextElement();
					String importedShortType = anImport.getSuffix();
					// Assumes the import suffix is never empty; an empty one throws
					// StringIndexOutOfBoundsException.
					char suf0 = importedShortType.charAt(0);
					if (suf0 == '*') {
						String importedPackagName = anImport.getPackageName();
						//
						String genQName =
							(importedPackagName + '.' + text);
						if (matchesQualifiedName(genQName)) {
							return qualifiedName.substring(
								importedPackagName.length() + 1);
						}
					} else { //endif '*'
					if (matchesQualifiedName(anImport.getFullName()))
						return importedShortType;
					} //endelse '*'
				} //end loop imports
			}
			//
			if (AskDiag.isEnabled())
				AskDiag.trace("Ask.ref","check failed");
			//
			return null;
		}

		/**
		 * Checks whether the name is the qualified name or starts with the qualified name followed by a '.'.
		 * @param name
		 * @return true, if the name matches
		 */
		private boolean matchesQualifiedName(
			String name) {
			int length = name.length();
			// Requires a full segment match, so "p.Ab" does not match qualified name "p.A".
			if (name.startsWith(qualifiedName)
				&& (length == qualifiedLength
					|| name.charAt(qualifiedLength) == '.'))
				return true;
			else
				return false;
		}
	}

	public ReferenceResolver referenceResolver = new ReferenceResolver();

	/** The delegating symbol manager */
	public ProjectClassCache symbolManager = null;
	
	public BlueprintScope getParser() {
		ensureTreeLoaded();
		return projectTree;
	}
	private void ensureTreeLoaded() {
		if (projectTree == null) projectTree = new JavaTokenRules();
	}
	/**
	 * Parse tree root - tree of classes
	 */
	public JavaTokenRules projectTree;



	/**
	 * Returns the symbol manager for this language.
	 * It is created, registered and initialized on first use.
	 * @return the language's symbol manager
	 */
	public SymbolManager getSymbolManager() {
		if (symbolManager == null) {
			// Registered with ArchiveFilters and initialized once, on first request only.
			symbolManager =
				new ProjectClassCache(this);
			if (AskDiag.isEnabled()) AskDiag.trace("Ask.init", "Java symbol manager created");

			ArchiveFilters.register(symbolManager);
			init();
		}
		return symbolManager;
	}
	/**
	 * Returns the name of this language.
	 * @return - the language name 
	 */
	public String getLanguage() {
		return LANGUAGE_NAME;
	}
	/**
	 * Returns the default file extensions for this language (without the leading dot).
	 * @return the file extensions (as strings without dots).
	 */
	public String[] getDefaultExts() {
		return defaultExts;
	}
	/**
	 * @return the string "."
	 */
	public String getOutputExtension() {
		return ".";
	}

	/** Qualified names are separated as for output: "a.b.C". */
	public String getScopeDelimiter() {
		return getOutputExtension();
	}


	public boolean isKeyword(String identifier) {
		// Delegates to the shared keyword table, whose contents change with the delegate setting.
		return JavaKeywords.keywords.getIndex(identifier) != -1;
	}


	/**
	 * Returns the shared source parser, creating it lazily.
	 * @return the source parser
	 */
	public static SourceParser getParser2() {
		if (parser == null)
			parser = new SourceParser();
		return parser;
	}
	/**
	 * Returns true if the name is one of the configured non-standard modifiers.
	 * @param fileType the name to be tested
	 * @return true, if it is a non-standard modifier
	 */
	public static boolean isNonStdModifier(String fileType) {
		// A modifier is known once refreshExtensions has stored it; the table is keyed by the
		// modifier text.
		return nonStdModifiers.get(fileType) != null;
	}
	/**
	 * If non-std modifiers feature is enabled
	 * @return TRUE if feaure is enabled, FALSE if not
	 */
	public static boolean isNonStdModifiersEnabled() {
		return nonStdModifiersEnabled;
	}

	/**
	 * Returns true if <CODE>type</CODE> is a primitive type name
	 * @param type the name to be tested
	 * @return true, if it is a primitive type, else false
	 */
	public boolean isType(String type) {
		return type == null ? false : primitiveTypes.get(type) != null;
	}


	/**
	 * Returns whether the language has support for delegates.
	 * @return true, if support delegates, else false
	 */
	public static boolean isSupportDelegate() {
		return supportDelegate;
	}

	/**
	 * Returns true, if the parser should handle tgprocomments.
	 * @return true, if tgprocomments are to be reconized.
	 */
	public boolean isProcommentEnabled() {
		return AskConfigAccess.getConfig()
			.getBoolean("parser.tgprocomment.recognize", false);
	}

	public String loadExtDeclFileCG() {
		AskConfig cfg = AskConfigAccess.getConfig();
		String ret = cfg != null ? cfg.getString(FILE_EXT_KEY) : null;
		return ret == null ? "java" : ret;
	}

	/**
	 * Generates a name of the member qualified for use in the context.
	 * Without a context the fully qualified name is returned; types of
	 * java.lang, of the context class, of the file's package and of the
	 * file's imports get a shorter name.
	 * @param member the class for which to generate a name
	 * @param context the element in which the name is to be used
	 * @return the qualified name which resolves in the given
	 * context to the given member.
	 */
	public String qualifiedNameOf(
		ClassSymbol member,
		MemberContainer context) {
		String fqname = member.getFQName();
		if (context == null)
			return fqname;

		String fullName = member.getFQName();
		int sep = fullName.lastIndexOf('.');
		String pkg = (sep == -1) ? null : fullName.substring(0, sep);

		if (pkg == null)
			return fqname;
		else if ("java.lang".equals(pkg)) {
			// Classes of java.lang always resolve by their simple name, so the package is
			// stripped.
			return fullName.substring("java.lang.".length());

		} else if (
			context instanceof ClassSymbol
				&& (member
					.getParentContainer()
				instanceof ClassSymbol
					|| member.getSourceFile().getName().indexOf("$")
						!= -1)) {
			String contextFQName =
				((ClassSymbol)context).getFQName() + ".";

			// The dot appended above keeps "p.A" from matching a member "p.AB".
			if (fullName.startsWith(contextFQName))
				return fullName.substring(contextFQName.length());
		}

		// check the package and the imports of the file
		SourceFileSymbol csf = context.getSourceFile();
		if (csf instanceof AskFile) {
			AskFile file = (AskFile)csf;
			// The same package lets the simple name resolve without an import.
			if (pkg.equals(file.getPackageName()))
				return member.getName();

			for (Enumeration imports = file.getImports();
				imports.hasMoreElements();
				) {
				AskImport anImport =
					(AskImport)imports.nextElement();
				if (anImport.getFullName().equals(fullName))
					return member.getName();

				if (anImport.getSuffix().charAt(0) == '*'
					&& pkg.equals(anImport.getPackageName()))
					return member.getName();
			}
		}
		return fqname;
	}

	/**
	 * Looks up a class by its name, first among the member classes of
	 * the context class (or of the class enclosing a block), then through
	 * the symbol manager.
	 * @param qname the simple or fully qualified class name
	 * @param context the context of the lookup
	 * @return the class or null
	 */
	public ClassSymbol lookupClassIn(
		String qname,
		MemberContainer context) {
		ProjectClassCache symbolManager =
			(ProjectClassCache)getSymbolManager();
		if (context instanceof Block) {
			MemberContainer enclosingClass = AskCodeHelper.toClass(context);
			if (enclosingClass != null)
				context = enclosingClass;
		}

		if (context instanceof ClassSymbol) {
			for (Enumeration members = ((ClassSymbol)context).getInnerClasses();
				members.hasMoreElements();
				) {
				ClassSymbol equiv =
					(ClassSymbol)members.nextElement();
				// Matches member classes by simple or fully qualified name before falling back to
				// the symbol manager.
				if (qname.equals(equiv.getName()))
					return equiv;
				else if (qname.equals(equiv.getFQName()))
					return equiv;
			}
		}
		return symbolManager.findClassInFile(
			context == null ? null : context.getSourceFile(),
			qname);
	}

	public TypeRef getCanonicalType(
		TypeRef type,
		MemberContainer declContainer) {
		String shortName = type.getClassName();
		SourceSymbol cls = this.lookupClassIn(shortName, declContainer);
		String fqName = cls != null ? cls.getFQName() : jdkClassName(shortName, declContainer);
		if (fqName == null)
			return type;
		// Keeps the array dimensions and only replaces the class name with the fully qualified
		// one.
		ArrayTypeImpl canType = new ArrayTypeImpl(type.getText());
		canType.setClassName(fqName);
		return canType;
	}

	/**
	 * The qualified name of the JDK class (not in the model) that name means in the file of
	 * context, looked up as the model's lookup does: the file's single-type imports, java.lang,
	 * then its imports on demand; null if the JDK has none.
	 */
	String jdkClassName(String name, MemberContainer context) {
		if (name == null || context == null || !(context.getSourceFile() instanceof AskFile))
			return null;
		String head = name.indexOf('.') < 0 ? name : name.substring(0, name.indexOf('.'));
		Vector prefixes = new Vector();
		Vector onDemand = new Vector();
		for (Enumeration e = ((AskFile) context.getSourceFile()).getImports(); e.hasMoreElements(); ) {
			AskImport imp = (AskImport) e.nextElement();
			if (imp.getShortName().equals(head))
				prefixes.addElement(imp.getPrefix());
			else if (imp.getShortName().equals("*"))
				onDemand.addElement(imp.getPrefix());
		}
		prefixes.addElement("java.lang");
		for (int i = 0; i < onDemand.size(); i++)
			prefixes.addElement(onDemand.elementAt(i));
		for (int i = 0; i < prefixes.size(); i++) {
			String qname = prefixes.elementAt(i) + "." + head;
			if (ClassLoader.getPlatformClassLoader().getResource(qname.replace('.', '/') + ".class") != null)
				return qname + name.substring(head.length());
		}
		return null;
	}

	/**
	 * Creates lazily the code helper for this language.
	 * @return the code helper
	 */
	public CodeHelper getCodeHelper() {
		if (codeHelper == null) {
			codeHelper =
				new AskCodeHelper(this);
			if (AskDiag.isEnabled()) AskDiag.trace("Ask.init", "code helper for java constructed");
		}
		return codeHelper;
	}
	/**
	 * Names of the primitive types
	 */
	public static final String CHAR_TYPE = "char";
	public static final String BYTE_TYPE = "byte";
	public static final String BOOLEAN_TYPE = "boolean";
	public static final String INT_TYPE = "int";
	public static final String LONG_TYPE = "long";
	public static final String SHORT_TYPE = "short";
	public static final String FLOAT_TYPE = "float";
	public static final String DOUBLE_TYPE = "double";
	public static final String VOID_TYPE = "void";
	
	public static final String FALSE_LITERAL = "false";
	public static final String ZERO_LITERAL = "0";
	public static final String ZERO_DOUBLE_LITERAL = "0.0";
	public static final String NULL_LITERAL = "null";
	
	/** The primitive types */
	public static Hashtable primitiveTypes = new Hashtable(40);
	static {
		primitiveTypes.put(BOOLEAN_TYPE, BOOLEAN_TYPE);
		primitiveTypes.put(BYTE_TYPE, BYTE_TYPE);
		primitiveTypes.put(SHORT_TYPE, SHORT_TYPE);
		primitiveTypes.put(INT_TYPE, INT_TYPE);
		primitiveTypes.put(LONG_TYPE, LONG_TYPE);
		primitiveTypes.put(CHAR_TYPE, CHAR_TYPE);
		primitiveTypes.put(FLOAT_TYPE, FLOAT_TYPE);
		primitiveTypes.put(DOUBLE_TYPE, DOUBLE_TYPE);
		primitiveTypes.put(VOID_TYPE, VOID_TYPE);
	}
	/**
	 * Returns the default value literal for a type name: "false" for
	 * boolean, "0.0" for double and float, "0" for the other primitive
	 * types and "null" for any other type. For void or an empty name
	 * null is returned.
	 * @param name the type name
	 * @return the default value literal, or null
	 */
	public String normalizeName(String name) {
		if (name == null || name.length() == 0) {
			return null;
		} else {
			String type = (String)primitiveTypes.get(name);
			// Identity comparison works because the table maps each name to the same constant
			// string.
			if (type == BOOLEAN_TYPE)
				return FALSE_LITERAL;
			else if (type == VOID_TYPE)
				return null;
			else if (type == DOUBLE_TYPE)
				return ZERO_DOUBLE_LITERAL;
			else if (type == FLOAT_TYPE)
				return ZERO_DOUBLE_LITERAL;
			else if (type != null)
				return ZERO_LITERAL;
			else
				return NULL_LITERAL;
		}
	}
	/**
	 * Returns the form of a type reference relative to the given container.
	 * @param name the name text as written
	 * @param declContainer the container in which the name is used
	 * @param referenceName the fully qualified name of the referenced type
	 * @return the reduced name, or null
	 */
	public String qualifyName(
		String name,
		MemberContainer declContainer,
		String referenceName) {
		String ralativeName =
			referenceResolver.qualifyName(
				name,
				declContainer,
				referenceName);
		if (AskDiag.isEnabled())
			AskDiag.trace("Ask.ref","getReferenceTo(" +name+") = " + ralativeName);
		return ralativeName;
	}
	/** The code helper */
	public AskCodeHelper codeHelper = null;

	public void onRootAdded(ProjectRoot child) {
		super.onRootAdded(child);
		symbolManager.onRootChanged(child);
	}


	/**
	 * Parses a text fragment wrapped into a declaration of the enclosing
	 * class (or of a dummy class).
	 *
	 * @param docNode the node for which the text is parsed
	 * @param bodyText the text; the wrapping declaration is added to it
	 * @param enclosingScope the enclosing scope
	 * @return the node found after the first member of the parsed class,
	 * or null if the text cannot be parsed
	 */
	public ParseNode parseFormattedItem(ParseNode docNode, StringBuffer bodyText, AskScope enclosingScope) {
		ErrorCounter counter = ErrorCounter.getInstance();
		synchronized (counter) {
		counter.reset();
		//
		//create new class 
		String myClassName = "__dummy_wrapper__";
		String typeDecl = "class ";
		if (enclosingScope instanceof ClassSymbol) {
			ClassSymbol hostType = (ClassSymbol)enclosingScope;
			myClassName = hostType.getName();
			if (hostType.isInterface())
				typeDecl = "interface ";
		}
		//embedd the text in a class declaration

		bodyText.insert(0, typeDecl + myClassName + " {");
		// The brace closes the wrapper so the text parses as the body of one class declaration.
		bodyText.append("}");

		SourceParser parser = getParser2();
		Scope containingScope;
		synchronized (parser) {
			parser.init(bodyText.toString().toCharArray(), counter);
			containingScope = parser.getParseTree();
		}

		ParseNode docSource = null;
		Enumeration e = ((ClassSymbol) containingScope).getInnerClasses();
		AbstractNode thisElement = e.hasMoreElements() ? (Scope)e.nextElement() : null;
		if (thisElement != null && !counter.hasErrors()) {
			ParseNodeList tokens = thisElement.getTokens();
			// Type 67 opens the range searched for a documentation node and type 68 closes it; a
			// comment of type 16 only counts when its kind is 2.
			ParseNode rangeFetch = tokens.findFirstOfType(67);
			if (rangeFetch != null) {
				ParseNode docNoteRange = tokens.findNextOfType(rangeFetch, 5);
				if (docNoteRange == null) // a method
					docNoteRange = tokens.findNextOfType(rangeFetch, 15);
				if (docNoteRange == null) {
					docNoteRange = tokens.findNextOfType(rangeFetch, 16);
					if (!(docNoteRange instanceof CommentNode)
						|| ((CommentNode)docNoteRange).getCommentKind() != 2)
						docNoteRange = null;
				}
				ParseNode rangeEnd =
					docNoteRange == null ? null : tokens.findNextOfType(docNoteRange, 68);
				if (rangeFetch != null && docNoteRange != null && rangeEnd != null)
					docSource = docNoteRange;
			}
		}
		return docSource;
		}
	}

	/**
	 * Parses the Java source to <code>ParseNode</code>tree.
	 * @param source the input source
	 * @return the tree, or null if the source cannot be parsed
	 */
	public static Scope parseSource(String source) {
		ErrorCounter counter = ErrorCounter.getInstance();
		Scope root = null;
		// Locks the shared counter and parser, since both are shared instances reset on every
		// parse.
		synchronized (counter) {
			counter.reset();
			SourceParser parser = getParser2();
			synchronized (parser) {
				parser.init(source.toCharArray(), counter);
				root = parser.getParseTree();
			}
			if (counter.hasErrors() || root == null)
				return null;
		}
		// a tree without elements counts as a failure
		if (!root.getElements().hasMoreElements())
			return null;
		return root;
	}

	public static final String NONSTD_MODIFIERS_KEY = "parser.java.nonstd_modifiers";

	public static boolean nonStdModifiersEnabled = false;
	public static Hashtable nonStdModifiers = new Hashtable(50);

	/**
	 * Wraps a source text into the declarations of the given container
	 * (block, class, package and imports of the file).
	 * @param source the source code text
	 * @param insertedScope the container the text belongs to
	 * @return the wrapped source code text
	 */
	public String replaceContent(
		String source,
		MemberContainer insertedScope) {
		if (insertedScope instanceof AskFile) {
			// construct the source text
			AskFile file = (AskFile)insertedScope;
			String packageName = file.getPackageName();
			// Without a package name the text is returned bare and no imports are added.
			if (packageName == null)
				return source;

			StringBuffer text =
				new StringBuffer(
					source.length() + packageName.length() + 20);
			text.append("package ");
			text.append(packageName);
			text.append(";\n\n");
			Enumeration imports = file.getImports();
			if (imports.hasMoreElements()) {
				while (imports.hasMoreElements()) {
					AskImport anImport =
						(AskImport)imports.nextElement();
					text.append("import ");
					text.append(anImport.getFullName());
					text.append(";\n");
				}
				text.append("\n");
			}
			text.append(source);
			return text.toString();

		} else if (insertedScope instanceof ClassSymbol) {
			// construct the source text
			StringBuffer text =
				new StringBuffer(source.length() + 40);
			ClassSymbol classsym = (ClassSymbol)insertedScope;
			text.append(
				classsym.isInterface() ? "interface " : "class ");
			text.append(classsym.getName());
			text.append("{\n");
			text.append(source);
			text.append("\n}");

			// Recurses outward, wrapping block, class and finally package and imports around the
			// text.
			return replaceContent(
				text.toString(),
				insertedScope.getParentContainer());
		} else if (insertedScope instanceof Block) {
			// construct the source text
			StringBuffer text =
				new StringBuffer(source.length() + 10);
			text.append("{\n");
			text.append(source);
			text.append("\n}");

			return replaceContent(
				text.toString(),
				insertedScope.getParentContainer());
		}
		return source;
	}
	/**
	 * Reloads the options of this language from the configuration.
	 */
	public void refreshExtensions() {
		if (AskDiag.isEnabled()) AskDiag.trace("Ask.cfg", "java: update options");
		super.refreshExtensions();

		AskConfig cfg = AskConfigAccess.getConfig();
		String feature = cfg.getString(NONSTD_MODIFIERS_KEY);
		nonStdModifiersEnabled = feature != null;
		if (nonStdModifiersEnabled) {
			nonStdModifiers.clear();
			char[] modifiers = feature.toCharArray();
			TokenPool tokens =
				AskScanerHolder.getScaner().scan2pool(
					modifiers,
					ScanFilter.defaultFilter());
			// tokens of type 9 are taken as modifiers, types 58 and 59 are skipped,
			// any other type ends the list
			loop: for (int i = 0;; i++) {
				switch (tokens.types[i]) {
					case 9 :
						{
							int off = tokens.offsets[i];
							String mod =
								new String(
									modifiers,
									off,
									tokens.lengths[i]);
							nonStdModifiers.put(mod, mod);
							if (AskDiag.isEnabled()) AskDiag.trace("Ask.cfg", "nsm: " + mod);
							break;
						}
					case 58 :
					case 59 :
						break;
					default:
						break loop;
				}
			}
		} else {
			// Disabling clears the table.
			nonStdModifiers.clear();
		}

		boolean supportDelegate =
			AskConfigAccess.getConfig().getBoolean(SUPPORT_DELEGATE_KEY, false);
		if (supportDelegate != JavaLanguage.supportDelegate) {
			// The keyword table is only updated when the setting actually changes.
			JavaLanguage.supportDelegate = !JavaLanguage.supportDelegate;
			JavaKeywords.keywords.
		setExtendedKeywords(
				JavaLanguage.supportDelegate);
		}
	}

	/** <CODE>true</CODE> enables support for delegates in the parser */
	public static boolean supportDelegate = false;
	public static final String SUPPORT_DELEGATE_KEY = "parser.java.support_delegate";
	public static final String LANGUAGE_NAME = "java";

	/**
	 * File type descriptors for Java
	 */
	public Descriptor[] fileTypes3 =
		new Descriptor[] {
			new LanguageDescriptor(
				"java_sources",
				"java",
				getLanguage(),
				"Java source files"),
			new LanguageDescriptor(
				"java_classes",
				"class",
				getLanguage(),
				"Java class files"),
			new LanguageDescriptor(
				"java_files",
				"java;class",
				getLanguage(),
				"Java files")};

	/** Same as isType: whether the name is a primitive type. */
	public boolean isPrimitiveType(String type) {
		return isType(type);
	}

	/** Same as isNonStdModifiersEnabled. */
	public static boolean hasCustomModifiers() {
		return isNonStdModifiersEnabled();
	}

	/** Same as isNonStdModifier. */
	public static boolean isCustomModifier(String name) {
		return isNonStdModifier(name);
	}

	/** Same as lookupClassIn: the class of the name as seen from the context. */
	public ClassSymbol findClass(String qname, MemberContainer context) {
		return lookupClassIn(qname, context);
	}
}
