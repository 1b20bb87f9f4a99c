/*
 * A MethodDeclaration whose update table lists five modifier bits and which never reports or edits
 * a parameter list: hasParameterList is false, and ensureParens and setParameterList do nothing.
 */
package unnamed;

public class ConstructorDeclaration extends MethodDeclaration  
{

	public static int[] constructorUpdateFlags = new int[] {
		1, 2, 4, 16, 8
	};

	public ConstructorDeclaration()
	{
	}

	public ConstructorDeclaration(Scope owner, int codeType)
	{
		super(owner, codeType);
	}

	public ConstructorDeclaration(LocalScope owner)
	{
		super(owner);
	}

	public int[] getUpdateTable() { return constructorUpdateFlags; }

	public boolean hasParameterList()
	{
		return false;
	}


	public void ensureParens()
	{
	}

	public void setParameterList(String paramList)
	{
	}

	public Object clone() {
		return copyInto(new ConstructorDeclaration());
	}
}
