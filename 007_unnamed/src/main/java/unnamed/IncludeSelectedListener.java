package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Use this class to update project properties in a "include new diagram in
 * current diagram" checkbox.
 */
public final class IncludeSelectedListener implements ActionListener {



  public void actionPerformed( ActionEvent e) {
    // The state is read from DiagramUtil at event time, not from the event source.
    boolean selected = DiagramUtil.isIncludeSelected();
    IProperties props = ( IProperties)IdeAccess.getConfigManager().getConfig("$project");
    // Stored as the string "true" or "false" in the project configuration.
    props.putProperty("newDiagramExpert.includeInCurrentDiagram", String.valueOf(selected));
  }
}
