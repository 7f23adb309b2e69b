/*
 * Shows a support-question form inside a host Activity: with no problemId it submits a new
 * question with up to five pictures, otherwise it posts edt's text as an answer to that problem.
 * Pictures are picked from the gallery or the camera, cropped by the system crop screen, and
 * placed in the first free slot once the host forwards its activity results to result(). On submit
 * each picture uploads separately, the returned ids gather in imgIds, and a Handler sends the
 * question once their count matches num from check(). Loading spinners are toggled through
 * EventBus events, and update() keeps the tip text current.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.UploadUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Both constructors cast the given Context to Activity, so this view must be created from an
 * Activity. That Activity shows the dialogs, receives startActivityForResult results and is
 * finished after a successful send. Its onActivityResult must call result() for picked pictures to
 * appear.
 */
public class ZenriZaPwrdSubmitQuestionView extends RelativeLayout {

    /*实例*/
    public Activity context;

    /* --------Ui 相关---- */
    SdkHeadTitleView head;                      //标题栏
    /**
     * Thumbnail views for the five picture slots, in slot order; imgList keeps the same order, so
     * index i pairs with the i-th container in list.
     */
    public ImageView one, two, three, four, five;
    /**
     * Containers wrapping each thumbnail; a slot counts as free while its container is GONE, and
     * tapping a visible one clears that slot.
     */
    private LinearLayout bg1, bg2, bg3, bg4, bg5;
    /**
     * upload opens the picture-source chooser; tip shows the remaining-characters and
     * picture-count line that update() rewrites.
     */
    public TextView upload, tip;
    public EditText edt;

    /**
     * Target file for the current pick. It is set to a fresh camera path before each chooser opens
     * and used as the camera output and gallery copy destination. For gallery picks it is replaced
     * by the crop result path before being stored in a slot.
     */
    String currentPath;// 返回的图片路径
    public DisplayImageOptions avatarOptions;//图片加载的配置


    /*回答相关*/
    public String problemId;            //玩家自身的问题id 在判断的时候的，是不是有问题id 做了区分

    public boolean isSetImg = false; // 是否设置过背景图片

    public ZenriZaPwrdSubmitQuestionView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdSubmitQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    /**
     * Inflates the layout by resource name, wires the header's right-hand action, and collects the
     * thumbnails and containers into imgList and list in slot order; result() picks slots by that
     * index order.
     */
    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        // Layout, ids and strings are looked up by name through ZenriZaPwrdResourceUtil, so
        // resources with these exact names must exist in the host package.
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_submit_question"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));//标题
        head.setLeftVisibility(View.VISIBLE);
        head.setActivityRecordVisibility(View.VISIBLE);

