/*
 * Holds one area of a template section: its height, page-break and keep flags, hyperlink and
 * style-name expressions, an optional delimiter with its font and underline, and the controls it
 * contains. Alignment, delimiter font and delimiter underline are stored as overrides that fall
 * back to the acting style. The formatting style sets that acting style through replaceActingStyle
 * or substituteActingStyle. The owner supplies the meta type that decides which controls may be
 * inserted, the template manager, and removal. parse accepts the keys that write emits, up to
 * "</AREA>", so a written area can be read back.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Font;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class TmplArea implements TmplControlContainer
{
    private TmplSection mySection = null;
    private TmplAreaOwner m_owner = null;

    /**
     * Live list of contained controls, returned as is by controls(); insertControl appends to it
     * after a compatibility check.
     */
    Vector m_controls           = new Vector();
    private double m_height     = 10.0;
    /**
     * -1 means no override, and getAlignment then takes the acting style's alignment.
     */
    private int m_alignment     = -1;
    private boolean m_collapsed = false;
    private String m_hrefExpr   = new String();
    public boolean startFromNewPage = false;
    public boolean breakPageAfter   = false;
    public boolean keepAreaIntact   = false;
    public boolean keepWithNextArea = false;
    public boolean suppressFormatting = false;

    /**
     * m_formattingStyle is the style chosen for this area and written as STYLE; m_actingStyle is
     * the style the overrides fall back to. They differ after setFormattingStyle(null, ...), which
     * clears the formatting style but leaves the acting style in place.
     */
    private TmplStyle m_formattingStyle = null;
    private TmplStyle m_actingStyle     = null;
    private String    m_styleNameExpr   = new String();

    /**
     * null means no delimiter, and write then emits no DELIMITER, DELIMITER_FONT or
     * DELIMITER_UNDERLINE keys.
     */
    private String  m_delimiter     = null;
    private TmplFont     m_delimiterFont      = new TmplFont();
    /**
     * -1 means the underline follows the acting style.
     */
    private int     m_delimiterUnderline = -1;

    // <Constructors/> ------------------------------------------------------

    protected TmplArea(TmplAreaOwner owner)
    {
        m_owner = owner;

        // While the manager is loading a template the default style is not applied here; a STYLE
        // key read by parse can set the style instead.
        TmplManager myTmplManager = getTmplManager();
        if (myTmplManager != null && !myTmplManager.m_isLoading)
            setFormattingStyle(myTmplManager.getTmplProperties().styleTable.getDefaultStyle(),
                               false);
    }

    /**
     * Copies every setting from source into an area for the given owner. The delimiter font is
     * built as a new TmplFont from the source's font, and the controls are copied by
     * TmplUtils.copyControls.
     */
    TmplArea(TmplAreaOwner owner, TmplArea source) {
        m_owner      = owner;
        m_height     = source.m_height;
        m_alignment  = source.m_alignment;
        m_collapsed  = source.m_collapsed;
        m_hrefExpr   = new String(source.m_hrefExpr);
        startFromNewPage = source.startFromNewPage;
        breakPageAfter   = source.breakPageAfter;
        keepAreaIntact   = source.keepAreaIntact;
        keepWithNextArea = source.keepWithNextArea;
        suppressFormatting = source.suppressFormatting;

        m_delimiter = source.m_delimiter;
        m_delimiterFont = new TmplFont(source.m_delimiterFont);
        m_delimiterUnderline = source.m_delimiterUnderline;
        m_formattingStyle = source.m_formattingStyle;  // styles are shared, not copied
        m_actingStyle = source.m_actingStyle;
        m_styleNameExpr = new String(source.m_styleNameExpr);

        TmplUtils.copyControls(this, source);
    }

    // <Overriden/> ------------------------------------------------------

    public boolean canContainControl(TmplControl cloneControl)
    {
        // Delegates to the control: it may be inserted only if it is compatible with the owner's
        // area meta type.
        return cloneControl.compatibleWithMetaType(
            m_owner.getAreaMetaType());
    }

    public boolean canDelete()   { return m_owner.canRemoveArea(this); }

    boolean compatibleWithMetaType(MetaType metaType)
    {
        // determine if this area is compatible with sections of specified metatype
        Enumeration controlsEnum = m_controls.elements();
        // An area with no controls is compatible with any meta type; otherwise the first
        // incompatible control makes the result false.
        while (controlsEnum.hasMoreElements())
        {
            TmplControl control = (TmplControl)controlsEnum.nextElement();
            if (!control.compatibleWithMetaType(metaType))
                return false;
        }
        return true;
    }

    public Vector controls()  { return m_controls; }
    public void delete()
    {
        m_owner.removeArea(this);
    }

    void fixStockSectionReferences() { TmplUtils.fixStockSectionReferences(this); }
    public int getAlignment()
    {
        // Example: with m_alignment -1 and an acting style aligned right, this returns that
        // style's value; with no acting style it returns ALIGN_LEFT.
        if (m_alignment >= 0)
            return m_alignment;
        else
            return m_actingStyle != null ? m_actingStyle.getAlignment() : TmplConstants.ALIGN_LEFT;
    }
    public MetaType getContainerMetaType()  { return m_owner.getAreaMetaType(); }
    public Enumeration getDGFields()  { return m_owner.getDGFields(this); }
    public String getDelimiter()   { return m_delimiter; }
    public Font getDelimiterFont()       { return m_delimiterFont.getAwtFont(m_actingStyle); }
    public int getDelimiterUnderline()
    {
        if (m_delimiterUnderline >= 0)
            return m_delimiterUnderline;
        else
            return m_actingStyle != null ? m_actingStyle.getUnderline() : TmplConstants.UNDERLINE_NONE;
    }

    public TmplStyle getFormattingStyle()  { return m_formattingStyle; }
    public String getFormattingStyleNameExpr()  { return m_styleNameExpr; }

    /**
     * Returns a new vector holding zero or one element, the formatting style.
     */
    public Vector getFormattingStyles()
    {
        Vector v = new Vector();
        if (m_formattingStyle != null)
            v.addElement(m_formattingStyle);
        return v;
    }
    public String getHRefExpr()  { return m_hrefExpr; }
    public double getHeight()  { return m_height; }
    public TmplAreaOwner getOwner()  { return m_owner; }
    public TmplManager getTmplManager()  { return m_owner != null ? m_owner.getTmplManager() : null; }
    public boolean hasControls()   { return !m_controls.isEmpty(); }
    /**
     * Returns false and changes nothing when the control is incompatible; otherwise the control is
     * appended last and this area becomes its owner.
     */
    public boolean insertControl(TmplControl cloneControl)
    {
        if (!canContainControl(cloneControl))
            return false;

        m_controls.addElement(cloneControl);
        cloneControl.setOwner(this);
        return true;
    }
    public boolean isCollapsed()  { return m_collapsed; }
    public boolean isStockSectionAllowed(TmplSection stockSection)
    {
        return m_owner.isStockSectionAllowed(this, stockSection);
    }
    protected void notify( Object param )
      throws TmplNotifyException
    {
        // The message goes to the contained controls first; the branches below then handle what
        // concerns the area itself.
        TmplUtils.notifyControlContainer(this, param);
        if (param == "mb_to_pt")
        {
            m_height = MiscUtils.mm2pt(m_height);
        }
        else if (param == "mb_to_mm")
        {
            m_height = MiscUtils.pt2mm(m_height);
        }
        else if (param == "FIX_STYLE_REFS")
        {
            // A style from another style table is replaced by the style with the same full name in
            // this manager's table. If that lookup returns null, the area has no formatting style
            // and the acting style stays as it was.
            if (m_formattingStyle != null)
            {
                TmplStyleTable myStyleTable = getTmplManager().getTmplProperties().styleTable;

                if (m_formattingStyle.m_styleTable != myStyleTable)
                    m_formattingStyle = myStyleTable.findStyleByFullName(m_formattingStyle.m_fullName);
            }

            // substituteActingStyle keeps the area's overrides but drops any that now equal the
            // new style's values.
            if (m_formattingStyle != null)
                substituteActingStyle(m_formattingStyle);
        }

    }
    void parse(TmplReader reader)
      throws ReadTemplateException, IOException
    {
        // Reads key/value pairs until "</AREA>". An unknown key, or input that ends (nextToken
        // returning -1) before the closing tag, goes to throwSyntaxError.
        while (reader.nextToken() != -1)
        {
            String lexeme = reader.currentLexeme();
            if (lexeme.equals("</AREA>"))
                return;

            if (lexeme.equals("<CTRLS>"))
            {
                reader.parseControlContainer(this);
            }
            else if (lexeme.equals("HEIGHT"))
            {
                m_height = reader.parseNumericValue();
            }
            else if (lexeme.equals("COLLAPSED"))
            {
                m_collapsed = reader.parseBooleanValue();
            }
            else if (lexeme.equals("HREF_EXPR"))
            {
                m_hrefExpr = reader.parseStringValue().trim();
            }
            else if (lexeme.equals("STYLE_NAME_EXPR"))
            {
                m_styleNameExpr = reader.parseStringValue().trim();
            }
            else if (lexeme.equals("START_FROM_NEW_PAGE"))
            {
                startFromNewPage = reader.parseBooleanValue();
            }
            else if (lexeme.equals("BREAK_PAGE"))
            {
                breakPageAfter = reader.parseBooleanValue();
            }
            else if (lexeme.equals("KEEP_INTACT"))
            {
                keepAreaIntact = reader.parseBooleanValue();
            }
            else if (lexeme.equals("KEEP_WITH_NEXT"))
            {
                keepWithNextArea = reader.parseBooleanValue();
            }
            else if (lexeme.equals("DELIMITER"))
            {
                m_delimiter = reader.parseStringValue();
            }
            else if (lexeme.equals("DELIMITER_FONT"))
            {
                setDelimiterFont(reader.parseFontValue());
            }
            else if (lexeme.equals("DELIMITER_UNDERLINE"))
            {
                m_delimiterUnderline = reader.parseUnderlineValue();
            }
            else if (lexeme.equals("STYLE"))
            {
                // The style is found by reference name and applied with resetInternalCtrls true,
                // which clears the alignment and underline overrides. write emits STYLE before the
                // delimiter keys, so overrides read after it survive; an override read before
                // STYLE would be cleared.
                String styleRefName = reader.parseNameValue();
                setFormattingStyle(
                    getTmplManager().getTmplProperties().styleTable.findStyleByRefName(styleRefName),
                    true);
            }
            else if (lexeme.equals("SUPPRES_FORMATTING"))
            {
                suppressFormatting = reader.parseBooleanValue();
            }
            else
            {
                reader.throwSyntaxError();
            }
        }
        reader.throwSyntaxError();
    }
    /**
     * Unlike substituteActingStyle, this discards the alignment and underline overrides so that
     * the area takes the new style's values. The delimiter font is given both the old and the new
     * style. Controls are updated only when resetInternalCtrls is true.
     */
    private void replaceActingStyle(TmplStyle newActingStyle, boolean resetInternalCtrls)
    {
        TmplStyle oldActingStyle = m_actingStyle;
        m_alignment = -1;
        m_delimiterFont.replaceActingStyle(newActingStyle, oldActingStyle);
        m_delimiterUnderline = -1;

        m_actingStyle = newActingStyle;

        if (resetInternalCtrls)
        {
            TmplUtils.replaceActingStyle(this, newActingStyle);
        }
    }
    public void setAlignment(int alignment)
    {
        // Stores -1 when the value equals the acting style's, so the area keeps following that
        // style. Example: with the acting style aligned ALIGN_RIGHT (2), setAlignment(2) stores -1
        // and setAlignment(1) stores 1.
        m_alignment =
            (alignment >= 0 &&
              m_actingStyle != null &&
                alignment == m_actingStyle.getAlignment()) ?
             -1 : alignment;
    }
    public void setCollapsed(boolean collapsed)   { m_collapsed = collapsed; }
    public void setDelimiter(String value)
    {
        m_delimiter = value;
    }
    public void setDelimiterFont(Font font)
    {
        m_delimiterFont.setAwtFont(font, m_actingStyle);
    }
    public void setDelimiterUnderline(int underline)
    {
        // Same rule as setAlignment: an underline equal to the acting style's is stored as -1.
        m_delimiterUnderline =
            (underline >= 0 &&
              m_actingStyle != null &&
                underline == m_actingStyle.getUnderline()) ?
             -1 : underline;
    }
    /**
     * This method sets the explicit style for the area.
     */
    public void setFormattingStyle(TmplStyle newStyle, boolean resetInternalCtrls)
    {
        // The acting style is replaced only for a non-null style that differs from the current
        // one, or for any non-null style when resetInternalCtrls is true. Without a reset,
        // FIX_STYLE_REFS is then sent, which maps the style into this manager's table and
        // re-checks the overrides against it.
        if (newStyle != null && 
            (newStyle != m_formattingStyle || resetInternalCtrls))
        {
            replaceActingStyle(newStyle, resetInternalCtrls);
            if (!resetInternalCtrls)
            {
                // Set before notify because the FIX_STYLE_REFS branch reads m_formattingStyle.
                m_formattingStyle = newStyle;
                try
                {
                    notify("FIX_STYLE_REFS");
                } 
                catch (Exception e) {}
            }
        }
        
        // Assigned in every case, so a null style clears the formatting style while the acting
        // style stays.
        m_formattingStyle = newStyle;
    }
    
    
    public void setFormattingStyleNameExpr(String expr)
    {
        // null becomes an empty string, so write can test the length without a null check.
        m_styleNameExpr = (expr != null) ?
            expr.trim() : new String();
    }

    public void setHRefExpr(String hrefExpr)
    {
        m_hrefExpr = (hrefExpr != null) ?
            hrefExpr.trim() : new String();
    }
    public void setHeight(double height)    { m_height = height; }
    /**
     * Re-running the setters with the stored overrides clears any override that equals the new
     * style's value. Example: an underline override of 1 and a new style with underline 1 leave
     * m_delimiterUnderline at -1.
     */
    private void substituteActingStyle(TmplStyle tmplStyle)
    {
        m_actingStyle = tmplStyle;
        
        m_delimiterFont.substituteActingStyle(tmplStyle);
        if (m_delimiterUnderline >= 0)
            setDelimiterUnderline(m_delimiterUnderline);
        if (m_alignment >= 0)
            setAlignment(m_alignment);
    }
    public String traceLocation()
    {
        return m_owner.traceAreaLocation(this);
    }
    // write plane areas
    void write(TmplWriter writer, String areaName)
      throws IOException
    {
        // Writes areaName and then indented key/value pairs. HEIGHT is always written, flags only
        // when true and expressions only when non-empty, so an absent key reads back as the field
        // default.
        writer.println(areaName);
        writer.incMargin();

        writer.writeNumericValue(m_height, "HEIGHT");
        if (m_collapsed)
        {
            writer.writeBooleanValue(m_collapsed, "COLLAPSED");
        }

        if (m_hrefExpr.length() > 0)
            writer.writeStringValue(m_hrefExpr, "HREF_EXPR");
        
        if (startFromNewPage)
            writer.writeBooleanValue(startFromNewPage, "START_FROM_NEW_PAGE");
        
        if (breakPageAfter)
            writer.writeBooleanValue(breakPageAfter, "BREAK_PAGE");
        
        if (keepAreaIntact)
            writer.writeBooleanValue(keepAreaIntact, "KEEP_INTACT");
        
        if (keepWithNextArea)
            writer.writeBooleanValue(keepWithNextArea, "KEEP_WITH_NEXT");
        
        if (m_styleNameExpr.length() > 0)
            writer.writeStringValue(m_styleNameExpr, "STYLE_NAME_EXPR");

        // Without a formatting style, the delimiter's resolved font and underline are written out
        // in full. With a style, only the explicit overrides follow the STYLE key.
        if (m_formattingStyle == null)
        {
            if (m_delimiter != null)
            {
                writer.writeStringValue(m_delimiter, "DELIMITER");
                writer.writeFontValue(getDelimiterFont(), "DELIMITER_FONT");
                if (getDelimiterUnderline() != TmplConstants.UNDERLINE_NONE)
                {
                    writer.writeUnderlineValue(getDelimiterUnderline(),
                        "DELIMITER_UNDERLINE");
                }
            }
        }
        else
        {
            writer.writeNameValue(m_formattingStyle.m_refName, "STYLE");
            if (m_delimiter != null)
            {
                writer.writeStringValue(m_delimiter, "DELIMITER");
                if (!m_delimiterFont.isUndefined())
                {
                    writer.writeFontValue(getDelimiterFont(), "DELIMITER_FONT");
                }
                if (m_delimiterUnderline >= 0)
                {
                    writer.writeUnderlineValue(m_delimiterUnderline,
                        "DELIMITER_UNDERLINE");
                }
            }
            
        }

        if (suppressFormatting)
            writer.writeBooleanValue(suppressFormatting, "SUPPRES_FORMATTING");
        
        // Controls are written last; the margin is then restored and "</AREA>" closes the block,
        // the key that parse stops at.
        writer.writeControlContainer(this, "<CTRLS>");

        writer.decMargin();
        writer.println("</AREA>");
    }
}
