package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Compares IdNamePair objects by name; the loader argument is ignored.
 */
final class GenreNameComparator implements Comparator {

    GenreNameComparator(GenreLoader input1) {
    }

    public final int compare(Object o1, Object o2) {
        IdNamePair list1 = (IdNamePair)o1;
        IdNamePair list2 = (IdNamePair)o2;
        // Builds a new Collator for each comparison, so a sort creates many of them.
        Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
        return collator.compare(list1.name, list2.name);
    }
}
