/*
 * Shows one category of templates in a list that can be pulled to refresh and grows as the user
 * scrolls to the end. The category name and numeric id come from the fragment arguments. The id
 * picks the layout and the item adapter. Every adapter is built over the same beanList, which the
 * network callbacks fill in place before notifying the wrapping LRecyclerViewAdapter. A refresh
 * posts page 0 and replaces the list, while a load-more posts the next page and appends to it.
 * Views and the adapter must be wired before the first request, because the callbacks use both.
 */
package com.dalvetor.maidian.main.discount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.discount.show_adapter.Dis_card_Adapter;
import com.dalvetor.maidian.main.discount.show_adapter.Dis_coupons_Adapter;
import com.dalvetor.maidian.main.discount.show_adapter.Dis_doubleposter_Adapter;
import com.dalvetor.maidian.main.discount.show_adapter.Dis_gallery_Adapter;
import com.dalvetor.maidian.main.discount.show_adapter.Dis_poster_Adapter;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *模版列表的各部分的Fragment
 */

public class Dis_TemplateList_Part_Fragment extends TFragment {

    /**
     * Assigned only for category id 5; the other ids keep their adapter in a local variable.
     */
    private Dis_templateList_Adapter adapter;
    private LRecyclerView lrv_templateList;
    /**
     * The one backing list given to whichever adapter is built; callbacks add to and clear this
     * same instance, so the adapter sees changes after lAdapter is notified.
     */
    private List<Dis_TemplateList_Bean.DataBean.TemplateInfosBean> beanList;
    /**
     * Sent as the category_name request parameter on every page request.
     */
    private String category_name;
    /**
     * Read from the "category_names_ids" argument and used only to choose the layout manager and
     * adapter.
     */
    private int category_name_id;
    /**
     * Wrapper that LRecyclerView is given; every data change is announced through it rather than
     * through the inner adapter.
     */
    private LRecyclerViewAdapter lAdapter;
    /**
     * Made visible, with the list hidden, when a refresh succeeds but returns no templates.
     */
    private ImageView img_isEmpty;

