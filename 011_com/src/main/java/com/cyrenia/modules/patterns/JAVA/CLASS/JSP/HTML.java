/*
 * Builds HTML and JSP markup as strings, one fragment per method, with arguments inserted as
 * given. In use the outputs nest: cell text goes into makeTableCell, cells into makeTableRow and
 * rows into makeTable. A page runs from makeHead through its body to makeTail. The only
 * per-instance state is a fixed CSS string, so one instance can be reused across pages.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.JSP;

final class HTML {
	public static final String EVEN_ROW_COLOR = "#FFF8EE";
	public static final String ODD_ROW_COLOR = "#CCCCCC";
	public static final String BACKGROUND_COLOR = "#FFFFF0";
	public static final String FONT_COLOR = "#000000";
	/**
	 * Yields "font-size:12pt; background-color:#FFFFF0; color:#000000", which makeHead places in
	 * the body's style attribute.
	 */
	private String CSS = new StringBuffer("font-size:12pt; background-color:")
										.append(BACKGROUND_COLOR)
										.append("; color:")
										.append(FONT_COLOR)
										.toString();

public HTML() {
	super();
}

private void appendln(StringBuffer sb) {
	sb.append("\n");
}

/**
 * Puts double quotes around the text; a null argument becomes "null" inside the quotes, since
 * StringBuffer.append writes a null String that way.
 */
private String enquote(String anything) {
	return new StringBuffer("\"")
						.append(anything)
						.append("\"")
						.toString();
}

public String makeBold(String boldText) {
	StringBuffer beBold = new StringBuffer("<b>");

	beBold.append(boldText);
	beBold.append("</b>");

	return beBold.toString();
}

public String makeGetProperty(String instanceName, String propertyName) {
	StringBuffer access = new StringBuffer("<jsp:getProperty name=");

	access.append(enquote(instanceName));
	access.append(" property=");
	access.append(enquote(propertyName));
	access.append(" />");

	return access.toString();
}

/**
 * Starts the html element and opens the body, which makeTail closes; the comment text sits inside
 * an HTML comment, so it does not render.
 */
public String makeHead(String comment, String title) {
	StringBuffer head = new StringBuffer("<html>");
	
	appendln(head);
	head.append("<!--\n")
	    .append(comment);
	appendln(head);	
	head.append("-->\n");
	head.append("<head><title>")
		.append(title)
		.append("</title>");
	head.append("<body ");
	head.append(new StringBuffer("style=\"")
											.append(CSS)
											.append("\">").toString());
	appendln(head);														
														
	return head.toString();
}

/**
 * Level 2 with text "x" gives "<h2>x</h2>".
 */
public String makeHeading(String text, int level) {
	String levelString = new StringBuffer("h").append(String.valueOf(level)).toString();
	StringBuffer heading = new StringBuffer(new StringBuffer("<").append(levelString).append(">").toString());
	
	heading.append(text);
	heading.append(new StringBuffer("</").append(levelString).append(">").toString());

	return heading.toString();
}

public String makeIncludePage(String url) {
	StringBuffer includePage = new StringBuffer("<jsp:include page=");

	includePage.append(enquote(url));
	includePage.append(" flush=\"true\"/>");
	
	return includePage.toString();
}

public String makeItalic(String italicText) {
	StringBuffer beOblique = new StringBuffer("<i>");

	beOblique.append(italicText);
	beOblique.append("</i>");

	return beOblique.toString();
}

/**
 * A null border becomes "0"; border "1" gives <table border="1"> around the content.
 */
public String makeTable(String tableContent, String border) {
	StringBuffer table = new StringBuffer("<table border=\"");
	
	if (border == null)
		table.append("0");
	else
		table.append(border);
		
	table.append("\">");
	table.append(tableContent);
	table.append("</table>");
	
	return table.toString();
}

public String makeTableCell(String tableData) {
	StringBuffer tableCell = new StringBuffer("<td>");
	
	tableCell.append(tableData);
	tableCell.append("</td>");
	
	return tableCell.toString();
}

/**
 * A null color leaves out the bgcolor attribute; the row content is placed on its own lines.
 */
public String makeTableRow(String tableData, String color) {
	StringBuffer tableRow = new StringBuffer("<tr");
	
	if (color != null) {
		tableRow.append(" bgcolor=");
		tableRow.append(enquote(color));
	}
	tableRow.append(">\n");
	tableRow.append(tableData);
	tableRow.append("\n</tr>\n");
	
	return tableRow.toString();
}

/**
 * A null or empty include is skipped; otherwise a jsp:include goes before the closing tags,
 * without the flush attribute that makeIncludePage adds.
 */
public String makeTail(String include) {
	StringBuffer tail = new StringBuffer();
	
	if (include != null && include.length() > 0)
		tail.append(new StringBuffer("<jsp:include page=\"")
														.append(include)
														.append("\" />").toString());
	
	tail.append("</body></html>");
	
	appendln(tail);
	
	return tail.toString();
}

/**
 * beanName is the class and instanceName the id; for "a.B", "a_b", "session" the result is
 * <jsp:useBean id="a_b" scope="session" class="a.B" />.
 */
public String makeUseBean(String beanName, String instanceName, String scope) {
	StringBuffer useBean = new StringBuffer("<jsp:useBean id=");
	
	useBean.append(enquote(instanceName));
	useBean.append(" ");
	useBean.append("scope=");
	useBean.append(enquote(scope));
	useBean.append(" ");
	useBean.append("class=");
	useBean.append(enquote(beanName));
	useBean.append(" />");	
	
	return useBean.toString();
}

public String makeUseBeanClosing() {
	return "</jsp:useBean>";
}
}
