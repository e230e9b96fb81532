package garteto;

/**
 * An enum with no instances, used only to hold four int constants.
 */
public enum ScanConstants {
    ;
    /** Constant <code>VALUE_ONE=1</code> */
    public static final int VALUE_ONE = 1;
    /** Constant <code>VALUE_TWO=2</code> */
    public static final int VALUE_TWO = 2;
    /** Constant <code>VALUE_THREE=3</code> */
    public static final int VALUE_THREE = 3;
    /** Constant <code>VALUE_FOUR=4</code> */
    public static final int VALUE_FOUR = 4;
    /**
     * Constant <code>VALUES</code>
     */
    public static final int[] VALUES;

    static {
        // The array lists the four constants in ascending order, 1 through 4.
        VALUES = new int[] { ScanConstants.VALUE_ONE, ScanConstants.VALUE_TWO, ScanConstants.VALUE_THREE, ScanConstants.VALUE_FOUR};
    }
}
