/*
 * Holds arrays of attribute resource ids for styled-attribute lookups; one array is taken directly
 * from the app's generated R.styleable table rather than listed here.
 */
package styleable;

public final class StyleableAttrIds {
    /**
     * Each literal array lists its ids in ascending order, and some ids appear in more than one
     * array.
     */
    public static final int[] primaryAttrIds = { 16843071, 16843072, 2130968715, 2130968716, 2130968717, 2130968718,
            2130968721, 2130968722, 2130968723, 2130968834, 2130968835, 2130968837, 2130968838, 2130968840,
            2130968896};

    public static final int[] secondaryAttrIds = {2130968720, 2130968725, 2130968896, 2130969301, 2130969403, 2130969406,
            2130969407, 2130969629};

    public static final int[] tertiaryAttrIds = {2130969051, 2130969055, 2130969519, 2130969548, 2130969560};

    public static final int[] singleAttrIds = com.briteren.android.twentynine.R.styleable.ImageListPreference;

    public static final int[] partialAttrIds = {2130969055, 2130969548, 2130969560};

    public static final int[] quaternaryAttrIds = {2130968725, 2130968856, 2130969184, 2130969426};
}
