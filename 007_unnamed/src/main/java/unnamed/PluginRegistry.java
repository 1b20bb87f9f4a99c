/*
 * Registers the property providers in one fixed order, beginning with FullName's own registration.
 * registerAll makes every registration call each time it runs.
 */
package unnamed;

import com.cyrenia.together.impl.rwi.property.FullName;

public class PluginRegistry {

    public static void registerAll() {

        FullName.registerSelf();

        ElementNameProvider.register();
        ShapeTypeProvider.register();
        ViewTypeProperty.register();
        ImportProperty.register();
        OwnerProperty.register();
        DirectoriesProvider.register();
        FilesProvider.register();

        DirectoryPackageProperty.register();

        LanguageProvider.register();
        // The text property provider registers through registerTextProperty rather than register.
        TextPropertyProvider.registerTextProperty();
        LinkProperty.register();
        DocProperty.register();
        TagProperty.register();
        ReadOnlyProperty.register();
        ImportedProperty.register();
        ModelPartProperty.register();
        ModelProperty.register();
        PhysicalPackageProvider.register();
        ComponentProperty.register();
        VisibleProperty.register();
        LabelProperty.register();
        BodyPropertyProvider.register();
    }
}
