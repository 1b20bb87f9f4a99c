/*
 * Renders a formula control by passing the text computed by the generic formula control through
 * the report generator's text formatting. Its font and color are registered in the shared font
 * table after the superclass has handled the template-loaded notification.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrFormulaControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

public class HTMLFormulaControl extends GnrFormulaControl 
{
  private HTMLReportGenerator   m_reportGenerator;

  public HTMLFormulaControl(TmplControlContainer parent,HTMLReportGenerator repGen)
  {
    super(parent,repGen);
    m_reportGenerator = repGen;
  }

  public String  makeOutput(GnrContext context)
  {
    return m_reportGenerator.makeTextControlOutput((HTMLContext)context,this,super.makeOutput(context));
  }

  protected void notify(Object notifyType) throws TmplNotifyException
  {
    super.notify(notifyType);
    if (notifyType == "notify_tmpl_loaded")
      m_reportGenerator.m_fontTable.registerFont(getFont(),getFontColor());
  }
}
