/*
 * Wizard page for choosing the project's initial diagram type from a combo of Pairs (key, shown
 * name), with a checkbox shown beside it. The constructor fills the combo, selects the
 * "ClassDiagram" key or falls back to the first item, and stores that key in the settings at once.
 * A listener enables the checkbox only while "ClassDiagram" is selected. save() writes the chosen
 * key and the checkbox-derived flag. In the workspace named by the "Business Modeler" literal, the
 * checkbox is replaced by an empty label and the page reports itself as not applicable.
 */
package unnamed;

import COM.objectspace.jgl.Pair;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

	/**
	 * A page of 'New project' wizard.
	 */
	public class NewDiagramPage extends WizardPage {

		public JComboBox diagramTypes = new JComboBox();
		public JCheckBox packageDependenciesBox = new JCheckBox(" Show package dependencies"); //$NON-NLS-1$
		public DescriptionPanel descriptionPanel;
		public GridBagLayout layout = new GridBagLayout();
		public GridBagConstraints constraints = new GridBagConstraints();
		/**
		 * Built once by populateDiagramTypes and reused on later calls.
		 */
		public Vector diagramTypeItems = null;

		public NewDiagramPage(ProjectWizardSettings settings) {
			super(settings,null,""); //$NON-NLS-1$
			JPanel dialogPanel = new JPanel(layout);
			populateDiagramTypes();
			// Must run before the next line reads the selection. The first item, the None pair, is
			// always present, so getSelectedItem is non-null there.
			selectDiagramType("ClassDiagram"); //$NON-NLS-1$
			settings.setInitialDiagram((String)((Pair)this.diagramTypes.getSelectedItem()).first);
			this.diagramTypes.addItemListener(new ItemListener() {
				 public void itemStateChanged(ItemEvent e) {
					// Changing the selection fires DESELECTED for the old item as well as SELECTED
					// for the new one; only the new selection matters here.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						String selectedIntialDiagram = (String)((Pair)diagramTypes.getSelectedItem()).first;
						packageDependenciesBox.setEnabled("ClassDiagram".equals(selectedIntialDiagram)); //$NON-NLS-1$
					}
				}
			});
			// The listener reacts only to later changes, so the initial enabled state is set here.
			this.packageDependenciesBox.setEnabled("ClassDiagram".equals(((Pair)this.diagramTypes.getSelectedItem()).first)); //$NON-NLS-1$
			constraints.insets = new Insets(0, 0, 12, 0);
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			GridBagLayoutHelper.Add(dialogPanel, new DescriptionPanel("Experts/Common/common-daw.gif", "Choose initial diagram type"), constraints); //$NON-NLS-1$
			constraints.gridwidth = 1;
			constraints.insets = new Insets(0, 21, 5, 5);
			GridBagLayoutHelper.Add(dialogPanel, new JLabel("Diagram type:") { //$NON-NLS-1$
				{setHorizontalAlignment(LEFT);}}, constraints);
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.insets = new Insets(0, 0, 5, 0);
			GridBagLayoutHelper.Add(dialogPanel, this.diagramTypes, constraints);

			// package dependencies are not offered in the Business Modeler workspace
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.insets = new Insets(0, 21, 0, 0);
			if(!"Business Modeler".equals(((IdeManagerEx)IdeAccess.getIdeManager()).getWorkspace())) { //$NON-NLS-1$
			    GridBagLayoutHelper.Add(dialogPanel, this.packageDependenciesBox, constraints);
			    this.packageDependenciesBox.setSelected(true);
			} else {
				// An empty label takes the checkbox's place, and the box is left unselected, so
				// save() writes false for it.
				GridBagLayoutHelper.Add(dialogPanel, new JLabel(""), constraints);
				this.packageDependenciesBox.setSelected(false);
			}

			getContentPanel().add(dialogPanel);
		}

		public void save() {
			settings.setInitialDiagram((String)((Pair)this.diagramTypes.getSelectedItem()).first);
			// True only when "ClassDiagram" is chosen (the box is enabled) and the box is checked.
			settings.setSkipSetup(this.packageDependenciesBox.isEnabled() && this.packageDependenciesBox.isSelected());
		}

		public boolean isApplicable() {
			// Same workspace test as the constructor, so this page is skipped exactly when its
			// checkbox was hidden.
			if("Business Modeler".equals(((IdeManagerEx)IdeAccess.getIdeManager()).getWorkspace())) //$NON-NLS-1$
				return false;
			else
				return true;
		}

		public void onHide() {
		}

		private void populateDiagramTypes() {
			if(this.diagramTypeItems == null) {
				this.diagramTypeItems = new Vector();
			    // The None pair has a null key, so selectDiagramType can never match it by key; it
			    // is reached only through the index 0 fallback. toString returns the second
			    // element, so the combo shows the name.
			    this.diagramTypeItems.addElement(new Pair(null, "None") { //$NON-NLS-1$
			        public String toString() {
			            return (String) this.second;
			        }});

			    IdeResourceManager resMgr = IdeAccess.getResourceManager();
			    Enumeration enumeration = RwiModelAccess.getModel().diagramPrototypes();
				while(enumeration.hasMoreElements()) {
					RwiDiagramEx diagram = (RwiDiagramEx)enumeration.nextElement();
					String diagramVer = ((RwiPropertyMap)diagram).getProperty("$shapeType"); //$NON-NLS-1$
					String key = diagram.getType();

					// A prototype is listed only when the version name is "Standalone" and the
					// license allows its shape type; otherwise the combo holds just None.
					if(VersionManagerHolder.getManager().getVersionName().equals("Standalone") && IdeLicenseAccess.isDiagramAllowed(diagramVer)) { //$NON-NLS-1$
						final String name = resMgr.getDiagramPresentableName(diagram);
						this.diagramTypeItems.addElement(new Pair(key, name) {
							public String toString() {
								return (String) this.second;}});
					}
				}// while
			}
		  // Runs on every call, even when the cache is reused, so each call appends all cached
		  // items again; the constructor calls it once.
		  for (Enumeration elements=this.diagramTypeItems.elements(); elements.hasMoreElements();) {
			 this.diagramTypes.addItem(elements.nextElement());}
		}

		/**
		 * Linear search comparing each Pair's first element with the key. A null key, or no match,
		 * selects index 0.
		 */
		private void selectDiagramType(String key) {
			if(key != null) {
				for(int i = 0; i < this.diagramTypes.getItemCount(); i++) {
					if(key.equals((String)((Pair)this.diagramTypes.getItemAt(i)).first)) {
						this.diagramTypes.setSelectedIndex(i);
						return;}
				}
			}
			this.diagramTypes.setSelectedIndex(0);
		}
	}
