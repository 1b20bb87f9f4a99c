package unnamed;

/**
 * The cost budget of a path search: the cost counted so far and the limit above which a path is
 * given up.
 */
public class BudgetFilter {
    public int count = 0;
    public int limit = Integer.MAX_VALUE;

}
