/*
 * Receives JSON strings from the Unity side and turns each request into a Message for ARActivity's
 * handler. Unity_CallBack parses the string and skips anything whose "type" is "response". It then
 * checks "event" on its own, and matches "fun" against a chain of names. Most matches start a
 * short thread that posts a Message whose what is one of the codes below and whose obj, when
 * present, carries a string payload taken from the request. Some funs also write shared static
 * fields: the IS flags, UNITYISGETGPS, GPS_Constants and GPS_Location.ishint, while
 * Scene_Photograph reads JIETU_TYPE. getInstance hands out one shared receiver, and setContext
 * only stores a context on it.
 */
package com.fenmelin.skyalbum.unity;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gps.GPS_Location;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the static fields, the only instance state is the context, so every caller of
 * getInstance shares the same flags and message codes.
 */
public class Unity_Receive {

    /**
     * Stored by setContext; Unity_CallBack reaches the activity through ARActivity's static
     * members, not through this field.
     */
    public Context context;

    //Unity=加载失败
    public static final int UNITY_WEB_ERROR=1030;
    //Unity分享
    public static final int UNITY_SHARE=1034;
    //Unity_摄像头开启
    public static final int CAMERA_RETURN = 1027;
    //Unity_截图返回
    public static final int JIETU_RETURN = 1029;
    //Unity单文件
    public static final int FLYONE = 1022;
    //Unity多文件
    public static final int FLYMANY = 1023;
    //Unity_场景启动
    public static final int SCENE_START = 1024;
    /**
     * The int constants in this class are Message.what codes for ARActivity's handler, and each
     * must stay distinct from the others because the handler tells requests apart only by this
     * value.
     */
    public static final int SCENE_PHOTOGRAPH = 1025;
    /**
     * Posted with no obj for both Scene_Photograph_up and Scene_IntentWeb, so the handler gets the
     * same message for either fun.
     */
    public static final int UPDATA_AMIN = 1026;
    //按钮控制
    public static final int CONTROLUI = 1031;
    //UMENG埋点
    public static final int UMENG_STATISTICS = 1032;
    //Unity_Service_模块
    public static final int UNITY_SERVICE = 1033;
    //Unity_LOG
    public static final int UNITY_OUT_LOG = 1035;
    //Unity_Scanner_promp
    public static final int UNITY_SCAN = 1036;
    //Unity_打开盲眼索引列表
    public static final int UNITY_OPEN_INDEXVIEW = 1037;
    //Unity_打开地图
    public static final int UNITY_OPENMAP = 1038;
    //Unity_打开发布页面
    public static final int U2N_U_OPENSENDSTORY = 1039;
    //Unity_打开天下
    public static final int U2N_U_OPENWORLD = 1041;
    //Unity_GPS
    public static final int U2N_U_GPS = 1042;
    //Unity_请求附件附近数据
    public static final int SERVICE_GETACTIVITY_LIST = 1043;
    //Unity_商城接口请求
    public static final int SERVICE_GETSECKILL_PRODUCT = 1044;
    //Unity_请求盲眼登陆自己写的界面
    public static final int U2N_U_OPENLOGIN = 1045;
    //Unity_打开背包
    public static final int U2N_U_OPENBAG = 1046;
    //Unity_打开采推认证界面
    public static final int U2N_U_OPENINTRODUCTION = 1047;
    //Unity_打开图文界面
    public static final int U2N_U_OPENINFORLIST = 1048;
    //打开视频分享界面
    public static final int U2N_U_OPENVIDEOSHARING = 1050;
    //Unity_打开Web
    public static final int U2N_U_OPENWEB = 1051;
    //Unity_视频录制3秒提示
    public static final int U2N_U_STARTRECORDINGBUTTON = 1052;
    //Unity_时间到视频录制
    public static final int U2N_U_TIMEOVERRECORDING = 1053;
    /**
     * Replaced wholesale by setlistImg, which stores the caller's list object itself, so later
     * changes the caller makes to that list are seen here.
     */
    static List<String> ImgLists = new ArrayList<>();
    public static int LISTTYPE = 0;
    /**
     * Set to 1 by Scene_FlyOnePhoto and by U2N_U_OpenStory when it has a story object, each time
     * just before FLYONE is posted; no code in this class sets it back to 0.
     */
    public static int ISPHOTO = 0;
    /**
     * Set to 1 by U2N_U_OpenSendStory before U2N_U_OPENSENDSTORY is posted.
     */
    public static int ISUPDATA = 0;
    /**
     * Set to 1 by U2N_U_OpenNearby, which posts the same FLYMANY code as Scene_FlyManyPhoto, so
     * this flag is the only thing that tells those two requests apart.
     */
    public static int ISNEARBY = 0;
    /**
     * Set to 1 by U2N_U_OpenMainMenu before UNITY_OPEN_INDEXVIEW is posted.
     */
    public static int ISMYINDEX = 0;
    /**
     * Set to true together with GPS_Location.ishint when a U2N_U_GPS request carries mandatory
     * "0"; it is never set back to false here.
     */
    public static boolean UNITYISGETGPS = false;
    /**
     * Read by the Scene_Photograph thread when it runs. A value of 0 sends the photo path as
     * CAMERA_RETURN, and any other value sends it as JIETU_RETURN.
     */
    public static int JIETU_TYPE=0;
    /**
     * Last location fix written by the location listeners: GPS_X latitude, GPS_Y longitude,
     * GPS_Z altitude (0 for non-GPS fixes), GPS_LAccuracy radius in metres.
     */
    public static double GPS_X = 0;
    public static double GPS_Y = 0;
    public static double GPS_Z = 0;
    public static double GPS_LAccuracy = 0;
    /**
     * The shared instance, created lazily by getInstance.
     */
    private static Unity_Receive receive = null;

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private Unity_Receive() {
    }

