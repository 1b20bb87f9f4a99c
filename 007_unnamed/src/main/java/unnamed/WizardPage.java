package unnamed;

/**
 * SKELETON WizardPage.
 */
public abstract class WizardPage {
}
