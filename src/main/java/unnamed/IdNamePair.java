/*
 * Mutable holder that pairs a numeric id with a name string.
 */
package unnamed;

public final class IdNamePair {
    public long id;
    public String name;

    public IdNamePair(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
