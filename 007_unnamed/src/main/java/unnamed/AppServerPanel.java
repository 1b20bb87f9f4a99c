/*
 * Project settings page for choosing the EJB application server. At construction it scans the
 * config manager's properties for servers declared as "EJB.<name>.name" that also have an
 * "EJB.<name>.specification" entry, and fills a combo box sorted by display name. It then selects
 * the server stored under "EJB.AppServer" in the project config, falling back to the default
 * config and then to "EJB11". A read-only field shows the selected server's specification and
 * follows the combo. saveSettings writes the selected name back to the project config when there
 * is one, or else to the dialog's project properties.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.util.ui.TTextField;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppServerPanel extends JPanel {
   public JComboBox appServerCombo = null;
   public TTextField specificationField = new TTextField();
   public Vector items = new Vector();
   /**
    * The same items keyed by server name, used to turn the stored name into the combo's selection.
    */
   public Hashtable itemsByName = new Hashtable();
   public IdeConfigManager configManager = null;
   public IdeConfig projectConfig = null;
   public IdeConfig defaultConfig = null;
   public static final String NAME_SUFFIX = ".name";
   public static final String APP_SERVER_KEY = "EJB.AppServer";
   public static final String EJB_PREFIX = "EJB.";
   public static final String SPECIFICATION_SUFFIX = ".specification";
   public static final String DEFAULT_APP_SERVER = "EJB11";
   public ProjectPropertiesDialogPanel project;

   public AppServerPanel(ProjectPropertiesDialogPanel project) {
      super();
      this.project = project;
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      Container serverPanel = new JPanel();
      serverPanel.setLayout(new GridBagLayout());
      JLabel serverLabel = new JLabel("Application Server:");
      constraints.gridwidth = 1;
      serverPanel.add(serverLabel, constraints);
      // Must come before loadAppServer and the combo, because it fetches the config manager and
      // both configs that those reads use.
      this.loadAppServers();
      this.appServerCombo = new JComboBox(this.items);
      // A stored name with no matching declared server gets null from the table, so no listed
      // server matches it.
      this.appServerCombo.setSelectedItem(this.itemsByName.get((Object)this.loadAppServer()));
      this.appServerCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            AppServerPanel.this.updateSpecification();
         }
      });
      // Called once directly because the listener reacts only to later changes; it reads the
      // combo, so it must follow the combo's creation.
      this.updateSpecification();
      constraints.insets = new Insets(0, 5, 0, 0);
      constraints.gridwidth = 1;
      constraints.weightx = 0.5;
      serverPanel.add(this.appServerCombo, constraints);
      JLabel specificationLabel = new JLabel("Specification:");
      constraints.insets = new Insets(0, 12, 0, 0);
      constraints.gridwidth = 1;
      constraints.weightx = 0.0;
      serverPanel.add(specificationLabel, constraints);
      this.specificationField.disable();
      constraints.insets = new Insets(0, 5, 0, 0);
      // The constraints object is reused, so this REMAINDER width carries over to serverPanel and
      // the filler, like the insets and weights set below, giving each its own row.
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.weightx = 0.5;
      serverPanel.add(this.specificationField, constraints);
      constraints.weightx = 1.0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.insets = new Insets(8, 11, 10, 9);
      this.add(serverPanel, constraints);
      JPanel filler = new JPanel();
      // With weighty 1 the empty filler takes all spare height, which keeps the server row at the
      // top.
      constraints.weighty = 1.0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      this.add(filler, constraints);
   }

   /**
    * The configs are fetched again, so the target follows the current project config; with neither
    * a project config nor a project, nothing is stored.
    */
   public void saveSettings(boolean flag) {
      this.configManager = IdeConfigManagerAccess.getConfigManager();
      this.projectConfig = this.configManager.getConfig("$project");
      this.defaultConfig = this.configManager.getConfig("$default");
      if (this.projectConfig != null) {
         ((IProperties)this.projectConfig).putProperty("EJB.AppServer", this.getSelectedAppServer());
      } else if (this.project != null && this.project.getProject() != null) {
         this.project.getProject().getProperties().putProperty("EJB.AppServer", this.getSelectedAppServer());
      }

   }

   private String loadAppServer() {
      // The project value wins over the default config, which wins over "EJB11"; for example,
      // default "A" with no project entry gives "A".
      String appServer = ((IPropertiesRO)this.defaultConfig).getProperty("EJB.AppServer", "EJB11");
      if (this.projectConfig != null) {
         appServer = ((IPropertiesRO)this.projectConfig).getProperty("EJB.AppServer", appServer);
      }

      return appServer;
   }

   private String getSelectedAppServer() {
      AppServerPanel.AppServerItem selected = (AppServerPanel.AppServerItem)this.appServerCombo.getSelectedItem();
      // With nothing selected, the stored value is used, so saving then keeps the current setting.
      return selected != null ? selected.getName() : this.loadAppServer();
   }

   private void loadAppServers() {
      this.configManager = IdeConfigManagerAccess.getConfigManager();
      this.projectConfig = this.configManager.getConfig("$project");
      this.defaultConfig = this.configManager.getConfig("$default");
      Enumeration propertyNames = ((IPropertiesRO)this.configManager).propertyNames();
      Object entryKey = null;
      Object entryName = null;
      Object entryDisplayName = null;
      Object entryItem = null;

      while(propertyNames.hasMoreElements()) {
         String key = (String)propertyNames.nextElement();
         if (key.startsWith("EJB.") && key.endsWith(".name")) {
            // For example, "EJB.Foo.name" (12 chars) gives "Foo"; a key no longer than the prefix
            // and suffix together gives "" and is skipped.
            String name = key.length() > "EJB.".length() + ".name".length() ? key.substring("EJB.".length(), key.length() - ".name".length()) : "";
            if (!name.equals("")) {
               // The key's value is the label shown; if the key has no value, the bare name is
               // used.
               String displayName = ((IPropertiesRO)this.configManager).getProperty(key, name);
               // Servers without a specification entry are left out of the list.
               if (((IPropertiesRO)this.configManager).getProperty(new StringBuffer("EJB.").append(name).append(".specification").toString(), (String)null) != null) {
                  AppServerPanel.AppServerItem item = new AppServerPanel.AppServerItem(name, displayName);
                  this.items.addElement(item);
                  this.itemsByName.put(name, item);
               }
            }
         }
      }

      // Sorts by display name through AppServerItem.compareTo.
      Collections.sort(this.items);
   }

   private void updateSpecification() {
      String prefix = new StringBuffer("EJB.").append(this.getSelectedAppServer()).toString();
      // Shows "?" when the selected server has no specification entry.
      this.specificationField.setText(((IPropertiesRO)this.configManager).getProperty(new StringBuffer(String.valueOf(prefix)).append(".specification").toString(), "?"));
   }

   private class AppServerItem implements Comparable {
            private String name = null;
            private String displayName = null;

            AppServerItem(String name, String displayName) {
               super();
               this.name = name;
               this.displayName = displayName;
            }

            /**
             * Orders by display name in natural String order: equal names give 0; otherwise both
             * names are sorted, and the result is -1 when this one comes first, else 1.
             */
            public int compareTo(Object other) {
               if (this.displayName.equals(((AppServerPanel.AppServerItem)other).toString())) {
                  return 0;
               } else {
                  Vector names = new Vector();
                  names.addElement(this.displayName);
                  names.addElement(((AppServerPanel.AppServerItem)other).toString());
                  Collections.sort(names);
                  return ((String)names.elements().nextElement()).equals(this.displayName) ? -1 : 1;
               }
            }

            public String getName() {
               return this.name;
            }

            public String toString() {
               return this.displayName;
            }

   }
}
