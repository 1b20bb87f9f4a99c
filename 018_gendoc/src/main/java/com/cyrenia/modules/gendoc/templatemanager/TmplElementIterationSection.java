package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaModel;
import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Section iterating elements of one MetaType, optionally sorted by a property (mode 1) or an
 * expression (mode 2), recursively, and including imported elements.
 */
public class TmplElementIterationSection extends TmplIterationSection {

    private MetaType m_metaType = null; // iteration elements MetaType
    // 0 = no sorting, 1 = by property, 2 = by expression
    private int m_sortingMode = 0;
    private MetaTypeProperty m_sortingProperty = null; // property ref for
                                                       // sorting
    private String m_sortingExpression = new String();
    private boolean m_recursive = false;
    private boolean m_includeImported = false;

    /**
     * Copy Constructor
     * 
     * @param source
     *            source TmplElementIterationSection object to be copied
     */
    TmplElementIterationSection(TmplElementIterationSection source) {
        super(source);
        m_metaType = source.m_metaType;
        m_sortingMode = source.m_sortingMode;
        m_sortingProperty = source.m_sortingProperty;
        m_sortingExpression = new String(source.m_sortingExpression);
        m_recursive = source.m_recursive;
        m_includeImported = source.m_includeImported;
    }

    public TmplElementIterationSection(TmplSectionContainer owner) {
        // Starts with the null MetaType so m_metaType is never null; isConsistent reports false
        // until a real one is set.
        super(owner);
        // Set MetaType for this section to null MetaType
        m_metaType = m_tmplManager.getMetaModel().getNullMetaType();
    }

    /**
     * Determines whether this template section may be nested by a container
     * with specified MetaType.
     * 
     * @param metaType
     *            MetaType that may contain this section
     * @return Flag indicating ability to be nested
     */
    boolean canBeNestedInMetaType(MetaType metaType) {
        // Look forward to compatibility of this section MetaType
        return super.canBeNestedInMetaType(metaType) ? m_metaType
                .canContainedInMetaType(metaType) : false;
    }

    /**
     * Tells if this section can contain the specified section object as a
     * nested section
     * 
     * @param tmplSection
     *            Section object to be nested
     * @return a boolean indicating if the section may be nested
     */
    public boolean canContainSection(TmplSection tmplSection) {
        //  Folder sections with an intrinsic property iterator can't be
        //  nested in this section
        if (tmplSection instanceof TmplFolderSection
                && ((TmplFolderSection) tmplSection).isPropIteratorIntrinsic())
            return false;
        // The nested section must fit this section's MetaType
        return tmplSection.canBeNestedInMetaType(m_metaType);
    }

    /**
     * Determines if it is possible to set a MetaType in the context of this
     * section
     * 
     * @param metaType
     *            MetaType to set
     * @return boolean indicating if the setting is allowed
     */
    public boolean canSetMetaType(MetaType metaType) {
        // Search for the MetaType in MetaType hierarchy
        if (m_owner.getContainerMetaType().canContainMetaType(metaType)) {
            // Check compatibility with nested sections
            for (Enumeration e = m_subsections.elements(); e
                    .hasMoreElements();) {
                // Every nested section must still fit the new MetaType, or the change is refused.
                TmplSection section = (TmplSection) e.nextElement();
                if (section.canBeNestedInMetaType(metaType) == false)
                    return false;
            } // for
            return true;
        } // if
        return false;
    } // canSetMetaType()

    /**
     * Creates a copy of this object simulating a real copy constructor
     * 
     * @return cloned TmplSection object
     */
    public TmplSection cloneSection() {
        return new TmplElementIterationSection(this);
    }

    /**
     * Gets iteration containers MetaType
     * 
     * @return MetaType of the iterated elements
     */
    public MetaType getContainerMetaType() {
        return m_metaType;
    }

    /**
     * Gets the MetaType related to this section
     */
    public MetaType getMetaType() {
        return m_metaType;
    }

    /**
     * Gets sorting criteria as expression field
     * 
     * @return expression in expression field format
     */
    public String getSortingExpression() {
        return m_sortingExpression;
    }

    /**
     * Gets sorting mode property
     * 
     * @return sorting mode
     */
    public int getSortingMode() {
        return m_sortingMode;
    }

    /**
     * Gets property for sorting operation
     * 
     * @return instance of property to be used in sorting operation
     */
    public MetaTypeProperty getSortingProperty() {
        return m_sortingProperty;
    }

    public boolean includeImported() {
        return m_includeImported;
    } // includeImported()

    public boolean isConsistent() {
        // The null MetaType counts as not set.
        return ((m_metaType != null) && (m_metaType != m_tmplManager.m_metaModel
                .getNullMetaType()));
    } // isConsistent()

    /**
     * Returns true if the iteration is recursive
     * 
     * @return boolean indicating if the iteration is recursive
     */
    public boolean isRecursive() {
        return m_recursive;
    }

