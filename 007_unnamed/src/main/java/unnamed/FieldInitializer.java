package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class FieldInitializer extends AbstractNode implements Initializer 
{
	public Tagged memberType;

	public FieldInitializer()
	{
		// Node kind 18.
		super(18);
	}

	public Object clone() {
		return copyMemberTo(new FieldInitializer());
	}

	public Object copyMemberTo(FieldInitializer dst)
	{
		super.copyBaseInto(dst);
		// The copy gets the text as a single token via setText.
		dst.setText(getText());
	return dst;
	}

	public Enumeration children()
	{
		// Always one element, which is null unless a subclass overrides getMemberChild.
		return new SingleElementEnumeration(getMemberChild());
	}

	public CodeNode getMemberChild()
	{
		return null;
	}
	public Tagged getMemberScope()
	{
		return memberType;
	}
	public String getDeclarationText()
	{
		return getText();
	}
	public String getText()
	{
		return toString();
	}

	public String getSource()
	{
		return getText();
	}

	/**
	 * The first expression node the body parser linked into this initializer, or null.
	 */
	public CodeTreeNode getExpression()
	{
		for (ParseNode p = tokens.getFirst(); p != tokens.sentinel; p = p.next)
			if (p instanceof CodeTreeNode)
				return (CodeTreeNode)p;
		return null;
	}

	public void setMemberScope(Tagged scope)
	{
		this.memberType = scope;
	}

	/** The declaration this initializer belongs to (its member scope). */
	public void setTarget(InitializerTarget target)
	{
		setMemberScope(target);
	}

	/** The declaration (a declarator or member function) this initializer belongs to. */
	public void setOwner(DeclarationOwner owner)
	{
		setMemberScope(owner);
	}

	/** The field this initializer belongs to. */
	public void setField(AskField field)
	{
		setMemberScope(field);
	}

	/** Tells the declaration the initializer belongs to that its text changed. */
	public void markModified()
	{
		if (memberType instanceof Scope)
			((Scope)memberType).markModified();
	}

	public void setText(String newText)
	{
		// Replaces the whole token list with one identifier token holding newText.
		tokens.removeAll();
		tokens.addLast(new IdentToken(newText));
		markModified();
	}
}