    /**
     * Paging state shared by both requests. currentPage is the last page loaded: a refresh
     * always requests page 0 and resets it to 0 on success, so the following load-mores ask for
     * page 1, then 2, and so on. A load-more that fails steps it back, so that page is asked again.
     */
    private boolean isLoadMore = false;
    private int currentPage =0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dis_template_part, container, false);
        // The fragment needs arguments set before it is shown; without a Bundle the next line
        // throws.
        Bundle arguments = getArguments();
        category_name = arguments.getString("category_name");
        category_name_id = arguments.getInt("category_names_ids");
        // With an empty name no listeners are set, no adapter is attached and no request is sent,
        // so only the bare layout is shown.
        if (TextUtils.isEmpty(category_name)){
            Log.i("AAA", "onCreateView: category_name为空");
        }else {
            lrv_templateList = (LRecyclerView) view.findViewById(R.id.lrv_templateList);
            img_isEmpty = (ImageView) view.findViewById(R.id.img_isEmpty);
            lrv_templateList.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });
            lrv_templateList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Blocks a second end-of-list trigger while a page is in flight. For example,
                    // currentPage 0 becomes 1 and page 1 is requested; more scroll events are
                    // ignored until a callback clears the flag.
                    if (!isLoadMore) {
                        isLoadMore = true;
                        currentPage++;
                        loadMoreData(currentPage);
                    }
                }
            });
            // Created before the switch so that each adapter gets the same instance the callbacks
            // later change.
            beanList = new ArrayList<>();
            System.out.println("adssdsd:"+category_name_id);
            // Id 1 uses a single-column list; ids 2 to 6 use a two-column grid. Any other id
            // attaches no adapter.
            switch (category_name_id) {
                //优惠券类型
                case 1:
                    lrv_templateList.setLayoutManager(new LinearLayoutManager(getContext()));
                     Dis_coupons_Adapter coupons_adapter = new Dis_coupons_Adapter(getContext(),beanList,category_name_id);
                    lAdapter = new LRecyclerViewAdapter(coupons_adapter);
                    lrv_templateList.setAdapter(lAdapter);
                    break;
                //卡片类型
                case 2:
                    lrv_templateList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    Dis_card_Adapter card_adapter = new Dis_card_Adapter(getContext(),beanList,category_name_id);
                    lAdapter = new LRecyclerViewAdapter(card_adapter);
                    lrv_templateList.setAdapter(lAdapter);
                    break;
                //海报类型
                case 3:
                    lrv_templateList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    Dis_poster_Adapter poster_adapter = new Dis_poster_Adapter(getContext(),beanList,category_name_id);
                    lAdapter = new LRecyclerViewAdapter(poster_adapter);
                    lrv_templateList.setAdapter(lAdapter);
                    break;
                //双海报
                case 4:
                    lrv_templateList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    Dis_doubleposter_Adapter doubleposter_adapter = new Dis_doubleposter_Adapter(getContext(),beanList,category_name_id);
                    lAdapter = new LRecyclerViewAdapter(doubleposter_adapter);
                    lrv_templateList.setAdapter(lAdapter);
                    break;
                case 5:
                    lrv_templateList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    adapter = new Dis_templateList_Adapter(getContext(),beanList,category_name_id);
                    lAdapter = new LRecyclerViewAdapter(adapter);
                    lrv_templateList.setAdapter(lAdapter);
                    break;
                //多海报
                case 6:
                    lrv_templateList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    Dis_gallery_Adapter gallery_adapter = new Dis_gallery_Adapter(getContext(),beanList,category_name_id);
                    lAdapter = new LRecyclerViewAdapter(gallery_adapter);
                    lrv_templateList.setAdapter(lAdapter);
                    break;
                default:
                    break;
            }
            // First load, run only after the views, listeners and adapter are ready.
            loadData();
        }
        return view;
    }
    //去服务器加载对应标签的数据
    private void loadData() {
        Log.i("AAA", "loadData: category_name="+category_name);
        // Refresh request: always page 0 for this category, with the result replacing the whole
        // list.
        OkHttpUtils.post()
                .url("https://api.shop-templates.example/coupon/display_style_templates_v2/")
                .addParams("category_name",category_name)
                .addParams("page","0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Cleared here too, so a load-more can start after a failed refresh.
                        isLoadMore=false;
                        Log.i("AAA", "onError: "+e.getMessage());
                        e.printStackTrace();
                        lrv_templateList.refreshComplete(1000);
                        lAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null activity means the fragment is no longer attached; returning here
                        // avoids touching its context and views.
                        if (getActivity() == null) return;
                        isLoadMore=false;
                        Log.i("AAA", "onResponse: "+response);
                        // The response shape is given by Dis_TemplateList_Bean; a code other than
                        // 200 is treated as a failure even though the HTTP call succeeded.
                        Dis_TemplateList_Bean data = new Gson().fromJson(response, Dis_TemplateList_Bean.class);
                        // On a failure code the old items stay on screen and only the refresh
                        // indicator is stopped.
                        if(data.getCode()!=200){
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            lrv_templateList.refreshComplete(1000);
                        }else{
                            List<Dis_TemplateList_Bean.DataBean.TemplateInfosBean> moduleSet = data.getData().getTemplate_infos();
                            // An empty result only swaps in the empty image here; the list is
                            // still cleared below.
                            if (moduleSet==null || moduleSet.size()==0){
                                img_isEmpty.setVisibility(View.VISIBLE);
                                lrv_templateList.setVisibility(View.GONE);
                            }
                            currentPage=0;//每当真实数据刷新，页数回到初始状态
                            // Empties the list in place rather than assigning a new one, because
                            // the adapter holds this exact instance.
                            beanList.removeAll(beanList);
                            if (moduleSet != null) {
                                beanList.addAll(moduleSet);
                            }
                            lrv_templateList.refreshComplete(1000);
                            // Redraws through the wrapper so that the rows it adds around the
                            // items are kept in step.
                            lAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    //加载下一页数据，具体数据参照Dis_TemplateList_Bean类
    private void loadMoreData(int page) {
        Log.i("AAA", "loadData: category_name="+category_name);
        Log.i("AAA", "loadMoreData: page="+page);
        // Load-more request for the given page, with results added after the items already shown.
        OkHttpUtils.post()
                .url("https://api.shop-templates.example/coupon/display_style_templates_v2/")
                .addParams("category_name",category_name)
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("AAA", "onError: "+e.getMessage());
                        e.printStackTrace();
                        currentPage--;
                        lrv_templateList.refreshComplete(1000);
                        lAdapter.notifyDataSetChanged();
                        // Cleared only after the page has been stepped back, so a retry asks for
                        // the same page again.
                        isLoadMore=false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        Log.i("AAA", "onResponse: "+response);
                        isLoadMore=false;
                        Dis_TemplateList_Bean data = new Gson().fromJson(response, Dis_TemplateList_Bean.class);
                        // On a failure code the list is left unchanged and the page counter is
                        // stepped back.
                        if(data.getCode()!=200){
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            currentPage--;
                        } else {
                            List<Dis_TemplateList_Bean.DataBean.TemplateInfosBean> moduleSet = data.getData().getTemplate_infos();
                            // Appends, so pages build up: after pages 0 and 1 the list holds both.
                            // A null set adds nothing, but the page counter stays advanced.
                            if (moduleSet != null) {
                                beanList.addAll(moduleSet);
                            }
                        }
                        // Reached by both the success and the failure-code branch, so the loading
                        // indicator is always stopped and the view redrawn.
                        lrv_templateList.refreshComplete(1000);
                        lAdapter.notifyDataSetChanged();
                    }
                });
    }


}
