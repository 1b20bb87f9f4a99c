/*
 * Builds a text report from Java system properties and Runtime memory figures. getInstance returns
 * the single shared instance, created when the class loads; getInfo reads the values fresh on each
 * call, so two calls can differ in the memory line.
 */
package unnamed;

/**
 * What the diagnostic reports tell about the machine the IDE runs on: Java, operating system,
 * memory and the IDE's home directory, one fact a line.
 */
public class SystemInfo {
    private static final SystemInfo instance = new SystemInfo();

    public static SystemInfo getInstance() {
        return instance;
    }

    public String getInfo() {
        // Every line ends with the platform line separator, so the report has five lines and ends
        // with a separator.
        String nl = System.getProperty("line.separator");
        Runtime runtime = Runtime.getRuntime();
        StringBuffer buf = new StringBuffer();
        buf.append("Java: ").append(System.getProperty("java.version")).append(" (")
           .append(System.getProperty("java.vendor")).append(")").append(nl);
        buf.append("Java VM: ").append(System.getProperty("java.vm.name")).append(" ")
           .append(System.getProperty("java.vm.version")).append(nl);
        buf.append("OS: ").append(System.getProperty("os.name")).append(" ")
           .append(System.getProperty("os.version")).append(" (")
           .append(System.getProperty("os.arch")).append(")").append(nl);
        // Each figure is a byte count divided by 1024 with integer division, so 1,500,000 bytes
        // prints as 1464 KB.
        buf.append("Memory: ").append(runtime.totalMemory() / 1024).append(" KB total, ")
           .append(runtime.freeMemory() / 1024).append(" KB free, ")
           .append(runtime.maxMemory() / 1024).append(" KB max").append(nl);
        buf.append("IDE home: ").append(IconLoader.getDefaultHomeDirectory()).append(nl);
        return buf.toString();
    }
}
