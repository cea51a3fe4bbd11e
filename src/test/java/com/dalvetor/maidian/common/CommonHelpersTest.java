package com.dalvetor.maidian.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void screenSizeIsTheDisplaysPixels() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        assertArrayEquals(new int[]{metrics.widthPixels, metrics.heightPixels}, Constant.getScreenSize(context));
        assertEquals(400, Constant.getScreenSize(context)[0]);
    }

    @Test
    public void adapterCountsTheLiveList() {
        List<String> rows = new ArrayList<>();
        BaseRecycleAdapter<RecyclerView.ViewHolder> adapter = new BaseRecycleAdapter<RecyclerView.ViewHolder>(RuntimeEnvironment.getApplication(), rows) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        rows.add("a");
        rows.add("b");
        assertEquals(2, adapter.getItemCount());
    }
}
