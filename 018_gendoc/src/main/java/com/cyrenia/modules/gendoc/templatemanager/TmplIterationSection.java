package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.awt.Font;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The TmplIterationSection class defines a template section that iterates over items and holds
 * the nested subsections printed for them.
 */
public abstract class TmplIterationSection extends TmplSection implements TmplSectionContainer, TmplAreaOwner {

	private TmplArea m_footerArea = null;
	private TmplArea m_headerArea = null;

	private String m_filterExpression = new String();
	private String m_customScopeClass = new String();
	private String m_customScopeMethod = new String();
	private boolean m_alwaysPrintHdrFtr = false;
	private int m_outputStyle = 0;
	private BorderStyle m_tableBorder = new BorderStyle(1);
	private BorderStyle m_horzInsideBorder = new BorderStyle(1);
	private BorderStyle m_vertInsideBorder = new BorderStyle(1);
	private boolean m_specHeaderBorder = false;
	private double m_horzPadding = 2.88;
	private double m_vertPadding = 2.88;
	private boolean m_headerOnEachPage = true;
	private boolean m_preventRowBreaking = true;
	private TmplStyle m_formattingStyle = null;
	private TmplStyle m_actingStyle = null;
	Vector m_subsections = new Vector();
	private String m_delimiter = new String();
	private TmplFont m_delimiterFont = new TmplFont();
	private int m_delimiterUnderline = -1;

	/**
	 * Clone constructor.
	 * @param source	Section to clone.
	 */
	TmplIterationSection (TmplIterationSection source) {
		// Header and footer areas and subsections are deep-copied and re-owned by this clone. The
		// delimiter string is shared by reference with the source; the delimiter font is copied.
		super((TmplSection)source);

		if (source.m_headerArea != null) {
			m_headerArea = new TmplArea(this, source.m_headerArea);
		}

		if (source.m_footerArea != null) {
			m_footerArea = new TmplArea(this, source.m_footerArea);
		}

		m_filterExpression = new String(source.m_filterExpression);
		m_customScopeClass = new String(source.m_customScopeClass);
		m_customScopeMethod = new String(source.m_customScopeMethod);
		m_alwaysPrintHdrFtr = source.m_alwaysPrintHdrFtr;
		m_outputStyle = source.m_outputStyle;

		if (source.m_tableBorder != null) {
			m_tableBorder = (BorderStyle) source.m_tableBorder.clone();
		}

		if (source.m_horzInsideBorder != null) {
			m_horzInsideBorder = (BorderStyle) source.m_horzInsideBorder.clone();
		}

		if (source.m_vertInsideBorder != null) {
			m_vertInsideBorder = (BorderStyle) source.m_vertInsideBorder.clone();
		}

		m_specHeaderBorder = source.m_specHeaderBorder;
		m_horzPadding = source.m_horzPadding;
		m_vertPadding = source.m_vertPadding;
		m_headerOnEachPage = source.m_headerOnEachPage;
		m_preventRowBreaking = source.m_preventRowBreaking;
		m_formattingStyle = source.m_formattingStyle;
		m_actingStyle = source.m_actingStyle;
		m_delimiter = source.m_delimiter;
		// The clone gets its own TmplFont object, so changing the delimiter font on one section
		// does not change it on the other.
		m_delimiterFont = new TmplFont(source.m_delimiterFont);
		m_delimiterUnderline = source.m_delimiterUnderline;
	
		Enumeration sourceSections = source.m_subsections.elements();

		while (sourceSections.hasMoreElements()) {
			TmplSection sourceSection = (TmplSection) sourceSections.nextElement();
			// Each subsection is cloned recursively and its owner is set to this section, so the
			// cloned tree never points back into the source.
			TmplSection clonedSection = sourceSection.cloneSection();

			clonedSection.setOwner(this);
			m_subsections.addElement(clonedSection);
		}
	}

