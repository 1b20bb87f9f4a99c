/*
 * Writes a table bundle's cell grid as RTF rows. The header, body and footer entry points all feed
 * one private grid printer, which walks the grid row by row. For each row it builds a row
 * definition (\trowd with padding, indent, height, keep and border codes, then per-cell \cellx
 * entries) and the row's cell text. Cell text comes from a panel control, from an HTML-honoring
 * text control run through the generator's HTML convertor, or from the plain output of any other
 * control. The last printed row definition is static, so all bundles share it; header and footer
 * calls reset it.
 */
package com.cyrenia.modules.gendoc.docgenerator.RTF;

import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrArea;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrContext;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrControl;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTable;
import com.cyrenia.modules.gendoc.docgenerator.Generic.GnrTableBundle;
import com.cyrenia.modules.gendoc.docgenerator.Generic.TableCell;
import com.cyrenia.modules.gendoc.docgenerator.RTF.htmlconvertor.ResultPar;
import com.cyrenia.modules.gendoc.templatemanager.TmplControl;
import com.cyrenia.modules.gendoc.templatemanager.TmplTextControl;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.util.Enumeration;
import java.util.Vector;

public class RTFTableBundle extends GnrTableBundle
{
  private RTFReportGenerator m_reportGenerator;
  /**
   * Last body row definition printed. While it matches the next row's definition, only that row's
   * data is written. It is null after a header row or a footer, so the following row always writes
   * a full \trowd.
   */
  private static String      m_prevRowDef = null;

  public RTFTableBundle( GnrTable table, GnrArea gnrArea, RTFReportGenerator reportGenerator )
  {
    super( table, gnrArea, reportGenerator );
    m_reportGenerator = reportGenerator;
  }

  @Override
  protected void printAsTableBody( GnrContext gnrContext, double leftIndent )
  {
    printGrid( (RTFContext) gnrContext, leftIndent, false );
  }

  @Override
  protected void printAsTableFooter( GnrContext gnrContext, double leftIndent )
  {
    printGrid( (RTFContext) gnrContext, leftIndent, false );
    // Clearing this makes the next table start with a full definition. The bottom margin is left
    // in the context's extra space before, which the next header adds to its own top margin.
    m_prevRowDef = null;
    ( (RTFContext) gnrContext ).m_extraSpaceBefore = ( m_table.m_bottomMargin > 0 ) ? MiscUtils.ptToTwips( m_table.m_bottomMargin ) : 0;
  }

  @Override
  protected void printAsTableHeader( GnrContext gnrContext, double leftIndent )
  {
    RTFContext context = (RTFContext) gnrContext;
    // Pending space from a preceding footer plus this table's top margin is written once as an
    // empty paragraph, then zeroed so it is not applied again.
    int spaceBefore = context.m_extraSpaceBefore + MiscUtils.ptToTwips( m_table.m_topMargin );
    context.m_extraSpaceBefore = 0;
    context.printEmptyParagraph( spaceBefore, "\\pard" );
    m_prevRowDef = null;
    printGrid( context, leftIndent, true );
  }

