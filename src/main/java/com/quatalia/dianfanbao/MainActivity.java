/*
 * Shows a device's state and sends it commands through TengXinSDK.comdtoMcu. Each command is a
 * 5-byte buffer whose first byte carries a command or whose second carries a mode code; a null
 * buffer is a plain status query. Replies reach the handler mhand, which passes each status array
 * to decide. decide splits it into a flags-and-mode part, which sets the fourteen mode check boxes
 * and the shared fields iskeeptemp, ispreview, islitindex, isselect and fucindex, and a status
 * part, which shows either an error panel or a four-digit time. The click handler reads those same
 * fields to decide whether a command may be sent, and a query loop repeats every 5 seconds until
 * onDestroy drops it.
 */
package com.quatalia.dianfanbao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selreria.encryption.Encryption;
import com.quatalia.dianfanbao.selfview.CicleView;
import com.quatalia.dianfanbao.utils.Configinfo;
import com.quatalia.dianfanbao.utils.HandlerKey;
import com.quatalia.dianfanbao.utils.LogDebug;
import com.quatalia.dianfanbao.utils.NetUtils;
import com.quatalia.dianfanbao.utils.TengXinSDK;
import com.quatalia.dianfanbao.utils.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Mirrors flag bit 2 of the latest reply; while it is true, the btn_iv_one and btn_iv_third
     * buttons are refused.
     */
    private boolean iskeeptemp;
    private CheckBox  btn_five, btn_four, btn_one, btn_seven,
            btn_six, btn_three, btn_two, btn_eight, btn_nine, btn_ten, btn_twelve, btn_thirteen, btn_fourteen,btn_eleven;
    private CheckBox tembtn;
    private TextView tvshownow,tvcurrent;
    private List<CheckBox> arr = new ArrayList<>();
    /**
     * isswork is set when power is pressed and cleared by keep warm; while it is set, mode changes
     * are refused. iserrop lets the close button send a cancel. islitindex is true for mode
     * indexes 0 to 5. ispreview mirrors flag bit 4. isselect is true once a mode is chosen here or
     * reported by the device.
     */
    private boolean isswork, iserrop, islitindex,ispreview,isselect;
    private TextView error1, error2, error3;
    private CicleView Cicle_control;
    private Button power, btn_iv_third, btn_iv_one, btn_iv_second,errorclose;
    /**
     * Index into arr of the chosen mode, or -1 when there is none; for a device mode byte it
     * equals that byte minus one.
     */
    private int fucindex = -1;
    private LinearLayout boxmain, boxerror;
    private ImageView ivload;
    private Dialog dialog;
    private CheckBox wifibtn;
    private ImageView ivt1, ivt2, ivt3, ivt4, ivt5;
    /**
     * Static, so once the query loop has set it, it stays true for every later MainActivity in the
     * same process, and DATABACK no longer schedules a first query there.
     */
    private static boolean isalways;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Encryption.init();
        findViews();
        initViews();
        // Without Wi-Fi no query is sent, so no reply arrives and the poll loop does not start
        // from this screen.
        if (NetUtils.isWifiConnected(this)) {
            //查询一次
            showloaddialog();
            TengXinSDK.comdtoMcu(null, getBaseContext(), mhand);
        } else {
            ViewInject.shortTost(this, "当前WIFI未连接或网络不可用");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending poll, so a closed screen stops querying the device.
        mhand.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        // The first dialog, later filled by showloaddialog; showdialog replaces it with a new one.
        dialog = new Dialog(MainActivity.this, R.style.Dialog);
        wifibtn.setOnClickListener(this);
        tembtn.setOnClickListener(this);
        btn_iv_one.setOnClickListener(this);
        btn_iv_second.setOnClickListener(this);
        btn_iv_third.setOnClickListener(this);
        power.setOnClickListener(this);
        errorclose.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_four.setOnClickListener(this);
        btn_five.setOnClickListener(this);
        btn_six.setOnClickListener(this);
        btn_seven.setOnClickListener(this);
        btn_eight.setOnClickListener(this);
        btn_nine.setOnClickListener(this);
        btn_ten.setOnClickListener(this);
        btn_eleven.setOnClickListener(this);
        btn_twelve.setOnClickListener(this);
        btn_thirteen.setOnClickListener(this);
        btn_fourteen.setOnClickListener(this);

        // The order of arr defines the index used everywhere: arr.get(i) is the box for device
        // mode i+1 and Configinfo.MODE[i] is its code. So btn_one sits at index 3 and btn_eleven
        // at 13, and the switch in onClick must keep the same mapping.
        arr.add(btn_two);
        arr.add(btn_three);
        arr.add(btn_four);
        arr.add(btn_one);
        arr.add(btn_five);
        arr.add(btn_six);
        arr.add(btn_seven);
        arr.add(btn_eight);
        arr.add(btn_nine);
        arr.add(btn_ten);
        arr.add(btn_twelve);
        arr.add(btn_thirteen);
        arr.add(btn_fourteen);
        arr.add(btn_eleven);
    }

    private void findViews() {
        Cicle_control = findViewById(R.id.Cicle_control);
        btn_iv_one = findViewById(R.id.btn_iv_one);
        btn_iv_second = findViewById(R.id.btn_iv_second);
        btn_iv_third = findViewById(R.id.btn_iv_third);
        power = findViewById(R.id.btn_power);
        wifibtn = findViewById(R.id.wifibtn);
        tembtn = findViewById(R.id.tvbtn);
        tvshownow = findViewById(R.id.btn_changetime);
        tvcurrent = findViewById(R.id.tvcurrent);
        ivt1 = findViewById(R.id.iv_time_first);
        ivt2 = findViewById(R.id.iv_time_second);
        ivt3 = findViewById(R.id.iv_time_third);
        ivt4 = findViewById(R.id.iv_time_fourth);
        ivt5 = findViewById(R.id.iv_time_fiveth);
        boxmain = findViewById(R.id.boxmain);
        boxerror = findViewById(R.id.box_error);
        error1 = findViewById(R.id.tv_breakone_code);
        error2 = findViewById(R.id.tv_breakone_show);
        error3 = findViewById(R.id.tv_showbreak);
        errorclose = findViewById(R.id.btn_close);
        //功能按钮
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        btn_nine = findViewById(R.id.btn_nine);
        btn_ten = findViewById(R.id.btn_ten);
        btn_eleven = findViewById(R.id.btn_eleven);
        btn_twelve = findViewById(R.id.btn_twelve);
        btn_thirteen = findViewById(R.id.btn_thirteen);
        btn_fourteen = findViewById(R.id.btn_fourteen);
    }

    @Override
    public void onClick(View v) {
        // Every click starts from a fresh 5-byte buffer, and each case fills only the byte it
        // needs.
        byte[] buf = TengXinSDK.initBytearr(5);
        switch (v.getId()) {
            case R.id.tvbtn:
                // The click has already toggled the box: checked asks for keep warm, unchecked
                // cancels it.
                if (tembtn.isChecked()) {
                    buf[0] = Configinfo.RSQ_BYTEONE_KEEPTEMP;
                } else {
                    buf[0] = Configinfo.RSQ_BYTEONE_CANCAL;
                }
                // Keep warm ends the working state set by the power button, so the flag and the
                // circle view are cleared before the command goes out.
                isswork = false;
                Cicle_control.setIswork(false);
                TengXinSDK.comdtoMcu(buf, getBaseContext(), mhand);
                break;
            case R.id.rewifi:
                towifi();
                break;
            // Each mode box passes its arr index, not the number in its name.
            case R.id.btn_one:
                fucbtnnocan(3);
                break;
            case R.id.btn_two:
                fucbtnnocan(0);
                break;
            case R.id.btn_three:
                fucbtnnocan(1);
                break;
            case R.id.btn_four:
                fucbtnnocan(2);
                break;
            case R.id.btn_five:
                fucbtnnocan(4);
                break;
            case R.id.btn_six:
                fucbtnnocan(5);
                break;
            case R.id.btn_seven:
                fucbtnnocan(6);
                break;
            case R.id.btn_eight:
                fucbtnnocan(7);
                break;
            case R.id.btn_nine:
                fucbtnnocan(8);
                break;
            case R.id.btn_ten:
                fucbtnnocan(9);
                break;
            case R.id.btn_eleven:
                fucbtnnocan(13);
                break;
            case R.id.btn_twelve:
                fucbtnnocan(10);
                break;
            case R.id.btn_thirteen:
                fucbtnnocan(11);
                break;
            case R.id.btn_fourteen:
                fucbtnnocan(12);
                break;
            case R.id.btn_iv_one:
                // Allowed only with a mode selected and keep warm off.
                if (!iskeeptemp&&isselect) {
                    buf[0] = Configinfo.RSQ_BYTEONE_DATE;
                    TengXinSDK.comdtoMcu(buf, getBaseContext(), mhand);
                } else {
                    ViewInject.shortTost(getBaseContext(), "当前不允许此操作");
                }
                break;
            case R.id.btn_iv_second:
                if (isswork) {
                    ViewInject.shortTost(getBaseContext(), "当前不允许此操作");
                } else {
                    // Steps to the next mode in arr order, starting at index 0 from the -1 of no
                    // selection and stopping at the last index 13, then selects that mode and
                    // sends it.
                    fucindex++;
                    if (fucindex >= 13) {
                        fucindex = 13;
                    }
                    btntrue(true, fucindex);
                }
                break;
            case R.id.btn_iv_third:
                // Besides a selected mode without keep warm, this needs either the device's flag
                // bit 4 or a mode index of 6 or more.
                if (!iskeeptemp&&isselect&&(ispreview||!islitindex)) {
                    buf[0] = Configinfo.RSQ_BYTEONE_SETTING;
                    TengXinSDK.comdtoMcu(buf, getBaseContext(), mhand);
                } else {
                    ViewInject.shortTost(getBaseContext(), "当前不允许此操作");
                }
                break;
            case R.id.btn_power:
                // Needs a mode chosen first. Starting marks the screen as working, which blocks
                // mode changes until the keep-warm box or flag bit 2 clears it.
                if (fucindex < 0) {
                    ViewInject.shortTost(getBaseContext(), "当前不允许此操作");
                } else {
                    buf[0] = Configinfo.RSQ_BYTEONE_STAT;
                    TengXinSDK.comdtoMcu(buf, getBaseContext(), mhand);
                    isswork = true;
                    Cicle_control.startCicle(5);
                }
                break;
            case R.id.btn_close:
                // The cancel is sent only for error codes 1, 8 and 9, the ones showerror marks.
                if (iserrop) {
                    buf[0] = Configinfo.RSQ_BYTEONE_CANCAL;//发送错误取消的命令
                    TengXinSDK.comdtoMcu(buf, getBaseContext(), mhand);
                }
                break;
            case R.id.ensure:
                towifi();
                cloasedialog();
                break;
            case R.id.cancel:
                cloasedialog();
                break;
        }
    }

    /**
     * Unchecks every box in arr except the one at index; an index of -1 unchecks them all.
     */
    private void setOtherfalse(int index) {
        for (int i = 0; i < arr.size(); i++) {
            if (i != index) {
                CheckBox btn = arr.get(i);
                if (btn.isChecked()) {
                    btn.setChecked(false);
                }
            }
        }
    }

    /**
     * The click has already toggled the box, so while working it is turned back off before the
     * toast.
     */
    private void fucbtnnocan(int index) {
        if (isswork) {
            arr.get(index).setChecked(false);
            ViewInject.shortTost(getBaseContext(), "当前不允许此操作");
        } else {
            btntrue(true, index);
        }
    }

    //选中指定按钮，tag决定是否发送请求
    private void btntrue(boolean tag, int index) {
        // With tag false only the boxes change, which is how a mode reported by the device is
        // shown without sending a command back; isselect is set here only when a command is sent.
        // buf[0] keeps whatever initBytearr put there.
        CheckBox btn = arr.get(index);
        btn.setChecked(true);       //点亮选中的按钮
        byte[] buf = TengXinSDK.initBytearr(5);         //发送的数组
        setOtherfalse(index);
        buf[1] = (byte) Configinfo.MODE[index];
        if (tag) {
            TengXinSDK.comdtoMcu(buf, MainActivity.this, mhand);
            isselect = true;
        }
    }

    //到Wifi页面
    private void towifi() {
        startActivity(new Intent(this, WiFisettingActivity.class));
    }

    //解析数据
    private void decide(byte[] back) {
        // The reply must hold at least 5 bytes: 0 flags, 1 mode, 2 minutes, 3 status, 4 hours.
        wifibtn.setChecked(true);
        oper_modeUIupdate(back[0], back[1]);        //  标志，模式
        breakUIupdate(back[3], back[2],back[4]);         //状态  分  时
    }

    //判断当前标志位使用信息
    private void oper_modeUIupdate(byte flags, byte mode) {
        //第二位1为开机状态
        if (((flags >> 1) & 1) == 1) {
            tvcurrent.setText("开机");
        }
        //第一位为1待机状态
        if (((flags >> 0) & 1) == 1) {
            // Bit 0 is tested after bit 1, so when both are set the text ends as 待机. A valid mode
            // byte below overwrites either text.
            tvcurrent.setText("待机");
        }
        // Bit 2 reports keep warm: it checks the box, sets iskeeptemp and ends the local working
        // state.
        if (((flags >> 2) & 1) == 1) {
            tembtn.setChecked(true);
            iskeeptemp = true;
            if (isswork) {
                isswork = false;
                Cicle_control.setIswork(false);
            }
            LogDebug.Wlog("keeptemp", "====" + iskeeptemp);
        } else {
            tembtn.setChecked(false);
            iskeeptemp = false;
        }
        // Bit 3 only recolours the time text.
        if (((flags >> 3) & 1) == 1) {
            tvshownow.setTextColor(getResources().getColor(R.color.two_text));
        } else {
            tvshownow.setTextColor(getResources().getColor(R.color.three_title));
        }
        if (((flags >> 4) & 1) == 1) {
            LogDebug.Wlog("oneBit4","预约标志位为1");
            ispreview = true;
        }else {
            ispreview = false;
        }

        //使用模式
        if (mode > 0 && mode <= 14) {
            btntrue(false, mode - 1);
            fucindex = mode - 1;
            tvcurrent.setText(Configinfo.STRMODE[mode - 1]);
            isselect=true;
            if(fucindex<6){
                islitindex=true;
            }else {
                islitindex=false;
            }
        } else if (mode == 0) {
            isselect=false;
            fucindex=-1;
            tvcurrent.setText("待机");
            setOtherfalse(fucindex);
            ivt1.setImageResource(R.mipmap.p0_0);
            ivt2.setImageResource(R.mipmap.p0_0);
            ivt4.setImageResource(R.mipmap.p0_0);
            ivt5.setImageResource(R.mipmap.p0_0);
        }

    }

    //根据标志位确定当前信息
    private void breakUIupdate(byte status, byte minuteValue, byte hourValue) {
        // probk holds status bits 7, 6 and 5 as a three-character string; for status 0x40 it is
        // 010. The & 1 keeps each digit at 0 or 1 even though a byte is sign-extended when
        // shifted.
        String probk = "" + ((status >> 7) & 1)
                + ((status >> 6) & 1)
                + ((status >> 5) & 1);
        // On an error pattern the hour byte carries the error code.
        int showhuor = hourValue;
        int showminute = minuteValue;

        // The main panel is restored first, so any pattern other than 001 or 011 hides the error
        // panel.
        boxmain.setVisibility(View.VISIBLE);
        boxerror.setVisibility(View.GONE);
        //根据高三位确定信息
        if ("001".equals(probk) || "011".equals(probk)) {
            boxmain.setVisibility(View.GONE);
            boxerror.setVisibility(View.VISIBLE);
            showerror(showhuor);
        } else if ("010".equals(probk) || ("000".equals(probk) &&(showhuor>0&&showminute>0))) {
            showtime(1, showhuor / 10);
            showtime(2, showhuor % 10);
            showtime(3, showminute / 10);
            showtime(4, showminute % 10);

        }
    }


    private void showerror(int error) {
        // Codes not listed, such as 7, leave the previous texts in place with iserrop false; only
        // 1, 8 and 9 set it true.
        iserrop = false;
        switch (error) {
            case 1:
                error1.setText(getResources().getString(R.string.e0));
                error2.setText(getResources().getString(R.string.eshow0));
                error3.setText(getResources().getString(R.string.eshowinfo0));
                iserrop = true;
                break;
            case 2:
                error1.setText(getResources().getString(R.string.e1));
                error2.setText(getResources().getString(R.string.eshow1));
                error3.setText(getResources().getString(R.string.eshowinfo1));
                break;
            case 3:
                error1.setText(getResources().getString(R.string.e2));
                error2.setText(getResources().getString(R.string.eshow2));
                error3.setText(getResources().getString(R.string.eshowinfo2));
                break;
            case 4:
                error1.setText(getResources().getString(R.string.e3));
                error2.setText(getResources().getString(R.string.eshow3));
                error3.setText(getResources().getString(R.string.eshowinfo3));
                break;
            case 5:
                error1.setText(getResources().getString(R.string.e4));
                error2.setText(getResources().getString(R.string.eshow4));
                error3.setText(getResources().getString(R.string.eshowinfo4));
                break;
            case 6:
                error1.setText(getResources().getString(R.string.e5));
                error2.setText(getResources().getString(R.string.eshow5));
                error3.setText(getResources().getString(R.string.eshowinfo5));
                break;
            case 8:
                error1.setText(getResources().getString(R.string.e7));
                error2.setText(getResources().getString(R.string.eshow7));
                error3.setText(getResources().getString(R.string.eshowinfo7));
                iserrop = true;
                break;
            case 9:
                error1.setText(getResources().getString(R.string.e8));
                error2.setText(getResources().getString(R.string.eshow8));
                error3.setText(getResources().getString(R.string.eshowinfo8));
                iserrop = true;
                break;
            case 10:
                error1.setText(getResources().getString(R.string.e9));
                error2.setText(getResources().getString(R.string.eshow9));
                error3.setText(getResources().getString(R.string.eshowinfo9));
                break;
            case 11:
                error1.setText(getResources().getString(R.string.e10));
                error2.setText(getResources().getString(R.string.eshow10));
                error3.setText(getResources().getString(R.string.eshowinfo10));
                break;
            case 12:
                error1.setText(getResources().getString(R.string.e11));
                error2.setText(getResources().getString(R.string.eshow11));
                error3.setText(getResources().getString(R.string.eshowinfo11));
                break;
        }
    }

    /**
     * Locations 1 and 2 are the hour digits ivt1 and ivt2, and 3 and 4 are the minute digits ivt4
     * and ivt5; ivt3 is the separator between them. A key outside 0 to 9 leaves the image
     * unchanged.
     */
    private void showtime(int location, int key) {
        ImageView iv;
        if (location == 1) {
            iv = ivt1;
        } else if (location == 2) {
            iv = ivt2;
        } else if (location == 3) {
            iv = ivt4;
        } else {
            iv = ivt5;
        }
        ivt3.setImageResource(R.mipmap.time_space);
        switch (key) {
            case 0:
                iv.setImageResource(R.mipmap.p_0);
                break;
            case 1:
                iv.setImageResource(R.mipmap.p_1);
                break;
            case 2:
                iv.setImageResource(R.mipmap.p_2);
                break;
            case 3:
                iv.setImageResource(R.mipmap.p_3);
                break;
            case 4:
                iv.setImageResource(R.mipmap.p_4);
                break;
            case 5:
                iv.setImageResource(R.mipmap.p_5);
                break;
            case 6:
                iv.setImageResource(R.mipmap.p_6);
                break;
            case 7:
                iv.setImageResource(R.mipmap.p_7);
                break;
            case 8:
                iv.setImageResource(R.mipmap.p_8);
                break;
            case 9:
                iv.setImageResource(R.mipmap.p_9);
                break;
        }
    }

    /**
     * A linear spin about the view's centre, one pass per second, repeated without end until
     * cloasedialog clears it.
     */
    private AnimationSet initAnima() {
        AnimationSet anim = new AnimationSet(true);
        RotateAnimation ra = new RotateAnimation(0, 356, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(1000);
        ra.setRepeatCount(Animation.INFINITE);
        ra.setFillBefore(true);
        anim.addAnimation(ra);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }


    private Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what must be a HandlerKey ordinal; keys other than the three below are passed on
            // without action.
            HandlerKey key = HandlerKey.values()[msg.what];
            switch (key) {
                case NODATA:
                    cloasedialog();
                    showdialog();
                    break;
                case DATABACK:
                    cloasedialog();
                    // msg.obj must be the reply byte array that decide reads.
                    byte[] back = (byte[]) msg.obj;
                    decide(back);
                    // The first reply schedules the loop. QUERY then sets isalways and reschedules
                    // itself, so later replies add no second chain.
                    if (!isalways) {
                        mhand.sendEmptyMessageDelayed(HandlerKey.QUERY.ordinal(), 5000);
                    }
                    break;
                case QUERY:
                    isalways = true;
                    // Each QUERY sends a status query and queues the next one 5 seconds later.
                    TengXinSDK.comdtoMcu(null, MainActivity.this, mhand);
                    mhand.sendEmptyMessageDelayed(HandlerKey.QUERY.ordinal(), 5000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showloaddialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.selfdialog, null);
        ivload = view.findViewById(R.id.ivload);
        ivload.startAnimation(initAnima());
        // The loading dialog stays up until a reply or a no-data answer closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        dialog.show();
    }

    //无数据返回时的提示对话框
    private void showdialog() {
        // Replaces the field, so cloasedialog and later calls act on this dialog. Its two buttons
        // reach onClick as R.id.ensure and R.id.cancel.
        dialog = new Dialog(this, R.style.Dialog);
        // requestFeature has to run before setContentView, since a window refuses features once
        // content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = this.getLayoutInflater().inflate(R.layout.dialog_showinfo
                , null);
        RadioButton dialog_ensure = view.findViewById(R.id.ensure);
        RadioButton dialog_cancel = view.findViewById(R.id.cancel);

        dialog.setContentView(view);
        /******按钮的监听******/
        dialog_ensure.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    private void cloasedialog() {
        // Acts only when the current dialog is showing; ivload is set only once the loading dialog
        // has shown, which a screen opened without Wi-Fi never does.
        if (dialog.isShowing()) {
            if (ivload != null) {
                ivload.clearAnimation();
            }
            dialog.dismiss();
        }
    }
}
