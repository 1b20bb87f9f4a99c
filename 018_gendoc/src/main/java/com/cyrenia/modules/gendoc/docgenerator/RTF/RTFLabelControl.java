/*
 * Produces the RTF text of a label control. Its fixed caption is escaped with encodeSpecialChars,
 * then formatted for this control by makeTextControlOutput. On the template-loaded notification,
 * the control's font goes into the generator's font table.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrLabelControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

/**
 * Label control of an RTF report: its caption, escaped for RTF, in the control's font.
 */
public class RTFLabelControl extends GnrLabelControl
{
  private RTFReportGenerator m_reportGenerator;

  public RTFLabelControl(TmplControlContainer parent, RTFReportGenerator repGen)
  {
    super(parent, repGen);
    m_reportGenerator = repGen;
  }

  public String makeOutput(GnrContext context)
  {
    return m_reportGenerator.makeTextControlOutput(this, m_reportGenerator.encodeSpecialChars(getCaption()));
  }

  protected void notify(Object notifyType) throws TmplNotifyException
  {
    // Unlike the formula control, this registers the font before the base class handles the
    // notification.
    if (notifyType == "notify_tmpl_loaded")
      m_reportGenerator.m_fontTable.registerFont(getFont());
    super.notify(notifyType);
  }
}
