package com.google.android.gms.ads;

/**
 * Ad event callbacks; subclasses override the events they handle.
 */
public class c_2 {

    /**
     * Listeners that can receive this event must override it.
     */
    public void f() {
        // Throws a NullPointerException when called, so any listener that can receive this event
        // must override it.
        throw null;
    }

    public void g() {
    }

    @Deprecated
    public void h(int i) {
    }

    public void i(m adInfo) {
    }

    public void j() {
    }

    @Deprecated
    public void k() {
    }

    public void l() {
    }

    public void m() {
    }
}
