/*
 * Binds a list of private chat entries to rows that show an avatar, name, last content, time and
 * an unread dot. Row views are reused through a ViewHolder kept in each view's tag. The list
 * passed in is kept by reference, so changes made to it appear once the adapter is refreshed.
 */
package com.dalvetor.maidian.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.bean.PrivateChatBean;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

  /**
   * Starts as an empty list, so an adapter built with the no-argument constructor reports no rows.
   */
  private List<PrivateChatBean> allLite = new ArrayList<>();
  private Context context;

  public ListAdapter() {
  }

  public ListAdapter(Context context, List<PrivateChatBean> list) {
    this.context = context;
    allLite = list;
  }

  @Override
  public int getCount() {
    return allLite.size();
  }

  @Override
  public Object getItem(int i) {
    return allLite.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The row position doubles as its id, so ids follow positions rather than entries when the
    // list changes.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder vh;

    // A recycled view already carries its holder in the tag, so the findViewById lookups run only
    // once per inflated row.
    if (view == null) {
      vh = new ViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_layout, viewGroup, false);
      vh.imageView = (ImageView) view.findViewById(R.id.image_view);
      vh.view_bg = view.findViewById(R.id.view_bg);
      vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
      vh.tv_content = (TextView) view.findViewById(R.id.tv_content);
      vh.tv_time = (TextView) view.findViewById(R.id.tv_time);
      vh.iv_point = (ImageView) view.findViewById(R.id.iv_point);
      view.setTag(vh);
    } else {
      vh = (ViewHolder) view.getTag();
    }
    //最后一条没有线条
    if (i == allLite.size() - 1) {
      vh.view_bg.setVisibility(View.GONE);
    } else {
      // Reset explicitly because a recycled view may have had its line hidden when it was the last
      // row.
      vh.view_bg.setVisibility(View.VISIBLE);
    }

    PrivateChatBean bean = allLite.get(i);
    Glide.with(context).load(bean.getUrl()).into(vh.imageView);
    vh.tv_name.setText(bean.getName());
    vh.tv_content.setText(bean.getContent());
    Long times = bean.getTime();

    vh.tv_time.setText(TimeUtil.getTimeShowString(times, true));
    int unreadCount = bean.getUnreadCount();
    if (unreadCount > 0) {//有未读消息显示point
      vh.iv_point.setVisibility(View.VISIBLE);
    } else {
      // Hidden explicitly so a recycled row does not keep the dot of an earlier entry with unread
      // messages.
      vh.iv_point.setVisibility(View.GONE);
    }
    return view;
  }

  private class ViewHolder {

    public ImageView imageView;
    public View view_bg;
    public TextView tv_name;
    public TextView tv_content;
    public TextView tv_time;
    public ImageView iv_point;
  }
}
