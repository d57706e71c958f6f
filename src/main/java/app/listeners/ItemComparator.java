/*
 * Comparator with four shared instances, each picked by kind. Kind 0 puts visible counter items
 * before hidden ones and orders each group by title in reverse, ignoring case. Kinds 1 and 2 both
 * order counter items by category number, then by title with case counted. Any other kind compares
 * IconChoice labels, ignoring case.
 */
package app.listeners;

import app.counter.data.CounterItem;
import app.counter.data.IconChoice;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class ItemComparator implements Comparator {
    public static final ItemComparator nameOrder = new ItemComparator(0);
    public static final ItemComparator timeOrder = new ItemComparator(1);
    public static final ItemComparator titleOrder = new ItemComparator(2);
    public static final ItemComparator dateOrder = new ItemComparator(3);
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int i = this.kind;
        // Stays 1 only for the case not set below: the first item hidden and the second visible.
        int result = 1;
        if (i == 0) {
            CounterItem firstItem = (CounterItem) o1;
            CounterItem secondItem = (CounterItem) o2;
            boolean firstVisible = firstItem.visible;
            if (firstVisible && !secondItem.visible) {
                result = -1;
            } else if (firstVisible || !secondItem.visible) {
                // The arguments are swapped, so titles run from Z to A: "apple" against "Banana"
                // gives a positive result, and apple sorts after Banana.
                result = StringsKt.compareTo(secondItem.title, firstItem.title, true);
            }
            return result;
        } else if (i == 1) {
            CounterItem firstItem = (CounterItem) o1;
            CounterItem secondItem = (CounterItem) o2;
            int firstCategory = firstItem.category;
            int secondCategory = secondItem.category;
            // Example: categories 2 and 5 give -3, so category 2 comes first; equal categories
            // fall back to String.compareTo, where uppercase letters sort before lowercase.
            return firstCategory == secondCategory ? firstItem.title.compareTo(secondItem.title) : firstCategory - secondCategory;
        } else if (i == 2) {
            CounterItem firstItem = (CounterItem) o1;
            CounterItem secondItem = (CounterItem) o2;
            int firstCategory = firstItem.category;
            int secondCategory = secondItem.category;
            return firstCategory == secondCategory ? firstItem.title.compareTo(secondItem.title) : firstCategory - secondCategory;
        } else {
            IconChoice firstChoice = (IconChoice) o1;
            IconChoice secondChoice = (IconChoice) o2;
            // Both arguments are cast to IconChoice, so this kind can only sort icon choices.
            return StringsKt.compareTo(firstChoice.label, secondChoice.label, true);
        }
    }
}
