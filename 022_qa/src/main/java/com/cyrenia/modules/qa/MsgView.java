package com.cyrenia.modules.qa;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;

/**
 * Message view of the Audit and Metrics result pages. Those pages show a table, so text messages
 * sent to them are passed on to the IDE's default message page.
 */
class MsgView implements IdeMessageView
{
  public void printMessage(int kind, String message)
  {
    IdeMessageManagerAccess.printMessage(kind, message);
  }

  public void printMessage(int kind, String message, String detailed, String position)
  {
    IdeMessageManagerAccess.printMessage(kind, message, detailed, position);
  }
}
