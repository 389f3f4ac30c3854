/*
 * Shows a pay panel over the current Activity's content area, listing purchase options for one
 * lesson and opening the payment, login or order-restore screens. The constructor reads the
 * ordered pay ids and button titles from the local `canlist_special` JSON. It builds the list with
 * placeholder rows and starts the product download. Handler messages then chain the steps: message
 * 4 parses `pay.xml`, message 18 matches products to pay ids, and message 19 refreshes the list
 * with names and prices. `show()` and `dismiss()` add and remove the panel with a short slide
 * animation and post view-time statistics.
 */
package com.example.mylibrary.Pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Activity.QueryOrderActivity;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.ProjectDate.ProjectInfo;
import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.UMStatistic;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.PayBoxView;
import com.pridero.p21.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayBoxMenu {
    private ViewGroup mParentVG;
    private View rootView;
    private FrameLayout contentBgView;
    private RelativeLayout contentView;
    public ListView payList;
    private ImageView img_exit;
    private TextView already;
    private TextView openClass;
    private PayCallback callback;
    private VipAdapter vipAdapter;
    /**
     * Maps each pay id to its parsed product; stays null until message 18 has run `PushJiage`, so
     * clicks before then only show a toast.
     */
    HashMap<String,getProductXML.ProINFO> nowPayInfo;
    /**
     * Ordered pay ids for the rows; the same list object is handed to the adapter, so row
     * positions and this list always line up.
     */
    ArrayList<String> pay_id;
    ArrayList<String> titles;
    String lessonId;
    getProductXML proList_Get;//全局变量支持价格获取

    /**
     * Created without a Looper argument, so messages run on the thread that built the menu.
     * Messages 18 and 19 are queued, so each step runs after the one before it has returned.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            switch (msg.what) {
                case 4:
                    // The parser sends message 18 from inside this constructor call, but that
                    // message is only handled after this case returns. So `proList_Get` is already
                    // assigned when `PushJiage` reads it.
                    proList_Get = new getProductXML(FileUtils.GetInputStreamFromFile("pay.xml"), handler);
                    break;
                case 5:
                    Log.e("","");
                    break;
                case 18:
                    // Sent by `getProductXML` when a closing `m` element is parsed.
                    PushJiage();
                    break;
                case 19:
                    // Hands the finished map to the adapter; the redraw then replaces placeholder
                    // text with names and prices.
                    vipAdapter.setNowPayInfo(nowPayInfo);
                    vipAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };
    /**
     * Builds a new map from every pay id to the product whose `pid` equals it; pay ids with no
     * matching product get no entry. If two products share a pid, the later one in `ProductArray`
     * wins.
     */
    private void PushJiage(){
        nowPayInfo=new HashMap<>();
        //按支付ID匹配商品信息
        for (int i = 0; i < pay_id.size(); i++) {
            for (int j = 0; j < proList_Get.ProductArray.size(); j++) {
                if (pay_id.get(i).equals(proList_Get.ProductArray.get(j).pid)) {
                    nowPayInfo.put(pay_id.get(i), proList_Get.ProductArray.get(j));
                }
            }
        }
        UIUtils.handleMSG(handler, 19);
    }

    /**
     * Static shortcut for the constructor, so callers can chain `setCallback` and `show()`.
     */
    public static PayBoxMenu makeMenu(View parentView,String lessonId) {
        return new PayBoxMenu(parentView,lessonId);
    }

    /**
     * Wires all panel views and listeners, then loads pay ids and titles and starts the download;
     * nothing is attached to the screen until `show()`. `parentView` must belong to an Activity,
     * because its context is later cast to `Activity`.
     */
    public PayBoxMenu(View parentView, String id) {
        // Every later use of the parent goes through this content `FrameLayout`: adding and
        // removing the panel, and the Activity context used for launching screens.
        mParentVG = PayBoxMenu.this.findRootParent(parentView);

        lessonId = id;//课程ID
        PayBoxView payBoxView = new PayBoxView(parentView.getContext());
        rootView = payBoxView;

        contentBgView = payBoxView;
        contentView = payBoxView.content_panel;
        payList = payBoxView.pay_list;
        img_exit=payBoxView.img_exit;
        already=payBoxView.already;
        openClass=payBoxView.openClass;
        //加载蒙版
        PayBoxMenu.this.addBgView(contentBgView);

        // A tap on the panel's own background (the dim area) closes the menu.
        contentBgView.setOnClickListener(new View.OnClickListener() {//FrameLayout
            @Override
            public void onClick(View v) {
                PayBoxMenu.this.dismiss();
            }
        });

        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayBoxMenu.this.dismiss();
            }
        });

        // The user id is read once here, so this listener keeps the login state from construction
        // time.
        final String userid = ProjectInfo.getUserId();
        already.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id means not logged in, so it asks the user to log in instead of
                // opening the order query.
                if (userid.equals("")){
                    PayBoxMenu.this.PaytipAlert();
                    if (callback!=null){
                        callback.tipAlert();
                    }
                }else {
                    PayBoxMenu.this.Restore();
                    if (callback!=null){
                        callback.restore();
                    }
                }

            }
        });
