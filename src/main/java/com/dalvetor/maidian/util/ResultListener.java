package com.dalvetor.maidian.util;

/**
 * 结果回调
 */
public class ResultListener {

    /**
     * 回调返回的结果
     *
     * @param res
     */
    public void onReturnResult(Object res) {

    }

}
