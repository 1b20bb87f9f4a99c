/*
 * Builds the wizard page for the main source root, slot 1. The page builds its whole UI in
 * prepare, not in the constructor. prepare picks description text by language, calls layoutPage to
 * clear and rebuild the panel with a new directory chooser, and for Java adds a package-prefix
 * field. A document listener keeps that field in sync with the path by looking up the prefix on
 * every edit. apply turns the chosen path into an enabled, writable root, sets the prefix for
 * Java, and registers diagram file types on it.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeFileFilter;
import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SourcePrefixPage extends WizardPage
{
   public GridBagLayout layout;
   public GridBagConstraints constraints;
   public FileChooserField directoryChooser;
   /**
    * Created once and not replaced by layoutPage, so its text survives the rebuilds even though
    * the chooser is recreated each time.
    */
   public JTextField packagePrefixField = new JTextField();
   public DescriptionPanel description;
   public boolean modified = false;


   /**
    * Builds no UI; prepare must run before apply, because directoryChooser stays null until
    * layoutPage creates it.
    */
   public SourcePrefixPage(ProjectWizardSettings settings)
   {
      super(settings, null, "");
   }

   /**
    * Static entry point that the chooser's document listener calls on every text change.
    */
   public static void refresh(SourcePrefixPage x0)
   {
      x0.loadPackagePrefix();
   }

   /**
    * Overwrites the prefix field only when a prefix is found, so a null lookup keeps whatever the
    * user typed.
    */
   private void loadPackagePrefix()
   {
      String path = directoryChooser.getText();
      if (path != null)
      {
         String prefix = findPackagePrefix(path);
         if (prefix != null)
            packagePrefixField.setText(prefix);
      }
   }

   public void apply()
   {
      VirtualFileManager fileManager = VirtualFileAccess.getVirtualFileManager();
      try
      {
         // If resolving the path or creating the root throws IOException, apply returns quietly
         // and skips the remaining setup.
         VirtualFile vf = fileManager.getVirtualFile(directoryChooser.getText());
         RootConfig root = settings.createRoot(vf, 1);
         // Only Java roots get a package prefix; for other languages the root's prefix is not set
         // here.
         if ("java".equals(settings.getLanguage()))
            root.setPackagePrefix(packagePrefixField.getText());
         root.setAccessMode("writable");
         root.setEnabled(true);
         settings.addDiagramFileTypes(root);
      }
      catch (IOException e)
      {
         // ignore
      }
   }

   /**
    * Returns the InstanceHolder lookup for the folder as is, including null when none is found.
    */
   private String findPackagePrefix(String sourceFolder)
   {
      String prefix = InstanceHolder.getInstance().getPackagePrefix(sourceFolder);
      if (prefix != null)
         return prefix;
      else
         return null;
   }

   private void layoutPage()
   {
      // Clearing first keeps repeated prepare calls from stacking panels on top of each other.
      getContentPanel().removeAll();

      layout = new GridBagLayout();
      constraints = new GridBagConstraints();
      JPanel panel = new JPanel(layout);

      IdeFileFilter filter = new IdeFileFilter() {
         public boolean accept(File pathname) { return pathname.isDirectory(); }
         public String getDescription() { return "Directory only filter"; }
         public String getMask() { return "*.*"; }
      };
      // Starts from the java.io.File parent of the project path. Example: /work/demo/project.file
      // starts the chooser at /work/demo.
      directoryChooser = new FileChooserField(
         "Choose directory",
         new File(settings.getProjectPath()).getParent(),
         filter, false, true, null, null, false, true);

      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      // description must already be set, which prepare does before calling layoutPage.
      GridBagLayoutHelper.Add(panel, description, constraints);

      constraints.insets = new Insets(0, 21, 12, 0);
      constraints.fill = GridBagConstraints.NONE;
      // The NONE just above is overridden, so the chooser fills the row horizontally.
      constraints.fill = GridBagConstraints.HORIZONTAL;
      GridBagLayoutHelper.Add(panel, directoryChooser, constraints);

      // Java gets the prefix row; other languages get an empty label that takes the weights so the
      // form stays at the top.
      if ("java".equals(settings.getLanguage()))
      {
         constraints.fill = GridBagConstraints.NONE;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.insets = new Insets(0, 0, 12, 0);
         GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif",
            "Check package prefix for chosen root"), constraints);

         constraints.insets = new Insets(0, 21, 12, 5);
         constraints.gridwidth = 1;
         constraints.fill = GridBagConstraints.NONE;
         GridBagLayoutHelper.Add(panel, new JLabel("Package prefix:"), constraints);

         constraints.fill = GridBagConstraints.HORIZONTAL;
         constraints.ipady = 3;
         constraints.weightx = 1;
         constraints.weighty = 1;
         GridBagLayoutHelper.Add(panel, packagePrefixField, constraints);

         // The listener is attached to the newly created chooser on each layout, so any edit to
         // the path reloads the prefix.
         directoryChooser.addDocumentListener2(new DocumentListener(){
            public void changedUpdate(DocumentEvent e) { refresh(SourcePrefixPage.this); }
            public void insertUpdate(DocumentEvent e) { refresh(SourcePrefixPage.this); }
            public void removeUpdate(DocumentEvent e) { refresh(SourcePrefixPage.this); }
         });
      } else
      {
         constraints.ipady = 3;
         constraints.weightx = 1;
         constraints.weighty = 1;
         GridBagLayoutHelper.Add(panel, new JLabel(), constraints);
      }

      getContentPanel().add(panel);
   }

   public void prepare()
   {
      // "cpp" selects header-folder wording; any other language gets the source-folder wording.
      // getLanguage must not be null here.
      if (settings.getLanguage().equals("cpp"))
         description = new DescriptionPanel("Experts/Common/common-daw.gif",
         "Choose directory for C++ header files.\nIf project contains multiple directories,\nyou can choose the parent directory to include all packages into the diagram.");
      else
         description = new DescriptionPanel("Experts/Common/common-daw.gif",
         "Choose source files directory.\nIf project contains multiple directories,\nyou can choose the parent directory to include all packages into the diagram.");
      layoutPage();

      // default to the project's folder when no source root is set yet
      if (settings.getRoot(1) == null)
      {
         VirtualFileManager fileManager = VirtualFileAccess.getVirtualFileManager();
         try
         {
            String url = settings.getProjectPath();
            VirtualFile vf = fileManager.getVirtualFile(url);
            // An IOException leaves the chooser at its constructed default.
            directoryChooser.setText(vf.getParent().getCanonicalURL());
         }
         catch (IOException e)
         {
            // ignore
         }
      }
   }
}
