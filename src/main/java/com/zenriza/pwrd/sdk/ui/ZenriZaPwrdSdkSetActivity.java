/*
 * Account settings screen: it shows the signed-in user's nickname and avatar, opens the nickname
 * and password screens, signs out, binds a Google or Facebook account, and replaces the avatar.
 * Changing the avatar is a chain of steps. A click on the avatar requests storage and camera
 * permission, and the permission callback opens a camera or gallery chooser. The chosen image goes
 * through the system crop activity into the file at currentPath, then onActivityResult passes the
 * result to upload. The fields type and currentPath carry that choice and target file across
 * separate activity results, so they are saved in the instance state. A receiver on the platform's
 * login broadcast action refreshes the nickname or closes the screen after a bind.
 */
package com.zenriza.pwrd.sdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brimemex.gamesdk.GameSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.AsyncImageLoader;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.UploadUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.tortatix.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZenriZaPwrdSdkSetActivity extends BaseImageLoaderActivity {
    private View setPasswordlayout;
    private View bindOtherAccount;
    private ImageView bindArrow;
    private View setNickNameLayout;
    private View exit;
    private ImageView avatar;
    private AsyncImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    private TextView nickName;
    private TextView nick;
    private TextView pwrdText;
    private TextView bindText;
    /**
     * Default upload endpoint; initData replaces it with the value stored in shared preferences,
     * so the default only lasts until then.
     */
    private String uploadPictureUrl = "https://upload.example/";
    /**
     * Request codes given to startActivityForResult and matched in the switch in onActivityResult;
     * the crop step uses UIConstant.REQUEST_CODE_CROP instead.
     */
    public static final int TAKE_PHOTO = 1;    //拍照
    public static final int REQUEST_CODE_GALLERY = 3;  //相册
    private String txt;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    private FacebookUtil fbUtil;
    SdkHeadTitleView headView;
    //授权
    private String creama = Manifest.permission.CAMERA;
    PermissionManager permissionManager;
    PermissionManager.PermissionCallbacks callbacks;
    //授权栏说明信息
    String[] permissionMessages = new String[3];
    //授权的权限
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    ZenriZaPwrdUserInfo userInfo;
    FacebookBean.FacebookUserBean bean;
    private String imageId;
    /**
     * Image Uri returned by the gallery picker, kept so startCropView can crop it when type is not
     * 1.
     */
    Uri galleryUrl;
    File outputImage;
    String imageURLString = "";
    private Uri imageUri;
    /**
     * File path set in showDialog and used by every later avatar step: the camera writes here, the
     * gallery copy and the crop output go here, and upload sends this file.
     */
    protected String currentPath;

    /**
     * Avatar source chosen in the dialog: 0 before any choice, 1 for camera, 2 for gallery. It
     * selects the crop input and the path passed to upload.
     */
    private int type = 0;


    @Override
    protected void initData() {
        // The same placeholder drawable is used while loading, on failure and for an empty Uri. A
        // corner radius of 1000 is far more than half of the 180 by 180 crop size, so the avatar
        // is drawn with fully rounded corners.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_avatar_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_avatar_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_avatar_icon"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
        imageLoader = new AsyncImageLoader();
        permissionManager = new PermissionManager(this);
        GameSdk.getInstance().init(this, null);
        fbUtil = new FacebookUtil(this);
        // Replaces the default endpoint with the stored upload URL before any upload can start.
        uploadPictureUrl = ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(this);
        LogUtil.debugLog("" + uploadPictureUrl);
        // Opens the chooser only when grantedList holds exactly two entries, which matches the two
        // permissions put in map below. A partial grant, a denial or a null list does nothing.
        callbacks = new PermissionManager.PermissionCallbacks() {
            @Override
            public void onPermissionResult(int requestCode, List<String> grantedList, List<String> deniedList, List<String> refusedList) {
                // granted为允许的权限，denied为拒绝的权限，refused为拒绝并且不再提醒的权限
                //这里需要进行是否有相机权限，再进入跳到相册或者拍照界面.
                if (grantedList != null && grantedList.size() == 2) {
                    showDialog();
                }
            }
        };


        // The LinkedHashMap keeps insertion order, so storage is requested before camera. Each
        // value is the display name shown for that permission, and the three messages come from
        // resource strings passed along with the map.
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_name") + "");
        map.put(Manifest.permission.CAMERA, ZenriZaPwrdResourceUtil.getString(this, "perm_camera_name") + "");
        permissionMessages[0] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_camera_why") + "";
        permissionMessages[1] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_camera_retry") + "";
        permissionMessages[2] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_camera_warn") + "";
    }

    @Override
    protected void creat(Bundle savedInstanceState) {
        super.creat(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout and views are looked up by resource name through ZenriZaPwrdResourceUtil
        // instead of generated R constants.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_new_set"));
        avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_head"));
        setPasswordlayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_password_layout"));
        setNickNameLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_nick_nameLayout"));
        bindOtherAccount = findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_account_layout"));
        bindArrow = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_layout_arrow"));
        exit = findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_layout"));
        nickName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "nick_name"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_title_view"));
        bindText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_text"));
        nick = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "nick"));
        pwrdText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "pwrdText"));
        nick.setText(ZenriZaPwrdResourceUtil.getString(this, "user_set_nick"));
        pwrdText.setText(ZenriZaPwrdResourceUtil.getString(this, "set_password_title"));
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);

        // Depends on userInfo having been assigned in initData.
        nickName.setText(userInfo.username);

        ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar, avatarOptions);

    }

    @Override
    protected void initAction() {
        // The receiver registered here is unregistered in onDestroy.
        addBroadcastReceiver();
        setNickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //“设置昵称”
                Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkChangeNickNameActivity.class);
                startActivity(intent);
            }
        });
        setPasswordlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkChangePasswordActivity.class);
                startActivity(intent);
            }
        });


        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000. The outcome comes back through callbacks, which opens the
                // chooser only if both permissions are granted.
                permissionManager.initPermissions(1000, permissionMessages, map, callbacks);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RITAIPWRDPlatform.getInstance().loginOut(ZenriZaPwrdSdkSetActivity.this);

            }
        });
        bindOtherAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1 means Facebook is already bound, so Google is offered. State 2 offers
                // Facebook, and state 3 opens the general bind screen. State 0, with both bound,
                // matches no branch and the click does nothing.
                int i = getBindState();
                LogUtil.debugLog("返回值 = " + i);
                if (i == 1) {
                    doGooglePlayLogin();
                } else if (i == 2) {
                    fbChangeAccount();
                } else if (i == 3) {
                    Intent intent = new Intent(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdSdkBindActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this) + "", avatar, avatarOptions);
    }

    private void showDialog() {
        // This path becomes currentPath for the rest of the avatar flow and is saved in
        // onSaveInstanceState.
        currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext());
        LogUtil.debugLog("产生的路径 = " + currentPath);

        showImageClickDailog(currentPath, ZenriZaPwrdSdkSetActivity.this);
    }


    /**
     * google play 登录接口
     */
    private void doGooglePlayLogin() {

        showLoadingDialog();
        GameSdkManager.getInstance().googleLogin(ZenriZaPwrdSdkSetActivity.this, new ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin() {
            @Override
            public void result(GoogleSignInAccount googleSignInAccount) {
                if (googleSignInAccount != null) {
                    LogUtil.debugLog("google name" + googleSignInAccount.getDisplayName());
                    LogUtil.debugLog("google avatar" + googleSignInAccount.getPhotoUrl());
                    ZenriZaPwrdUserInfo.getIntantce().email = googleSignInAccount.getEmail();
                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkSetActivity.this, "" + googleSignInAccount.getPhotoUrl());
                    // A "ge" user binds through geBindGoogle with playid. An "au" user binds
                    // through bindThird with the stored au user id. Any other type gets no bind
                    // call, but the email and avatar above have already been saved.
                    if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                        ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdSdkSetActivity.this,
                                ZenriZaPwrdUserInfo.getIntantce().playid,
                                "ge",
                                googleSignInAccount.getId(),
                                "google",
                                googleSignInAccount.getDisplayName(),
                                googleSignInAccount.getEmail(), "",
                                googleSignInAccount.getPhotoUrl() + "", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                    @Override
                                    public void result(Response response) {
                                        hideLoadingDialog();
                                    }

                                    @Override
                                    public void failByDialog(Response response) {
                                        hideLoadingDialog();
                                    }
                                });
                    } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                        bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this),
                                "au",
                                googleSignInAccount.getId() + "",
                                "google",
                                googleSignInAccount.getDisplayName() + "",
                                googleSignInAccount.getEmail() + "",
                                "", googleSignInAccount.getPhotoUrl() + "");
                    }
                }
            }

            @Override
            public void fail(String s) {
                LogUtil.debugLog("s " + s);
                hideLoadingDialog();
            }
        });
    }

    private void fbChangeAccount() {

        fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                //fb登录成功
                fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            Gson gson = new Gson();
                            // The profile is parsed from the response's JSON and mapped onto
                            // FacebookUserBean. Its fields fill the shared user info, and
                            // imageURLString becomes the stored avatar.
                            JSONObject jsonObject = response.getJSONObject();
                            String s = jsonObject.toString();
                            bean = gson.fromJson(s, FacebookBean.FacebookUserBean.class);
                            ZenriZaPwrdUserInfo.getIntantce().fbBirthday = bean.getBirthday();
                            ZenriZaPwrdUserInfo.getIntantce().sex = bean.getGender();
                            ZenriZaPwrdUserInfo.getIntantce().email = bean.getEmail();
                            imageURLString = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
                            ZenriZaPwrdUserInfo.getIntantce().fbId = bean.getId();
                            ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkSetActivity.this, imageURLString);
                            ZenriZaPwrdUserInfo.getIntantce().avatar = imageURLString;
                        } catch (Exception e) {
                            System.out.print("data error");
                        }
                        // Marks both keys as "bind" for a "ge" user or "login" for an "au" user.
                        // The "ge" branch writes with commit, which is synchronous; the "au"
                        // branch uses apply, which writes in the background.
                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                            SharedPreferences preferences;
                            // On API levels above 8 the "ZenriZaPwrdSdk" preferences are opened with
                            // MODE_MULTI_PROCESS so other processes reading the file see these
                            // flags.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                preferences = getSharedPreferences(
                                        "ZenriZaPwrdSdk",
                                        Context.MODE_MULTI_PROCESS);
                            } else {
                                preferences = getSharedPreferences(
                                        "ZenriZaPwrdSdk",
                                        Context.MODE_PRIVATE);
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("au", "bind");
                            editor.putString("facebook", "bind");
                            editor.commit();
                        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                            SharedPreferences preferences;
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                preferences = getSharedPreferences(
                                        "ZenriZaPwrdSdk",
                                        Context.MODE_MULTI_PROCESS);
                            } else {
                                preferences = getSharedPreferences(
                                        "ZenriZaPwrdSdk",
                                        Context.MODE_PRIVATE);
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("au", "login");
                            editor.putString("facebook", "login");
                            editor.apply();
                        }
                        LogUtil.debugLog("----------1");
                        // Broadcast type 100018 also reaches this screen's own receiver, which
                        // reloads the nickname from the shared user info.
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 100018);
                        sendBroadcast(intent);
                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                            ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdSdkSetActivity.this,
                                    ZenriZaPwrdUserInfo.getIntantce().playid,
                                    "ge",
                                    bean.getId(),
                                    "fb",
                                    bean.getName(),
                                    bean.getEmail(), "" + bean.getBirthday(),
                                    imageURLString, null);
                        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                            bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this),
                                    "au", bean.getId(),
                                    "fb", bean.getName() + "",
                                    bean.getEmail() + "",
                                    "", imageURLString + "");
                        }
                        loadingDialog.dismiss();
                    }
                });


            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "authorization_error"), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Forwards all arguments unchanged to auBindThird. A response code of 0 closes the screen. The
     * code is parsed with Integer.valueOf, so a non-numeric code throws NumberFormatException.
     */
    private void bindThird(String userId, String type, String id, String thirdType, String nick, String email, String text, String avatar) {
        showLoadingDialog();
        ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(ZenriZaPwrdSdkSetActivity.this, userId, type, id, thirdType, nick, email, text, avatar, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                hideLoadingDialog();
                int code = Integer.valueOf(response.getCode());
                if (code == 0) {
                    ZenriZaPwrdSdkSetActivity.this.finish();
                }
            }

            @Override
            public void failByDialog(Response response) {
                hideLoadingDialog();
            }
        });
    }

    public void showImageClickDailog(final String imagePath, Context mainContext) {
        // The positive button picks the gallery (type 2) and the negative button picks the camera
        // (type 1). The type is set before the intent starts so the crop step can read it later.
        new AlertDialog.Builder(mainContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "customer_select_image")).setPositiveButton(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "customer_loca"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        type = 2;
                        openGallery();
                    }
                }).setNegativeButton(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "customer_camera"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                type = 1;
                startPhoto();
            }
        }).create().show();

    }


    /**
     * Rebuilds imageUri from currentPath when the activity was recreated while the camera was
     * open. Only currentPath and type survive in the saved state; imageUri does not.
     */
    private void onResumeFile() {
        outputImage = new File(currentPath);
        imageUri = Uri.fromFile(outputImage);
    }

    /**
     * 开始拍照
     */
    private void startPhoto() {

        // Any old file at currentPath is deleted and an empty one created, so the camera writes a
        // fresh file. An IOException here is swallowed, and the intent still starts.
        outputImage = new File(currentPath);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
        }

        imageUri = Uri.fromFile(outputImage);
        // 启动相机程序,动作 - ACTION_IMAGE_CAPTURE
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file instead of returning a
        // thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);

    }

    /**
     * 拍照、相册选择和裁剪完成之后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Passed to the Facebook helper first so its login callbacks fire for Facebook request
            // codes. Any exception is only logged, so the avatar handling below still runs.
            fbUtil.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.debugLog("Exception = " + e);
        }
        // The platform gets its own chance to handle the result; when it does, super is called a
        // second time.
        if (RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Results that are not RESULT_OK, such as a cancelled camera or crop, stop here after
        // being forwarded above.
        if (resultCode != RESULT_OK) {
            return;
        }
        LogUtil.debugLog("-----requestCode-------" + requestCode);
        switch (requestCode) {
            case TAKE_PHOTO: // 当选择拍照时调用
                LogUtil.debugLog("-----take_photo-------");
                if (imageUri == null) {
                    onResumeFile();
                }
                // Asks the media scanner to index the new photo before it is cropped.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(imageUri);
                sendBroadcast(intent);
                startCropView(imageUri);
                break;
            case REQUEST_CODE_GALLERY:
                if (data.getData() != null) {
                    galleryUrl = data.getData();
                }
                LogUtil.debugLog("-----REQUEST_CODE_GALLERY-------" + galleryUrl);
                // The selected image is copied into currentPath on a background thread, keeping
                // stream I/O off the main thread. The crop then starts from galleryUrl.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(
                                    data.getData());
                            FileOutputStream fileOutputStream = new FileOutputStream(currentPath);
                            copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                            startCropView(galleryUrl);
                        } catch (Exception e) {
                            LogUtil.debugLog("Error while creating temp file");
                        }
                    }
                }.start();
                break;
            case UIConstant.REQUEST_CODE_CROP:
                String imagePath = data.getStringExtra(
                        "image-path");
                LogUtil.debugLog(data.toString());
                LogUtil.debugLog(data.getDataString() + "   " + imagePath);
                LogUtil.debugLog("裁剪的结果 = " + data.getDataString());
                if (data.getDataString() != null) {
                    //上传图片到服务端
                    if (type == 1) {
                        upload(currentPath);

                    } else {
                        upload(data.getDataString().substring(7));
                    }
                }

            default:
                break;
        }
    }


    /**
     * Sends a multipart request with the text fields auId and type "au", plus a file field
     * "avatar" pointing at currentPath.
     */
    protected void upload(String path) {
        showLoadingDialog();
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("avatar", currentPath);
        UploadUtil uploadUtil = new UploadUtil(ZenriZaPwrdSdkSetActivity.this);
        Map<String, String> textMap = new HashMap<>();
        textMap.put("auId", ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this) + "");
        textMap.put("type", "au");
        LogUtil.debugLog(" 此时作为参数的 auid =  " + ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkSetActivity.this));
        uploadUtil.excute(uploadPictureUrl, textMap, fileMap, new UploadUtil.UploadListener() {
            @Override
            public void Success(String jsonStr) {
                LogUtil.debugLog("jsonStr = " + jsonStr);
                // The reply is read as a string map. For code "0", its imgId is registered through
                // auSetAvatar, and on success that id is stored as both avatar values and
                // redisplayed. Any other code shows the failure toast.
                Map<String, String> map = new Gson().fromJson(jsonStr, new TypeToken<Map<String, String>>() {
                }.getType());
                int code = Integer.valueOf(map.get("code"));
                if (code == 0) {
                    imageId = map.get("imgId");
                    LogUtil.debugLog("" + imageId);
                    ZenriZaPwrdNetWorkRoute.getInstance().auSetAvatar(ZenriZaPwrdSdkSetActivity.this, imageId, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                        @Override
                        public void result(Response response) {
                            hideLoadingDialog();
                            if (response != null) {
                                int code = Integer.valueOf(response.getCode());
                                if (code == 0) {
                                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                                    intent.putExtra("type", 100018);
                                    sendBroadcast(intent);
                                    ZenriZaPwrdUserInfo.getIntantce().avatar = imageId;
                                    ZenrizaPwrdSharePreferencUtil.savaAuAvatar(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getIntantce().avatar);
                                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdUserInfo.getIntantce().avatar);
                                    ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdSdkSetActivity.this), avatar, avatarOptions);
                                }
                            }
                        }

                        @Override
                        public void failByDialog(Response response) {
                            hideLoadingDialog();

                        }
                    });
                } else {
                    Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "set_avatar_fail"), Toast.LENGTH_SHORT).show();
                    hideLoadingDialog();
                }

            }

            @Override
            public void Fail(String e) {
                Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "set_avatar_fail"), Toast.LENGTH_SHORT).show();
                hideLoadingDialog();
            }
        });

    }

    /**
     * Resets outputImage to currentPath, so the later crop writes its output over that same file.
     */
    private void openGallery() {
        outputImage = new File(currentPath);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        ZenriZaPwrdSdkSetActivity.this.startActivityForResult(
                intent, REQUEST_CODE_GALLERY);
    }


    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        permissionManager.onSettingRequestPermissionsResult();
        showBindText();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initAction never ran, so no receiver was
        // registered.
        if (zenriZaBroadcastReceiver != null) {
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    /**
     * Uses the system crop action. Camera images go in as a content Uri built by AssistManager
     * from outputImage, and gallery images go in as galleryUrl.
     */
    public void startCropView(Uri originalUri) {
        // 调用系统裁剪图片方法实现：
        Intent rotateAndScaleIntent = new Intent("com.android.camera.action.CROP");
        if (type == 1) {
            rotateAndScaleIntent.setDataAndType(AssistManager.getImageContentUri(this, outputImage), "image/*");
        } else {
            rotateAndScaleIntent.setDataAndType(galleryUrl, "image/*");
        }
        rotateAndScaleIntent.putExtra("crop", "true");
        //裁剪框长宽比例
        rotateAndScaleIntent.putExtra("aspectX", 1);
        rotateAndScaleIntent.putExtra("aspectY", 1);
        // The crop box is square (1:1), and the output is scaled to 180 by 180 pixels.
        rotateAndScaleIntent.putExtra("outputX", 180);
        rotateAndScaleIntent.putExtra("outputY", 180);
        rotateAndScaleIntent.putExtra("scale", true);
        // With return-data false, the crop is written to the EXTRA_OUTPUT file below instead of
        // being returned as a bitmap in the intent.
        rotateAndScaleIntent.putExtra("return-data", false);
        // Both branches point the output at the file at currentPath, which is why upload can read
        // that path after a camera crop.
        if (type == 1) {
            imageUri = Uri.fromFile(outputImage);
            rotateAndScaleIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            outputImage = new File(currentPath);
            imageUri = Uri.fromFile(outputImage);
            rotateAndScaleIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        rotateAndScaleIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        rotateAndScaleIntent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(rotateAndScaleIntent, UIConstant.REQUEST_CODE_CROP);

    }


    /**
     * Copies in passes of up to 1024 bytes until read returns -1; for example, a 2500-byte stream
     * might arrive as 1024, 1024 and 452. The caller closes both streams.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This local type shadows the activity's type field. Any nonzero broadcast type hides
            // the loading dialog before the branches below.
            int type = intent.getIntExtra("type", 0);
            if (type != 0) {
                hideLoadingDialog();
            }
            // Type 10005 shows a toast, refreshes the bind label and closes the screen.
            if (type == 10005) {
                //绑定成功。更新已绑定数据
                Toast.makeText(ZenriZaPwrdSdkSetActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "bind_success"), Toast.LENGTH_SHORT).show();
                LogUtil.debugLog("---------");
                showBindText();
                finish();
            } else if (type == 100018) {
                nickName.setText(ZenriZaPwrdUserInfo.getIntantce().username);
            }
        }
    }

    /**
     * State 0 hides the arrow, since nothing is left to bind. States 1 to 3 show the arrow with a
     * label for the account that can still be bound.
     */
    private void showBindText() {
        switch (getBindState()) {
            case 0:
                //表示都绑定过了
                bindArrow.setVisibility(View.GONE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "sdk_already_bind"));
                break;
            case 1:
                bindArrow.setVisibility(View.VISIBLE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "bind_google_account"));
                break;
            case 2:
                bindArrow.setVisibility(View.VISIBLE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "bind_facebook_account"));
                break;
            case 3:
                bindArrow.setVisibility(View.VISIBLE);
                bindText.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkSetActivity.this, "sdk_bind_account"));
                break;
            default:
                break;
        }
    }

    /**
     * @return 返回值 0表示都绑定过了，1表示只绑定了Facebook（可绑定谷歌），2表示只绑定了谷歌（可绑定Facebook），3都没有绑定
     */
    private int getBindState() {
        // The check for both keys comes first, so it takes priority. For example, ["fb"] gives 1,
        // ["google"] gives 2, ["fb","google"] gives 0, and an empty list or a null one gives 3.
        if (userInfo.binded != null) {
            LogUtil.debugLog("userInfo.binded = " + userInfo.binded.size() + "    " + userInfo.binded.toString());
            if (userInfo.binded.contains("fb") && userInfo.binded.contains("google")) {
                return 0;
            } else if (userInfo.binded.contains("fb")) {
                return 1;
            } else if (userInfo.binded.contains("google")) {
                return 2;
            }

        }
        return 3;
    }

    //授权回调
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result so the permission manager can call callbacks with the
        // granted, denied and refused lists.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the chooser choice and target path before super, so a camera or crop result
        // that arrives after recreation still finds them.
        currentPath = savedInstanceState.getString("currentPath");
        type = savedInstanceState.getInt("type");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("currentPath", currentPath);
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);

    }
}
