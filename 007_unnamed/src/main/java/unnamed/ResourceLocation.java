package unnamed;

/**
 * SKELETON ResourceLocation.
 */
public class ResourceLocation {
}
