/*
 * Generates one data-bound control. It fetches values from a model property or a field, adds the
 * default text when none exist, and records whether any value is non-blank. It also resolves the
 * control's hyperlink target.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Query;
import com.cyrenia.modules.gendoc.templatemanager.TmplControlContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplDataControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Vector;

public class GnrDataControl  extends TmplDataControl implements GnrControl {

  private GnrReportGenerator  m_reportGenerator;
  private Query               m_hrefQuery = null;

  private boolean             m_wasData = false;

  public GnrDataControl(TmplControlContainer owner, GnrReportGenerator reportGenerator) {
    super(owner);
    m_reportGenerator = reportGenerator;
  }

  // GnrControl implementation

  public boolean checkData() {
    // Reflects only the most recent getDataValue call, so it is meaningful only after values have
    // been fetched.
    return m_wasData;
  }

  // helper
  protected Vector getDataValue (GnrContext gnrContext) {
    // Source type 0 reads a model property; any other type reads a field through the context.
    Vector value = getDataSourceType() == 0 ? gnrContext.getPropertyValue(getProperty()) : gnrContext.getDGFieldValue(getDGField(), this);
    if ((value.size() == 0) && (getDefaultText().length() > 0))
      value.addElement(getDefaultText());

    m_wasData = false;
    if (value.size() > 0) {
      int i = value.size();
      // Scans from the last entry and stops at the first non-blank string. For example, values
      // ['', ' x'] set the flag, while ['', '  '] leave it false.
      while (--i >= 0){
        String valStr = (String)value.elementAt(i);
        if(valStr != null && valStr.trim().length() > 0) {
          m_wasData = true;
          break;
        }
      }
    }

    return value;
  }

  public String getHRefName(GnrContext gnrContext) {
    String hrefName;
    // A hyperlink query wins. Otherwise a reference-typed property's value, read from the current
    // element and assigned inside the condition, serves as target. An absent value or any other
    // case gives an empty name.
    if (m_hrefQuery != null) {
      hrefName = gnrContext.getHRefName(m_hrefQuery);
    } else if ((getDataSourceType() == 0) && (getProperty().getType() == "reference") && ((hrefName = ((RwiPropertyMap)gnrContext.getRwiElement()).getProperty(getProperty().getName())) != null)) {
    } else {
      hrefName = new String();
    }
    return hrefName;
  }

  public boolean hasHRef() {
    return (m_hrefQuery != null) || ((getDataSourceType() == 0) && (getProperty().getType() == "reference"));
  }

  public String makeOutput(GnrContext gnrContext) {
    return new String();
  }

  protected void notify(Object param) throws TmplNotifyException {

    super.notify(param);

    if ((String)param == "notify_tmpl_loaded") {
      m_hrefQuery  = m_reportGenerator.createHRefQuery(getHRefExpr(), this);
    }
  }
}
