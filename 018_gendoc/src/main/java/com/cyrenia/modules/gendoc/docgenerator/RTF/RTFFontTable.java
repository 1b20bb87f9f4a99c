package com.cyrenia.modules.gendoc.docgenerator.RTF;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * The font table of an RTF document: one entry per face name and character set. Entry 0 is the
 * default proportional font and entry 1 the fixed-width font the HTML conversion refers to as
 * \f1. Faces are added as the report asks for their codes, so the table is complete when the
 * header is written after the body. Text in the platform's non-Western character set is written
 * with a second entry of the same face carrying that set.
 */
public class RTFFontTable extends Vector
{
  /** One table entry */
  static class Entry
  {
    String name;
    int charset;

    Entry(String name, int charset)
    {
      this.name = name;
      this.charset = charset;
    }

    public boolean equals(Object o)
    {
      return o instanceof Entry && ((Entry)o).name.equals(name) && ((Entry)o).charset == charset;
    }

    public int hashCode()
    {
      return name.hashCode() + charset;
    }
  }

  /** RTF character set of the platform's default encoding; 0 for Western. */
  static final int LOCALE_CHARSET = localeCharset();

  public RTFFontTable()
  {
    addElement(new Entry("Times New Roman", 0));
    addElement(new Entry("Courier New", 0));
  }

  static int localeCharset()
  {
    String cs = new OutputStreamWriter(new ByteArrayOutputStream()).getEncoding().toLowerCase().replace('_', '-');
    if (cs.indexOf("1250") >= 0 || cs.indexOf("8859-2") >= 0) return 238;
    if (cs.indexOf("1251") >= 0 || cs.indexOf("koi8") >= 0 || cs.indexOf("8859-5") >= 0) return 204;
    if (cs.indexOf("1253") >= 0 || cs.indexOf("8859-7") >= 0) return 161;
    if (cs.indexOf("1254") >= 0 || cs.indexOf("8859-9") >= 0) return 162;
    if (cs.indexOf("1255") >= 0 || cs.indexOf("8859-8") >= 0) return 177;
    if (cs.indexOf("1256") >= 0 || cs.indexOf("8859-6") >= 0) return 178;
    if (cs.indexOf("1257") >= 0 || cs.indexOf("8859-4") >= 0) return 186;
    if (cs.indexOf("874") >= 0) return 222;
    if (cs.indexOf("jis") >= 0 || cs.indexOf("932") >= 0 || cs.indexOf("euc-jp") >= 0) return 128;
    if (cs.indexOf("949") >= 0 || cs.indexOf("euc-kr") >= 0) return 129;
    if (cs.indexOf("gb") >= 0 || cs.indexOf("936") >= 0) return 134;
    if (cs.indexOf("big5") >= 0 || cs.indexOf("950") >= 0) return 136;
    return 0;
  }

  /** Face name as written in the table: Java's logical names become real faces. */
  static String faceName(Font font)
  {
    String name = font.getName();
    String lower = name.toLowerCase();
    if (lower.equals("monospaced") || lower.startsWith("courier"))
      return "Courier New";
    if (lower.equals("serif") || lower.startsWith("times"))
      return "Times New Roman";
    if (lower.equals("sansserif") || lower.equals("dialog") || lower.equals("dialoginput")
        || lower.startsWith("helvetica"))
      return "Arial";
    return name;
  }

  private int getIndex(String name, int charset)
  {
    Entry entry = new Entry(name, charset);
    int index = indexOf(entry);
    if (index < 0)
    {
      addElement(entry);
      index = size() - 1;
    }
    return index;
  }

  public void registerFont(Font font)
  {
    if (font != null)
      getIndex(faceName(font), 0);
  }

  /** Font, size (in half points), bold and italic codes of a font; empty for no font. */
  public String getFontCodes(Font font)
  {
    if (font == null)
      return new String();
    String codes = "\\f" + String.valueOf(getIndex(faceName(font), 0));
    codes += "\\fs" + String.valueOf(font.getSize() * 2);
    if (font.isBold())
      codes += "\\b";
    if (font.isItalic())
      codes += "\\i";
    return codes;
  }

  /** Codes selecting the same face in the platform's character set; empty when Western. */
  public String getLocalFontCodes(Font font)
  {
    if (font == null || LOCALE_CHARSET == 0)
      return new String();
    return "\\f" + String.valueOf(getIndex(faceName(font), LOCALE_CHARSET));
  }

  /** Family control word of a face. */
  static String familyCodes(String name)
  {
    String lower = name.toLowerCase();
    if (lower.startsWith("courier") || lower.indexOf("mono") >= 0)
      return "\\fmodern";
    if (lower.startsWith("times") || lower.indexOf("serif") >= 0 && lower.indexOf("sans") < 0)
      return "\\froman";
    if (lower.startsWith("arial") || lower.startsWith("helvetica") || lower.indexOf("sans") >= 0)
      return "\\fswiss";
    return "\\fnil";
  }

  public void writeFontTable(RTFContext context)
  {
    context.println("{\\fonttbl");
    for (int i = 0; i < size(); i++)
    {
      Entry entry = (Entry)elementAt(i);
      context.println("{\\f" + String.valueOf(i) + familyCodes(entry.name)
                      + "\\fcharset" + String.valueOf(entry.charset) + " " + entry.name + ";}");
    }
    context.println("}");
  }
}
