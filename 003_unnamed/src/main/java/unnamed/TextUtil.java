package unnamed;

import java.io.File;

/**
 * Text helpers of the HTML documentation generator: file names and relative links between the
 * generated pages, HTML escaping, and the replacing inherited from the module API's TextUtil.
 */
public class TextUtil extends com.cyrenia.openapi.util.text.TextUtil {

  /**
   * Link to the file at path (relative to the documentation root) as seen from the page at
   * pagePath; a null page path gives the path itself, e.g. "a/B.html" from "c/D.html" gives
   * "../a/B.html".
   */
  public static String joinPath(String path, String pagePath) {
    return relativePath(path, pagePath);
  }

  /**
   * Link from the page at pagePath to the file at filePath, both relative to the documentation
   * root, e.g. "stylesheet.css" seen from "a/b/C.html" gives "../../stylesheet.css".
   */
  public static String relativePath(String filePath, String pagePath) {
    String file = filePath.replace(File.separatorChar, '/');
    if (pagePath == null) {
      return file;
    }
    String page = pagePath.replace(File.separatorChar, '/');
    StringBuffer result = new StringBuffer();
    for (int i = page.indexOf('/'); i >= 0; i = page.indexOf('/', i + 1)) {
      result.append("../");
    }
    return result.append(file).toString();
  }

  /**
   * A platform path written as a URL path: separators become '/', e.g. "a\\b\\" gives "a/b/" on
   * Windows.
   */
  public static String toUrlPath(String path) {
    return path.replace(File.separatorChar, '/');
  }

  /**
   * Link to target as written into the navigation tree; with a base page the link is made
   * relative to it. A null target gives null.
   */
  public static String linkTo(String target, String basePage) {
    if (target == null) {
      return null;
    }
    return relativePath(target, basePage);
  }

  /**
   * Description text ready for a page: null becomes "", surrounding white space is dropped.
   */
  public static String normalize(String text) {
    return text == null ? "" : text.trim();
  }

  /**
   * Escapes the HTML special characters &amp;, &lt;, &gt; and the double quote.
   */
  public static String escape(String text) {
    if (text == null) {
      return null;
    }
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': result.append("&amp;"); break;
        case '<': result.append("&lt;"); break;
        case '>': result.append("&gt;"); break;
        case '"': result.append("&quot;"); break;
        default: result.append(c);
      }
    }
    return result.toString();
  }

  /**
   * Makes a script usable inside a double-quoted HTML attribute.
   */
  public static String quote(String script) {
    return replace(script, "\"", "&quot;");
  }

  /**
   * Replaces the first occurrence of word in text by link.
   */
  public static String replaceLink(String text, String word, String link) {
    int pos = text.indexOf(word);
    if (pos < 0) {
      return text;
    }
    return text.substring(0, pos) + link + text.substring(pos + word.length());
  }

  /**
   * Replaces the characters that file systems do not allow in a file name by '_'.
   */
  public static String sanitizeFileName(String name) {
    StringBuffer result = new StringBuffer(name);
    for (int i = 0; i < result.length(); i++) {
      if ("\\/:*?\"<>|".indexOf(result.charAt(i)) >= 0) {
        result.setCharAt(i, '_');
      }
    }
    return result.toString();
  }

  /**
   * File name the generator gives a diagram page: spaces become '_', then the name is sanitized.
   */
  public static String toFileName(String name) {
    return sanitizeFileName(replace(name, " ", "_"));
  }
}
