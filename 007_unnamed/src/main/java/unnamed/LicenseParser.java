/*
 * Splits a feature string of the form "<hex checksum>;<properties text>". It normalizes the
 * properties text line by line, computes a CRC over it with Checksum, and compares the result with
 * the parsed value. On a bad prefix it sets node.status to 2 and returns null. On a checksum
 * mismatch it sets status 2 but still returns a FeatureProvider loaded from the normalized text.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;
import com.cyrenia.together.service.propertiesExternalizer.ReadProcess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**  
 * Crc32 verification
 */
public class LicenseParser extends ElementFactory3 {
  
  // parses "<hex checksum>;<properties>" and checks the checksum of the properties
  public FeatureProvider create(ElementNode node) {

    FeatureProvider licenseObject = null;
    String lcenseFeature = node.value;
    long digit;
    String signature;

    // Acquire checksum value before semicolon character
    int colon = lcenseFeature.indexOf(";");
    // Requires at least one char before ';', so ";a=b" fails just like a string without ';'.
    if (colon > 0) {
      try {
        // Reads the prefix as base 16, so "1f" gives 31.
        digit =
          Long.parseLong(lcenseFeature.substring(0, colon), 16);
      } catch (NumberFormatException exc) {
        Diagnostic.trace("license", exc);
        node.status = 2;
        return null;
      }
      // rest is Crc32 checked string
      signature =
        normalizeLines(lcenseFeature.substring(colon + 1));
    } else {
      node.status = 2;
      return null;
    }
    int len = signature.length();
    long crc = Checksum.initialCrc();
    char ch;
    for (int i = 0; i < len; i++) {
      ch = signature.charAt(i);
      // The cast keeps only the low 8 bits of each char. Chars above 255 therefore enter the CRC
      // truncated.
      crc = Checksum.updateCrc((byte) ch, crc);
    } // for
    long ret = crc;
    // A mismatch only marks the node: execution continues and the provider is still built and
    // returned.
    if (digit != ret) {
      node.status = 2;
    }

    licenseObject = new FeatureProvider() {
      public DictionaryProperties properties = new DictionaryProperties();

      public Boolean getBooleanFeature(String id) {
        return PropertyUtil.getLangBoolean(properties
          .getProperty(id, null), null);
      }

      public String getStringFeature(String id) {
        return com.cyrenia.together.service.config.util.PropertyUtil.getString(
          properties.getProperty(id, null), null);
      }

      public void loadProperties(String values) {
        ReadProcess rp = PropertiesExternalizers.getDefaultExternalizer()
          .startParsing(new StringReader(values));
        while (rp.hasMoreElements()) {
          ParsedProperty prop = rp.nextProperty();
          properties.putProperty(prop.getName(), prop.getValue());
        }
      }
    };
    // The properties are loaded from the same normalized text that was checksummed.
    licenseObject.loadProperties(signature);
    return licenseObject;
  }

  // trims each line and joins the non-empty ones with "\n"
  private String normalizeLines(String unnormalized) {
    StringBuffer normalized = new StringBuffer(unnormalized.length());
    String s = null;
    boolean somethingWrittenPreviously = false;
    try {
      BufferedReader r = new BufferedReader(new StringReader(unnormalized));
      s = r.readLine();

      while (s != null) {
        s = s.trim();
        // Lines that are empty after trimming are dropped, and "\n" is written only between kept
        // lines, so the result has no trailing newline.
        if (0 != s.length()) {
          if (somethingWrittenPreviously) {
            normalized.append("\n");
          }
          normalized.append(s);
          somethingWrittenPreviously = true;
        }
        s = r.readLine();
      }
    } catch (IOException e) {
      Diagnostic.trace("license", e);
    }
    return normalized.toString();
  }
}
