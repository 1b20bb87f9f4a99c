/*
 * On each action, writes this listener's fixed flag as "true" or "false" under the options panel's
 * property key, then refreshes the panel.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class PropertyToggleListener implements ActionListener {
	public final IdeConfig config;
	public final boolean enabled;
	public final DiffOptionsPanel owner;
	
	
	public PropertyToggleListener( IdeConfig config, boolean enable, DiffOptionsPanel configPanel ) {	
		this.config = config;
		this.enabled = enable;
		this.owner = configPanel;
	}
	
	/* ActionListener */
	public void actionPerformed( ActionEvent e ) {
		((IProperties)config).putProperty(DiffOptionsPanel.propertyKey, new Boolean( enabled ).toString());
		// Refresh comes after the write so the panel shows the stored value.
		owner.refresh();
	}
}
