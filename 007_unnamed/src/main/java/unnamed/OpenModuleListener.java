/*
 * Command listener that opens a fixed path through the IDE's URL opener when its command runs.
 * Status checks change nothing.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandListener;

public final class OpenModuleListener
  implements IdeCommandListener
{
  public final String url;

  public OpenModuleListener(String url)
  {
    this.url = url;
  }

  public void actionPerformed(IdeCommandEvent event)
  {
	  IdeAccess.getIdeManager().openURL(url);	  
  }

  public void checkStatus(IdeCommandEvent event)
  {
  }
}
