package com.tencent.tauth;

/** Stand-in for the QQ SDK's callback of a share (see Tencent). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
