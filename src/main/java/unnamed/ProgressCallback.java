package unnamed;

/**
 * Receives the fraction (0..1) of a file read so far; returning false asks the reader to stop.
 */
public interface ProgressCallback {
    /**
     * fraction rises from 0 to 1; return true to keep reading.
     */
    boolean onProgress(double fraction);
}
