package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

    /**
     * RevisionComboBox extends JComboBox and provides a combo-box connected to project properties
     * and contains the most recently entered values
     */

    public class RevisionComboBox extends JComboBox
    {

        public String keyPrefix = "";
        public boolean dirty = false;
        public static String revisionsOptionPrefix = "vcs.option.revisions.";
        public static String dateOptionPrefix      = "vcs.option.date.";

        public RevisionComboBox(String value, int size, String keyPrefix)
        {
        	super();
            this.keyPrefix = keyPrefix;

			// The passed value goes first, then up to ten saved entries; an empty history still
			// gets one blank item so the model is never empty.
			Vector dates = loadHistory(value);
			if (dates.size() == 0) {
				dates.addElement("");
			}

            setModel(new DefaultComboBoxModel(dates));
            setEditable(true);
            setMaximumRowCount(10);
            // Column width applies only when the editor component is a JTextField; other editors
            // keep their own size.
            Component comp = getEditor().getEditorComponent();
            if (comp instanceof JTextField)
                ((JTextField)comp).setColumns(size);
        }

        /**
         * Listens to edits in the editor text, which change before the selected item does.
         */
        public void addEditorDocumentListener(DocumentListener l) {
        	Component comp = getEditor().getEditorComponent();
            if (comp instanceof JTextField)
                ((JTextField)comp).getDocument().addDocumentListener(l);
        }

        /**
         * This helper method loads up the history vector from the previously saved values
         */
        public Vector loadHistory(String currentDate)
        {
            IPropertiesRO section = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
            Vector history = new Vector();
            if (currentDate != null)
            	history.addElement(currentDate);

            if (section == null) {
            	return history;
            }

            // Keys are keyPrefix followed by 0 to 9, e.g. "vcs.option.revisions.3"; duplicates of
            // earlier entries are skipped.
            for(int i=0; i<10 ;i++){
                String tmp = section.getProperty(keyPrefix + new Integer(i).toString(), null);
                if ((tmp != null) && (history.indexOf(tmp)<0))
                    history.addElement(tmp);
            }
            return history;
        }

        /**
         * Returns the selected item if it is a string, otherwise an empty string
         */
        public String getSelectedItemText()
        {
			Object obj = getModel().getSelectedItem();
			if (obj instanceof String)
			    return (String)obj;
			return "";
        }

        /**
         * Saves history to both vector and properties section
         * to be used on the next load
         */
        public void saveHistory()
        {
			IProperties section = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
			if (section == null) return;
			// Assumes the selected item is a String; another item type would throw
			// ClassCastException.
			String current = (String)getSelectedItem();
			if ((current != null) && (((DefaultComboBoxModel)getModel()).getIndexOf(current) > -1))
				((DefaultComboBoxModel)getModel()).removeElement(current);

			//save current + previous history to project config
			for (int i = 0; i < 10; i++) {
				String item;
				if (i == 0) {
					item = current;
				} else {
					// Slot i takes model element i-1, so after removal the list shifts by one;
					// e.g. current "1.5" becomes key 0 and the old first item key 1.
					item = (String)getModel().getElementAt(i-1);
				}
				// The first null item after slot 0 stops saving, so older keys beyond it keep
				// their previous values.
				if (item == null) {
					if (i != 0)
						return;
				} else {
	                section.putProperty(keyPrefix + new Integer(i).toString(), item);
				}
			}

        }   // end saveHistory()

    } // end RevisionComboBox class
