/*
 * Creates progress indicators, each with a panel-backed listener attached. createComponent builds
 * that panel and returns null for indicators of any other implementation.
 */
package unnamed;

import com.cyrenia.openapi.ide.progress.IdeProgressIndicator;
import com.cyrenia.openapi.ide.progress.IdeProgressIndicatorFactory;

import java.awt.Component;

import javax.swing.JPanel;

public class ProgressIndicatorFactory implements IdeProgressIndicatorFactory {
    public IdeProgressIndicator createProgressIndicator() {

        ProgressIndicatorImpl ipi = new ProgressIndicatorImpl();

		// The returned panel is not kept here, but its ProgressPanel stays registered as a
		// listener on the indicator.
		createComponent(ipi);

        return ipi;
    }

    public Component createComponent(IdeProgressIndicator progressIndicator) {
        if (!(progressIndicator instanceof ProgressIndicatorImpl)) {
            return null;
        }

		JPanel panel = new JPanel();

		ProgressPanel progressPanel = new ProgressPanel( panel, new NodeFactory() );

		((ProgressIndicatorImpl) progressIndicator).addListener( progressPanel, panel );

		return panel;
    }
}
