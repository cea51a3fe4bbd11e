/*
 * Shows recent one-to-one chats in a pull-down curtain: a horizontal strip of at most five avatars
 * with unread counts above a vertical conversation list. Building the view inflates the layout and
 * starts an asynchronous recent-contact query. Its callback rebuilds both lists and fills the
 * adapters, then posts message 212, which caps the list height, stores it as curtainHeigh and
 * scrolls the content out of view. Touches on linear_layout drag the content with scrollTo. On
 * release, a bounce-interpolated Scroller animates it fully open or closed; isOpen holds the
 * resting state and isMove makes touches be ignored during an animation.
 */
package com.dalvetor.maidian.main.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.bean.PrivateChatBean;
import com.dalvetor.maidian.main.adapter.ListAdapter;
import com.dalvetor.maidian.main.adapter.ListtopAdapter;
import com.dalvetor.maidian.session.SessionHelper;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.util.ArrayList;
import java.util.List;

public class CurtainView extends RelativeLayout implements View.OnTouchListener {
    private static String TAG = "CurtainView";
    /**
     * Drives every animated move; computeScroll pulls positions from it frame by frame.
     */
    private Scroller mScroller;
    private Context mContext;
    private ListView list_view;
    private LinearLayout linear_layout;
    /**
     * Window size comes from BaseTools and is read once in init; only the height is used, as the
     * base for the three-quarter cap on the list.
     */
    private int mScreenHeigh = 0;
    private int mScreenWidth = 0;
    /**
     * Raw screen Y of the last ACTION_DOWN; each move and release is measured from it.
     */
    private int downY = 0;
    private int moveY = 0;
    /**
     * Finger offset of the latest ACTION_MOVE, positive when dragging down; ACTION_UP reuses it
     * for the half-curtain test.
     */
    private int scrollY = 0;
    private int upY = 0;
    /**
     * Scroll offset of the closed state, set from the list height in moveVoid; it is 0 until
     * moveVoid runs, so before then the open and closed offsets are the same.
     */
    private int curtainHeigh = 0;
    /**
     * True while the curtain rests open at scroll 0; onRopeClick, the release logic and
     * getRecentList with type 1 change it.
     */
    private boolean isOpen = false;
    /**
     * True while the Scroller runs; onTouch ignores every event then, and computeScroll clears it
     * once the animation ends.
     */
    private boolean isMove = false;
    /**
     * Private and never reassigned, so both stay 0; a Scroller run with duration 0 reaches its end
     * on the first computeScrollOffset call, so each move lands at once.
     */
    private int upDuration = 0;
    private int downDuration = 0;
    private ListAdapter listAdapter;
    /**
     * The last successful query result, replaced in each successful callback.
     */
    private List<RecentContact> loadedRecents;
    private LinearLayout ll_copy;
    private RecyclerView list_top;
    private ListtopAdapter listTopAdapter;
    /**
     * Shows how many strip entries go past five, for example 3 for eight contacts; rl_right, which
     * holds it, is only made visible in that case.
     */
    private TextView tv_num;
    private RelativeLayout rl_right;
    /**
     * proteLite has one entry per kept P2P contact, in query order, and feeds the avatar strip;
     * proteLiteNumFive takes its first five when there are more; allLite holds the conversation
     * rows for list_view.
     */
    private List<Bean> proteLite = new ArrayList<>();
    private List<Bean> proteLiteNumFive = new ArrayList<>();
    private List<PrivateChatBean> allLite = new ArrayList<>();

    /**
     * Avatar strip item: image URL, unread count and contact account.
     */
    public static class Bean {
        public String image;
        public int count;
        public String account;
    }

    /**
     * Handler on the looper of the thread that builds the view; 212 waits for the next layout pass
     * before sizing the list, and the other codes only toggle ll_copy.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 212:
                    final ViewTreeObserver vto = list_view.getViewTreeObserver();
                    // The listener removes itself on its first call, so sizing runs once per 212
                    // message, after list_view has laid out with its new adapter.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                      @Override
                                                      public void onGlobalLayout() {
                                                          list_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                          int height = list_view.getHeight();
                                                          int width = list_view.getWidth();
                                                          // Example: a 1920-pixel window gives maxHeight 1440;
                                                          // a 1600-pixel list is cut to 1440 while a 900-pixel
                                                          // list keeps its height. Both branches call
                                                          // moveVoid, which reads the height in a posted
                                                          // runnable.
                                                          final int maxHeight = mScreenHeigh * 3 / 4;
                                                          Log.e("cvsvs", height + "," + width + "," + maxHeight);
                                                          if (height >= maxHeight) {
                                                              // The cast needs list_view's parent in the curtain
                                                              // layout to be a LinearLayout.
                                                              LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) list_view.getLayoutParams();
                                                              layoutParams.width = width;
                                                              layoutParams.height = maxHeight;
                                                              list_view.setLayoutParams(layoutParams);
                                                              moveVoid();
                                                          } else {
                                                              moveVoid();
                                                          }

                                                      }
                                                  }
                    );

                    break;
                case 111://显示
                    ll_copy.setVisibility(View.VISIBLE);
                    break;
                case 121://隐藏
                    ll_copy.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * isAdd, avatar and fromNick are scratch values that the query callback reuses for each
     * contact; between queries they hold the last contact's data.
     */
    private boolean isAdd = false;
    private String avatar = "";
    private String fromNick = "";

