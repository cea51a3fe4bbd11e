package com.dalvetor.maidian.main;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.server.StandInServer;

/** A shop on the stand-in server with the prefs the login leaves for it, and the main screen on a tab. */
public final class HomeFixture {
    private HomeFixture() {
    }

    public static String shop(StandInServer server) {
        String uid = server.nextId();
        String storeId = server.nextId();
        server.table("shops").put(storeId, StandInServer.json("id", storeId, "uid", uid, "store_name", "小店"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("uid", uid).putStringSet("store_id", Collections.singleton(storeId)).commit();
        return storeId;
    }

    /** MainActivity with the tab of the given id shown, its calls answered. */
    public static MainActivity open(int tabId) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        activity.findViewById(tabId).performClick();
        TestSupport.settle();
        return activity;
    }

    /** The first fragment of the type among the activity's fragments. */
    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
