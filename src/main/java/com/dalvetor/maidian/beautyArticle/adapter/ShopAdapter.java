/*
 * Binds an editable list of ShopBean entries to a RecyclerView, with one row per bean and one
 * extra footer row after the last bean. Each bean's cellType chooses an article, coupon,
 * delivery-info or description layout. Rows can be moved up or down, deleted after a confirmation
 * dialog, or edited in place. Moves and deletions change the caller's list directly and notify the
 * RecyclerView, and anything the hosting screen must act on is posted to the supplied Handler as a
 * message code. Text edits open AlertdiagUtil dialogs, and onCompleted copies the edited
 * TextView's text into the bean stored as that view's tag, so each editable view must be tagged in
 * onBindViewHolder.
 */
package com.dalvetor.maidian.beautyArticle.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.beautyArticle.TextEditActivity;
import com.dalvetor.maidian.beautyArticle.ViewHolder.AddViewholder;
import com.dalvetor.maidian.beautyArticle.ViewHolder.CommonviewHolder;
import com.dalvetor.maidian.beautyArticle.ViewHolder.couponviewHolder;
import com.dalvetor.maidian.beautyArticle.ViewHolder.deliveryinfoviewHolder;
import com.dalvetor.maidian.beautyArticle.ViewHolder.descriptionviewHolder;
import com.dalvetor.maidian.beautyArticle.bean.CouponBean;
import com.dalvetor.maidian.beautyArticle.bean.CreatBean;
import com.dalvetor.maidian.beautyArticle.bean.DeliveryBean;
import com.dalvetor.maidian.beautyArticle.bean.DescriptBean;
import com.dalvetor.maidian.beautyArticle.bean.ShopBean;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.common.util.AlertdiagUtil;
import com.dalvetor.maidian.util.showImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the shared click listener for the up and down arrows and the tagged text fields, and
 * as the AlertdiagUtil listener that receives finished edits in onCompleted.
 */
