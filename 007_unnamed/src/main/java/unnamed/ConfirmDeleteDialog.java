/*
 * Asks the user whether a model element may be deleted and maps the chosen button to one of four
 * answer codes. isConfirmEnabled decides whether to ask at all: it derives a per-kind option key
 * with getConfirmKey and reads that key from the configuration, asking by default. confirmDelete
 * shows a modal option dialog with Yes and No, plus All and Cancel when requested. It also shows a
 * check box; if the box is ticked when Yes or All is chosen, the option is stored as "false" in
 * the project level so later calls skip the dialog. Imported references are asked about regardless
 * of the option and cannot turn the prompt off.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiReferenceOwner;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.ui.DialogButton;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfirmDeleteDialog
{
    /**
     * Answer codes returned by confirmDelete; YES is also returned without any dialog when
     * confirmation is off.
     */
    public static final int ANSWER_YES    = 1;
    public static final int ANSWER_NO     = 2;
    public static final int ANSWER_ALL    = 3;
    public static final int ANSWER_CANCEL = 4;

    /**
     * Returns ANSWER_YES at once when no confirmation is due; otherwise it blocks on the modal
     * dialog until it has a result.
     */
    public static int confirmDelete(RwiElementOwner rwiElementOwner, boolean isEnableAll)
    {
	if (!isConfirmEnabled(rwiElementOwner))
	    return ANSWER_YES;

	// The owner must also implement RwiElementService, or this cast throws ClassCastException;
	// isConfirmEnabled relies on the same cast.
	RwiElement rwiElement = ((RwiElementService)rwiElementOwner).getRwiElement();
	//Create dialog.
	IdeDialog        dialog        = WindowSystemAccess.getWindowManager().createDialog(null);
	
	//Init dialog.
	dialog.setModal(true);
	dialog.setResizable(true);
	dialog.setTitle("Confirmation");

	//Check imported.
	boolean isEnableConfirm = true;
	// For an imported reference the check box stays disabled, so deleting it cannot switch the
	// prompt off.
	if (rwiElementOwner instanceof RwiReferenceOwner)
	{
	    RwiReference rwiReference = ((RwiReferenceOwner)rwiElementOwner).getRwiReference();
	    if (rwiReference != null && rwiReference.isImported())
		isEnableConfirm = false;
	}

	//Create buttons.
	IdeWindowManager ideWindowManager = IdeAccess.getWindowManager();
	AbstractButton   buttonYes        = ideWindowManager.setupStandardButton(new DialogButton(), "yes");
	AbstractButton   buttonNo         = ideWindowManager.setupStandardButton(new DialogButton(), "no");
	AbstractButton   buttonAll        = ideWindowManager.setupStandardButton(new DialogButton(), "all");
	AbstractButton   buttonCancel     = ideWindowManager.setupStandardButton(new DialogButton(), "cancel");

	//Create buttonGroup.
	IdeDialogButtonGroup buttonGroup = ideWindowManager.createButtonGroup();

	//Add 'yes' and 'no' buttons
	buttonGroup.add(buttonYes);
	buttonGroup.add(buttonNo);

	// Without this flag only Yes and No are offered, so ANSWER_ALL cannot come from a button.
	if (isEnableAll)
	{
	    buttonGroup.add(buttonAll);
	    buttonGroup.add(buttonCancel);
	}

	
	//Content panel.
	JPanel contentPanel = new JPanel(new BorderLayout());

	//Add label.
	JLabel label = new JLabel("Delete "+((RwiPropertyMap)rwiElement).getProperty("$name")+" from Model and View ?"
				  , JLabel.LEFT);
	label.setForeground(Color.black);
	contentPanel.add(label, BorderLayout.NORTH);
	
	//Add check box.
	final JCheckBox checkBox = new JCheckBox(" Skip this dialog, always delete");
	
	// While the box is ticked, No is disabled, so the stored "always delete" choice only goes with
	// a delete answer.
	checkBox.addChangeListener(new ChangeListener()
				   {
				       public void stateChanged(ChangeEvent evt)
				       {
					   buttonNo.setEnabled(!checkBox.isSelected());
				       }
				   });
	
	checkBox.setEnabled(isEnableConfirm);
	contentPanel.add(checkBox, BorderLayout.SOUTH);
	
	//Open dialog.	
	AbstractButton answerButton = ideWindowManager.showOptionDialog(null, 
								     "Confirmation",
								     5, 
								     contentPanel,
								     buttonGroup,
								     null);

	
	// Yes and All are handled together because only these two answers save the check box state.
	int answer;	
	//Get answer.
	if (buttonYes.equals(answerButton) || buttonAll.equals(answerButton))
	{

	    //Get answer state of check box.
	    if (checkBox.isSelected())
	    {
		//Create confirm key.
		String confirmKey = getConfirmKey(rwiElement);

		//Get project's properties.
		ConfigLevel projectLevel = ((ConfigCoreRO)ConfigAccess.getConfigCore()).getLevel("$project"); // Get project's level

		//Store confirm property in project's properties.
		IProperties confirmProperties = (IProperties)((ConfigCoreRO)ConfigAccess.getConfigCore()).findPropertyLevel(projectLevel,
												 confirmKey);
		// No level holds the option until it is first stored (no config file names it), so it
		// goes into the project's level then.
		if (confirmProperties == null)
		    confirmProperties = projectLevel;
		// isConfirmEnabled reads this "false" back through PropertyUtil.getBoolean, so later calls
		// for elements with the same key return ANSWER_YES without a dialog; confirmKey is
		// non-null here because isConfirmEnabled returned true.
		confirmProperties.putProperty(confirmKey, "false");
	    }

	    if (buttonAll.equals(answerButton))
		answer = ANSWER_ALL;
	    else
		answer = ANSWER_YES;
	}
	else if (buttonNo.equals(answerButton))
	{
	    answer = ANSWER_NO;
	}
	else
	{
	    // Any other result, including null from showOptionDialog, counts as Cancel, since
	    // equals(null) is false for a button.
	    answer = ANSWER_CANCEL;
	}
	return answer;
    }

    /**
     * Maps the element to its option key. Packages, and diagrams carrying $physicalPackage, share
     * the package key; other diagrams get the diagram key; nodes of shape type "Class" get the
     * class key. Anything else gets null, meaning never ask.
     */
    private static String getConfirmKey(RwiElement rwiElement)
    {
	String confirmKey;
	if (rwiElement instanceof RwiPackage)
	{
	    confirmKey = "option.confirmdelete.package";
	}
	else if (rwiElement instanceof RwiDiagram)
	{
	    if (((RwiPropertyMap)rwiElement).hasProperty("$physicalPackage"))
	    {
		confirmKey = "option.confirmdelete.package";
	    }
	    else
	    {
		confirmKey = "option.confirmdelete.diagram";
	    }
	}
	else if (rwiElement instanceof RwiNode)
	{
	    if ("Class".equals(((RwiPropertyMap)rwiElement).getProperty("$shapeType")))
	    {
		confirmKey = "option.confirmdelete.class";
	    }
	    else
		confirmKey = null;
	}
	else
	    confirmKey = null;
	return confirmKey;
    }

    /**
     * A null key returns false, so confirmDelete answers YES silently. An imported reference
     * returns true whatever the settings. Otherwise the key's configured value decides, and it
     * counts as true when unset; a stored "false" gives false.
     */
    public static boolean isConfirmEnabled(RwiElementOwner rwiElementOwner)
    {
	RwiElement rwiElement = ((RwiElementService)rwiElementOwner).getRwiElement();
	String     confirmKey = getConfirmKey(rwiElement);
	if (confirmKey == null)
	    return false;

	if (rwiElementOwner instanceof RwiReferenceOwner)
	{
	    RwiReference rwiReference = ((RwiReferenceOwner)rwiElementOwner).getRwiReference();
	    if (rwiReference!= null && rwiReference.isImported())
		return true;
	}
	
	//Get properties.
	IPropertiesRO properties = (IPropertiesRO) ConfigAccess.getConfigCore();

	String     stringValue  = properties.getProperty(confirmKey, null);
	return PropertyUtil.getBoolean(stringValue, true);
    }
}
