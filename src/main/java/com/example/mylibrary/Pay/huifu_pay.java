/*
 * Lets the user recover courses bought earlier and bind them to the uid passed in the launching
 * intent. Purchases are found by an account string: an Alipay account typed into the search page,
 * or the WeChat openID kept in wx_openID. Every server call runs through GetUrlPostTask, which
 * reads the static PostURL, PostParams and PostStyle. So each caller sets all three before
 * execute(), and GetInfoOK picks its branch from whatever PostStyle holds when the result arrives,
 * which means only one request should be in flight at a time. HuifuState goes from 0 to 2 when a
 * search finds records and to 1 after a successful bind, and GoBack hands it back to the caller.
 */
package com.example.mylibrary.Pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.Activity.BaseActivity;
import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.Tool.FileUtils;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.example.mylibrary.View.RestoreView;
import com.example.mylibrary.View.huifuListView;
import com.pridero.p21.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class huifu_pay extends BaseActivity {
    /**
     * These codes are the values stored in PostStyle and switched on in GetInfoOK, so a new
     * request type needs a constant, a setter method and a case.
     */
    private static final int msg_getbao=0;
    private static final int msg_getbuylist=3;
    private static final int msg_bangding=4;
    /**
     * These three statics are written by CheckWX_login, ali_Search and BangDingClick and read
     * later by GetUrlPostTask and GetInfoOK; they are shared by every instance of the activity.
     */
    private static String PostURL;
    private static List<NameValuePair> PostParams;
    private static int PostStyle;//0=获取微信配置   3=查询购买列表  4=执行绑定帐号
    RestoreView restoreView;
    private RelativeLayout page_home;
    private RelativeLayout page_search;
    private Button btn_search;
    private EditText ali_input;
    private TextView txt_SearchInfo;
    /**
     * Static so that the static WX_cancel can reach them; they always point at the buttons of the
     * most recently created instance.
     */
    private static Button btn_ali;
    private static Button btn_wx;
    public static Button btn_wx_end;
    private ArrayList<HashMap<String, Object>> DirData;//保存购买记录列表的数组
    private ListView keList;
    private Button btn_bang;
    private TextView txt_wxSearch;
    private String bang_Uid;
    private String bang_Accont;
    private TextView btn_Close;
    /**
     * Only three values are used: 0 on entry or after declining to bind, 2 once a search returns
     * at least one record, and 1 after the server confirms a bind.
     */
    public static int HuifuState;//将采购数据恢复到页面：0=未恢复、1=已恢复、2=恢复成功但未绑定
    public static List<String> NowSdPath = new ArrayList<String>();//当前SD卡路径列表

    //以下是微信支付所需变量
    public static String  wx_APP_ID="",wx_APP_SECRET="",wx_Shanghu_ID="";//微信Appid、密钥、商户号
    public static String wx_api_Key="YOUR_WX_API_KEY";
    public static String wx_openID="";//微信用户的openID
    //以下是微信支付所需变量

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // All child views come from RestoreView, and the fields below are only aliases to its
        // members.
        restoreView=new RestoreView(this);
        setContentView(restoreView);
        // This uid is sent unchanged as the bind target in BangDingClick.
        bang_Uid=getIntent().getStringExtra("uid");
        HuifuState=0;
        NowSdPath=SingleInstance.getInstance().getSdCardsList();
        page_home=restoreView.selpage;
        page_search=restoreView.mobpage;

        btn_ali=restoreView.ali_re;
        btn_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadSearchPage(false);
            }
        });

        btn_wx=restoreView.wx_re;
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartWx();
            }
        });

        // Opens the search page in WeChat mode, which searches with wx_openID, so it only finds
        // records once that value has been filled in.
        btn_wx_end=restoreView.wx_end;
        btn_wx_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadSearchPage(true);
            }
        });

        btn_Close=restoreView.cancel;
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoBack();
            }
        });

        // The WeChat button is made visible only when this config request returns status 1, so
        // WeChat auth can't start with no appid loaded this way.
        CheckWX_login();//加载微信配置变量
    }

    private void CheckWX_login(){//加载微信配置变量
        PostURL="http://203.0.113.1/APP/checkbao";
        PostParams = new ArrayList<>();
        PostParams.add(new BasicNameValuePair("package",getPackageName()));//传应用包名
        PostStyle=0;
        new GetUrlPostTask().execute();
    }

    private void GoBack(){
        // State 2 means records were found but not bound, so leaving is intercepted by a confirm
        // dialog; the dialog's decline button sets the state to 0 and calls back here to finish.
        if(HuifuState==2){
            tip2Alert();
        }
        else{
            Intent i_back=new Intent();
            i_back.putExtra("HuifuST",HuifuState);
            // The caller receives result code 41 and reads the state from the "HuifuST" extra.
            setResult(41,i_back);
            finish();
            overridePendingTransition(R.anim.infromleft, R.anim.outtoright);
        }
    }

    /**
     * Listeners are attached again each time the page is shown; for WeChat the hidden input holds
     * the openID and the search fires right away.
     */
    private void LoadSearchPage(boolean isWx){
        page_search.setVisibility(View.VISIBLE);
        page_home.setVisibility(View.GONE);
        txt_SearchInfo=restoreView.search_info;
        ali_input=restoreView.ali_input;
        txt_wxSearch=restoreView.wx_text;

        btn_search=restoreView.search_btn;
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ali_Search();
            }
        });

        btn_bang=restoreView.bang_btn;
        btn_bang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BangDingClick();
            }
        });

        if(isWx){
            txt_wxSearch.setText("通过微信支付购买的课程");
            txt_wxSearch.setVisibility(View.VISIBLE);

            ali_input.setText(wx_openID);
            ali_input.setVisibility(View.GONE);
            // callOnClick runs ali_Search synchronously, so the request is already queued before
            // the search button is disabled, and the openID can't be searched again by hand.
            btn_search.callOnClick();
            btn_search.setEnabled(false);
        }

    }

    private void ali_Search(){
        String str_ali_acc=ali_input.getText().toString();
        // An empty account shows a toast and sends nothing; in WeChat mode an unset openID ends up
        // here too.
        if(str_ali_acc.length()>0){
            // Binding stays disabled until getData finds at least one record for this search.
            btn_bang.setEnabled(false);
            View view = getWindow().peekDecorView();//收起键盘
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            PostURL="http://203.0.113.1/APP/getuserbuy";
            PostParams = new ArrayList<>();
            PostParams.add(new BasicNameValuePair("account",str_ali_acc));//查询支付宝账号下的课程
            PostStyle=msg_getbuylist;
            new GetUrlPostTask().execute();
        }
        else{
            Toast.makeText(this,"支付宝账户不能为空",Toast.LENGTH_LONG).show();
        }
    }

    private void BangDingClick(){
        PostURL="http://203.0.113.1/APP/banguserbuy";
        PostParams = new ArrayList<>();
        // bang_Accont is copied from the input in getData when a search succeeds, so editing the
        // input afterwards doesn't change which account gets bound.
        PostParams.add(new BasicNameValuePair("account",bang_Accont));
        PostParams.add(new BasicNameValuePair("uid",bang_Uid));
        PostStyle=msg_bangding;
        new GetUrlPostTask().execute();
    }

    private class GetUrlPostTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {}
        @Override
        protected String doInBackground(Void... params) {
            HttpPost httpPost = new HttpPost(MyApplication.server(PostURL));
            try {
                //将POST数据放入HTTP请求
                httpPost.setEntity(new UrlEncodedFormEntity(PostParams, "UTF-8"));
                //发出HTTP请求
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // A non-200 reply returns "" while a thrown exception returns null. Only null
                // counts as a network failure in GetInfoOK. "" fails JSON parsing there and is
                // just logged.
                if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                    //从服务器获得数据
                    return EntityUtils.toString(httpResponse.getEntity());
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Reached only for non-200 replies, since both catch blocks return null and the
            // success path returns early.
            return "";
        }
        @Override
        protected void onPostExecute(String result) {//当执行结束，获得结果时
            // Runs on the UI thread, so GetInfoOK can touch views and start dialogs directly.
            GetInfoOK(result);
        }
        @Override
        protected void onCancelled(){
            super.onCancelled();
        }
    }

    private void GetInfoOK(String result){
        if(result!=null)System.out.println(result);
        switch(PostStyle)
        {
            case msg_getbao:
                if(result==null)
                {
                    Toast.makeText(this,"无法连接到网络！",Toast.LENGTH_LONG).show();
                    // Without the WeChat config the activity closes through GoBack; HuifuState is
                    // still 0 here, so it finishes straight away.
                    GoBack();
                }
                else{
                    try{
                        JSONObject data_json= new JSONObject(result);
                        int dataStatus=Integer.parseInt(data_json.getString("status") );//获取返回状态
                        if(dataStatus==1) {
                            // "data" is read as a string and parsed again, so the server sends the
                            // config object nested inside the outer reply.
                            data_json= new JSONObject(data_json.getString("data"));
                            wx_APP_ID=data_json.getString("appid");
                            wx_Shanghu_ID=data_json.getString("shopid");
                            wx_APP_SECRET=data_json.getString("appsecret");
                            btn_wx.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {e.printStackTrace();}
                }
                break;

            case msg_getbuylist:
                if(result==null)
                {
                    Toast.makeText(this,"无法连接到网络！",Toast.LENGTH_SHORT).show();
                    GoBack();
                }
                else{
                    // A non-200 reply ("") reaches loadList, where parsing fails and the list
                    // shows 0 records while the bind button stays disabled.
                    loadList(result);
                }
                break;

            case msg_bangding:
                if(result==null)
                {
                    Toast.makeText(this,"无法连接到网络！",Toast.LENGTH_LONG).show();
                    GoBack();
                }
                else{
                    try {
                        JSONObject data_json= new JSONObject(result);
                        if(Integer.parseInt(data_json.getString("status") )==1) {
                            String D_String=data_json.getString("data");
                            // The returned data is written to "/tmp.f" only when non-empty, but
                            // the state becomes 1 either way; the dialog's button then calls
                            // GoBack, which finishes with state 1.
                            if(D_String.length()>0) FileUtils.writeStringFilePath(D_String,"/tmp.f");
                            HuifuState=1;
                            tipAlert();
                        }else{
                            Toast.makeText(this,"绑定失败，请再试一遍！",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {e.printStackTrace();}
                }
                break;

        }
    }

    /**
     * Turns the reply's "data" array into rows keyed ItemTitle/ItemText and translates bang codes
     * 0/1/2 into labels; any other code is shown raw. For example, [{"classname":"A","bang":"1"}]
     * gives one row ("A", "手机号绑定"), sets HuifuState to 2 and enables binding. A JSON error jumps
     * to the catch, so the rows built so far are returned and the button states are left
     * untouched.
     */
    private ArrayList<HashMap<String, Object>> getData(String jsonString) {
        JSONArray jsonObjs = null;
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            jsonObjs = jsonObj.getJSONArray("data");
            for (int i = 0;i<jsonObjs.length();i++) {
                JSONObject obj=jsonObjs.getJSONObject(i);
                HashMap<String, Object> item = new HashMap<String, Object>();
                String Cap_name=obj.getString("classname");//课程名称
                String Cap_mod=obj.getString("bang");//0=未绑定、1=手机绑定，2=微信绑定
                if(Cap_mod.equals("0"))Cap_mod="未绑定";
                else if(Cap_mod.equals("1"))Cap_mod="手机号绑定";
                else if(Cap_mod.equals("2"))Cap_mod="微信绑定";
                item.put("ItemTitle", Cap_name);
                item.put("ItemText", Cap_mod);
                data.add(item);
            }
            if(jsonObjs.length()>0){
                HuifuState=2;
                bang_Accont=ali_input.getText().toString();
                btn_bang.setEnabled(true);
            }else{
                btn_bang.setEnabled(false);
            }

        } catch (JSONException e1) {e1.printStackTrace();}
        return data;
    }

    private void loadList(String SaveList){
        // getData always builds a new list, so this clear only empties the previous list before
        // the field is replaced.
        if(DirData!=null)DirData.clear();
        DirData = getData(SaveList);
        txt_SearchInfo.setText("找到"+DirData.size()+"条购买记录");
        keList = restoreView.list1;
        // A fresh adapter is attached on each load; it reads the DirData field directly, so the
        // field must not be reassigned without resetting the adapter.
        keList.setAdapter(new MyAdapter(this));
        keList.refreshDrawableState();
    }

    public final class ViewHolder{
        public TextView title;
        public TextView text;
    }

    private class MyAdapter extends BaseAdapter{
        //得到一个LayoutInfalter对象用来导入布局
        private LayoutInflater mInflater;
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }
        public int getCount() {
            // Rows are read from DirData by position in getView, which is why getItem and
            // getItemId don't need real values.
            return DirData.size();//返回数组的长度
        }
        public Object getItem(int position){
            return null;
        }
        public long getItemId(int position){
            return 0;
        }
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent)
        {
            //观察convertView随ListView滚动情况
            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            // A new row view is built only when nothing is recycled; its two TextViews are cached
            // in a ViewHolder tag so reused rows skip the lookup.
            if (convertView == null) {
                //使用自定义的huifuListView作为布局
                convertView = new huifuListView(huifu_pay.this);
                ViewHolder holder = new ViewHolder();
                huifuListView itemView=(huifuListView)convertView;
                holder.title = itemView.tv_title;
                holder.text = itemView.tv_info;
                convertView.setTag(holder);
            }
            ViewHolder holder= (ViewHolder) convertView.getTag();
            holder.title.setText(((HashMap) DirData.get(position)).get("ItemTitle").toString());
            holder.text.setText(((HashMap) DirData.get(position)).get("ItemText").toString());
            return convertView;
        }
    }
    
    /**
     * Shown after a successful bind. Because it can't be cancelled, leaving goes through its
     * button, which calls GoBack with state 1.
     */
    private void tipAlert(){
        AlertDialog a_tip = new AlertDialog.Builder(this).create();
        a_tip.setTitle("恢复已购成功");
        a_tip.setMessage("您已经将已购买的课程，绑定到了当前账户！");
        a_tip.setButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GoBack();
            }
        });
        a_tip.setCancelable(false);
        a_tip.show();
    }

    private void tip2Alert(){
        AlertDialog a_tip = new AlertDialog.Builder(this).create();
        a_tip.setTitle("尚未绑定");
        a_tip.setMessage("您查询到的已购买课程，尚未绑定到当前账户，您确认要绑定吗？");
        a_tip.setButton("绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the bind request for bang_Accont. The state stays 2 until the server reply
                // sets it to 1, so a failed bind leaves the activity still guarded by this dialog.
                btn_bang.callOnClick();
            }
        });
        a_tip.setButton2("不绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resetting to 0 first is needed, or GoBack would see state 2 and show this dialog
                // again instead of finishing.
                HuifuState=0;
                GoBack();
            }
        });
        a_tip.setCancelable(false);
        a_tip.show();
    }
    
    //开始调用微信认证
    private void StartWx(){
        boolean canstart=true;
        // The API object is kept in canshu.ncy_wx_api so code outside this activity can use the
        // same instance, built with the appid from the config reply.
        canshu.ncy_wx_api=WXAPIFactory.createWXAPI(huifu_pay.this, wx_APP_ID, false);
        if (!canshu.ncy_wx_api.isWXAppInstalled()) {
            Toast.makeText(this,"尚未安装微信！",Toast.LENGTH_LONG).show();
            canstart=false;
        }
        else if (!canshu.ncy_wx_api.isWXAppSupportAPI()) {
            Toast.makeText(this,"微信版本太低，请升级您的微信！",Toast.LENGTH_LONG).show();
            canstart=false;
        }
        if(canstart){
            // Both entry buttons stay disabled during auth and are restored only by WX_cancel.
            btn_ali.setEnabled(false);
            btn_wx.setEnabled(false);
            btn_wx.setText("正在调用微信认证...");
            canshu.ncy_wx_api.registerApp(wx_APP_ID);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state tag is also saved in canshu.i_wx_State next to the request.
            req.state = "huifu";
            canshu.i_wx_State=req.state;
            canshu.ncy_wx_api.sendReq(req);
        }
    }

    /**
     * Static so it can run without an activity reference; it re-enables the buttons of the latest
     * instance and restores the WeChat button's label.
     */
    public static void WX_cancel(){//微信APP运行后各种取消操作后，还是调用该代码回来
        btn_ali.setEnabled(true);
        btn_wx.setEnabled(true);
        btn_wx.setText("通过微信支付购买的课程");
    }
}
