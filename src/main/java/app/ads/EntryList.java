package app.ads;

import java.util.Arrays;

/** A list of entries. */
public final class EntryList {

    public final ListEntry[] entries;

    public int hashCache;

    /**
     * Creates a list holding the given entries.
     */
    public EntryList(ListEntry... entries) {
        this.entries = entries;
    }

    /**
     * Returns the entry at the given index.
     */
    public final ListEntry getEntry(int index) {
        return entries[index];
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EntryList other = (EntryList) o;
        return Arrays.equals(entries, other.entries);
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a hash that comes out as zero is recomputed each time.
        // The entries must not change after hashing, and 527 equals 17 * 31.
        if (hashCache == 0) {
            hashCache = Arrays.hashCode(entries) + 527;
        }
        return hashCache;
    }
}
