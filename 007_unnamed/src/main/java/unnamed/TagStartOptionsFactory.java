package unnamed;

/**
 * SKELETON TagStartOptionsFactory.
 */
public class TagStartOptionsFactory {
}
