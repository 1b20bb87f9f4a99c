package unnamed;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * The encodings offered for the XML declaration of a structure diagram: the usual XML encoding
 * names that this Java runtime can write.
 */
public abstract class XmlEncodings {

  public static final String[] XML_ENCODINGS = {"ASCII", "UTF-8", "UTF-16", "ISO-8859-1",
      "ISO-8859-2", "ISO-8859-5", "ISO-8859-7", "ISO-8859-9", "ISO-2022-JP", "Shift_JIS",
      "EUC-JP", "EUC-KR", "Big5", "GB2312", "KOI8-R", "windows-1250", "windows-1251",
      "windows-1252"};

  public static String[] names() {
    Vector supported = new Vector();
    for (int i = 0; i < XML_ENCODINGS.length; i++) {
      try {
        if (Charset.isSupported(XML_ENCODINGS[i]))
          supported.addElement(XML_ENCODINGS[i]);
      } catch (IllegalArgumentException e) {
        // not a legal charset name here
      }
    }
    String[] result = new String[supported.size()];
    supported.copyInto(result);
    return result;
  }
}
