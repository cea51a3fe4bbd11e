/*
 * Feeds a RecyclerView with avatar items. Each item is loaded into a round image with Glide and
 * marked with a dot when its count is above zero.
 */
package com.dalvetor.maidian.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.helper.CurtainView;
import com.dalvetor.maidian.common.ui.CircleImageView;

import java.util.List;

public class ListtopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<CurtainView.Bean> mlist;
  private Context mcontext;
  private Handler handler;

  public ListtopAdapter(Context context, List<CurtainView.Bean> List) {
    this.mcontext = context;
    this.mlist = List;
  }

  /**
   * Replaces the list reference without notifying the view, so new rows appear only after the
   * caller triggers a notify method.
   */
  public void setList(List<CurtainView.Bean> list) {
    this.mlist = list;
  }

  public List<CurtainView.Bean> getList() {
    return mlist;
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
    return new ViewHolder(
        LayoutInflater.from(mcontext).inflate(R.layout.item_chat_layout, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder returns this adapter's ViewHolder for every view
    // type.
    ViewHolder vh = (ViewHolder) holder;
    Glide.with(mcontext).load(mlist.get(position).image).into(vh.iv_image);
    // The dot is set to visible or gone on each bind, so a recycled holder never keeps the state
    // of its previous item.
    if (mlist.get(position).count > 0) {
      vh.iv_point.setVisibility(View.VISIBLE);

    } else {

      vh.iv_point.setVisibility(View.GONE);
    }

  }

  @Override
  public int getItemCount() {
    // Counts the current list, which is the one given to the constructor or the latest one passed
    // to setList.
    return mlist.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView iv_image;
    public ImageView iv_point;


    public ViewHolder(View itemView) {
      super(itemView);
      iv_image = (CircleImageView) itemView.findViewById(R.id.iv_mg);
      iv_point = (ImageView) itemView.findViewById(R.id.iv_point);
    }
  }


}
