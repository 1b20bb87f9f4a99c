/*
 * Looks up user-interface strings by key in idetexteditor.properties under the IDE home's lib/i18n
 * directory. The file is loaded lazily on the first localize call, and any key without an entry is
 * returned unchanged.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class EditorStrings {

  public static final String selectAllKey           = "select_all";
  public static final String copyKey                = "copy";
  public static final String cutKey                 = "cut";
  public static final String pasteKey               = "paste";
  public static final String deleteKey              = "delete";
  public static final String formatSourceKey        = "format_source";

  public static final String newKey                 = "new";
  public static final String openKey                = "open";
  public static final String saveKey                = "save";
  public static final String saveAsKey              = "save_as";

  public static final String preserveTabKey           = "preserve_tab";

  public static final String closeKey               = "close";
  public static final String closeAllKey            = "close_all";

  public static final String popupFileKey          = "popup.file";

  /**
   * Once set, it is never reloaded, even when the file could not be read and the table stayed
   * empty.
   */
  public static Properties messages;

  public static String localize(String key) {
    if (messages == null) {
        loadMessages();
    }

    // loadMessages assigns messages before it can return, so this lookup never sees null.
    String str = (String) messages.get(key);
    if (str == null) {
      return key; // if no value was found, return key
    } else {
      return str;
    }
  }

  private static void loadMessages() {
      if (messages != null) return;
      String urlPath = IdeAccess.getIdeManager().getHomeDirectory();
      urlPath += File.separator;
      urlPath += "lib";
      urlPath += File.separator;
      urlPath += "i18n";
      urlPath += File.separator;
      urlPath += "idetexteditor.properties";
      messages = new Properties();
      FileInputStream fileStream = null;
      try {
          // A missing or forbidden file leaves fileStream null, so every key echoes back.
          fileStream = new FileInputStream(urlPath);
      } catch (FileNotFoundException e) {
      } catch (SecurityException e) {
      }
      if (fileStream == null) {
          return;
      }
      try {
          // A read error keeps whatever entries were loaded before it.
          messages.load(fileStream);
      } catch (IOException e) {
      }
      try {
          fileStream.close();
      } catch (IOException e) {
      }
  }
}
