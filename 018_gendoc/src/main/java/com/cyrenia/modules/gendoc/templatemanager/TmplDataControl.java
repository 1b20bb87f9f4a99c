package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;

import java.io.IOException;

/**
 * Text control that shows a MetaType property, a DG variable or a DG field, chosen by m_dsType.
 */
public class TmplDataControl extends TmplTextControl {

    // 0 = MetaType property, 1 = DG variable, 2 = DG field
    private int m_dsType = 0;
    private MetaTypeProperty m_mtProperty = null;
    private DGField m_dgField = null;
    private String m_defaultText = new String();
    private int m_delimiterType = 0;

    public TmplDataControl(TmplControlContainer owner) {
        super(owner);
    }

    /**
     * Copy constructor
     * 
     * @param source
     *            TmplDataControl to be copied
     */
    TmplDataControl(TmplDataControl source) {
        super(source); // base copy
        // local properties copy
        m_dsType = source.m_dsType;
        m_mtProperty = source.m_mtProperty;
        m_dgField = source.m_dgField;
        // The default text is copied into a new string, so the clone holds its own string.
        m_defaultText = new String(source.m_defaultText);
        m_delimiterType = source.m_delimiterType;
    }

    public TmplControl cloneControl() {
        return new TmplDataControl(this);
    }

    /**
     * Determines the compatibility of this control in the scope of specified
     * MetaType
     * 
     * @param metaType
     *            MetaType involved
     * @return flag indicating compatibility
     */
    boolean compatibleWithMetaType(MetaType metaType) {
        // Only MetaType-property sources depend on the container MetaType; variables and fields
        // always fit.
        return m_dsType != 0
                || metaType.hasProperty(m_mtProperty);
    }

    public DGField getDGField() {
        return m_dgField;
    }

    public int getDataSourceType() {
        return m_dsType;
    }

    public String getDefaultText() {
        return m_defaultText;
    }

    public int getDelimiterType() {
        return m_delimiterType;
    }

    /**
     * Gets MetaTypeProperty
     * 
     * @return MetaTypeProperty MetaType Property
     */
    public MetaTypeProperty getProperty() {
        return m_mtProperty;
    }

    /**
     * Checks if this control is consistent, i.e. with all private properties
     * assigned with legal values
     * 
     * @return true if it is consistent
     */
    public boolean isConsistent() {
        // Types 1 and 2 need a field, type 0 a property; other values count as consistent.
        switch (m_dsType) {
        case 1:
        case 2:
            if (m_dgField == null)
                return false;
            break;
        case 0:
            if (m_mtProperty == null)
                return false;
            break;
        }
        return true;
    }

    boolean parseTag(TmplReader reader) throws ReadTemplateException,
            IOException {
        String lexeme = reader.currentLexeme();
        if (lexeme.equals("MT_PROPERTY")) {
            // Get MetaType Property name
            String propertyName = reader.parseStringValue();
            // Set MetaType Property with specified name
            m_mtProperty = m_owner.getContainerMetaType().findProperty(
                    propertyName);
            m_dsType = 0;
            return true;
        } else if (lexeme.equals("DGFIELD") || lexeme.equals("DGVARIABLE")) {
            String name = reader.parseStringValue();
            m_dgField = new DGField(name);
            // Kind is compared by reference to the literal "var", so DGField must return that same
            // interned constant.
            m_dsType = (m_dgField.getKind() == "var") ? 1
                    : 2;
            return true;
        } else if (lexeme.equals("DEFAULT_TEXT")) {
            // Get default text
            m_defaultText = reader.parseStringValue();
            return true;
        } else if (lexeme.equals("DELIMITER")) {
            // Get delimiter type
            m_delimiterType = reader.parseDelimiterType();
            return true;
        } else
            return super.parseTag(reader);
    }

    public void setDGField(DGField dgField) {
        m_dgField = dgField;
        // A null dgField throws here.
        m_dsType = (m_dgField.getKind() == "var") ? 1
                : 2;
    }

    public void setDataSourceType(int type) {
        // Values outside 0 to 2 are ignored and the current type is kept.
        switch (type) {
        case 0:
        case 1:
        case 2:
            m_dsType = type;
            break;
        } // switch
    }

    public void setDefaultText(String defaultText) {
        m_defaultText = (defaultText != null) ? defaultText : new String();
    }

    public void setDelimiterType(int delimiterType) {
        m_delimiterType = delimiterType;
    }

    /**
     * Sets Property
     * 
     * @param property
     *            Property to set
     */

    public void setProperty(MetaTypeProperty property) {
        m_mtProperty = property;
        m_dsType = 0;
    }

    String startingLexeme() {
        return "<DATA_CTRL>";
    }

    /**
     * trace debug location for error messages
     */
    public String traceLocation() {
        return (new StringBuffer("at Data Control\n")).append(
                m_owner.traceLocation()).toString();
    }

    void writeTags(TmplWriter writer) {
        super.writeTags(writer);
        // DataSource-dependent properties
        switch (m_dsType) {
        case 1:
        case 2:
            if (m_dgField != null)
                writer.writeStringValue(m_dgField.getName(), "DGFIELD");
            break;
        case 0:
            if (m_mtProperty != null)
                writer.writeStringValue(m_mtProperty.getName(), "MT_PROPERTY");
            break;
        } // switch
          // Common properties
        if (m_defaultText.length() > 0)
            writer.writeStringValue(m_defaultText, "DEFAULT_TEXT");
        // 0 is the unwritten default delimiter.
        if (m_delimiterType != 0)
            writer.writeDelimiterType(m_delimiterType, "DELIMITER");
    }

}
