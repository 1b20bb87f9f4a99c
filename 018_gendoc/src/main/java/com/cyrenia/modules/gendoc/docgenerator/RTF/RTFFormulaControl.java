/*
 * Produces the RTF text of a formula control. The value computed by GnrFormulaControl.makeOutput
 * is escaped with encodeSpecialChars, then formatted for this control by makeTextControlOutput. On
 * the template-loaded notification, the control's font is added to the generator's font table.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrFormulaControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

/**
 * Formula control of an RTF report: the computed text, escaped for RTF, in the control's font.
 */
public class RTFFormulaControl extends GnrFormulaControl
{
  private RTFReportGenerator m_reportGenerator;

  public RTFFormulaControl(TmplControlContainer parent, RTFReportGenerator repGen)
  {
    super(parent, repGen);
    m_reportGenerator = repGen;
  }

  public String makeOutput(GnrContext context)
  {
    return m_reportGenerator.makeTextControlOutput(this, m_reportGenerator.encodeSpecialChars(super.makeOutput(context)));
  }

  protected void notify(Object notifyType) throws TmplNotifyException
  {
    super.notify(notifyType);
    // The base class handles every notification first, and only the template-loaded one registers
    // the font.
    if (notifyType == "notify_tmpl_loaded")
      m_reportGenerator.m_fontTable.registerFont(getFont());
  }
}
