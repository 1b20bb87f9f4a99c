package unnamed;

/**
 * SKELETON ConditionProperty.
 */
public class ConditionProperty {
}
