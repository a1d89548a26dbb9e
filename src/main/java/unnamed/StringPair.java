/*
 * Mutable key/value string pair whose position field starts at zero with either constructor.
 */
package unnamed;

public final class StringPair {
    public String key;
    public String value;
    public int position = 0;

    public StringPair() {
    }

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
        this.position = 0;
    }
}
