/*
 * Contract for showing and dismissing a loading indicator and a toast.
 */
package com.telletec.app.base;

public interface LoadingView {
    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);
}
