/* Stand-in for the NIM SDK: where the UI kit gets a user's name and avatar. */
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {

    interface UserInfo {
        String getName();

        String getAvatar();
    }

    UserInfo getUserInfo(String account);
}
