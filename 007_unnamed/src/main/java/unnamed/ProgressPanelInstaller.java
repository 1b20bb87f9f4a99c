/*
 * Chooses the default progress view through the inherited setDefault; both variants are built with
 * a new NodeFactory.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Installs the progress display: into the given container when there is one,
 * otherwise a panel without visual output.
 */
public class ProgressPanelInstaller extends ProgressBase {
    public static void install(final Container container) {
        if (null != container) {
            // Starts hidden; ProgressUpdater shows it while progress runs.
            container.setVisible(false);
            container.addComponentListener(new ComponentAdapter() {
                // Mirrors visibility into the "root.progress" setting: null when hidden, the
                // component itself when shown.
                public void componentHidden(ComponentEvent e) {
                    SettingsStore
                            .setValue("root.progress", null);
                }

                public void componentShown(ComponentEvent e) {
                    SettingsStore.setValue("root.progress",
                            e.getComponent());
                }
            });

            setDefault(new ProgressPanel(
                    container, new NodeFactory()));
        } else {
            setDefault(new NullProgressPanel(
                    new NodeFactory()));
        }
    }
}
