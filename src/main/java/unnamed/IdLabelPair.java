/*
 * Mutable holder that pairs a numeric id with a display label.
 */
package unnamed;

public final class IdLabelPair {
    public long id;
    public String label;

    public IdLabelPair(long id, String label) {
        this.id = id;
        this.label = label;
    }

}
