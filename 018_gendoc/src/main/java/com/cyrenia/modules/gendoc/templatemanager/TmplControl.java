package com.cyrenia.modules.gendoc.templatemanager;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

/**
 * Base of every template control: owns its bounds, parses and writes its own tags, and keeps local
 * style overrides that are dropped whenever they equal the acting style.
 */
public abstract class TmplControl implements TmplSurfaceProperties {

    TmplControlContainer m_owner = null; // parent container

    private Bounds m_bounds = // control bounds in owner surface
            new Bounds(5.0, 5.0, 10.0, 5.0);
    private boolean m_endOfControl; // to stop parsing

    // Overriding style properties
    private TmplColor m_fillColor = null;
    private BorderStyle m_borderStyle = null;
    private TmplColor m_borderColor = null;
    /**
     * Overrides stay null (or -1 for alignment) while the acting style supplies the value, so only
     * real differences get written out.
     */
    private int m_alignment = -1; // -1 if taken from the acting style
    private boolean m_eliminateBlanks = false;
    private TmplStyle m_formattingStyle = null; // style used for overriding
    // local properties

    // Acting style having the relevant text properties
    protected TmplStyle m_actingStyle = null;

    public abstract TmplControl cloneControl();

    /**
     * TmplControl constructor
     * 
     * @param owner
     *            parent container
     */
    public TmplControl(TmplControlContainer owner) {
        // set parent container
        m_owner = owner;
        // add new control to controls collection
        m_owner.controls().addElement(this);
        // take current font properties as acting style
        m_actingStyle = TmplStyle.mergeFormattingStyles(getFormattingStyles());
        // A null merge means no container style applies; the default style is used then, except
        // while a template is loading, when the parsed STYLE tag assigns it.
        if (m_actingStyle == null) {
            TmplManager myTmplManager = owner.getTmplManager();
            if (myTmplManager != null && !myTmplManager.m_isLoading) {
                m_formattingStyle = myTmplManager.getTmplProperties().styleTable
                        .getDefaultStyle();
                m_actingStyle = m_formattingStyle;
            }
        }
    }

    /**
     * Copy constructor used by cloneControl() method
     * 
     * @param source
     *            source TmplControl to be copied
     */
    TmplControl(TmplControl source) {
        // The copy holds its style explicitly, falling back to the source owner's style, because
        // the copy may be placed under a different owner.
        m_formattingStyle = source.m_formattingStyle != null ? source.m_formattingStyle
                : source.getOwnerFormattingStyle();
        m_actingStyle = source.m_actingStyle;
        // Bounds are copied by value through assign so the clone and source never share one Bounds
        // object.
        m_bounds.assign(source.m_bounds);
        // Overriding style properties
        m_fillColor = source.m_fillColor;
        m_borderStyle = source.m_borderStyle;
        m_borderColor = source.m_borderColor;
        m_alignment = source.m_alignment;
        m_eliminateBlanks = source.m_eliminateBlanks;
    }

    /**
     * Checks if this control is consistent, i.e. properly initialized with all
     * private properties
     * 
     * @return true if it is consistent
     */
    public boolean isConsistent() {
        return true;
    }

    /**
     * trace debug location for error messages
     */
    public abstract String traceLocation();

    // //////////////////////// File parsing services ///////////////////

    /**
     * Returns the tag which determines the starting of parsing this control
     * 
     * @return control starting tag
     */
    abstract String startingLexeme();

    /**
     * Handles 'CTRL' name-value pair specification
     * 
     * @param reader
     *            Template File reader
     * @return true for success
     */
    boolean parseTag(TmplReader reader) throws ReadTemplateException,
            IOException {
        // A tag this class does not know returns false, letting a subclass's parseTag try it
        // before reporting a syntax error.
        String lexeme = reader.currentLexeme();
        if (lexeme.equals("</CTRL>")) {
            m_endOfControl = true;
            return true;
        } else if (lexeme.equals("STYLE")) {
            // Get formatting style name-value
            String styleRefName = reader.parseNameValue();
            // Find out style with specified name
            TmplStyle tmplStyle = m_owner.getTmplManager().getTmplProperties().styleTable
                    .findStyleByRefName(styleRefName);
            // Assign formatting style
            setFormattingStyle(tmplStyle, true);
        } else if (lexeme.equals("BOUNDS")) {
            // Get control bounds
            m_bounds = reader.parseBoundsValue();
        } else if (lexeme.equals("FILL_COLOR")) {
            // Get control fill color
            m_fillColor = reader.parseColorValue();
        } else if (lexeme.equals("BORDER_STYLE")) {
            // Get control border style
            m_borderStyle = reader.parseBorderStyleValue();
        } else if (lexeme.equals("BORDER_COLOR")) {
            // Get control border color
            m_borderColor = reader.parseColorValue();
        } else if (lexeme.equals("ALIGNMENT")) {
            // Get control alignment
            m_alignment = reader.parseAlignmentValue();
        } else if (lexeme.equals("ELIMINATE_BLANKS")) {
            // Get eliminate blanks property value
            m_eliminateBlanks = reader.parseBooleanValue();
        } else {
            // False makes parse() throw a syntax error.
            return false; // syntax error
        } // else
        return true;
    }

