package unnamed;

/**
 * SKELETON CustomMessagePage.
 */
public class CustomMessagePage {
}
