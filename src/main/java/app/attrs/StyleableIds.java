/*
 * Holds five constant int arrays, each built once when the class is first initialized and never
 * reassigned afterwards; the class has no other members that read or change them.
 */
package app.attrs;

// Attribute id arrays used for styled attribute lookups.
public final class StyleableIds {
    /**
     * Every array lists its values in ascending numeric order, and menuItemAttrs and textAttrs
     * begin with the same value.
     */
    public static final int[] menuItemAttrs;
    public static final int[] searchViewAttrs;
    public static final int[] chipAttrs;
    public static final int[] viewAttrs;
    public static final int[] textAttrs;

    static {
        // A value's position in its array is its index, so inserting or removing an entry shifts
        // every later entry; keep the ascending order when editing.
        menuItemAttrs = new int[]{
                16843173,
                16843551,
                2130968620,
        };
        searchViewAttrs = new int[]{
                2130968968,
                2130968969,
                2130968970,
                2130968971,
                2130968972,
                2130968973,
                2130968974,
        };
        chipAttrs = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130968966,
                2130968975,
                2130968976,
                2130968977,
                2130969545,
        };
        viewAttrs = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051,
        };
        textAttrs = new int[]{
                16843173,
                16844052,
        };
    }
}