    /**
     * Writes this TmplControl out to Report Template file
     * 
     * @param writer
     *            Template file writer
     */
    void write(TmplWriter writer) {
        // Write control starting tag
        writer.println(startingLexeme());
        writer.incMargin();
        // Write properties
        writeTags(writer);
        writer.decMargin();
        // Write 'end-of-ctrl' tag
        writer.println("</CTRL>");
    }

    /**
     * Writes all control properties out
     * 
     * @param writer
     *            Template file writer
     */
    void writeTags(TmplWriter writer) {
        // A style is written only when set locally; an inherited style is not repeated on the
        // control.
        if (m_formattingStyle != null)
            writer.writeNameValue(m_formattingStyle.m_refName, "STYLE");
        TmplColor fillColor = m_fillColor;
        BorderStyle borderStyle = m_borderStyle;
        TmplColor borderColor = m_borderColor;
        int alignment = m_alignment;
        // With no container or local style, the effective values are written out directly, since
        // nothing would supply them on reload.
        if (getFormattingStyles().isEmpty()) {
            // No formatting culprits to either hide or override
            Color color = getFillColor();
            fillColor = color != null ? new TmplColor(color) : null;
            borderStyle = getBorderStyle();
            color = getBorderColor();
            // Black border color is not written, so it must also be what a reload yields when
            // BORDER_COLOR is absent.
            borderColor = (color != null) && !color.equals(Color.black) ? new TmplColor(
                    color)
                    : null;
            alignment = getAlignment();
        }
        writer.writeBoundsValue(m_bounds, "BOUNDS");
        writer.writeColorValue(fillColor, "FILL_COLOR");
        writer.writeBorderStyleValue(borderStyle, "BORDER_STYLE");
        writer.writeColorValue(borderColor, "BORDER_COLOR");
        // Alignment -1 means inherited and is not written.
        if (alignment >= 0) {
            writer.writeAlignmentValue(alignment, "ALIGNMENT");
        } // if
        if (m_eliminateBlanks)
            writer.writeBooleanValue(m_eliminateBlanks, "ELIMINATE_BLANKS");
    }

    /**
     * Notifies current object of an event in the scope of TmplControl class
     * 
     * @param param
     *            Notification parameter
     * @throws TmplNotifyException
     */
    protected void notify(Object param) throws TmplNotifyException {
        // Event names are compared by reference, so callers must pass the same interned literals
        // as used here.
        if (param == "mb_to_pt") {
            // Convert bounds rectangle from millimeters to points
            m_bounds.x = MiscUtils.mm2pt(m_bounds.x);
            m_bounds.y = MiscUtils.mm2pt(m_bounds.y);
            m_bounds.width = MiscUtils.mm2pt(m_bounds.width);
            m_bounds.height = MiscUtils.mm2pt(m_bounds.height);
        } else if (param == "mb_to_mm") {
            // Convert bounds rectangle from points to millimeters
            m_bounds.x = MiscUtils.pt2mm(m_bounds.x);
            m_bounds.y = MiscUtils.pt2mm(m_bounds.y);
            m_bounds.width = MiscUtils.pt2mm(m_bounds.width);
            m_bounds.height = MiscUtils.pt2mm(m_bounds.height);
        } else if (param == "FIX_STYLE_REFS") {
            // Fix style references for this control
            if (m_formattingStyle != null) {
                // Fix style reference for this control
                TmplStyleTable myStyleTable = m_owner.getTmplManager()
                        .getTmplProperties().styleTable;
                // A style from another template's table is looked up by full name in this owner's
                // table; if none matches, the control ends up with no local style.
                if (m_formattingStyle.m_styleTable != myStyleTable) {
                    m_formattingStyle = myStyleTable
                            .findStyleByFullName(m_formattingStyle.m_fullName);
                }
            }
            // A local style equal to the owner's is dropped so it is not written twice.
            if (m_formattingStyle == getOwnerFormattingStyle())
                m_formattingStyle = null;
            // Re-assign acting style
            TmplStyle newActingStyle = TmplStyle
                    .mergeFormattingStyles(getFormattingStyles());
            // Reapplying the acting style also drops local overrides that now match the new style.
            if (newActingStyle != null)
                substituteActingStyle(newActingStyle);
        } // else if
    }

