/*
 * Represents a using declaration as a token list of kind 169, the kind NamespaceScope scans for,
 * holding its outer scope and a name set through setQualifiedName.
 */
package unnamed;

public class UsingDeclaration extends AskTokenList  implements QualifiedUsing
{

    public UsingDeclaration()
    {
    }

    public UsingDeclaration(Scope outerscope, int i)
    {
        super(169);
        outerScope = outerscope;
    }

    public UsingDeclaration(String s, boolean flag, Scope usingdeclaration)
    {
        super(169);
        outerScope = usingdeclaration;
    }

    public Object clone()
    {
        return copyInto(new UsingDeclaration());
    }

    public Object copyInto(UsingDeclaration usingdeclaration)
    {
        super.copyTo(usingdeclaration);
        usingdeclaration.outerScope = outerScope;
        return usingdeclaration;
    }

    public String getParentName()
    {
    	// A qualified declaration yields its whole name; otherwise the part before the last "::"
    	// is returned, so "a::b::c" gives "a::b" and "c" gives null.
    	if(isQualified())
    		return qualifiedName;
    	int i = qualifiedName.lastIndexOf("::");
    	if(i == -1)
    		return null;
    	else
    		return qualifiedName.substring(0, i);
    }

    public String qualify(String s)
    {
    	// Qualified "std" with "vector" gives "std::vector"; when unqualified, the stored name is
    	// returned only if it ends with s, else s itself.
    	if(isQualified())
    		return new StringBuffer(String.valueOf(qualifiedName)).append("::").append(s).toString();
    	if(!qualifiedName.endsWith(s))
    		return s;
    	else
    		return qualifiedName;
    }

    @Override
	public String getName()
    {
    	return qualifiedName;
    }

    @Override
	public boolean isQualified()
    {
    	// Qualified means the tokens hold one of kind 143.
    	return getTokens().findToken(143) != null;
    }

    public void setQualifiedName(String s)
    {
    	qualifiedName = s;
    }

    public void setOuterScope(Scope askscope)
    {
    	outerScope = askscope;
    }

    public boolean matchesLastSegment(String s)
    {
    	if(s == null)
    		return false;
    	// Compares only by suffix: name "a::b" matches "b" and also "xb", and a name with no "::"
    	// never matches.
    	int i = qualifiedName.lastIndexOf("::");
    	if(i == -1)
    		return false;
    	else
    		return s.endsWith(qualifiedName.substring(i + 2));
    }

    public Scope outerScope;
    public String qualifiedName = "_Using_Has_No_Name_";


}
