/*
 * Base of all model elements: it holds the name, remarks and user data, and implements the tree
 * walk. Every name goes through setName, which first makes it valid and then unique. Uniqueness is
 * checked among the elements that getContext returns, and each subclass supplies that context.
 */
package com.cyrenia.modules.dbmodeling.rdb.impl;

import com.cyrenia.modules.dbmodeling.rdb.RdbElement;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.rdb.RdbVisitor;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.math.BigInteger;
import java.util.Enumeration;

public abstract class RdbElementImpl implements RdbElement
{
	private String myName = null;
	private String myRemarks = null;
	private Object myUserData = null;

	/**
	 * Loops until the name is unique. Each round strips any trailing digits and puts back their
	 * value plus one, or appends 1 if there were none. Example: if Order is taken, the next try is
	 * Order1, then Order2. BigInteger keeps long digit runs from overflowing.
	 */
	private String createUniqueName(String newName)
	{
		while (true)
		{
			newName = createValidName(newName);
			if (isUniqueName(newName))
			{
				return newName;
			}

			int i = newName.length();

			//bestimme die vorhandene Zahl
			while (i > 0 && Character.isDigit(newName.charAt(i - 1)))
			{
				i--;
			}

			String nr = "1";//vergebe 1 als Default, falls der Namen noch keine Zahl enthaelt

			if (i != newName.length())
			{
				//falls Zahl existiert
				nr = new BigInteger(newName.substring(i)).add(BigInteger.ONE).toString();
			}

			newName = newName.substring(0, i) + nr;
		}
	}

	/**
	 * Null or empty input becomes NoName, so the name always has at least one character before
	 * charAt(0) is read.
	 */
	private String createValidName(String newName)
	{
		if (newName == null ||
				newName.length() == 0)
		{
			newName = "NoName";
		}

		// With a server, its allowSymbol decides which characters are kept. Without one, only
		// letters, digits and underscores are kept. Every other character becomes an underscore.
		if (getModel().getServer() != null)
		{
			for (int i = 0; i < newName.length(); i++)
			{
				if (!getModel().getServer().allowSymbol(newName.charAt(i)))
				{
					// replace swaps every occurrence of that character at once, so the length
					// stays the same and the index stays valid.
					newName = newName.replace(newName.charAt(i), '_');
				}
			}
		} else
		{
			for (int i = 0; i < newName.length(); i++)
			{
				if (!Character.isLetterOrDigit(newName.charAt(i)) &&
						newName.charAt(i) != '_')
				{
					newName = newName.replace(newName.charAt(i), '_');
				}
			}
		}
		// Example: 1st becomes _1st.
		if (Character.isDigit(newName.charAt(0)))
		{
			//Namen duerfen auch nicht mit einer Zahl beginen
			newName = "_" + newName;
		}
		return newName;
	}

	public abstract Object accept(RdbVisitor rdbElementVisitor);

	public abstract void delete();

	public Enumeration elements()
	{
		return EmptyEnumeration.getInstance();
	}

	protected abstract Enumeration getContext();

	public abstract RdbModel getModel();

	public String getName()
	{
		return myName;
	}

	public String getNoNullName()
	{
		// setName(null) turns into a unique NoName variant, so the first call assigns a generated
		// name and later calls keep it.
		if (getName() == null)
		{
			setName(null);
		}

		return getName();
	}

	public String getRemarks()
	{
		return myRemarks;
	}

	public Object getUserData()
	{
		return myUserData;
	}

	protected boolean isUniqueName(String name)
	{
		Enumeration e = getContext();
		while (e.hasMoreElements())
		{
			RdbElement elem = (RdbElement) e.nextElement();
			// Skips the element itself, so keeping its current name is not counted as a clash.
			if (!elem.equals(this) && name.equals(elem.getName()))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * rootFirst true gives a pre-order walk (parent before children), and false gives a post-order
	 * walk; children come from elements().
	 */
	public void recurse(RdbVisitor elementVisitor, boolean rootFirst)
	{
		Enumeration itr = null;

		if (rootFirst)
		{
			// first visit the root, then recurse over children
			accept(elementVisitor);

			itr = elements();
			while (itr.hasMoreElements())
			{
				((RdbElement) itr.nextElement()).recurse(elementVisitor, rootFirst);
			}
		} else
		{
			// first recurse over children, then visit root
			itr = elements();
			while (itr.hasMoreElements())
			{
				((RdbElement) itr.nextElement()).recurse(elementVisitor, rootFirst);
			}
			accept(elementVisitor);
		}
	}

	public void setName(String newName)
	{
		myName = createUniqueName(newName);
	}

	public void setRemarks(String remarks)
	{
		myRemarks = remarks;
	}

	public void setUserData(Object object)
	{
		myUserData = object;
	}

}
