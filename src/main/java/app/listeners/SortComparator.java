/*
 * Raw Comparator with three orderings chosen by type: category labels, category positions with
 * label tie-breaks, and counter items grouped by their category's label and then ranked within a
 * category. The category orderings read their direction flags from ActivityCategoryEdit on every
 * comparison. The item ordering looks up labels in the category list it was built with.
 */
package app.listeners;

import com.norrora.counter.activities.ActivityCategoryEdit;

import app.counter.data.CounterItem;
import app.counter.data.IconChoice;

import java.util.ArrayList;
import java.util.Comparator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SortComparator implements Comparator {
    // 0: categories by label, 1: categories by position, 2: items by category label, then by rank.
    public final int type;
    /**
     * ActivityCategoryEdit for types 0 and 1, the ArrayList of IconChoice for type 2.
     */
    public final Object target;

    @Override
    public int compare(Object o1, Object o2) {
        switch (this.type) {
            case 0:
                final ActivityCategoryEdit categoryEdit = (ActivityCategoryEdit) this.target;
                IconChoice firstCategory = (IconChoice) o1;
                IconChoice secondCategory = (IconChoice) o2;
                Intrinsics.checkNotNullParameter(categoryEdit, "this$0");
                // When sortAlphabetical is set, the labels are swapped, which gives descending
                // label order; otherwise the order is ascending. Labels compare ignoring case.
                boolean alphabetical = categoryEdit.getSortAlphabetical();
                String left;
                String right;
                if (alphabetical) {
                    left = secondCategory.label;
                    right = firstCategory.label;
                } else {
                    if (alphabetical) {
                        throw new NoWhenBranchMatchedException();
                    }
                    left = firstCategory.label;
                    right = secondCategory.label;
                }
                return StringsKt.compareTo(left, right, true);
            case 1:
                final ActivityCategoryEdit categoryEditor = (ActivityCategoryEdit) this.target;
                IconChoice leftCategory = (IconChoice) o1;
                IconChoice rightCategory = (IconChoice) o2;
                Intrinsics.checkNotNullParameter(categoryEditor, "this$0");
                boolean byItemCount = categoryEditor.getSortByItemCount();
                int rightPosition;
                int leftPosition;
                // Without item-count sorting, both position and label order are reversed: equal
                // positions compare labels right against left, and unequal ones return right minus
                // left. So positions 2 (o1) and 5 (o2) give 3, and the position-5 category comes
                // first.
                if (!byItemCount && rightCategory.position == leftCategory.position) {
                    String rightLabel = rightCategory.label;
                    String leftLabel = leftCategory.label;
                    return rightLabel.compareTo(leftLabel);
                } else if (!byItemCount && (rightPosition = rightCategory.position) != (leftPosition = leftCategory.position)) {
                    return rightPosition - leftPosition;
                } else {
                    // With item-count sorting the order is ascending: left minus right by
                    // position, then left label against right label; these label comparisons are
                    // case sensitive, unlike type 0.
                    if (!byItemCount || rightCategory.position != leftCategory.position) {
                        return leftCategory.position - rightCategory.position;
                    }
                    return leftCategory.label.compareTo(rightCategory.label);
                }
            default:
                ArrayList categories = (ArrayList) this.target;
                CounterItem firstItem = (CounterItem) o1;
                CounterItem secondItem = (CounterItem) o2;
                Intrinsics.checkNotNullParameter(categories, "$categories");
                // Items in different categories are ordered by their categories' labels, ignoring
                // case; an item whose category id has no match, or whose category label is null,
                // gets an empty label and sorts before named ones.
                if (firstItem.category != secondItem.category) {
                    Object firstMatch = null;
                    String firstLabel = "";
                    String secondLabel = "";
                    // Each comparison scans categories linearly for both ids and stops at the
                    // first match, so duplicate ids resolve to the earliest entry.
                    for (Object candidate : categories) {
                        if (((IconChoice) candidate).id == firstItem.category) {
                            firstMatch = candidate;
                            break;
                        }
                    }
                    IconChoice firstItemCategory = (IconChoice) firstMatch;
                    if (firstItemCategory != null) {
                        String label = firstItemCategory.label;
                        if (label != null) {
                            firstLabel = label;
                        }
                    }
                    Object secondMatch = null;
                    for (Object candidate : categories) {
                        if (((IconChoice) candidate).id == secondItem.category) {
                            secondMatch = candidate;
                            break;
                        }
                    }
                    IconChoice secondItemCategory = (IconChoice) secondMatch;
                    if (secondItemCategory != null) {
                        String label = secondItemCategory.label;
                        if (label != null) {
                            secondLabel = label;
                        }
                    }
                    return StringsKt.compareTo(firstLabel, secondLabel, true);
                } else {
                    // Within one category the key is sortIndex plus twice groupIndex, and larger
                    // keys sort first: sortIndex 1, groupIndex 0 gives 1, against sortIndex 0,
                    // groupIndex 1 giving 2, so the second item precedes the first.
                    return (secondItem.sortIndex + (secondItem.groupIndex * 2)) - (firstItem.sortIndex + (firstItem.groupIndex * 2));
                }
        }
    }

    /**
     * Only types 0 and 1 fit this constructor; any other value reaches the default branch, which
     * casts target to ArrayList.
     */
    public SortComparator(ActivityCategoryEdit target, int type) {
        this.type = type;
        this.target = target;
    }

    public SortComparator(ArrayList target) {
        this.type = 2;
        this.target = target;
    }
}
