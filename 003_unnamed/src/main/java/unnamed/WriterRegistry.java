package unnamed;

/**
 * Holds the shared writer instances as static fields; all getters return null until initialize has
 * run.
 */
public abstract class WriterRegistry {

    public WriterRegistry() {
    }

    public static ElementWriter classWriter = null;

    public static ElementWriter interfaceWriter = null;

    public static ElementWriter diagramWriter = null;

    public static ElementWriter getClassWriter() {
        return classWriter;
    }

    public static ElementWriter getDiagramWriter() {
        return diagramWriter;
    }

    public static ElementWriter getInterfaceWriter() {
        return interfaceWriter;
    }

    /**
     * Replaces all three writers on every call, so writers obtained before a later call keep the
     * old formatter, model and options.
     */
    public static void initialize(HtmlLinkFormatter context, DocModel tracker, DocletOptions filter) {
        diagramWriter = new DiagramWriter(context, tracker, filter);
        classWriter = new ClassWriter(context, tracker, filter);
        interfaceWriter = new InterfaceWriter(context, tracker, filter);
    }

}
