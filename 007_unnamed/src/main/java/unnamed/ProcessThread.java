package unnamed;

/**
 * SKELETON ProcessThread.
 */
public class ProcessThread extends Thread {
}
