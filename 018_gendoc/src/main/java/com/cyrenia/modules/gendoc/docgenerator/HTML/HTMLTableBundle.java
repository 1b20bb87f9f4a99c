/*
 * Shares two things with the rest of the HTML output through the HTMLContext: the printed lines
 * and m_extraSpaceBefore, the space still owed from earlier output. The header bundle turns that
 * pending space into the table's top margin and opens the table. Body bundles only append rows,
 * and the footer bundle leaves a new pending space behind. Header, bodies and footer must
 * therefore print in that order for the TABLE element to be well formed. Each kind of bundle
 * writes its rows through printGrid.
 */
package com.cyrenia.modules.gendoc.docgenerator.HTML;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrArea;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTable;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTableBundle;
import com.cyrenia.modules.gendoc.docgenerator.Generic.TableCell;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;

import java.awt.Color;

/**
 * Writes the rows of one table area as HTML: the header bundle opens the TABLE element, every
 * bundle writes its grid as TR/TD rows (cells spanning several grid columns or rows get COLSPAN
 * and ROWSPAN), and the footer bundle closes the table and carries the table's bottom margin to
 * the next output.
 */
public class HTMLTableBundle extends GnrTableBundle
{
  /**
   * Passed to HTMLBorderStyle whenever border codes are built.
   */
  private HTMLReportGenerator m_reportGenerator;

  public HTMLTableBundle(GnrTable table, GnrArea gnrArea, HTMLReportGenerator reportGenerator)
  {
    super(table, gnrArea, reportGenerator);
    m_reportGenerator = reportGenerator;
  }

  protected void printAsTableBody(GnrContext gnrContext, double leftIndent)
  {
    printGrid((HTMLContext)gnrContext, false);
  }

  protected void printAsTableFooter(GnrContext gnrContext, double leftIndent)
  {
    HTMLContext context = (HTMLContext)gnrContext;
    printGrid(context, false);
    context.println("</TABLE>");
    // A bottom margin of 7.8 gives 7 points; a zero or negative margin leaves no pending space.
    context.m_extraSpaceBefore = (m_table.m_bottomMargin > 0) ? (int)m_table.m_bottomMargin : 0;
  }

  protected void printAsTableHeader(GnrContext gnrContext, double leftIndent)
  {
    HTMLContext context = (HTMLContext)gnrContext;
    // The space carried from the previous output is added to this table's top margin once.
    int spaceBefore = context.m_extraSpaceBefore + (int)m_table.m_topMargin;
    // Cleared so that the pending space is not added again by a later output.
    context.m_extraSpaceBefore = 0;

    String tableStyle = new String();
    // Page indent plus the table's own margin, truncated to whole points: 10.7 and 5 give 15.
    int left = (int)(leftIndent + m_table.m_leftMargin);
    if (left > 0)
      tableStyle += "margin-left:" + String.valueOf(left) + "pt;";
    if (spaceBefore > 0)
      tableStyle += "margin-top:" + String.valueOf(spaceBefore) + "pt;";
    // The outer table border is written only when the header does not give each cell its own
    // border.
    if (!m_table.m_specHeaderBorder && m_table.m_tableBorder != null && !m_table.m_tableBorder.isBlank())
      tableStyle += new HTMLBorderStyle(m_table.m_tableBorder, null, m_reportGenerator).makeBorderCodes();
    tableStyle += "border-collapse:collapse;";

    String options = " CELLSPACING=\"0\"";
    // One CELLPADDING applies to all sides, so the larger padding wins: horizontal 2 and vertical
    // 4 give 4.
    options += " CELLPADDING=\"" + String.valueOf((int)Math.max(m_table.m_horzPadding, m_table.m_vertPadding)) + "\"";
    // Inside rules between rows and columns are drawn when the table asks for them.
    if (m_table.m_horzInsideBorderStyle != 0 && m_table.m_vertInsideBorderStyle != 0)
      options += " RULES=\"all\"";
    else if (m_table.m_horzInsideBorderStyle != 0)
      options += " RULES=\"rows\"";
    else if (m_table.m_vertInsideBorderStyle != 0)
      options += " RULES=\"cols\"";
    options += " STYLE=\"" + tableStyle + "\"";
    context.println("<TABLE" + options + ">");

    printGrid(context, true);
  }

