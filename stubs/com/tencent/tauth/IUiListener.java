/*
 * Stand-in for the QQ connect SDK's IUiListener (the SDK is not served by any registry): the answer
 * of Tencent.login.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
