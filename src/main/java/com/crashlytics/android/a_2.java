package com.crashlytics.android;

import com.crashlytics.android.c.Y;

import e.a.a.a.m;
import e.a.a.a.n;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Kit that groups three child kits and does no work itself. m() returns null; l() reports the
 * children so they are handled as its dependencies.
 */
public class a_2 extends m<Void> implements n {

    public final com.crashlytics.android.a.b_2 g;
    public final com.crashlytics.android.b.a_2 h;
    public final Y i;
    public final Collection<? extends m> j;

    public a_2() {
        this(new com.crashlytics.android.a.b_2(), new com.crashlytics.android.b.a_2(), new Y());
    }

    @Override
    public Collection<? extends m> l() {
    return j;
    }


    a_2(com.crashlytics.android.a.b_2 answersKit, com.crashlytics.android.b.a_2 betaKit, Y core) {
        this.g = answersKit;
        this.h = betaKit;
        this.i = core;
        // The child list is fixed at construction and cannot be changed through l().
        this.j = Collections.unmodifiableCollection(Arrays.asList(new m[]{answersKit, betaKit, core}));
    }

    @Override
    protected Void m() {
        return null;
    }

    @Override
    public String r() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String t() {
        return "2.10.1.34";
    }
}
