package com.cyrenia.util.net;

/** This interface is used as a container with a short syntax for constants.
 *
 */
@SuppressWarnings("all")
public interface URLConstant
{
  public static final char PROTOCOL_SEPARATOR_CHAR = ':';
  /**
   * The String forms are derived from the char constants, so the two always match.
   */
  public static final String PROTOCOL_SEPARATOR = String.valueOf(PROTOCOL_SEPARATOR_CHAR);
  public static final char REFERENCE_SEPARATOR_CHAR = '#';
  public static final String REFERENCE_SEPARATOR = String.valueOf(REFERENCE_SEPARATOR_CHAR);
  public static final String FILE_PROTOCOL = "file";
  /**
   * Combined with PROTOCOL_SEPARATOR and the subprotocol names below, these form URL prefixes, as
   * in "beltador:diagram".
   */
  public static final String BELTADOR_PROTOCOL = "beltador";
  public static final String DIAGRAM_SUBPROTOCOL = "diagram";
  public static final String EDITOR_SUBPROTOCOL = "editor";
  public static final String HELP_SUBPROTOCOL = "help";
  public static final String HOME_SUBPROTOCOL = "home";
}
