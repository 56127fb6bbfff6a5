/*
 * Collects a Wi-Fi name and password and passes them to TengXinSDK.settingWiFi, which returns an
 * EsptouchAsyncTask and answers on mhand. The name field is prefilled with the current SSID. A
 * WIFISETYES answer opens MainActivity and closes this screen, while WIFISETNO dismisses the
 * progress dialog and shows a failure toast. The tsk field holds the latest attempt, so a new
 * attempt, the back button or success can stop it.
 */
package com.quatalia.dianfanbao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quatalia.dianfanbao.utils.HandlerKey;
import com.quatalia.dianfanbao.utils.NetUtils;
import com.quatalia.dianfanbao.utils.TengXinSDK;
import com.quatalia.dianfanbao.utils.ViewInject;
import com.quatalia.dianfanbao.utils.wifi.EsptouchAsyncTask;

public class WiFisettingActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText  wifiname,wifipswd;
    private TextView back;
    private ProgressDialog dialog;
    private Button conwifi;
    private EsptouchAsyncTask tsk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        findViews();
    }

    private void findViews() {
        wifiname = findViewById(R.id.et_wifiname);
        wifipswd = findViewById(R.id.et_wifipw);
        back = findViewById(R.id.back);
        conwifi = findViewById(R.id.btn_settingwifi);
        back.setOnClickListener(this);
        conwifi.setOnClickListener(this);
        // Prefilled with the SSID the phone is connected to.
        wifiname.setText(NetUtils.getCurentWifiSSID(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // A running attempt stops with the screen.
                if (tsk != null) {
                    tsk.stopThread();
                }
                finish();
                break;
            case R.id.btn_settingwifi:
                wifiConfig();
                break;
        }
    }

    //配置失败
    private void backthis() {
        // Leaves tsk set, so the next attempt stops it before starting again.
        dialog.dismiss();
        ViewInject.shortTost(this,"配置失败，请检查后重新配置");
    }

    //配置wifi
    private void wifiConfig() {
        String wfname = wifiname.getEditableText().toString();
        String wfpw = wifipswd.getEditableText().toString();
        // Both fields must be non-empty, so a network without a password is rejected here.
        if (!"".equals(wfname) && !"".equals(wfpw)) {
                // A new progress dialog for each attempt; backthis and backMain dismiss the latest
                // one.
                dialog = new ProgressDialog(WiFisettingActivity.this);
                dialog.setMessage("配置中。。。");
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                // An earlier attempt, left running when its dialog was cancelled, stops first.
                if (tsk != null) {
                    tsk.stopThread();
                }
         tsk   = TengXinSDK.settingWiFi(this,mhand, wfname, wfpw);
        } else {
            ViewInject.shortTost(this,"WiFi名称或密码不能为空");
        }
    }

    //配置成功
    private void backMain() {
        dialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
        tsk.stopThread();
        finish();
    }

    private Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what must be a valid HandlerKey ordinal. A closed screen ignores a late answer.
            if (isFinishing()) {
                return;
            }
            HandlerKey key = HandlerKey.values()[msg.what];
            switch (key) {
                case WIFISETYES:
                    backMain();
                    break;
                case WIFISETNO:
                    backthis();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
