/*
 * Defines a template section that iterates over properties of the container's meta type in one of
 * three scopes: all properties, a chosen property table, or a single property. Nesting checks
 * confirm that the single property exists on the target type and that every subsection can nest
 * there too. Reading resolves property names at once through the owner's container meta type.
 * Writing emits only the data that belongs to the current scope. Nested content sees five fixed
 * field names describing the current property.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.metamodel.MetaTypePropertyTable;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class TmplPropertyIterationSection extends TmplIterationSection
{
	// private data members
	// iteration scope: 0 - all properties, 1 - property list, 2 - single property
	private int m_iterationScope;

	private MetaTypeProperty m_mtProperty;
	private MetaTypePropertyTable m_mtPropertyTable;
	private boolean m_excludePassed;
	private boolean m_onlyUnknown;
	
	// construction/destruction
	public TmplPropertyIterationSection(TmplSectionContainer owner)
	{
		super(owner);

		// A new section starts in list scope with an empty table, excluding passed properties and
		// not limited to unknown ones.
		m_iterationScope = 1;
		m_mtProperty = null;
		m_mtPropertyTable = new MetaTypePropertyTable();
		m_excludePassed = true;
		m_onlyUnknown = false;
	}

	
	TmplPropertyIterationSection(TmplPropertyIterationSection source)
	{
		super(source);

		m_iterationScope = source.m_iterationScope;
		m_mtProperty = source.m_mtProperty;
		// The property object is shared with the source, while the table is taken through its
		// clone() rather than by sharing the reference.
		m_mtPropertyTable = (MetaTypePropertyTable)source.m_mtPropertyTable.clone();
		m_excludePassed = source.m_excludePassed;
		m_onlyUnknown = source.m_onlyUnknown;
	}

	
	boolean canBeNestedInMetaType(MetaType metaType)
	{
		if (!super.canBeNestedInMetaType(metaType))
			return false;

		// Only single-property scope is checked against the meta type, and a null property passes.
		if (m_iterationScope == 2 &&
			m_mtProperty != null &&
			!metaType.hasProperty(m_mtProperty))
			return false;

		Enumeration subsectionEnum = m_subsections.elements();
		while (subsectionEnum.hasMoreElements())
		{
			TmplSection section = (TmplSection)subsectionEnum.nextElement();
			if (!section.canBeNestedInMetaType(metaType))
				return false;
		}

		return true;
	}

	
	public boolean canContainSection(TmplSection tmplSection)
	{
		// Static sections are tested against the owner's container meta type. Folder sections are
		// accepted only if isPropIteratorIntrinsic, stock section calls always, and any other kind
		// never.
		if (tmplSection instanceof TmplStaticSection)
			return tmplSection.canBeNestedInMetaType(m_owner.getContainerMetaType());
		else if (tmplSection instanceof TmplFolderSection)
			return ((TmplFolderSection)tmplSection).isPropIteratorIntrinsic();
		else if (tmplSection instanceof TmplStockSectionCall)
			return true;
		else
			return false;
	}

	
	public TmplSection cloneSection()
	{
		return new TmplPropertyIterationSection(this);
	}

	
	public static Enumeration createDGFields()
	{
		// Builds a new vector on each call, so every caller gets a fresh enumeration.
		Vector vars = new Vector();
		vars.addElement(new DGField("curPropertyName"));
		vars.addElement(new DGField("curPropertyFullName"));
		vars.addElement(new DGField("curPropertyValue"));
		vars.addElement(new DGField("curPropertyInstance"));
		vars.addElement(new DGField("curPropertyType"));
		return vars.elements();
	}

	
	public boolean excludePassed()
	{
		return m_excludePassed;
	}


	public Enumeration getDGFields()
	{
		// Returns only the five iteration fields and does not add the owner's fields.
		return createDGFields();
	}


	public int getIterationScope()
	{
		return m_iterationScope;
	}


	public MetaTypeProperty getProperty()
	{
		return m_mtProperty;
	}


	public MetaTypePropertyTable getPropertyTable()
	{
		return m_mtPropertyTable;
	}


	public boolean onlyUnknown()
	{
		return m_onlyUnknown;
	}

	
	boolean parseTag(TmplReader reader) throws ReadTemplateException, IOException
	{
		String lexeme = reader.currentLexeme();

		if (lexeme.equals("SCOPE"))
		{
			m_iterationScope = reader.parseIterationScopeValue();
		}
		else if (lexeme.equals("MT_PROPERTY"))
		{
			// don't fix reference during import
			String propertyName = reader.parseStringValue();
			// The name is looked up at once in the owner's container meta type, not stored as
			// text.
			MetaType containerMetaType = m_owner.getContainerMetaType();
			m_mtProperty = containerMetaType.findProperty(propertyName);
		}
		else if (lexeme.equals("MT_PROPERTY_LIST"))
		{
			Enumeration propertyNames = reader.parseNameList().elements();
			MetaType containerMetaType = m_owner.getContainerMetaType();

			while (propertyNames.hasMoreElements())
			{
				// don't fix references during import
				String propertyName = (String)propertyNames.nextElement();
				MetaTypeProperty mtProperty = containerMetaType.findProperty(propertyName);
				// Names the meta type does not know are dropped silently. Found properties are
				// added to the existing table, so a repeated tag adds to the table instead of
				// replacing it.
				if (mtProperty != null)
					m_mtPropertyTable.addProperty(mtProperty);
			}
		}
		else if (lexeme.equals("EXCL_PASSED"))
		{
			m_excludePassed = reader.parseBooleanValue();
		}
		else if (lexeme.equals("ONLY_UNKN"))
		{
			m_onlyUnknown = reader.parseBooleanValue();
		}
		else
			return super.parseTag(reader);

		return true;
	}

	

	// property methods
	public void setExcludePassed(boolean value)
	{
		m_excludePassed = value;
	}


	public void setIterationScope(int iterationScope)
	{
		m_iterationScope = iterationScope;
	}


	public void setOnlyUnknown(boolean value)
	{
		m_onlyUnknown = value;
	}


	public void setProperty(MetaTypeProperty property)
	{
		m_mtProperty = property;
	}


	String startingLexeme()
	{
		return "<PROPERTY_SEC>";
	}


	public String traceLocation()
	{
		// A stock section reports its location through the superclass instead of through an owner
		// chain.
		if (isStockSection())
			return super.traceLocation();
	
		return new StringBuffer("at Property Iterator\n")
			.append(m_owner.traceLocation()).toString();
	}
	

	void writeTags(TmplWriter writer) throws IOException
	{
		super.writeTags(writer);

		writer.writeIterationScopeValue(m_iterationScope, "SCOPE");

		// In scope 2 a missing property writes nothing, and scope 1 always writes the list, even
		// when it is empty. Flags are written only in scope 0 and only when they differ from the
		// defaults, so on reading any other scope they come back as excludePassed true and
		// onlyUnknown false. Scope values outside 0 to 2 write nothing after SCOPE.
		switch (m_iterationScope)
		{
			case 2:
				if (m_mtProperty != null)
					writer.writeStringValue(m_mtProperty.getName(), "MT_PROPERTY");
				break;
		
			case 1:
				writer.writeNameList(m_mtPropertyTable.propertyNames(), "MT_PROPERTY_LIST");
				break;
		
			case 0:
				if (!m_excludePassed)
					writer.writeBooleanValue(m_excludePassed, "EXCL_PASSED");
				if (m_onlyUnknown)
					writer.writeBooleanValue(m_onlyUnknown, "ONLY_UNKN");
				break;
		}
	}

}