public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, AlertdiagUtil.OnAlertDiagListener {
    private Activity mcontext;
    /**
     * Backing list supplied by the caller and never copied; the adapter removes and swaps entries
     * in place, and getList returns this same reference, so the caller sees every reorder and
     * deletion.
     */
    private List<ShopBean> mlist;
    /**
     * Receives every event the adapter passes outward: the Constant.HANDLER_* codes from the
     * footer, plus codes 1245, 12346 and 1234655 sent from row actions. Sends happen without a
     * null check, so a Handler must be given.
     */
    private Handler handler;
    /**
     * View-type codes returned by getItemViewType; a bean's cellType 0 to 3 maps onto the first
     * four, and FootView marks the single row after the last bean.
     */
    public static final int COMMBEAN = 0;
    public static final int CouPon = 1;
    public static final int DeliveryInfo = 2;
    public static final int Description = 3;
    public static final int FootView = 4;
    public static final int HeadView = 5;

    /**
     * Keeps the list reference as given, so changes made later by either the adapter or the caller
     * are shared.
     */
    public ShopAdapter(Activity context, List<ShopBean> list, Handler handler) {
        mcontext = context;
        mlist = list;
        this.handler = handler;
    }

    public ShopAdapter(Activity context, ArrayList<File> memeList, ArrayList<CreatBean.Para> texts) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflates the layout that matches the type from getItemViewType, with parent passed only
        // for layout params (attach is false, as RecyclerView requires). Any type without its own
        // case falls back to the article layout.
        switch (viewType) {
            case COMMBEAN:
                holder = new CommonviewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_article, parent, false));
                break;
            case CouPon:
                holder = new couponviewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_coupon, parent, false));
                break;
            case DeliveryInfo:
                holder = new deliveryinfoviewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_deliveryinfo, parent, false));
                break;
            case Description:
                holder = new descriptionviewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_description, parent, false));
                break;
            case FootView:
                holder = new AddViewholder(LayoutInflater.from(mcontext).inflate(R.layout.item_footview, parent, false));
                break;
            default:
                new CommonviewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_article, parent, false));
                holder = new CommonviewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_article, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, and each case casts holder to the class
        // onCreateViewHolder built for that same type, so the two switches must stay in step.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case COMMBEAN:
                // For cellType 0 the bean's object must be a CreatBean, or this cast throws.
                ShopBean data = this.mlist.get(position);
                final CreatBean creatbean = (CreatBean) data.object;
                String text = creatbean.para.text;
                // A null paragraph text is written as an empty string, so a recycled holder does
                // not keep the previous row's text.
                if (text != null) {
                    ((CommonviewHolder) holder).tv.setText(text);
                } else {
                    ((CommonviewHolder) holder).tv.setText("");
                }
                // thumbnail(0.1f) makes Glide first show the same image at a tenth of the target
                // size while the full version loads.
                Glide.with(mcontext).load(creatbean.url).thumbnail(0.1f).into(((CommonviewHolder) holder).iv);
                // The last bean (index size - 1, just above the footer) hides its down arrow and
                // index 0 hides its up arrow, which keeps the swap in onClick inside the list.
                // With 3 beans, index 2 has no down arrow and index 0 has no up arrow. Both
                // visibility branches are set because holders are recycled.
                if (holder.getAdapterPosition() == mlist.size() - 1) {
                    ((CommonviewHolder) holder).iv_down.setVisibility(View.GONE);
                } else {
                    ((CommonviewHolder) holder).iv_down.setVisibility(View.VISIBLE);
                }
                if (holder.getAdapterPosition() == 0) {
                    ((CommonviewHolder) holder).iv_up.setVisibility(View.GONE);
                } else {
                    ((CommonviewHolder) holder).iv_up.setVisibility(View.VISIBLE);
                }
                ((CommonviewHolder) holder).iv_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal is wired to the negative button, and the positive button only
                        // dismisses the dialog. The create() results chained on the setters are
                        // not used; the dialog shown is the one built on the last line.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setTitle("删除这条内容");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is read when the user confirms, not when the row
                                // was bound. Both calls read the same value, because the adapter
                                // position changes only after notifyItemRemoved is dispatched. The
                                // handler then gets message 12346 after 500 ms.
                                mlist.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                                handler.sendEmptyMessageDelayed(12346, 500);
                                dialog.dismiss();

                            }
                        }).create();
                        builder.create().show();
                    }
                });
                ((CommonviewHolder) holder).iv_down.setTag(holder);
                ((CommonviewHolder) holder).iv_up.setTag(holder);
                ((CommonviewHolder) holder).iv_down.setOnClickListener(this);
                ((CommonviewHolder) holder).iv_up.setOnClickListener(this);
                ((CommonviewHolder) holder).iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the article image sends message 1245 with the row's current
                        // position in arg1, so the handler knows which bean it refers to.
                        Message msg = Message.obtain();
                        msg.what = 1245;
                        msg.arg1 = holder.getAdapterPosition();
                        handler.sendMessage(msg);

                    }
                });
                ((CommonviewHolder) holder).tv.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens TextEditActivity with the row's paragraph and position.
                                // The host activity receives the result in onActivityResult under
                                // request code 1134 and can use tv_position to find the row.
                                Intent intent = new Intent(mcontext, TextEditActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("content", creatbean.para);
                                mBundle.putInt("tv_position", holder.getAdapterPosition());
                                intent.putExtras(mBundle);
                                mcontext.startActivityForResult(intent, 1134);
                            }
                        }
                );
                break;
            case CouPon:
                // Registers this adapter as the listener on a new AlertdiagUtil instance each time
                // a coupon row binds; the delivery and description cases do the same.
                new AlertdiagUtil().setOnAlertDiagListener(this);
                ShopBean shopBean = this.mlist.get(position);
                // For cellType 1 the bean's object must be a CouponBean.
                final CouponBean couponBean = (CouponBean) shopBean.object;
                ((couponviewHolder) holder).tv_account.setText(couponBean.money);
                ((couponviewHolder) holder).tv_youhui.setText(couponBean.coupon_up);
                ((couponviewHolder) holder).tv_account.setOnClickListener(this);
                ((couponviewHolder) holder).iv_make_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertdiagUtil.showAlertdiag(mcontext, ((couponviewHolder) holder).tv_youhui, "请编辑优惠说明");
                    }
                });
                ((couponviewHolder) holder).iv_account_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertdiagUtil.showAlertdiag(mcontext, ((couponviewHolder) holder).tv_account, "请编辑优惠金额", 3);
                    }
                });
                ((couponviewHolder) holder).tv_account.setTag(couponBean);
                ((couponviewHolder) holder).tv_youhui.setOnClickListener(this);
                ((couponviewHolder) holder).tv_youhui.setTag(couponBean);
                if (holder.getAdapterPosition() == mlist.size() - 1) {
                    ((couponviewHolder) holder).iv_down.setVisibility(View.GONE);
                } else {
                    ((couponviewHolder) holder).iv_down.setVisibility(View.VISIBLE);
                }
                if (holder.getAdapterPosition() == 0) {
                    ((couponviewHolder) holder).iv_up.setVisibility(View.GONE);
                } else {
                    ((couponviewHolder) holder).iv_up.setVisibility(View.VISIBLE);
                }
                ((couponviewHolder) holder).iv_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setTitle("删除这条内容");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mlist.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                                handler.sendEmptyMessageDelayed(12346, 500);
                                dialog.dismiss();

                            }
                        }).create();
                        builder.create().show();
                    }
                });
                ((couponviewHolder) holder).iv_down.setTag(holder);
                ((couponviewHolder) holder).iv_up.setTag(holder);
                ((couponviewHolder) holder).iv_down.setOnClickListener(this);
                ((couponviewHolder) holder).iv_up.setOnClickListener(this);
                ((couponviewHolder) holder).iv_recieve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mcontext,"发布后即可让客户领取优惠券",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case DeliveryInfo:
                new AlertdiagUtil().setOnAlertDiagListener(this);
                ShopBean shopBeanDelivery = this.mlist.get(position);
                // For cellType 2 the bean's object must be a DeliveryBean.
                final DeliveryBean deliveryInfo = (DeliveryBean) shopBeanDelivery.object;
                showImage.show(deliveryInfo.url, ((deliveryinfoviewHolder) holder).iv_portical2, true, false, 0);
                ((deliveryinfoviewHolder) holder).tv_nick.setText(deliveryInfo.nick);
                ((deliveryinfoviewHolder) holder).tv_desc.setText(deliveryInfo.descript);
                // A null or empty phone shows a grey prompt, and a real value is shown in black.
                // The colour is set in both branches because a recycled holder may carry the other
                // state. The wx field below follows the same rule.
                if (TextUtils.isEmpty(deliveryInfo.phone)) {
                    ((deliveryinfoviewHolder) holder).tv_phone.setTextColor(Color.GRAY);
                    ((deliveryinfoviewHolder) holder).tv_phone.setText("请输入手机号码");
                } else {
                    ((deliveryinfoviewHolder) holder).tv_phone.setTextColor(Color.BLACK);
                    ((deliveryinfoviewHolder) holder).tv_phone.setText(deliveryInfo.phone);
                }

                if (TextUtils.isEmpty(deliveryInfo.wx)) {
                    ((deliveryinfoviewHolder) holder).tv_wx.setTextColor(Color.GRAY);
                    ((deliveryinfoviewHolder) holder).tv_wx.setText("请输入微信号码");
                } else {
                    ((deliveryinfoviewHolder) holder).tv_wx.setTextColor(Color.BLACK);
                    ((deliveryinfoviewHolder) holder).tv_wx.setText(deliveryInfo.wx);
                }
                if (holder.getAdapterPosition() == mlist.size() - 1) {
                    ((deliveryinfoviewHolder) holder).iv_down.setVisibility(View.GONE);
                } else {
                    ((deliveryinfoviewHolder) holder).iv_down.setVisibility(View.VISIBLE);
                }
                if (holder.getAdapterPosition() == 0) {
                    ((deliveryinfoviewHolder) holder).iv_up.setVisibility(View.GONE);
                } else {
                    ((deliveryinfoviewHolder) holder).iv_up.setVisibility(View.VISIBLE);
                }
                ((deliveryinfoviewHolder) holder).tv_nick.setOnClickListener(this);
                ((deliveryinfoviewHolder) holder).tv_nick.setTag(deliveryInfo);
                ((deliveryinfoviewHolder) holder).tv_wx_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit icon opens the same WeChat-number dialog as tapping tv_wx, with
                        // an extra mode argument passed through.
                        AlertdiagUtil.showAlertdiag(mcontext, ((deliveryinfoviewHolder) holder).tv_wx, "请输入微信号码", 7);
                    }
                });
                ((deliveryinfoviewHolder) holder).tv_wx.setTag(deliveryInfo);

                ((deliveryinfoviewHolder) holder).tv_phone_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertdiagUtil.showAlertdiag(mcontext, ((deliveryinfoviewHolder) holder).tv_phone, "请输入手机号", 2);
                    }
                });
                ((deliveryinfoviewHolder) holder).tv_phone.setTag(deliveryInfo);
                ((deliveryinfoviewHolder) holder).tv_desc.setOnClickListener(this);
                ((deliveryinfoviewHolder) holder).tv_phone.setOnClickListener(this);
                ((deliveryinfoviewHolder) holder).tv_wx.setOnClickListener(this);
                ((deliveryinfoviewHolder) holder).tv_desc.setTag(deliveryInfo);
                ((deliveryinfoviewHolder) holder).iv_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setTitle("删除这条内容");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mlist.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                                handler.sendEmptyMessageDelayed(12346, 500);
                                dialog.dismiss();

                            }
                        }).create();
                        builder.create().show();
                    }
                });
                ((deliveryinfoviewHolder) holder).iv_down.setTag(holder);
                ((deliveryinfoviewHolder) holder).iv_up.setTag(holder);
                ((deliveryinfoviewHolder) holder).iv_down.setOnClickListener(this);
                ((deliveryinfoviewHolder) holder).iv_up.setOnClickListener(this);
                ((deliveryinfoviewHolder) holder).iv_portical2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = Message.obtain();
                        msg.what = 1245;
                        msg.arg1 = holder.getAdapterPosition();
                        handler.sendMessage(msg);
                    }
                });
                break;
            case Description:
                new AlertdiagUtil().setOnAlertDiagListener(this);
                ShopBean shopBeanDescrip = this.mlist.get(position);
                // For cellType 3 the bean's object must be a DescriptBean.
                final DescriptBean descriptBean = (DescriptBean) shopBeanDescrip.object;

                showImage.show(descriptBean.url, ((descriptionviewHolder) holder).iv_portical3, true, false, 0);
                ((descriptionviewHolder) holder).tv_goodprice.setText(descriptBean.desc);
                if (TextUtils.isEmpty(descriptBean.desc_name)) {
                    ((descriptionviewHolder) holder).tv_miaoshu.setTextColor(Color.GRAY);
                    ((descriptionviewHolder) holder).tv_miaoshu.setText("请填写如：商品特点，商品规格，发货时间等");
                } else {
                    ((descriptionviewHolder) holder).tv_miaoshu.setTextColor(Color.BLACK);
                    ((descriptionviewHolder) holder).tv_miaoshu.setText(descriptBean.desc_name);
                }
                ((descriptionviewHolder) holder).iv_goodprice_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertdiagUtil.showAlertdiag(mcontext, ((descriptionviewHolder) holder).tv_goodprice, "请输入商品价格", 1);
                    }
                });
                ((descriptionviewHolder) holder).tv_goodprice.setTag(descriptBean);
                ((descriptionviewHolder) holder).tv_goodprice.setOnClickListener(this);

                ((descriptionviewHolder) holder).iv_miaoshu_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertdiagUtil.showAlertdiag(mcontext, ((descriptionviewHolder) holder).tv_miaoshu, "请输入商品名称");
                    }
                });

                ((descriptionviewHolder) holder).tv_miaoshu.setTag(descriptBean);
                ((descriptionviewHolder) holder).tv_miaoshu.setOnClickListener(this);
                if (holder.getAdapterPosition() == mlist.size() - 1) {
                    ((descriptionviewHolder) holder).iv_down.setVisibility(View.GONE);
                } else {
                    ((descriptionviewHolder) holder).iv_down.setVisibility(View.VISIBLE);
                }
                if (holder.getAdapterPosition() == 0) {
                    ((descriptionviewHolder) holder).iv_up.setVisibility(View.GONE);
                } else {
                    ((descriptionviewHolder) holder).iv_up.setVisibility(View.VISIBLE);
                }
                ((descriptionviewHolder) holder).iv_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setTitle("删除这条内容");
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mlist.remove(holder.getAdapterPosition());
                                notifyItemRemoved(holder.getAdapterPosition());
                                handler.sendEmptyMessageDelayed(12346, 500);
                                dialog.dismiss();

                            }
                        }).create();
                        builder.create().show();
                    }
                });

                ((descriptionviewHolder) holder).iv_down.setTag(holder);
                ((descriptionviewHolder) holder).iv_up.setTag(holder);
                ((descriptionviewHolder) holder).iv_down.setOnClickListener(this);
                ((descriptionviewHolder) holder).iv_up.setOnClickListener(this);
                ((descriptionviewHolder) holder).iv_portical3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = Message.obtain();
                        msg.what = 1245;
                        msg.arg1 = holder.getAdapterPosition();
                        handler.sendMessage(msg);

                    }
                });
                ((descriptionviewHolder) holder).iv_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mcontext,"发布后即可实现商品售卖功能",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case FootView:
                ((AddViewholder) holder).ll_total_foot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(Constant.HANDLER_Image);
                    }
                });
                // AddonClick runs after the line above and sets ll_total_foot's listener again. A
                // view keeps only the last listener set, so ll_total_foot ends up with the one
                // from AddonClick.
                AddonClick(holder);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions before the footer take their type from the bean's cellType, and any cellType
        // outside 0 to 3 keeps the COMMBEAN default. With 2 beans of cellType 1 and 3, positions
        // 0, 1 and 2 give CouPon, Description and FootView.
        int viewType = COMMBEAN;
        if (position == mlist.size()) {
            viewType = FootView;
        } else {
            switch (mlist.get(position).cellType) {
                case 0:
                    viewType = COMMBEAN;
                    break;
                case 1:
                    viewType = CouPon;
                    break;
                case 2:
                    viewType = DeliveryInfo;
                    break;
                case 3:
                    viewType = Description;
                    break;
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // One more than the list size, to make room for the footer. An empty list still shows the
        // footer alone.
        return mlist.size() + 1;
    }

    /**
     * Wires the footer's two states: rl_add is the collapsed "add" entry and ll_addinfo is the
     * expanded menu. Tapping rl_add swaps them. Each menu button collapses the menu back, then
     * sends its Constant.HANDLER_* code so the host can add that kind of row.
     */
    public void AddonClick(final RecyclerView.ViewHolder holder) {
        ((AddViewholder) holder).rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddViewholder) holder).rl_add.setVisibility(View.GONE);
                ((AddViewholder) holder).ll_addinfo.setVisibility(View.VISIBLE);
            }
        });
        ((AddViewholder) holder).btn_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddViewholder) holder).rl_add.setVisibility(View.VISIBLE);
                ((AddViewholder) holder).ll_addinfo.setVisibility(View.GONE);
                handler.sendEmptyMessage(Constant.HANDLER_Coupon);
            }
        });
        ((AddViewholder) holder).btn_deliveryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddViewholder) holder).rl_add.setVisibility(View.VISIBLE);
                ((AddViewholder) holder).ll_addinfo.setVisibility(View.GONE);
                handler.sendEmptyMessage(Constant.HANDLER_DeliveryInfo);
            }
        });
        ((AddViewholder) holder).btn_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddViewholder) holder).rl_add.setVisibility(View.VISIBLE);
                ((AddViewholder) holder).ll_addinfo.setVisibility(View.GONE);
                handler.sendEmptyMessage(Constant.HANDLER_Description);
            }
        });
        ((AddViewholder) holder).btn_articleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddViewholder) holder).rl_add.setVisibility(View.VISIBLE);
                ((AddViewholder) holder).ll_addinfo.setVisibility(View.GONE);
                handler.sendEmptyMessage(Constant.HANDLER_Image);
            }
        });
        ((AddViewholder) holder).ll_total_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddViewholder) holder).rl_add.setVisibility(View.VISIBLE);
                ((AddViewholder) holder).ll_addinfo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared listener for views that have no listener of their own; it chooses the action by
        // view id. Text fields open an AlertdiagUtil edit dialog on the tapped TextView. The arrow
        // cases read the holder from the view's tag.
        switch (v.getId()) {
            case R.id.tv_wx:
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请输入微信号码");
                break;
            case R.id.tv_phone:
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请输入手机号", 2);
                break;
            case R.id.iv_up:
                // All reads of getAdapterPosition here give the same value p, because the position
                // changes only once notifyItemMoved is dispatched. For p = 3, beans 3 and 2 swap,
                // and the RecyclerView is told row 3 moved to 2.
                RecyclerView.ViewHolder holderup = (RecyclerView.ViewHolder) v.getTag();
                Collections.swap(mlist, holderup.getAdapterPosition(), holderup.getAdapterPosition() - 1);
                // When p is 1 the swap puts a new bean at index 0, so message 1234655 is sent; the
                // down case sends it when p is 0 for the same reason.
                if (holderup.getAdapterPosition() == 1) {
                    handler.sendEmptyMessage(1234655);
                }
                notifyItemMoved(holderup.getAdapterPosition(), holderup.getAdapterPosition() - 1);
                // Message 12346 follows each move after a 300 ms delay, shorter than the 500 ms
                // used after a delete.
                handler.sendEmptyMessageDelayed(12346, 300);
                break;
            case R.id.iv_down:
                RecyclerView.ViewHolder holderdown = (RecyclerView.ViewHolder) v.getTag();
                // Mirror of the up case: for p = 1, beans 1 and 2 swap, and row 1 is reported as
                // moved to 2. The arrow is hidden on the last bean, so p + 1 stays below the
                // footer.
                Collections.swap(mlist, holderdown.getAdapterPosition(), holderdown.getAdapterPosition() + 1);
                if (holderdown.getAdapterPosition() == 0) {
                    handler.sendEmptyMessage(1234655);
                }
                notifyItemMoved(holderdown.getAdapterPosition(), holderdown.getAdapterPosition() + 1);
                handler.sendEmptyMessageDelayed(12346, 300);
                break;
            // tv_account and tv_youhui are reached here because onBindViewHolder sets this adapter
            // as their listener; their edit icons open the same dialogs directly.
            case R.id.tv_account:
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请编辑优惠金额", 3);
                break;
            case R.id.tv_youhui:
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请编辑优惠信息");
                break;
            case R.id.tv_nick:
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请输入昵称");
                break;
            case R.id.tv_desc:
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请填写个人介绍");
                break;
            case R.id.tv_miaoshu://商品名
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请输入商品名称");
                break;
            // Handles a view with id tv_goodsdesc and opens the price dialog with the same extra
            // argument as the description row's price edit icon.
            case R.id.tv_goodsdesc:
                AlertdiagUtil.showAlertdiag(mcontext, (TextView) v, "请输入商品价格", 1);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live list the adapter edits, not a copy, so a caller can read the current order
     * and contents after moves and deletions.
     */
    public List<ShopBean> getList() {
        return mlist;
    }

    @Override
    public void onCompleted(TextView tv) {
        // Called by AlertdiagUtil with the TextView that was edited. The view's id chooses which
        // bean field to update, and the bean is taken from the view's tag set at bind time. A view
        // that lacks its tag would fail at the cast.
        switch (tv.getId()) {
            case R.id.tv_account:
                CouponBean tagaccount = (CouponBean) tv.getTag();
                // Stores the view's new text as the coupon amount; the next case stores the coupon
                // note the same way.
                tagaccount.money = (String) tv.getText();
                break;
            case R.id.tv_youhui:
                CouponBean tag = (CouponBean) tv.getTag();
                tag.coupon_up = (String) tv.getText();
                break;
            case R.id.tv_nick:
                DeliveryBean deliveryBean = (DeliveryBean) tv.getTag();
                deliveryBean.nick = (String) tv.getText();
                break;
            case R.id.tv_phone:
                DeliveryBean deliveryBeanphone = (DeliveryBean) tv.getTag();
                deliveryBeanphone.phone = (String) tv.getText();
                // The text is saved to the bean first, and only then is an empty field given the
                // grey prompt. The bean therefore keeps the empty value, not the prompt, and
                // onBindViewHolder shows the prompt again from that empty value.
                if (TextUtils.isEmpty(tv.getText())) {
                    tv.setTextColor(Color.GRAY);
                    tv.setText("请输入手机号");
                }
                break;
            case R.id.tv_wx:
                DeliveryBean deliveryBeanWx = (DeliveryBean) tv.getTag();
                deliveryBeanWx.wx = (String) tv.getText();
                if (TextUtils.isEmpty(tv.getText())) {
                    tv.setTextColor(Color.GRAY);
                    tv.setText("请输入微信号码");
                }
                break;
            // Nickname and self-introduction edits are stored as typed, with no placeholder for
            // empty text.
            case R.id.tv_desc:
                DeliveryBean deliveryBeanDesc = (DeliveryBean) tv.getTag();
                deliveryBeanDesc.descript = (String) tv.getText();
                break;
            case R.id.tv_miaoshu:
                DescriptBean descriptBeanmiaoshu = (DescriptBean) tv.getTag();
                descriptBeanmiaoshu.desc_name = (String) tv.getText();
                // An empty product name gets the same grey prompt that onBindViewHolder shows,
                // after the empty value has been saved to desc_name.
                if (TextUtils.isEmpty(tv.getText())) {
                    tv.setTextColor(Color.GRAY);
                    tv.setText("请填写如：商品特点，商品规格，发货时间等");
                }
                break;
            case R.id.tv_goodsdesc:
                // Stores the new text in the DescriptBean's desc field, which onBindViewHolder
                // shows in tv_goodprice.
                DescriptBean descriptBeangoodsdesc = (DescriptBean) tv.getTag();
                descriptBeangoodsdesc.desc = (String) tv.getText();
            default:
                break;
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
