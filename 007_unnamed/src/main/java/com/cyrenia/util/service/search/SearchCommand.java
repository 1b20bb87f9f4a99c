/*
 * Carries a find text and one long of flags. Options sit in the low byte, and direction, scope and
 * origin each sit in the next nibble up, each selected by its matching mask. Both values stay as
 * the constructor set them.
 */
package com.cyrenia.util.service.search;

public class SearchCommand
{
public static final long OPTIONS_MASK = 0x000000FFL;

public static final long OPTION_CASE_SENSITIVE = 0x00000001L;

public static final long OPTION_WHOLE_WORD = 0x00000002L;

public static final long OPTION_REGULAR_EXPRESSION = 0x00000004L;

public static final long OPTIONS_DEFAULT = 0x00000000L;

public static final long DIRECTION_MASK = 0x00000F00L;

public static final long DIRECTION_FORWARD = 0x00000100L;

public static final long DIRECTION_BACKWARD = 0x00000200L;

public static final long DIRECTION_DEFAULT = 0x00000100L;

public static final long SCOPE_MASK = 0x0000F000L;

public static final long SCOPE_GLOBAL = 0x00001000L;

public static final long SCOPE_SELECTION = 0x00002000L;

public static final long SCOPE_DEFAULT = 0x00001000L;

public static final long ORIGIN_MASK = 0x000F0000L;

public static final long ORIGIN_FROM_CURRENT = 0x00010000L;

public static final long ORIGIN_ENTIRE_SCOPE = 0x00020000L;

public static final long ORIGIN_DEFAULT = 0x00010000L;

    /**
     * Lies outside every mask, so only getFlags() or a mask that includes this bit reveals it.
     */
    public static final long COMMAND_SEARCH_AGAIN = 0x00100000L;
  
    public SearchCommand(long flags, String findText)
  {
    myFindText = findText;
    myFlags = flags;
  }

  public SearchCommand(String findText)
  {
    // The defaults combine to 0x100 | 0x1000 | 0x10000 = 0x11100: forward, global scope, from the
    // current position, no options.
    this(findText, SearchCommand.DIRECTION_DEFAULT,

         SearchCommand.OPTIONS_DEFAULT, SearchCommand.SCOPE_DEFAULT,

         SearchCommand.ORIGIN_DEFAULT);
  }

  public SearchCommand(String findText, long direction, long options,

                       long scope, long origin)
  {
    // A plain OR with no check, so passing FORWARD | BACKWARD as the direction leaves both bits,
    // 0x300, set.
    this((direction | options) | scope | origin, findText);
  }

  public String getFindText()
  {
    return myFindText;
  }

  public long getFlags()
  {
    return myFlags;
  }

  public long getFlags(long mask)
  {
    return getFlags() & mask;
  }

  
private String myFindText;

private long myFlags;
}