	/**
	 * Creates a default instance of a TmplIterationSection.
	 * @param owner	Container that will be the owner of the newly created section.
	 */
	public TmplIterationSection (TmplSectionContainer owner) {
		super(owner);

		// the m_tmplManager may be null
		if (m_tmplManager != null && !m_tmplManager.m_isLoading) {
			setFormattingStyle(m_tmplManager.getTmplProperties().styleTable.getDefaultStyle());
		}
	}

	// Section Parameters
	/**
	 * @return true if the header of the section should be printed even if there are no items in the section.
	 * Returns false if the header must not be printed if not items are output to the section.
	 */
	public boolean alwaysPrintHdrFtr ()
	{
		return m_alwaysPrintHdrFtr;
	}

	/**
	 * Checks whether the section can be nested in the given meta type, that is - 
	 * areas content (if any), if compatible with the meta type.
	 * @param metaType	Meta type the section is to be nested in
	 */
	boolean canBeNestedInMetaType (MetaType metaType) {
		// A missing header or footer puts no constraint on the meta type.
		if (m_headerArea != null && !m_headerArea.compatibleWithMetaType(metaType)) {
			return false;
		}

		if (m_footerArea != null && !m_footerArea.compatibleWithMetaType(metaType)) {
			return false;
		}

		return true;
	}

	/**
	 * Checks whether a section is compatible with the meta type of the container.
	 * @param section Section to be checked.
	 * @return true if the section is compatible with this section's meta type.
	 */
	public abstract boolean canContainSection (TmplSection section);

	/**
	 * Checks whether an area can be removed.
	 */
	public boolean canRemoveArea (TmplArea area) {
		return (area == m_headerArea || area == m_footerArea);
	}

	/**
	 * Creates the section footer area.
	 * @return The newly created section footer area.
	 */
	public TmplArea createFooterArea () {
		// This does nothing if the area already exists; m_tmplManager must not be null here.
		if (m_footerArea == null) {
			m_footerArea = m_tmplManager.m_tmplAdapter.createArea(this);
		}

		return m_footerArea;
	}

	/**
	 * Creates the section header area.
	 * @return The newly created section header area.
	 */
	public TmplArea createHeaderArea () {
		if (m_headerArea == null) {
			m_headerArea = m_tmplManager.m_tmplAdapter.createArea(this);
		}

		return m_headerArea;
	}

	void fixStockSectionReferences () {
		// Fix Section
		TmplUtils.fixStockSectionReferences(this);

		if (m_headerArea != null)
			m_headerArea.fixStockSectionReferences();

		if (m_footerArea != null)
			m_footerArea.fixStockSectionReferences();
	}

	// Interface TmplAreaOwner implementation
	/**
	 * @return The meta type of the owner section (only non-null if the owner section has a meta type,
	 * for example, member iteration, member section, or field section.
	 */
	public MetaType getAreaMetaType () {
		// Areas are evaluated in the owner's context, because this section has no meta type of its
		// own (getMetaType returns null).
		return m_owner.getContainerMetaType();
	}

	/**
	 * @return A reference to the Vector object that groups all sections to be iterated.
	 */
	public Vector getContainedSections () {
		return m_subsections;
	}

	// Interface TmplSectionContainer implementation
	/**
	 * @return The meta type of the items the container is iterating over.
	 */
	public MetaType getContainerMetaType () {
		return m_owner.getContainerMetaType();
	}

	/**
	 * @return The custom scope class, that is, the fully-qualified name of the class that contains the function
	 * that calculates the iteration scope for the section. This property is initially set to an empty String, 
	 * which tells the generator to get the scope from the meta model.
	 */
	public String getCustomScopeClass ()
	{
		return m_customScopeClass;
	}

	/**
	 * @return The custom scope method, that is, the fully-qualified name of the function that calculates
	 * the iteration scope for the section. This property is initially set to an empty String, 
	 * which tells the generator to get the scope from the meta model.
	 */
	public String getCustomScopeMethod ()
	{
		return m_customScopeMethod;
	}