    /**
     * Creates the receiver on the first call and returns that same object on every later call.
     */
    public static Unity_Receive getInstance() {
        if (receive == null) {
            receive = new Unity_Receive();
        }
        return receive;
    }

    public static void setlistImg(List<String> ImgList) {
        ImgLists = ImgList;
    }

    /**
     * Always returns the input string unchanged, so callers get their JSON echoed back; the real
     * work is in the side effects. A JSONException from parsing or building JSON is printed and
     * swallowed. The Native_Http check is separate from the fun chain, so a request such as
     * {"event":"Native_Http","fun":"Scene_Photograph","data":{"url":"a.jpg"}} queues both a
     * UNITY_SERVICE message and a CAMERA_RETURN or JIETU_RETURN message.
     */
    public String Unity_CallBack(final String json) {
        String msg = json;
        Log.e("接收到Unity发送来的JSON===", json);

        final String jsonStr=msg;
        try {
            // optString gives "" for a missing key. So a request without "fun" matches no branch
            // of the chain, and one without "type" is handled as a request.
            JSONObject jsonObject = new JSONObject(json);
            final String jsonfun = jsonObject.optString("fun");
            final String jsonevent = jsonObject.optString("event");
            String jsontype = jsonObject.optString("type");
            // Responses are ignored; only requests from Unity are dispatched
            if (!jsontype.equals("response")) {

                // The whole original string goes as obj, so the handler gets the complete request
                // including fun, fun_id and data, not just the parts this method reads.
                if (jsonevent.equals("Native_Http")) {
                    // Each dispatch posts from a new thread. Handler.sendMessage only queues the
                    // message, and the handler runs it later on its own Looper thread. So no
                    // handler code has run by the time Unity_CallBack returns, and two requests
                    // sent close together may be queued in either order.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.obj = jsonStr;
                            message.what = UNITY_SERVICE;
                            ARActivity.instance.mHandler.sendMessage(message);
                        }
                    }).start();

                }

