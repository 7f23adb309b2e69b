/*
 * Shows a centered dialog that the user cannot cancel, with a progress bar and a line of text
 * reading downloaded Mb over total Mb. The constructor loads the layout and finds both views. init
 * resets the bar, stores the total and shows the dialog, and update then refreshes the bar and
 * text from the caller's values.
 */
package com.zenriza.pwrd.sdk.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

public class DownloadApkDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView textView;
    private  String size;

    public DownloadApkDialog(Context context, int themeResId) {
        super(context,themeResId);
        initView(context);
    }


    public void init(String size){
        progressBar.setProgress(0);
        this.size=size;
        textView.setText("0Mb/"+size+"Mb");
        this.show();

    }
    private void initView(Context context){
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_dialog_download_apk"));
        Window window = this.getWindow();
        WindowManager.LayoutParams ll = window.getAttributes();
        // The width is five sixths of the display width, so a 1080 px display gives 900 px.
        ll.width = PhoneUtil.getDisplayWidth(context)*5/6;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(ll);
        this.setCancelable(false);
        progressBar= (ProgressBar) findViewById(ZenriZaPwrdResourceUtil.getId(context, "progress_bar"));
        textView =(TextView)findViewById(ZenriZaPwrdResourceUtil.getId(context,"total"));

    }

    /**
     * The total shown is the one stored by init, so init must run before update for the text to be
     * complete.
     */
    public void update(int progress,String size){
        progressBar.setProgress(progress);
        textView.setText(size+"Mb/"+this.size+"Mb");

    }


}
