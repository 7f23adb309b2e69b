/*
 * Base fragment that fixes the setup order for its subclasses. onCreateView calls initData,
 * inflates the root through the three-argument initView, applies the shared background drawable,
 * binds views through initView(View), builds the loading dialog and finally calls initAction.
 * Because the dialog is created just before initAction, showLoadingDialog and hideLoadingDialog do
 * nothing if they are called earlier.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

@SuppressLint("NewApi")
public abstract class ZenrizaPwrdBaseFragment extends Fragment {
    protected Context context;
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured here so that it exists before onCreateView uses it to look
        // up resources.
        context = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initData();
        View view = initView(inflater,container,savedInstanceState);
        // Subclasses must return a non-null view from the inflating initView, or this line throws.
        view.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(context,"zenriza_pwrd_facebook_bg"));
        initView(view);
        initLoadingDialog();
        initAction();
        return view;
    }
    protected abstract void initData();
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void initView(View view);
    protected abstract void initAction();


    protected void initLoadingDialog() {
        loadingDialog = new LoadingDialog(context, ZenriZaPwrdResourceUtil.getStyleId(context,"ritaipwrd_load_dialog"));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back while the dialog is showing dismisses it and passes the key on; every other
                // key, and back while the dialog is hidden, is consumed.
                if(keyCode == KeyEvent.KEYCODE_BACK && loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    return false;
                }
                return true;
            }
        });
    }


    protected void showLoadingDialog() {

        if (loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    protected void hideLoadingDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){

                LogUtil.debugLog("loadingdialog = "+loadingDialog);
                loadingDialog.dismiss();
        }
    }
}
