/*
 * Abstract RecyclerView adapter base holding a context, a raw data list and an inflater made once
 * from that context; subclasses create and bind view holders.
 */
package com.dalvetor.maidian.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

public abstract class BaseRecycleAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>{

    private final LayoutInflater from;
    private Context context;
    private List datas;
    public Context getContext() {
        return context;
    }

    public LayoutInflater getFrom() {
        return from;
    }
    public BaseRecycleAdapter( Context context,List datas) {
        this.context = context;
        this.datas = datas;
        from = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // Reads the list live, so the count follows later changes to it; a null list throws here.
        return datas.size();
    }

}
