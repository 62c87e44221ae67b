/*
 * Runs initActivity right after super.onCreate, which has already applied the theme, so list
 * screens need not call it themselves.
 */
package com.mivorio.dev678369.app870489;

import android.os.Bundle;

/**
 * Base of list screens; sets up the screen in onCreate so subclasses find its views after
 * super.onCreate.
 */
public abstract class MivorioRecyclerActivity
        extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }
}
