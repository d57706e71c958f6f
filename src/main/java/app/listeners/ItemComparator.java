package app.listeners;

import app.counter.data.CounterItem;
import app.counter.data.IconChoice;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class ItemComparator implements Comparator {
    public static final app.listeners.ItemComparator nameOrder = new app.listeners.ItemComparator(0);
    public static final app.listeners.ItemComparator timeOrder = new app.listeners.ItemComparator(1);
    public static final app.listeners.ItemComparator titleOrder = new app.listeners.ItemComparator(2);
    public static final app.listeners.ItemComparator dateOrder = new app.listeners.ItemComparator(3);
    public final int kind;

    public ItemComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = this.kind;
        int stringCompare = 1;
        // Visible items sort before hidden ones; within equal visibility the titles are compared
        // with the arguments reversed.
        if (i == 0) {
            CounterItem counterItem = (CounterItem) obj;
            CounterItem counterItem2 = (CounterItem) obj2;
            boolean btoi = counterItem.visible;
            if (btoi && !counterItem2.visible) {
                stringCompare = -1;
            } else if (btoi || !counterItem2.visible) {
                stringCompare = StringsKt.compareTo(counterItem2.title, counterItem.title, true);
            }
            return stringCompare;
        } else if (i == 1) {
            CounterItem counterItem3 = (CounterItem) obj;
            CounterItem counterItem4 = (CounterItem) obj2;
            int catId = counterItem3.category;
            int cat2Id = counterItem4.category;
            // Category ascending first, then a case-sensitive title comparison.
            return catId == cat2Id ? counterItem3.title.compareTo(counterItem4.title) : catId - cat2Id;
        } else if (i == 2) {
            CounterItem counterItem5 = (CounterItem) obj;
            CounterItem counterItem6 = (CounterItem) obj2;
            int catId2 = counterItem5.category;
            int cat2Id2 = counterItem6.category;
            return catId2 == cat2Id2 ? counterItem5.title.compareTo(counterItem6.title) : catId2 - cat2Id2;
        } else {
            // This kind compares IconChoice objects, not CounterItems; using it on the wrong list
            // fails the cast.
            IconChoice iconChoice = (IconChoice) obj;
            IconChoice iconChoice2 = (IconChoice) obj2;
            return StringsKt.compareTo(iconChoice.label, iconChoice2.label, true);
        }
    }
}
