// Stand-in for net.tsz.afinal.core.Arrays of the afinal library (not served by Maven).
package net.tsz.afinal.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of java.util.Arrays that afinal carries for old platforms.
 */
public class Arrays {

    /**
     * Returns a modifiable list holding the given items in order.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        List<T> list = new ArrayList<T>(array.length);
        for (T item : array) {
            list.add(item);
        }
        return list;
    }
}
