/*
 * Holds the display settings of one grid level. These are five section row formats (header, before
 * details, record, after details, footer), a parallel list of summary column vectors and a
 * parallel list of EmptyRowFormat fallbacks, all indexed by the SECTION_ constants and built by
 * initFormat. The color, font and border getters read the section's RowFormat when it has data
 * formats and otherwise read its EmptyRowFormat; the matching setters write both. Setters other
 * than setDoRetrieveAllFields report changes to the owning GridProperties through setChanged.
 * Changes in the wrapped NodeProperties come in through JCDataValueChanged and go back out as
 * JCHiGridEvents.
 */
package com.klg.jclass.higrid.beans;

import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.JCDataListener;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.customizer.NodePropertiesWrapper;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SortData;
import com.klg.jclass.util.JCListenerList;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class JCHiGridNode implements JCDataListener, NodePropertiesWrapper, Serializable
{
    final static long  serialVersionUID = 5262368671112968621L;

    // Sections
    public final static int SECTION_HEADER = 0;
    public final static int SECTION_BEFORE_DETAILS = 1;
    public final static int SECTION_RECORD = 2;
    public final static int SECTION_AFTER_DETAILS = 3;
    public final static int SECTION_FOOTER = 4;
    /**
     * Number of sections, used as the initial capacity of the per-section vectors and as the loop
     * bound in equals and initFormat; valid section indexes are 0 to SECTION_MAX - 1.
     */
    public final static int SECTION_MAX = 5;

    /**
     * Data-side properties of this node, created in the constructor with this node registered as
     * its listener.
     */
    private NodeProperties dataComp;
    private GridProperties higridComp;
    /**
     * Five RowFormat objects whose positions must match the SECTION_ constants; setRowFormat can
     * replace any of them.
     */
    private Vector sections;
    private Vector summaryColumns; // summary columns for each section

    private int autoTraverse;
    private SortData defaultSortData;
    /**
     * One EmptyRowFormat per section, giving style values for a section whose RowFormat has no
     * data formats.
     */
    private Vector emptyRowFormats;

    // Events
    transient private JCListenerList JCHiGridListeners = null;
    /**
     * Transient, like the listener list, so after deserialization no listeners are registered and
     * this flag is false.
     */
    transient private boolean isFiringJCHiGridEvent = false;
    /**
     * Transient, so it reverts to false after deserialization; it is only stored and returned
     * here.
     */
    transient private boolean doRetrieveAllFields = false;

    private static final boolean TRACE = false;

    public JCHiGridNode(GridProperties comp)
    {
        // Reads the data source type from comp, so comp must not be null here; the two-argument
        // constructor only stores it.
        this(comp, comp.getDataSourceType());
    }

    public JCHiGridNode(GridProperties comp, int type)
    {
        higridComp = comp;
        dataComp = new NodeProperties(type, null);
        // Registering makes every change in dataComp reach JCDataValueChanged.
        dataComp.addJCDataListener(this);
        // Must run before any section accessor, since every one of them indexes the vectors built
        // there.
        initFormat();
    }

    public void JCDataValueChanged(JCDataEvent e)
    {
        // Marks the grid changed first, then rebroadcasts with the NodeProperties that raised the
        // event; the cast throws if the event source is anything else.
        setChanged();
        fireJCHiGridEvent(new JCHiGridEvent(this, 2, this, (NodeProperties)e.getSource()));
    }

    public synchronized void addJCHiGridListener(JCHiGridListener listener)
    {
        // JCListenerList.add returns the list to keep, so the field is reassigned; synchronized so
        // concurrent adds and removes do not lose each other.
        JCHiGridListeners = JCListenerList.add(JCHiGridListeners, listener);
    }

    /**
     * Equality covers the node properties, each section's height, resize flag, border style and
     * insets, and the repeat-header flag; colors, fonts, visibility and summary columns are not
     * compared.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof JCHiGridNode)) return false;

        JCHiGridNode node = (JCHiGridNode) o;
        boolean v = node.getNodeProperties().equals(getNodeProperties());
        if (!v)
            return v;

        // Stops at the first section that differs; v then stays false and the next check returns
        // it.
        for (int i=0; i<SECTION_MAX; ++i)
        {
            v = ( getHeight(i) == node.getHeight(i)) &&
                  ( getAllowHeightResizing(i) == node.getAllowHeightResizing(i)) &&
                    ( getBorderStyle(i) == node.getBorderStyle(i)) &&
                    ( getBorderInsets(i).equals(node.getBorderInsets(i)));

            if ( !v)
                break;
        }

        if ( !v)
            return v;

        v = ( isRepeatHeader() == node.isRepeatHeader());

        return v;
    }

    public void fireJCHiGridEvent(JCHiGridEvent event)
    {
        // Re-entrancy guard: a listener that changes this node while being notified would
        // otherwise fire a nested event. The flag is cleared also when a listener throws.
        if (isFiringJCHiGridEvent)
            return;
        isFiringJCHiGridEvent = true;
        JCHiGridListener listener;

        try {
        // notify the grid first, then all other listeners
        Enumeration e = JCListenerList.elements(JCHiGridListeners);
        while (e.hasMoreElements())
        {
            listener = (JCHiGridListener) e.nextElement();
            // Only the first GridProperties listener found is notified here, because of the break;
            // the second pass skips every GridProperties listener.
            if (listener instanceof GridProperties)
            {
                listener.JCHiGridValueChanged(event);
                break;
            }
        }

         // A fresh enumeration is needed because the first pass may have stopped partway through
         // the list.
         e = JCListenerList.elements(JCHiGridListeners);
         while (e.hasMoreElements())
         {
            listener = (JCHiGridListener) e.nextElement();
            if (!(listener instanceof GridProperties))
            {
                 listener.JCHiGridValueChanged(event);
            }
         }
        } finally {
        isFiringJCHiGridEvent = false;
        }
    }

    /*
     * Returns true if resizing is allowed.
     * @param sect Section to check
     */
    public boolean getAllowHeightResizing(int sect)
    {
        return getRowFormat(sect).getAllowHeightSizing();
    }

    /*
     * Returns the event triggered which triggers the autotraverse
     */
    public int getAutoTraverse()
    {
        return autoTraverse;
    }

    /*
     * Returns the background color of a section.
     */
    public Color getBackground(int sect)
    {
        // Example: with no data formats in the section, this returns the color last passed to
        // setBackground for it, or the EmptyRowFormat's initial value if none was set.
        if (getRowFormat(sect).getDataFormats().size() != 0)
        {
            return getRowFormat(sect).getBackground();
        }
        else
        {
            return ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).background;
        }
    }

    /*
     * Returns border's margin
     * @param section Section to return border insets of.
     */
    public Insets getBorderInsets(int section)
    {
        if (getRowFormat(section).getDataFormats().size() != 0)
        {
            return getRowFormat(section).getBorderInsets();
        }
        else
        {
            return ((EmptyRowFormat)emptyRowFormats.elementAt(section)).borderInsets;
        }
    }

    /*
     * Returns border style
     * @param section Section to return border style of.
     */
    public int getBorderStyle(int section)
    {
        if (getRowFormat(section).getDataFormats().size() != 0)
        {
            return getRowFormat(section).getBorderStyle();
        }
        else
        {
            return ((EmptyRowFormat)emptyRowFormats.elementAt(section)).borderStyle;
        }
    }

    /**
     * Returns the stored object itself, or null when none was set.
     */
    public SortData getDefaultSortData()
    {
        if (defaultSortData == null)
        {
            return null;
        }

        return defaultSortData;
    }

    /**
     * Return if all fields will be retrieved.
     */
    public boolean getDoRetrieveAllFields()
    {
        return doRetrieveAllFields;
    }

    /*
     * Returns the font name of a section.
     */
    public String getFontName(int sect)
    {
        if (getRowFormat(sect).getDataFormats().size() != 0)
        {
            return getRowFormat(sect).getFontName();
        }
        else
        {
            return ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).fontName;
        }
    }

    /*
     * Returns the font size of a section.
     */
    public int getFontSize(int sect)
    {
        if (getRowFormat(sect).getDataFormats().size() != 0)
        {
            return getRowFormat(sect).getFontSize();
        }
        else
        {
            return ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).fontSize;
        }
    }

    /*
     * Returns the font style of a section.
     */
    public int getFontStyle(int sect)
    {
        if (getRowFormat(sect).getDataFormats().size() != 0)
        {
            return getRowFormat(sect).getFontStyle();
        }
        else
        {
            return ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).fontStyle;
        }
    }

    /*
     * Returns the foreground color of a section.
     */
    public Color getForeground(int sect)
    {
        if (getRowFormat(sect).getDataFormats().size() != 0)
        {
            return getRowFormat(sect).getForeground();
        }
        else
        {
            return ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).foreground;
        }
    }

    public GridProperties getGridProperties()
    {
        return higridComp;
    }

    /*
     * Returns the height of a section.
     */
    public int getHeight(int sect)
    {
        return getRowFormat(sect).getHeight();
    }

    public NodeProperties getNodeProperties()
    {
        return dataComp;
    }

    /*
     * Returns the row properties.
     * @param sect Section to return.
     */
    public RowFormat getRowFormat(int sect)
    {
        // A section outside 0 to SECTION_MAX - 1 makes Vector.elementAt throw
        // ArrayIndexOutOfBoundsException.
        return (RowFormat) sections.elementAt(sect);
    }

    public Vector getSummaryColumns(int sect)
    {
        // Returns the stored vector itself, so edits made through it skip setChanged.
        return (Vector) summaryColumns.elementAt(sect);
    }

    public void initFormat()
    {
        sections = new Vector(5);
        // The insertion order must match SECTION_HEADER through SECTION_FOOTER, since every
        // accessor indexes by those constants.
        sections.addElement(new HeaderFormat());
        sections.addElement(new BeforeDetailsFormat());
        sections.addElement(new RecordFormat());
        sections.addElement(new AfterDetailsFormat());
        sections.addElement(new FooterFormat());

        // Indicator formats are created for the before-details, after-details and footer sections
        // only, not for the header or the record.
        getRowFormat(SECTION_BEFORE_DETAILS).createIndicatorFormats(null);
        getRowFormat(SECTION_AFTER_DETAILS).createIndicatorFormats(null);
        getRowFormat(SECTION_FOOTER).createIndicatorFormats(null);

        // New vectors replace the old ones, so calling initFormat again discards all summary
        // columns and fallback styles.
        summaryColumns = new Vector(SECTION_MAX);
        emptyRowFormats = new Vector(SECTION_MAX);

        for (int i = 0; i < SECTION_MAX; i++)
        {
            summaryColumns.addElement(new Vector(10));
            emptyRowFormats.addElement(new EmptyRowFormat());
        }
    }

    public boolean isRepeatHeader()
    {
        // The cast throws ClassCastException if setRowFormat put something other than a
        // HeaderFormat at SECTION_HEADER.
        return ((HeaderFormat) getRowFormat(SECTION_HEADER)).isRepeatHeader();
    }

    /*
     * Returns the state of the section.
     * @param sect Section to check.
     */
    public boolean isSectionShowing(int sect)
    {
        return getRowFormat(sect).isShowing();
    }

    /*
     * Removes a listener from this node.
     */
    public synchronized void removeJCHiGridListener(JCHiGridListener listener)
    {
        JCHiGridListeners = JCListenerList.remove(JCHiGridListeners, listener);
    }

    /*
     * Sets whether resizing is allowed.
     * @param sect Section to set this on.
     * @param v True to allow resizing, false to disable.
     */
    public void setAllowHeightResizing(int sect, boolean v)
    {
        // Returning early when nothing changes keeps the grid from being marked changed
        // needlessly; the other setters follow the same pattern.
        if (getRowFormat(sect).getAllowHeightSizing() == v)
        {
            return;
        }

        getRowFormat(sect).setAllowHeightSizing(v);
        setChanged();
    }

    /*
     * Set the event that fires to trigger the auto traverse
     * @param v The event triggered.
     */
    public void setAutoTraverse(int v)
    {
        if (autoTraverse == v)
        {
            return;
        }

        autoTraverse = v;
        setChanged();
    }

    /*
     * Set the background color of a section.
     */
    public void setBackground(int sect, Color newBG)
    {
        Color prevColor = getRowFormat(sect).getBackground();
        // The comparison uses the caller's value before null is replaced. Example: with the row at
        // lightGray, setBackground(s, null) fails the equals test, becomes lightGray, and still
        // calls setChanged.
        if (prevColor != null && prevColor.equals(newBG))
        {
            return;
        }

        if (newBG == null)
        {
            newBG = Color.lightGray;
        }

        ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).background = newBG;

        getRowFormat(sect).setBackground(newBG);
        setChanged();
    }

    /*
     * Sets border's margin
     * @param section Section to set border insets of.
     */
    public void setBorderInsets(int section, Insets i)
    {
        // i must not be null, since its fields are read; the fallback gets a new Insets built from
        // them, while the RowFormat receives i itself.
        if (getRowFormat(section).getBorderInsets().equals(i))
        {
            return;
        }

        ((EmptyRowFormat)emptyRowFormats.elementAt(section)).borderInsets = new Insets(i.top, i.left, i.bottom, i.right);
        getRowFormat(section).setBorderInsets(i);
        setChanged();
    }

    /*
     * Sets border style
     * @param section Section to set border style of.
     */
    public void setBorderStyle(int section, int borderStyle)
    {
        // A border style of -1 is ignored, leaving both the RowFormat and the fallback unchanged.
        if ((getRowFormat(section).getBorderStyle() == borderStyle) ||
                (borderStyle == -1))
        {
            return;
        }

        ((EmptyRowFormat)emptyRowFormats.elementAt(section)).borderStyle = borderStyle;
        getRowFormat(section).setBorderStyle(borderStyle);
        setChanged();
    }

    public void setChanged()
    {
        // Without an owning grid, changes are not reported anywhere.
        if (higridComp != null)
        {
            higridComp.setChanged();
        }
    }

    public void setDefaultSortData(SortData sortData)
    {
        // Replaces the stored sort data only when exactly one side is null or the two are not
        // equal.
        if (defaultSortData == null && sortData == null) return;
        if (defaultSortData != null && sortData != null && defaultSortData.equals(sortData)) return;
        defaultSortData = new SortData(sortData);
        setChanged();
    }

    /**
     * Set if all fields will be retrieved.
     */
    public void setDoRetrieveAllFields(boolean value)
    {
        // Unlike the other setters, this neither compares with the old value nor calls setChanged.
        doRetrieveAllFields = value;
    }

    /*
     * Sets the font of a section.
     */
    public void setFont(int sect, String fontName, int fontStyle, int fontSize, FontMetrics fm)
    {
        String prevFontName = getRowFormat(sect).getFontName();
        int prevFontStyle = getRowFormat(sect).getFontStyle();
        int prevFontSize = getRowFormat(sect).getFontSize();

        // A stored null name, or a style or size of -1, never counts as equal, so the call always
        // goes through when the row's font is unset.
        if (prevFontName != null && prevFontName.equals(fontName)
                && prevFontStyle != -1 && prevFontStyle == fontStyle
                && prevFontSize != -1 && prevFontSize == fontSize)
        {
            return;
        }

        ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).fontName = (fontName==null)?new String("serif"):fontName;
        ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).fontStyle = (fontStyle==-1)?0:fontStyle;
        ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).fontSize = (fontSize==-1)?12:fontSize;

        // The RowFormat gets the raw arguments, while the fallback gets defaults. Example:
        // setFont(s, null, -1, -1, fm) stores "serif", style 0 and size 12 in the fallback and
        // passes null, -1, -1 to the RowFormat.
        getRowFormat(sect).setFont(fontName, fontStyle, fontSize, fm);
        setChanged();
    }

    /*
     * Set the foreground color of a section.
     */
    public void setForeground(int sect, Color newFG)
    {
        Color prevColor = getRowFormat(sect).getForeground();
        if (prevColor != null && prevColor.equals(newFG))
        {
            return;
        }

        // As with the background, a null color is replaced by a default only after the equality
        // check.
        if (newFG == null)
        {
            newFG = Color.black;
        }

        ((EmptyRowFormat)emptyRowFormats.elementAt(sect)).foreground = newFG;

        getRowFormat(sect).setForeground(newFG);
        setChanged();
    }

    /*
     * Sets the height of a section.
     */
    public void setHeight(int sect, int newHeight)
    {
        if (getRowFormat(sect).getHeight() == newHeight)
        {
            return;
        }

        getRowFormat(sect).setHeight(newHeight);
        setChanged();
    }

    public void setRepeatHeader(boolean v)
    {
        HeaderFormat header = ((HeaderFormat)getRowFormat(SECTION_HEADER));
        if (header.isRepeatHeader() == v)
        {
            return;
        }

         header.setRepeatHeader(v);
        setChanged();
    }

    public void setRowFormat(int sect, RowFormat newFormat)
    {
        // Nothing is compared and the fallback is left as it was; the new format must keep the
        // type that its section's casts expect.
        sections.setElementAt(newFormat, sect);
        setChanged();
    }

    /*
     * Sets the state of the section.
     * @param sect Section to set.
     */
    public void setSectionShowing(int sect, boolean v)
    {
        if (getRowFormat(sect).isShowing() == v)
        {
            return;
        }

        getRowFormat(sect).setShowing(v);
        setChanged();
    }

    public void setSummaryColumns(int sect, Vector newColumns)
    {
        // Replaces the whole column list for the section without comparing it to the old one.
        summaryColumns.setElementAt(newColumns, sect);
        setChanged();
    }
}
