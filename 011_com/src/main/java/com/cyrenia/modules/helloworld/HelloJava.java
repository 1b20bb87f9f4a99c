package com.cyrenia.modules.helloworld;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeScript;

/**
 * Simple module that shows a "Hello World!" message dialog.
 */

public class HelloJava implements IdeScript
{
  /**
   * Shows the fixed greeting in a message dialog; the context is not used.
   */
  public void run( IdeContext context )
  {
    IdeAccess.getWindowManager().showMessageDialog( "Message", 
      1, "Hello World!" );
  }
}
