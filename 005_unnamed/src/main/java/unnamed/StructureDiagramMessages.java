/*
 * Looks up messages from the xmlStructureDiagram bundle and fills placeholders %1, %2 and so on
 * with replacement strings.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;

//manager to retrieve messages from the "xmlStructureDiagram" resource
public abstract class StructureDiagramMessages extends ResourceManager implements XmlNodeTypes {

  public final static String bundleName = "xmlStructureDiagram";
	
  public static String lookupMessage(String key) {
  	return ResourceManager.getMessage(bundleName,key);
  }
  public static String formatMessage(String key, String[] replacements) {
    String temp = null;
    temp = lookupMessage(key);
    // Placeholder numbers start at 1: replacements {"x","y"} turn "%1 and %2" into "x and y".
    for(int i=0; i< replacements.length; i++) {
      temp = replaceToken(temp,new StringBuffer("%").append(i+1).toString(),replacements[i]);
    }
    return temp;
  }
  private static String replaceToken(String message, String token, String replacement) {
    String temp = new String();
    int rightpart = message.indexOf(token);
    int leftpart = 0;
    // Each pass copies text up to a token plus its replacement and resumes after the token, so
    // replacements are never rescanned. With no token the message comes back unchanged.
    while (rightpart >= 0) {
      temp = temp + message.substring(leftpart,rightpart) + replacement;
      leftpart = rightpart+token.length();
      rightpart = message.indexOf(token,leftpart);
    }
    temp = temp + message.substring(leftpart);
    return temp;
  }
}
