/*
 * Presents a constructor declaration as a class symbol whose only supertype is one of two delegate
 * classes. The owner's multicast modifier picks which one. Name and modifiers live on the owning
 * ConstructorDeclaration. The qualified name is cached in fqName and rebuilt by updateFqName from
 * the owner's name, the enclosing class names and the file's package. Every add operation returns
 * null and the member queries return empty enumerations, so the symbol has no members of its own.
 */
package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class ConstructorBinder extends ClassDeclarationBase implements ClassSymbol 
{
	
	/**
	 * The constructor this symbol stands for. It must be set before updateFqName, getModifiers or
	 * setName run, since all three read it.
	 */
	public ConstructorDeclaration owner;
	public static final String DELEGATE_CLASS_NAME = "com.ms.lang.Delegate";
	public static final String MULTICAST_DELEGATE_CLASS_NAME = "com.ms.lang.MulticastDelegate";

	public static int[] delegateUpdateFlags = new int[] {
		1,
			2,
			4,
			8,
			16
	};

	public ConstructorBinder()
	{
	}

	/**
	 * owner is assigned before updateFqName because that method reads owner.getName().
	 */
	public ConstructorBinder(ConstructorDeclaration constructor)
	{
		super((Scope)constructor.getOuterScope(), -1);
		setSymbol(constructor.getSymbol());
		this.flags = constructor.getModifiers();
		this.owner = constructor;
		updateFqName();
	}

	public ClassSymbol addClass(Flaggable flaggable, boolean insertBefore, String className, boolean declare)
	{
		return null;
	}

	public ClassMember addExtends(Flaggable flaggable, boolean insertBefore, String className)
	{
		return null;
	}

	public AskField addField(Flaggable flaggable, boolean insertBefore, String fieldName)
	{
		return null;
	}

	public ClassMember addImplements(Flaggable flaggable, boolean insertBefore, String interfaceName)
	{
		return null;
	}

	public Declaration addMethodDeclaration(Flaggable flaggable, boolean insertBefore, String methodName)
	{
		return null;
	}

	public SourceSymbol addSymbolCopy(Flaggable flaggable, boolean insertBefore, SourceSymbol symbol)
	{
		return null;
	}

	public void updateFqName()
	{
		// Enclosing ClassDeclarationBase names are prefixed with dots. In package "p", inside type
		// "A", own name "B" gives "p.A.B".
		String toSlash = owner.getName();
		AskScopeReference parent = getOuterScope();
		// Stops at the first scope that is not a ClassDeclarationBase, so only an unbroken chain
		// of enclosing classes is prefixed.
		while(parent instanceof ClassDeclarationBase) {
			toSlash = parent.getName()+"."+toSlash;
			parent = parent.getOuterScope();
		}

		// add the package prefix
		fqName = getPackagePrefix()+toSlash;
	}

	/**
	 * Each call builds a fresh one-element enumeration and sets bit 0x4000 on the new element.
	 */
	public Enumeration extendsClasses() 
	{
		Enumeration base = null;
		if(Modifiers.isMulticast(getModifiers())) {
			SizedElement zar = new SizedElement(MULTICAST_DELEGATE_CLASS_NAME, this);
			zar.setModifiers(zar.getModifiers() | 0x4000);
			base = new SingleElementEnumeration(zar);
		}
		else {
			SizedElement zar = new SizedElement(DELEGATE_CLASS_NAME, this);
			zar.setModifiers(zar.getModifiers() | 0x4000);
			base = new SingleElementEnumeration(zar);
		}
		return base;			
	}

	public Enumeration getConstructors()
	{
		return EmptyEnumeration2.getEmpty();
	}

	public Object clone() {
		return copyTo(new ConstructorBinder());
	}
	
	public Object copyTo(ConstructorBinder obj)
	{
		obj.owner = owner;
		obj.fqName = fqName;
		super.copyTypeInto(obj);
		return obj;
	}

	public Enumeration getNestedClasses()
	{
		return EmptyEnumeration2.getEmpty();
	}

	public ParseNode getBeforePosition()
	{
		return super.getBeforePosition();
	}

	public String getDeclarationString()
	{
		return tokens.getText();
	}

	public String getExtendsText()
	{
		return "";
	}

	public String getImplementsText()
	{
		return "";
	}

	/**
	 * getName and getFQName read this cache, so it is stale until updateFqName runs after a rename
	 * or scope move.
	 */
	public String fqName;

	public String getFQName()
	{
		return fqName;
	}

	public String getTypeParamsText()
	{
		return "";
	}

	public int getModifiers()
	{
		return owner.getModifiers();
	}

	/**
	 * The text after the last dot, so "p.A.B" gives "B". A name with no dot is returned whole.
	 */
	public String getName()
	{
		int i = fqName.lastIndexOf('.');
		return i == -1 ? fqName :
			fqName.substring(i+1, fqName.length());
	}
	/**
	 * Empty when the file is not an AskFile or has no package name. Otherwise it is the package
	 * plus a dot, so "p" gives "p.".
	 */
	public String getPackagePrefix()
	{
		SourceFileSymbol parent = getFile();
		if ((!(parent instanceof AskFile)))
			return "";
		String rv = ((AskFile)parent).getPackageName();
		if (rv == null)
			return "";
		else
			return rv+".";
	}

	public String getParametersText()
	{
		return "";
	}

	/**
	 * Returns the shared static array itself, so a change to it reaches every instance.
	 */
	public int[] getUpdateTable()
	{ 
		return delegateUpdateFlags; 
	}


	public Enumeration implementsClasses()
	{
		return EmptyEnumeration2.getEmpty();
	}

	public boolean isAbstractType()
	{
		return false;
	}

	public boolean isInner()
	{
		return false;
	}

	public Enumeration getInnerClasses()
	{
		return EmptyEnumeration2.getEmpty();
	}

	public Enumeration getFields()
	{
		return EmptyEnumeration2.getEmpty();
	}

	public void removeClass(ClassSymbol toRemove)
	{
	}

	public void removeExtends(ClassMember removeable)
	{
	}

	public void removeField(AskField toRemove)
	{
	}

	public void removeImplements(ClassMember removeable)
	{
	}

	public void removeMethod(AskFunction toRemove)
	{
	}

	public void setSymbol(SourceSymbol symbol)
	{
	}

	public boolean setExtendsText(String supertypeText)
	{
		return false;
	}

	public boolean setImplementsText(String superInterfaceText)
	{
		return false;
	}

	public void setModifiers(int modifiers)
	{
		owner.setModifiers(modifiers);
	}

	/**
	 * The old qualified name is captured before the owner is renamed. The symbol cache moves its
	 * entry only after fqName is rebuilt. With no symbol manager, the cache step is skipped.
	 */
	public void setName(String newName)
	{
		String oldName = getFQName();
		owner.setName(newName);
		updateFqName();
		super.afterUpdateParent(null);
		SymbolCache sm = (SymbolCache)getSymbolManager();
		if (sm != null)
			sm.renameClass(oldName, getFQName());
	}
	
	/**
	 * The owner check skips the name rebuild while owner is still null, since updateFqName reads
	 * it.
	 */
	public void setOuterScope(Scope parent) 
	{
		beforeUpdateParent((Object) null);
		super.setOuterScope(parent);
		if (owner != null)
			updateFqName();
		afterUpdateParent(null);
	}
	
	public void attachWrapper(Object wrapper)
	{
		setSciObject(wrapper);
	}

	public Enumeration getMethods()
	{
		return EmptyEnumeration2.getEmpty();
	}

	/**
	 * These aliases all forward to queries that return empty enumerations.
	 */
	public Enumeration getClasses() {return getInnerClasses();}
	public Enumeration getOperations() {return getMethods();}
	public Enumeration getFieldSymbols() {return getFields();}
	public Enumeration getMethodSymbols() {return getMethods();}
	public Enumeration getMemberSymbols() {return getMembersEnum();}
	public Enumeration getChildSymbols() {return getInnerClasses();}
	public Enumeration getSymbols() {return getMembersEnum();}
	public Enumeration getTags() {return EmptyEnumeration2.getEmpty();}

	public void addSymbol(SourceSymbol symbol)
	{
	}

	public Enumeration getMembersEnum()
	{
		return EmptyEnumeration2.getEmpty();
	}
}
