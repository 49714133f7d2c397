package com.fenmelin.skyalbum.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.FileSizeUtil;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the images in imglist one at a time for node nid. Each finished request posts the next
 * step to mhandler, so only one upload runs at a time.
 */
public class AppUpImgService extends Service {
    private final String TAG = "AppUpImgService===";

    private Intent intent;
    /**
     * The what-code for upload steps. arg1 is the list index and arg2 the outcome: 0 means
     * uploaded, -1 means skip to the next index, anything else means retry this index.
     */
    public static final int UPK = 1066;

    private List<String> imglist = new ArrayList<>();

    private String nid;
    static BitmapFactory.Options options_img, Bitmapoptions;

    private Context mContext;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so work starts only through
        // onStartCommand.
        this.intent = intent;
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mContext = this;
            this.intent = intent;
            Bundle bundle = intent.getExtras();
            nid = bundle.getString("upimg_nid");
            imglist = bundle.getStringArrayList("upimg_list");
            mContext = getApplicationContext();
            // An arg2 of 1 takes the retry branch, so the chain begins by sending index 0.
            Message msg = new Message();
            msg.what = UPK;
            msg.arg1 = 0;
            msg.arg2 = 1;
            mhandler.sendMessage(msg);
        }
        return startId;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtils.e("AppUpImgService=====", "ExampleService-onStart");
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        LogUtils.e("AppUpImgService=====", "ExampleService-onCreate");
        super.onCreate();
    }

    static int postion;
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPK:
                    // This local shadows the static postion. It holds the index carried by the
                    // message, not the one SendPic last set.
                    int postion = msg.arg1;
                    if (msg.arg2 == 0) {
                        // Index 0 always moves on to index 1, whatever type is stored.
                        if (postion == 0) {
                            SendPic(1);
                            LogUtils.e("AppUpImgService" + postion, "上传第一张成功，继续上传下一张=1");
                        } else {
                            // With type 2, a successful index also advances to the next one.
                            if (JPrefreUtil.getInstance(mContext).getJPint("type") == 2) {
                                SendPic(++postion);
                            } else {
                                postion++;
                                SendPic(postion);
                            }
                            LogUtils.e("AppUpImgService" + postion, "上传成功，继续上传下一张======" + (postion + 1));
                        }
                    } else if (msg.arg2 == -1) {
                        postion++;
                        SendPic(postion);
                        LogUtils.e("AppUpImgService" + postion, "上传失败，继续上传下一张======" + (postion + 1));
                    } else {
                        // Retries have no limit; the failure callbacks send them 3 s apart.
                        SendPic(postion);
                        LogUtils.e("AppUpImgService" + postion, "上传失败，重新上传" + postion);
                    }
                    break;
            }

        }
    };

    /**
     * Uploads imglist[postions]. The index must lie within imglist; the callbacks only post a next
     * index while postion < size - 1.
     */
    private void SendPic(int postions) {
        LogUtils.e("AppUpImgService===", "开始准备上传" + postions);
        // The callbacks below read this static field, not postions, so it must not change while a
        // request is in flight.
        postion = postions;
        String fileURl = PictureUtil.OPTimgOne(imglist.get(postion));
        if (fileURl != null && fileURl.length() > 0) {
            File file;
            options_img = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading the pixels.
            options_img.inJustDecodeBounds = true;
            Bitmapoptions = new BitmapFactory.Options();
            Bitmapoptions.inJustDecodeBounds = true;
            int imgdaxiao;
            MultipartBody.Builder form = new MultipartBody.Builder();
            form.setType(MultipartBody.FORM);
            form.addFormDataPart("nid", nid);
            //多图片上传传图片个数参数
            form.addFormDataPart("total_pics", "" + (imglist.size() + 1));  //总数
            form.addFormDataPart("current_pics", "" + (postions + 2));     //当前数(第一次上传的除外)
            BitmapFactory.decodeFile(fileURl, options_img);
            imgdaxiao = (int) FileSizeUtil.getFileOrFilesSize(fileURl, 1);

            file = new File(fileURl);
            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file, new DefaultProgressListener(mHandler, 1));
            form.addFormDataPart("pic", file.getName(), fileRequestBody);
            // Sent as "size|width|height", for example "250|800|600".
            form.addFormDataPart("pic_attribute", imgdaxiao + "|" + options_img.outWidth + "|" + options_img.outHeight);
            ServiceApi.getInstance().getServiceContract().node_complete_upload(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), form.build()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String json;
                    try {
                        json = response.body() != null ? response.body().string() : "";
                    } catch (IOException e) {
                        // An unreadable body counts as a failed upload, and the same index is
                        // retried 3 s later, as after a network failure.
                        Message msg = new Message();
                        msg.what = UPK;
                        msg.arg1 = postion;
                        msg.arg2 = 1;
                        mhandler.sendMessageDelayed(msg, 3000);
                        return;
                    }
                    JSONObject jsonObject;
                    LogUtils.e("AppUpImgService上传成功返回==========", json);
                    try {
                        jsonObject = new JSONObject("" + json);
                        // A ret_code of -33 counts as success, alongside any non-negative
                        // ret_code.
                        if (jsonObject.optInt("ret_code") >= 0 || jsonObject.optInt("ret_code") == -33) {
                            LogUtils.e("AppUpImgService上传成功==========", "===============" + postion);
                            // After the last index nothing is posted, which ends the chain.
                            if (postion < imglist.size() - 1) {
                                Message msg = new Message();
                                msg.what = UPK;
                                msg.arg1 = postion;
                                msg.arg2 = 0;
                                mhandler.sendMessage(msg);
                            } else {
                                LogUtils.e("AppUpImgService===", "整个上传完成" + postion);
                            }
                        } else {      //code 为负且不等于-33时，跳过当前图片继续上传下一张
                            // On the last index, a rejected picture ends the chain with no further
                            // message.
                            if (postion < imglist.size() - 1) {
                                Message msg = new Message();
                                msg.what = UPK;
                                msg.arg1 = postion;
                                msg.arg2 = -1;
                                mhandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply skips to the next index; the file is still deleted
                        // below.
                        e.printStackTrace();
                        if (postion < imglist.size() - 1) {
                            Message msg = new Message();
                            msg.what = UPK;
                            msg.arg1 = postion;
                            msg.arg2 = -1;
                            mhandler.sendMessage(msg);
                        }
                    }
                    // This is reached on every reply whose body was read. The IOException return
                    // above skips it, which keeps the file for the retry.
                    FileUtils.deleteFile(fileURl);
                    if (postion >= imglist.size() - 1) {
                        stopService(intent);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures retry the same index, 3 s later, so an unreachable server
                    // is not asked again at once in an endless loop.
                    LogUtils.e("AppUpImgService上传失败==========", "message="+call.request());
                    Message msg = new Message();
                    msg.what = UPK;
                    msg.arg1 = postion;
                    msg.arg2 = 1;
                    mhandler.sendMessageDelayed(msg, 3000);
                }
            });
        } else {
            // An empty compressed path skips to the next index; on the last index the chain ends.
            if (postion < imglist.size() - 1) {
                Message msg = new Message();
                msg.what = UPK;
                msg.arg1 = postion;
                msg.arg2 = -1;
                mhandler.sendMessage(msg);
            } else {
                stopService(intent);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Case 1 matches the 1 given to DefaultProgressListener in SendPic. Only positive what
            // values are logged.
            switch (msg.arg1) {
                case 1:
                    if (msg.what > 0) {
                        LogUtils.e("===percent=====", "" + msg.what);
                    }
                    break;
            }
        }
    };
}
