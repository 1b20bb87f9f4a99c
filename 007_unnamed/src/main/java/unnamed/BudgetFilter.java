package unnamed;

/**
 * SKELETON BudgetFilter.
 */
public class BudgetFilter {
}
