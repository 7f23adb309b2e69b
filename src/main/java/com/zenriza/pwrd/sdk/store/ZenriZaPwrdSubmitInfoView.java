/*
 * Shows a form for reporting a bank remittance, collects a photo of the bill, uploads it and then
 * submits the remittance details. The constructor builds the form once, and the photo button
 * records the target file path in currentPath before offering the gallery or the camera. The host
 * activity has to pass its onActivityResult calls to result(), which sends a capture or a pick on
 * to a crop step; the crop result shows the image and sets isSetImg. Submitting runs check(),
 * uploads the file at currentPath, and only when the upload succeeds sends the form fields
 * together with the returned image id to the wallet service.
 */
package com.zenriza.pwrd.sdk.store;

import static com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil.getLayoutId;
import static com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil.getString;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.zenriza.pwrd.sdk.util.AsyncImageLoader;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Custom layout that owns the form's views and the photo-flow state. It starts the gallery, camera
 * and crop activities through the hosting activity, so it must be placed inside an Activity.
 */
public class ZenriZaPwrdSubmitInfoView extends RelativeLayout {
    /**
     * The constructor casts the given Context to this Activity. It is used for resources and
     * dialogs, and for startActivityForResult and finish().
     */
    public Activity context;
    private ArrayAdapter<String> adapter;
    private ImageView icon_submit_photosample;
    /**
     * 显示异步的图片
     */
    private AsyncImageLoader imageLoader;
    private TextView choose_upload_photo;
    /**
     * 银行名
     */
    private EditText bank_name;
    /**
     * 汇款金额
     */
    private EditText girokonto_amount;
    /**
     * 账号后5位
     */
    private EditText account_lats_five;
    /**
     * 币种
     */
    private Spinner currency;
    /**
     * 手机号码
     */
    private EditText phone_num;
    private Button confirm_submit;
    /**
     * The five text fields in the order they were added in initView. The loop there uses it to
     * attach the same input filters to each field.
     */
    List<EditText> list = new ArrayList<>();
    /**
     * Set to true only when a crop result comes back in result(). check() refuses to submit until
     * it is true.
     */
    public boolean isSetImg = false;
    /**
     * 标题布局
     */
    SdkHeadTitleView head;
    /**
     * Display labels for the currency spinner. submit() sends the selected label itself as the
     * currency value.
     */
    private List<String> strList = new ArrayList<String>();

    /**
     * 用于显示图片的imageview载入时的图片
     */
    public DisplayImageOptions avatarOptions;
    private EditText email;

