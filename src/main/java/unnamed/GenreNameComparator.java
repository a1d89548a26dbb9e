/*
 * Orders IdNamePair genres by name using a Collator for the default locale at primary strength, so
 * case and accent differences are ignored. For example, "Rock" and "rock" compare equal and keep
 * their relative order under the stable Collections.sort.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class GenreNameComparator implements Comparator {

    GenreNameComparator(GenreLoader loader) {
    }

    public final int compare(Object o1, Object o2) {
        IdNamePair genre1 = (IdNamePair)o1;
        IdNamePair genre2 = (IdNamePair)o2;
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
        return collator.compare(genre1.name, genre2.name);
    }
}
