/*
 * Keeps four fixed arrays of literal attribute id values for other code to look up; nothing here
 * computes or checks them.
 */
package app.attrs;

/**
 * Raw attribute ids.
 */
public final class AttributeIds {

    public static final int[] attrsSmall = { 2130903408, 2130903409, 2130903410,
        2130903411, 2130903412, 2130903413, 2130903414 };

    /**
     * Twenty values in ascending order. The two values skipped in this run, 2130903422 and
     * 2130903433, are the ones held in attrsPair.
     */
    public static final int[] attrsMedium = { 2130903415, 2130903416, 2130903417,
        2130903418, 2130903419, 2130903420, 2130903421, 2130903423, 2130903424,
        2130903425, 2130903426, 2130903427, 2130903428, 2130903429, 2130903430,
        2130903431, 2130903432, 2130903434, 2130903435, 2130903436 };

    public static final int[] attrsPair = new int[] {
        2130903422,
        2130903433
    };

    public static final int[] attrsLarge = { 16842766, 16842927,
        2130903477, 2130903478, 2130903479, 2130903480, 2130903481, 2130903482, 2130903483,
        2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490,
        2130903491, 2130903492, 2130903493, 2130903494, 2130903495 };

}