    void fixStockSectionReferences() {
    }

    /**
     * Parses template file looking for control properties
     * 
     * @param reader
     *            Template Reader
     */
    void parse(TmplReader reader) throws ReadTemplateException, IOException {
        // Initialize conditions
        m_endOfControl = false;
        // Get all control properties
        do {
            // End of input before </CTRL> is a syntax error.
            if (reader.nextToken() == -1) {
                reader.throwSyntaxError();
                return;
            }
            if (parseTag(reader) == false)
                reader.throwSyntaxError();
        } while (m_endOfControl == false);
    }

    // //////////////////////////////////////////////////////////////////
    // public getters and setters
    // //////////////////////////////////////////////////////////////////

    public void delete() {
        m_owner.controls().removeElement(this);
    }

    public boolean eliminateBlanks() {
        return m_eliminateBlanks;
    } // eliminateBlanks()

    public int getAlignment() {
        // Local alignment wins; with no style at all the result is 0.
        if (m_alignment >= 0)
            return m_alignment;
        return m_actingStyle != null ? m_actingStyle.getAlignment()
                : 0;
    } // getAlignment()

    /**
     * Gets Acting Border Color
     * 
     * @return Color Acting Border Color
     */
    public java.awt.Color getBorderColor() {
        if (m_borderColor == null) {
            return m_actingStyle != null ? m_actingStyle.getBorderColor()
                    : null;
        } // if
        return m_borderColor.getAwtColor();
    } // getBorderColor()

    /**
     * Gets Acting Border Style
     * 
     * @return BorderStyle Acting Border Style
     */
    public BorderStyle getBorderStyle() {
        // A null local border style is returned as is when there is no acting style.
        return (m_borderStyle != null || m_actingStyle == null) ? m_borderStyle
                : m_actingStyle.getBorderStyle();
    } // getBorderStyle()

    /**
     * Gets control bounds
     */
    public Bounds getBounds() {
        return m_bounds;
    } // getBounds()

    /**
     * Gets Acting Fill Color
     * 
     * @return Color Acting Fill Color
     */
    public java.awt.Color getFillColor() {
        if (m_fillColor == null) {
            return m_actingStyle != null ? m_actingStyle.getFillColor() : null;
        } // if
        return m_fillColor.getAwtColor();
    } // getFillColor()

    /**
     * Obtains this control formatting style, or the formatting style of the
     * nearest owner
     * 
     * @return control formatting style. It may be null, in which case the style
     *         of parent containers may apply.
     */
    public TmplStyle getFormattingStyle() {
        return m_formattingStyle != null ? m_formattingStyle
                : getOwnerFormattingStyle();
    }

    /**
     * Gets the propagated formatting styles acting on this control. All those
     * styles belong to container objects.
     * 
     * @return Vector of TmplStyle objects
     */
    public Vector getFormattingStyles() {
        // The vector comes fresh from the owner and is appended to here, so the owner's own list
        // must not be returned shared.
        Vector v = m_owner.getFormattingStyles();
        if (m_formattingStyle != null)
            v.addElement(m_formattingStyle); // n-1 >> n
        return v;
    }

    public TmplControlContainer getOwner() {
        return m_owner;
    }

    /**
     * Gets the effective formatting style of the owner
     * 
     * @return owner effective formatting style or null if none is specified
     */
    public TmplStyle getOwnerFormattingStyle() {
        // A control whose owner is null has no inherited style.
        if (m_owner == null)
            return null;
        Vector v = m_owner.getFormattingStyles();
        return v.isEmpty() ? null
                : ((TmplStyle) v.elementAt(v.size() - 1)); // n-1
    }

    /**
     * Replaces the acting style and resets the locally overridden style
     * properties
     * 
     * @param newActingStyle
     *            new acting style
     */
    protected void replaceActingStyle(TmplStyle newActingStyle, boolean recursive) {
        // oldActingStyle and recursive are not used here; subclasses may override this method.
        TmplStyle oldActingStyle = (m_actingStyle != null) ? m_actingStyle
                : new TmplStyle();
        // Reset local fixable local style properties
        m_fillColor = null;
        m_borderStyle = null;
        m_borderColor = null;
        m_alignment = -1;
        // Callers that keep a local style must assign m_formattingStyle again afterwards, as
        // setFormattingStyle does.
        m_formattingStyle = null;
        m_actingStyle = newActingStyle;
    }

