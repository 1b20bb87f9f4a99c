/*
 * Models a template folder section that can narrow the meta type its subsections work on, carry a
 * comment, and be flagged as sitting under a property iteration. When no meta type of its own is
 * set, it takes one from its owner through getContainerMetaType, so nested sections see the
 * nearest explicit type. The nesting checks walk the subsections recursively and refuse a
 * placement or type change that would leave any subsection under a type it cannot live in.
 * parseTag and writeTags handle the METATYPE, COMMENT and PROP_SEC_INTRINSIC tags and pass every
 * other tag to the iteration section.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaModel;
import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.io.IOException;
import java.util.Enumeration;

public class TmplFolderSection extends TmplIterationSection {
    // Section tags
    private String m_comment = new String();
    /**
     * Null means the section inherits its owner's type; setMetaType also stores null for the
     * owner's own type or the model's null meta type, so only a real narrowing is kept here.
     */
    MetaType m_metaType = null;
    /**
     * When true, getDGFields returns the property-iteration fields, and only folder sections with
     * the same flag may be nested here.
     */
    private boolean m_propIteratorIntrinsic = false;

    TmplFolderSection(TmplFolderSection source) {
        super(source);
        m_comment = new String(source.m_comment);
        // Reads through getMetaType, so a non-stock source with an owner but no type of its own
        // gives the copy that owner's container type as a fixed type.
        m_metaType = source.getMetaType();
        m_propIteratorIntrinsic = source.m_propIteratorIntrinsic;
    }

    public TmplFolderSection(TmplSectionContainer owner) {
        super(owner);
        // A direct child of a property iteration section is intrinsic, a child of a folder section
        // copies its parent's flag, and any other owner leaves it false.
        if (owner instanceof TmplPropertyIterationSection) m_propIteratorIntrinsic = true;
        else if (owner instanceof TmplFolderSection) m_propIteratorIntrinsic = ((TmplFolderSection) owner).m_propIteratorIntrinsic;
    }

    /**
     * Returns true at once if the target is a base of this section's type; otherwise an owned,
     * typed section must have exactly that type or a base of it, and then the inherited check and
     * every subsection must accept the target.
     */
    boolean canBeNestedInMetaType(MetaType metaType) {
        if (metaType.isBaseOf(m_metaType)) return true;
        if (m_owner != null && m_metaType != null) if (m_metaType != metaType && !m_metaType.isBaseOf(metaType)) return false;
        if (!super.canBeNestedInMetaType(metaType)) return false;

        for (Enumeration subsectionEnum = m_subsections.elements(); subsectionEnum.hasMoreElements();) {
            TmplSection section = (TmplSection) subsectionEnum.nextElement();
            if (!section.canBeNestedInMetaType(metaType)) return false;
        }
        return true;
    }

    public boolean canContainSection(TmplSection tmplSection) {
        if (tmplSection instanceof TmplFolderSection) {
            if (m_propIteratorIntrinsic) { if (!((TmplFolderSection) tmplSection).isPropIteratorIntrinsic()) return false; }
            else if (((TmplFolderSection) tmplSection).isPropIteratorIntrinsic())
                return false;
        }
        // The intrinsic flags of a nested folder section and this section must match before the
        // meta type is compared.
        return tmplSection.canBeNestedInMetaType(getContainerMetaType());
    }

    public boolean canSetMetaType(MetaType metaType) {
        // Only subsections are checked; compatibility with the owner is not tested here.
        for (Enumeration subsectionEnum = m_subsections.elements(); subsectionEnum.hasMoreElements();) {
            TmplSection section = (TmplSection) subsectionEnum.nextElement();
            if (!section.canBeNestedInMetaType(metaType)) return false;
        }
        return true;
    }

    public TmplSection cloneSection() {
        return new TmplFolderSection(this);
    }

    public String getComment() {
        return m_comment;
    }

    public MetaType getContainerMetaType() {
        // With no type and no owner this yields null.
        return (m_metaType == null && m_owner != null) ? m_owner.getContainerMetaType() : m_metaType;
    }

    public Enumeration getDGFields() {
        return (m_propIteratorIntrinsic) ? TmplPropertyIterationSection.createDGFields() : m_owner.getDGFields();
    }

    public MetaType getMetaType() {
        // Unlike getContainerMetaType, a stock section never inherits here and reports its own
        // field, which may be null.
        return (m_metaType == null && !isStockSection() && m_owner != null) ? m_owner.getContainerMetaType() : m_metaType;
    }

    public boolean hasMetaType() {
        return m_metaType != null;
    }

    public boolean isPropIteratorIntrinsic() {
        return m_propIteratorIntrinsic;
    }

    boolean parseTag(TmplReader reader) throws ReadTemplateException, IOException {
        String lexeme = reader.currentLexeme();
        if (lexeme.equals("METATYPE")) {
            String metaTypeName = reader.parseStringValue();
            MetaModel metaModel = m_tmplManager.getMetaModel();
            m_metaType = metaModel.findMetaType(metaTypeName);
            return true;
        } else if (lexeme.equals("COMMENT")) {
            m_comment = reader.parseStringValue();
            return true;
        }
        else if (lexeme.equals("PROP_SEC_INTRINSIC")) {
            m_propIteratorIntrinsic = reader.parseBooleanValue();
            return true;
        }
        return super.parseTag(reader);
    }

    public void setComment(String comment) {
        // A null comment is ignored, so the previous comment stays.
        if (comment == null) return;
        m_comment = comment;
    }

    public boolean setMetaType(MetaType metaType) {
        if (!canSetMetaType(metaType)) return false;

        // Example: if the owner's container type is X and X is passed, the field becomes null, so
        // the section keeps reading the owner's type on each later call.
        if ((m_owner != null && metaType == m_owner.getContainerMetaType()) || metaType == m_tmplManager.getMetaModel().getNullMetaType())
            m_metaType = null;
        else m_metaType = metaType;

        return true;
    }

    void setOwner(TmplSectionContainer owner) {
        super.setOwner(owner);
        // After a move, a section without its own type has nothing to recheck.
        if (m_metaType == null) return;

        if (owner instanceof TmplStockSectionStore) {
            // In the stock store a non-intrinsic section keeps its type, while an intrinsic one
            // loses it.
            if (!m_propIteratorIntrinsic) return;
        }
        else {
            MetaType ownerMetaType = owner.getContainerMetaType();
            // The type is kept only when the new owner's container type is a base of it; a null
            // owner type also clears it.
            if (ownerMetaType != null && ownerMetaType.isBaseOf(m_metaType)) return;
        }
        m_metaType = null;
    }

    public void setPropIteratorIntrinsic(boolean b) {
        m_propIteratorIntrinsic = b;
    }

    String startingLexeme() {
        return "<FOLDER_SEC>";
    }

    public String traceLocation() {
        if (isStockSection()) return super.traceLocation();
        String s = "at Folder Section";
        if (m_comment.length() > 0) s += " '" + m_comment + "'";
        s += '\n' + m_owner.traceLocation();
        return s;
    }

    void writeTags(TmplWriter writer) throws IOException {
        // The null meta type is not written, so reading the template back leaves the field null.
        if (m_metaType != null && m_metaType != m_tmplManager.getMetaModel().getNullMetaType())
            writer.writeStringValue(m_metaType.getName(), "METATYPE");
        if (m_comment.length() > 0) writer.writeStringValue(m_comment, "COMMENT");
        // Written only when true; when the tag is absent on reading, the flag keeps the value the
        // constructor took from the owner.
        if (m_propIteratorIntrinsic) writer.writeBooleanValue(m_propIteratorIntrinsic, "PROP_SEC_INTRINSIC");
        super.writeTags(writer);
    }
}
