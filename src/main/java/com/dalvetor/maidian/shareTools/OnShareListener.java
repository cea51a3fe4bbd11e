/*
 * Callback interface with two no-argument notifications: completion and error.
 */
package com.dalvetor.maidian.shareTools;

public interface OnShareListener {
    void onComplete();
    void onError();
}
