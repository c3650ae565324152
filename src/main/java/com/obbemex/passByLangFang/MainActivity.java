/*
 * Login screen: takes a phone number, confirms it in a dialog and posts it to the login endpoint.
 * On success it stores the returned user id, mobile and creation time in the "user" preferences,
 * then moves to NextActivity. If a mobile is already stored, initDatas skips the screen at once.
 * The back key needs two presses within two seconds to close the activity.
 */
package com.obbemex.passByLangFang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbemex.passByLangFang.bean.LoginBean;
import com.obbemex.passByLangFang.callback.GenericsCallback;
import com.obbemex.passByLangFang.callback.JsonGenericsSerializator;
import com.obbemex.passByLangFang.utils.BaseActivity;
import com.obbemex.passByLangFang.utils.BaseInteface;
import com.obbemex.passByLangFang.utils.MyPublic;
import com.zhy.http.okhttp.OkHttpUtils;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements BaseInteface {
    private MainActivity act;
    @BindView(R.id.main_edit_phone)
    EditText mainEditPhone;
    @BindView(R.id.main_button_login)
    Button mainButtonLogin;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Static, so every instance shares it; the timer thread sets it back to false.
     */
    private static Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        act = this;
        initViews();
        initDatas();
        initViewOper();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sp.edit();
        String mobile = sp.getString("mobile", "");
        // A saved mobile means an earlier login succeeded; go() finishes this activity, so the
        // login form is not used.
        if (!"".equals(mobile)) {
            go();
        }

    }

    @Override
    public void initViewOper() {

    }

    @OnClick(R.id.main_button_login)
    public void onViewClicked() {
        // The number must pass isMobileNO before the confirm dialog appears; otherwise a toast
        // asks for new input.
        if (MyPublic.isMobileNO(mainEditPhone.getText().toString().trim()))
            showDialog();
        else
            Toast.makeText(this, "请重新输入", Toast.LENGTH_SHORT).show();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage("登陆后手机号无法更改，请您确认手机号正确?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getData();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void getData() {
        String mobile = mainEditPhone.getText().toString().trim();
        // A random integer from 0 to 999998, drawn anew for each request.
        String mac = new SecureRandom().nextInt(999999) + "";
        Log.i("Log", "mobile  " + mobile + "  mac  " + mac);
        OkHttpUtils
                .post()
                .url("http://app.example/CXLF951/app/login.do")
                .addParams("mobile", mobile)
                .addParams("mac", mac)
                .build()
                .execute(new GenericsCallback<LoginBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(LoginBean response, int id) {
                        super.onResponse(response, id);
                        String responseState = response.getResponseState();
                        String msg = response.getMsg();
                        // The server message is shown whatever the state; the appended "" prints
                        // null as "null".
                        Toast.makeText(act, msg + "", Toast.LENGTH_SHORT).show();
                        if ("0".equals(responseState)) {
                            // These keys are read back by initDatas here and by Fragment_2, which
                            // sends uId with each store request.
                            editor.putString("uId", response.getData().getUId());
                            editor.putString("mobile", response.getData().getMobile());
                            editor.putString("createTime", response.getData().getCreateTime());
                            // commit writes synchronously, so the values are saved before go()
                            // leaves the screen.
                            editor.commit();
                            go();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(act, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void go() {
        startActivity(new Intent(act, NextActivity.class));
        // finish removes the login screen from the back stack.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false without calling super for every key; the back key goes through
        // exitBy2Click.
        return false;
    }

    private void exitBy2Click() {
        // The first press sets the flag and schedules its reset after 2000 ms; a second press
        // inside that window, say at 1500 ms, finishes the activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Cancelling after the single run lets the timer's thread end.
                    tExit.cancel();
                }
            }, 2000);
        } else {
            finish();
        }
    }
}
