package unnamed;

/**
 * Interface marker for reference link of UML model.
 */
public interface ReferenceLink extends ElementLink {}