  private void printGrid( RTFContext context, double leftIndent, boolean isHeader )
  {
    if ( m_grid == null )
      return;
    // The table's left margin shifts both \trleft and every \cellx boundary below.
    leftIndent += m_table.m_leftMargin;
    int cellVertPadding = MiscUtils.ptToTwips( m_table.m_vertPadding );
    // Only header rows with the special-header-border flag take each control's own border. All
    // other rows use the table border plus row-level inside borders.
    boolean individualCellBorders = isHeader && m_table.m_specHeaderBorder;
    for ( int i = 0; i < m_numRows; i++ )
    {
      String cellDefs = new String();
      String rowData = new String();
      // Rows that must not break across pages get \trkeep; any vertically merged cell in the row
      // also sets it below.
      boolean trkeep = isHeader || m_table.m_preventRowBreaking;
      double rowHeight = 0.0;
      // j advances by each cell's column span, so a horizontally spanned cell appears once per
      // row.
      for ( int j = 0; j < m_numCols; )
      {
        TableCell tblCell = m_grid[i][j];
        TmplControl tmplControl = tblCell.tmplControl;
        String cellData = "\\pard\\intbl";
        if ( isHeader )
          cellData += "\\keepn";
        // Only the cell's top-left grid position emits its content. Later rows it spans fall to
        // the \clvmrg branch.
        if ( tblCell.rowsAbove == i && tblCell.colsBefore == j )
        {
          double cellHeight = 0.0;
          if ( tmplControl != null )
          {
            // low two bits hold the horizontal alignment
            int horzAlign = tmplControl.getAlignment() & 3;
            if ( tmplControl instanceof RTFPanelControl )
            {
              // Working on a duplicate keeps the panel's width, padding and alignment out of the
              // shared context.
              RTFContext panelContext = (RTFContext) context.duplicate();
              panelContext.m_areaWidth = tblCell.xRight - tblCell.xLeft;
              panelContext.m_spaceAfter = cellVertPadding;
              panelContext.m_spaceBefore = cellVertPadding;
              panelContext.m_areaAlign = horzAlign;
              cellData = ( (RTFPanelControl) tmplControl ).makeCellContents( panelContext );
            }
            else if ( tmplControl instanceof TmplTextControl && ( (TmplTextControl) tmplControl ).getHonorHTMLTags() )
            {
              RTFContext context2 = (RTFContext) context.duplicate();
              cellData = new String();
              String text = ( (GnrControl) tmplControl ).makeOutput( context2 );
              // The convertor splits the control's text into paragraphs; an empty result leaves
              // the cell data empty.
              Vector resultPars = m_reportGenerator.m_htmlConvertor.processHTML( text );
              if ( resultPars.size() > 0 )
              {
                // Padding is set only on the outer paragraphs: before the first and after the
                // last.
                if ( cellVertPadding > 0 )
                {
                  ( (ResultPar) resultPars.firstElement() ).spaceBefore = cellVertPadding;
                  ( (ResultPar) resultPars.lastElement() ).spaceAfter = cellVertPadding;
                }
                Enumeration e = resultPars.elements();
                // The loop exits only through the break on the last element, which is reached
                // because the list is non-empty.
                for ( ;; )
                {
                  ResultPar par = (ResultPar) e.nextElement();
                  String parCodes = new String();
                  context2.m_leftIndent = context.m_leftIndent + par.leftIndent;
                  context2.m_spaceBefore = par.spaceBefore;
                  context2.m_spaceAfter = par.spaceAfter;
                  parCodes += context2.getParStartCodes();
                  parCodes += context2.getLeftIndentCodes();
                  parCodes += RTFContext.getHorzAlignCodes( horzAlign );
                  parCodes += context2.getSpaceBeforeCodes() + context2.getSpaceAfterCodes();
                  if ( e.hasMoreElements() )
                  {
                    cellData += par.makeParOutput( context2, parCodes, context2.m_parEnd );
                  }
                  else
                  {
                    // the last paragraph gets no paragraph end; the cell mark closes it
                    cellData += par.makeParOutput( context2, parCodes, "" );
                    break;
                  }
                }
              }
            }
            else
            {
              if ( cellVertPadding > 0 )
              {
                String s = String.valueOf( cellVertPadding );
                cellData += ( "\\sb" + s );
                cellData += ( "\\sa" + s );
              }
              cellData += RTFContext.getHorzAlignCodes( horzAlign );
              cellData += ( (GnrControl) tmplControl ).makeOutput( context );
            }
            cellHeight = tmplControl.getBounds().height;
          }
          // Only single-row cells raise the row height; a multi-row cell opens a vertical merge
          // with \clvmgf instead.
          if ( tblCell.rowsHeight == 1 )
          {
            if ( rowHeight < cellHeight )
              rowHeight = cellHeight;
          }
          else
          {
            cellDefs += "\\clvmgf";
            trkeep = true;
          }
          if ( tmplControl != null )
          {
            // bits 4 and 5 hold the vertical alignment
            switch ( tmplControl.getAlignment() & 0x30 )
            {
              // A value of 48 (both bits set) matches no case and adds no vertical alignment code.
              case 0:
                cellDefs += "\\clvertalt";
                break;
              case 16:
                cellDefs += "\\clvertalc";
                break;
              case 32:
                cellDefs += "\\clvertalb";
                break;
            }
          }
          // When the cell text ends in a group, \cell is placed inside that group. Otherwise a
          // plain small-font group closes the cell, so an empty cell becomes
          // \pard\intbl{\plain\fs16\cell}.
          if ( cellData.endsWith( "}" ) )
            rowData += ( cellData.substring( 0, cellData.length() - 1 ) + "\\cell}" );
          else
            rowData += ( cellData + "{\\plain\\fs16\\cell}" );
        }
        else
        {
          // continuation of a cell spanning several rows
          cellDefs += "\\clvmrg";
          trkeep = true;
          rowData += ( cellData + "\\cell" );
        }
        // Each cell gets its own border codes, from the control or from the table border.
        RTFBorderStyle cellBorder = new RTFBorderStyle( ( individualCellBorders && tmplControl != null ) ? tmplControl.getBorderStyle() : m_table.m_tableBorder, null, m_reportGenerator );
        cellDefs += cellBorder.makeCellBorderCodes();
        if ( tmplControl != null )
          cellDefs += m_reportGenerator.m_colorTable.getColorShadingCodes( "\\clshdng", "\\clcfpat", "\\clcbpat", tmplControl.getFillColor() );
        // \cellx is the cell's absolute right edge: the shifted indent plus the cell's right x,
        // converted to twips.
        cellDefs += "\\cellx" + String.valueOf( MiscUtils.ptToTwips( leftIndent + tblCell.xRight ) );
        j += tblCell.colsWidth;
      }
      rowData += "\\row";
      String rowDef = "\\trowd";
      rowDef += ( "\\trgaph" + String.valueOf( MiscUtils.ptToTwips( m_table.m_horzPadding ) ) );
      rowDef += ( "\\trleft" + String.valueOf( MiscUtils.ptToTwips( leftIndent ) ) );
      // A row with no measured height, for example only merged or empty cells, omits \trrh.
      if ( rowHeight > 0.0 )
        rowDef += ( "\\trrh" + String.valueOf( MiscUtils.ptToTwips( rowHeight ) ) );
      if ( isHeader && m_table.m_headerOnEachPage )
        rowDef += "\\trhdr";
      if ( trkeep )
        rowDef += "\\trkeep";
      // With individual cell borders, the row-level border codes are left out so they do not
      // override the cells' borders.
      if ( !individualCellBorders )
      {
        RTFBorderStyle rowBorder = new RTFBorderStyle( m_table.m_tableBorder, null, m_reportGenerator );
        rowDef += rowBorder.makeRowBorderCodes( m_table.m_horzInsideBorderStyle, m_table.m_vertInsideBorderStyle );
      }
      rowDef += cellDefs;
      // a row definition identical to the previous one is not repeated
      if ( rowDef.equals( m_prevRowDef ) )
        context.print( rowData );
      else
      {
        context.print( rowDef + rowData );
        // Header rows store null, so the row after a header always repeats its full definition.
        m_prevRowDef = isHeader ? null : rowDef;
      }
    }
  }
}
