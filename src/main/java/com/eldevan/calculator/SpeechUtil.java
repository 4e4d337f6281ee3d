/*
 * Offers to download the speech service when its package is not installed, and carries the
 * download through a Handler. isSpeech shows a confirm dialog whose confirm button sends
 * OKDOWNLOAD to the handler the caller passes, and Myhandler reacts by starting an update check
 * for that package. The UpdateManager built by initUpdateManager reports back to the same
 * Myhandler. It posts BEGIN_DOWNLOAD when an update is needed, so handleMessage starts the
 * download, or NETWORK_FAILURE, which is received with no action. For the whole flow to run, the
 * handler given to isSpeech must handle OKDOWNLOAD as Myhandler does.
 */
package com.eldevan.calculator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.eldevan.common.network.UpdateManager;
import com.eldevan.common.widget.CommonConfirmDialog;

import java.lang.ref.WeakReference;

public class SpeechUtil {
    /** 科大讯飞的开放平台分配的appID **/
    public static final String THIRDPARTY_APPID = "IFLYTEK_APP_ID";

    public static final String PREFERENCE_FILE = "Adjustment";

    /** 判断当前是否是第一次进入该应用 */
    public static final String PREFERENCE_KEY_ISFRIST = "isFrist";
    /** 判断当前是否开启了声音 */
    public static final String PREFERENCE_KEY_ISSOUND = "isSound";
    /** 判断当前是否启了震动 */
    public static final String PREFERENCE_KEY_ISVIBRATOR = "isVibrator";

    /** 确认下载 */
    public static final int OKDOWNLOAD = 0;
    /** 开始下载 */
    private static final int BEGIN_DOWNLOAD = 1;
    /**
     * The codes 0, 1 and 2 share one what space in Myhandler's switch, so they must stay distinct.
     */
    private static final int NETWORK_FAILURE = 2;

    /**
     * Does nothing when the package is installed. Confirm only posts OKDOWNLOAD, and cancel only
     * closes the dialog; no download starts here.
     */
    public static void isSpeech(final Context context, final Handler mHandler) {
        if (!checkSpeechServiceInstall(context)) {
            final CommonConfirmDialog menuDialog = new CommonConfirmDialog(context);

            menuDialog.setTitleTip(R.string.recommenddowload);// 设置提示框标题
            menuDialog.setContent(R.string.prompt);
            menuDialog.setContentColor(Color.WHITE);
            menuDialog.setBtnStr(R.string.truedowload); // 设置按钮内容
            menuDialog.setBtnColor(Color.WHITE);
            menuDialog.setButtonBackground(R.drawable.bg_selector_one);

            menuDialog.setOnConfirmListener(new CommonConfirmDialog.OnConfirmListener() { // 点击确定按钮
                        @Override
                        public void onConfirm() {
                            Message message = new Message();
                            message.what = OKDOWNLOAD;
                            mHandler.sendMessage(message);
                            menuDialog.dismiss();
                        }
                    });
            menuDialog.setOnCancelListener(new CommonConfirmDialog.OnCancelListener() { // 点击取消按钮
                        @Override
                        public void onCancel() {
                            menuDialog.dismiss();
                        }
                    });
            menuDialog.display();
        }
    }

    /**
     * 判断科大讯飞是否已经安装
     */
    public static boolean checkSpeechServiceInstall(Context context) {
        // Stays false unless the lookup returns an info object. A missing package makes
        // getPackageInfo throw, and the catch below turns that into a false result instead of an
        // exception for the caller.
        boolean resultInfo = false;
        PackageManager pm = context.getPackageManager();
        try {
            // 科大讯飞的包名为com.iflytek.speechcloud
            PackageInfo packinfo = pm.getPackageInfo("com.iflytek.speechcloud", PackageManager.GET_ACTIVITIES);
            if (packinfo != null) {
                resultInfo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /** 初始化 */
    private static UpdateManager initUpdateManager(Context context, Handler mHandler) {
        UpdateManager mUpdateManager = new UpdateManager(context);
        mUpdateManager.setCheckFinishListener(new UpdateManager.OnCheckFinishListener() {
            @Override
            public void onNetworkFailure() {
                mHandler.sendEmptyMessage(NETWORK_FAILURE); // 发送网络异常消息
            }

            @Override
            public void notNeedUpdate() {
                // 不需要更新的时候不做处理。
            }

            @Override
            public void needUpdate() {
                mHandler.sendEmptyMessage(BEGIN_DOWNLOAD); // 发送开始下载消息
            }
        });

        mUpdateManager.setDownloadLister(new UpdateManager.OnDownloadLister() {

            @Override
            public void onHide() {
            }

            @Override
            public void onDownloadStop() {
            }

            @Override
            public void onDownloadFinish() {
            }
        });

        return mUpdateManager;
    }

    /** 处理确认下载与更新检查的消息 */
    public static class Myhandler extends Handler {
        /**
         * The Context is held weakly so queued messages do not keep it alive; once it is
         * collected, handleMessage drops every message.
         */
        private WeakReference<Context> mRef;
        private UpdateManager mUpdateManager;

        public Myhandler(Context context) {
            mRef = new WeakReference<Context>(context);
            // Passing this makes the UpdateManager's callbacks come back to this handler, and
            // mRef.get() is still non-null here because the constructor parameter holds the
            // context.
            mUpdateManager = initUpdateManager(mRef.get(), this);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mRef.get();
            if (context != null) {
                switch (msg.what) {
                case OKDOWNLOAD:
                    // Starts the update check for the speech package; if it reports that an update
                    // is needed, the listener posts BEGIN_DOWNLOAD back here.
                    mUpdateManager.setVersionCode(context, 0);
                    mUpdateManager.checkUpdate("com.iflytek.speechcloud");
                    break;
                case BEGIN_DOWNLOAD:
                    mUpdateManager.beginDownload();
                    break;
                // A network failure needs no action, but the message still reaches
                // super.handleMessage below.
                case NETWORK_FAILURE:
                    break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
