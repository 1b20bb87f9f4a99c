package unnamed;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCDrawStyle;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCTab;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.cyrenia.together.util.printer.Print2Utility;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 *
 * A Styled Document Writer writes text to a JCDocument,
 * applying font, paragraph and table styles that are read
 * from the associated resource lookup.
 * This class implements the MarkupWriter interface.
 *
 */
public class StyledDocumentWriter extends TagHandlerBase {
	/**
		Stores the output desired according to styles specified previously
		in the properties file corresponding to a specific document.
	*/
	public JCDocument  document;
	/** 
		Current text stream for the document.
	*/
	public JCFlow   flow;
	/** 
		Current table.
	*/
	public JCPageTable   table	= null;
	/** 
		Current table header portion.
	*/
	public JCPageTable   headerTable	= null;
	/** 
		Current text format.
	*/
	public JCTextStyle   currentTextStyle ;
	/**
		Index into the following array for setting indentations.
	*/
	public int     indentIndex	= -1;
	/**
		Indentation in the current text style.
	*/
	public int     indentTotal	= 0;
	/**
		Used for managing various indentation levels.
	*/
	public int[]    indentStack	= new int[5];
	/**
		Amount of space for tab.
	*/
	public int     tabOffset	= 0;
	/**
		Physical width of page.
	*/
	public int     pageWidth	= 0;
	/**
		Row used to position the cursor in the table.
	*/
	public int     row	= 0;
	/**
		Column used to position the cursor in the table.
	*/
	public int     column	= 0;
	/**
		Indicates wheter or not we are in the scope of a table.
	 */
	public boolean   inTable	= false;
	/**
		Indicates wheter or not we are in the scope of a table header.
	 */
	public boolean   inTableHeader	= false;
	/**
		Store JCTextStyle elements declared in the properties.
	*/
	public HashMap   textStyles ;
	/**
		Store TableStyle elements declared in the properties.
	*/
	public HashMap   tableStyles ;
	/**
		The prefix for text styles.
	*/
	public final String  textStylePrefix	= "text_style.";
	/**
		Prefix for table styles.
	*/
	public final String  tableStylePrefix	= "table_style.";
	/**
		Tag for text.
	*/
	public final String  textTag	= "text";
	/**
		Tag indicating the beginning of a table.
	 */
	public final String  tableStartTag	= "table_start";
	/**
		Tag indicating the end of a table.
	 */
	public final String  tableEndTag	= "table_end";
	/**
		Tag indicating the beginning of a table header.
	 */
	public final String  tableHeaderStartTag	= "table_header_start";
	/**
		Tag indicating the end of a table header.
	 */
	public final String  tableHeaderEndTag	= "table_header_end";
	/**
		Tag indicating the start of the next row in a table.
	 */
	public final String  tableRowTag	= "table_row";
	/**
		Tag indicating the start of the next column in a table.
	 */
	public final String  tableColumnTag	= "table_column";
	/**
		Tag for a control.
	*/
	public final String  controlTag	= "control";
	/**
		Tag for setting indentation.
	*/
	public final String  textIndentTag	= "text_indent";
	/**
		Tag for setting a tab.
	*/
	public final String  setTabTag	= "set_tab";
	/**
		Separator to be used between tags. 
	*/
	public final String  tagSeparator	= ";";
	/**
		Separator for key value pair. 
	*/
	public final String  keyValueSeparator	= "*";
	/**
		Key font_family.
	*/
	public final String  fontFamilyKey	= "font_family";
	/**
		Key font_style.
	*/
	public final String  fontStyleKey	= "font_style";
	/**
		Key_point_size.
	*/
	public final String  pointSizeKey	= "point_size";
	/**
		Key underlining.
	*/
	public final String  underliningKey	= "underlining";
	/**
		Key tab.
	*/
	public final String  tabKey	= "tab";
	/**
		Key paragraph_indent
	*/
	public final String  paragraphIndentKey	= "paragraph_indent";
	/**
		Key right_indent
	*/
	public final String  rightIndentKey	= "right_indent";
	/**
		Key left_indent
	*/
	public final String  leftIndentKey	= "left_indent";
	/**
		Key alignment.
	*/
	public final String  alignmentKey	= "alignment";
	/**
		Key color.
	*/
	public final String  colorKey	= "color";
	/**
		Known value for left.
	*/
	public final String  leftValue	= "left";
	/**
		Known value for right.
	*/
	public final String  rightValue	= "right";
	/**
		Known value for center.
	*/
	public final String  centerValue	= "center";
	/**
		Known value for justify.
	*/
	public final String  justifyValue	= "justify";
	/**
		Known value for none.
	*/
	public final String  noneValue	= "none";
	/**
		Known value for bold.
	*/
	public final String  boldValue	= "bold";
	/**
		Known value for italic.
	*/
	public final String  italicValue	= "italic";
	/**
		Known value for plain.
	*/
	public final String  plainValue	= "plain";
	/**
		Key line_type.
	*/
	public final String  lineTypeKey	= "line_type";
	/**
		Key line_frg.
	*/
	public final String  lineForegroundKey	= "line_frg";
	/**
		Key line_width.
	*/
	public final String  lineWidthKey	= "line_width";
	/**
		Key table background.
	 */
	public final String  tableBackgroundKey	= "tbl_bgr";
	/**
		Key number of columns for a table.
	 */
	public final String  tableColumnsKey	= "tbl_columns";
	/**
		Key number of columns a table header should span. 
	 */
	public final String  tableSpanKey	= "tbl_span";
	/**
		Key physical table width for a table.
	 */
	public final String  tableWidthKey	= "tbl_width";
	/**
		Key physical column width for a column.
	 */
	public final String  tableColumnWidthKey	= "tbl_col_width";
	/**
		Key padding for cell.
	 */
	public final String  tableCellPaddingKey	= "tbl_cellpad";
	/** Constants **/
	public final String  singleLineValue	= "single_line";
	public final String  doubleLineValue	= "double_line";
	public final String  plainLineValue	= "plain_line";
	public final String  brokenLineValue	= "broken_line";
	public final String  paragraphTag	= "P";
	public final String  lineTag	= "L";
	public final String  tableCellLineTag	= "TCL";
	public final String  tabTag	= "TAB";
	public final String  lineSeparator	= System.getProperty("line.separator");
	/**
	 * Creates a writer that reads its styles from the given resource lookup.
	 */
	public StyledDocumentWriter(ResourceLookup properties) {
		super(properties);
		textStyles	= new HashMap();
		tableStyles	= new HashMap();
	}
	/**
	 * Creates the default draw style
	 * for drawing.
	 */
	private JCDrawStyle createDefaultDrawStyle() {
		// Each style gets its own clone so changes to one never reach the shared default or
		// another style.
		return (JCDrawStyle) JCDrawStyle.stringToStyle("default line").clone();
	}
	/**
	 * Creates the default text style
	 * for writing.
	 */
	private JCTextStyle createDefaultTextStyle() {
		return (JCTextStyle) JCTextStyle.stringToStyle("default text").clone();
	}
	/**
	 * Returns the indent total considering various levels
	 * set up by the user.
	 */
	private int getIndentTotal() {
		return indentTotal;
	}
	/**
	 * Adds a new page break.
	 */
	public void newPage() {
		flow.newPage();
	}
	/**
	 * Adds a new line break to the output.
	 */
	public void newLine() {
		flow.newLine();
	}
	/**
	 * Writes an end marker denoted by the given key.
	 */
	public void writeEndMarker(String key) {
		// The marker value is looked up as key + ".start" or key + ".end" and run as a tag string
		// by applyTags.
		String value	=
			properties.getString(key + ".end").trim();
		if (value != null)
			applyTags(value);
	}
	/**
	 * Writes a start marker denoted by the given key.
	 */
	public void writeStartMarker(String key) {
		String value	=
			properties.getString(key + ".start").trim();
		if (value != null)
			applyTags(value);
	}
	/**
	Add a block that is bracketed with a marker found in a Properties file.
	*/
	public void writeBlock(String key, String value) {
		// Null or empty text writes no markers at all, so a block never leaves half-applied tags.
		if (value != null && value.length() > 0) {
			writeStartMarker(key);
			write(value);
			writeEndMarker(key);
		}
	}
	/**
	 * Writes the given String to the output.
	 */
	public void write(String text) {
		if (text == null)
			return;
		try {
			// Header text goes to headerTable even while inTable is true, so the header flag must
			// be tested as well as the table flag.
			if (inTable && !inTableHeader) {
				if (currentTextStyle != null)
					table.printToCell(row, column, currentTextStyle, text);
				else
					table.printToCell(row, column, text);
			} else if (inTableHeader) {
				if (headerTable != null) {
					if (currentTextStyle != null)
						headerTable.printToCell(row, column, currentTextStyle, text);
					else
						headerTable.printToCell(row, column, text);
				}
			} else
				flow.print(text);
		} catch (StringIndexOutOfBoundsException e) {
			// ignored
		}
	}
	/**
	 * Writes the given String to the output without
	 * any escaping.
	 */
	public void writeEscaped(String text) { write(text); }
	/**
	 *	Loads the TableStyle elements declared in the 
	 *	associated Properties object. 
	 */
	private void loadTableStyles() {
		Enumeration allKeys =
			properties.getKeysWithPrefix(tableStylePrefix);
		while (allKeys.hasMoreElements()) {
			String keyWithPrefix	= (String) allKeys.nextElement();
			String elementKey	=
				keyWithPrefix.substring(tableStylePrefix.length());
			String elementValue	= properties.getString(keyWithPrefix);
			TableStyle tableStyle	= new TableStyle(this);
			JCDrawStyle drawStyle	= createDefaultDrawStyle();
			// Process string in table style and set properties
			StringTokenizer tokens	=
				new StringTokenizer(elementValue, tagSeparator);
			while (tokens.hasMoreTokens()) {
				String tokenString	= tokens.nextToken().trim();
				StringTokenizer pairTokens	=
					new StringTokenizer(tokenString, keyValueSeparator);
				// Each ';'-separated entry is key*value; the value is null when the '*' part is
				// missing.
				String key	= pairTokens.nextToken();
				String value	= null;
				if (pairTokens.hasMoreTokens())
					value = pairTokens.nextToken();
				if (key.equals(lineTypeKey)) {
					if (value.equals(singleLineValue))
						drawStyle.setLineType(2);
					else if (value.equals(doubleLineValue))
						drawStyle.setLineType(4);
					else if (value.equals(plainLineValue))
						drawStyle.setLineType(2);
					else if (value.equals(brokenLineValue))
						drawStyle.setLineType(3);
				} else if (key.equals(lineForegroundKey)) {
					// Colors are hexadecimal RGB, for example FF0000 for red.
					int colorValue	= Integer.parseInt(value, 16);
					drawStyle.setForegroundColor(new Color(colorValue));
				} else if (key.equals(lineWidthKey)) {
					int width	= Integer.parseInt(value);
					drawStyle.setLineWidth(new JCUnit.Measure(JCUnit.POINTS, width));
				} else if (key.equals(tableBackgroundKey)) {
					tableStyle.setColor(Integer.parseInt(value, 16));
				} else if (key.equals(tableColumnsKey)) {
					tableStyle.setColumnCount(Integer.parseInt(value));
				} else if (key.equals(tableSpanKey)) {
					tableStyle.setSpan(Integer.parseInt(value));
				} else if (key.equals(tableWidthKey)) {
					// Table is specified as a percentage in the properties
					tableStyle.setTableWidth(
						(Integer.parseInt(value) * pageWidth) / 100 - 1);
				} else if (key.equals(tableColumnWidthKey)) {
					// Columns are specified a percentage in the properties
					tableStyle.addColumnWidth(Integer.parseInt(value));
				} else if (key.equals(tableCellPaddingKey))
					tableStyle.setCellPadding(Integer.parseInt(value));
			}
			tableStyle.setLineStyle(drawStyle);
			tableStyles.put(elementKey, tableStyle);
		}
	}
	/**
	 *	Loads the JCTextStyle elements declared in the 
	 *	associated Properties object. 
	 */
	private void loadTextStyles() {
		Enumeration allKeys =
			properties.getKeysWithPrefix(textStylePrefix);
		while (allKeys.hasMoreElements()) {
			String keyWithPrefix	= (String) allKeys.nextElement();
			String elementKey	=
				keyWithPrefix.substring(textStylePrefix.length());
			String elementValue	= properties.getString(keyWithPrefix);
			JCTextStyle textStyle	= createDefaultTextStyle();
			// Process styles and set relevant JCTextStyle properties.
			StringTokenizer tokens	=
				new StringTokenizer(elementValue, tagSeparator);
			while (tokens.hasMoreTokens()) {
				// Break string into individual tags and set properties
				// using this information.
				String tokenString	= tokens.nextToken().trim();
				StringTokenizer pairTokens	=
					new StringTokenizer(tokenString,
						keyValueSeparator);
				String key	= pairTokens.nextToken();
				String value	= null;
				if (pairTokens.hasMoreTokens())
					value = pairTokens.nextToken();
				if (key.equals(fontFamilyKey)) {
					textStyle.setFontFamily(value);
				} else if (key.equals(fontStyleKey)) {
					if (value.equals(boldValue))
						textStyle.setFontStyle(Font.BOLD);
					else if (value.equals(italicValue))
						textStyle.setFontStyle(Font.ITALIC);
					else if (value.equals(plainValue))
						textStyle.setFontStyle(Font.PLAIN);
				} else if (key.equals(pointSizeKey)) {
					textStyle.setPointSize(Integer.parseInt(value));
				} else if (key.equals(alignmentKey)) {
					if (value.equals(leftValue))
						textStyle.setAlignment(2);
					else if (value.equals(rightValue))
						textStyle.setAlignment(3);
					else if (value.equals(centerValue))
						textStyle.setAlignment(4);
					else if (value.equals(justifyValue))
						textStyle.setAlignment(5);
					else if (value.equals(noneValue))
						textStyle.setAlignment(1);
				} else if (key.equals(colorKey)) {
					int colorValue	= Integer.parseInt(value, 16);
					textStyle.setColor(new Color(colorValue));
				} else if (key.equals(leftIndentKey)) {
					int indent	= Integer.parseInt(value);
					textStyle.setLeftIndent(
						new JCUnit.Measure(JCUnit.POINTS, indent));
				} else if (key.equals(rightIndentKey)) {
					int indent	= Integer.parseInt(value);
					textStyle.setRightIndent(
						new JCUnit.Measure(JCUnit.POINTS, indent));
				} else if (key.equals(paragraphIndentKey)) {
					int indent	= Integer.parseInt(value);
					textStyle.setParagraphIndent(
						new JCUnit.Measure(JCUnit.POINTS, indent));
				} else if (key.equals(underliningKey)) {
					// Underlining is switched on by the presence of the key alone; any value is
					// ignored.
					textStyle.setUnderlining(2);
				}
			}
			textStyles.put(elementKey, textStyle);
		}
	}
	/**
		Makes flow object the document passed.
	 */
	public void startDocument(JCDocument doc, int width) {
		document	= doc;
		// Styles are loaded after pageWidth is set because table widths are computed from it as
		// they are parsed.
		flow			= Print2Utility.getJCFlow(document);
		pageWidth		= width;
		// Load styles for text and tables
		loadTextStyles();
		loadTableStyles();
	}
	/**
	 * Applies tags and executes the associated
	 * operation.
	 */
	private void applyTags(String value) {
		StringTokenizer tokens	= new StringTokenizer(value, tagSeparator);
		while (tokens.hasMoreTokens()) {
			// Break string into individual tags and set properties
			// using this information.
			String tokenString	= tokens.nextToken().trim();
			StringTokenizer pairTokens	=
				new StringTokenizer(tokenString, keyValueSeparator);
			// A token may hold several key*value pairs in a row, read two at a time; a trailing
			// key with no value gets a null attribute.
			while (pairTokens.hasMoreTokens()) {
				String key	= pairTokens.nextToken();
				String attribute	= null;
				if (pairTokens.hasMoreTokens())
					attribute = pairTokens.nextToken();
				// Process the key and value pair.
				if (key.equals(textTag)) {
					if (attribute != null) {
						// The named style object is the shared one from textStyles, so the indent
						// set here changes it for every later use of that name.
						currentTextStyle =
							(JCTextStyle) textStyles.get(attribute);
						if (currentTextStyle != null) {
							currentTextStyle.setLeftIndent(
								new JCUnit.Measure(JCUnit.POINTS, getIndentTotal()));
							currentTextStyle.setParagraphIndent(
								new JCUnit.Measure(JCUnit.POINTS, getIndentTotal()));
							flow.setCurrentTextStyle(currentTextStyle);
						}
					}
				} else if (key.equals(tableStartTag)) {
					if (attribute != null) {
						// Start of table has begun. Create table object. 
						// Set table properties
						TableStyle tableStyle =
							(TableStyle) tableStyles.get(attribute);
						if (tableStyle != null) {
							inTable	= true;
							int columns	= tableStyle.getColumnCount();
							table				=
								Print2Utility.getJCPageTable(document, columns);
							// Set all column widths.
							for (int i = 0; i < columns; i++) {
								table.setColumnWidth(i, 
									new JCUnit.Measure(JCUnit.POINTS, tableStyle.getColumnWidth(i)));
							}
							table.setDefaultTopMargin(
								new JCUnit.Measure(JCUnit.POINTS, tableStyle.getCellPadding()));
							table.setDefaultBottomMargin(
								new JCUnit.Measure(JCUnit.POINTS, tableStyle.getCellPadding()));
							table.setBackgroundColor(tableStyle.getColor());
							table.setAllBorders(tableStyle.getLineStyle());
							table.setAlignment(1);
							// Set caret back to top and col = -1 so that first caret advance
							// brings it to 0,0
							row = -1;
							column = -1;
						}
					}
				} else if (key.equals(tableEndTag)) {
					// table_end prints the finished table into the flow and then resets all table
					// state.
					if (table != null)
						flow.print(table);
					table	= null;
					inTable	= false;
					// Set caret back to top and col = -1 so that first caret advance
					// brings up back to 0,0
					row = -1;
					column = -1;
				} else if (key.equals(tableHeaderStartTag)) {
					if (attribute != null) {
						// Start of table header. Get TableStyle for this table and
						// set its properties.
						TableStyle tableStyle =
							(TableStyle) tableStyles.get(attribute);
						// A header is only valid inside a started table, since it is built from
						// the current table and colored from its style.
						if (table == null || tableStyle == null)
							continue;
						inTableHeader	= true;
						headerTable = table.createHeaders();
						// Color entire header
						for (int i = 0; i < headerTable.getColumnCount(); i++) {
							headerTable.getColumn(i).setBackgroundColor(
								tableStyle.getColor());
						}
						int span	= tableStyle.getSpan();
						// The header's first row is merged across span columns only when span fits
						// within the table; zero leaves the cells unmerged.
						if (span > 0 && span <= table.getColumnCount())
							headerTable.spanCells(0, 0, 1, span);
						// Set caret to 0,0
						row		= 0;
						column	= 0;
					}
				} else if (key.equals(tableHeaderEndTag)) {
					// Table header has ended. Move current table pointer back to main table
					inTableHeader	= false;
					// After the header, writing goes back to the main table, so the next
					// table_row/table_column must again move the caret from -1.
					row						= -1;
					column					= -1;
				} else if (key.equals(tableRowTag)) {
					// Move caret to next row
					row++;
					column	= -1;
				} else if (key.equals(tableColumnTag)) {
					// Move caret to next column.
					column++;
				} else if (key.equals(controlTag)) {
					// A control command follows to control the formatting of
					// the text output. See constants above for tags that
					// the system understands.
					if (attribute.equals(paragraphTag)) {
						writeParagraph();
					} else if (attribute.equals(lineTag)) {
						writeLineBreak();
					} else if (attribute.equals(tableCellLineTag) && table != null) {
						JCFrame frame	= table.getCellFrame(row, column);
						if (frame != null && currentTextStyle != null)
							frame.newLine(currentTextStyle);
					} else if (attribute.equals(tabTag)) {
						// A tab is only emitted after set_tab has given a positive offset; the tab
						// stop is placed offsetPoints past the current left indent, and it is
						// removed right after use so stops never pile up on the shared style.
						if (tabOffset > 0 && currentTextStyle != null) {
							int tabValue	=
								(int) currentTextStyle.getLeftIndent().getAs(JCUnit.POINTS);
							JCTab tab	=
								new JCTab(new JCUnit.Measure(JCUnit.POINTS, tabValue + tabOffset));
							currentTextStyle.addTab(tab);
							flow.tab();
							currentTextStyle.deleteTabs();
						}
					}
				} else if (key.equals(textIndentTag)) {
					adjustIndent(Integer.parseInt(attribute));
					if (currentTextStyle != null) {
						currentTextStyle.setLeftIndent(
							new JCUnit.Measure(JCUnit.POINTS, getIndentTotal()));
						currentTextStyle.setParagraphIndent(
							new JCUnit.Measure(JCUnit.POINTS, getIndentTotal()));
					}
				} else if (key.equals(setTabTag)) {
					tabOffset	= Integer.parseInt(attribute);
				}
			}
		}
	}
	/**
	 * Adjust relative indentations levels as whown with increasing
	 * or decreasing integer values.
	 *
	 * 
	 */
	private void adjustIndent(int index) {
		if (index > 0) {
			// The stack holds at most five levels; a further positive indent is dropped without
			// changing the total.
			if (indentIndex < indentStack.length - 1) {
				indentStack[++indentIndex] = index;
				indentTotal				+= index;
			}
		} else {
			if (indentIndex >= 0) {
				indentTotal -= indentStack[indentIndex];
				indentStack[indentIndex] = 0;
				indentIndex--;
			}
		}
		return;
	}
	/**
	 * Draws a rule; the given color and width are ignored.
	 */
	public void writeColoredRule(String color, String width) { writeRule(); }
	/**
	 * Goes to a new line.
	 */
	public void writeLineBreak() {
		flow.newLine();
	}
	/**
	 * Goes to a new paragraph.
	 */
	public void writeParagraph() {
		flow.newParagraph();
	}
	/**
	 * Goes to a new line, draws a horizontal rule and goes to a new line.
	 */
	public void writeRule() {
		flow.newLine();
		flow.hRule(90.0);
		flow.newLine();
	}
}
