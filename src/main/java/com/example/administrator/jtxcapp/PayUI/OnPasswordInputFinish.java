/*
 * Declares one no-argument callback method, inputFinish, for implementers to supply.
 */
package com.example.administrator.jtxcapp.PayUI;

/**
 * 密码输入完成回调接口
 */
public interface OnPasswordInputFinish {

    void inputFinish();
}
