/*
 * Holds two literal resource id integers as compile-time constants.
 */
package app.resource.ids;

/**
 * Raw resource ids.
 */
public final class ResourceIds {

    public static final int resourceIdFirst = 2131558404;
    public static final int resourceIdSecond = 2131558667;
}
