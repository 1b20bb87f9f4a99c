package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;

import java.util.Vector;

/**
 * Data control of an RTF report: its values escaped for RTF and joined by the control's
 * delimiter (line break, comma or semicolon). A null value marks the value after it as ready RTF
 * (page numbers, bookmarks, table of contents), which is left as it is.
 */
public class RTFDataControl extends GnrDataControl
{
  private RTFReportGenerator m_reportGenerator;
  /** Indexed by getDelimiterType(): line break, comma or semicolon. */
  private static String[] m_delimiters = {"\\line ", ", ", "; "};

  public RTFDataControl(TmplControlContainer parent, RTFReportGenerator repGen)
  {
    super(parent, repGen);
    m_reportGenerator = repGen;
  }

  public String makeOutput(GnrContext context)
  {
    Vector values = getDataValue(context);
    Vector encoded = new Vector();
    boolean raw = false;
    for (int i = 0; i < values.size(); i++)
    {
      String value = (String)values.elementAt(i);
      if (value == null)
      {
        raw = true;
        encoded.addElement(null);
        continue;
      }
      encoded.addElement(raw ? value : m_reportGenerator.encodeSpecialChars(value));
      raw = false;
    }
    return m_reportGenerator.makeTextControlOutput((RTFContext)context, this, encoded, m_delimiters[getDelimiterType()]);
  }

  protected void notify(Object notifyType) throws TmplNotifyException
  {
    if (notifyType == "notify_tmpl_loaded")
      m_reportGenerator.m_fontTable.registerFont(getFont());
    super.notify(notifyType);
  }
}
