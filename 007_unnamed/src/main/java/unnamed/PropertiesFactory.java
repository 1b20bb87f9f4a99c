package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertPage;
import com.cyrenia.openapi.util.properties.CompositePropertiesRO;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

/**
 * PropertiesFactory
 * Factory class for getting ExpertProperties objects.
 */
public class PropertiesFactory {

  /**
   * Always returns <code>null</code>.
   */
  public static ExpertProperties forExpert(Expert expert) {
    // Callers must handle a null result.
    return null;
  }

  /**
   * Returns an <code>ExpertProperties</code> object that is used
   * for a particular <code>ExpertComponent</code>.
   *
   * @param expertPathName identifies which expert the component belongs.
   * @param expertComponent the component to get the properties.
   *
   * @return an <code>ExpertProperties</code> object for a given
   * <code>ExpertComponent</code>.
   */
  public static ExpertProperties forComponent(String expertPathName,
                                              ExpertComponent expertComponent) {

    // Lookup order: values from the component's own UI properties come first, and the configured
    // dialog/expert values act as fallback.
    IPropertiesRO expertProps = PropertyLookup.getComponentProperties(expertPathName, expertComponent);
    IPropertiesRO uiProps = (IPropertiesRO) expertComponent.getUIProperties();
    IPropertiesRO composite = new CompositePropertiesRO(uiProps, expertProps);

    ExpertProperties expertProperties = null;
    // ExpertAction is checked before ExpertPage, so a component that is both gets
    // ActionProperties.
    if (expertComponent instanceof ExpertAction) {
      expertProperties = new ActionProperties(composite, (ExpertAction)expertComponent);
    }
    else if (expertComponent instanceof ExpertPage) {
      expertProperties = new PageProperties(composite);
    }
    else {
      expertProperties = new GenericComponentProperties(composite);
    }
    return expertProperties;
  }

  /**
   * Always returns <code>null</code>.
   */
  public static ExpertProperties forExpertNull(Expert expert) {
    return null;
  }

  /**
   * Returns an <code>ExpertProperties</code> object used for
   * the dialog.
   *
   * @param expertPathName identifies which expert the component belongs.
   * @return an <code>ExpertProperties</code> object used for
   * the dialog.
   */
  public static ExpertProperties forDialog(String expertPathName) {
    IPropertiesRO propertiesRO = PropertyLookup.getDialog(expertPathName);
    // Always a new object; the lookup falls back from the dialog's own "dialog" key to
    // "expert.dialog".
    return new DialogProperties(propertiesRO);
  }

}
