/*
 * Renders a label control by passing its fixed caption through the report generator's text
 * formatting for the current context. When the template loads, it registers the label's font and
 * color in the shared font table before the superclass handles the notification.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

public class HTMLLabelControl extends GnrLabelControl 
{
  private HTMLReportGenerator   m_reportGenerator;

  public HTMLLabelControl(TmplControlContainer parent,HTMLReportGenerator repGen)
  {
    super(parent,repGen);
    m_reportGenerator = repGen;
  }

  public String  makeOutput(GnrContext context)
  {
    return m_reportGenerator.makeTextControlOutput((HTMLContext)context,this,getCaption());
  }

  protected void notify(Object notifyType) throws TmplNotifyException
  {
    if (notifyType == "notify_tmpl_loaded")
      m_reportGenerator.m_fontTable.registerFont(getFont(),getFontColor());
    super.notify(notifyType);
  }
}
