/*
 * Two static list helpers: one joins string lists that may be null, and one builds an empty-string
 * list the size of another list.
 */
package app.counter.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListUtils {

    /**
     * If one list is null, the other is returned as the same instance, so two nulls give null.
     * Otherwise a new list holds the first list's items followed by the second's.
     */
    public static List<String> concatLists(List<String> nullableList, List<String> nullableOtherList) {
        if (nullableList == null) {
            return nullableOtherList;
        } else if (nullableOtherList == null) {
            return nullableList;
        } else {
            int listSize = nullableList.size();
            int otherSize = nullableOtherList.size();
            ArrayList<String> concatenatedList = new ArrayList<String>(listSize + otherSize);
            concatenatedList.addAll(nullableList);
            concatenatedList.addAll(nullableOtherList);
            return new ArrayList<>(concatenatedList);
        }
    }

    /**
     * Null input gives null and [1, 2] gives ["", ""]. Any null element makes requireNonNull
     * throw.
     */
    public static List<String> blankStrings(List<Object> others) {
        if (others == null) {
            return null;
        }
        List<String> blankStrings = new ArrayList<>(others.size());
        for (Object other : others) {
            Objects.requireNonNull(other);
            blankStrings.add("");
        }
        return blankStrings;
    }
}