	/**
	 * @return An enumeration of DGField wrappers for the fields available for the container.
	 */
	public Enumeration getDGFields () {

		Vector v = new Vector();
		
		v.addElement(new DGField("pageOfBookmark"));
		v.addElement(new DGField("curItemNo"));

		return v.elements();
	}

	/**
	 * Returns the fields available in a given area
	 * @param area	The area to query
	 * @return		A container iterator
	 */
	public Enumeration getDGFields (TmplArea area) {
		// The area parameter is ignored. Every area gets the owner's fields, not this section's
		// pageOfBookmark and curItemNo.
		return m_owner.getDGFields();
	}

	/**
	 * @return The delimiter string for the iterated paragraphs.
	 * Ignored by other style iteration styles.
	 */
	public String getDelimiter ()
	{
		return m_delimiter;
	}

	/**
	 * @return The font of the delimiter between iteration paragraphs.
	 */
	public Font getDelimiterFont ()
	{
		return m_delimiterFont.getAwtFont(m_actingStyle);
	}

	/**
	 * @return The underline flag of the delimiter between iteration paragraphs.
	 */
	public int getDelimiterUnderline ()
	{
		// A negative m_delimiterUnderline means "inherit": the acting style's underline is used,
		// or 0 when there is no acting style.
		return (m_delimiterUnderline >= 0) ?
			   m_delimiterUnderline :
			   m_actingStyle != null ? m_actingStyle.getUnderline() :
			   0;
	}

	/**
	 * @return A string with the boolean expression that filters the iteration elements.
	 */
	public String getFilterExpression () {
		return m_filterExpression;
	}

	/**
	 * @return A reference to the section footer area.
	 */
	public TmplArea getFooterArea () {
		return m_footerArea;
	}

	/**
	 * @return The formatted style for the contents of the section, or null if none.
	 */
	public TmplStyle getFormattingStyle () {
		return m_formattingStyle;
	}

	/**
	 * @return A reference to the section header area.
	 */
	public TmplArea getHeaderArea () {
		return m_headerArea;
	}

	/**
	 * @return The horizontal border style inside a cell, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 */
	public BorderStyle getHorzInsideBorder () {
		return m_horzInsideBorder;
	}

	/**
	 * @return The cell horizontal padding, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 */
	public double getHorzPadding () {
		return m_horzPadding;
	}

	/**
	 * @return Always null, since the section has no meta type.
	 */
	public MetaType getMetaType()
	{
		return null;
	}

	/**
	 * @return The print style of the section contents.
	 */
	public int getOutputStyle () {
		return m_outputStyle;
	}

	/**
	 * @return The section table border, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 */
	public BorderStyle getTableBorder () {
		return m_tableBorder;
	}

	/**
	 * @return The vertical border style inside a cell, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 */
	public BorderStyle getVertInsideBorder () {
		return m_vertInsideBorder;
	}

	/**
	 * @return The cell vertical padding, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 */
	public double getVertPadding () {
		return m_vertPadding;
	}

	/**
	 * @return True if the header should use a specific border and false if it should use the TABLE border.
	 */
	public boolean hasSpecHeaderBorder() {
		return m_specHeaderBorder;
	}

	/**
	 * @return True if the section header appears at the top of the section
	 * each time a page is printed in a TABLE print style.
	 */
	public boolean headerOnEachPage() {
		return m_headerOnEachPage;
	}

