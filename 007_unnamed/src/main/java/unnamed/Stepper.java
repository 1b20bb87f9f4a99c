package unnamed;

/**
 * SKELETON Stepper.
 */
public class Stepper {
}
