/*
 * Open-addressing set of longs with linear probing over parallel key and used arrays. Table length
 * stays a power of two so probes wrap with a mask. Removal shifts later entries back instead of
 * leaving markers, so every probe chain ends at the first free slot.
 */
package su.fm.fineveins.known;

/** A primitive open-addressing set of longs. */
public final class LongSet {

    /**
     * Starts at 16 and only doubles, keeping the length a power of two for the index mask.
     */
    private long[] keys = new long[16];
    private boolean[] used = new boolean[16];
    private int size;

    public int size() {
        return size;
    }

    /**
     * Multiplies by an odd constant and folds the high half into the low half, so the masked low
     * bits depend on the whole key.
     */
    private static int mix(long k) {
        long h = k * 0x9E3779B97F4A7C15L;
        return (int) (h ^ h >>> 32);
    }

    public boolean contains(long k) {
        int m = keys.length - 1;
        for (int i = mix(k) & m; used[i]; i = i + 1 & m) if (keys[i] == k) return true;
        return false;
    }

    public boolean add(long k) {
        // Grows first when one more key would pass three quarters full. With 16 slots, size 12
        // gives 13*4 = 52 > 48, so the 13th key doubles the table. This check runs even when the
        // key is already present.
        if ((size + 1) * 4 > keys.length * 3) grow();
        int m = keys.length - 1;
        for (int i = mix(k) & m; ; i = i + 1 & m) {
            if (!used[i]) {
                used[i] = true;
                keys[i] = k;
                ++size;
                return true;
            }
            if (keys[i] == k) return false;
        }
    }

    /** Removes the key, closing the gap by shifting — the table stays tombstone-free. */
    public boolean remove(long k) {
        int m = keys.length - 1;
        int i = mix(k) & m;
        while (used[i] && keys[i] != k) i = i + 1 & m;
        if (!used[i]) return false;
        int hole = i;
        for (int j = hole + 1 & m; used[j]; j = j + 1 & m) {
            int home = mix(keys[j]) & m;
            // the element slides back unless its home lies between the hole and here
            boolean between = hole <= j ? hole < home && home <= j : hole < home || home <= j;
            if (!between) {
                keys[hole] = keys[j];
                hole = j;
            }
        }
        used[hole] = false;
        --size;
        return true;
    }

    public void addAll(LongSet o) {
        if (o == null) return;
        for (int i = 0; i < o.keys.length; i++) if (o.used[i]) add(o.keys[i]);
    }

    public long[] toArray() {
        long[] a = new long[size];
        int n = 0;
        for (int i = 0; i < keys.length; i++) if (used[i]) a[n++] = keys[i];
        return a;
    }

    private void grow() {
        long[] oldKeys = keys;
        boolean[] oldUsed = used;
        keys = new long[oldKeys.length * 2];
        used = new boolean[oldKeys.length * 2];
        // Reset because the add calls below count every key again.
        size = 0;
        for (int i = 0; i < oldKeys.length; i++) if (oldUsed[i]) add(oldKeys[i]);
    }
}
