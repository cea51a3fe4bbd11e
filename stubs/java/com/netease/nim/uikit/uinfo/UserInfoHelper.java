/* Stand-in for NIM UIKit's user info helper: the name a session is titled with. */
package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class UserInfoHelper {

    /** The user's name when the profile has one, else the account itself. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        UserInfoProvider.UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }
}
