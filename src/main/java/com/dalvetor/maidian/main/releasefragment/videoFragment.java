/*
 * Inflates the video editor layout without attaching it to the container. It keeps no state and
 * sets no listeners, and it uses the framework Fragment rather than the support one.
 */
package com.dalvetor.maidian.main.releasefragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.maidian.R;

/**
 * ReleaseActivity's full-screen video and photo editor (type 17).
 */
public class videoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_release_video, container, false);
    }
}