	/**
	 * Inserts a clone of a section into the sections container.
	 * @param cloneSection	Clone of the section to insert. Use section.cloneSection() in order to
	 * get the cloned section.
	 * @param index			0-based position at which to insert the section.
	 * If the index is < 0, inserts the section at the beginning. If the index is > section count,
	 * appends the section at the end.
	 * @return True if the section has been successfully inserted.
	 */
	public boolean insertSection (TmplSection cloneSection, int index) {
		// A section whose meta type does not fit is rejected, and the vector stays unchanged.
		if (!canContainSection(cloneSection)) {
			return false;
		}
		
		try {
			// Vector rejects an index < 0 or > size(). For example, with 3 sections, index 7
			// appends and index -2 inserts at 0. Index 3 succeeds directly as an append.
			m_subsections.insertElementAt(cloneSection, index);
		} catch (ArrayIndexOutOfBoundsException e) {
			if (index < 0) {
				m_subsections.insertElementAt(cloneSection, 0);
			} else {
				m_subsections.addElement(cloneSection);
			}
		}

		// The owner is set only after a successful insert. If canContainSection rejects the
		// section, the section is left untouched.
		cloneSection.setOwner(this);

		return true;
	}

	/**
	 * Checks whether a stock section can be inserted into a given container area.
	 * Header and footer areas accept what the owner container accepts; any other area
	 * accepts what this section can contain.
	 * @return True if a stock item can be inserted into the container area
	 */
	public boolean isStockSectionAllowed (TmplArea area, TmplSection stockSection) {
		// Header and footer areas are printed outside the iteration, so they accept what the
		// enclosing container accepts, not what this section iterates over.
		if (area == m_headerArea || area == m_footerArea) {
			return m_owner.canContainSection(stockSection);
		} else {
			return canContainSection(stockSection);
		}
	}

	/**
	 * Method for processing notifications sent by the parent container.
	 * @param param	Notification parameter.
	 * If the parameter is "FIX_STYLE_REFS", the formatting style is looked up again in the
	 * template's own style table.
	 * @throws TmplNotifyException when notification handler raises an exception
	 */
	protected void notify (Object param) throws TmplNotifyException {
		// This compares references, not contents, so only the shared string constant
		// "FIX_STYLE_REFS" triggers this step; an equal string built elsewhere does not.
		if (param == "FIX_STYLE_REFS") {
			if (m_formattingStyle != null) {
				TmplStyleTable myStyleTable = m_tmplManager.getTmplProperties().styleTable;
		
				// After styles are copied between templates, the section may still point at a
				// style from another style table. The style is looked up again by full name here,
				// and the result can be null if this table has no such style.
				if (m_formattingStyle.m_styleTable != myStyleTable) {
					m_formattingStyle = myStyleTable.findStyleByFullName(m_formattingStyle.m_fullName);
				}
			}

			// Checked again because the lookup above may have set m_formattingStyle to null.
			if (m_formattingStyle != null) {
				substituteActingStyle(m_formattingStyle);
			}
		}

		// This runs for every notification, after the style fix, so the base class, the areas and
		// the subsections all see the same parameter.
		super.notify(param);

		if (m_headerArea != null)
			m_headerArea.notify(param);

		if (m_footerArea != null)
			m_footerArea.notify(param);

		TmplUtils.notifySectionContainer(this, param);
	}

