/*
 * Checked exception with no fields or members beyond those of Exception.
 */
package unnamed;

public class XmlParseException extends Exception {

}
