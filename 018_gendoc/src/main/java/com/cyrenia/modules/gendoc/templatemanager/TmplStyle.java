/*
 * Holds one named formatting style: font, font color, underline, strikethrough, fill, border,
 * alignment, paragraph level and a default flag. parse fills the fields from the tags between the
 * opening tag and "</STYLE>", and write emits the same tags while leaving out optional ones that
 * are unset, black or zero. The fields are package-visible so that TmplStyleTable can attach the
 * style to itself and renumber it.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.Vector;

/**
This class represents a template style.
*/
public class TmplStyle implements TmplVisualProperties
{
/**
 * Set by TmplStyleTable.addStyle and cleared by removeStyle, so it is null for a style that
 * belongs to no table.
 */
TmplStyleTable m_styleTable=null;

String m_fullName=new String();
/**
 * Overwritten, together with m_refName, by TmplStyleTable.renumberStyles; for example, the third
 * style gets number 3 and ref name "cs3" when its type is 1, otherwise "s3".
 */
int m_styleNo=0;
String m_refName=new String();
int m_styleType=0;
/**
 * -1 means no paragraph level; write then leaves out PAR_LEVEL.
 */
int m_paragraphLevel=-1;
TmplFont m_tmplFont=new TmplFont("SansSerif",8,false,false);
TmplColor m_fontColor=new TmplColor(Color.black);
int m_underline=0;
boolean m_strikethrough=false;
TmplColor m_fillColor=new TmplColor();
BorderStyle m_borderStyle=new BorderStyle();
TmplColor m_borderColor=new TmplColor(Color.black);
private int m_alignment=0;
private boolean m_default=false;// written as SET_AS_DEFAULT when the template is stored

public TmplStyle() {}

/**
Base constructor.
*/
public TmplStyle(TmplStyleTable styleTable,String fullName,String refName,int styleType) 
{
m_styleTable=styleTable;
m_fullName=fullName;
m_refName=refName;
m_styleType=styleType;
}

public int getAlignment()
{return m_alignment;}

public Color getBorderColor() {return m_borderColor.getAwtColor();}

public BorderStyle getBorderStyle(){return m_borderStyle;}

public Color getFillColor() {return m_fillColor.getAwtColor();}

public Font getFont() {return m_tmplFont.getAwtFont(null);}

public Color getFontColor() {return m_fontColor.getAwtColor();}

public int getParagraphLevel()
{return m_paragraphLevel;}

/** 
Refers to the external name of the style.
*/
public String getRefName() {return m_refName;}

public boolean getStrikethrough() {return m_strikethrough;}

public String getStyleName() {return m_fullName;}

/** 
@return Number of the style within its style table.
*/
public int getStyleNo() {return m_styleNo;}

public int getStyleType() {return m_styleType;}

public TmplFont getTmplFont() {return m_tmplFont;}

public int getUnderline() {return m_underline;}

public boolean isDefault() {return m_default;}

/**
@param styles is a Vector of TmplStyle objects.
@return the last style contained in the Vector, or null if it is empty.
*/
static TmplStyle mergeFormattingStyles(Vector styles)
{
// No fields are combined: the last element wins, so for [a, b, c] the result is c.
if(styles.isEmpty()) return null;
return (TmplStyle)styles.elementAt(styles.size()-1);
}

void parse(TmplReader reader)
	throws ReadTemplateException,
	IOException
{
String lexeme;
// The loop returns only on "</STYLE>"; any unknown lexeme raises a syntax error, and running out
// of tokens (-1) falls through to the syntax error after the loop.
while(reader.nextToken()!=-1)
	{
	lexeme=reader.currentLexeme();
	if(lexeme.equals("</STYLE>"))
		return;
	else if(lexeme.equals("NAME"))
		m_fullName=reader.parseStringValue();
	else if(lexeme.equals("REF_NAME"))
		m_refName=reader.parseStringValue();
  else if(lexeme.equals("TYPE"))
		m_styleType=reader.parseTmplStyleType();
	else if(lexeme.equals("PAR_LEVEL"))
		setParagraphLevel((int)reader.parseNumericValue());
	else if(lexeme.equals("FONT"))
		setFont(reader.parseFontValue());
	else if(lexeme.equals("FONT_COLOR"))
		m_fontColor=reader.parseColorValue();
	else if(lexeme.equals("UNDERLINE"))
		m_underline=reader.parseUnderlineValue();
	else if(lexeme.equals("STRIKETHROUGH"))
		m_strikethrough=reader.parseBooleanValue();
	else if(lexeme.equals("FILL_COLOR"))
		m_fillColor=reader.parseColorValue();
	else if(lexeme.equals("BORDER_STYLE"))
		m_borderStyle=reader.parseBorderStyleValue();
	else if(lexeme.equals("BORDER_COLOR"))
		m_borderColor=reader.parseColorValue();
	else if(lexeme.equals("ALIGNMENT"))
			m_alignment=reader.parseAlignmentValue();
	else if(lexeme.equals("SET_AS_DEFAULT"))
		m_default=reader.parseBooleanValue();
	else reader.throwSyntaxError();
	}
// Reached only when input ends before "</STYLE>".
reader.throwSyntaxError();
}

public void setAlignment(int alignment)
{m_alignment=alignment;}

public void setAsDefault(boolean value)
{m_default=value;}

public void setBorderColor(Color color)
{m_borderColor=new TmplColor(color);}

/**
@param borderStyle Defines paragraph and line borders style. 
*/
public void setBorderStyle(BorderStyle borderStyle)
{m_borderStyle=borderStyle;}

public void setFillColor(Color color)
{m_fillColor=new TmplColor(color);}

public void setFont(Font font)
{m_tmplFont.setAwtFont(font,null);} 

public void setFontColor(Color color)
{m_fontColor=new TmplColor(color);}

public void setParagraphLevel(int level)
{
// Clamps the level to the range -1..8: -5 becomes -1, 12 becomes 8, and 3 is kept. parse also goes
// through this method, so a PAR_LEVEL read from a template is clamped as well.
if(level<0) level=-1;
if(level>8) level=8; 
m_paragraphLevel=level;
}

public void setStrikethrough(boolean strikethrough)
{m_strikethrough=strikethrough;}

public void setStyleName(String value) 
{m_fullName=value;}

public void setStyleType(int value) 
{m_styleType=value;}

/**
@param underline the underline style value.
*/
public void setUnderline(int underline)
{m_underline=underline;}

public String toString()
{return m_fullName;}

/**
Writes this style to the template.
*/
void write(TmplWriter writer)
	throws IOException
{
// NAME, REF_NAME, TYPE, FONT and ALIGNMENT are always written; the remaining tags depend on their
// values.
writer.println("<STYLE>");
writer.incMargin();
writer.writeStringValue(m_fullName,"NAME");
writer.writeStringValue(m_refName,"REF_NAME");
writer.writeTmplStyleType(m_styleType,"TYPE");
if(m_paragraphLevel>=0)
	writer.writeNumericValue(m_paragraphLevel,"PAR_LEVEL");
writer.writeFontValue(getFont(),"FONT"); 
// A font color that is null or black is left out; a style read back without FONT_COLOR keeps its
// black initial value. The border color is handled the same way.
if(m_fontColor.isNull()==false && m_fontColor.isBlack()==false)
	writer.writeColorValue(m_fontColor,"FONT_COLOR");
if(m_underline!=0)
	writer.writeUnderlineValue(m_underline,"UNDERLINE"); 
if(m_strikethrough)
	writer.writeBooleanValue(m_strikethrough,"STRIKETHROUGH");
if(m_fillColor.isNull()==false)
	writer.writeColorValue(m_fillColor,"FILL_COLOR");
if(m_borderStyle.isBlank()==false)
	writer.writeBorderStyleValue(m_borderStyle,"BORDER_STYLE");
if(m_borderColor.isNull()==false && m_borderColor.isBlack()==false)
	writer.writeColorValue(m_borderColor,"BORDER_COLOR");

writer.writeAlignmentValue(m_alignment,"ALIGNMENT");
// SET_AS_DEFAULT is written only when true; TmplStyleTable.getDefaultStyle returns the first style
// in the table with this flag set.
if(m_default)
	writer.writeBooleanValue(m_default,"SET_AS_DEFAULT");
writer.decMargin();
writer.println("</STYLE>");
}

}