  private void printGrid(HTMLContext context, boolean isHeader)
  {
    if (m_grid == null)
      return;
    // Only header rows can carry per-cell borders, and only when the table asks for them.
    boolean individualCellBorders = isHeader && m_table.m_specHeaderBorder;
    int cellVertPadding = (int)m_table.m_vertPadding;
    for (int i = 0; i < m_numRows; i++)
    {
      String rowData = "<TR>";
      for (int j = 0; j < m_numCols; )
      {
        TableCell tblCell = m_grid[i][j];
        // A cell is written once, at its top-left grid position; the positions it covers are
        // skipped here and by the column step.
        if (tblCell.rowsAbove == i && tblCell.colsBefore == j)
        {
          TmplControl tmplControl = tblCell.tmplControl;
          String cellOptions = new String();
          // Cell width in points from its grid edges, truncated: xLeft 40.5 and xRight 100 give
          // 59.
          String cellStyle = "width:" + String.valueOf((int)(tblCell.xRight - tblCell.xLeft)) + "pt;";
          if (tblCell.colsWidth > 1)
            cellOptions += " COLSPAN=\"" + String.valueOf(tblCell.colsWidth) + "\"";
          if (tblCell.rowsHeight > 1)
            cellOptions += " ROWSPAN=\"" + String.valueOf(tblCell.rowsHeight) + "\"";
          String cellData;
          if (tmplControl != null)
          {
            // The low two bits hold the horizontal alignment; 0 writes no ALIGN and so keeps the
            // HTML default.
            switch (tmplControl.getAlignment() & 3)
            {
              case 1:
                cellOptions += " ALIGN=\"center\"";
                break;
              case 2:
                cellOptions += " ALIGN=\"right\"";
                break;
            }
            // Bits 0x30 hold the vertical alignment; 0 becomes top, and a value of 48 writes no
            // VALIGN.
            switch (tmplControl.getAlignment() & 0x30)
            {
              case 0:
                cellOptions += " VALIGN=\"top\"";
                break;
              case 16:
                cellOptions += " VALIGN=\"middle\"";
                break;
              case 32:
                cellOptions += " VALIGN=\"bottom\"";
                break;
            }
            Color fillColor = tmplControl.getFillColor();
            String bkgrColor = HTMLContext.getColorCodes(fillColor);
            if (bkgrColor.length() > 0)
              cellStyle += "background-color:" + bkgrColor + ";";
            if (individualCellBorders && tmplControl.getBorderStyle() != null)
            {
              HTMLBorderStyle cellBorder = new HTMLBorderStyle(tmplControl.getBorderStyle(), tmplControl.getBorderColor(), m_reportGenerator);
              if (!cellBorder.isBlank())
                cellStyle += cellBorder.makeBorderCodes();
            }
            if (tmplControl instanceof HTMLPanelControl)
            {
              // A panel gets a copy of the context sized to the cell, with the table's vertical
              // padding as its space above and below and its own horizontal alignment.
              HTMLContext panelContext = (HTMLContext)context.duplicate();
              panelContext.m_areaWidth = tblCell.xRight - tblCell.xLeft;
              panelContext.m_spaceAfter = cellVertPadding;
              panelContext.m_spaceBefore = cellVertPadding;
              panelContext.m_areaAlign = tmplControl.getAlignment() & 3;
              cellData = ((HTMLPanelControl)tmplControl).makeCellContents(panelContext);
            }
            else
            {
              cellData = ((GnrControl)tmplControl).makeOutput(context);
            }
          }
          else
          {
            // An empty grid slot gets a plain space when formatting is suppressed and a
            // non-breaking space otherwise.
            cellData = context.m_suppressFormatting ? " " : "&nbsp;";
          }
          // Empty control output also gets a non-breaking space, so every TD has content.
          if (cellData.length() == 0)
            cellData = "&nbsp;";
          rowData += "<TD" + cellOptions + " STYLE=\"" + cellStyle + "\">" + cellData + "</TD>";
        }
        // A cell two columns wide moves j from 3 to 5.
        j += tblCell.colsWidth;
      }
      rowData += "</TR>";
      context.println(rowData);
    }
  }
}
