/*
 * Shows a centered dialog with a short text and a grab image; tapping the image posts the stored
 * uid, type "15" and fa_tag to a wallet endpoint. A JSON reply with code 200 or 204 swaps in the
 * second image and plays a matching sound, and any parsed reply then shows the server's info text
 * and closes the dialog through the handler. sp is loaded in onCreate before init, so a request
 * can only start after the dialog is shown. With the one-argument constructor, content and fa_tag
 * stay null and no text is set.
 */
package com.dalvetor.maidian.main.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetor.maidian.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RobMoneyDialog extends Dialog implements View.OnClickListener{

	private Context context;
	/**
	 * robGift is the tappable image; robGift2 replaces it after a 200 or 204 reply.
	 */
	private ImageView robGift,robGift2;
	private RelativeLayout close;
	/**
	 * content is the text shown; fa_tag is sent with the request.
	 */
	private String content,fa_tag;
	private TextView text,text2,text3;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Leaves content and fa_tag null, so init keeps the layout's default texts.
	 */
	public RobMoneyDialog(Context context) {
        super(context);
        this.context = context;
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
	}	
	public RobMoneyDialog(Context context,String fa_tag,String content) {
        super(context);
        this.context = context;
		this.fa_tag = fa_tag;
        this.content = content;
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rob_money);
		// Read by robRedData for the uid.
		sp= PreferenceManager.getDefaultSharedPreferences(context);
        init();
    }
	public void init(){
		text= (TextView) findViewById(R.id.edit);
		text2= (TextView) findViewById(R.id.edit2);
		robGift= (ImageView) findViewById(R.id.rob_gift);
		robGift2= (ImageView) findViewById(R.id.rob_gift2);
		close= (RelativeLayout) findViewById(R.id.close);
		text3= (TextView) findViewById(R.id.edit3);
		robGift.setOnClickListener(this);
		close.setOnClickListener(this);

		// Longer texts are split over two lines after the first five characters
		int split =5;
		if (content!=null) {
			// For example, "ABCDEFG" puts "ABCDE" in text and "FG" in text2 and hides text3; texts
			// of five characters or fewer show only in text3.
			if (content.length() > split) {
				text.setText(content.substring(0, split));
				text2.setText(content.substring(split, content.length()));
				text3.setVisibility(View.GONE);
			}else{
				text.setVisibility(View.GONE);
				text2.setVisibility(View.GONE);
				text3.setVisibility(View.VISIBLE);
				text3.setText(content);
			}
		}

		}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.close:
				dismiss();
				break;
			case R.id.rob_gift:
				robRedData();
		}
	}
	private void robRedData(){
		String url = "https://wallet-service.example/wallet/coin/";
		OkHttpUtils.post()
				.url(url)
				.addParams("uid",sp.getString("uid",""))
				.addParams("type", "15")
				.addParams("fa_tag", fa_tag)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// Failures are only logged, and the dialog stays open.
						Log.e("Exception_b", e + ".");
					}
					@Override
					public void onResponse(String response, int id) {
						Log.e("vsdvsvsv", response + ".");
						// An empty reply is ignored and leaves the dialog open.
						if (!TextUtils.isEmpty(response)){
							try {
								JSONObject object = new JSONObject(response);
								int code = object.getInt("code");
								MediaPlayer player;
								// Other codes leave both images as they are but still read the
								// info text.
								if (code==200){
									robGift2.setVisibility(View.VISIBLE);
									robGift.setVisibility(View.GONE);
									player = MediaPlayer.create(context, R.raw.redrain);
									player.start();
								}else if (code==204){
									robGift2.setVisibility(View.VISIBLE);
									robGift.setVisibility(View.GONE);
									player = MediaPlayer.create(context, R.raw.no_red);
									player.start();
								}
								// A missing data object or info field throws JSONException, which
								// skips the toast and the dismissal.
								String info=object.getJSONObject("data").getString("info");
								Toast.makeText(context,info,Toast.LENGTH_SHORT).show();
								// Message 1 is turned into dismiss by the handler below.
								handler.sendEmptyMessage(1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Only messages with what equal to 1 close the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				dismiss();
			}
			super.handleMessage(msg);
		}
	};
}
