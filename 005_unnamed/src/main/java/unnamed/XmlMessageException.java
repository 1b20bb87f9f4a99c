/*
 * Exception carrying a message key and arguments, resolved to formatted bundle text only when
 * getMessage is called; the arguments are copied on construction.
 */
package unnamed;

public class XmlMessageException extends Exception {
	
	public String[] messageArgs;
  
  public XmlMessageException(String key) {
    this(key,new String[0]);
  }
  
  public XmlMessageException(String key, String[] args) {
    super(key);
    messageArgs = new String[args.length];
    for(int i=0; i < args.length; i++) messageArgs[i] = args[i];
  }
  
  public String getMessage() {
  	return StructureDiagramMessages.formatMessage(super.getMessage(),messageArgs);
  }
}
