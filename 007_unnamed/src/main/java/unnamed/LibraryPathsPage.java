/*
 * Wizard page that builds a list of import paths and copies it into the project settings on
 * save(). Two checkboxes add entries to the path list, or remove them, from the JVM's
 * java.class.path. Each checkbox uses one of the predicate fields to pick which classpath entries
 * it manages. Entries are kept as canonical URLs, so adding and removing must map each path the
 * same way.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

	/**
	 * A page of 'New project' wizard.
	 */
	public class LibraryPathsPage extends WizardPage {

		public PathListPanel pathList;

		public DescriptionPanel descriptionPanel;
		public JCheckBox standardLibrariesBox = new JCheckBox(" Standard libraries"); //$NON-NLS-1$
		public JCheckBox classpathBox = new JCheckBox(" Classpath"); //$NON-NLS-1$
		/**
		 * Read once at construction; addEntries and removeEntries split it on pathSeparator.
		 */
		public String classpath = System.getProperty("java.class.path");	//$NON-NLS-1$
		/**
		 * May be null; classpathFilter then rejects every entry, so the standard libraries box
		 * adds nothing.
		 */
		public String standardLibrariesProperty = ((IPropertiesRO)ConfigAccess.getConfig()).getProperty("project.new.standardLibraries", null); //$NON-NLS-1$
		public String standardLibraryFiles = "together.zip;together.jar";	//$NON-NLS-1$
		public String listSeparator = ";"; //$NON-NLS-1$
		public String pathSeparator = java.lang.System.getProperty("path.separator"); //$NON-NLS-1$
		/**
		 * Accepts an entry unless its file name matches a listed name, ignoring case. Example:
		 * with the list a.zip;b.jar, the entry /lib/B.JAR has the name B.JAR, which matches b.jar,
		 * so it is rejected. A null list or a non-String entry is accepted.
		 */
		public UnaryPredicate standardLibraryFilter = new UnaryPredicate() {
			public boolean execute(Object jar) {
				if (standardLibraryFiles == null || !(jar instanceof String)) {
					return true;
				}
				StringTokenizer tokenizer = new StringTokenizer(standardLibraryFiles, listSeparator);
				while (tokenizer.hasMoreTokens()) {
					String filename = new File((String)jar).getName();
					if (filename.equalsIgnoreCase(tokenizer.nextToken())) {
						return false;
					}
				}
				return true;
			}
		};
        /**
         * Accepts an entry when it contains any token of the configured property as a substring,
         * not only as its file name. Example: the property rt.jar;ext accepts /jre/lib/rt.jar. A
         * null property or a non-String entry is rejected.
         */
        public UnaryPredicate classpathFilter = new UnaryPredicate() {
			public boolean execute(Object jar) {
				if (standardLibrariesProperty == null || !(jar instanceof String)) {
					return false;
				}
				StringTokenizer tokenizer = new StringTokenizer(standardLibrariesProperty, listSeparator);
				while (tokenizer.hasMoreTokens()) {
					if (((String)jar).indexOf(tokenizer.nextToken()) >= 0) {
						return true;
					}
				}
				return false;
			}
		};
		/**
		 * Accepts entries that standardLibraryFilter accepts and classpathFilter rejects.
		 */
		public UnaryPredicate includeFilter = new UnaryPredicate() {
				public boolean execute(Object jar) {
					return standardLibraryFilter.execute(jar) && !classpathFilter.execute(jar);
				}
			};


		public GridBagLayout layout = new GridBagLayout();
		public GridBagConstraints constraints = new GridBagConstraints();
		
		public LibraryPathsPage(ProjectWizardSettings settings) {
			super(settings, null, "");	//$NON-NLS-1$
			JPanel dialogPanel = new JPanel(layout);
			this.pathList = new PathListPanel(null, null, true, settings.getProjectPath());
			constraints.insets = new Insets(0, 0, 12, 0);
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			GridBagLayoutHelper.Add(dialogPanel, new DescriptionPanel("Experts/Common/common-daw.gif", "Add import paths or jar/zip files if your project uses files \nin additional directories or additional jar/zip files"), constraints); //$NON-NLS-1$
			constraints.insets = new Insets(0, 21, 12, 5);
			constraints.gridwidth = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			GridBagLayoutHelper.Add(dialogPanel, this.pathList, constraints);
			// A ChangeListener fires on every button model change (rollover, press, selection), so
			// this can run many times. addEntries' contains check keeps the list free of
			// duplicates.
			this.standardLibrariesBox.addChangeListener(new ChangeListener() {
				 public void stateChanged(ChangeEvent e) {
					if (standardLibrariesBox.isSelected()) {
						addEntries(classpath, classpathFilter);
					}
					else {
						removeEntries(classpath, classpathFilter);
					}
				}
			});
			this.classpathBox.addChangeListener(new ChangeListener() {
				 public void stateChanged(ChangeEvent e) {
					if (classpathBox.isSelected()) {
						addEntries(classpath, standardLibraryFilter);
					}
					else {
						// An entry can pass both filters, so this removal can also take out
						// entries the standard libraries box added. Adding the classpathFilter
						// entries again restores them while that box is still checked.
						removeEntries(classpath, standardLibraryFilter);
						if (standardLibrariesBox.isSelected() ) {
							addEntries(classpath, classpathFilter);
						}

					}
				}
			});
			// Set after both listeners are attached, so that selecting the box adds the
			// standard-library entries straight away.
			this.standardLibrariesBox.setSelected(true);
			JPanel optionsPanel = new JPanel(layout);
			constraints.fill = GridBagConstraints.NONE;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.insets = new Insets(0, 0, 5, 0);
			constraints.weightx = 0.0;
			constraints.weighty = 0.0;
			GridBagLayoutHelper.Add(optionsPanel, new JLabel("Include:"), constraints); //$NON-NLS-1$
			GridBagLayoutHelper.Add(optionsPanel, this.standardLibrariesBox, constraints);
			GridBagLayoutHelper.Add(optionsPanel, this.classpathBox, constraints);
			constraints.insets = new Insets(0, 0, 0, 0);
			GridBagLayoutHelper.Add(dialogPanel, optionsPanel, constraints);
			getContentPanel().add(dialogPanel);
		}
		public void save() {
			// Cleared first so that the settings hold exactly the list's current elements, in list
			// order.
			settings.clearImportPaths();
			for(Enumeration e = this.pathList.getPathElements(); e.hasMoreElements();) {
				settings.addImportPath((String)e.nextElement());
			}
		}
		/**
		 * Always false: the page ends the chain (no Next).
		 */
		public boolean isApplicable() {
			return false;
		}
		/**
		 * Each accepted path is added as its canonical URL, and only when that URL is not already
		 * present and the file physically exists. Paths to missing files are skipped silently.
		 */
		private void addEntries(String entries, UnaryPredicate filter) {
			for(Enumeration tokens = new StringTokenizer(entries, this.pathSeparator); tokens.hasMoreElements();) {
				String path = (String)tokens.nextElement();
				if(filter.execute(path)) {
					VirtualFile vFile = VirtualFileAccess.getVirtualFile(path);
					if(!this.pathList.getPathModel().contains(vFile.getCanonicalURL()) && vFile.existsPhysical()) {
						this.pathList.getPathModel().addElement(vFile.getCanonicalURL());
					}
				}
			}
		}
		public void onHide() {
		}
		/**
		 * No existence check here, so an entry is removed by its canonical URL even if its file
		 * has since disappeared.
		 */
		private void removeEntries(String entries, UnaryPredicate filter) {
			for(Enumeration tokens = new StringTokenizer(entries, this.pathSeparator); tokens.hasMoreElements();) {
				String path = (String)tokens.nextElement();
				if(filter.execute(path)) {
					VirtualFile vFile = VirtualFileAccess.getVirtualFile(path);
					if(this.pathList.getPathModel().contains(vFile.getCanonicalURL())) {
						this.pathList.getPathModel().removeElement(vFile.getCanonicalURL());
					}
				}
			}
		}
	}
