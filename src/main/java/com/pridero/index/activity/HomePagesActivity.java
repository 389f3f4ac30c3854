/*
 * Hosts five bottom-menu pages in one container. Each Fragment is added the first time it is shown
 * and after that is only hidden or shown, keeping its views and state. The tags "page" plus the
 * index let pages the system restored be taken back instead of added twice. The home page is made
 * up front and kept in homeFragment, so both the home-data download and a result of 41 can call
 * reloadData on it. The upper entries start other screens with the version name, and the plan
 * entry first checks that a plan file has content.
 */
package com.pridero.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.example.mylibrary.Activity.SettingActivity;
import com.example.mylibrary.ProjectDate.Constant;
import com.example.mylibrary.Tool.HttpRequestCenter;
import com.example.mylibrary.Tool.ToastUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.Learnplan.Path;
import com.pridero.activity.LevelCompatActivity;
import com.pridero.global.baseClass.BaseHomeCompatActivity;
import com.pridero.global.tools.UIUtils;
import com.pridero.index.fragment.A_fragment;
import com.pridero.index.fragment.B_fragment;
import com.pridero.index.fragment.C_fragment;
import com.pridero.index.fragment.D_fragment;
import com.pridero.index.fragment.HomeFragment;
import com.pridero.p21.PlanChengji;
import com.pridero.p21.R;
import com.pridero.p21.ad.adActivity;
import com.pridero.p21.sdcard;
import com.pridero.p21.today;

import java.util.Date;

/**
 * The home screen: the home tab (HomeFragment, the course packages) and the course boards, switched
 * by the bottom menu.
 */
public class HomePagesActivity extends BaseHomeCompatActivity implements View.OnClickListener {
    /** The bottom menu's items, in the order of the pages they show. */
    private static final int[] MENU = {R.id.home_menu_home, R.id.home_menu_a, R.id.home_menu_b,
            R.id.home_menu_c, R.id.home_menu_d};
    /**
     * Indexed like MENU. An entry stays null until that board is first shown, or until one is
     * restored.
     */
    private final Fragment[] pages = new Fragment[MENU.length];
    /** The entries above the menu: the learning plan, the progress report, today's page, the recommended apps. */
    private static final int[] MORE = {R.id.home_more_plan, R.id.home_more_report, R.id.home_more_today,
            R.id.home_more_apps};
    private static final Class<?>[] MORE_PAGES = {LevelCompatActivity.class, PlanChengji.class, today.class,
            adActivity.class};
    /**
     * After onCreate this is always the same object as pages[0].
     */
    private HomeFragment homeFragment;
    /**
     * -1 means nothing has been shown yet, so the first showPage has nothing to hide.
     */
    private int nowPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // 登录后进入首页的时间
        Constant.inidate = new Date();
        // Every id in MENU and MORE must exist in activity_home; a missing one makes findViewById
        // return null, and this line throws.
        for (int id : MENU) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : MORE) {
            findViewById(id).setOnClickListener(this);
        }
        // 恢复时: take back the pages that the system restored and hide them until shown
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        // Without this loop a restored fragment would stay visible, and showPage would add a
        // second copy under the same tag. Every restored page is hidden first, and then only page
        // 0 is shown.
        for (int i = 0; i < MENU.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
            if (pages[i] != null) {
                restored.hide(pages[i]);
            }
        }
        // The transactions run in the order they are committed, so these hides come before
        // showPage's show of page 0.
        restored.commit();
        // Reuses a restored home page so its state survives. The cast relies on tag "page0" only
        // ever holding the HomeFragment added by showPage(0).
        homeFragment = pages[0] != null ? (HomeFragment) pages[0] : new HomeFragment();
        pages[0] = homeFragment;
        showPage(0);
        // 首页数据包（词库列表、课程名）: 4 when a new one landed
        HttpRequestCenter.downloadHome(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4 && homeFragment.isAdded()) {
                    homeFragment.reloadData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Resource ids are distinct, so a click matches at most one entry across both arrays.
        for (int i = 0; i < MENU.length; i++) {
            if (MENU[i] == v.getId()) {
                showPage(i);
            }
        }
        for (int i = 0; i < MORE.length; i++) {
            if (MORE[i] == v.getId()) {
                Intent intent = new Intent(this, MORE_PAGES[i]).putExtra("verInfo", canshu.getVersionName());
                if (MORE[i] == R.id.home_more_plan) {
                    // 学习计划: the plans that the course directories wrote
                    String plan = canshu.getStrFromFile(new sdcard(this).GetInitDir(), Path.ALL_LEVELPATH);
                    if (plan.equals("")) {
                        ToastUtils.toast(this, "还没有学习计划，请先进入课程");
                        return;
                    }
                    // LevelCompatActivity receives the whole file content in "all_txt", not a
                    // path.
                    intent.putExtra("all_txt", plan);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * Shows page i of the bottom menu and hides the one shown before; the boards are made when
     * first asked for.
     */
    private void showPage(int i) {
        // Clicking the current tab again does nothing, so homedata is not reset.
        if (i == nowPage) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (nowPage >= 0) {
            ft.hide(pages[nowPage]);
            findViewById(MENU[nowPage]).setSelected(false);
        }
        // Boards are built lazily through newBoard. One taken back after a restore is reused as it
        // is.
        if (pages[i] == null) {
            pages[i] = newBoard(i);
        }
        if (pages[i].isAdded()) {
            ft.show(pages[i]);
        } else {
            // The tag must match the "page" plus index lookup in onCreate for a restore to find
            // the fragment.
            ft.add(R.id.home_content, pages[i], "page" + i);
        }
        ft.commit();
        findViewById(MENU[i]).setSelected(true);
        // homedata is set each time the home tab becomes visible, so switching 0 to 2 and back to
        // 0 sets it twice.
        if (i == 0) {
            // 首页显示的时间
            Constant.homedata = new Date();
        }
        nowPage = i;
    }

    /**
     * Index 4, and any other value besides 1 to 3, falls to default and gives D_fragment. Index 0
     * never reaches here, because onCreate fills pages[0].
     */
    private Fragment newBoard(int i) {
        String verInfo = canshu.getVersionName();
        switch (i) {
            case 1:
                return A_fragment.newInstance(verInfo);
            case 2:
                return B_fragment.newInstance(verInfo);
            case 3:
                return C_fragment.newInstance(verInfo);
            default:
                return D_fragment.newInstance(verInfo);
        }
    }

    /**
     * 学习套餐设置界面: the settings icon of the home tab.
     */
    public void isSettingCallBack(String userId) {
        Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        // Request code 12 marks the settings screen; its result reaches onActivityResult below.
        startActivityForResult(intent, 12);
        overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
    }

    /**
     * 41 comes back from a course, the settings or the login: the home data may have changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 41 matters, whatever the request code (11 from OpenDirWin, 12 from the
        // settings). Other results, including a cancel, change nothing.
        if (resultCode == 41) {
            UIUtils.isIsshow2 = true;
            homeFragment.reloadData();
        }
    }
}
