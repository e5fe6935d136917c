package app.ids;

/**
 * Raw resource id.
 */
public final class ResourceIdHolder {
    /**
     * A raw integer resource id with no named reference to the resource it identifies.
     */
    public static final int resourceId = 2131492941;
}
