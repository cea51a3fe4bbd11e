/* Stand-in for the WeChat OpenSDK (see openapi.WXAPIFactory): a request sent to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** Whether the request carries every field WeChat needs. */
    public abstract boolean checkArgs();
}
