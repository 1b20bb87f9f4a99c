package unnamed;

/**
 * SKELETON VariableQuery.
 */
public class VariableQuery {
}
