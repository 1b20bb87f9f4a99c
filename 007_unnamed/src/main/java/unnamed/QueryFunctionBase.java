package unnamed;

/**
 * SKELETON QueryFunctionBase.
 */
public class QueryFunctionBase {
}