//      支付列表显示文字
        titles = PayBoxMenu.Get_PayTitle();
        // Titles and ids come from separate config entries and are paired purely by index in the
        // adapter.
        pay_id = PayBoxMenu.Get_PayID_List(lessonId);
        //隐藏ALL
        if (pay_id.contains("0")){
            // Only an element exactly equal to "0" triggers this, and then both it and the "all0"
            // entry added for an "all" key are dropped.
            pay_id.remove("all0");
            pay_id.remove("0");
        }
        // Shows placeholder rows (price "0.00") until message 19 supplies product data.
        PayBoxMenu.this.vipAdapter = new VipAdapter(pay_id, titles, false, mParentVG.getContext());//页面初始化数据
        payList.setAdapter(vipAdapter);
        payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before prices arrive, a tap only shows a server-error toast; a row whose id has
                // no product entry ignores the tap.
                if (nowPayInfo == null){
                    ToastUtils.toast(UIUtils.getContext(),"服务器异常缺少支付参数，请稍后再试");
                }else if (nowPayInfo.get(pay_id.get(position)) != null) {
                    itemClick(nowPayInfo, pay_id,position);
                    if (callback!=null){
                        callback.listItemClick(nowPayInfo,pay_id,position);
                    }
                }

            }
        });
        // Starts fetching the product list; the handler cases above carry the result into the
        // list.
        HttpRequestCenter.downloadPayXmlFromOss(handler);

    }
    //读取配置文件-获取支付列表显示名称
    public static ArrayList<String> Get_PayTitle() {//keyArr获取字符串数组
        // Reads the `bottonTitle` object from the config and picks the comma-separated titles
        // stored under this app's package name.
        ArrayList<String> keyArr = new ArrayList<>();
        JSONObject keysJson;
        String payPath = canshu.CheckFilePath("/home/db.tmp/canlist_special", SingleInstance.getInstance().getSdCardsList());//canlist_special
        // Prefers the config copy found on the SD card paths and otherwise falls back to the
        // bundled asset.
        String jsonStr = (payPath != "") ? FileUtils.readDataFileFromFile("/home/db.tmp/canlist_special") : FileUtils.readfromAssert("canlist_special");
        try {
            keysJson = new JSONObject(jsonStr).getJSONObject("bottonTitle");
            String key=UIUtils.getContext().getPackageName();//包名
            String str;
            try {
                 str= keysJson.getString(key);
            }catch (Exception e){
                // Any failure reading the package-name entry falls back to the shared key "k"; if
                // that is also missing, the empty list is returned.
                str= keysJson.getString("k");
            }
            // For example, "A,B,C" gives the titles [A, B, C], one per row in order.
            String[] strings = str.split(",");
            for (String code : strings) { keyArr.add(code); }
        } catch (JSONException e) { e.printStackTrace(); }
        return keyArr;
    }

    /**
     * Builds the ordered pay-id list by walking the `payshunxu` array; each entry is "tao", "dan"
     * or "all", and unknown keys are skipped. Example: `payshunxu` is ["tao","dan","all"], and the
     * tao.tag file names an array ["jia2"]. "tao" gives [jia2]; "dan" sees one id containing
     * "jia", so it appends `kg` (for example L5) to get [jia2, L5]; "all" then gives [jia2, L5,
     * all0].
     */
    public static ArrayList<String> Get_PayID_List(String kg) {//kg课程ID

        ArrayList<String> ID = new ArrayList<>();
        JSONArray arr = new JSONArray();
        JSONObject jsonObject= new JSONObject();
        //配置文件路径：包含判断(支付唯一码)
        String payPath = canshu.CheckFilePath("/home/db.tmp/canlist_special", SingleInstance.getInstance().getSdCardsList());//canlist_special
        String jsonStr = (payPath != "") ? FileUtils.readDataFileFromFile("/home/db.tmp/canlist_special") : FileUtils.readfromAssert("canlist_special");

        // Unreadable JSON or a missing `payshunxu` array returns an empty list, so the menu shows
        // no rows.
        try { jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) { e.printStackTrace();return ID; }

        try {//获取到支付的类型
            arr = jsonObject.getJSONArray("payshunxu");//数据调取
        } catch (JSONException je) {  return ID; }
        //遍历方式
        for (int i1 = 0; i1 < arr.length(); i1++) {
            String key = null;
            try { key = arr.getString(i1);
            } catch (JSONException e) { e.printStackTrace(); }
            //特殊ID-层级判断
            if (key.equals("tao")) {//如果有tao.tag文件，则按其内容读取对应的ID
                String taoPath;
                // Runs only when a tao.tag file exists on the SD card paths; its text is used as
                // the name of another array in the same config.
                if(!(taoPath = canshu.CheckFilePath("/tao.tag", SingleInstance.getInstance().getSdCardsList())).equals("")){
                    String tao = FileUtils.readDataFileFromFile("/tao.tag");
                    JSONArray taoArr = new JSONArray();
                    try {
                        taoArr = jsonObject.getJSONArray(tao);//获取当前配置文件中ID
                        for (int i4 = 0; i4 < taoArr.length(); i4++) {//获取对应的ID

                            // The literal string "null" marks an empty slot and is skipped.
                            if(!(taoArr.getString(i4).equals("null")))
                            ID.add(taoArr.getString(i4));
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                }
            } else if (key.equals("dan")) {
                //配置文件-默认配置-dan
                JSONArray danArr = new JSONArray();
                // When the list does not hold exactly one id (including an empty list), it appends
                // the ids stored under the lesson id; if that array is missing or empty, the
                // lesson id itself is used. With exactly one id, the lesson id is appended only if
                // that id contains "jia"; otherwise nothing is added.
                if(ID.size() !=1) {//0还未循环 //1只有一个ID
                    try { danArr = jsonObject.getJSONArray(kg);//配置文件
                        for (int i2 = 0; i2 < danArr.length(); i2++) {//配置文件读取
                            if(!(danArr.getString(i2).equals("null")))
                            ID.add(danArr.getString(i2));//追加对应ID
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                    //无配置文件
                    if (danArr.length() == 0) ID.add(kg);
                }else if (ID.get(0).contains("jia")) {//只有一个ID且为jia时追加课程ID
                    ID.add(kg);
                }
            } else if (key.equals("all")) {
                // Placeholder for the all-lessons option; the constructor removes it whenever a
                // "0" id is present.
                ID.add("all0");
            }
        }
        return ID;
    }


    /**
     * Opens the order query screen for the current user; its result comes back to the host
     * Activity under request code 17.
     */
    private void Restore(){
        Intent it = new Intent();
        it.setClass(mParentVG.getContext(), QueryOrderActivity.class);
        it.putExtra("uid", ProjectInfo.getUserId());
        ((Activity) mParentVG.getContext()).startActivityForResult(it, 17);
        ((Activity) mParentVG.getContext()).overridePendingTransition(R.anim.infromright,
                R.anim.outtoleft);
    }

    /**
     * Shown when a not-logged-in user taps the restore text. It cannot be dismissed by tapping
     * outside, so the user must choose a button.
     */
    private void PaytipAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(mParentVG.getContext()).create();
        alertDialog.setTitle("未登录");
        alertDialog.setMessage("首先登录，才能恢复已购买的课程！");
        // Starts the login screen for result (code 15); `urltype` "1" and an empty trade number
        // are passed through as-is.
        alertDialog.setButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent it = new Intent(mParentVG.getContext(), LoginActivity.class);
                it.putExtra("outTradeNo", "");
                it.putExtra("urltype", "1");
                ((Activity) mParentVG.getContext()).startActivityForResult(it, 15);

            }
        });
        alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setCancelable(false);// 禁止点击界面外消失
        alertDialog.show();
    }

    /**
     * Copies the chosen product's name, price and id (as `pkey`), plus the user and lesson ids,
     * into the payment screen's Intent; the result returns under request code 14. The caller has
     * already checked that the map entry exists.
     */
    private void itemClick(HashMap<String,getProductXML.ProINFO> nowPayInfo, ArrayList<String> pay_id,int position){
        Intent it = new Intent();
        it.putExtra("pname", nowPayInfo.get(pay_id.get(position)).pname);
        it.putExtra("pjiage", nowPayInfo.get(pay_id.get(position)).pjiage);
        it.putExtra("pkey", nowPayInfo.get(pay_id.get(position)).pid);
        it.putExtra("p_userid", ProjectInfo.getUserId());
        it.putExtra("cid", lessonId);
        it.setClass(mParentVG.getContext(), paysel.class);
        ((Activity) mParentVG.getContext()).startActivityForResult(it, 14);
    }

    /**
     * Adds a full-size black layer at 50% alpha to dim the screen behind the panel.
     */
    private void addBgView(ViewGroup contentBgView) {
        View bgView = new View(contentBgView.getContext());
        bgView.setBackgroundColor(Color.parseColor("#000000"));
        bgView.setAlpha(0.5f);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bgView.setLayoutParams(lp);

        // Index 0 puts the dim layer first among the children, so the panel content is drawn above
        // it.
        contentBgView.addView(bgView, 0);
    }

    //查找根视图Parent
    private ViewGroup findRootParent(View view) {
        // Walks up the parent chain until it finds the Activity's content `FrameLayout`; returns
        // null if the chain ends first.
        View targetView = view;
        while (true) {
            if (targetView instanceof FrameLayout && targetView.getId() == android.R.id.content) {
                return (ViewGroup) targetView;
            }
            if (targetView !=null){
                ViewParent parent = targetView.getParent();
                if (parent instanceof View) {
                    targetView = (View) parent;
                }else {
                    targetView = null;
                }
            }

            if (targetView == null) {
                return null;
            }
        }
    }
    /**
     * Records the open time in `Constant.paydata` for the stay-time event in `dismiss()`. It also
     * bumps a file-stored launch counter and posts a display event before attaching the panel.
     */
    public PayBoxMenu show() {
        Constant.paydata = new Date();
        String statisticsType="umeng_FuFeiYeQiDongCiShu";
        FileUtils.setNumToFile(statisticsType);//统计启动次数
        UMStatistic.postUMEvent(this.rootView.getContext(),0,"fu_fen_ye_xian_shi_ci_shi",null,0);
        bringRootToTop();
        // A view that already has a parent cannot be added again, which is why `bringRootToTop`
        // detaches it first.
        mParentVG.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Slides the content panel from one panel height above its place down to its resting
        // position over 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", -contentView.getHeight(), 0);
        animator.setDuration(100);
        animator.start();
        return this;
    }
    /**
     * Slides the panel down by its height. When the animation ends, the panel is removed,
     * `rootView` is cleared and the callback is told.
     */
    public  void dismiss() {
        if (rootView!=null){
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight());
            animator.setDuration(100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    //动画结束后，移除视图
                    mParentVG.removeView(rootView);
                    // With `rootView` null, any later `dismiss()` call skips both the animation
                    // and the statistics.
                    rootView = null;
                    if (callback!=null){
                        callback.dismissPay();
                    }

                }
            });
            animator.start();

        }
        if (Constant.paydata != null && rootView != null) {
            Date paydata1 = new Date();
            // Whole seconds since `show()`: opened at 10,000 ms and closed at 73,500 ms gives
            // 63,500 / 1000 = 63.
            long number = (paydata1.getTime() - Constant.paydata.getTime()) / 1000;
            //停留时间
            HashMap params = new HashMap<>();
            params.put("tingLiuShiJian",number);
            // This runs after the animation starts but before it ends, while rootView is still
            // set. A call after the animation has finished skips this block.
            UMStatistic.postUMEvent(this.rootView.getContext(),1,"fu_fen_ye_ting_liu_shi_jian",params, (int) number);

        }
    }
    //已添加时先移除，再重新添加
    private void bringRootToTop() {
        // Detaches the panel if it is still attached, so the `addView` in `show()` does not meet a
        // view that already has a parent.
        if (rootView.getParent() != null) {
            mParentVG.removeView(rootView);
        }
    }
    /**
     * Each method is called after the menu's own handling of the same event: the login alert, the
     * restore screen, the payment screen, and removal from the screen.
     */
    public interface PayCallback {
        void tipAlert();
        void restore();
        void listItemClick(HashMap<String,getProductXML.ProINFO> nowPayInfo,ArrayList<String> pay_id, int position);
        void dismissPay();
    }
    /**
     * Returns this menu so it can be chained with `makeMenu(...)` and `show()`.
     */
    public PayBoxMenu setCallback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

}
