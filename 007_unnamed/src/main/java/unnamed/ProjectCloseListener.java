/*
 * Writes the three toolbar toggle states into the project config in projectCloseQuery, each as the
 * string form of a Boolean. DiagramComponent builds one of these listeners in buildPanel and
 * registers it with the project manager.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.project.IdeProjectAdapter;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.properties.IProperties;

import javax.swing.JToggleButton;

    public final class ProjectCloseListener extends IdeProjectAdapter {
        public final JToggleButton alphaSortButton;
        public final JToggleButton showContentsButton;
        public final IdeConfig config;
        public final JToggleButton packagesFirstButton;

        /**
         * The buttons themselves are kept, so the states written are the ones at close time, not
         * at construction.
         */
        public ProjectCloseListener(JToggleButton alphaSortButton, JToggleButton showContentsButton, IdeConfig config, JToggleButton packagesFirstButton) {
            this.alphaSortButton = alphaSortButton;
            this.showContentsButton = showContentsButton;
            this.config = config;
            this.packagesFirstButton = packagesFirstButton;
        }

        // stores the toolbar toggle states in the project config
        public void projectCloseQuery(IdeProjectEvent ev) throws VetoException {
            // A null config, when buildPanel found no project config, makes this a no-op; the
            // method never vetoes the close.
            if (null != config) {
                ((IProperties) config).putProperty("model.showDiagramContents", new Boolean(showContentsButton.isSelected()).toString());
                ((IProperties) config).putProperty("model.alphaSort", new Boolean(alphaSortButton.isSelected()).toString());
                ((IProperties) config).putProperty("model.showPackagesFirst", new Boolean(packagesFirstButton.isSelected()).toString());
            }
        }
    }
