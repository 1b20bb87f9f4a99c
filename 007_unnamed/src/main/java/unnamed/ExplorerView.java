package unnamed;

import java.awt.Component;

/**
 * A tab of the explorer, registered at start-up by a navigator add-in: the explorer asks it for its
 * view each time a project's explorer opens and lets it go when the project closes.
 */
public interface ExplorerView {

    /** The title of the tab. */
    String getTitle();

    /** Builds the view of the open project. */
    Component open();

    /** Reads the model and the settings again. */
    void refresh();

    /** Lets go of the view built by open. */
    void close();
}
