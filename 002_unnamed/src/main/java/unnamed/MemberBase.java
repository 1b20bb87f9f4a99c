/*
 * Base for model members: it hands visitors to visitMember and overrides two property keys. "Name"
 * is read live from the parent element's $name, "id" comes from an int field, and every other key
 * is passed to the superclass.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;

public abstract class MemberBase extends AbstractElement implements RwiMember, IdlConstants
{
	public int id;

	public MemberBase(RwiContainer parent, RwiElement source, String name)
	{
		super(parent, source, name);
	}

	public Object accept(RwiVisitor visitor)
	{
		// A null visitor yields null instead of a call.
		return (visitor == null ? null : visitor.visitMember(this));
	}

	public RwiNode getContainingNode()
	{
		// Returns null when the container is not an RwiNode, including when it is null.
		return (((getContainerOf() instanceof RwiNode)) ? ((RwiNode) getContainerOf()) : (null));
	}

	private String getIdText()
	{
		return String.valueOf(this.id);
	}

	private String getNameText()
	{
		return ((RwiPropertyMap) getParentElement()).getProperty("$name");
	}

	/** 
	 * Returns the value of the property specified by <code>key_p</code>
	 */
	public String getProperty(String key_p) 
	{
		if ("Name".equals(key_p)) 
		{
			return getNameText();
		}
		if ("id".equals(key_p)) 
		{
			return getIdText();
		}
		return super.getProperty(key_p);
	}

	public void setId(int newId_p) 
	{
		this.id = newId_p;
	}

	public void setProperty(String key_p, String value_p) 
	{
		if ("id".equals(key_p))
		{
			try
			{
				// Any parse failure, a null value included, stores 0; for example "42" gives 42
				// and "4x" gives 0.
				this.id = Integer.parseInt(value_p);
			}
			catch(Exception exception_p) 
			{
				this.id = 0;
			}
		}
		else
		{
			super.setProperty(key_p, value_p);
		}
	}
}
