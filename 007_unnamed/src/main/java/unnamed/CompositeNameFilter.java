/*
 * Combines several name filters into one: a name passes only if no exclude filter rejects it and,
 * when include filters exist, at least one include filter accepts it. Filters come either as a
 * single include and exclude pair or from two enumerations, which toFilterArray copies into arrays
 * padded with trailing null slots. accept stops scanning each array at its first null, so the
 * padding is never consulted.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;

import java.util.Enumeration;

public class CompositeNameFilter implements VirtualFileNameFilter {

    public static final int INITIAL_CAPACITY = 2;
    public static final int GROWTH_STEP = 5;

    /**
     * Null means no include filter was given, which makes accept pass every name that survives the
     * exclude check.
     */
    public VirtualFileNameFilter[] includes = null;
    public VirtualFileNameFilter[] excludes = null;

    /**
     *
     * @param includeFilter null if all files should be included
     * @param excludeFilter null if no files should be excluded
     */
    public CompositeNameFilter(VirtualFileNameFilter includeFilter, VirtualFileNameFilter excludeFilter) {
        includes = (includeFilter != null) ? new VirtualFileNameFilter[]{includeFilter} : null;
        excludes = (excludeFilter != null) ? new VirtualFileNameFilter[]{excludeFilter} : null;
    }

    public CompositeNameFilter(Enumeration includeFilters, Enumeration excludeFilters) {
        if (includeFilters.hasMoreElements()) {
            includes = toFilterArray(includeFilters);
        }
        if (excludeFilters.hasMoreElements()) {
            excludes = toFilterArray(excludeFilters);
        }
    }

    public boolean accept(VirtualFile directory, String name) {
        if (excludes != null) {
            // Any exclude filter returning false rejects the name at once, before includes are
            // consulted, so excludes take priority.
            for (int i = 0; i < excludes.length && excludes[i] != null; i++) {
                if (!excludes[i].accept(directory, name)) {
                    return false;
                }
            }
        }
        if (includes != null) {
            for (int i = 0; i < includes.length && includes[i] != null; i++) {
                if (includes[i].accept(directory, name)) {
                    return true;
                }
            }
        } else {
            return true;
        }

        // Reached only when include filters exist and none of them accepted the name.
        return false;
    }

    private VirtualFileNameFilter[] toFilterArray(Enumeration filters) {
        int index = 0;
        VirtualFileNameFilter[] array = new VirtualFileNameFilter[INITIAL_CAPACITY];
        while (filters.hasMoreElements()) {
            VirtualFileNameFilter filter = (VirtualFileNameFilter) filters.nextElement();
            if (filter != null) {
                array[index++] = filter;
                // Grows by GROWTH_STEP whenever the array becomes full: after the 2nd filter the
                // length goes from 2 to 7, after the 7th to 12, so a slot is always free for the
                // next write.
                if (index >= INITIAL_CAPACITY && ((index - INITIAL_CAPACITY) % GROWTH_STEP) == 0) {
                    VirtualFileNameFilter[] newArray = new VirtualFileNameFilter[array.length + GROWTH_STEP];
                    System.arraycopy(array, 0, newArray, 0, array.length);
                    array = newArray;
                }
            }
        }
        if (index > 0) {
            for (int i = index; i < array.length; i++) {
                array[i] = null;
            }
            return array;
        }
        // Returned when the enumeration yielded only nulls, so the field stays null as if no
        // filters were given.
        return null;
    }

    public int getIncludeCount() {
        // Reports the array length, which counts null padding slots too: three filters from an
        // enumeration give 7.
        return includes != null ? includes.length : 0;
    }

    public int getExcludeCount() {
        return excludes != null ? excludes.length : 0;
    }
}