    boolean parseTag(TmplReader reader) throws ReadTemplateException,
            IOException {
        String lexeme = reader.currentLexeme();
        if (lexeme.equals("METATYPE")) {
            // Get MetaType name-value pair
            String metaTypeName = reader.parseStringValue();
            // Set MetaType for this section
            MetaModel metaModel = m_tmplManager.getMetaModel();
            // An unknown name falls back to the null MetaType rather than to null.
            m_metaType = metaModel.findMetaType(metaTypeName);
            if (m_metaType == null)
                m_metaType = metaModel.getNullMetaType();
            return true;
        } else if (lexeme.equals("SORTING_PROPERTY")) {
            // Get sorting property name-value
            String propertyName = reader.parseStringValue();
            // Find out property object corresponding to the name specified
            m_sortingProperty = m_metaType.findProperty(propertyName);
            //  Update sorting mode
            if (m_sortingProperty != null)
                m_sortingMode = 1;
            // An unknown property leaves the sorting mode unchanged.
            return true;
        } else if (lexeme.equals("SORTING_EXPR")) {
            // Get sorting expression
            m_sortingExpression = reader.parseStringValue().trim();
            //  Update sorting criteria
            if (m_sortingExpression.length() > 0)
                m_sortingMode = 2;
            return true;
        } else if (lexeme.equals("RECURSIVE")) {
            // Get recursive flag
            m_recursive = reader.parseBooleanValue();
            return true;
        } else if (lexeme.equals("INCLUDE_IMPORTED")) {
            // Get include imported flag
            m_includeImported = reader.parseBooleanValue();
            return true;
        } else
            return super.parseTag(reader);
    }

    public void setIncludeImported(boolean includeImported) {
        m_includeImported = includeImported;
    }

    /**
     * Sets a MetaType to this section
     * 
     * @param metaType
     *            MetaType to set up
     * @return boolean indicating the success of the operation
     */
    public boolean setMetaType(MetaType metaType) {
        // Verify MetaType compatibility and so hierarchy legality
        if (canSetMetaType(metaType) == false)
            return false;
        m_metaType = metaType;
        // Correct property pointer for sorting
        if (m_sortingProperty != null) {
            // The property is matched by name in the new MetaType and becomes null when that type
            // lacks it; the sorting mode is not reset.
            m_sortingProperty = m_metaType.findProperty(m_sortingProperty
                    .getName());
        }
        return true;
    }

    /**
     * Sets flag indicating if the iteration is recursive
     * 
     * @param recursive
     *            flag indicating recursion
     */
    public void setRecursive(boolean recursive) {
        m_recursive = recursive;
    }

    /**
     * Sets sorting criteria as expression field
     * 
     * @param sortingExpression
     *            expression in expression field format
     */
    public void setSortingExpression(String sortingExpression) {
        //  Update expression
        m_sortingExpression = sortingExpression.trim();
    }

    /**
     * Sets sorting mode property
     * 
     * @param sortingMode
     *            sorting mode
     */
    public void setSortingMode(int sortingMode) {
        m_sortingMode = sortingMode;
    }

    /**
     * Sets property for sorting operation
     * 
     * @param property
     *            instance of property to be used in sorting operation
     */
    public void setSortingProperty(MetaTypeProperty property) {
        //  Update sorting criteria
        m_sortingProperty = property;
    }

    String startingLexeme() {
        return "<ELEMENT_SEC>";
    }

    /**
     * trace debug location for error messages
     */
    public String traceLocation() {
        // Stock sections use the base class trace text.
        if (isStockSection())
            return super.traceLocation();
        return (new StringBuffer("at Element Iterator by '")).append(
                m_metaType.getName()).append("'\n")
                .append(m_owner.traceLocation()).toString();
    }

    void writeTags(TmplWriter writer) throws IOException {
        // Write section MetaType
        if (m_metaType != m_tmplManager.getMetaModel().getNullMetaType())
            writer.writeStringValue(m_metaType.getName(), "METATYPE");
        // Save sorting criteria
        switch (m_sortingMode) {
        case 1:
            // Export sorting property
            if (m_sortingProperty != null)
                writer.writeStringValue(m_sortingProperty.getName(),
                        "SORTING_PROPERTY");
            break;
        case 2:
            // Export sorting expression
            if (m_sortingExpression.length() > 0)
                writer.writeStringValue(m_sortingExpression, "SORTING_EXPR");
            break;
        } // switch ( m_sortingMode )
          // if this is a recursive Section write Recursive flag
        if (m_recursive == true)
            writer.writeBooleanValue(m_recursive, "RECURSIVE");
        // if this Section can return Imported then add that Flag
        if (m_includeImported == true)
            writer.writeBooleanValue(m_includeImported, "INCLUDE_IMPORTED");

        // Base tags come after this section's, so METATYPE is read before anything that depends on
        // it.
        super.writeTags(writer);
    } // writeTags()

}
