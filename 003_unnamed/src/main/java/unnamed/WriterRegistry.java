/*
 * Holds static, shared reference collectors for classes, interfaces and diagrams. Each getter
 * returns null until initialize creates all three from the same formatter, model and options.
 */
package unnamed;

public abstract class WriterRegistry {

    public WriterRegistry() {
    }

    public static ReferenceCollector classWriter = null;

    public static ReferenceCollector interfaceWriter = null;

    public static ReferenceCollector diagramWriter = null;

    public static ReferenceCollector getClassWriter() {
        return classWriter;
    }

    public static ReferenceCollector getDiagramWriter() {
        return diagramWriter;
    }

    public static ReferenceCollector getInterfaceWriter() {
        return interfaceWriter;
    }

    /**
     * A second call replaces all three collectors with new instances.
     */
    public static void initialize(HtmlLinkFormatter context, DocModel tracker, DocletOptions filter) {
        diagramWriter = new DiagramReferenceCollector(context, tracker, filter);
        classWriter = new ClassReferenceCollector(context, tracker, filter);
        interfaceWriter = new InterfaceWriter(context, tracker, filter);
    }

}
