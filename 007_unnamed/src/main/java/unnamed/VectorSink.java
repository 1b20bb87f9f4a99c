package unnamed;

/**
 * SKELETON VectorSink.
 */
public class VectorSink {
}
