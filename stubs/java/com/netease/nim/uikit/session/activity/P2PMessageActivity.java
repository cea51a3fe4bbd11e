/*
 * Stand-in for NIM UIKit's one-to-one chat screen (the IM service can't be had here): it shows
 * whom the session is with.
 */
package com.netease.nim.uikit.session.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class P2PMessageActivity extends UI {
    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        title.setText(UserInfoHelper.getUserTitleName(getIntent().getStringExtra(EXTRA_ACCOUNT), SessionTypeEnum.P2P));
        setContentView(title);
    }
}
