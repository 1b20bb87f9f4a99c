/*
 * An action that, when selected, asks the IDE manager to open the URL fixed at construction; the
 * selection event itself is not used.
 */
package unnamed;

import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;

public final class UrlOpenAction extends ActionSelectionAdapter
{
    public final String url;

    public UrlOpenAction(final String url)
    {
        this.url = url;
    }


    public void actionSelected(final ActionSelectionEvent e)
    {
        final IdeManager manager = IdeAccess.getIdeManager();
        // The URL is passed through unchanged, whatever value was given to the constructor.
        manager.openURL(url);
    }
}
