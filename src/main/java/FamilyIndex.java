/**
 * Holds one index entry per family page. sortEntries orders the array in place by title and then
 * by names, using String.compareTo, through a pairwise exchange sort that fixes the smallest
 * remaining entry at each position.
 */
class FamilyIndex {
    String file;
    StringBuffer title;
    StringBuffer names;
    StringBuffer meta;
    Family f;
    int ID;

    public static void sortEntries(FamilyIndex[] entries) {
        for (int i = 0; i < entries.length; i++) {
            for (int j = i+1; j < entries.length; j++) {
                int cmp = entries[i].title.toString().compareTo(entries[j].title.toString());

                if (cmp == 0) {
                    cmp = entries[i].names.toString().compareTo(entries[j].names.toString());
                }
                if (cmp > 0) {
                    FamilyIndex tmp = entries[i];
                    entries[i] = entries[j];
                    entries[j] = tmp;
                }
            }
        }
    }
}
