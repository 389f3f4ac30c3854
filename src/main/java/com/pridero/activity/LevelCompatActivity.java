/*
 * Builds the learning-plan screen from a JSON string passed in the "all_txt" extra. onCreate turns
 * each top-level entry into a ReadLrean and works out, for each plan, how many sessions are
 * complete and which unit ids make up the next session. It then attaches a title-and-score row for
 * each of those ids. init hands the same readlist to a today page and an all page inside a
 * ViewPager; the two tab labels switch pages and are recolored whenever a page is selected.
 * LoadStudyPage finds the unit's directory entry in a plan and starts StudyLoad with request code
 * 13, or shows a toast if the unit is not found.
 */
package com.pridero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.Model.loadDirP;
import com.example.mylibrary.Tool.chengji;
import com.pridero.Learnplan.LearnUtils;
import com.pridero.adapter.FragmentAdapter;
import com.pridero.bean.ReadLrean;
import com.pridero.bean.level_totay;
import com.pridero.fragment.AllFragment;
import com.pridero.fragment.TodayFragment;
import com.pridero.global.baseClass.BaseCompatActivity;
import com.pridero.inteface.GridviewItemlisener;
import com.pridero.p21.R;
import com.pridero.p21.StudyLoad;
import com.pridero.zcw.utils.Utoast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学习计划页面
 */
@ContentView(R.layout.activity_level)
public class LevelCompatActivity extends BaseCompatActivity  implements GridviewItemlisener {

    @ViewInject(R.id.txt_today)
    private TextView txt_today;

    @ViewInject(R.id.txt_all)
    private TextView txt_all;

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    private String all_text = null;
    /**
     * Filled in onCreate before init runs, then handed to both fragments as their "readlist"
     * argument.
     */
    private ArrayList<ReadLrean> readlist;
    /**
     * Set by LoadStudyPage from the directory entry it finds, then sent as the "UnitInfo" extra.
     */
    private List<String> unitInfo;

    private  String VerInfo;

    FragmentAdapter adapter;
    /**
     * Order matters: index 0 is the today page and index 1 is the all page, which getEvent and
     * onPageSelected rely on.
     */
    List<Fragment> fragments = new ArrayList<>();

