/*
 * Shows a yes/no radio pair asking whether C++ source files go in the same folder as the project
 * file. apply turns the answer into a boolean in the wizard settings through setSeparateCppHeader:
 * true when the user chooses to separate them. "Same folder" is selected at construction, so apply
 * without any user action stores false. prepare does nothing, so the selection stays as it was
 * between visits.
 */
package unnamed;

import com.cyrenia.openapi.util.ui.DescriptionPanel;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CppPlacementPage extends WizardPage
{
   public GridBagLayout layout;
   public GridBagConstraints constraints;
   public JRadioButton sameFolderButton = new JRadioButton(" Yes, I would like to have them placed in the same folder.");
   public JRadioButton separateButton = new JRadioButton(" No, I wish to separate them.");
   public DescriptionPanel description;

   public CppPlacementPage(ProjectWizardSettings settings)
   {
      super(settings, null, "");

      layout = new GridBagLayout();
      constraints = new GridBagConstraints();
      JPanel panel = new JPanel(layout);
      // The ButtonGroup makes the two choices exclusive: selecting one clears the other.
      ButtonGroup bg = new ButtonGroup();
      bg.add(sameFolderButton);
      bg.add(separateButton);
      sameFolderButton.setSelected(true);

      // add description
      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif",
         " Would you like to place C++ source files in the same folder as project file\n"
         + "or wish to separate them?"), constraints);

      // gridwidth is still REMAINDER from the description, so each radio button gets its own row.
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(0, 21, 5, 0);
      GridBagLayoutHelper.Add(panel, sameFolderButton, constraints);

      // Only the last button gets weights, so it absorbs the spare space and the NORTHWEST anchor
      // keeps the controls packed at the top left.
      constraints.weightx = 1;
      constraints.weighty = 1;
      GridBagLayoutHelper.Add(panel, separateButton, constraints);

      getContentPanel().add(panel);
   }

   /**
    * The choice is stored through setSeparateCppHeader, which leads the wizard to the C++
    * sources' folder page.
    */
   public void apply()
   {

      // Selected "same folder" maps to false and "separate" maps to true.
      if (sameFolderButton.isSelected())
         settings.setSeparateCppHeader(false);
      else
         settings.setSeparateCppHeader(true);
   }

   public void prepare()
   {
      // Nothing to refresh; the buttons keep their state between visits.
      ;
   }
}
