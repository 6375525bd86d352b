package com.vn.mimenix.base.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vn.mimenix.ui.RxActivity;

/**
 * Activity base: sets the content view from getLayoutId(), then calls initView, and shows one
 * progress dialog at a time.
 */
public abstract class VegaActivity extends RxActivity {

    private ProgressDialog mProgressDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    /**
     * Shows the message in a progress dialog, or updates the one already shown. It can be
     * cancelled with Back only when a cancel listener is given.
     */
    public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelListener != null);
        mProgressDialog.setOnCancelListener(cancelListener);
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }
}