	/** 
	 Parses the section parameters in the template file. Tags not handled here
	 are passed to the parent class.
	 @param reader			The template reader positioned at the current lexeme.
	 @return 				True if the data was parsed successfully.
	 @throws ReadTemplateException when error occurs when reading template file
	 */
	boolean parseTag (TmplReader reader) throws ReadTemplateException, IOException {
		//Take the lexeme passed the parser.
		String lexeme = reader.currentLexeme();

		if (lexeme.equals("FILTER_EXPR")) {
			m_filterExpression = reader.parseStringValue();
			return true;
		} else if (lexeme.equals("CUST_SCOPE_CLASS")) {
			m_customScopeClass = reader.parseStringValue();
			return true;
		} else if (lexeme.equals("CUST_SCOPE_METHOD")) {
			m_customScopeMethod = reader.parseStringValue();
			return true;
		} else if (lexeme.equals("ALWAYS_PRINT_HDR_FTR")) {
			m_alwaysPrintHdrFtr = reader.parseBooleanValue();
			return true;
		} else if (lexeme.equals("OUTPUT_STYLE")) {
			m_outputStyle = reader.parseOutputStyle();
			return true;
		} else if (lexeme.equals("TABLE_BRDR")) {
			m_tableBorder = reader.parseBorderStyleValue();
			return true;
		} else if (lexeme.equals("HORZ_INSIDE_BRDR")) {
			m_horzInsideBorder = reader.parseBorderStyleValue();
			return true;
		} else if (lexeme.equals("VERT_INSIDE_BRDR")) {
			m_vertInsideBorder = reader.parseBorderStyleValue();
			return true;
		} else if (lexeme.equals("HAS_SPEC_HDR_BRDR")) {
			m_specHeaderBorder = reader.parseBooleanValue();
			return true;
		} else if (lexeme.equals("HORZ_PADDING")) {
			m_horzPadding = reader.parseNumericValue();
			return true;
		} else if (lexeme.equals("VERT_PADDING")) {
			m_vertPadding = reader.parseNumericValue();
			return true;
		} else if (lexeme.equals("REPEAT_HDR")) {
			m_headerOnEachPage = reader.parseBooleanValue();
			return true;
		} else if (lexeme.equals("KEEP_ROW")) {
			m_preventRowBreaking = reader.parseBooleanValue();
			return true;
		} else if (lexeme.equals("STYLE")) {
			String styleRefName = reader.parseNameValue();
			// If the reference name is not found, null is passed and the earlier acting style
			// stays, while m_formattingStyle becomes null.
			setFormattingStyle(m_tmplManager.getTmplProperties().styleTable.findStyleByRefName(styleRefName));
			return true;
		} else if (lexeme.equals("DELIMITER")) {
			m_delimiter = reader.parseStringValue();
			return true;
		} else if (lexeme.equals("DELIMITER_FONT")) {
			setDelimiterFont(reader.parseFontValue());
			return true;
		} else if (lexeme.equals("DELIMITER_UNDERLINE")) {
			m_delimiterUnderline = reader.parseUnderlineValue();
			return true;
		} else if (lexeme.equals("<SEC_HEADER_AREA>")) {
			// A second header tag replaces the earlier area without merging.
			m_headerArea = m_tmplManager.m_tmplAdapter.createArea(this);

			m_headerArea.parse(reader);
			return true;
		} else if (lexeme.equals("<SEC_FOOTER_AREA>")) {
			m_footerArea = m_tmplManager.m_tmplAdapter.createArea(this);

			m_footerArea.parse(reader);
			return true;
		} else if (lexeme.equals("<SUBSECS>")) {
			reader.parseSectionContainer(this);
			return true;
		} else {
			return super.parseTag(reader);
		}
	}

	/**
	 * @return True if page breaking is not allowed inside the row when section is printed using the TABLE
	 * scheme. The other schemes just ignore it.
	 */
	public boolean preventRowBreaking() {
		return m_preventRowBreaking;
	}

	/**
	 * Removes the specified area from the section container.
	 * @param area		Area to delete
	 */
	public void removeArea (TmplArea area) {
		if (m_headerArea == area) {
			m_headerArea = null;
		} else if (m_footerArea == area) {
			m_footerArea = null;
		}
	}

	private void replaceActingStyle (TmplStyle newActingStyle) {
		TmplStyle oldActingStyle = m_actingStyle;

		// The font must be rebased before m_actingStyle is overwritten, because the font needs the
		// old style to tell which of its values were inherited.
		m_delimiterFont.replaceActingStyle(newActingStyle, oldActingStyle);
		// Switching to a new acting style drops any explicit delimiter underline override, so the
		// delimiter follows the new style's underline.
		m_delimiterUnderline = -1;

		m_actingStyle = newActingStyle;
	}

