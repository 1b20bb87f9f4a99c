package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertComponentFactory;
import com.cyrenia.openapi.expert.ExpertFactory;
import com.cyrenia.openapi.expert.ExpertModel;
import com.cyrenia.openapi.expert.ExpertPage;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeWindow;

import java.awt.Component;
import java.awt.LayoutManager;

/**
 * This {@link ExpertFactory} implementation creates {@link ExpertController},
 * {@link ExpertActionGroup}, {@link AccessibleEnterActionComponent},
 * and {@link ExpertComponentPage} objects.
 * The dialogs are created by {@link ExpertDialog}.
 *
 */
public class ExpertFactoryImpl implements ExpertFactory, ExpertComponentFactory {

  /**
   * The default name for Experts created by this factory.
   */
  public static String DEFAULT_EXPERT_NAME = "expert";

  /**
   * Creates a default ExpertAction.
   *
   * @param type The type of the ExpertAction group.
   * @param callerClient  The client ID.
   * @return The default ExpertAction.
   */
  public ExpertAction createDefaultExpertAction(int type, String callerClient) {
    // The type and client ID are passed through unchanged.
    return new ExpertActionGroup(type, callerClient);
  }

  /**
   * Creates the default ExpertComponent.
   *
   * @param comp The component containing the field.
   * @return The default ExpertComponent.
   */
  public ExpertComponent createDefaultExpertComponent(Component comp, String incomingEvent, String outputProperty, boolean mandatory) {
    return new AccessibleEnterActionComponent(comp, incomingEvent, outputProperty, mandatory);
  }

  /**
   * Creates the default ExpertPage.
   *
   * @param layout The layout manager
   * @param name The logical name of the page
   * @return The default ExpertPage.
   */
  public ExpertPage createDefaultExpertPage(LayoutManager layout, String name) {
    return new ExpertComponentPage(layout, name);
  }

  /**
   * Creates the default Expert with the default name.
   *
   * @param model The expert model containing the pages and
   *        operations of the expert
   * @return The default Expert.
   */
  public Expert createExpert(ExpertModel model) {
    // DEFAULT_EXPERT_NAME is read at call time and is not final. Reassigning it renames later
    // experts and changes which stored dialog properties apply to them.
    return createExpert(model, DEFAULT_EXPERT_NAME);
  }

  /**
   * Creates an Expert with the given name.
   *
   * @param model The expert model containing the pages and
   *        operations of the expert
   * @param logicalName The logical name of the Expert
   * @return a standard (default) Expert.
   */
  public Expert createExpert(ExpertModel model, String logicalName) {
    return new ExpertController(logicalName, model);
  }

  /**
   * Creates an Expert from a given ExpertModel and array of ExpertComponents.
   *
   * @param model The expert model containing the pages and
   *        operations of the expert
   * @param logicalName The logical name of the Expert
   * @param comps the expert components to be added to the model.
   * @return The new default Expert.
   */
  public Expert createExpert(ExpertModel model, String logicalName, ExpertComponent[] comps) {
    // The caller's model is changed in place. A null array throws NullPointerException, and an
    // empty one adds nothing.
    for (int i = 0; i < comps.length; i++) {
      model.addExpertComponent(comps[i]);
    }
    // The controller receives the model with the added components already in it.
    return new ExpertController(logicalName, model);
  }

  /**
   * Creates a dialog for the given Expert, with the dialog properties
   * stored under the expert's name applied and packed.
   *
   * @param expert the expert to be rendered.
   * @return the window which will act as the entire UI of the expert.
   */
  public Object createExpertDialog(Expert expert) {
    // Stored dialog properties are looked up by the expert's name, so the name chosen at creation
    // decides which settings apply.
    IdeDialog dialog = new ExpertDialog(expert).getDialog();
    DialogProperties dp = (DialogProperties) PropertiesFactory.forDialog(expert.getName());
    // The packed and returned window is what applyToDialog gives back, not necessarily the dialog
    // built above.
    IdeWindow ideWindow = dp.applyToDialog(dialog);
    ideWindow.pack();
    return ideWindow;
  }

  /**
   * Creates a dialog for the given Expert and sets its title.
   *
   * @param expert the expert to be rendered.
   * @param title the title of the dialog that will host the expert.
   * @return the dialog which will act as the entire UI of the expert.
   */
  public Object createExpertDialog(Expert expert , String title) {
    // The cast requires applyToDialog to return an IdeDialog, otherwise it throws
    // ClassCastException. The title is set last, so it overrides any title the stored properties
    // applied.
    IdeDialog dialog = (IdeDialog)createExpertDialog(expert);
    dialog.setTitle(title);
    return dialog;
  }
}
