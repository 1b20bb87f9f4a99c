package com.cyrenia.modules.powertier;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageType;

/**
 * Reports the PowerTier export's errors, warnings and notices in the IDE message pane. Debug
 * messages are shown only up to the level given by the system property "powertier.debug"
 * (0, none, by default).
 */
class Complainer
{
  private static Complainer ourInstance = null;

  private int myDebugLevel = Integer.getInteger("powertier.debug", 0).intValue();

  private Complainer ()
  {
  }

  public static synchronized Complainer getInstance ()
  {
    if (ourInstance == null) {
      ourInstance = new Complainer();
    }
    return ourInstance;
  }

  public void error (String message)
  {
    IdeMessageManagerAccess.printMessage(IdeMessageType.ERROR, "PowerTier: " + message);
  }

  public void warning (String message)
  {
    IdeMessageManagerAccess.printMessage(IdeMessageType.WARNING, "PowerTier: " + message);
  }

  public void notice (String message)
  {
    IdeMessageManagerAccess.printMessage(IdeMessageType.INFO, "PowerTier: " + message);
  }

  /**
   * Shown when the level is not above the debug level in force; where names the reporting step.
   */
  public void debug (int level, String where, String message)
  {
    if (level <= myDebugLevel) {
      IdeMessageManagerAccess.printMessage(IdeMessageType.INFO, "PowerTier [" + where + "]: " + message);
    }
  }
}