    /**
     * Sets control alignment
     * 
     * @param alignment
     *            alignment value; kept as -1 when equal to the acting style's
     */
    public void setAlignment(int alignment) {
        // A value equal to the acting style's alignment is stored as -1 (inherited); negative
        // values always stay as given.
        m_alignment = ((alignment < 0) || (m_actingStyle == null) || (alignment != m_actingStyle
                .getAlignment())) ? alignment : -1;
    } // setAlignment()

    public void setBorderColor(Color color) {
        m_borderColor = new TmplColor(color);
        if (m_actingStyle != null) {
            // Needs the acting style's m_borderColor to be non-null.
            if (m_actingStyle.m_borderColor.equals(m_borderColor))
                m_borderColor = null;
        }
    } // setBorderColor()

    public void setBorderStyle(BorderStyle borderStyle) {
        // Null is stored as a default BorderStyle, so the comparison below always has an operand.
        m_borderStyle = (borderStyle != null) ? borderStyle : new BorderStyle();
        if (m_actingStyle != null) {
            if (m_actingStyle.m_borderStyle.equals(m_borderStyle))
                m_borderStyle = null;
        }
    }

    public void setBounds(Bounds rect) {
        m_bounds.assign(rect);
    }

    /**
     * Sets control bounds
     */
    public void setBounds(double x, double y, double width, double height) {
        m_bounds.x = x;
        m_bounds.y = y;
        m_bounds.width = width;
        m_bounds.height = height;
    }

    public void setEliminateBlanks(boolean value) {
        m_eliminateBlanks = value;
    } // setEliminateBlanks()

    public void setFillColor(Color color) {
        m_fillColor = new TmplColor(color);
        if (m_actingStyle != null) {
            if (m_actingStyle.m_fillColor.equals(m_fillColor))
                m_fillColor = null;
        }
    } // setFillColor()

    /**
     * Assigns a formatting style to this control and recalculate the acting
     * style accordingly. If the new style is equal to current one, no
     * assignment gets done.
     * 
     * @param newStyle
     *            Style to assign to the control
     */
    public void setFormattingStyle(TmplStyle newStyle) {
        setFormattingStyle(newStyle, true);
    } // setFormattingStyle()

    public void setFormattingStyle(TmplStyle newStyle, boolean resetInternalCtrls) {
        // The same style with resetInternalCtrls false does nothing except the assignment at the
        // end.
        if ((newStyle != null)
                && ((newStyle != m_formattingStyle) || (resetInternalCtrls == true))) {
            // The merged style is the owner's chain with the new style appended last, so it takes
            // precedence.
            Vector styles = m_owner.getFormattingStyles();
            styles.addElement(newStyle);
            TmplStyle newActingStyle = TmplStyle.mergeFormattingStyles(styles);
            replaceActingStyle(newActingStyle, resetInternalCtrls);
            // Without reset, FIX_STYLE_REFS runs so local overrides are compared again against the
            // new acting style.
            if (resetInternalCtrls == false) {
                m_formattingStyle = newStyle;
                try {
                    // Substitute/Replace style references
                    notify("FIX_STYLE_REFS");
                } catch (Exception e) {
                    // Ignore all exceptions in this call
                } // try
            } // if
        } // if
        // Runs on every path, so null clears the local style without changing the acting style.
        m_formattingStyle = newStyle;
    } // setFormattingStyle()

    public void setHeight(double height) {
        m_bounds.height = height;
    }

    /**
     * After reparenting, style references are rebound to the new owner's style table; exceptions
     * are ignored so the move always completes.
     */
    void setOwner(TmplControlContainer owner) {
        m_owner = owner;
        fixStockSectionReferences();
        try {
            // Substitute/Replace style references
            notify("FIX_STYLE_REFS");
        } catch (Exception e) {
            // Ignore all exceptions in this call
        } // try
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
        return true;
    }

    /**
     * Running each setter again drops overrides that equal the new acting style's values.
     */
    protected void substituteActingStyle(TmplStyle tmplStyle) {
        m_actingStyle = tmplStyle;
        // Assign again all local overridden style properties
        if (m_fillColor != null)
            setFillColor(m_fillColor.getAwtColor());
        if (m_borderStyle != null)
            setBorderStyle(m_borderStyle);
        if (m_borderColor != null)
            setBorderColor(m_borderColor.getAwtColor());
        if (m_alignment >= 0)
            setAlignment(m_alignment);
    }

    public void setWidth(double width) {
        m_bounds.width = width;
    }

    public void setX(double x) {
        m_bounds.x = x;
    }

    public void setY(double y) {
        m_bounds.y = y;
    }

}
