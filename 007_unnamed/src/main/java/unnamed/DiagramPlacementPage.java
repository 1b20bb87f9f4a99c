/*
 * Shows a yes/no radio pair asking whether diagram files go in the same folder as the project
 * file. apply stores the answer with setSeparateDiagram (true when separating). When the user
 * chooses "same folder", apply also clears root slot 2, the slot that DiagramFolderPage fills.
 * "Same folder" is selected at construction, and prepare does nothing, so the buttons keep their
 * state between visits.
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

public class DiagramPlacementPage extends WizardPage
{
   public GridBagLayout layout;
   public GridBagConstraints constraints;
   public JRadioButton sameFolderButton = new JRadioButton(" Yes, I would like to have them placed in the same folder.");
   public JRadioButton separateButton = new JRadioButton(" No, I wish to separate them.");
   public DescriptionPanel description;

   public DiagramPlacementPage(ProjectWizardSettings settings)
   {
      super(settings, null, "");

      layout = new GridBagLayout();
      constraints = new GridBagConstraints();
      JPanel panel = new JPanel(layout);
      // The ButtonGroup keeps exactly one of the two choices selected.
      ButtonGroup bg = new ButtonGroup();
      bg.add(sameFolderButton);
      bg.add(separateButton);
      // This default means apply stores false and clears slot 2 unless the user picks "separate".
      sameFolderButton.setSelected(true);

      // add description
      constraints.insets = new Insets(0, 0, 12, 0);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      GridBagLayoutHelper.Add(panel, new DescriptionPanel("Experts/Common/common-daw.gif",
         " Would you like to place diagram files in the same folder as project file \n"
         + "or wish to separate them?"), constraints);

      // gridwidth is still REMAINDER from the description, so each button takes a row of its own,
      // indented 21 pixels.
      constraints.insets = new Insets(0, 21, 5, 0);
      constraints.fill = GridBagConstraints.NONE;
      GridBagLayoutHelper.Add(panel, sameFolderButton, constraints);

      // The last button takes all the spare space, so both buttons stay at the top left.
      constraints.weightx = 1;
      constraints.weighty = 1;
      GridBagLayoutHelper.Add(panel, separateButton, constraints);

      getContentPanel().add(panel);
   }


   /**
    * "Same folder" also clears root 2 so an earlier diagram folder choice is dropped.
    */
   public void apply()
   {
      // Choosing "separate" leaves slot 2 as it was for DiagramFolderPage to set.
      if (sameFolderButton.isSelected())
      {
         settings.setSeparateDiagram(false);
         settings.clearRoot(2);
      }
      else
         settings.setSeparateDiagram(true);
   }

   public void prepare()
   {
      // Nothing to reload; the radio selection persists between visits.
      ;
   }

}
