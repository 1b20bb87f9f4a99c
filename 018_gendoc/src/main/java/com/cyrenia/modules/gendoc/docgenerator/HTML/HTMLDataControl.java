/*
 * Renders a data control as text. It fetches the control's values for the current context and
 * hands them to the report generator, joined by one of three delimiters. It also registers the
 * control's font and color in the shared font table once the template is loaded.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

import java.util.Vector;

public class HTMLDataControl extends GnrDataControl 
{
  private HTMLReportGenerator     m_reportGenerator;
  /**
   * getDelimiterType indexes this table: 0 is a line break, 1 a comma and 2 a semicolon, each
   * followed by a space where shown.
   */
  private static String[]         m_delimiters = {"<BR>", ", ", "; "};

  public HTMLDataControl(TmplControlContainer parent,HTMLReportGenerator repGen)
  {
    super(parent,repGen);
    m_reportGenerator = repGen;
  }

  public String  makeOutput(GnrContext context)
  {
    Vector values = getDataValue(context);
    return m_reportGenerator.makeTextControlOutput((HTMLContext)context,this,values,m_delimiters[getDelimiterType()]);
  }

  protected void notify(Object notifyType) throws TmplNotifyException
  {
    // The font is registered before the superclass handles the notification.
    if (notifyType == "notify_tmpl_loaded")
      m_reportGenerator.m_fontTable.registerFont(getFont(),getFontColor());
    super.notify(notifyType);
  }
}
