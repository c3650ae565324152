/*
 * Shows one store's red-packet page: it reads the store id, user id, use count and start time from
 * the launching Intent, fetches the store details and the user's records, and then moves a single
 * package button through its grab, use and used states. The callbacks of getData, getRedPack and
 * updateUserRedRecord all write into the same views and the shared fields down and type, and
 * getData must fill down before changType and setDown read it. A Handler-posted runnable counts
 * down to the start time once a second until the button may be shown, and onDestroy removes it.
 * Tapping another record reopens this activity for that store and finishes the current one. A
 * guide popup appears only on the first visit, tracked in SharedPreferences.
 */
package com.obbemex.passByLangFang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbemex.passByLangFang.bean.GetRedPackBean;
import com.obbemex.passByLangFang.bean.GetStoreDetailAndRedRecordBean;
import com.obbemex.passByLangFang.bean.UpdateUserRedRecordBean;
import com.obbemex.passByLangFang.callback.GenericsCallback;
import com.obbemex.passByLangFang.callback.JsonGenericsSerializator;
import com.obbemex.passByLangFang.utils.BaseActivity;
import com.obbemex.passByLangFang.utils.BaseInteface;
import com.obbemex.passByLangFang.utils.LoadingDialog;
import com.obbemex.passByLangFang.utils.MyPopupwindow;
import com.obbemex.passByLangFang.utils.MyPublic;
import com.obbemex.passByLangFang.utils.NoSrollListView;
import com.obbemex.passByLangFang.utils.TimeUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ThirdActivity extends BaseActivity implements BaseInteface {
    @BindView(R.id.third_listview_show)
    NoSrollListView thirdListviewShow;
    @BindView(R.id.third_view_touch)
    View view;
    @BindView(R.id.third_relate_return)
    RelativeLayout thirdRelateReturn;
    @BindView(R.id.third_text_package)
    TextView thirdTextPackage;
    @BindView(R.id.third_image_package)
    ImageView thirdImagePackage;
    @BindView(R.id.third_image_headImg)
    ImageView thirdImageHeadImg;
    @BindView(R.id.third_text_type)
    TextView thirdTextType;
    @BindView(R.id.third_text_time)
    TextView thirdTextTime;
    @BindView(R.id.third_text_web)
    TextView thirdTextWeb;
    @BindView(R.id.third_text_title)
    TextView thirdTextTitle;
    @BindView(R.id.third_scorll)
    LinearLayout thirdScorll;
    @BindView(R.id.third_text_time_1)
    TextView thirdTextTime1;
    @BindView(R.id.third_myredpackage_title)
    TextView myPackageTitle;
    @BindView(R.id.third_myredpackage_image)
    ImageView myPackageImage;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String sId;
    private String uId;
    /**
     * 0 means the packet can still be grabbed or used; a positive value greys out the button in
     * initDatas. When the extra is missing it defaults to 999, which both disables the button and
     * makes the click handler ignore taps.
     */
    private int useCounts;
    private MyPopupwindow pop;
    private ThirdActivity act;
    /**
     * 0 until the user holds this store's packet, either found among the fetched records or just
     * grabbed, then 1. The button click uses it to choose between grabbing and the
     * use-confirmation dialog.
     */
    private int type=0;
    private String startTime;
    private Animation animation;
    private LoadingDialog dialog;
    /**
     * Holds the records from getData. It is replaced by the response list, searched by changType,
     * pruned of this store's entries by setDown and then given to the adapter, so positions in the
     * item click refer to the pruned list.
     */
    List<GetStoreDetailAndRedRecordBean.DataBean.RecordBean> down;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        // Binding must come before initViews and initDatas, which use the bound view fields
        // directly; before binding those fields are null.
        ButterKnife.bind(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyPublic.initSystemBar(this, R.color.green);
        // Kept so anonymous listeners and callbacks can reach the activity, since inside them this
        // refers to the listener.
        act =this;
        initViews();
        initDatas();
        initViewOper();
    }

    @Override
    public void initViews() {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void initDatas() {
        makePop();
        dialog = new LoadingDialog(act);
        dialog.show();
        Intent intent =getIntent();
        sId =intent.getStringExtra("sId");
        uId =intent.getStringExtra("uId");
        useCounts =intent.getIntExtra("useCounts",999);
        Log.i("useCountsuseCounts","useCounts  "+useCounts);
        // Disabling both enabled and clickable greys out the button for an already used packet
        // before any data arrives.
        if(useCounts>0){
            thirdTextPackage.setText("红包已使用");
            thirdImagePackage.setVisibility(View.GONE);
            thirdTextPackage.setBackgroundResource(R.drawable.gray_corner_bg);
            thirdTextPackage.setEnabled(false);
            thirdTextPackage.setClickable(false);
        }
        // Starts empty so down is not null before the response replaces it.
        down =new ArrayList<>();
        getData();

    }

    /**
     * Sets type to 1 when any fetched record belongs to the current store id, which means the user
     * already holds this packet, and then refreshes the button. It runs only when useCounts is 0
     * and must run before setDown, which deletes exactly those matching records.
     */
    private void changType() {
        Log.i("xxxxx","xxxxx  "+sId);
        for (int i = 0; i < down.size(); i++) {
            Log.i("xxxxx","xxxxx  "+i+"    "+down.get(i).getStore().getSId());
            if(sId.equals(down.get(i).getStore().getSId())){
                type =1;
                break;
            }
        }
        changeTextview();
    }

    /**
     * For type 1 it also writes the started label into thirdTextTime while hiding it, so the
     * countdown no longer gates the button.
     */
    private void changeTextview() {
        if(type==0){
            thirdTextPackage.setText("点击抢红包");
            thirdImagePackage.setVisibility(View.GONE);
        }else {
            thirdTextPackage.setText("点击使用红包");
            thirdImagePackage.setVisibility(View.VISIBLE);
            thirdTextTime1.setVisibility(View.GONE);
            thirdTextTime.setText("已经开抢");
            thirdTextTime.setVisibility(View.GONE);

        }
    }

    /**
     * Only the positive button calls updateUserRedRecord. Cancelling just closes the dialog and
     * leaves the state unchanged.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("亲,您领到礼物了吗,如果是,点击确定,否则点击取消.");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateUserRedRecord();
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
    Handler handler = new Handler();
    /**
     * Each tick writes the time left from now to startTimes. It reposts itself while the start is
     * still in the future; otherwise it shows the button and writes the started label that the
     * click handler compares against. setUp posts the first tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Both times are formatted by TimeUtils.getStrTime and parsed again by
            // getTimeDifference with the pattern yyyy/MM/dd HH:mm:ss. If parsing fails, the label
            // becomes an empty string.
            thirdTextTime.setText(getTimeDifference(TimeUtils.getStrTime(String.valueOf(now)),TimeUtils.getStrTime(startTimes+"")));
           if(startTimes>now){
               handler.postDelayed(this,1000);
           }else {
               thirdTextTime1.setVisibility(View.GONE);
               thirdTextTime.setText("已经开抢");
               thirdTextPackage.setVisibility(View.VISIBLE);
           }
        }
    };
    @Override
    public void initViewOper() {
        thirdRelateReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        thirdTextPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when useCounts is 0. With type 0 it grabs only once the time label
                // holds exactly the text written when the start time is reached, and toasts
                // otherwise; with type 1 it opens the use-confirmation dialog.
                if(useCounts==0){
                    if(type==0){
                        if("已经开抢".equals(thirdTextTime.getText().toString().trim())){
                            getRedPack();
                        }else {
                            Toast.makeText(act, "抱歉,此红包还未开抢", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        showDialog();
                    }
                }
            }
        });
        // Switches to the tapped record's store by starting a new instance of this activity with
        // useCounts 0 and that record's start time, then finishes this one so taps do not pile up
        // instances.
        thirdListviewShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetStoreDetailAndRedRecordBean.DataBean.RecordBean bean = down.get(position);
                Intent intent = new Intent(act,ThirdActivity.class);
                intent.putExtra("sId",bean.getStore().getSId());
                intent.putExtra("uId",uId);
                intent.putExtra("useCounts",0);
                intent.putExtra("createTime",bean.getCreateTime());
                intent.putExtra("startTime",bean.getRedPackStartTime());
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Posts the store and user ids. The loading dialog shown in initDatas is dismissed on both
     * success and error.
     */
    private void getData() {
        Log.i("asdasd",sId+"   "+uId);
        OkHttpUtils.post().url("http://api.example/service/app/getStoreDetailAndRedRecord.do").addParams("sId", sId).addParams("uId", uId)
        .build().execute(new GenericsCallback<GetStoreDetailAndRedRecordBean>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(GetStoreDetailAndRedRecordBean response, int id) {
                super.onResponse(response, id);
                dialog.dismiss();
                String responseState = response.getResponseState();
                startTime =response.getData().getStore().getStartTime()+"";
                // Only a responseState of "0" fills the page. Any other state leaves the views as
                // initDatas set them.
                if("0".equals(responseState)) {
                    thirdTextTitle.setText(response.getData().getStore().getTitle());
                    down = response.getData().getRecord();
                        // changType runs before setDown because setDown removes the current
                        // store's records that changType searches for.
                        if (useCounts == 0) {
                            changType();

                        }
                        GetStoreDetailAndRedRecordBean.DataBean.StoreBean up = response.getData().getStore();
                        setUp(up);
                        setDown();
                    }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dialog.dismiss();
                Toast.makeText(act, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Start time in epoch milliseconds, read by the countdown runnable.
     */
    Long startTimes;
    /**
     * The start time comes from the launching Intent's startTime extra, not from the store in the
     * response. If it has already passed, the button is shown at once; otherwise the button is
     * hidden and the first countdown tick is posted one second later.
     */
    private void setUp(GetStoreDetailAndRedRecordBean.DataBean.StoreBean up) {
        MyPublic.showImage(thirdImageHeadImg,up.getHeadImg());
        thirdTextType.setText(up.getType());
        long now = System.currentTimeMillis();
        String startTime = getIntent().getStringExtra("startTime");
            startTimes = TimeUtils.getTime(startTime);
            if(now>= startTimes){
                thirdTextTime1.setVisibility(View.GONE);
                thirdTextTime.setText("已经开抢");
                thirdTextPackage.setVisibility(View.VISIBLE);
            }else {
                thirdTextPackage.setVisibility(View.GONE);
                handler.postDelayed(runnable,1000);
            }
        thirdTextWeb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        thirdTextWeb.getPaint().setAntiAlias(true);//抗锯齿
        thirdTextWeb.setText(up.getUrl());
    }

    /**
     * Splits end minus start into days, hours, minutes and seconds by subtracting the larger units
     * already counted. For example, 90061000 ms gives day 1, hour 25 - 24 = 1, minute 1501 - 1440
     * - 60 = 1 and second 90061 - 86400 - 3600 - 60 = 1. The parts are joined with their unit
     * labels, and an empty string is returned when either text fails to parse.
     */
    public String getTimeDifference(String starTime, String endTime) {
        String timeString = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date startDate = simpleDateFormat.parse(starTime);
            Date endDate =simpleDateFormat.parse(endTime);
            long diff =endDate.getTime()-startDate.getTime();
            long day =diff/(24*60*60*1000);
            long hour =(diff/(60*60*1000)-day*24);
            long min =((diff/(60*1000))-day*24*60-hour*60);
            long s =(diff/1000-day*24*60*60-hour*60*60-min
                    *60);
             timeString =day + "天" + hour + "小时" + min + "分" + s + "秒";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }
    /**
     * Leaves only other stores' records in the list. The "my packages" image and title are hidden
     * when no record remains.
     */
    private void setDown() {
        for (int i = 0; i < down.size(); i++) {
            if(sId.equals(down.get(i).getStore().getSId())){
                down.remove(i);
                // Steps the index back because the next element shifts into the removed slot and
                // would otherwise be skipped.
                i--;
            }
        }
        for (int i = 0; i < down.size(); i++) {
            if(sId.equals(down.get(i).getStore().getSId())){
                down.remove(i);
            }
        }
        if(down.size()==0){
            myPackageImage.setVisibility(View.GONE);
            myPackageTitle.setVisibility(View.GONE);
        }else {
            myPackageImage.setVisibility(View.VISIBLE);
            myPackageTitle.setVisibility(View.VISIBLE);
        }
        ThirdAdapter adapter = new ThirdAdapter(this, down);
        thirdListviewShow.setAdapter(adapter);
    }

    /**
     * On success type becomes 1, so the next tap opens the use-confirmation dialog instead of
     * grabbing again. Any other state only toasts and leaves type at 0.
     */
    private void getRedPack() {
        OkHttpUtils.post().url("http://api.example/service/app/getRedPack.do").addParams("sId", sId).addParams("uId", uId).build()
        .execute(new GenericsCallback<GetRedPackBean>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(GetRedPackBean response, int id) {
                super.onResponse(response, id);
                String responseState = response.getResponseState();
                String msg = response.getMsg();
                if("0".equals(responseState)) {
                    animation = AnimationUtils.loadAnimation(act,R.anim.my_anim_gone);
                    thirdImagePackage.setVisibility(View.VISIBLE);
                    thirdImagePackage.startAnimation(animation);
                    thirdTextPackage.setText("点击使用红包");
                    thirdTextTime1.setVisibility(View.GONE);
                    thirdTextTime.setText("已经开抢");
                    thirdTextTime.setVisibility(View.GONE);
                    type =1;
                }else {
                    Toast.makeText(act, "没有抢到哦", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(act, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the button is disabled for the rest of this screen. On failure the server's msg
     * is toasted and the button stays usable, so the user can retry.
     */
    private void updateUserRedRecord() {
        OkHttpUtils.post().url("http://api.example/service/app/updateUserRedRecord.do").addParams("sId", sId).addParams("uId", uId).build()
        .execute(new GenericsCallback<UpdateUserRedRecordBean>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(UpdateUserRedRecordBean response, int id) {
                super.onResponse(response, id);

                String responseState = response.getResponseState();
                String msg = response.getMsg();
                if("0".equals(responseState)) {
                    animation = AnimationUtils.loadAnimation(act,R.anim.my_anim);
                    thirdImagePackage.startAnimation(animation);
                    thirdTextPackage.setBackgroundResource(R.drawable.gray_corner_bg);
                    thirdTextPackage.setEnabled(false);
                    thirdTextPackage.setClickable(false);
                    thirdTextPackage.setText("谢谢您的使用");
                    thirdImagePackage.setVisibility(View.GONE);
                }else {
                    Toast.makeText(act, ""+msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(act, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Opens WebActivity with the URL text shown in thirdTextWeb. The click is wired through the
     * view binding rather than through initViewOper.
     */
    @OnClick(R.id.third_text_web)
    public void onViewClicked() {
        String url = thirdTextWeb.getText().toString().trim();
        Intent intent = new Intent(act, WebActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops a pending countdown tick from touching views after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Shows the guide popup only while the first key in the third_first preferences is still at
     * its default yes. The key is set to no once the popup is shown.
     */
    private void makePop() {
        pop = new MyPopupwindow(act);
        sp = getSharedPreferences("third_first",MODE_PRIVATE);
        editor = sp.edit();
        final String first = sp.getString("first","yes");
        // Dismissing restores full window opacity, undoing the 0.4 dimming applied when the popup
        // was shown.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = act.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                act.getWindow().setAttributes(lp);
            }
        });
        // The 100 ms timer delays showAtLocation until after onCreate has returned, since a
        // PopupWindow needs its anchor view attached to a window.
        new CountDownTimer(100,100){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(first.equals("yes")){
                    pop.showAtLocation(thirdRelateReturn, Gravity.CENTER, 0, 0);
                    WindowManager.LayoutParams lp = act.getWindow()
                            .getAttributes();
                    lp.alpha = 0.4f;
                    act.getWindow().setAttributes(lp);
                    editor.putString("first","no");
                    editor.commit();
                }
            }
        }.start();
    }
}