	// Section Parameters
	/**
	 * Sets whether the section header should be printed even if there are no items in the section.
	 * @param value	True if the header of the section should be printed even if there are no items in the section.
	 * Set to false if the header must not be printed if not items are output to the section.
	 */
	public void setAlwaysPrintHdrFtr (boolean value)
	{
		m_alwaysPrintHdrFtr = value;
	}

	/**
	 * Sets the custom scope class, that is, the fully-qualified name of the class that contains
	 * the method that calculates the iteration scope for the section. Leave this property empty or
	 * tell the generator to get the scope from the meta model.
	 * @param customScopeClass Fully-qualified name of the class to use, can be empty.
	 */
	public void setCustomScopeClass (String customScopeClass)
	{
		// customScopeClass must not be null; surrounding whitespace is removed so that writeTags
		// can treat a blank name as unset.
		m_customScopeClass = customScopeClass.trim();
	}

	/**
	 * Sets the custom scope method, that is, the fully-qualified name of the method that calculates
	 * the iteration scope for the section. Leave this property empty or tell the generator to get
	 * the scope from the meta model.
	 * @param customScopeMethod Fully-qualified name of the method to use, can be empty.
	 */
	public void setCustomScopeMethod (String customScopeMethod)
	{
		// customScopeMethod must not be null; it is trimmed for the same reason as the class name.
		m_customScopeMethod = customScopeMethod.trim();
	}

	/**
	 * Sets the delimiter string of the iterated paragraphs.
	 * @param value			The delimiter.
	 */
	public void setDelimiter (String value)
	{
		m_delimiter = value;
	}

	/**
	 * Sets the font of the delimiter between iteration paragraphs.
	 * @param font			Font to use for the delimiter.
	 */
	public void setDelimiterFont (Font font) {
		m_delimiterFont.setAwtFont(font, m_actingStyle);
	}

	/**
	 * Sets the underline flag of the delimiter between iteration paragraphs.
	 * @param underline		Underline flag for the delimiter.
	 */
	public void setDelimiterUnderline (int underline) {
		// A non-negative value equal to the acting style's underline is stored as -1, so the
		// delimiter keeps following the style if the style later changes; any other value becomes
		// an explicit override.
		m_delimiterUnderline =
			underline >= 0 && m_actingStyle != null &&
			underline == m_actingStyle.getUnderline() ?
			-1 : underline;
	}

	/**
	 * Sets the expression use to filter the elements iterated by the section.
	 * If the expression is not an empty string, only the elements that meet the filter condition 
	 * are processed in the section.
	 * @param newExpression		String with a boolean expression using fields of the element iterated by the container.
	 */
	public void setFilterExpression (String newExpression) {
		m_filterExpression = newExpression;
	}

	/**
	 * Sets the formatted style for the section contents.
	 * @param newStyle			Style to use.
	 */
	public void setFormattingStyle (TmplStyle newStyle) {
		// A null style, or the style already set, leaves the acting style as it is. So clearing
		// the formatting style keeps the last acting style in effect for the delimiter.
		if (newStyle != null && newStyle != m_formattingStyle) {
			replaceActingStyle(newStyle);
		}

		m_formattingStyle = newStyle;
	}

	/**
	 * Sets whether the section header appears at the top of the section each time a page is printed
	 * in a TABLE print style. This parameter is ignored when using other print styles.
	 * @param value		True if the section header appears at the top of the section
	 * each time a page is printed.
	 */
	public void setHeaderOnEachPage (boolean value) {
		m_headerOnEachPage = value;
	}

	/**
	 * Sets the horizontal border style inside a cell, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 * @param horzInsideBorder		Border style configuration.
	 */
	public void setHorzInsideBorder (BorderStyle horzInsideBorder) {
		// null is stored as BorderStyle(0), so the field is never null after a setter call. This
		// differs from the field default, BorderStyle(1).
		m_horzInsideBorder = horzInsideBorder != null ? horzInsideBorder : new BorderStyle(0);
	}

