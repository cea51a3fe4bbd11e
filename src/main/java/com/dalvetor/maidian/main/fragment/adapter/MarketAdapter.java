/*
 * Fills a list whose first row is a header of featured activities and whose other rows each show
 * one group with its own nested list. Position 0 always gets the header type, and a row at
 * position p binds group mlist[p - 1] and builds a ShowallAdapter over that group's data_in. The
 * header puts up to five hotlist entries into five fixed slots. A tap on a slot reports a use of
 * that activity through useNumber, then opens MDWebActivity on the entry's URL with its activeId
 * and the saved uid appended.
 */
package com.dalvetor.maidian.main.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.CircleImageView;
import com.dalvetor.maidian.common.ui.CustomLinearLayoutManager;
import com.dalvetor.maidian.common.ui.RoundImageview;
import com.dalvetor.maidian.main.fragment.bean.MarketActivityBean;
import com.dalvetor.maidian.main.fragment.bean.MarkethotBean;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.dalvetor.maidian.util.showImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Default preferences, read only for the "uid" used in header click URLs; a missing uid
     * becomes an empty string.
     */
    private SharedPreferences sp;
    /**
     * The Activity used to start MDWebActivity and to build the inner layout managers.
     */
    private Activity mcontext;
    /**
     * Group rows, held as passed in and not copied; getList hands the same list back.
     */
    private List<MarketActivityBean.Data> mlist;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int HeadView = 1;

    public static final int CommonView = 0;
    /**
     * Header entries; index k feeds slot k, from 0 (title_image) to 4 (Iamge_four).
     */
    private List<MarkethotBean.Data> hotlist;
    public MarketAdapter(Activity context,List<MarketActivityBean.Data> list,List<MarkethotBean.Data> hotlist) {
        this.mcontext=context;
        sp = PreferenceManager.getDefaultSharedPreferences(mcontext);
        this.mlist = list;
        this.hotlist=hotlist;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder =null;
        // getItemViewType only returns HeadView or CommonView.
        switch (viewType){
            case CommonView:
                // attachToRoot is false because RecyclerView adds the item view itself.
                holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_common2, parent, false));
                break;
            case HeadView:
                holder = new MyHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_hot, parent, false));
                break;
            default:
                holder = new MyViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_marketing_common2, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder){
            System.out.println("dsdsds:");
            MyViewHolder myViewHolder= (MyViewHolder) holder;
            // Position 0 is the header, so rows are shifted by one: position 3 binds mlist.get(2).
            List<MarketActivityBean.Dataer>  data_ints = mlist.get(position - 1).data_in;
            // A fresh layout manager and ShowallAdapter are made on every bind, so a recycled
            // holder drops the inner list of the group it showed before.
            CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(mcontext);
            customLinearLayoutManager.setScrollEnabled(false);
            ((MyViewHolder) holder).recycleview.setLayoutManager(customLinearLayoutManager);
            // Each group's data_in entries become the rows of its inner list.
            ShowallAdapter showallAdapter = new ShowallAdapter(mcontext, data_ints);
            ((MyViewHolder) holder).recycleview.setAdapter(showallAdapter);
            ((MyViewHolder) holder).common_title.setText(mlist.get(position - 1).group_name);
        }else if (holder instanceof  MyHeadViewHolder){

            MyHeadViewHolder myHeadViewHolder= (MyHeadViewHolder) holder;
            // titleViews, contentViews and imageViews each hold five views, in the order header then
            // one to four.
            // hotlist entry k fills slot k; entries past the fifth have no slot and are not shown.
            for (int k = 0; k < hotlist.size() && k < myHeadViewHolder.imageViews.size(); k++) {
                // These three calls repeat on every pass; when hotlist is empty the loop never
                // runs and the slots keep their layout's scale types.
                myHeadViewHolder.imageViews.get(0).setScaleType(ImageView.ScaleType.CENTER_CROP);
                myHeadViewHolder.imageViews.get(1).setScaleType(ImageView.ScaleType.CENTER_CROP);
                myHeadViewHolder.imageViews.get(2).setScaleType(ImageView.ScaleType.CENTER_CROP);
                myHeadViewHolder.titleViews.get(k).setText(hotlist.get(k).main_title);
                myHeadViewHolder.contentViews.get(k).setText(hotlist.get(k).secound_title);
                showImage.show(hotlist.get(k).active_img,myHeadViewHolder.imageViews.get(k),false,false,0);
            }
            // Each click handler reads a fixed hotlist index from 0 to 4. A click on a slot whose
            // entry is missing does nothing.
            myHeadViewHolder.title_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotlist.isEmpty()) return;
                    // The use report is sent first and not awaited; the page opens whatever its
                    // reply.
                    useNumber(hotlist.get(0).active_id);
                    // With active_url A, active_id 7 and uid u1 this gives A?activeId=7&uid=u1;
                    // with no saved uid it ends in &uid=.
                    String urlParms = hotlist.get(0).active_url + "?activeId="+hotlist.get(0).active_id+"&uid="+sp.getString("uid","");
                    Intent intent = new Intent(mcontext, MDWebActivity.class);
                    intent.putExtra("webUrl", urlParms);
                    mcontext.startActivity(intent);
                }
            });

            // Iamge_one is slot 1, so it reads hotlist index 1 and needs at least two entries.
            myHeadViewHolder.Iamge_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotlist.size() <= 1) return;
                    useNumber(hotlist.get(1).active_id);
                    String urlParms = hotlist.get(1).active_url + "?activeId="+hotlist.get(1).active_id+"&uid="+sp.getString("uid","");
                    Intent intent = new Intent(mcontext, MDWebActivity.class);
                    intent.putExtra("webUrl", urlParms);
                    mcontext.startActivity(intent);
                }
            });
            myHeadViewHolder.Iamge_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotlist.size() <= 2) return;
                    useNumber(hotlist.get(2).active_id);
                    String urlParms = hotlist.get(2).active_url + "?activeId="+hotlist.get(2).active_id+"&uid="+sp.getString("uid","");
                    Intent intent = new Intent(mcontext, MDWebActivity.class);
                    intent.putExtra("webUrl", urlParms);
                    mcontext.startActivity(intent);
                }
            });
            myHeadViewHolder.Iamge_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hotlist.size() <= 3) return;
                    useNumber(hotlist.get(3).active_id);
                    String urlParms = hotlist.get(3).active_url + "?activeId="+hotlist.get(3).active_id+"&uid="+sp.getString("uid","");
                    Intent intent = new Intent(mcontext, MDWebActivity.class);
                    intent.putExtra("webUrl", urlParms);
                    mcontext.startActivity(intent);
                }
            });
            myHeadViewHolder.Iamge_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Slot 4 needs all five entries, so any size of four or less returns early.
                    if (hotlist.size() <= 4) return;
                    useNumber(hotlist.get(4).active_id);
                    String urlParms = hotlist.get(4).active_url + "?activeId="+hotlist.get(4).active_id+"&uid="+sp.getString("uid","");
                    Intent intent = new Intent(mcontext, MDWebActivity.class);
                    intent.putExtra("webUrl", urlParms);
                    mcontext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty mlist still yields a count of 1 and shows just
        // the header.
        return mlist.size()+1;
    }
    public int getItemViewType(int position) {
        int type = 0;
        // Only position 0 is the header; every other position is a group row.
        if (position==0){
           type=HeadView;
        }else {
           type = CommonView;
        }
        return  type;
    }

    /**
     * Returns the held list itself, so changes made through it reach this adapter after a notify
     * call.
     */
    public List<MarketActivityBean.Data> getList() {
        return this.mlist;
    }
    /**
     * Holds one group row. The constructor looks up only recycleview and common_title; the other
     * fields are not assigned here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_show;
        public RoundImageview iv_one;
        public RoundImageview iv_two;
        public RoundImageview iv_three;
        public TextView content1;
        public TextView content2;
        public TextView content3;
        private LinearLayout ll_1, ll_2, ll_3;
        public TextView number1, number2, number3;
        private ImageView user1, user2, user3;
        public TextView tv_title1, tv_title2, tv_title3;
        private RecyclerView recycleview;
        public TextView common_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            recycleview= (RecyclerView) itemView.findViewById(R.id.recycleview);
            common_title= (TextView) itemView.findViewById(R.id.common_title);
        }
    }
    /**
     * Holds the header. Views go into titleViews, contentViews and imageViews in slot order, which
     * is what ties hotlist index k to a slot.
     */
    public class  MyHeadViewHolder extends RecyclerView.ViewHolder{
        public TextView Maintitle;
        public TextView Subtitle;
        public RoundImageview title_image;
        public TextView Sencond_title;
        public RoundImageview Iamge_one,Iamge_two,Iamge_three,Iamge_four;
        public TextView title_one,title_two,title_three,title_four;
        public TextView content_one,content_two,content_three,content_four;
        List<TextView> titleViews=new ArrayList<TextView>();
        List<TextView> contentViews=new ArrayList<TextView>();
        List<ImageView> imageViews=new ArrayList<ImageView>();
        private CircleImageView cir_img_head;
        private TextView myTextViewtitle;
        private TextView myTextViewbottom;
        private RelativeLayout rl_head;
        public MyHeadViewHolder(View view){
            super(view);
            titleViews.clear();
            contentViews.clear();
            imageViews.clear();
            Maintitle= (TextView) view.findViewById(R.id.Maintitle);
            Subtitle= (TextView) view.findViewById(R.id.Subtitle);
            title_image= (RoundImageview) view.findViewById(R.id.title_image);
            cir_img_head= (CircleImageView) view.findViewById(R.id.cir_img_head);
            myTextViewtitle= (TextView) view.findViewById(R.id.tv_title);
            myTextViewbottom= (TextView) view.findViewById(R.id.tv_bottom);
            rl_head= (RelativeLayout) view.findViewById(R.id.rl_head);
            // Slot 0 is added before the four numbered slots so that it sits at index 0 in each
            // list.
            titleViews.add(Maintitle);
            contentViews.add(Subtitle);
            imageViews.add(title_image);
            Sencond_title= (TextView) view.findViewById(R.id.Sencond_title);
            Iamge_one=(RoundImageview) view.findViewById(R.id.Iamge_one);
            Iamge_two=(RoundImageview) view.findViewById(R.id.Iamge_two);
            Iamge_three=(RoundImageview) view.findViewById(R.id.Iamge_three);
            Iamge_four=(RoundImageview) view.findViewById(R.id.Iamge_four);
            // Iamge_one to Iamge_four follow at indexes 1 to 4, matching the fixed indexes read by
            // the click handlers.
            imageViews.add(Iamge_one);
            imageViews.add(Iamge_two);
            imageViews.add(Iamge_three);
            imageViews.add(Iamge_four);
            title_one= (TextView) view.findViewById(R.id.title_one);
            title_two= (TextView) view.findViewById(R.id.title_two);
            title_three= (TextView) view.findViewById(R.id.title_three);
            title_four= (TextView) view.findViewById(R.id.title_four);
            titleViews.add(title_one);
            titleViews.add(title_two);
            titleViews.add(title_three);
            titleViews.add(title_four);
            content_one= (TextView) view.findViewById(R.id.content_one);
            content_two= (TextView) view.findViewById(R.id.content_two);
            content_three= (TextView) view.findViewById(R.id.content_three);
            content_four= (TextView) view.findViewById(R.id.content_four);
            contentViews.add(content_one);
            contentViews.add(content_two);
            contentViews.add(content_three);
            contentViews.add(content_four);
        }
    }

    /**
     * Posts active_id to the use-number endpoint. Neither reply changes any view: a failure is
     * dropped, and a success is logged and parsed.
     */
    private void useNumber(String active_id) {
        System.out.println("active_id:"+active_id);
        String url = "https://api.service.example/activity/use_number/";
        OkHttpUtils.post().url(url).addParams("active_id", active_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // An empty reply is skipped; a reply that is not JSON or has no int status raises
                // JSONException, which is printed.
                if (!TextUtils.isEmpty(response)) {
                    System.out.println("useNUmber:" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
