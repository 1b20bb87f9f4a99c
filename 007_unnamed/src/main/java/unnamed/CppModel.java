package unnamed;

/**
 * SKELETON CppModel.
 */
public interface CppModel {
}