	/**
	 * Sets the cell horizontal padding, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 * @param value		Horizontal padding.
	 */
	public void setHorzPadding (double value) {
		m_horzPadding = value;
	}

	/**
	 * The section has no meta type, so this does nothing.
	 * @param metaType		Ignored.
	 * @return				Always true.
	 */
	public boolean setMetaType (MetaType metaType) {
		return true;
	}

	/**
	 * Sets the print style of the section contents.
	 * @param outputStyle		Print style: 0 when not set, 1 for paragraphs separated by a delimiter,
	 * 2 for a table.
	 */
	public void setOutputStyle (int outputStyle) {
		m_outputStyle = outputStyle;
	}

	/**
	 * Sets whether page breaking is not allowed inside the row when section is printed using the TABLE
	 * scheme. The other schemes just ignore it.
	 * @param value		True is page breaking is not allowed inside the row.
	 */
	public void setPreventRowBreaking (boolean value) {
		m_preventRowBreaking = value;
	}

	/**
	 * Sets whether the header should use a specific border or it should use the TABLE border.
	 * @param value	True if the header must use a specific border and false if it should use the TABLE border.
	 */
	public void setSpecHeaderBorder (boolean value) {
		m_specHeaderBorder = value;
	}

	/**
	 * Sets the section table border, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 * @param tableBorder		Border style configuration.
	 */
	public void setTableBorder (BorderStyle tableBorder) {
		// null becomes BorderStyle(0); writeTags for style 2 relies on this field being non-null.
		m_tableBorder = tableBorder != null ? tableBorder : new BorderStyle(0);
	}

	/**
	 * Sets the template manager for this section and all its nested sections.
	 * @param tmplManager	The template manager owning this section hierarchy.
	 */
	void setTmplManager (TmplManager tmplManager) {
		// Subsections are updated too, because each one reads m_tmplManager on its own, for
		// example for styles and areas.
		super.setTmplManager(tmplManager);

		Enumeration subsections = m_subsections.elements();

		while (subsections.hasMoreElements()) {
			TmplSection section = (TmplSection) subsections.nextElement();
			
			section.setTmplManager(tmplManager);
		}
	}

	/**
	 * Sets the vertical border style inside a cell, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 * @param vertInsideBorder		Border style configuration.
	 */
	public void setVertInsideBorder (BorderStyle vertInsideBorder) {
		// null becomes BorderStyle(0), just as for the other border setters.
		m_vertInsideBorder = vertInsideBorder != null ? vertInsideBorder : new BorderStyle(0);
	}

	/**
	 * Sets the cell vertical padding, when cell is printed using the TABLE scheme.
	 * The other schemes just ignore it.
	 * @param value		Vertical padding.
	 */
	public void setVertPadding (double value) {
		m_vertPadding = value;
	}

	/**
	 * Unlike replaceActingStyle, this keeps the explicit delimiter overrides and only re-evaluates
	 * them against the new style.
	 */
	private void substituteActingStyle (TmplStyle tmplStyle) {
		m_actingStyle = tmplStyle;

		m_delimiterFont.substituteActingStyle(tmplStyle);

		// Only an explicit underline is re-checked; after the swap it may now equal the new
		// style's underline and is then turned back into "inherit" (-1).
		if (m_delimiterUnderline >= 0) {
			setDelimiterUnderline(m_delimiterUnderline);
		}
	}

	/**
	 * Traces area location and includes section-related information to locate problem
	 * @param area		The area to trace
	 * @return			The String to use for area tracing.
	 */
	public String traceAreaLocation (TmplArea area) {
		String s = new String();

		if (m_headerArea == area) {
			s = "at Section Header\n";
		} else if (m_footerArea == area) {
			s = "at Section Footer\n";
		}

		// The area prefix stays empty for an area that is neither the header nor the footer.
		return s + traceLocation();
	}