                //-----Scene_Start
                if (jsonfun.equals("Scene_Start")) {
                    Log.e("场景启动成功======", "====================");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = SCENE_START;
                            ARActivity.getInstance().mHandler.sendMessage(message);
                        }
                    }).start();


                    JSONObject jsons = new JSONObject();
                    jsons.put("fun", "Scene_Start");
                    JSONObject jsondata = new JSONObject();
                    jsondata.put("url", BaseApi.getBaseUrl());
                    jsons.put("data", jsondata);

                } else
                    //----Scene_Photograph
                    if (jsonfun.equals("Scene_Photograph")) {

                        // Expects data.url. The path is captured now, but JIETU_TYPE is read only
                        // when the thread runs, so a change made to it in between decides the
                        // route.
                        final String path = jsonObject.optJSONObject("data").optString("url");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: with JIETU_TYPE 0 the path goes with what 1027
                                // (CAMERA_RETURN); with 2 the same path goes with what 1029
                                // (JIETU_RETURN).
                                if (JIETU_TYPE == 0) {
                                    Message message = new Message();
                                    message.what = CAMERA_RETURN;
                                    message.obj = path;
                                    ARActivity.instance.mHandler.sendMessage(message);
                                } else {
                                    Message message = new Message();
                                    message.what = JIETU_RETURN;
                                    message.obj = path;
                                    ARActivity.instance.mHandler.sendMessage(message);
                                }

                            }
                        }).start();



                    } else

                        if (jsonfun.equals("Scene_FlyOnePhoto")) {
                        // Only data.storyInfo is passed on, as its JSON text. The thread calls
                        // toString on it, so the request has to contain a storyInfo object.
                        final JSONObject jsondata = jsonObject.optJSONObject("data").optJSONObject("storyInfo");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Written before the message is queued, so the handler code for
                                // FLYONE sees 1 when it runs.
                                ISPHOTO = 1;
                                Message message = new Message();
                                message.what = FLYONE;
                                message.obj = jsondata.toString();
                                ARActivity.instance.mHandler.sendMessage(message);

                            }
                        }).start();




                    } else

                            if (jsonfun.equals("Scene_FlyManyPhoto")) {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // FLYMANY carries no obj, so this branch passes nothing
                                        // from the request.
                                        Message message = new Message();
                                        message.what = FLYMANY;
                                        ARActivity.instance.mHandler.sendMessage(message);
                                    }
                                }).start();

                    } else

                        if (jsonfun.equals("Scene_GetGPSback")) {
                            // Unlike the other branches this runs at once on the calling thread
                            // and posts no message.
                            JSONObject jsondata = jsonObject.optJSONObject("data");
                            // Only info "0" updates the fix. Each value is narrowed from double to
                            // float, so an x of 31.23045678 is stored as about 31.230457, and a
                            // missing x, y or z becomes NaN from optDouble.
                            if (jsondata.optString("info").equals("0")) {
                                GPS_Constants.Latitude = (float) jsondata.optDouble("x");
                                GPS_Constants.Longitude = (float) jsondata.optDouble("y");
                                GPS_Constants.Altitude = (float) jsondata.optDouble("z");
                            }
                        } else

                            if (jsonfun.equals("Scene_Photograph_up")) {

                                // No payload; this is the same message Scene_IntentWeb sends.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = UPDATA_AMIN;
                                        ARActivity.instance.mHandler.sendMessage(message);
                                    }
                                }).start();

                    }

                //--Scene_IntentWeb
                else if (jsonfun.equals("Scene_IntentWeb")) {


                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = UPDATA_AMIN;
                            ARActivity.instance.mHandler.sendMessage(message);
                        }
                    }).start();

                }
                //Scene_ScreenError
                else if (jsonfun.equals("Scene_ScreenError")) {
                    JSONObject jsondata = jsonObject.optJSONObject("data");
                    // Only the exact string "15001" in data.Unity3D posts UNITY_WEB_ERROR. Any
                    // other value, including a missing one read as "", posts nothing, although a
                    // thread is still started.
                    final String wwwerror = jsondata.optString("Unity3D");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (wwwerror.equals("15001")) {
                                Message message = new Message();
                                message.what = UNITY_WEB_ERROR;
                                ARActivity.instance.mHandler.sendMessage(message);

                            }
                        }
                    }).start();
                } else

                    if (jsonfun.equals("Scene_Controlui")) {
                        JSONObject jsondata = jsonObject.optJSONObject("data");
                        // data.value is passed as a string obj with CONTROLUI; a missing value
                        // sends "".
                        final String value = jsondata.optString("value");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {


                            Message message = new Message();
                            message.obj=value;
                            message.what = CONTROLUI;
                            ARActivity.instance.mHandler.sendMessage(message);
                            }
                        }).start();




                    } else

                        if (jsonfun.equals("Scene_UMENG")) {
                        JSONObject jsondata = jsonObject.optJSONObject("data");
                        // data.value goes as obj with UMENG_STATISTICS, in the same way as
                        // Scene_Controlui.
                        final String value = jsondata.optString("value");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.obj=value;
                                    message.what = UMENG_STATISTICS;
                                    ARActivity.instance.mHandler.sendMessage(message);
                                }
                            }).start();

                    } else


                            if (jsonfun.equals("U2N_U_OpenShare")) {
                        // The whole data object is sent as its JSON text, so the share handler
                        // parses whatever fields Unity supplied.
                        final JSONObject jsondata = jsonObject.optJSONObject("data");

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.obj=jsondata.toString();
                                        message.what = UNITY_SHARE;
                                        ARActivity.instance.mHandler.sendMessage(message);
                                    }
                                }).start();

                    } else

                                if (jsonfun.equals("Scene_Scanning_prompt")) {

                        // No payload; the code alone asks for the scan prompt.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = UNITY_SCAN;
                                ARActivity.instance.mHandler.sendMessage(message);
                            }
                        }).start();

                    } else

                                    if (jsonfun.equals("U2N_U_OpenMainMenu")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                        // Set inside the thread before sending, so the flag is in place before the
                        // handler runs the message.
                        ISMYINDEX=1;
                        Message message = new Message();
                        message.what = UNITY_OPEN_INDEXVIEW;
                        ARActivity.instance.mHandler.sendMessage(message);
                            }
                        }).start();

                    } else

                                        if (jsonfun.equals("U2N_U_OpenNearby")) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                        // Marks this FLYMANY as a nearby request; without the flag the handler
                        // would see the same message as Scene_FlyManyPhoto.
                        ISNEARBY=1;
                        Message message = new Message();
                        message.what = FLYMANY;
                        ARActivity.instance.mHandler.sendMessage(message);
                                                }
                                            }).start();

                    } else

                                            if (jsonfun.equals("U2N_U_OpenLogin")) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Message message = new Message();
                                                        message.what = U2N_U_OPENLOGIN;
                                                        ARActivity.instance.mHandler.sendMessage(message);
                                                    }
                                                }).start();

                                            } else

                                                if (jsonfun.equals("U2N_U_OpenBag")) {
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Message message = new Message();
                                                            message.what = U2N_U_OPENBAG;
                                                            ARActivity.instance.mHandler.sendMessage(message);
                                                        }
                                                    }).start();


                                                } else

                                                    if (jsonfun.equals("U2N_U_OpenIntroduction")) {
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // data.id is read on the worker thread from the
                                                                // parsed request; a missing id is sent as "".
                                                                String operid = jsonObject.optJSONObject("data").optString("id");
                                                                Message message = new Message();
                                                                message.obj=operid;
                                                                message.what = U2N_U_OPENINTRODUCTION;
                                                                ARActivity.instance.mHandler.sendMessage(message);
                                                            }
                                                        }).start();

                                                    } else

                                                        if (jsonfun.equals("U2N_U_OpenInforList")) {
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Message message = new Message();
                                                                    // Like Native_Http, the entire original JSON string
                                                                    // is the obj, not just its data.
                                                                    message.obj=jsonStr;
                                                                    message.what = U2N_U_OPENINFORLIST;
                                                                    ARActivity.instance.mHandler.sendMessage(message);
                                                                }
                                                            }).start();

                                                        } else

                                                            if (jsonfun.equals("U2N_U_OpenVideoSharing")) {

                                                                // data.file is passed on as a string with
                                                                // U2N_U_OPENVIDEOSHARING.
                                                                final String fileurl = jsonObject.optJSONObject("data").optString("file");
                                                                new Thread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Message message = new Message();
                                                                        message.obj=fileurl;
                                                                        message.what = U2N_U_OPENVIDEOSHARING;
                                                                        ARActivity.instance.mHandler.sendMessage(message);
                                                                    }
                                                                }).start();

                                                            } else

                                                                if (jsonfun.equals("U2N_U_OpenWeb")) {
                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Message message = new Message();
                                                                            // The full request string goes as obj, so the
                                                                            // handler reads its own fields from it.
                                                                            message.obj=jsonStr;
                                                                            message.what = U2N_U_OPENWEB;
                                                                            ARActivity.instance.mHandler.sendMessage(message);
                                                                        }
                                                                    }).start();

                                                                } else

                                                                    if (jsonfun.equals("U2N_U_StartRecordingButton")) {
                                                                        // data.time is passed as a string and not converted,
                                                                        // so a value of 3 arrives as "3".
                                                                        final String time = jsonObject.optJSONObject("data").optString("time");
                                                                        new Thread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                Message message = new Message();
                                                                                message.obj=time;
                                                                                message.what = U2N_U_STARTRECORDINGBUTTON;
                                                                                ARActivity.instance.mHandler.sendMessage(message);
                                                                            }
                                                                        }).start();

                                                                    } else

                                                                        if (jsonfun.equals("U2N_U_TimeOverRecording")) {
                                                                            new Thread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    Message message = new Message();
                                                                                    message.what = U2N_U_TIMEOVERRECORDING;
                                                                                    ARActivity.instance.mHandler.sendMessage(message);
                                                                                }
                                                                            }).start();

                                                                        } else


                    if (jsonfun.equals("U2N_U_OpenNearby")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                        Message message = new Message();
                        message.what = SERVICE_GETACTIVITY_LIST;
                        ARActivity.instance.mHandler.sendMessage(message);
                            }
                        }).start();
                    } else

                        if (jsonfun.equals("U2N_U_OpenStory")) {
                        // data.storyID has to be a JSON object. optJSONObject returns null for a
                        // plain string or number id, and null leads to the close path below.
                        final JSONObject jsondata = jsonObject.optJSONObject("data").optJSONObject("storyID");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                        if (jsondata != null) {
                            ISPHOTO = 1;
                            Message message = new Message();
                            message.what = FLYONE;
                            message.obj = jsondata.toString();
                            ARActivity.instance.mHandler.sendMessage(message);
                        } else {
                            // With no story object, Untiy.U2N_N_CloseStory is called from this
                            // worker thread and no message is posted.
                            Untiy.U2N_N_CloseStory();
                        }

                            }
                        }).start();

                    } else
                        if (jsonfun.equals("U2N_U_OpenMap")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                        Message message = new Message();
                        message.what = UNITY_OPENMAP;
                        ARActivity.instance.mHandler.sendMessage(message);
                                }
                            }).start();

                    } else
                        if (jsonfun.equals("U2N_U_OpenSendStory")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                        // Set before U2N_U_OPENSENDSTORY is queued so the handler sees it.
                        ISUPDATA = 1;
                        Message message = new Message();
                        message.what = U2N_U_OPENSENDSTORY;
                        ARActivity.instance.mHandler.sendMessage(message);
                                }
                            }).start();

                    } else
                        if (jsonfun.equals("U2N_U_OpenWorld")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                        Message message = new Message();
                        message.what = U2N_U_OPENWORLD;
                        ARActivity.instance.mHandler.sendMessage(message);
                                }
                            }).start();

                    } else
                        if (jsonfun.equals("U2N_U_GPS")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                        // Only mandatory "0" sets the two GPS flags; any other value, or a missing
                        // one, leaves them as they are.
                        if (jsonObject.optJSONObject("data").optString("mandatory").equals("0")) {
                            GPS_Location.ishint = true;
                            UNITYISGETGPS = true;

                        }
                        // The U2N_U_GPS message is posted whatever mandatory holds.
                        Message message = new Message();
                        message.what = U2N_U_GPS;
                        ARActivity.instance.mHandler.sendMessage(message);
                                }
                            }).start();

                    } else
                            if(jsonfun.equals("U2N_U_Cheese"))
                            {

                                // Unlike Scene_Photograph, this fun always sends data.url as
                                // JIETU_RETURN and never looks at JIETU_TYPE.
                                final String path = jsonObject.optJSONObject("data").optString("url");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {


                                        Message message = new Message();
                                        message.what = JIETU_RETURN;
                                        message.obj = path;
                                        ARActivity.instance.mHandler.sendMessage(message);
                                    }
                                }).start();


                        }

            }
        } catch (JSONException e) {
            // A parse error is only printed, and the method still returns the original string
            // below.
            e.printStackTrace();
        }

        return msg;
    }


    /**
     * Writes Unity's log text through LogUtils under a fixed tag and always returns null.
     */
    public String Sky_Unity_CallBack_log(String logcat) {
        LogUtils.e("Unity_LogCat-------", logcat);

        return null;
    }
}
