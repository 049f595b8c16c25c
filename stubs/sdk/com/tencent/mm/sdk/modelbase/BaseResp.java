package com.tencent.mm.sdk.modelbase;

/** Stand-in for the old WeChat SDK (no WeChat here): WeChat's answer; errCode 0 ok, -1 error, -2 cancelled. */
public class BaseResp {
    public int errCode;
}