	/**
	 * Writes the contents to a template file, section by section.
	 * @param writer					Data structure that writes to the template.
	 */
	void writeTags (TmplWriter writer) throws IOException {
		super.writeTags(writer);

		// Tags that hold their default value are left out; parseTag restores those defaults from
		// the field initializers when a tag is absent.
		if (m_filterExpression.length() > 0) {
			writer.writeStringValue(m_filterExpression, "FILTER_EXPR");
		}

		// The next tags are written only if they hold a non-default value
		if (m_customScopeClass.length() > 0) {
				writer.writeStringValue(m_customScopeClass, "CUST_SCOPE_CLASS");
			}

		if (m_customScopeMethod.length() > 0) {
			writer.writeStringValue(m_customScopeMethod, "CUST_SCOPE_METHOD");
		}

		if (m_alwaysPrintHdrFtr == true) {
			writer.writeBooleanValue(m_alwaysPrintHdrFtr, "ALWAYS_PRINT_HDR_FTR");
		}

		if (m_outputStyle != 0) {
		writer.writeOutputStyle(m_outputStyle, "OUTPUT_STYLE");
		}

		// Only the tags for the active output style are written: 1 writes the delimiter tags and 2
		// writes the table tags. Settings for the other style are not saved.
		switch (m_outputStyle) {
			case 1 :
				if (m_delimiter.length() > 0) {
					writer.writeStringValue(m_delimiter, "DELIMITER");
				}

				// Without a formatting style there is nothing to inherit from, so the resolved
				// font is always written. The underline is written only when it is not 0.
				if (m_formattingStyle == null) {
					writer.writeFontValue(getDelimiterFont(), "DELIMITER_FONT");

					if (getDelimiterUnderline() != 0) {
						writer.writeUnderlineValue(getDelimiterUnderline(), "DELIMITER_UNDERLINE");
					}
				} else {
					writer.writeNameValue(m_formattingStyle.m_refName, "STYLE");

					// With a style, only explicit overrides are written, so that loading the file
					// brings back the inheritance from the style.
					if (!m_delimiterFont.isUndefined()) {
						writer.writeFontValue(getDelimiterFont(), "DELIMITER_FONT");
					}

					// If undefined, underline is not written
					if (m_delimiterUnderline >= 0) {
						writer.writeUnderlineValue(m_delimiterUnderline, "DELIMITER_UNDERLINE");
					}
				}

				break;

			case 2 :
				// Borders and padding are always written for tables, because the padding default
				// 2.88 and the border defaults are not assumed when reading.
				writer.writeBorderStyleValue(m_tableBorder, "TABLE_BRDR");
				writer.writeBorderStyleValue(m_horzInsideBorder, "HORZ_INSIDE_BRDR");
				writer.writeBorderStyleValue(m_vertInsideBorder, "VERT_INSIDE_BRDR");

				// Optional tag, written only when set
				if (m_specHeaderBorder) {
					writer.writeBooleanValue(m_specHeaderBorder, "HAS_SPEC_HDR_BRDR");
				}

				writer.writeNumericValue(m_horzPadding, "HORZ_PADDING");
				writer.writeNumericValue(m_vertPadding, "VERT_PADDING");

				// Suppress tag if it has default value
				if (!m_headerOnEachPage) {
					writer.writeBooleanValue(m_headerOnEachPage, "REPEAT_HDR");
				}

				// Written only if it holds a non-default value
				if (m_preventRowBreaking == false) {
						writer.writeBooleanValue(m_preventRowBreaking, "KEEP_ROW");
				}
				
				break;
		}

		if (m_headerArea != null)
			m_headerArea.write(writer, "<SEC_HEADER_AREA>");

		if (m_footerArea != null)
			m_footerArea.write(writer, "<SEC_FOOTER_AREA>");

		writer.writeSectionContainer(this, "<SUBSECS>");
	}
}
