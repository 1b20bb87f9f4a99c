/*
 * Creates a ResourceManagerImpl, initializes it, and only then installs it as the IDE resource
 * manager.
 */
package unnamed;

import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;

public abstract class ResourceManagerSetup extends IdeResourceManagerAccess{
	  public static void initResourceManager() {
			ResourceManagerImpl instance =
			  new ResourceManagerImpl();
			instance.initialize();

			IdeResourceManagerAccess.setResourceManager(instance);
	  }
}