        /*设置标题*/
        head.setRecordText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_submit"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_title"));

        // With no problemId the right-hand header button validates and submits a new question;
        // otherwise it sends edt's text as an answer to that problem.
        head.setClickActivityRecordListener(new SdkHeadTitleView.ClickActivityRecordListener() {

            @Override
            public void clickActivityRecord() {   //右侧按钮，提交问题方法
                /*提交问题，*/
                if (problemId == null) {
                    // check() also resets num and imgIds, which the upload handler relies on to
                    // know how many ids to wait for.
                    if (check()) {
                        /*如果没有上传图片，则直接提交问题*/
                        if (imagePath1 == null && imagePath2 == null && imagePath3 == null
                                && imagePath4 == null && imagePath5 == null) {
                            // With no pictures the question goes straight out without an images
                            // field; otherwise nothing is submitted here, and submit() runs later
                            // from the handler once every upload has returned an id.
                            submit(null);
                        }
                        // Each filled slot is uploaded in its own request. With slots one and
                        // three filled, num = 2 and two uploads start; submit fires after the
                        // second id arrives, in whichever order they finish.
                        if (imagePath1 != null) {
                            getImgUrl(imagePath1);
                        }
                        if (imagePath2 != null) {
                            getImgUrl(imagePath2);
                        }
                        if (imagePath3 != null) {
                            getImgUrl(imagePath3);
                        }
                        if (imagePath4 != null) {
                            getImgUrl(imagePath4);
                        }
                        if (imagePath5 != null) {
                            getImgUrl(imagePath5);
                        }
                    }
                } else {
                    /*回答问题*/
                    if (TextUtils.isEmpty(edt.getText())) {
                        tip("" + ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_problemisnil"));
                        return;
                    }
                    answer();
                }
            }
        });

        one = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_img_one"));
        two = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_img_two"));
        three = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_img_three"));
        four = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_img_four"));
        five = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_img_five"));

        // This order must match list below and the case numbers in result(): index 0 is slot one,
        // up to index 4 for slot five.
        imgList.add(one);
        imgList.add(two);
        imgList.add(three);
        imgList.add(four);
        imgList.add(five);

        bg1 = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bg1"));
        bg2 = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bg2"));
        bg3 = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bg3"));
        bg4 = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bg4"));
        bg5 = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bg5"));

        list.add(bg1);
        list.add(bg2);
        list.add(bg3);
        list.add(bg4);
        list.add(bg5);

        upload = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "upload_img"));
        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "tip"));
        edt = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_desc"));
        /*
         * 上传图片
		 */
        upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Pictures can only be added while writing a new question; in answer mode the
                // button does nothing.
                if (problemId == null) {
                    // When all five slots are filled there is no free slot, so a warning is shown
                    // instead of opening the chooser.
                    if (imagePath1 != null && imagePath2 != null && imagePath3 != null && imagePath4 != null && imagePath5 != null) {
                        tip("" + ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_outofphotocount"));
                        return;
                    }
                    // A fresh path is generated before each pick, giving the camera output or the
                    // gallery copy a file to go to.
                    currentPath = LibIOUtil.getUploadCameraPath(context.getApplicationContext());
                    LogUtil.debugLog("产生的路径 = " + currentPath);
                    showImageClickDailog(currentPath, context);
                }
            }
        });

        /*		 *  EditText 处理文字输入

         */
        edt.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Every edit refreshes the tip, so the remaining-character count follows the text length.
        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.debugLog(" hahah  " + edt.getText().length());
                update();
            }
        });

        /*	图片的标记事件 ：点击清除图片 */
        bg1.setOnClickListener(new View.OnClickListener() {

            // Tapping a filled slot clears its thumbnail and hides its container so result() can
            // reuse it. It also drops the path, so the picture is neither counted nor uploaded.
            @Override
            public void onClick(View v) {
                one.setImageResource(0);
                bg1.setVisibility(View.GONE);
                imagePath1 = null;
            }
        });
        bg2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                two.setImageResource(0);
                bg2.setVisibility(View.GONE);
                imagePath2 = null;
            }
        });
        bg3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                three.setImageResource(0);
                bg3.setVisibility(View.GONE);
                imagePath3 = null;
            }
        });
        bg4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                four.setImageResource(0);
                bg4.setVisibility(View.GONE);
                imagePath4 = null;
            }
        });
        bg5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                five.setImageResource(0);
                bg5.setVisibility(View.GONE);
                imagePath5 = null;
            }
        });
        // Initial tip: the resource string's "A" placeholder becomes 300 remaining characters and
        // "B" becomes 0 pictures.
        tip.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_tip")
                .replace("A", 300 + "").replace("B", 0 + ""));
    }


    /**
     * Picture containers in slot order; a GONE container marks a free slot.
     */
    private List<LinearLayout> list = new ArrayList<LinearLayout>(5);
    private List<ImageView> imgList = new ArrayList<ImageView>(5);
    /**
     * Image ids returned by the upload server, in arrival order rather than slot order.
     */
    private List<String> imgIds = new ArrayList<String>(5);

    /**
     * 检查提交问题里面信息的方法
     */
    public boolean check() {
        // num records how many slots hold a path, so three filled slots give num = 3. imgIds is
        // emptied so ids from an earlier attempt don't count toward the new total. The counting
        // happens before the text check, so num is set even when false is returned.
        num = 0;
        imgIds.clear();
        // This local list shadows the field of the same name and only gathers the five paths for
        // counting.
        List<String> list = new ArrayList<String>();
        list.add(imagePath1);
        list.add(imagePath2);
        list.add(imagePath3);
        list.add(imagePath4);
        list.add(imagePath5);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                num++;
            }
        }
        // An empty description stops the submission with a tip dialog.
        if (TextUtils.isEmpty(edt.getText())) {
            tip("" + ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_problemisnil"));
            return false;
        }
        return true;
    }

    /**
     * Last id parsed from an upload response; it is added to imgIds right after parsing.
     */
    private String imgId;
    /**
     * Number of uploads expected for the current submission, set by check() and compared against
     * imgIds.size() in the handler.
     */
    private int num;

    /**
     * new Handler() binds to the looper of the thread that constructs the view, so what-0 messages
     * from upload callbacks are handled one at a time on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.debugLog(imgIds.size() + "   " + num);
                    // The question is sent only when the collected ids equal the expected count;
                    // earlier messages do nothing. With num = 2, size is 1 after the first id and
                    // nothing happens; after the second id size is 2 and submit runs.
                    if (imgIds.size() == num) {
                        // Removes any queued what-0 messages so a duplicate does not trigger a
                        // second submit.
                        handler.removeMessages(0);
                        // Builds a JSON-style string array by hand, so ids a and b become
                        // ["a","b"].
                        StringBuffer sb = new StringBuffer();
                        sb.append("[");

                        for (int i = 0; i < imgIds.size(); i++) {
                            sb.append("\"" + imgIds.get(i) + "\"");
                            //["imgid1","imgid2","imgid3"……]
                            if (i != imgIds.size() - 1) {
                                sb.append(",");
                            }

                        }
                        sb.append("]");
                        LogUtil.debugLog(sb.toString() + "");
                        submit(sb.toString() + "");
                    }
                    break;
            }
        }
    };


    /**
     * Guards the upload-failure dialog so that several failing uploads show only one; it is reset
     * when the user dismisses the dialog.
     */
    private boolean isShow = false;

    /**
     * 提交图片
     */
    public void getImgUrl(String path) {
        // Uploads one picture file as the "file" part, with gameId and type=wholesale as fields. A
        // success with code 0 and a non-empty imgId adds the id and pings the handler. Any other
        // outcome hides the loading indicator.
        LogUtil.debugLog("开始上传图片");
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
        Map<String, String> map = new HashMap<String, String>();
        map.put("file", path);
        UploadUtil upd = new UploadUtil(context);
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
        mp.put("type", "wholesale");
        upd.excute(ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(context), mp, map, new UploadUtil.UploadListener() {

            @Override
            public void Success(String result) {
                // The response body is parsed as a flat string map: "code" must parse as an
                // integer, 0 means the upload was accepted, and the new id is under "imgId".
                LogUtil.debugLog("---大R上传图片成功 ----" + result.toString());
                //解析json数据
                Map<String, String> maps = new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
                }.getType());

                //我需要左右的imgID 然后一块儿传给后台
                if (Integer.valueOf(maps.get("code")).intValue() == 0) {// 成功的时候

                    imgId = maps.get("imgId");
                    LogUtil.debugLog("返回的id = " + imgId);
                    if (imgId != null && imgId.length() > 0) {
                        // Adding the id and then posting what 0 lets the handler compare
                        // imgIds.size() with num on the handler's thread.
                        imgIds.add(imgId);
                        //发送消息判断图片是不是都上传完了

                        handler.sendEmptyMessage(0);
                    } else {
                        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                    }
                } else {
                    EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                }
            }


            @Override
            public void Fail(String msg) {
                LogUtil.debugLog("---大R上传图片失败 ----");
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                // Locking on the shared String.class monitor makes the check-and-set of isShow
                // atomic across failure callbacks, so only the first one shows the error dialog.
                synchronized (String.class) {
                    if (isShow)
                        return;
                    isShow = true;
                }
                // Either button clears isShow, so a later failure can show the dialog again.
                AlertDialogUtil.showSingleAlert(context, "" + ZenriZaPwrdResourceUtil.getString(context, "customer_error"), new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        isShow = false;
                        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                    }

                    @Override
                    public void onClickCancleButton() {
                        isShow = false;
                        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                    }
                });
            }


        });
    }


    /**
     * 网络请求提交问题
     */
    public void submit(String img) {
        // Sends the question with user, phone, player, server and role ids from the shared user
        // info plus edt's text. img is the id array string from the handler, or null when there
        // are no pictures, in which case "images" is left out.
        LogUtil.debugLog("开始提交问题");
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
        Map<String, String> map = new HashMap<String, String>();

        // Each value is concatenated with "", so a null field is sent as the text "null" rather
        // than as a null map value.
        map.put("userId", ZenrizaPwrdSharePreferencUtil.getAuUserId(context) + "");
        map.put("phoneNum", ZenriZaPwrdUserInfo.getIntantce().mobile + "");
        map.put("playerId", ZenriZaPwrdUserInfo.getIntantce().playid + "");
        map.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverId + "");
        map.put("roleId", ZenriZaPwrdUserInfo.getIntantce().roleId + "");
        map.put("problem", edt.getText().toString() + "");
        map.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(context) + "");
        if (img != null) {
            map.put("images", img);
        }
        WalletManager.getInstance().submitQuestion(context, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }

            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));            //取消进度条
                boolean isSuccess = false;
                if (response != null) {
                    // Only code 200 counts as success here; any other code, or a null response,
                    // just hides the loader without a message.
                    if (Integer.parseInt(response.getCode()) == 200) {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    // On success the confirmation dialog's OK button closes the host Activity;
                    // Cancel leaves the form open.
                    AlertDialogUtil.showSingleAlert(context, "" + ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_tip_success"), new AlertDialogUtil.AlertListener() {
                        @Override
                        public void onClickOKButton() {
                            context.finish();
                            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                        }

                        @Override
                        public void onClickCancleButton() {
                            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求接口
     * 回答问题
     */
    public void answer() {
        // Posts edt's text as a player reply to problemId; unlike submit(), it posts no
        // show-loading event before the request.
        LogUtil.debugLog("开始提交问题");

        Map<String, String> map = new HashMap<String, String>();
        // The header button only calls answer() when problemId is non-null, so this is the real id
        // as a string.
        map.put("playerProblemId", "" + problemId);
        map.put("questionAndAnswer", "" + edt.getText().toString());
        map.put("type", "player");
        WalletManager.getInstance().answer(context, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }

            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));            //取消进度条
                boolean isSuccess = false;
                if (response != null) {
                    // Answers accept code 200 or 0 as success, whereas submit() accepts only 200.
                    if (Integer.parseInt(response.getCode()) == 200 || Integer.parseInt(response.getCode()) == 0) {
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    AlertDialogUtil.showSingleAlert(context, "" + ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_tip_success"), new AlertDialogUtil.AlertListener() {
                        @Override
                        public void onClickOKButton() {
                            // Sets WalletManager's shared haveAnsewr flag before closing the
                            // Activity.
                            WalletManager.getInstance().haveAnsewr = true;
                            context.finish();
                            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                        }

                        @Override
                        public void onClickCancleButton() {
                            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                        }
                    });
                }
            }
        });
    }


    // 提示
    public void tip(String message) {
        // Every tip is a single-button alert whose dismissal also posts hide-loading, so a tip
        // shown mid-request also clears the spinner.
        AlertDialogUtil.showSingleAlert(context, "" + message, new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }

            @Override
            public void onClickCancleButton() {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }
        });
    }

    /**
     * Paths of the pictures in slots one to five; null means the slot is empty. They drive
     * check(), update() and which files getImgUrl() uploads.
     */
    private String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5; // 截取图片的路径


    /**
     * Switches the form to answer style: hides the picture button, shows only the first eight
     * characters of the tip with "A" as 300, and sets des as the input hint. With upload now GONE,
     * update() keeps using this shortened tip.
     */
    public void updateHint(String des) {
        upload.setVisibility(View.GONE);
        int index = ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_tip").indexOf(",");
        LogUtil.debugLog("n");

        tip.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_tip").substring(0, 8)
                .replace("A", "300"));
        edt.setHint(des);
    }

    /**
     * 相关图片方法
     */
    protected void showImageClickDailog(String path, final Activity activity) {
        // The positive button sets type 2 and opens the gallery; the negative button sets type 1
        // and starts the camera. startCropView() and result() branch on type to choose the source
        // and path.
        new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(ZenriZaPwrdResourceUtil.getString(activity, "customer_select_image")).setPositiveButton(ZenriZaPwrdResourceUtil.getString(activity, "customer_loca"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                type = 2; // 相册
                openGallery();
            }
        }).setNegativeButton(ZenriZaPwrdResourceUtil.getString(activity, "customer_camera"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                type = 1; // 照相

                startPhoto();

            }
        }).create().show();
    }

    /**
     * 0 before any pick, 1 for camera, 2 for gallery; read by startCropView() and by the crop
     * branch of result().
     */
    private int type = 0;

    /**
     * 打开相片()
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        context.startActivityForResult(intent, UIConstant.REQUEST_CODE_GALLERY);
    }

    /**
     * Camera output file; for gallery picks it is reset to currentPath as the crop target.
     */
    File outputImage;
    private Uri imageUri;

    /**
     * 照相
     */
    private void startPhoto() {

        // Any existing file at currentPath is replaced with an empty one so the camera writes into
        // a fresh file; creation errors are ignored.
        outputImage = new File(currentPath);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {

        }
        // The camera app writes the full picture to this file URI through EXTRA_OUTPUT, so the
        // returned Intent is not used for the image.
        imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivityForResult(intent, UIConstant.TAKE_PHOTO);
    }

    /**
     * 判断返回值
     */
    public void result(int requestCode, int resultCode, final Intent data) {


        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 照相结果

            case UIConstant.TAKE_PHOTO:
                LogUtil.debugLog("QQQ");
                LogUtil.debugLog("-----take_photo-------");
                // Broadcasts a media scan of the new photo so the system indexes it, then opens
                // the crop screen on it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(imageUri);
                context.sendBroadcast(intent);
                startCropView(imageUri);
                break;
            // 相册结果
            case UIConstant.REQUEST_CODE_GALLERY:
                LogUtil.debugLog("AAA");

                // If the result carries no data URI, galleryUri keeps its previous value.
                if (data.getData() != null) {
                    galleryUri = data.getData();
                }
                LogUtil.debugLog("-----REQUEST_CODE_GALLERY-------");

                // The chosen picture is copied to currentPath on a background thread, and the crop
                // screen starts from that thread after the copy; any error is only logged.
                new Thread() {

                    public void run() {
                        try {
                            InputStream inputStream = context.getContentResolver().openInputStream(data.getData());
                            FileOutputStream fileOutputStream = new FileOutputStream(currentPath);// 设置文件路径

                            copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                            startCropView(galleryUri);
                        } catch (Exception e) {
                            LogUtil.debugLog("Error while creating temp file");
                        }
                    }

                }.start();
                break;
            // 裁剪结果
            case UIConstant.REQUEST_CODE_CROP:
                LogUtil.debugLog("CCC");

                // path is read from the "image-path" extra only for logging.
                String path = data != null ? data.getStringExtra("image-path") : null;
                if (data != null) {

                    try {
                        LogUtil.debugLog(data.toString());
                        LogUtil.debugLog(data.getDataString() + "   " + path);
                        LogUtil.debugLog("两个路径   =   " + path + "     " + currentPath + "         " + galleryUri);
                        LogUtil.debugLog("裁剪的结果 = " + data.getDataString());
                        if (data.getDataString() != null) {
                            if (type != 1) {
                                currentPath = data.getDataString().substring(7, data.getDataString().length());
                            }
                            // The picture goes into the first free slot: if slots one and two are
                            // shown, index 2 is used and imagePath3 gets the path. The method
                            // returns right after, so only one slot is filled; if all five are
                            // visible nothing is stored.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getVisibility() == View.GONE) {
                                    isSetImg = true;
                                    // The thumbnail is loaded from the URI string through
                                    // Universal Image Loader's shared instance.
                                    ImageLoader.getInstance().displayImage(data.getDataString(), imgList.get(i));
                                    list.get(i).setVisibility(View.VISIBLE);
                                    switch (i) {
                                        case 0:
                                            imagePath1 = currentPath;
                                            update();
                                            break;
                                        case 1:
                                            imagePath2 = currentPath;
                                            update();
                                            break;
                                        case 2:
                                            imagePath3 = currentPath;
                                            update();
                                            break;
                                        case 3:
                                            imagePath4 = currentPath;
                                            update();
                                            break;
                                        case 4:
                                            imagePath5 = currentPath;
                                            update();
                                            break;

                                        default:
                                            break;
                                    }

                                    return;
                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * URI of the last gallery pick; the crop screen reads from it whenever type is not 1.
     */
    Uri galleryUri;

    /**
     * Opens the system crop Activity on the camera file or the gallery URI and asks for a 1:1 crop
     * with a 270 by 180 output. The PNG is written to a file URI instead of being returned as
     * bitmap data, and the result comes back under REQUEST_CODE_CROP.
     */
    public void startCropView(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (type == 1) {

            // The camera file is passed as a content URI from AssistManager.getImageContentUri
            // rather than as the file URI.
            intent.setDataAndType(AssistManager.getImageContentUri(context, outputImage), "image/*");
        } else {

            intent.setDataAndType(galleryUri, "image/*");
        }
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 270);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        // return-data false keeps the bitmap out of the result Intent; the image goes to the
        // "output" URI instead.
        intent.putExtra("return-data", false);

        // Camera crops overwrite outputImage in place, while gallery crops write to currentPath,
        // which also holds the copied original.
        if (type == 1) {
            imageUri = Uri.fromFile(outputImage);

            intent.putExtra("output", imageUri);
        } else {
            outputImage = new File(currentPath);
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra("output", imageUri);

        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        context.startActivityForResult(intent, UIConstant.REQUEST_CODE_CROP);
    }

    /**
     * Copies input to output in 1 KB chunks until read returns -1; neither stream is flushed or
     * closed here, so callers must close them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * 更改界面呈现
     */
    public void update() {
        // n counts filled slots, so slots one and four filled give n = 2.
        int n = 0;
        if (imagePath1 != null) {
            n++;
        }
        if (imagePath2 != null) {
            n++;
        }
        if (imagePath3 != null) {
            n++;
        }
        if (imagePath4 != null) {
            n++;
        }
        if (imagePath5 != null) {
            n++;
        }

        // With upload hidden, only the first eight characters of the tip are shown and just "A"
        // becomes the remaining characters. Otherwise "A" becomes the remaining characters and "B"
        // the picture count: 120 typed characters with two pictures give A = 180 and B = 2.
        if (upload.getVisibility() == View.GONE) {
            tip.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_tip").substring(0, 8)
                    .replace("A", "" + (300 - edt.getText().length())));

        } else {
            tip.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customuploadinfo_tip")
                    .replace("A", "" + (300 - edt.getText().length())).replace("B", n + ""));
        }
    }
}
