// Replaces COM.objectspace.jgl.Sorting (JGL collections library, served by no registry):
// a stand-in written from this project's callers.
package COM.objectspace.jgl;

/**
 * Sorts sequences in place.
 */
public final class Sorting {
    private Sorting() {
    }

    /**
     * Sorts the sequence so that no element is preceded by one that comes before it by the
     * predicate. The sort is stable and asks only the predicate, so an ordering that is not
     * strict still gives a result.
     */
    public static void sort(Sequence sequence, BinaryPredicate comesBefore) {
        int size = sequence.size();
        Object[] elements = new Object[size];
        for (int i = 0; i < size; i++)
            elements[i] = sequence.at(i);
        mergeSort(elements, new Object[size], 0, size, comesBefore);
        for (int i = 0; i < size; i++)
            sequence.put(i, elements[i]);
    }

    private static void mergeSort(Object[] elements, Object[] work, int from, int to, BinaryPredicate comesBefore) {
        if (to - from < 2)
            return;
        int middle = (from + to) >>> 1;
        mergeSort(elements, work, from, middle, comesBefore);
        mergeSort(elements, work, middle, to, comesBefore);
        int left = from;
        int right = middle;
        int out = from;
        while (left < middle && right < to) {
            // Takes the right element only when it strictly comes first, which keeps the sort stable.
            if (comesBefore.execute(elements[right], elements[left]))
                work[out++] = elements[right++];
            else
                work[out++] = elements[left++];
        }
        while (left < middle)
            work[out++] = elements[left++];
        while (right < to)
            work[out++] = elements[right++];
        System.arraycopy(work, from, elements, from, to - from);
    }
}
