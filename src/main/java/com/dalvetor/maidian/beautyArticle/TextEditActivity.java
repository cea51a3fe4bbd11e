/*
 * Lets the user type one text paragraph and style it with toolbar buttons, then returns the styled
 * paragraph to the caller. onCreate reads a CreatBean.Para and a position from the launching
 * Intent. If the paragraph already has text, onCreate restores its style by copying each attribute
 * into a state field and calling the matching text_* method. Each styling click in onClick moves
 * one state field to its next value and restyles the EditText and the button icon. On completion
 * the state fields are written back into the same Para as strings and returned with the position
 * through setResult; the back button finishes without calling setResult.
 */
package com.dalvetor.maidian.beautyArticle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.beautyArticle.bean.CreatBean;
import com.umeng.analytics.MobclickAgent;

/**
 * Styling state lives in the int fields below, and the on-screen look is derived from them, so
 * every path that changes a field must also restyle et_text and the icon.
 */
public class TextEditActivity extends Activity implements View.OnClickListener{

    @BindView(R.id.tv_commplet)
    TextView tv_commplet;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.iv_slop)
    ImageView iv_slop;
    @BindView(R.id.iv_bold)
    ImageView iv_bold;
    @BindView(R.id.iv_color)
    ImageView iv_color;
    @BindView(R.id.et_text)
    EditText et_text;
    @BindView(R.id.iv_ali)
    ImageView iv_ali;
    @BindView(R.id.ll_size)
    LinearLayout ll_size;
    @BindView(R.id.iv_size)
    ImageView iv_size;

    /**
     * Size step: 0, 1 and 2 give 15, 20 and 25 sp text, both in onClick and in text_size.
     */
    private int TEXT_SIZE = 0;
    /**
     * Alignment step: 0 left, 1 centred along the top, 2 right.
     */
    private int TEXT_ALI = 0;
    /**
     * 1 while the paint draws fake bold, 0 otherwise.
     */
    private int TEXT_BOLD = 0;
    /**
     * 1 while the paint skews text by -0.25, 0 while upright.
     */
    private int TEXT_SLOP = 0;
    /**
     * Colour step 0 to 5, kept in step with COLOR, which holds the matching code string that is
     * written into the result.
     */
    private int TEXT_COLOR = 0;
    /**
     * Stays empty until a colour is tapped or restored; on completion it is replaced by the step-0
     * code whenever TEXT_COLOR is 0.
     */
    private String COLOR = "";
    /**
     * Read from tv_position and handed back unchanged under the key positoin.
     */
    private int positoin;
    private String content;
    /**
     * Paragraph received under the key content; this same object is filled in and returned, so any
     * field not set here goes back as it came.
     */
    private CreatBean.Para para;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        ButterKnife.bind(this);
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Precondition: the caller must supply a Para under content, or para is null and the text
        // check below throws.
        para = (CreatBean.Para) getIntent().getSerializableExtra("content");
        positoin = getIntent().getIntExtra("tv_position",0);
        // Runs on every layout pass of the window to keep the editor above the soft keyboard.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        // Focus goes to the EditText and the window asks for the keyboard to be shown, so typing
        // can start at once.
        et_text.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Style is restored only when the paragraph already has text. For an empty one every state
        // stays 0, and the saved size, align and other values are ignored. When text is present,
        // align, thickness, slope and size must each parse as an int, or parseInt throws.
        if (!TextUtils.isEmpty(para.text)){
            et_text.setText(para.text);
            // Puts the cursor after the restored text rather than at its start.
            et_text.setSelection(et_text.getText().length());
            // State fields are set first so later taps continue each cycle from the restored
            // value. TEXT_COLOR is not set here; text_color derives it from the code string.
            TEXT_ALI = Integer.parseInt(para.align);
            COLOR = para.color;
            TEXT_BOLD = Integer.parseInt(para.thickness);
            TEXT_SLOP = Integer.parseInt(para.slope);
            TEXT_SIZE = Integer.parseInt(para.size);
            text_ali(Integer.parseInt(para.align));
            text_color(para.color);
            text_blod(Integer.parseInt(para.thickness));
            text_size(Integer.parseInt(para.size));
            text_slop(Integer.parseInt(para.slope));
        }

        iv_slop.setOnClickListener(this);
        iv_color.setOnClickListener(this);
        iv_ali.setOnClickListener(this);
        iv_bold.setOnClickListener(this);
        ll_size.setOnClickListener(this);
        tv_commplet.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each styling case moves its state field to the next value, restyles et_text, swaps the
        // button icon and then puts the cursor back at the end of the text.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_commplet:
                Intent intent = new Intent();
                // Every state field is written back as a string; for example, size step 2 is
                // stored as "2".
                para.text = String.valueOf(et_text.getText());
                para.size = String.valueOf(TEXT_SIZE);
                para.slope = String.valueOf(TEXT_SLOP);
                para.align = String.valueOf(TEXT_ALI);
                // At step 0, COLOR may still be empty because no colour was picked. Forcing the
                // step-0 code means the stored value always matches one of the codes that
                // text_color recognises.
                if (TEXT_COLOR == 0)
                    COLOR = "222222";
                para.color = COLOR;
                para.thickness = String.valueOf(TEXT_BOLD);
                System.out.println("dsdsdL:"+et_text.getText());
                intent.putExtra("return",para);
                intent.putExtra("positoin",positoin);
                // The caller receives result code 1023 with the Para under return and the position
                // under positoin.
                setResult(1023,intent);
                finish();
                break;
            case R.id.ll_size:
                // Cycles 0, 1, 2 and back to 0. setTextSize takes sp, so a tap at step 1 moves to
                // step 2 and 25 sp.
                if (TEXT_SIZE == 1){
                    TEXT_SIZE = 2;
                    iv_size.setImageDrawable(getResources().getDrawable(R.drawable.text_font_big));
                    et_text.setTextSize(25);
                }else if (TEXT_SIZE == 2){
                    et_text.setTextSize(15);
                    iv_size.setImageDrawable(getResources().getDrawable(R.drawable.text_font_small));
                    TEXT_SIZE = 0;
                }else if (TEXT_SIZE == 0){
                    TEXT_SIZE = 1;
                    et_text.setTextSize(20);
                    iv_size.setImageDrawable(getResources().getDrawable(R.drawable.text_font_middle));
                }
                et_text.setSelection(et_text.getText().length());
                break;
            case R.id.iv_bold:
                if (TEXT_BOLD == 0){
                    TEXT_BOLD = 1;
                    iv_bold.setImageDrawable(getResources().getDrawable(R.drawable.text_font_blod));
                    // Fake bold is set directly on the view's TextPaint, which bypasses the view's
                    // own setters. The text is therefore set again as a plain String so the
                    // EditText lays out and draws with the changed paint, which also drops any
                    // spans.
                    TextPaint paint = et_text.getPaint();
                    paint.setFakeBoldText(true);
                    Editable content = et_text.getText();
                    et_text.setText(""+content);
                }else if (TEXT_BOLD == 1){
                    iv_bold.setImageDrawable(getResources().getDrawable(R.drawable.text_font_normal));
                    TEXT_BOLD = 0;
                    TextPaint paint = et_text.getPaint();
                    paint.setFakeBoldText(false);
                    Editable content = et_text.getText();
                    et_text.setText(""+content);
                }
                // setText moves the cursor to the start, so it is put back at the end.
                et_text.setSelection(et_text.getText().length());
                break;
            case R.id.iv_slop:
                if (TEXT_SLOP == 0){
                    TEXT_SLOP = 1;
                    iv_slop.setImageDrawable(getResources().getDrawable(R.drawable.text_font_sloping_select));
                    TextPaint paint = et_text.getPaint();
                    // A negative skew slants the glyphs to the right for an oblique look, and 0
                    // makes them upright again.
                    paint.setTextSkewX(-0.25f);
                    Editable content = et_text.getText();
                    et_text.setText(""+content);
                    et_text.setSelection(et_text.getText().length());
                }else if (TEXT_SLOP == 1){
                    TEXT_SLOP = 0;
                    iv_slop.setImageDrawable(getResources().getDrawable(R.drawable.text_font_sloping));
                    TextPaint paint = et_text.getPaint();
                    paint.setTextSkewX(0.0f);
                    Editable content = et_text.getText();
                    et_text.setText(""+content);
                }
                et_text.setSelection(et_text.getText().length());
                break;
            case R.id.iv_ali:
                // Cycles 0 left, 1 centred along the top, 2 right and back to 0, with the same
                // mapping as text_ali.
                if (TEXT_ALI == 0){
                    TEXT_ALI = 1;
                    iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.text_font_center));
                    et_text.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                }else if (TEXT_ALI == 1){
                    TEXT_ALI = 2;
                    iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.text_font_right));
                    et_text.setGravity(Gravity.RIGHT);
                }else if (TEXT_ALI == 2){
                    TEXT_ALI = 0;
                    iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.text_font_left));
                    et_text.setGravity(Gravity.LEFT);
                }
                et_text.setSelection(et_text.getText().length());
                break;
            case R.id.iv_color:
                // Six-step cycle in which each step sets TEXT_COLOR, the COLOR code and a colour
                // resource together. text_color maps the same codes back to the same steps.
                if (TEXT_COLOR == 0){
                    TEXT_COLOR = 1;
                    COLOR = "DF412C";
                    et_text.setTextColor(getResources().getColor(R.color.text_edit2));
                    iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_red));
                }else if (TEXT_COLOR == 1){
                    TEXT_COLOR = 2;
                    COLOR = "576A94";
                    et_text.setTextColor(getResources().getColor(R.color.text_edit3));
                    iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_blue));
                }else if (TEXT_COLOR == 2){
                    TEXT_COLOR = 3;
                    COLOR = "53AC0A";
                    et_text.setTextColor(getResources().getColor(R.color.text_edit4));
                    iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_green));
                }else if (TEXT_COLOR == 3){
                    TEXT_COLOR = 4;
                    COLOR = "F28731";
                    et_text.setTextColor(getResources().getColor(R.color.text_edit5));
                    iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_orange));
                }else if (TEXT_COLOR == 4){
                    TEXT_COLOR = 5;
                    COLOR = "FFFFFF";
                    et_text.setTextColor(getResources().getColor(R.color.text_edit6));
                    iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_white));
                }else if (TEXT_COLOR == 5){
                    TEXT_COLOR = 0;
                    COLOR = "222222";
                    et_text.setTextColor(getResources().getColor(R.color.text_edit1));
                    iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_black));
                }
                et_text.setSelection(et_text.getText().length());
                break;
            default:
                break;
        }
    }
    /**
     * Applies a restored slant state to the paint and icon only, without setting the text again;
     * values other than 0 and 1 change nothing.
     */
    private void text_slop(int TEXT_SLOP) {
        if (TEXT_SLOP==0){
            iv_slop.setImageDrawable(getResources().getDrawable(R.drawable.text_font_sloping));
            TextPaint paint = et_text.getPaint();
            paint.setTextSkewX(0.0f);
        }else if (TEXT_SLOP==1){
            iv_slop.setImageDrawable(getResources().getDrawable(R.drawable.text_font_sloping_select));
            TextPaint paint = et_text.getPaint();
            paint.setTextSkewX(-0.25f);
        }
    }

    /**
     * Applies a restored bold state to the paint and icon; values other than 0 and 1 change
     * nothing.
     */
    private void text_blod(int TEXT_BOLD) {
        if (TEXT_BOLD==0){
            iv_bold.setImageDrawable(getResources().getDrawable(R.drawable.text_font_normal));
            TextPaint paint = et_text.getPaint();
            paint.setFakeBoldText(false);
        }else if (TEXT_BOLD==1){
            iv_bold.setImageDrawable(getResources().getDrawable(R.drawable.text_font_blod));
            TextPaint paint = et_text.getPaint();
            paint.setFakeBoldText(true);
        };
    }

    /**
     * Maps a restored size step to the same sp sizes and icons as onClick; any other value leaves
     * the layout defaults.
     */
    private void text_size(int TEXT_SIZE) {
        if (TEXT_SIZE == 1){
            et_text.setTextSize(20);
            iv_size.setImageDrawable(getResources().getDrawable(R.drawable.text_font_middle));
        }else if (TEXT_SIZE == 2){
            et_text.setTextSize(25);
            iv_size.setImageDrawable(getResources().getDrawable(R.drawable.text_font_big));
        }else if (TEXT_SIZE == 0){
            et_text.setTextSize(15);
            iv_size.setImageDrawable(getResources().getDrawable(R.drawable.text_font_small));
        }
    }

    /**
     * Maps a restored alignment step to the same gravity and icon as onClick; any other value
     * leaves the layout default.
     */
    private void text_ali(int TEXT_ALI) {
        if (TEXT_ALI == 0){
            iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.text_font_left));
            et_text.setGravity(Gravity.LEFT);
        }else if (TEXT_ALI==1){
            iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.text_font_center));
            et_text.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }else if (TEXT_ALI==2){
            iv_ali.setImageDrawable(getResources().getDrawable(R.drawable.text_font_right));
            et_text.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Reverse lookup from a stored colour code to its step, setting TEXT_COLOR, the text colour
     * and the icon. The parameter shadows the COLOR field, which onCreate has already set. An
     * unknown code such as "" leaves TEXT_COLOR at its current value (0 in onCreate) and the text
     * colour unchanged.
     */
    private void text_color(String COLOR) {
        if (("222222").equals(COLOR)){
            TEXT_COLOR = 0;
            et_text.setTextColor(getResources().getColor(R.color.text_edit1));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_black));
        }else if (("DF412C").equals(COLOR)){
            TEXT_COLOR = 1;
            et_text.setTextColor(getResources().getColor(R.color.text_edit2));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_red));
        }else if (("53AC0A").equals(COLOR)){
            TEXT_COLOR = 3;
            et_text.setTextColor(getResources().getColor(R.color.text_edit4));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_green));
        }else if (("F28731").equals(COLOR)){
            TEXT_COLOR = 4;
            et_text.setTextColor(getResources().getColor(R.color.text_edit5));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_orange));
        }else if (("FFFFFF").equals(COLOR)){
            TEXT_COLOR = 5;
            et_text.setTextColor(getResources().getColor(R.color.text_edit6));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_white));
        }else if (("576A94").equals(COLOR)){
            TEXT_COLOR = 2;
            et_text.setTextColor(getResources().getColor(R.color.text_edit3));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_blue));
        }
    }

    private void Text_slop(int TEXT_SLOP) {
        if (("222222").equals(COLOR)){
            TEXT_COLOR = 0;
            et_text.setTextColor(getResources().getColor(R.color.text_edit1));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_black));
        }else if (("DF412C").equals(COLOR)){
            TEXT_COLOR = 1;
            et_text.setTextColor(getResources().getColor(R.color.text_edit2));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_red));
        }else if (("53AC0A").equals(COLOR)){
            TEXT_COLOR = 3;
            et_text.setTextColor(getResources().getColor(R.color.text_edit4));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_green));
        }else if (("F28731").equals(COLOR)){
            TEXT_COLOR = 4;
            et_text.setTextColor(getResources().getColor(R.color.text_edit5));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_orange));
        }else if (("FFFFFF").equals(COLOR)){
            TEXT_COLOR = 5;
            et_text.setTextColor(getResources().getColor(R.color.text_edit6));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_white));
        }else if (("576A94").equals(COLOR)){
            TEXT_COLOR = 2;
            et_text.setTextColor(getResources().getColor(R.color.text_edit3));
            iv_color.setImageDrawable(getResources().getDrawable(R.drawable.text_font_color_blue));
        }
    }
    @Override
    protected void onPause() {
        // Umeng analytics session tracking is paired with this activity's pause and resume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    // Pads the content view by the height covered by the soft keyboard.
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible display frame ends where the window's visible area stops, so the gap
                // to the full screen height is the covered part.
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                // Example: with a screen height of 1920 px and a frame bottom of 1100, the content
                // gets 820 px of bottom padding; when nothing covers the window the gap is 0 and
                // the padding is cleared.
                int heightDifference = screenHeight - rect.bottom;


                if (heightDifference != 0) {
                    // Padding is changed only when it differs, because setPadding requests a
                    // layout that fires this listener again; without the check each pass would
                    // trigger another.
                    if (contentView.getPaddingBottom() != heightDifference) {
                        contentView.setPadding(0, 0, 0, heightDifference);
                    }
                } else if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        };
    }
}
