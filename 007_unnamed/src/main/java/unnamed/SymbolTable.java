/*
 * Keeps a named Vector of using declarations; addAll appends each one not already present, as
 * judged by Vector.contains, which uses equals.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class SymbolTable
{

	public SymbolTable(String name)
	{
		items = new Vector();
		this.name = name;
	}

	public void addAll(Enumeration fromList)
	{
		while(fromList.hasMoreElements())
		{
			UsingDeclaration usage = (UsingDeclaration) fromList.nextElement();
			if(!items.contains(usage))
			{
				items.addElement(usage);
			}
		}

	}

	public java.lang.String getName()
	{
		return name;
	}

	public Enumeration getItems()
	{
		return items.elements();
	}

	public String name;
	public Vector items;
}
