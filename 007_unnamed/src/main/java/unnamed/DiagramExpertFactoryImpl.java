package unnamed;

/**
 * SKELETON DiagramExpertFactoryImpl.
 */
public class DiagramExpertFactoryImpl {
}
