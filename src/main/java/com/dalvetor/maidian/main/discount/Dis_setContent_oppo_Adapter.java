/*
 * Fills rows of coupon template fields for a Dis_pireve_oppo_Fragment: a field type of 0 makes an
 * image row, anything else a text row. Tapping an editable image stores the row position in the
 * fragment's currentItem, then opens a single-image album picker that crops to the field's own
 * size. Typing in a text row passes the text to the fragment by style level and saves it into the
 * bean, and focus and keyboard changes are forwarded to the fragment as well.
 */
package com.dalvetor.maidian.main.discount;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.discount.opposite.Dis_pireve_oppo_Fragment;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.request.AlbumRequest;

import java.util.ArrayList;

public class Dis_setContent_oppo_Adapter extends BaseAdapter {
    /**
     * Type values 0 and 1 fit the count of 2 from getViewTypeCount; BaseAdapter expects every
     * value from getItemViewType to lie below that count.
     */
    public static final  int IMG_TYPE=0;
    public static final  int TEXT_TYPE=1;
    private final LayoutInflater inflater;
    private Context context;
    private Dis_SetContent_Activity activity;
    private Dis_pireve_oppo_Fragment fagment;
    /**
     * Beans here are shared with the caller and edited in place whenever a text row changes.
     */
    private ArrayList<Dis_setContent_Bean.DataBean.FieldBean> data ;
    /** Set once the list's keyboard watch is added: rows are inflated anew on every bind. */
    private boolean keyboardWatched;

    public Dis_setContent_oppo_Adapter(Context context, Dis_SetContent_Activity activity, ArrayList<Dis_setContent_Bean.DataBean.FieldBean> data, Dis_pireve_oppo_Fragment fagment) {
        this.context = context;
        this.activity = activity;
        this.fagment = fagment;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        super.getViewTypeCount();
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Field type 0 selects IMG_TYPE; every other value, for example 1, selects TEXT_TYPE.
        return data.get(position).getField_type()==0?IMG_TYPE:TEXT_TYPE;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        int itemViewType = getItemViewType(position);
        if(itemViewType == IMG_TYPE){

            view = inflater.inflate(R.layout.item_dis_setcontent_img,parent,false);
            setImgData(view,position);

        }else {
            view = inflater.inflate(R.layout.item_dis_setcontent_text,parent,false);
            setTextData(view,position,parent);

        }

        return view;
    }

    /** 设置图片布局的数据
     *
     */
    private void setImgData(View view, final int position) {
        final Dis_setContent_Bean.DataBean.FieldBean bean = data.get(position);
        TextView tv_imgName = view.findViewById(R.id.tv_imgName);

        ImageView img_setImg = view.findViewById(R.id.img_setImg);
        LinearLayout ll_root = view.findViewById(R.id.ll_root);
        // With editable equal to 0, ll_root is set to GONE and no name, image or click handler is
        // bound; the position still counts toward getCount.
        if(bean.getEditable() == 0){
            //没有编辑权限，隐藏
            ll_root.setVisibility(View.GONE);
        }else {
            tv_imgName.setText(bean.getName());
            // defaultT is the load source for image rows; Glide.with(activity) binds the load to
            // the activity's lifecycle.
            Glide.with(activity)
                    .load(bean.getDefaultT())
                    .into(img_setImg);

            img_setImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the picker opens; as a single field it keeps only the most
                    // recently clicked image row's position.
                    fagment.currentItem = position;
                    // The crop uses this bean's width and height, and the picker allows exactly
                    // one image with the camera entry shown and video hidden.
                    MediaPicker.startRequest(new AlbumRequest.Builder(activity, 1005)
                            .needCrop(true)
                            .cropX(bean.getWidth())
                            .cropY(bean.getHeight())
                            .asSystem(false)
                            .asSingle(true)
                            .showCameraIndex(true)
                            .setCheckLimit(1)
                            .showVideoContent(false)
                            .build());


                }
            });
        }


    }

    /** 设置TextView布局的数据
     *
     */
    private void setTextData(View view, final int position, ViewGroup parent) {
        final Dis_setContent_Bean.DataBean.FieldBean bean = data.get(position);
        TextView tv_textName = view.findViewById(R.id.tv_textName);
        EditText et_text = view.findViewById(R.id.et_text);
        LinearLayout ll_outLayout = view.findViewById(R.id.ll_outLayout);

        //给控件添加内容和属性
        tv_textName.setText(bean.getName());
        // The stored text is set before the watcher is attached, so this initial fill is not sent
        // to the fragment or written back into the bean.
        et_text.setText(bean.getDefaultT());
        // The tag carries the style level to the focus listener, which gets only the view and
        // unboxes the tag to int.
        et_text.setTag(bean.getStyle_level());

        //焦点放到哪
        et_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is ignored; only a row that gains focus tells the fragment its
                // level.
                if(hasFocus){
                    int level = (int) v.getTag();//获取view绑定的tag

                    fagment.setPreviewFocus(level);

                }
            }
        });
        //内容改变监听
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("AAA", "onTextChanged: "+s.toString());
                // The fragment receives the full text after every change, keyed by this bean's
                // style level; the bean then takes the same text as its new default.
                fagment.setTextViewData(bean.getStyle_level(),s);

                //修改集合参数的内容
                bean.setDefaultT(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //添加键盘显示监听: one for the list, whose window every row shares
        if (keyboardWatched) return;
        // Setting the flag first means only the first text row bound registers the watch; with no
        // text rows in the list the keyboard is never watched.
        keyboardWatched = true;
        // Registered on the parent's view tree observer, not on a row, so it does not hang on any
        // one row view; the listener gets the parent and reports show or hide.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new OnKeyboardChangeListener(parent, new OnKeyboardChangeListener.OnChangeListener() {
            @Override
            public void onKeyboardShow() {
                // The oppo fragment only receives the keyboard state.
                fagment.setKeyboard(true);
            }

            @Override
            public void onKeyboardHidden() {
                fagment.setKeyboard(false);
            }
        }));
    }
}
