/*
 * Runs a one-tap sign-in that starts by itself when the screen opens. onCreate wires the login
 * views to mLoginClick and then simulates a click on the button. If the agreement box is ticked,
 * this disables the button and calls registerAccount. That method posts a START message to show
 * progress, then registers or logs in on a background thread and always posts one END message.
 * MyEventHandler handles both messages on the thread that built the activity: END either finishes
 * with RESULT_OK or re-enables the button, and it clears the mBtnClick guard.
 */
package com.eldevan.common.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.account.AccountController;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.constants.URLConfig;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.tool.DeviceInfoUtil;
import com.eldevan.common.widget.RuyiToast;
import com.eldevan.common.widget.TopBarView;

public class AutoLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Used only as the tag of the success log line.
     */
    private String         TAG            = "AccountSelectLogin";
    // 一键登录button
    private LinearLayout   onekeyloginLayout;
    // 一键登录文本
    private TextView       onekeyTextView;

    // 阅读并同意我们保护你的隐私协议
    private RelativeLayout mAgreementlayout;
    // 阅读协议checkbox
    private CheckBox       mAgreementCheckBox;

    /**
     * True from the moment a login starts until END arrives or the network check fails, so a
     * second click during that time does nothing.
     */
    private boolean        mBtnClick      = false;
    // Layout显示注册登录progress 和 info
    private LinearLayout   mLayoutIng;
    // 注册登录progress info
    private TextView       mProgressInfo;
  
    /**
     * Message codes handled by MyEventHandler: START shows the progress layout and END hides it
     * and reports the result.
     */
    final int C_ACTIVE_START = 2;
    final int C_ACTIVE_END = 3;

    private TopBarView     mTitleLayoutView;

    private AccountController mAccountCtrl = null;

    /**
     * Shared by the button layout and its text. A login runs only while the agreement box is
     * ticked and no login is already in progress.
     */
    private View.OnClickListener  mLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!mAgreementCheckBox.isChecked()) {
                RuyiToast.show(AutoLoginActivity.this, R.string.user_agreement);
                return;
            }

            // 防止频繁快速插击
            if (!mBtnClick) {
                mBtnClick = true;
                setWhetherClick(false);

                registerAccount();
            }

        }
    };
    private MyEventHandler mEventHandler;

    /**
     * Looper.myLooper() is the looper of the constructing thread; for a framework-launched
     * activity that is the main thread, so handler work may touch views.
     */
    public AutoLoginActivity(){
        mEventHandler = new MyEventHandler(Looper.myLooper());        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.autologin_main);
        
        initTitleLayout();

        getView();

        mAccountCtrl = AccountController.getInstance(this);

        // 一按登录点击事件
        onekeyloginLayout.setOnClickListener(mLoginClick);
        onekeyTextView.setOnClickListener(mLoginClick);

        // 阅读协议点击事件
        mAgreementlayout.setOnClickListener(this);
        
        // Starts sign-in right away; if the agreement box is unticked, only the agreement toast
        // appears and the user must click again.
        onekeyloginLayout.performClick();
    }

    private void getView() {

        // 注册登录时展现progress 和 info
        mAgreementCheckBox = (CheckBox) findViewById(R.id.agreecheck);

        mLayoutIng = (LinearLayout) findViewById(R.id.ingLayout);
        // Stays hidden until a START message arrives.
        mLayoutIng.setVisibility(View.GONE);
        mProgressInfo = (TextView) findViewById(R.id.ingInfo);

        onekeyloginLayout = (LinearLayout) findViewById(R.id.onekeyloginLayout);
        onekeyTextView = (TextView) findViewById(R.id.oneKeyLoginText);

        // 阅读协议点击事件
        mAgreementlayout = (RelativeLayout) findViewById(R.id.agreementlayout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTitleLayout() {
        mTitleLayoutView = (TopBarView) findViewById(R.id.login_titleView);
        mTitleLayoutView.setOptionLayoutVisible(false);
        mTitleLayoutView.setTitle(R.string.selectlogin_title);
        mTitleLayoutView.setTitleSize();
        mTitleLayoutView.setOnCancelListener(new TopBarView.OnCancelClickListener() {
            @Override
            public void onCancelClickListener() {
                finish();
            }
        });
        mTitleLayoutView.updateBackgroundResource(R.drawable.cover_pressed);
    }

    /**
     * Only the agreement layout is registered with this listener in onCreate; it opens the
     * agreement URL in whatever app handles ACTION_VIEW.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agreementlayout) {
            Uri uri = Uri.parse(URLConfig.URL_AGREEMENTURI);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        } 
        else if (!mAgreementCheckBox.isChecked()) {
            RuyiToast.show(this, R.string.user_agreement);
            return;
        }

    }

    /** 实现一键登录 */
    private void registerAccount() {

        // With no network, no thread starts and no END is sent, so the guard and the button are
        // restored here directly.
        if (!HttpUtilities.isNetworkConnected(this)) {
            RuyiToast.show(this, R.string.no_network);
            mBtnClick = false;
            setWhetherClick(true);

        } else {
            // Sent before the thread starts, so the progress layout is queued to show before any
            // result can arrive.
            mEventHandler.sendEmptyMessage(C_ACTIVE_START);
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    String imei = DeviceInfoUtil.getImei(AutoLoginActivity.this);
                    String mac = DeviceInfoUtil.getMacAddress(AutoLoginActivity.this);
                    // When no IMEI is available, the MAC address is sent in both identifier slots.
                    if (imei == null)
                        imei = mac;
                    
                    AccountModel tempModel = mAccountCtrl.regImei2ServerWithNoMobile(
                            AutoLoginActivity.this, imei, mac, "", "GETUI_APP_ID");

                    // Exactly one END message is sent on every path. The handler treats a
                    // non-empty jid in obj as success, so obj is filled only when state is E_SUCESS.
                    Message msg = mEventHandler.obtainMessage(C_ACTIVE_END);
                    if(tempModel == null) {
                        mEventHandler.sendMessage(msg);
                    } else {
                        int state = 0;
                        // TYPE_ACCOUNT_LOGIN signs in on the server with the returned jid and
                        // password; every other type is stored as a new local account.
                        if (tempModel.user_type == AccountModel.TYPE_ACCOUNT_LOGIN) 
                            state = mAccountCtrl.loginServer(AutoLoginActivity.this, tempModel.user_jid,
                                tempModel.password, "");
                        else 
                            state = mAccountCtrl.createAccountInLocalDB(AutoLoginActivity.this, tempModel);

                        if (state == AccountController.E_SUCESS) {
                            msg.arg1 = tempModel.user_type;
                            msg.arg2 = tempModel.dou_amount;
                            msg.obj = tempModel.user_jid;
                            mEventHandler.sendMessage(msg);
                        } else {
                            mEventHandler.sendMessage(msg);
                        }
                    }
                }
            });
            th.start();
        }
    }

    private class MyEventHandler extends Handler
    {
        public MyEventHandler(Looper looper){
            super(looper);        
        }
        
        /**
         * Runs on the constructing thread's looper, so view changes here are made on the UI
         * thread.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case C_ACTIVE_START:
                mLayoutIng.setVisibility(View.VISIBLE);
                TextView ingInfo = (TextView) mLayoutIng.findViewById(R.id.ingInfo);
                ingInfo.setText(R.string.ing_onekey_login);
                mLayoutIng.setFocusable(true);
                break;

            case C_ACTIVE_END:
                // Clears the click guard on both outcomes, so another attempt is allowed after a
                // failure.
                mBtnClick = false;
                mLayoutIng.setVisibility(View.GONE);

                String user_jid = (String) msg.obj;
                // A null or empty jid counts as failure; the worker leaves obj null on every
                // non-success path.
                if (user_jid != null && user_jid.length() > 0) {
                    // The result must be set before finish() so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    RuyiToast.show(AutoLoginActivity.this, getString(R.string.login_success));
                    Log.d(TAG, "欢迎，登陆成功！");
                } else {
                    setWhetherClick(true);
                    RuyiToast.show(AutoLoginActivity.this, getString(R.string.login_fail));

                }
                break;
            default:
                break;
            }
        }
    };

    /** 设置一键登录按钮可用与不可用 */
    private void setWhetherClick(boolean type) {
        // Only the layout is disabled; onekeyTextView still takes clicks, and those are blocked by
        // mBtnClick instead.
        onekeyloginLayout.setEnabled(type);
    }

}
