/*
 * Models a namespace block as a scope over its token list, keeping a "::"-joined fully qualified
 * name in step with its own name and its enclosing namespaces. Renaming and re-parenting both
 * clear cached data and recompute that name, with re-parenting reaching it through
 * afterUpdateParent. An anchor token, found from the opening token of kind 67, marks where nested
 * namespaces and moved token lists are attached. Using declarations are found by scanning the
 * tokens for kind 169.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;

import java.util.Enumeration;

public class NamespaceScope extends AskScope implements Namespace, Scope2
{

    public NamespaceScope()
    {
    }

    public NamespaceScope(Scope outerscope, int i)
    {
        super(outerscope, i);
    }

    public NamespaceScope(AskScopeReference reference)
    {
        super(reference);
    }

    /** The namespace built from the parser's symbol (see LocalScope(LocalScope)). */
    public NamespaceScope(LocalScope symbol)
    {
        super(symbol);
    }

    /**
     * Makes the namespace of that name through the language (the first namespace of a parsed
     * "namespace name {}"), then re-parents it under this scope and anchors it here.
     */
    public NamespaceScope findNamespace(java.lang.String s)
    {
    	NamespaceScope namespacescopereference = getProject().getLanguage().containsFileType(s);
    	if(namespacescopereference == null)
    		return null;
    	// setOuterScope also recomputes fqName, so the returned namespace's name already includes
    	// this one.
    	namespacescopereference.setOuterScope(this);
    	namespacescopereference.setAnchor(findAnchor());
    	return namespacescopereference;
    }

    public void afterUpdateParent(java.lang.Object obj)
    {
    	updateFQName();
    }

    // Builds the "::"-separated name from all enclosing namespaces
    private void updateFQName()
    {
    	String s = ((AskScopeReference) this).nameToken.getText();
    	// Walks outward while parents are namespaces, so a namespace c inside b inside a gets
    	// "a::b::c"; the first parent that is not a namespace ends the chain.
    	for(AskScopeReference i = getParentScope(); i instanceof NamespaceScope; i = i.getParentScope())
    	{
    		s = new StringBuffer(String.valueOf(i.getNameToken().getText())).append("::").append(s).toString();
    	}

    	fqName = s;
    }

    public Object clone()
    {
    	NamespaceScope copy = (NamespaceScope) copyInto(new NamespaceScope());
    	// the copied declarations belong to the copy, as a copied file's and class's do
    	copy.tokens.setScopeAll(copy);
    	return copy;
    }

    public String getFQName()
    {
    	return fqName;
    }

    private ParseNode findAnchor()
    {
    	// Starts at the first kind-67 token and steps forward until the next token has kind 4 or
    	// more, or the current one has kind 1 or 2; if the very next token already has kind 4 or
    	// more, the kind-67 token itself is the anchor.
    	ParseNode asktokennode = ((AskTokenList) this).tokens.findToken(67);
    	do
    	{
    		if(asktokennode.next().getKind() >= 4)
    			break;
    		asktokennode = asktokennode.next();
    		if(asktokennode.getKind() == 1 || asktokennode.getKind() == 2)
    			break;
    	} while(true);
    	return asktokennode;
    }

    public UsingDeclaration[] collectUsings()
    {
    	StringList stringlist = new StringList();
    	ParseNode asktokennode;
    	// Every kind-169 token is collected, so with none the result is an empty array.
    	for(asktokennode = ((AskTokenList) this).tokens.getHead(); (asktokennode = ((AskTokenList) this).tokens.findNext(asktokennode, 169)) != null;)
    	{
    		stringlist.push(asktokennode);
    	}

    	UsingDeclaration ausingdeclaration[] = new UsingDeclaration[stringlist.getCount()];
    	stringlist.copyTo(ausingdeclaration);
    	return ausingdeclaration;
    }

    public void accept(ParseNodeList asktokenutil)
    {
    	asktokenutil.moveToEnd(findAnchor());
    	asktokenutil.setScopeAll(this);
    }

    public boolean isUnqualifiedRange()
    {
    	ParseNode asktokenlink = ((AskTokenList) this).tokens.findToken(67);
    	ParseNode asktokennode = ((AskTokenList) this).tokens.findLastToken(68);
    	// True only when both bounding tokens exist and each token strictly between them has kind
    	// 3 or less.
    	if(asktokenlink == null || asktokennode == null)
    		return false;
    	for(ParseNode asktokennode1 = asktokenlink.next(); asktokennode1 != asktokennode; asktokennode1 = asktokennode1.next())
    		if(asktokennode1.getKind() > 3)
    			return false;

    	return true;
    }

    public AskLanguageBase getProject()
    {
        return LanguageConstants.instance;
    }

    public void onDetach()
    {
    }

    public void removeClass(ClassScope classscope)
    {
    	ParseNodeList.checkAroundBoth((AskTokenList) classscope, classscope);
    	removeMember((ScopeMember) classscope);
    }

    public void setName(String s)
    {
    	setCachedData((Object) null);
    	// Only the last segment is stored, so "a::b" sets the name "b"; fqName is recomputed
    	// before the loop, so the methods are re-cached with the new name in place.
    	int i = s.lastIndexOf("::");
    	if(i == -1)
    		super.setName(s);
    	else
    		super.setName(s.substring(i + 2));
    	updateFQName();
    	// the definitions in the block are known by their class's name, which now holds this one
    	for(Enumeration e = ((AskTokenList) this).tokens.nodes(); e.hasMoreElements();)
    	{
    		Object node = e.nextElement();
    		if(node instanceof AskLocalMethod)
    			com.cyrenia.together.impl.sci.SciModelBase.getInstance().cacheMemberDefinition((AskLocalMethod) node);
    	}
    	notifyChanged();
    }

    public void setOuterScope(AskScopeReference askscope)
    {
    	setCachedData((Object) null);
    	super.setOuterScope(askscope);
    	afterUpdateParent(null);
    }

    public Enumeration usings()
    {
    	UsingDeclaration ausingdeclaration[] = collectUsings();
    	if(ausingdeclaration == null)
    		return EmptyEnumeration2.empty();
    	else
    		return new ArrayEnumeration(ausingdeclaration);
    }

    public String fqName;
}