    /**
     * Both constructors store the context as an Activity and build the whole form immediately, so
     * every view field is set once construction returns.
     */
    public ZenriZaPwrdSubmitInfoView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    /**
     * Constructor used when the view is inflated from XML. It follows the same path as the
     * one-argument constructor.
     */
    public ZenriZaPwrdSubmitInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }


    /**
     * Builds the form: it inflates the layout into this view and looks up each child by name
     * through the resource utility. It then attaches input filters and fills the currency spinner.
     * Finally it wires focus-dependent hints and the click handlers.
     */
    private void initView() {
        //初始化显示图片
        avatarOptions = AssistManager.getInstance()
                .getOptions(context);
        imageLoader = new AsyncImageLoader();
        // Inflating with attachToRoot true makes this RelativeLayout the parent. That is why the
        // findViewById calls below can find the children.
        LayoutInflater.from(context).inflate(getLayoutId(context, "zenriza_pwrd_sdk_store_submit_info"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(getString(context, "wallet_banktrans_view_title_text"));
        bank_name = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bank_name"));
        girokonto_amount = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "girokonto_amount"));
        account_lats_five = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "account_lats_five"));
        currency = (Spinner) findViewById(ZenriZaPwrdResourceUtil.getId(context, "currency"));
        phone_num = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "phone_num"));
        choose_upload_photo = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "choose_upload_photo"));
        confirm_submit = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(context, "confirm_submit"));
        icon_submit_photosample = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "icon_submit_photosample"));
        email = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "email"));

        // Only these five EditTexts get the space and special-character filters. The spinner is
        // left out.
        list.add(bank_name);
        list.add(girokonto_amount);
        list.add(account_lats_five);
        list.add(phone_num);
        list.add(email);
        // Both filter setters call setFilters on the same field, one after the other.
        for (int i = 0; i < list.size(); i++) {
            setEditTextInhibitInputSpace(list.get(i));
            setEditTextInhibitInputSpeChat(list.get(i));
        }
        // Prefixing the empty string turns each looked-up resource string into a plain String for
        // the adapter.
        strList.add("" + getString(context, "wallet_banktrans_view_curreny_TWD"));
        strList.add("" + getString(context, "wallet_banktrans_view_curreny_USD"));
        strList.add("" + getString(context, "wallet_banktrans_view_curreny_CNY"));
        // 第一步：创建adapter
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, strList);
        // 第二步：设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第三步：将adapter添加到spinner中
        currency.setAdapter(adapter);
        // Each field shows its "required" hint only while it has focus and clears the hint when
        // focus leaves. check() shows the same message texts in its error dialogs.
        bank_name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bank_name.setHint(getString(context, "wallet_banktrans_view_bankname_nil"));
                } else {
                    bank_name.setHint("");
                }
            }
        });
        girokonto_amount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    girokonto_amount.setHint(getString(context, "wallet_banktrans_view_cash_nil"));
                } else {
                    girokonto_amount.setHint("");
                }
            }
        });
        account_lats_five.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    account_lats_five.setHint(getString(context, "wallet_banktrans_view_lastfivenum_nil"));
                } else {
                    account_lats_five.setHint("");
                }
            }
        });
        phone_num.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phone_num.setHint(getString(context, "wallet_banktrans_view_mobile_nil"));
                } else {
                    phone_num.setHint("");
                }
            }
        });
        email.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    email.setHint(getString(context, "wallet_banktrans_view_email_nil"));
                } else {
                    email.setHint("");
                }
            }
        });
        click();

    }


    /**
     * Wires the two buttons. The photo button must be tapped before submitting, because it is the
     * only place that assigns currentPath, and both the camera and the gallery flows write to that
     * path.
     */
    private void click() {
        choose_upload_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is fetched again on each tap before the choice dialog opens, so
                // startPhoto and the gallery copy both see it already set.
                currentPath = LibIOUtil.getUploadCameraPath(context.getApplicationContext());
                showImageClickDailog(currentPath, context);
            }
        });
        confirm_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When check() fails it has already shown a dialog, so nothing else happens here.
                // When it passes, the upload starts, and submit() runs only from the upload's
                // success callback.
                if (!check()) {

                } else {
                    //先上传图片
                    getImgUrl();
                }
            }
        });

    }


    /**
     * Id returned by the image upload. It is stored here and also passed straight to submit().
     */
    private String imgId;

    /**
     * 取得图片上传后的地址和上传后的图片id
     */
    public void getImgUrl() {
        // Shows the loading indicator over EventBus before uploading. Every exit path below
        // (non-zero code or failure) posts the matching hide event, and on success submit() takes
        // over hiding it.
        LogUtil.debugLog("开始上传图片");
        EventBus.getDefault().post(
                new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
        Map<String, String> params = new HashMap<>();
        // The upload's file part is keyed "file" and points at currentPath. For gallery picks this
        // is the path that result() replaced with the crop output.
        params.put("file", currentPath);
        UploadUtil uploadUtil = new UploadUtil(context);
        Map<String, String> p = new HashMap<String, String>();
        // Concatenating with the empty string turns the game id into the String the parameter map
        // needs.
        p.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(context) + "");
        p.put("type", "wholesale");
        uploadUtil.excute(ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(context),
                p, params, new UploadUtil.UploadListener() {
                    @Override
                    public void Success(String jsonStr) {
                        LogUtil.debugLog("---大R上传图片成功 ----" + jsonStr.toString());
                        Gson gson = new Gson();
                        // The response is parsed as a flat string-to-string JSON map with Gson.
                        // The code and imgId fields are read from it.
                        Map<String, String> map = gson.fromJson(jsonStr, new TypeToken<Map<String, String>>() {
                        }.getType());
                        // A code of "0" means the upload succeeded. Any other code only hides the
                        // loading indicator, with no message shown.
                        if (Integer.valueOf(map.get("code")) == 0) {
                            imgId = map.get("imgId");
                            LogUtil.debugLog(imgId + "");
                            //图片上传成功调用提交接口
                            submit(imgId);
                        } else {
                            // The loading indicator is hidden here because submit() will not run
                            // on this path.
                            EventBus.getDefault().post(
                                    new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                        }
                    }

                    @Override
                    public void Fail(String jsonStr) {
                        LogUtil.debugLog("---大R上传图片失败 ----");
                        EventBus.getDefault().post(
                                new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                    }
                });
    }

    /**
     * 提交汇款信息
     */
    public void submit(String imgUrl) {
        // Builds the remittance request from the current field values. It is called only after a
        // successful upload, and the loading indicator is still showing when it starts.
        LogUtil.debugLog("开始提交汇款资讯");
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(context) + "");
        // Appending the empty string turns a null token into the text "null" rather than putting a
        // null value in the map. The same applies to each field below.
        params.put("token", WalletManager.getInstance().token + "");
        params.put("bank", bank_name.getText().toString() + "");
        params.put("money", girokonto_amount.getText().toString() + "");
        params.put("lastNumber", account_lats_five.getText().toString() + "");
        // Sends the localized spinner label as the currency, for example whichever text the USD
        // resource holds.
        params.put("currency", currency.getSelectedItem().toString() + "");
        params.put("phone", phone_num.getText().toString() + "");
        params.put("billUrl", imgUrl + "");
        //动态添加serverID
        params.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverName + "");
        params.put("email", email.getText().toString() + "");
        params.put("source", "android");
        // Every callback below hides the loading indicator. Only a non-null response whose code
        // parses to 200 goes any further.
        WalletManager.getInstance().uploadRechargeInfo(
                context, params, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

            @Override
            public void failByDialog(final Response res) {
                // Failures reported through this callback only hide the indicator. This method
                // shows no message of its own.
                EventBus.getDefault().post(
                        new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }

            @Override
            public void result(final Response res) {
                EventBus.getDefault().post(
                        new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                // A null response, or a code other than 200, ends here after the indicator has
                // been hidden.
                if (res != null) {
                    // On success the user is shown a confirmation dialog. Only its OK button moves
                    // on to the progress screen.
                    if (Integer.parseInt(res.getCode()) == 200) {
                        AlertDialogUtil.showSingleAlert(context, "" + ZenriZaPwrdResourceUtil.getString(context, "wallet_banktrans_view_submit_success"), new AlertDialogUtil.AlertListener() {
                            @Override
                            public void onClickOKButton() {
                                // Passes the creation time and amount from the response to the
                                // next screen as strings.
                                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                                intent.putExtra("time", "" + res.getCreateTime());
                                intent.putExtra("money", "" + res.getMoney());
                                // The MIME type field carries a layout name here, which the target
                                // activity can read to decide what to show.
                                intent.setType("zenriza_pwrd_sdk_store_remittance_progress");
                                context.startActivity(intent);
                                // Finishing the host activity closes the form, so pressing Back
                                // does not return to a form that has already been submitted.
                                context.finish();
                            }

                            @Override
                            public void onClickCancleButton() {
                                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 检查必填项
     */
    public boolean check() {
        // Validates the fields in screen order and stops at the first failure, showing a single
        // dialog for it. Because the emptiness checks come first, the digit patterns below, which
        // also accept an empty string, never see empty input.
        if (TextUtils.isEmpty(bank_name.getText().toString())) {
            tip(getString(context, "wallet_banktrans_view_bankname_nil"));
            return false;
        } else if (TextUtils.isEmpty(girokonto_amount.getText().toString())) {
            tip(getString(context, "wallet_banktrans_view_cash_nil"));
            return false;
        } else if (!girokonto_amount.getText().toString().matches("^[0-9]*$")) {
            tip(getString(context, "wallet_banktrans_view_cash_not_num"));
            return false;
        } else if (TextUtils.isEmpty(account_lats_five.getText().toString())) {
            tip(getString(context, "wallet_banktrans_view_lastfivenum_nil"));
            return false;
        } else if (!account_lats_five.getText().toString().matches("^[0-9]*$")) {
            tip(getString(context, "wallet_banktrans_view_lastfivenum_not_num"));
            return false;
        } else if (account_lats_five.getText().toString().length() != 5) {
            tip(getString(context, "wallet_banktrans_view_lastfivenum_length_error"));
            return false;
        } else if (TextUtils.isEmpty(currency.getSelectedItem().toString())) {
            tip(getString(context, "wallet_banktrans_view_curreny_nil"));
            return false;
        } else if (TextUtils.isEmpty(phone_num.getText().toString())) {
            tip(getString(context, "wallet_banktrans_view_mobile_nil"));
            return false;
        } else if (!phone_num.getText().toString().matches("^[0-9]*$")) {
            tip(getString(context, "wallet_banktrans_view_mobile_not_num"));
            return false;
        } else if (TextUtils.isEmpty(email.getText().toString())) {
            tip(getString(context, "wallet_banktrans_view_email_nil"));
            return false;
        } else if (!email.getText().toString().matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
            tip(getString(context, "wallet_banktrans_view_email_format_error"));
            return false;
        } else if (!isSetImg) {
            tip(getString(context, "wallet_banktrans_view_billurl_nil"));
            return false;
        }
        return true;
    }

    public void tip(String str) {
        // Shows the message in a one-button alert. Both buttons post a hide-loading event, so the
        // indicator is cleared however the dialog is closed.
        AlertDialogUtil.showSingleAlert(context, "" + str, new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                //取消loading
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }

            @Override
            public void onClickCancleButton() {
                //取消loading
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }
        });
    }


    protected void showImageClickDailog(final String imagePath, final Activity context) {
        // The positive button picks from the gallery and the negative button uses the camera. Each
        // one sets type first, and the later crop and result handling branch on that value.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(getString(context, "customer_select_image")).setPositiveButton(getString(context, "customer_loca"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Type 2 marks the gallery flow. result() then replaces currentPath with the crop
                // output, and startCropView crops from galleryUri.
                type = 2;
                openGallery();
            }
        }).setNegativeButton(getString(context, "customer_camera"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                type = 1;
                startPhoto();
            }
        }).create().show();
    }

    private void openGallery() {
        // The pick result comes back to the host activity under REQUEST_CODE_GALLERY and must be
        // forwarded to result().
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        context.startActivityForResult(intent, UIConstant.REQUEST_CODE_GALLERY);
    }

    /**
     * Target file for the photo, set by the photo button. The camera writes to it, gallery picks
     * are copied into it, and the upload reads from it.
     */
    String currentPath;
    Uri galleryUri;
    private Uri imageUri;
    /**
     * Zero until a source is chosen. After that it is 1 for the camera and 2 for the gallery.
     */
    private int type = 0;
    File outputImage;

    private void startPhoto() {
        // The capture file is deleted and recreated so the camera writes into a fresh, empty file
        // at currentPath.
        outputImage = new File(currentPath);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {

        }
        // This file Uri is handed to the camera as EXTRA_OUTPUT. result() later uses it for the
        // media scan and for the crop call.
        imageUri = Uri.fromFile(outputImage);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants the capturing app read access to the output Uri along with the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivityForResult(intent, UIConstant.TAKE_PHOTO);
    }


    public void result(int requestCode, int resultCode, Intent data) {
        // 请求成功
        switch (resultCode) {
            // Results that are not RESULT_OK, such as a cancelled camera or crop, are ignored.
            // isSetImg and the displayed image are left unchanged.
            case Activity.RESULT_OK:
                switch (requestCode) {

                    case UIConstant.TAKE_PHOTO:
                        LogUtil.debugLog("QQQ");
                        LogUtil.debugLog("-----take_photo-------");
                        // Asks the media scanner to index the captured file before cropping.
                        // startCropView builds a content Uri for that same file when type is 1.
                        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScan.setData(imageUri);
                        context.sendBroadcast(mediaScan);
                        startCropView(imageUri);
                        break;
                    //上传本地照片
                    case UIConstant.REQUEST_CODE_GALLERY:
                        LogUtil.debugLog("AAA");
                        // galleryUri keeps its previous value when the pick returns no data Uri.
                        if (data.getData() != null) {
                            galleryUri = data.getData();
                        }
                        LogUtil.debugLog("-----REQUEST_CODE_GALLERY-------");
                        // The picked image is copied into currentPath on a background thread. The
                        // crop request is sent from that thread once the copy has finished.
                        new Thread() {
                            @Override
                            public void run() {
                                // 将选中的图片复制到currentPath
                                try {
                                    InputStream inputStream = context
                                            .getContentResolver()
                                            .openInputStream(data.getData());
                                    FileOutputStream fileOutputStream = new FileOutputStream(
                                            currentPath);
                                    // Streams the image from the content resolver into the file at
                                    // currentPath.
                                    copyStream(inputStream, fileOutputStream);
                                    fileOutputStream.close();
                                    inputStream.close();
                                    // Cropping uses galleryUri as its source. startCropView also
                                    // sets currentPath as the crop output, so the cropper
                                    // overwrites the copy that was just written.
                                    startCropView(galleryUri);
                                } catch (Exception e) {
                                    LogUtil.debugLog("Error while creating temp file");
                                }

                            }
                        }.start();
                        break;
                    //剪切后返回
                    case UIConstant.REQUEST_CODE_CROP:
                        LogUtil.debugLog("CCC");
                        // The image-path extra is read only so it can be logged. The displayed
                        // image comes from the result's data string.
                        String imagePath = data != null ? data.getStringExtra("image-path") : null;
                        if (data != null) {
                            try {
                                LogUtil.debugLog(data.toString());
                                LogUtil.debugLog(data.getDataString() + "   " + imagePath);
                                LogUtil.debugLog("两个路径   =   " + imagePath + "     " + currentPath + "         " + galleryUri);
                                LogUtil.debugLog("裁剪的结果 = " + data.getDataString());
                                // Displays the crop result through the image loader, without
                                // waiting for the upload.
                                if (data.getDataString() != null) {
                                    ImageLoader.getInstance().displayImage(data.getDataString(), icon_submit_photosample);
                                    if (type != 1) {
                                        currentPath = data.getDataString().substring(7);
                                    }
                                }
                                // Marks a photo as chosen whenever the crop returns data, even if
                                // the data string is null.
                                isSetImg = true;
                            } catch (Exception e) {
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拷贝文件对应的流
     *
     * @param input
     * @param output
     * @throws IOException
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in chunks of up to 1024 bytes, writing only the count each read returns. The
        // final short chunk is therefore written without padding.
        byte[] buffer = new byte[1024];
        int bytesRead;
        // read returns -1 at end of stream, which ends the loop. Neither stream is closed here;
        // the caller closes them.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    public void startCropView(Uri uri) {

        // Sends a crop request through the well-known camera crop action. The result comes back to
        // the host activity under REQUEST_CODE_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // In the camera case the crop source is a content Uri built from the capture file. In the
        // gallery case it is the picked Uri, and the uri argument is not used.
        if (type == 1) {
            intent.setDataAndType(AssistManager.getImageContentUri(context, outputImage), "image/*");
        } else {
            intent.setDataAndType(galleryUri, "image/*");
        }
        intent.putExtra("crop", "true");
        // The extras ask for a 1:1 crop box, an output of 270 by 180, and scaling.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 270);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
        // in the result intent. In the camera case the output is the capture file itself.
        if (type == 1) {
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {

            // In the gallery case the crop output goes to currentPath. result() then reads the
            // path back from the returned data string.
            outputImage = new File(currentPath);
            imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // Asks for PNG output by passing the enum's name, "PNG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        context.startActivityForResult(intent, UIConstant.REQUEST_CODE_CROP);

    }

    /**
     * 禁止EditText输入空格
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning an empty string drops the inserted text when it is exactly one space
        // character. Returning null keeps the input unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // The check compares the whole inserted text with a single space, so it applies to
                // one typed space at a time.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's whole filter array with this single filter.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 禁止EditText输入特殊字符
     *
     * @param editText
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // Character class of ASCII and full-width punctuation. Letters, digits, spaces,
                // '@', '.', '-' and '_' are not in it.
                String speChat = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%" +
                        "……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // If any character of the inserted text is in the class, the whole insertion is
                // dropped. Otherwise the text is accepted as typed.
                if (matcher.find())
                    return "";
                else
                    return null;

            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

}
