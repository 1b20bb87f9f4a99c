/*
 * Holds the properties that every template section shares (stock-section name, collapsed and
 * disabled flags, enable condition, indent) and reads and writes them in the template text format.
 * The public constructor adds the section to its container's Vector, and getIndex, setIndex and
 * delete all work on that shared list. parse reads tokens until parseTag meets </SEC>; parseTag
 * handles the shared tags and returns false for any other, so a subclass can override it for its
 * own tags. write places writeTags between the subclass's starting lexeme and </SEC>. A section
 * owned by a TmplStockSectionStore is a stock section, and renaming or deleting one makes the
 * manager fix stock-section references.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

public abstract class TmplSection {
    String m_stockSectionName = new String();
    protected TmplSectionContainer m_owner = null;
    TmplManager m_tmplManager = null;

    private boolean m_collapsed = false;
    private boolean m_disabled = false;
    private String m_enableCondition = new String();
    private double m_indent = 0;

    /**
     * Set by parseTag on </SEC> to end the parse loop; parse clears it first, so a section can be
     * parsed again.
     */
    boolean m_endOfSection;

    /**
     * Copies only the properties; owner and manager stay null until setOwner is called, and the
     * copy is not added to any container.
     */
    TmplSection(TmplSection model) {
	m_stockSectionName = new String(model.m_stockSectionName);
	m_collapsed = model.m_collapsed;
	m_disabled = model.m_disabled;
	m_enableCondition = new String(model.m_enableCondition);
	m_indent = model.m_indent;
    }

    /**
     * The owner must be non-null: the manager comes from it, and the section is appended to its
     * list, so a new section's index is the list's old size.
     */
    public TmplSection(TmplSectionContainer parTmplSectionContainer) {
	m_owner = parTmplSectionContainer;
	m_tmplManager = m_owner.getTmplManager();
	m_owner.getContainedSections().addElement(this);
    }

    abstract boolean canBeNestedInMetaType(MetaType parMetaType);

    /**
     * Creates a clone of this TmplSection
     */
    public abstract TmplSection cloneSection();

    /**
     * Deletes the section
     */
    public void delete() {
	// m_owner is kept after removal, so isStockSection still checks the container the section has
	// just left.
	m_owner.getContainedSections().removeElement(this);
	if(isStockSection())
	    m_tmplManager.fixStockSectionReferences();
    }

    void fixStockSectionReferences() {
    }

    /**
     * Generates a stock section name for the section; does nothing by default
     */
    public void generateStockSectionName() {
    }

    public String getEnableCondition() {
	return m_enableCondition;
    }

    public double getIndent() {
	return m_indent;
    }

    /**
     * Gives -1 when the section is not in its owner's list.
     */
    public int getIndex() {
	return m_owner.getContainedSections().indexOf(this);
    }

    public TmplSectionContainer getOwner() {
	return m_owner;
    }

    public String getStockSectionName() {
	return m_stockSectionName;
    }

    public TmplManager getTmplManager() {
	return m_tmplManager;
    }

    public boolean isCollapsed() {
	return m_collapsed;
    }

    /**
     * Performs a consistency check of the section.
     * @return false if the check detects a situation which causes
     * the governing application to be unable to use the object.
     */
    public boolean isConsistent() {
	return true;
    }

    public boolean isDisabled() {
	return m_disabled;
    }

    public boolean isStockSection() {
	return m_owner instanceof TmplStockSectionStore;
    }

    protected void notify(Object param) throws TmplNotifyException {
	// Compares by reference, so only the same String instance, such as the literal itself,
	// triggers the mm/pt conversion of the indent; any other value is ignored.
	if(param == "mb_to_pt")
	    m_indent = MiscUtils.mm2pt(m_indent);
	else if(param == "mb_to_mm")
	    m_indent = MiscUtils.pt2mm(m_indent);
    }

    void parse(TmplReader parReader) throws ReadTemplateException, IOException {
	m_endOfSection = false;
	do {
	    if(parReader.nextToken() == StreamTokenizer.TT_EOF) {
		parReader.throwSyntaxError();
		return;
	    }

	    if(!parseTag(parReader))
		parReader.throwSyntaxError();
	} while(!m_endOfSection);
    }

    boolean parseTag(TmplReader parReader) throws ReadTemplateException, IOException {
	String firstWord = parReader.currentLexeme();

	if(firstWord.equals("</SEC>")) {
	    m_endOfSection = true;
	    return true;
	} else if(firstWord.equals("NAME")) {
	    m_stockSectionName = parReader.parseStringValue();
	    return true;
	} else if(firstWord.equals("COLLAPSED")) {
	    m_collapsed = parReader.parseBooleanValue();
	    return true;
	} else if(firstWord.equals("DISABLED")) {
	    m_disabled = parReader.parseBooleanValue();
	    return true;
	} else if(firstWord.equals("ENABLE_CONDITION")) {
	    m_enableCondition = parReader.parseStringValue().trim();
	    // remove leading and trailing blank characters
	    return true;
	} else if(firstWord.equals("INDENT")) {
	    // Stored as read, without the clamp that setIndent applies.
	    m_indent = parReader.parseNumericValue();
	    return true;
	}

	return false;
    }

    public void setCollapsed(boolean parCollapsed) {
	m_collapsed = parCollapsed;
    }

    public void setDisabled(boolean parDisabled) {
	m_disabled = parDisabled;
    }

    public void setEnableCondition(String parEnableCondition) {
	m_enableCondition = parEnableCondition != null ? parEnableCondition.trim() : new String(); // null removes the enable condition
    }

    public void setIndent(double parIndent) {
	// Zero and negative values become 0, e.g. -5 gives 0.
	m_indent = parIndent > 0 ? parIndent : 0;
    }

    /**
     * The new index counts positions after removal: moving A to 2 in [A, B, C] first gives [B, C],
     * then inserts at 2 for [B, C, A]; a section not in the list is left alone.
     */
    public void setIndex(int parNewIndex) {
	Vector siblingSections = m_owner.getContainedSections();
	if(siblingSections.removeElement(this))
	    m_owner.insertSection(this, parNewIndex);
    }

    /**
     * The manager is updated before the hooks run, so they see the new template; exceptions from
     * notify are ignored, and the base notify does nothing with FIX_STYLE_REFS.
     */
    void setOwner(TmplSectionContainer parOwner) {
	m_owner = parOwner;
	setTmplManager(parOwner.getTmplManager());
	fixStockSectionReferences();
	try {
	    notify("FIX_STYLE_REFS");
	} catch(Exception e) {}
    }

    public void setStockSectionName(String parNewStockSectionName) {
	// An unchanged name returns early and skips the template-wide reference fix.
	if(m_stockSectionName.equals(parNewStockSectionName))
	    return;
	m_stockSectionName = parNewStockSectionName;
	if(isStockSection())
	    m_tmplManager.fixStockSectionReferences();
    }

    void setTmplManager(TmplManager parTmplManager) {
	m_tmplManager = parTmplManager;
    }

    abstract String startingLexeme();

    public String traceLocation() {
	return new StringBuffer("at Stock Section '").append(m_stockSectionName).append("'").toString();
    }

    void write(TmplWriter parWriter) throws IOException {
	parWriter.println(startingLexeme());
	parWriter.incMargin();
	writeTags(parWriter);
	parWriter.decMargin();
	// </SEC> is the tag that parseTag uses to end parsing.
	parWriter.println("</SEC>");
    }

    void writeTags(TmplWriter parWriter) throws IOException {
	// Only values that differ from the defaults are written, and a missing tag leaves the default
	// in place on reading, so unset fields need no output.
	if(m_stockSectionName.length() > 0)
	    parWriter.writeStringValue(m_stockSectionName, "NAME");
	if(m_collapsed)
	    parWriter.writeBooleanValue(m_collapsed, "COLLAPSED");
	if(m_disabled)
	    parWriter.writeBooleanValue(m_disabled, "DISABLED");
	if(m_enableCondition.length() > 0)
	    parWriter.writeStringValue(m_enableCondition, "ENABLE_CONDITION");
	if(m_indent > 0)
	    parWriter.writeNumericValue(m_indent, "INDENT");
    }
}
