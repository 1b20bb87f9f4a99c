/*
 * Turns the HTML inside an OL or UL into result paragraphs and builds this list's RTF list-table
 * and override-table entries. Each instance registers with the HTMLConvertor for a list number,
 * which links both table entries to the \ls code that ResultPar writes for marked paragraphs.
 * processHTMLInsideList reads a tag enumeration that nested lists share, so a child list resumes
 * exactly where its parent stopped. Subclass constructors must set m_listTag and m_listStyleCodes.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a list and its items (= HTML<OL> or <UL> tag)
 */

public class MarkupList {

    static final int LIST_HORZ_INDENT = 720; // 1/2 inch

    static final int LIST_VERT_INDENT = 180; // 1/8 inch

    private HTMLConvertor m_htmlConvertor;

    private int m_listNo;

    /**
     * Set by an LI start tag and cleared once a paragraph has been tagged with this list. As a
     * result, only the first paragraph of each item carries the list marker.
     */
    private boolean m_startingNewListItem = false;

    protected int m_listLevel;

    private int m_leftIndent;

    protected String m_listTag;

    protected String m_listStyleCodes;

    /**
     * ResultPar.getSpecParCodes overwrites this field whenever it outputs a paragraph of this
     * list, so getCodesForListTable sees whatever that call last stored.
     */
    String m_listIndentCodes = new String(); // Computed at output time

    MarkupList(HTMLConvertor h, int listLevelOfParent, int ptLeftIndentOfParent) {
        m_htmlConvertor = h;
        // Level 1 is the outermost list. The indent grows by LIST_HORZ_INDENT per level: parent
        // indent 0 gives 720, and a list nested inside it gets 1440.
        m_listLevel = listLevelOfParent + 1;
        m_leftIndent = ptLeftIndentOfParent + LIST_HORZ_INDENT;

        m_listNo = m_htmlConvertor.registerMarkupList(this);
    }

    /**
     * Create paragraphs for the text that belongs to a list item in the list
     *
     * @param text    the HTML text
     */
    private Vector createListItemPars(String text) {
        // Text that is only whitespace between tags is dropped, unless an LI has just started and
        // still needs a paragraph to carry its marker.
        if (text.trim().length() == 0 && !m_startingNewListItem)
            return new Vector();

        Vector resultPars = m_htmlConvertor.process_PRE_tags(text);

        Enumeration e = resultPars.elements();
        while (e.hasMoreElements()) {
            ResultPar rp = (ResultPar)e.nextElement();
            if (m_startingNewListItem) {
                rp.markupList = this;
                m_startingNewListItem = false;
            }
            // Every paragraph, marked or not, is shifted right by this list's indent.
            rp.leftIndent += m_leftIndent;
        }

        return resultPars;
    }

    /**
     * Return RTF codes for the list override table entry
     */
    String getCodesForListOverrideTable() {
        String s = (new StringBuffer())
                .append("{\\listoverride\\listid")
                .append(String.valueOf(m_listNo))
                .append("\\listoverridecount0")
                .append("\\ls")
                .append(String.valueOf(m_listNo))
                .append('}')
                .toString();
        return s;
    }

    /**
     * Return RTF codes for the list table entry
     */
    String getCodesForListTable() {
        String s = (new StringBuffer())
                .append("{\\list\\listtemplateid")
                .append(String.valueOf(m_listNo))
                .append("\\listsimple1")
                .append("{\\listlevel")
                .append(m_listStyleCodes)
                .append(m_listIndentCodes)
                .append('}')
                .append("{\\listname ;}")
                .append("\\listid")
                .append(String.valueOf(m_listNo))
                .append('}')
                .toString();
        return s;
    }

    /**
     * Return unique number for this list
     */
    int getListNo() {
        return m_listNo;
    }

    /**
     * Process HTML inside a list
     *
     * @param listTagEnum Enumerator of HTML tags inside the text
     * @return list of result lines
     */
    Vector processHTMLInsideList(Enumeration listTagEnum) {
        Vector resultPars = new Vector();

        m_startingNewListItem = false;
        while (listTagEnum.hasMoreElements()) {
            HTMLTag tag = (HTMLTag)listTagEnum.nextElement();

            Vector pars = createListItemPars(tag.textBeforeTag);
            resultPars.addAll(pars);

            // A null tag name, or this list's own end tag, stops the loop. Any other tag, such as
            // an LI end tag, only contributes the text before it.
            if (tag.tagName == null || tag.isEndTag(m_listTag))
                break;
            else if (tag.isStartTag("LI"))
                m_startingNewListItem = true;
            else if (tag.isStartTag("OL")) {
                MarkupNumberList numList = new MarkupNumberList(m_htmlConvertor, m_listLevel, m_leftIndent);
                // The nested list consumes tags from the same enumeration up to its own end tag,
                // so this loop continues after that tag.
                pars = numList.processHTMLInsideList(listTagEnum);
                resultPars.addAll(pars);
            }
            else if (tag.isStartTag("UL")) {
                MarkupBulletList bulList = new MarkupBulletList(m_htmlConvertor, m_listLevel, m_leftIndent);
                pars = bulList.processHTMLInsideList(listTagEnum);
                resultPars.addAll(pars);
            }
        }

        // Only the outermost list adds space above its first paragraph and below its last one.
        // Nested lists therefore put no gaps inside the block.
        if (resultPars.size() > 0 && m_listLevel == 1) {
            ((ResultPar)resultPars.firstElement()).spaceBefore = LIST_VERT_INDENT;
            ((ResultPar)resultPars.lastElement()).spaceAfter = LIST_VERT_INDENT;
        }

        return resultPars;
    }
}
