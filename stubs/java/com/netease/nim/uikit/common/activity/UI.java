/*
 * Stand-in for NIM UIKit's base activity (the IM service's UI kit is not served): an
 * AppCompatActivity with the fragment helper the app's screens use.
 */
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.common.fragment.TFragment;

public abstract class UI extends AppCompatActivity {

    /** Shows the fragment in its container (TFragment.getContainerId()), in place of what was there. */
    public TFragment switchContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}