    public CurtainView(Context context) {
        super(context);
        init(context);
    }

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here; the background is fully transparent, the inflated curtain
     * layout is added as a child, and the first query starts before the touch listener is
     * attached.
     */
    private void init(Context context) {
        this.mContext = context;
        Interpolator interpolator = new BounceInterpolator();
        mScroller = new Scroller(context, interpolator);
        mScreenHeigh = BaseTools.getWindowHeigh(context);
        mScreenWidth = BaseTools.getWindowWidth(context);
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        View view = LayoutInflater.from(mContext).inflate(R.layout.curtain, null);
        this.list_view = (ListView) view.findViewById(R.id.list_view);
        this.linear_layout = (LinearLayout) view.findViewById(R.id.linear_layout);
        this.ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        this.list_top = (RecyclerView) view.findViewById(R.id.list_top);
        this.rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        addView(view);
        // Type 0 leaves the curtain where it is, and null means there is no message to merge.
        getRecentList(0, null);
        this.linear_layout.setOnTouchListener(this);
    }

    /**
     * Starts a Scroller run from startY by dy and invalidates so that computeScroll drives it.
     * Callers pass type 1 for moves toward curtainHeigh (closing); that posts 111 to show ll_copy
     * and broadcasts the show action. Any other type only broadcasts the hide action.
     */
    public void startMoveAnim(int startY, int dy, int duration, int type) {
        isMove = true;
        mScroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
        if (type == 1) {
            handler.sendEmptyMessage(111);
            mContext.sendBroadcast(new Intent("com.show.map.logo"));
        } else {
            mContext.sendBroadcast(new Intent("com.hide.map.logo"));
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    // 覆写该方法控制scrollView滑动的距离
    public void computeScroll() {
        // The framework calls this while drawing; while the Scroller runs, each frame scrolls to
        // its current Y and asks for another frame, and when it stops isMove turns false so
        // touches are accepted again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            isMove = true;
        } else {
            isMove = false;
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the move and up events coming to this listener;
        // every other path returns false.
        if (!isMove) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = (int) event.getRawY();
                    int mViewX = (int) event.getX();
                    int mViewY = downY - mViewX;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveY = (int) event.getRawY();
                    // Example: a press at raw Y 800 and a move to 650 give scrollY -150, an upward
                    // drag.
                    scrollY = moveY - downY;
                    if (scrollY < 0) {//向上滑动列表
                        if (isOpen) {
                            int offViewY = 0;
                            // With offViewY at 0 the upward drag is limited to the list's bottom
                            // edge; scrollY -150 scrolls the content up to offset 150.
                            if (Math.abs(scrollY) <= list_view.getBottom() - offViewY) {
                                handler.sendEmptyMessage(121);
                                scrollTo(0, -scrollY);
                            }
                        }
                    } else {//向下滑动列表(下拉)
                        if (!isOpen && scrollY <= curtainHeigh) {
                            handler.sendEmptyMessage(121);
                            // Closed content sits at offset curtainHeigh; a downward drag lowers
                            // it, for example curtainHeigh 600 and a 200-pixel drag give offset
                            // 400. Drags longer than curtainHeigh are ignored, so the offset never
                            // goes below 0.
                            scrollTo(0, curtainHeigh - scrollY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upY = (int) event.getRawY();
                    if (Math.abs(upY - downY) < 10) {
                        onRopeClick();//弹起和按下的距离小于10时候认为是单击事件
                    } else {
                        // Direction comes from the press and release points, but the half-curtain
                        // test uses scrollY from the last move. With curtainHeigh 600, an upward
                        // drag of 350 from open passes 300 and closes, while a drag of 200 springs
                        // back open.
                        if (downY > upY) {//向上
                            if (isOpen) {
                                if (Math.abs(scrollY) > curtainHeigh / 2) {
                                    startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration, 1);
                                    isOpen = false;
                                } else {
                                    startMoveAnim(getScrollY(), -getScrollY(), upDuration, 0);
                                    isOpen = true;
                                }
                            } else {//向上收
                                // A closed curtain dragged upward only shows ll_copy again;
                                // nothing is animated.
                                handler.sendEmptyMessage(111);
                            }

                        } else if (downY < upY) {//向下
                            // This branch does not check isOpen: a downward release past half the
                            // curtain ends open, and a shorter one ends closed, whatever state it
                            // started in.
                            if (scrollY > curtainHeigh / 2) {
                                startMoveAnim(getScrollY(), -getScrollY(), upDuration, 0);
                                isOpen = true;
                            } else {
                                startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration, 1);
                                isOpen = false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Each animation starts from a fixed offset (0 when open, curtainHeigh when closed), not from
     * the current scroll, and isOpen flips right after the animation starts.
     */
    public void onRopeClick() {
        if (isOpen) {//如果打开了，再次点击，那么就要收起去
            startMoveAnim(0, curtainHeigh, upDuration, 1);
        } else {//如果收回去了，再次点击，那么就要打开
            handler.sendEmptyMessage(121);
            startMoveAnim(curtainHeigh, -curtainHeigh, downDuration, 0);
        }
        isOpen = !isOpen;
    }

    /**
     * The measurement is posted to list_view so it runs after the work already queued there; the
     * list height becomes curtainHeigh and the content is scrolled up by that amount, leaving the
     * curtain visually closed.
     */
    public void moveVoid() {
        list_view.post(new Runnable() {

            @Override
            public void run() {
                curtainHeigh = list_view.getHeight();
                Log.d(TAG, "curtainHeigh= " + curtainHeigh);
                scrollTo(0, curtainHeigh);//默认滑动到底部
            }
        });
    }

    /**
     * Type 1 first closes an open curtain. A non-null latest is merged in as the latest message for
     * its account. The query is asynchronous, so the lists change only inside the callback.
     */
    public void getRecentList(final int type, final PrivateChatBean latest) {
        // Closing starts from the current scroll, so a partly dragged curtain also ends at
        // curtainHeigh.
        if (type == 1) {
            if (isOpen) {//如果打开了，再次点击，那么就要收起去
                startMoveAnim(getScrollY(), curtainHeigh - getScrollY(), upDuration, 1);
                isOpen = false;
            }
        }
        NIMClient.getService(MsgService.class)
                .queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // Only code 200 with a non-null list rebuilds the lists; any other result
                        // goes to the branch that hides the views.
                        if (code == 200 && recents != null) {
                            loadedRecents = recents;
                            System.out.println("dsdsds2222:" + loadedRecents.size());
                            // All three lists are cleared first, so each query replaces the
                            // earlier contents instead of adding to them.
                            proteLite.clear();
                            proteLiteNumFive.clear();
                            allLite.clear();
                            for (RecentContact recent : loadedRecents) {
                                System.out.println("昵称:" + recent.getContactId());
                                // Only P2P sessions are kept; every other session type is skipped.
                                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                                    String ContactId = recent.getContactId();
                                    int UnreadCount = recent.getUnreadCount();
                                    System.out.println("dsdsd:" + UnreadCount);
                                    UserInfoProvider.UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(ContactId);
                                    // A contact with no user info from the provider gets an empty
                                    // avatar string instead of null.
                                    avatar = userInfo == null ? "" : userInfo.getAvatar();
                                    fromNick = UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
                                    final String contectContent = recent.getContent();
                                    final long time = recent.getTime();
                                    // The first kept contact is always added; later ones go
                                    // through the isAdd loop below, and each contact added gets
                                    // both a strip entry and a conversation row.
                                    if (proteLite.size() == 0) {
                                        Bean bean = new Bean();
                                        bean.count = UnreadCount;
                                        bean.image = avatar;
                                        bean.account = ContactId;
                                        proteLite.add(bean);
                                        PrivateChatBean privateChatBean = new PrivateChatBean();
                                        privateChatBean.setUrl(avatar);
                                        privateChatBean.setName(fromNick);
                                        privateChatBean.setContent(contectContent);
                                        privateChatBean.setTime(time);
                                        privateChatBean.setUnreadCount(UnreadCount);
                                        privateChatBean.setAccount(ContactId);
                                        allLite.add(privateChatBean);

                                    } else {
                                        Bean bean = new Bean();
                                        bean.count = UnreadCount;
                                        bean.image = avatar;
                                        bean.account = ContactId;
                                        for (Bean listed : proteLite) {
                                            if (listed.account == ContactId) {
                                                isAdd = false;
                                            } else {
                                                isAdd = true;
                                            }
                                        }

                                        if (isAdd) {
                                            proteLite.add(bean);
                                            PrivateChatBean privateChatBean = new PrivateChatBean();
                                            privateChatBean.setUrl(avatar);
                                            privateChatBean.setName(fromNick);
                                            privateChatBean.setContent(contectContent);
                                            privateChatBean.setTime(time);
                                            privateChatBean.setAccount(ContactId);
                                            privateChatBean.setUnreadCount(UnreadCount);
                                            allLite.add(privateChatBean);
                                        }
                                    }
                                }
                            }
            boolean isjump = false;
            // A latest message updates the unread count of each strip entry with its account, and
            // the time, content and count of matching conversation rows. If no strip entry
            // matches, a new one goes to the front of the strip only, with no conversation row
            // added.
            if (latest != null) {
                for (Bean bean : proteLite) {
                    if (bean.account.equals(latest.getAccount())) {
                        bean.count = latest.getUnreadCount();
                        isjump = true;
                    }
                }
                if (!isjump) {
                    Bean bean = new Bean();
                    bean.account = latest.getAccount();
                    bean.image = latest.getUrl();
                    bean.count = latest.getUnreadCount();
                    proteLite.add(0, bean);
                }
                for (PrivateChatBean row : allLite) {
                    if (row.getAccount().equals(latest.getAccount())) {
                        row.setTime(latest.getTime());
                        row.setContent(latest.getContent());
                        row.setUnreadCount(latest.getUnreadCount());
                    }
                }
            }

                            // Example: eight strip entries make tv_num show 3 and put the first
                            // five in the strip with rl_right shown; four entries go in as they
                            // are with rl_right hidden; none hides ll_copy and list_view.
                            if (proteLite.size() == 0) {
                                ll_copy.setVisibility(View.GONE);
                                list_view.setVisibility(View.GONE);
                            } else if (proteLite.size() > 5) {
                                tv_num.setText(proteLite.size() - 5 + "");
                                for (int j = 0; j < 5; j++) {
                                    proteLiteNumFive.add(proteLite.get(j));
                                }
                                Log.e("cvsavbsvdfa", proteLiteNumFive.size() + "");
                                setData(proteLiteNumFive, 1);
                            } else {
                                setData(proteLite, 0);
                            }

                            // Each rebuild makes a fresh ListAdapter and click listener; with no
                            // rows, the old adapter stays and 212 is not posted.
                            if (allLite.size() > 0) {
                                listAdapter = new ListAdapter(mContext, allLite);
                                list_view.setAdapter(listAdapter);
                                list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                        SessionHelper.startP2PSession(mContext, allLite.get(position).getAccount());
                                        // Clears the unread count on the clicked row and on the
                                        // proteLite entry at the same index; listTopAdapter exists
                                        // here because any conversation row implies a strip entry
                                        // and so a setData call.
                                        if (allLite.get(position).getUnreadCount() > 0) {
                                            allLite.get(position).setUnreadCount(0);
                                            listAdapter.notifyDataSetChanged();

                                            proteLite.get(position).count = 0;
                                            listTopAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });

                                // Sizing goes through the handler so that it happens after
                                // list_view lays out with the new adapter.
                                handler.sendEmptyMessage(212);


                            }

                        } else {
                            // On a failed query, both views are hidden but the earlier list
                            // contents and adapters stay in place.
                            System.out.println("Sdsds:meiyou");
                            ll_copy.setVisibility(View.GONE);
                            list_view.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Makes the strip and list visible and lays list_top out horizontally. The strip adapter is
     * created on the first call; later calls swap its list through setList and refresh both
     * adapters. Type 1 also shows rl_right with the overflow count.
     */
    private void setData(List<Bean> beans, int type) {
        ll_copy.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_top.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (listTopAdapter == null) {
            listTopAdapter = new ListtopAdapter(mContext, beans);
            list_top.setAdapter(listTopAdapter);
        } else {
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
            listTopAdapter.setList(beans);
            listTopAdapter.notifyDataSetChanged();
        }
        if (type == 1) {
            rl_right.setVisibility(View.VISIBLE);
        } else {
            rl_right.setVisibility(View.GONE);
        }
    }
}
