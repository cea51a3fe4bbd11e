package com.dalvetor.maidian.main.releasefragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.maidian.R;

/**
 * ReleaseActivity's text editor (type 9): a field for the text to publish.
 */
public class textFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_release_text, container, false);
    }
}
