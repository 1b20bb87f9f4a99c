/*
 * Generates one template area. Once the template is loaded, it turns the area's controls into
 * paragraphs and prepares hyperlink and style-name queries. At output time it joins the
 * paragraphs' text for a given context. The style query is evaluated per context, so the chosen
 * formatting style can depend on the current model element, with the area's fixed style as
 * fallback.
 */
package com.cyrenia.modules.gendoc.docgenerator.Generic;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplAreaOwner;
import com.cyrenia.modules.gendoc.templatemanager.TmplNotifyException;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;

import java.util.Enumeration;
import java.util.Vector;

public class GnrArea extends TmplArea {

  private GnrReportGenerator  m_reportGenerator;
  protected Vector            m_paragraphs = null;

  private Query               m_hrefQuery = null;
  private Query               m_styleNameQuery = null;

  protected GnrTableBundle    m_tblBundle = null;

  public GnrArea(TmplAreaOwner owner, GnrReportGenerator reportGenerator) {
    super(owner);
    m_reportGenerator = reportGenerator;
  }

  /**
   * An empty style-name expression leaves the query null, which makes getFormattingStyle use the
   * fixed style.
   */
  private void createStyleNameQuery() throws TmplNotifyException {
    Query query = null;
    String expr = getFormattingStyleNameExpr();
    if (expr.length() == 0)
      return ;

    try {
      QueryManager queryManager = QueryManager.getInstance();
      query = queryManager.parseQuery(expr, new Class[] {genDocQueryContextClass != null ? genDocQueryContextClass : (genDocQueryContextClass = loadClass("com.cyrenia.modules.gendoc.docgenerator.Generic.GenDocQueryContext"))});

      // Unlike checkQueryExpression, this requires the result class to equal String exactly.
      if (!query.getResultClass().equals(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))))
        throw new Exception("Expression should return a String type");

    } catch (Exception e) {
      // Any parse or type error is rethrown with the offending expression and the template
      // location, so the template can be corrected.
      String s = new StringBuffer("Error in template file:\n").append("Invalid Style Name").append(" expression:\n'").append(expr).append("'\n").append(e.getMessage()).append('\n').append(traceLocation()).toString();
      throw new TmplNotifyException(s);
    }

    m_styleNameQuery = query;
  }

  protected TmplStyle getFormattingStyle(GnrContext gnrContext) {
    TmplStyle style = null;
    if (m_styleNameQuery != null) {
      Context context = new GenDocQueryContext(gnrContext);
      Object o = context.execute(m_styleNameQuery);
      // A non-String result and a name the style table does not know both lead to the fixed style.
      if (o instanceof String) {
        String styleName = (String)o;
        style = m_reportGenerator.m_tmplManager.getTmplProperties().styleTable.findStyleByFullName(styleName);
      }
    }
    return style != null ? style : getFormattingStyle();
  }

  protected String getHRefName(GnrContext gnrContext) {
    return gnrContext.getHRefName(m_hrefQuery);
  }

  protected boolean hasHRef() {
    return m_hrefQuery != null;
  }

  public void printArea(GnrContext gnrContext, double leftIndent) {
  }

  // text stream
  public String makeTextStreamOutput(GnrContext gnrContext) {
    // Paragraphs exist only after the template-loaded notification; before that the area yields an
    // empty string.
    if (m_paragraphs == null) {
      return new String();
    }

    String areaOutput = new String();

    Enumeration parEnum = m_paragraphs.elements();
    while (parEnum.hasMoreElements()) {
      GnrParagraph par = (GnrParagraph) parEnum.nextElement();
      String parOutput = par.makeTextStreamOutput(gnrContext);
      if (parOutput.length() > 0) {
        // A delimiter goes before a non-empty paragraph only when text already precedes it and its
        // left indent is at least 1.0. For example, outputs 'A' then 'B' at left 1.5 give 'A',
        // delimiter, 'B', while 'B' at left 0.5 gives 'AB'. Empty paragraph outputs are skipped
        // and add no delimiter.
        if ((0 < areaOutput.length()) && (par.getLeft() >= 1.0)) {
          areaOutput = new StringBuffer(areaOutput).append(gnrContext.m_controlDelimiter).toString();
        }
        areaOutput = new StringBuffer(areaOutput).append(parOutput).toString();
      }
    }

    return areaOutput;
  }

  protected void notify(Object param) throws TmplNotifyException {

    if ((String)param == "notify_tmpl_loaded") {

      // Paragraphs are rebuilt from the current controls each time this notification arrives.
      m_paragraphs = GnrUtils.createParagraphs(this.controls(), m_reportGenerator);
      m_hrefQuery  = m_reportGenerator.createHRefQuery(getHRefExpr(), this);

      createStyleNameQuery();
    }

    super.notify(param);
  }

  // helper for createStyleNameQuery
  static Class   genDocQueryContextClass, stringClass;

  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
