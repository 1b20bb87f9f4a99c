/*
 * Holds the one process-wide FileManager in a static field. Setting it also hands it to
 * ClassPathSettings, and both accessors print a warning on null but still store or return it.
 */
package unnamed;

public
class FileManagers
{
    public static FileManager getVirtualFileManager()
    {
        if (fileManager == null)
            System.out.println("getVirtualFileManager error. Pointer is null!");
        return fileManager;
    }
    public static void setVirtualFileManager(FileManager Manager)
    {
        if (Manager == null)
            System.out.println("setVirtualFile error. Set pointer to null!");
        fileManager = Manager;
        ClassPathSettings.setService(fileManager);
    }
    public static FileManager fileManager = null;
}
