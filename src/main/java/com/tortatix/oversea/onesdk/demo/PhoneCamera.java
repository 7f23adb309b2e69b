/*
 * Lets the game take or pick a photo or video through system activities, save the result as files
 * under a given directory, and report the file name back to a Unity object. TakePicture and
 * TakeVideo store the request in fields and start an activity on MainActivity. The outcome comes
 * back through onActivityResult, which reads those same fields to find paths, mode and callback
 * target. For square icons the result is sent on to a crop activity, whose result comes back again
 * as CodeClipPicture. Only one request at a time is tracked, because each new call overwrites the
 * shared fields.
 */
package com.tortatix.oversea.onesdk.demo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhoneCamera {

    /**
     * Request codes used with startActivityForResult; onActivityResult below branches on these
     * exact values, so results must reach it with the code unchanged.
     */
    static final int CodeTakePicture = 10101;
    static final int CodeTakeIcon = 10102;
    static final int CodeClipPicture = 10103;
    static final int CodeTakeVideo = 10104;

    /**
     * Fields below hold the settings of the latest request and are read later by onActivityResult
     * and PostProcessImage.
     */
    private MainActivity mContext = null;
    private Uri uritemp;
    private Uri uri;
    private String path;
    private String pathtemp;
    private String dir;
    private String filename;
    private boolean bcapture;
    private int iconscale;
    private int maxsize;
    private String target;
    private String func;
    private String logfunc;

    private void print(String str)
    {
        mContext.LogPhone(str);
    }

    public PhoneCamera(MainActivity m_context)
    {
        mContext=m_context;
    }

    /**
     * Starts either the camera (bcapture true) or the gallery picker (false). A positive iconscale
     * selects the crop-to-icon flow instead of the resize-and-save flow.
     */
    public void TakePicture(String dir,String filename,boolean bcapture, int iconscale, int maxsize,String func,String target,String logfunc)
    {
        this.dir=dir;
        this.filename=filename;
        this.bcapture=bcapture;
        this.iconscale=iconscale;
        this.maxsize=maxsize;
        this.func=func;
        this.target=target;
        this.logfunc=logfunc;

        print("进入TakePicture");

        // dir is joined without a separator, so it must end with one: dir "/a/b/" and filename "p"
        // give "/a/b/p_temp.jpg" and "/a/b/p.jpg".
        pathtemp=dir+filename+"_temp.jpg";
        path=dir+filename+".jpg";
        uritemp=Uri.parse("file://" + pathtemp);
        uri=Uri.parse("file://" + path);

        print(uritemp.toString());
        print(uri.toString());

        Intent intent;
        if (bcapture) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size photo to the temporary file; in pick mode the chosen
            // image's Uri arrives later in the result intent's data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritemp);
        }
        else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        print("启动activity");
        mContext.startActivityForResult(intent, iconscale>0?CodeTakeIcon:CodeTakePicture);
    }

    /**
     * Records the video request and starts the recorder or the video picker. In capture mode the
     * recorder writes straight to dir + filename + ".mp4" with the given quality, size and
     * duration limits.
     */
    public void TakeVideo(String dir,String filename,boolean bcapture,String func,String target,String logfunc,int videoQuality,int maxsize,int duration){
        this.dir=dir;
        this.filename=filename;
        this.bcapture=bcapture;
        this.func=func;
        this.target=target;
        this.logfunc=logfunc;
        this.maxsize=maxsize;

        print("进入TakePicture");
        Intent intent;
        if (bcapture) {
            // path is set here only for capture; in pick mode it is assigned in onActivityResult,
            // and only after a successful copy.
            path=dir+filename+".mp4";
            uri=Uri.parse("file://" + path);

            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,videoQuality);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,maxsize);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,duration);
        }
        else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        }
        print("启动activity");
        print("启动activity");
        mContext.startActivityForResult(intent, CodeTakeVideo);
    }

    /**
     * Loads the captured or picked image, shrinks it to about maxsize pixels if needed, and writes
     * it to path as JPEG, plus a 256x256 thumbnail beside it.
     */
    private void PostProcessImage(Intent intent)
    {
        try {
            print("拍照完成或相册选择完成。");
            long timestart = System.currentTimeMillis();
            InputStream is;
            // Capture mode reads the temp file the camera wrote; pick mode reads the Uri returned
            // by the gallery.
            if (bcapture)
                is = mContext.getContentResolver().openInputStream(uritemp);
            else
                is = mContext.getContentResolver().openInputStream(intent.getData());


            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            print("阶段1\t" + (System.currentTimeMillis() - timestart));

            long timestart2 = System.currentTimeMillis();
            float size = w * h;
            // Images up to 20% over maxsize are kept as is. Example: 4000x3000 with maxsize
            // 1000000 gives size 12000000, scale sqrt(12) ≈ 3.464, width 1154 rounded up to 1216,
            // height 1216 / 1.333 ≈ 912.
            if (size > maxsize * 1.2f) {
                float scale = (float)Math.sqrt(size / maxsize);
                int w2, h2;
                float ratio = (float)w / (float)h;
                if (ratio > 1.0f) {
                    w2 = (int)((float)w / scale);
                    // Only the longer side is rounded up to a multiple of 64; the shorter side
                    // follows from the aspect ratio and is kept at least 1.
                    w2 = ((w2 + 63) / 64) * 64;
                    h2 = (int)(w2 / ratio + 0.5f);
                    if (h2 < 1) h2 = 1;
                }
                else {
                    h2 = (int)((float)h / scale);
                    h2 = ((h2 + 63) / 64) * 64;
                    w2 = (int)(h2 * ratio + 0.5f);
                    if (w2 < 1) w2 = 1;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
                print("缩放完成 scale = " + scale);
            }
            else {
                print("无需缩放");
            }
            print("阶段2\t" + (System.currentTimeMillis() - timestart2));

            long timestart3 = System.currentTimeMillis();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality; the output file is overwritten, not
            // appended.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); //100 压缩率
            print("阶段3\t" + (System.currentTimeMillis() - timestart3));

            long timestart4 = System.currentTimeMillis();
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file,false);
            fos.write(bos.toByteArray());
            fos.close();

            print("存图成功");
            print("阶段4\t" + (System.currentTimeMillis() - timestart4));

            long timestart5 = System.currentTimeMillis();
            // The thumbnail is forced to 256x256 whatever the aspect ratio, and it reuses the same
            // buffer after reset.
            bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); //100 压缩率

            // Removes the ".jpg" suffix: "/a/b/p.jpg" becomes "/a/b/p_mini.jpg".
            file = new File(path.substring(0, path.length() - 4) + "_mini.jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file,false);
            fos.write(bos.toByteArray());
            fos.close();

            print("存缩略图成功");
            print("阶段5\t" + (System.currentTimeMillis() - timestart5));
        }   catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any result code other than Activity.RESULT_OK is treated as cancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The four branches are independent checks on requestCode; at most one matches a given
        // code.
        if (requestCode == CodeTakePicture) {
            if (resultCode != Activity.RESULT_OK) {
                print("取消拍照或相册选择 code= " + resultCode);
            }
            else {
                PostProcessImage(intent);
                // The temp capture file is only an intermediate; the saved copy lives at path.
                if (bcapture) {
                    File f = new File(pathtemp);
                    f.delete();
                }
                mContext.UnitySendMessage(target, func, filename);
            }
        }
        if (requestCode == CodeTakeIcon) {
            if (resultCode != Activity.RESULT_OK) {
                print("取消拍照 code= " + resultCode);
            }
            else {
                {
                    print("将裁剪 大小为" + iconscale);
                    // Crops the captured temp image or the picked image to a 1:1 square of 256x256
                    // and writes it to uri, that is dir + filename + ".jpg". iconscale itself is
                    // only logged.
                    Intent intent2 = new Intent("com.android.camera.action.CROP");
                    intent2.setDataAndType(bcapture ? uritemp : intent.getData(), "image/*");
                    intent2.putExtra("output", uri);
                    intent2.putExtra("scale", true);
                    intent2.putExtra("crop", "true");
                    intent2.putExtra("aspectX", 1); // 裁剪框比例
                    intent2.putExtra("aspectY", 1);
                    intent2.putExtra("outputX", 256 ); // 输出图片大小
                    intent2.putExtra("outputY", 256 );
                    mContext.startActivityForResult(intent2, CodeClipPicture);
                }
            }
        }
        // Result of the crop started above; the cropped file is already at path, so this branch
        // only cleans up and notifies.
        if (requestCode == CodeClipPicture) {
            if (resultCode != Activity.RESULT_OK) {
                print("取消裁剪code= " + resultCode);
            }
            else {
                print("裁剪完成");
                if (bcapture) {
                    File f = new File(pathtemp);
                    f.delete();
                }
                print("将要调用"+ target+"."+func);
                mContext.UnitySendMessage(target, func, filename);
                print("回调完成");
            }
        }
        // The callback string is prefix + name, where prefix "1" means the file was saved and "0"
        // means the picked video exceeded maxsize and was not copied.
        if (requestCode == CodeTakeVideo) {
            if (resultCode != Activity.RESULT_OK) {
                print("取消拍摄或视频选择 code= " + resultCode);
            }
            else {
                print("拍摄或视频选择完成。");
                String name;
                String prefix="1";
                name = filename + ".mp4";
                if(!bcapture){
                    try{
                        // Keeps the picked file's extension: a realname ending ".3gp" with
                        // filename "v" gives name "v.3gp".
                        String realname = getRealFilePath(mContext.getBaseContext(),intent.getData());
                        print("realname is "+ realname);
                        // A null realname or one without a '.' leaves name as filename + ".mp4".
                        int startindex = realname == null ? -1 : realname.lastIndexOf('.');
                        print("startindex is "+ startindex);
                        if (startindex >= 0)
                            name = filename + realname.substring(startindex);
                        InputStream is = mContext.getContentResolver().openInputStream(intent.getData());
                        // The descriptor is opened only to read the byte length for the maxsize
                        // check.
                        AssetFileDescriptor afd = mContext.getContentResolver().openAssetFileDescriptor(intent.getData(), "r");
                        long videosize = afd.getLength();
                        afd.close();
                        if(videosize<=maxsize){
                            path = dir + name;
                            print("将要进行文件复制 path = " + path);
                            File file = new File(path);
                            if (!file.exists())
                                file.createNewFile();
                            FileOutputStream fos = new FileOutputStream(file,false);
                            byte buffer[] = new byte[100 * 1024];
                            // Copies in 100 KB chunks until read reports end of stream.
                            while (true) {
                                int len = is.read(buffer);
                                if (len <= 0)
                                    break;
                                fos.write(buffer, 0, len);
                            }
                            fos.close();
                        }
                        else{
                            prefix="0";
                        }
                        is.close();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                try {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // Reads a frame from the saved video at path to build a preview image.
                    media.setDataSource(path);
                    Bitmap bitmap = media.getFrameAtTime();
                    media.release();
                    print("原先宽度是" + bitmap.getWidth());
                    bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos); //100 压缩率
                    // The preview is written as PNG next to the video, e.g. "v.mp4" gets
                    // "v.mp4.png".
                    File file = new File(path + ".png");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file,false);
                    fos.write(bos.toByteArray());
                    fos.close();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                print("将要调用"+ target+"."+func);
                // Sent even when copying or the preview failed; for example "1v.mp4" after a
                // successful pick.
                mContext.UnitySendMessage(target, func,prefix + name);
                print("回调完成");
            }
        }

    };

    /**
     * Resolves a Uri to a file system path. Null, no scheme, or file scheme uses the Uri path.
     * Content Uris are looked up through the "_data" column of the provider. Any other scheme, or
     * a missing row or column, yields null.
     */
    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        String res = null;
        final String scheme = uri.getScheme();
        if ( scheme == null )
            res = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals( scheme )) {
            res = uri.getPath();
        }
        else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[]{ "_data" }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( "_data" );
                    if ( index > -1 ) {
                        res = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return res;
    }

}
