/*
 * A template section that prints its child content once for the current context, without iterating
 * over a scope. On template load it registers with the generator and builds an enable filter. When
 * the section's meta type is a strict subtype of its container's type, a meta type filter is
 * placed first in that enable filter. Printing follows the same pattern as the iteration section:
 * header, body and footer, optionally inside a duplicated context for paragraph (style 1) or table
 * (style 2) output.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplFolderSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;

public
class GnrFolderSection
    extends TmplFolderSection
    implements GnrSection
{
    private GnrReportGenerator m_reportGenerator;
    private RwiFilter m_enableFilter = null;
    private GnrTable m_gnrTable = null;

    public GnrFolderSection(TmplSectionContainer owner,
                            GnrReportGenerator reportGenerator)
    {
        super(owner);
        m_reportGenerator = reportGenerator;
    }

    /**
     * True only when header and footer are forced and at least one of them exists.
     */
    private
    boolean checkHeaderFooter()
    {
        return alwaysPrintHdrFtr() && (getHeaderArea() != null
                || getFooterArea() != null);
    }

    public
    boolean checkSectionOutput(GnrContext gnrContext)
    {
        // Output is checked directly on the current context, since there is no scope to walk.
        return checkHeaderFooter() || gnrContext.checkSectionContainerOutput(this);
    }

    public
    int estimateSectionOutput(GnrContext gnrContext)
        throws CancelException
    {
        // A table counts as a single unit; otherwise the container's own estimate is returned.
        return m_gnrTable == null ? gnrContext.estimateSectionContainerOutput(this) : 1;
    }

    /**
     * Acts only on "notify_tmpl_loaded" and does nothing for an inconsistent template.
     */
    protected
    void notify(Object param)
        throws TmplNotifyException
    {
	super.notify(param);

        if ((String) param == "notify_tmpl_loaded") {
            if (! isConsistent()) return;

            m_reportGenerator.notifySectionLoaded(this);

            m_enableFilter = m_reportGenerator.createEnableFilter(this);

            // For a non-stock section whose meta type is narrower than the container's, the meta
            // type filter is inserted before any existing enable conditions, creating the filter
            // if none existed. As a result, the section is enabled only for elements of that
            // subtype.
            if (! isStockSection()) {
                MetaType metaType = getMetaType();
                MetaType containerMetaType = getOwner().getContainerMetaType();
                if (metaType != containerMetaType
                        && containerMetaType.isBaseOf(metaType)) {
                    if (m_enableFilter == null)
                        m_enableFilter = new RwiFilter(m_reportGenerator);
                    m_enableFilter.addRwiFilterBeforeAll(
                            m_reportGenerator.createMetaTypeFilter(metaType));
                }
            }

            // Output style 2 renders the body through a generator-built table.
            if (getOutputStyle() == 2)
                m_gnrTable = m_reportGenerator.createTable(this);
        }
    }

    public
    void printBody(GnrContext gnrContext, double leftIndent)
        throws CancelException
    {
        if (m_gnrTable != null)
            m_gnrTable.printBodyRows(gnrContext, leftIndent);
        else
            gnrContext.printSectionContainer(this, leftIndent);
    }

    public
    void printFooter(GnrContext gnrContext, double leftIndent)
    {
        if (m_gnrTable != null)
            m_gnrTable.printFooter(gnrContext, leftIndent);
        else {
            TmplArea tmplArea;
            if ((tmplArea = getFooterArea()) != null)
                gnrContext.printArea((GnrArea) tmplArea, leftIndent, false);
        }
    }

    public
    void printHeader(GnrContext gnrContext, double leftIndent)
    {
        if (m_gnrTable != null)
            m_gnrTable.printHeader(gnrContext, leftIndent);
        else {
            TmplArea tmplArea;
            if ((tmplArea = getHeaderArea()) != null)
                gnrContext.printArea((GnrArea) tmplArea, leftIndent, false);
        }
    }

    public
    void printSection(GnrContext gnrContext, double leftIndent)
        throws CancelException
    {
        // The output check runs before anything is written, so a section with no output leaves no
        // delimiter behind.
        if (checkHeaderFooter() || checkSectionOutput(gnrContext)) {
            if (gnrContext.isDelimitedTextMode())
                gnrContext.print(gnrContext.getAreaDelimiter());

            // Kept so that style 1 can write the buffered text back to the outer context after the
            // duplicate has printed.
            GnrContext gnrPrevContext = gnrContext;

            switch (getOutputStyle())
            {
                case 1:
                    gnrContext = gnrContext.duplicate();
                    gnrContext.changeOutputMode(
                            1,
                            gnrContext.makeAreaDelimiter(this));
                    if (getFormattingStyle() != null)
                        gnrContext.m_formattingStyle = getFormattingStyle();
	        break;
                case 2:
                    gnrContext = gnrContext.duplicate();
                    gnrContext.changeOutputMode(2, null);
                break;
            }

            leftIndent += getIndent();
            printHeader(gnrContext, leftIndent);
            printBody(gnrContext, leftIndent);
            printFooter(gnrContext, leftIndent);

            // Style 1 emits the buffer as one paragraph unless the outer context is in delimited
            // text mode; style 2 pushes the duplicate's state back to the parent.
            switch (getOutputStyle())
            {
                case 1:
                    if (! gnrPrevContext.isDelimitedTextMode())
                        gnrPrevContext.printParagraph(
                                gnrContext.m_outputBuffer.toString(), leftIndent);
	        break;
                case 2:
                    gnrContext.updateParentContext();
                break;
            }
        }
    }

    /**
     * A null enable filter means the section is enabled everywhere.
     */
    public
    boolean testEnableCondition(GnrContext gnrContext)
    {
        return m_enableFilter == null || m_enableFilter.testElement(gnrContext);
    }
}