    private Gson gson = new Gson();
    private HashMap<String, HashMap<String, Object>> plans = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null){
            all_text = intent.getStringExtra("all_txt");
            Log.i("all_text", all_text);
            //解析反馈数据
            plans = LearnUtils.getMapForJson(all_text,gson);
            // A null parse result becomes an empty map, so the loops below run zero times and both
            // pages get an empty list.
            if (plans == null) {
                plans = new HashMap<>();
            }
            readlist = new ArrayList<>();

            // readlist follows HashMap key iteration order, not the order of the entries in the
            // JSON.
            for (String str : plans.keySet()){
                Log.i("第一个：" + str, "" +  plans.get(str));
                //解析后的数据解析到类当中
                String jsonParams=gson.toJson(plans.get(str));
                // Each parsed value is a generic map, so it is turned back into JSON and read
                // again as a ReadLrean.
                Log.i("二次取出后：" + str, "" +  plans.get(str));
                readlist.add(gson.fromJson(jsonParams, ReadLrean.class));
            }

            // For each plan, count is the number of fully scored sessions, and uids is the
            // comma-separated group at index count; an empty group means every session is counted.
            Log.i("uid","准备取出当前学习计划次数");
            //得到当前学习计划次数
            for (int i = 0; i < readlist.size(); i++){
                //当前次数
                int count = getCountInfo(readlist.get(i).getLearn_Text().getUid(), readlist.get(i).getDir_p());
                Log.i("当前次数", "" + count);
                //下一次计划改变
                List<String> uids = getUidList(count,readlist.get(i).getLearn_Text().getUid());
                Log.i("uids", "" + uids.size());
                //真正需要的次数
                readlist.get(i).setNow_num(count + 1);
                // progress keeps the completed count while now_num, set above, is the 1-based
                // session in progress; for example, count 2 gives "3 / total" in the today list.
                readlist.get(i).setProgress(count);
                //当前次数的uid
                readlist.get(i).setUids(uids);
                Log.i("uid数量第一次","" + readlist.get(i).getUids().size());
            }
            Log.i("uid","准备计算学习的uid数量");
            //将uid与课程名称对应
            for (int i = 0 ; i < readlist.size(); i++){
                Log.i("开始","开始计算学习的uid数量");
                // Rows follow the order of the session's uids; a title list holding the same kid
                // twice yields two rows.
                List<level_totay> today_in_bean = new ArrayList<>();
                for(int j = 0;j<readlist.get(i).getUids().size();j++){
                    for(int a = 0;a<readlist.get(i).getTitle().size();a++){
                        if(readlist.get(i).getUids().get(j).equals(readlist.get(i).getTitle().get(a).kid)){
                            level_totay today_in_bean2 = new level_totay();
                            today_in_bean2.setTxt_text(readlist.get(i).getTitle().get(a).ktitle);
                            today_in_bean2.setUid(readlist.get(i).getTitle().get(a).kid);
                            for(int b = 0;b<readlist.get(i).getDir_p().size();b++){
                                // dir_p uids are numeric, so they are compared as strings; if
                                // several entries match, the last one's value wins, and with no
                                // match the value is left unset.
                                if(readlist.get(i).getUids().get(j).equals(String.valueOf(readlist.get(i).getDir_p().get(b).uid))){
                                    today_in_bean2.setValue(readlist.get(i).getDir_p().get(b).value);
                                }
                            }
                            today_in_bean.add(today_in_bean2);
                            Log.i("uid","相等");
                        }
                    }
                }
                // A finished plan has no uids left: its session list stays empty.
                readlist.get(i).setText_uidInfo(today_in_bean);
                Log.i("数量","" +  readlist.get(i).getText_uidInfo().size());
            }
        }
        // Runs outside the intent check, so when there is no intent readlist is still null when it
        // is handed to the fragments.
        init();
        // Both tab backgrounds must be GradientDrawable for these casts; the listener below
        // refills them when the page changes.
        GradientDrawable mGroupDrawable_today = (GradientDrawable) txt_today.getBackground();
        GradientDrawable mGroupDrawable_all = (GradientDrawable) txt_all.getBackground();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int index) {
                // The selected tab gets a blue fill with white text, and the other tab gets a
                // white fill with blue text.
                if(index == 0){
                    txt_today.setTextColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_all.setColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_today.setColor(Color.parseColor("#24b8f8"));
                    txt_all.setTextColor(Color.parseColor("#24b8f8"));
                }else if (index == 1){
                    txt_all.setTextColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_today.setColor(Color.parseColor("#ffffff"));
                    mGroupDrawable_all.setColor(Color.parseColor("#24b8f8"));
                    txt_today.setTextColor(Color.parseColor("#24b8f8"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Both fragments receive the same list object under the key "readlist"; the order of adding
     * sets the page indices.
     */
    private void init(){
        TodayFragment todayFragment = new TodayFragment();
        Bundle b1 = new Bundle();
        b1.putSerializable("readlist",readlist);
        todayFragment.setArguments(b1);

        AllFragment allFragment = new AllFragment();
        Bundle b2 = new Bundle();
        b2.putSerializable("readlist",readlist);
        allFragment.setArguments(b2);

        fragments.add(todayFragment);
        fragments.add(allFragment);

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);

    }

    /**
     * xUtils binds this private method as the click handler for both tabs; moving the pager then
     * fires onPageSelected, which recolors the tabs.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.txt_today,R.id.txt_all})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.txt_today: {
                viewpager.setCurrentItem(0);
                break;
            }
            case R.id.txt_all: {
                viewpager.setCurrentItem(1);
                break;
            }
            default:
                break;
        }
    }

    //得到当前计划次数
    private int getCountInfo(String uidInfo, List<chengji.cj_u_INFO> uidList){
        // uidInfo holds sessions separated by spaces and units separated by commas, for example
        // "1,2 3 4,5".
        String[] uidStr = uidInfo.split(" ");
        Log.i("------>","uidStr" + uidStr[0]);
        List<String>list_u = new ArrayList<>();
        for(int a = 0;a<uidList.size();a++){
            list_u.add(String.valueOf(uidList.get(a).uid));
        }
        int count = 0;
        int x = 0;
            // Each session is checked on its own, so a complete session after an incomplete one
            // still adds to count.
            for (int h = 0; h < uidStr.length; h++) {
                String[] uids2 = uidStr[h].split(",");
                // x counts this session's units whose score equals exactly 1.0f.
                x = 0;
                for (int i = 0; i < uids2.length; i++) {
                    if (list_u.contains(uids2[i])) {
                        for(int n = 0;n<uidList.size();n++){
                            if(String.valueOf(uidList.get(n).uid).equals(uids2[i])){
                                if(uidList.get(n).value == 1.0f)
                                    x++;
                            }
                        }
                        // With distinct uids in the list, x can reach the group size only after
                        // the session's last unit has been checked.
                        if(x == uids2.length){
                            count++;
                            x=0;
                        }
                    } else {
                        // A unit missing from the score list ends only the current session's
                        // check; later sessions are still examined.
                        break;
                    }
                }
            }
        // Example: "1,2 3 4,5" with scores 1, 1, 0, 1, 1 for units 1 to 5 gives 2, from "1,2" and
        // "4,5".
        return count;
    }

    /*
    * @param count 当前进度数量
    * @param uid 数据库中uid字符串以空格分割
    *
    * */
    private List<String> getUidList(int count,String uid){
        String[] uids = uid.split(" ");
        List<String> uidList2 = new ArrayList<>();
        // Past the last session (count equal to or greater than the number of groups), the result
        // stays empty. Example: count 1 with "1,2 3" returns ["3"].
        if(count < uids.length){
            String[] uids2 = uids[count].split(",");
            for(String id:uids2){
                uidList2.add(id);
                Log.i("","添加");
            }
        }
        return uidList2;
    }


    //跳转到单元学习页面
    @Override
    public void OnGridviewItemLisener(String uid) {
        // Always uses the first plan; TodayAdapter replaces this default listener with one bound
        // to its row's plan.
        LoadStudyPage(Integer.parseInt(uid), readlist.get(0));
    }

    //准备跳转到学习页面
    public void LoadStudyPage(int uid, ReadLrean plan){
        Log.i("load",""+ uid);
        Intent loadIntent=new Intent();
        loadIntent.putExtra("Uid", String.valueOf(uid));

        //传递当前课件的根目录
        loadIntent.putExtra("verInfo",plan.getVerinfo());

        //先获得
        loadDirP.Dinfo ndinfo=GetInfoFromID(uid, plan.getCopy().getDirArray());
        unitInfo = ndinfo == null ? null : ndinfo.toArray();
        if (unitInfo!=null){
            //传递点文件路径
            loadIntent.putStringArrayListExtra("NowClass", (ArrayList<String>) plan.getNow_class());
            //传递完整路径
            loadIntent.putStringArrayListExtra("UnitInfo",(ArrayList<String>)unitInfo);
            loadIntent.setClass(LevelCompatActivity.this,
                    StudyLoad.class);
            // The result comes back with request code 13.
            startActivityForResult(loadIntent,13);
        }else {
            Utoast.ShowToast(getApplicationContext(),"数据异常,请修复app重新进入");
        }
    }

    //通过uid得到这个uid实例
    public loadDirP.Dinfo GetInfoFromID(int uid,List<loadDirP.Dinfo> dinfoList){
        // Linear scan; every matching kid overwrites index, so the last match wins, and a
        // non-numeric kid throws NumberFormatException.
        int index=-1;
        for (int i=0;i<dinfoList.size();i++){
            Log.i("xiahou", ""+dinfoList.get(i).kid);
            if (Integer.parseInt(dinfoList.get(i).kid)==uid){
                index=i;
            }
        }
        if (index==-1){
            return  null;
        }else {
            return dinfoList.get(index);
        }

    }
}
