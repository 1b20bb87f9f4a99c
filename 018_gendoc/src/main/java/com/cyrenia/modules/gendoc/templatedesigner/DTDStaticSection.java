/*
 * Represents a static section in the template designer and binds it either to a TmplStaticSection
 * or, when no section is set, to a TmplArea. getTmplArea and setCollapsedInTmpl both prefer the
 * section and fall back to the area. It supplies the title shown for the section, naming report
 * and page headers and footers by their role, and opens a one-tab properties dialog for ordinary
 * static sections.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStaticSection;

class DTDStaticSection extends DTDVSection
{

    public TmplStaticSection tmplSection;
    public TmplArea tmplArea;

    public DTDStaticSection(DTDArea area)
    {
        super(area);
    }

    public void cmdProperties()
    {
        // The main frame and header or footer sections get no properties dialog.
        if(isMainFrame() || isHdrFtr())
            return;
        DTDPropertiesDialog dlg = new DTDPropertiesDialog(DTDUtils.getFrame(this), false);
        dlg.setTitle("Static Section");
        dlg.addTab(new StaticSectOtherDlgTab(this));
        // Repainting happens only when the dialog ends with OK; a cancel leaves the display as it
        // was.
        if(!dlg.exec())
            return;
        detail.repaint();
        repaint();
    }

    public String getTitleString(char c)
    {
        // Role checks run before the generic header and footer tests, so the report and page slots
        // of the DTD get their specific titles.
        if(dtd.rpHeader == this)
            return "Report Header";
        if(dtd.rpFooter == this)
            return "Report Footer";
        if(dtd.pgHeader == this)
            return "Page Header";
        if(dtd.pgFooter == this)
            return "Page Footer";
        if(isHeader())
            return "Header";
        if(isFooter())
            return "Footer";
        // For a stock section whose stock title is Totals the result is Static Section "Totals"; a
        // section that is not a stock gets the plain prefix with its trailing space.
        String text = "Static Section ";
        if(isStock())
        {
            text = (new StringBuilder()).append(text).append("\"").toString();
            text = (new StringBuilder()).append(text).append(getTmplStockTitle()).toString();
            text = (new StringBuilder()).append(text).append("\"").toString();
        }
        return text;
    }

    public TmplArea getTmplArea()
    {
        if(tmplSection != null)
            return tmplSection.controlsArea();
        else
            return tmplArea;
    }

    public TmplSection getTmplSection()
    {
        return tmplSection;
    }

    protected void setCollapsedInTmpl(boolean collapsed)
    {
        // When tmplSection is null, tmplArea must be set for the collapsed state to be stored.
        if(tmplSection != null)
            tmplSection.setCollapsed(collapsed);
        else
            tmplArea.setCollapsed(collapsed);
    }

    public void setTmplSection(TmplSection tmpl)
    {
        // Only TmplStaticSection instances are accepted; any other TmplSection fails the cast.
        tmplSection = (TmplStaticSection)tmpl;
    }
}
