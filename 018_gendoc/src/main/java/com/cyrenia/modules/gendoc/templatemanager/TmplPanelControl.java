/*
 * Defines a panel control that holds nested child controls plus an optional stock-section
 * reference with a parameter expression. A child is accepted only when its whole subtree is
 * compatible with the owner's container meta type. Queries about meta type, fields, stock-section
 * permission and the template manager are passed up to the owner. The stock section is kept both
 * as an object and by name. Reading stores only the name, fixStockSectionReferences later resolves
 * it through the manager's store, and writeTags refreshes the name from the object before writing
 * it.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class TmplPanelControl extends TmplControl implements TmplControlContainer
{
	/**
	 * Child controls of this panel; insertControl adds to it and makes this panel their owner.
	 */
	private Vector m_controls;
	
	// private data members
	private TmplSection m_stockSection;
	private String m_stockSectionName;
	private String m_stockParamExpression;
	

	// construction/destruction
	public TmplPanelControl(TmplControlContainer owner)
	{
		super(owner);
		m_controls = new Vector();

		m_stockSection = null;
		m_stockSectionName = new String();
		m_stockParamExpression = new String();
	}

	TmplPanelControl(TmplPanelControl source)
	{
		super((TmplControl)source);
		m_controls = new Vector();
		TmplUtils.copyControls(this, source);

		// The copy takes the name from the source's live section when there is one, so a renamed
		// section keeps its current name. m_stockSection itself stays null until
		// fixStockSectionReferences looks the name up again.
		if (source.m_stockSection != null)
			m_stockSectionName = new String(source.m_stockSection.m_stockSectionName);
		else
			m_stockSectionName = new String(source.m_stockSectionName);

		m_stockParamExpression = new String(source.m_stockParamExpression);
	}

	
	// operations
	public boolean canContainControl(TmplControl cloneControl)
	{
		// Tests the candidate against the owner's container meta type, which is the same type this
		// panel reports to its own children.
		return cloneControl.compatibleWithMetaType(m_owner.getContainerMetaType());
	}

	
	public boolean canSetStockSection(TmplSection stockSection)
	{
		// Null is always allowed, so a reference can be cleared even where the owner would reject
		// a section.
		return stockSection == null ||
			m_owner.isStockSectionAllowed(stockSection);
	}

	
	public TmplControl cloneControl()
	{
		return new TmplPanelControl(this);
	}
	

	boolean compatibleWithMetaType(MetaType metaType)
	{
		// Fails if the stock section cannot nest in the given type or any child is incompatible;
		// an empty panel with no stock section is compatible with every type.
		if (m_stockSection != null &&
			!m_stockSection.canBeNestedInMetaType(metaType))
			return false;

		Enumeration controlsEnum = m_controls.elements();
		while (controlsEnum.hasMoreElements()) 
		{
			TmplControl control = (TmplControl)controlsEnum.nextElement();
			if (!control.compatibleWithMetaType(metaType))
				return false;
		}

		return true;
	}
	
	
	public Vector controls()
	{
		// Returns the live vector, so changes made through it bypass insertControl's compatibility
		// check.
		return m_controls;
	}


	void fixStockSectionReferences()
	{
		// The name is refreshed from the held section before the lookup so a renamed section is
		// found again. Without a template manager the current reference is kept, and children are
		// fixed in either case.
		if (m_stockSection != null)
			m_stockSectionName = m_stockSection.m_stockSectionName;

		TmplManager tmplManager = getTmplManager();
		if (tmplManager != null)
			m_stockSection = tmplManager.stockSectionStore().findStockSection(m_stockSectionName);

		TmplUtils.fixStockSectionReferences(this);
	}
	

	public MetaType getContainerMetaType()
	{
		return m_owner.getContainerMetaType();
	}


	public Enumeration getDGFields()
	{
		return m_owner.getDGFields();
	}


	public String getStockParamExpression()
	{
		return m_stockParamExpression;
	}


	public TmplSection getStockSection()
	{
		return m_stockSection;
	}


	public TmplManager getTmplManager()
	{
		// Null when the panel has no owner yet, a case fixStockSectionReferences checks for.
		return m_owner != null ? m_owner.getTmplManager() : null;
	}


	public boolean insertControl(TmplControl cloneControl)
	{
		// A rejected control is neither added nor re-owned.
		if (!canContainControl(cloneControl))
			return false;

		m_controls.addElement(cloneControl);
		cloneControl.setOwner(this);
		return true;
	}


	public boolean isStockSectionAllowed(TmplSection stockSection)
	{
		return m_owner.isStockSectionAllowed(stockSection);
	}


	protected void notify(Object param) throws TmplNotifyException
	{
		// The panel handles the notification first, then TmplUtils passes it on to the child
		// controls.
		super.notify(param);
		TmplUtils.notifyControlContainer(this, param);
	}


	boolean parseTag(TmplReader reader) throws ReadTemplateException, IOException
	{
		String lexeme = reader.currentLexeme();

		// SS_NAME only records the name; the object is resolved later by
		// fixStockSectionReferences. Tags not handled here go to the superclass.
		if (lexeme.equals("<CTRLS>"))
			reader.parseControlContainer(this);
		else if (lexeme.equals("SS_NAME"))
			m_stockSectionName = reader.parseStringValue(); // don't fix reference during import
		else if (lexeme.equals("PARAM_EXPR"))
			m_stockParamExpression = reader.parseStringValue();
		else
			return super.parseTag(reader);

		return true;
	}


	protected void replaceActingStyle(TmplStyle newActingStyle, boolean recursive)
	{
		super.replaceActingStyle(newActingStyle, recursive);

		// Only a recursive replacement reaches the child controls.
		if (recursive)
			TmplUtils.replaceActingStyle(this, newActingStyle);
	}


	// property methods
	public void setStockParamExpression(String expression)
	{
		// Stored trimmed, so "  x " becomes "x"; a null argument throws NullPointerException.
		m_stockParamExpression = expression.trim();
	}


	public boolean setStockSection(TmplSection stockSection)
	{
		// A refused section leaves the old reference in place; the stored name is only refreshed
		// at fix or write time.
		if (!canSetStockSection(stockSection))
			return false;
		m_stockSection = stockSection;
		return true;
	}


	String startingLexeme()
	{
		return "<PANEL_CTRL>";
	}


	public String traceLocation()
	{
		return new StringBuffer("at Panel Control\n")
			.append(m_owner.traceLocation()).toString();
	}


	void writeTags(TmplWriter writer)
	{
		super.writeTags(writer);

		// Empty name and expression are skipped, and the children go last under <CTRLS>, which
		// parseTag routes back to parseControlContainer.
		if (m_stockSection != null)
			m_stockSectionName = m_stockSection.m_stockSectionName;
		if (m_stockSectionName.length() > 0)
			writer.writeStringValue(m_stockSectionName, "SS_NAME");
		if (m_stockParamExpression.length() > 0)
			writer.writeStringValue(m_stockParamExpression, "PARAM_EXPR");
		writer.writeControlContainer(this, "<CTRLS>");
	}

}
