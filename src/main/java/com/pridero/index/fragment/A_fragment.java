/*
 * Builds a long scrolling index page of image tiles grouped into sections, and turns a tap on any
 * content tile into a DirLoad launch carrying a content id string plus the version text given to
 * newInstance. xUtils injection binds the views and click handlers. onActivityCreated then decodes
 * the section images from assets in initdata, before initView sizes each section against the
 * screen width and sets those images. Seven tab views, r1 to r7, scroll to a section when tapped
 * and are re-highlighted as the user scrolls; both directions use the cumulative child heights of
 * all_layout, measured by a one-shot layout listener. The tab highlight relies on textViewList,
 * which a second one-shot listener fills from radioGroup's children.
 */
package com.pridero.index.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.index.cview.YRoundImageView;
import com.pridero.inteface.OnScrollviewlisener;
import com.pridero.p21.DirLoad;
import com.pridero.p21.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.index_fragment_a)
public class A_fragment extends Fragment implements OnScrollviewlisener {

	/**
	 * Each direct child of all_layout is treated as one page section, top to bottom. The height
	 * listener in onActivityCreated reads children 0 to 5, so this layout needs at least six
	 * children; a seventh or later child is measured but only extends the range that selects r7.
	 */
	@ViewInject(R.id.all_layout)
	private LinearLayout all_layout;
	/**
	 * Scroll container for the whole page. onActivityCreated registers this fragment as its
	 * listener, and getEvent moves it with smoothScrollTo to the section boundaries.
	 */
	@ViewInject(R.id.scrollview)
	private MyScrollView scrollview;
	/**
	 * Tapping it calls intentFy, which opens Cid "1"; FaYin gives it the gradient background.
	 */
	@ViewInject(R.id.rl_toplayout)
	private RelativeLayout rl_toplayout;//发音置顶的整层布局
	/**
	 * Bound to R.id.top_img even though the field is named left_img. FaYin sizes it to a 90 dip
	 * square and shows the first class_fayin bitmap.
	 */
	@ViewInject(R.id.top_img)
	private ImageView left_img;//发音置顶的朗读按钮
	/**
	 * FaYin pins it to the right edge at 13 by 19 dip and shows the second class_fayin bitmap, so
	 * that folder needs at least two files.
	 */
	@ViewInject(R.id.top_right)
	private ImageView top_right;//发音置顶的朗读按钮
	@ViewInject(R.id.top_title1)
	private TextView top_title1;
	@ViewInject(R.id.top_title2)
	private TextView top_title2;
	/**
	 * Measured heights of all_layout's children in child order, appended once by the all_layout
	 * layout listener. Only entries 0 to 5 are read, to build the cumulative section offsets
	 * below.
	 */
	private List<Integer> integerList =new ArrayList<Integer>();
	/**
	 * ONE_HEIGHT to SIX_HEIGHT hold running sums of section heights, so each value is the y offset
	 * where the next section starts. Heights of 400, 300, 500, 200, 600 and 350 px give 400, 700,
	 * 1200, 1400, 2000 and 2350. They stay 0 until the first layout pass. Until then a tab tap
	 * scrolls to the top, and any nonzero offset maps to r7, because every range below SIX_HEIGHT
	 * is empty.
	 */
	private int ONE_HEIGHT=0;
	private int TWO_HEIGHT=0;
	private int THREE_HEIGHT=0;
	private int FOUR_HEIGHT=0;
	private int FIVE_HEIGHT=0;
	private int SIX_HEIGHT=0;
	/**
	 * Its children are treated as the tab TextViews. It is a LinearLayout, so the selected look is
	 * drawn by hand. initback and the first-layout listener assume that child i and textViewList
	 * entry i are the same view.
	 */
	@ViewInject(R.id.radiogroup_check)
	private LinearLayout radioGroup;
	/**
	 * Tabs r1 to r7 each scroll to one section in getEvent and are highlighted by onScroll;
	 * title() pads them.
	 */
	@ViewInject(R.id.r1)
	private TextView r1;
	@ViewInject(R.id.r2)
	private TextView r2;
	@ViewInject(R.id.r3)
	private TextView r3;
	@ViewInject(R.id.r4)
	private TextView r4;
	@ViewInject(R.id.r5)
	private TextView r5;
	@ViewInject(R.id.r6)
	private TextView r6;
	@ViewInject(R.id.r7)
	private TextView r7;
	/**
	 * kouyu_one to kouyu_four receive the gradient background and a shared full-width LayoutParams
	 * in KouYu. The kouyu_layout_N cells are placed left, centre or right there, using margins and
	 * alignment rules.
	 */
	@ViewInject(R.id.kouyu_two)
	private RelativeLayout kouyu_two;//口语_布局
	@ViewInject(R.id.kouyu_layout_3)
	private LinearLayout kouyu_layout_3;//口语 左
	@ViewInject(R.id.kouyu_layout_13)
	private LinearLayout kouyu_layout_13;
	@ViewInject(R.id.kouyu_three)
	private RelativeLayout kouyu_three;
	@ViewInject(R.id.kouyu_layout_8)
	private LinearLayout kouyu_layout_8;
	@ViewInject(R.id.kouyu_layout_7)
	private LinearLayout kouyu_layout_7;
	@ViewInject(R.id.kouyu_layout_9)
	private LinearLayout kouyu_layout_9;
	@ViewInject(R.id.kouyu_four)
	private RelativeLayout kouyu_four;//口语_布局
	@ViewInject(R.id.kouyu_layout_12)
	private LinearLayout kouyu_layout_12;//口语 左
	@ViewInject(R.id.kouyu_layout_10)
	private LinearLayout kouyu_layout_10;
	@ViewInject(R.id.kouyu_layout_11)
	private LinearLayout kouyu_layout_11;
	@ViewInject(R.id.kouyu_layout_14)
	private LinearLayout kouyu_layout_14;
	@ViewInject(R.id.kouyu_one)
	private RelativeLayout kouyu_one;//口语_布局
	@ViewInject(R.id.kouyu_layout_4)
	private LinearLayout kouyu_layout_4;
	@ViewInject(R.id.kouyu_layout_ff)
	private LinearLayout kouyu_layout_ff;
	@ViewInject(R.id.kouyu_layout_5)
	private LinearLayout kouyu_layout_5;
	@ViewInject(R.id.kouyu_layout_6)
	private LinearLayout kouyu_layout_6;
	/**
	 * TingLi gives tingli_pading a 5 dip top padding and tingli_one the gradient background; t1 to
	 * t5 are placed with RelativeLayout rules there.
	 */
	@ViewInject(R.id.tingli_one)
	private LinearLayout tingli_one;//听力布局
	@ViewInject(R.id.tingli_pading)
	private RelativeLayout tingli_pading;//听力_布局
	/**
	 * yufa_layout takes the gradient in YuFa; layout5 and layout6 take it in CiHui and XieZuo.
	 */
	@ViewInject(R.id.yufa_layout)
	private RelativeLayout yufa_layout;
	@ViewInject(R.id.layout5)
	private LinearLayout layout5;
	@ViewInject(R.id.layout6)
	private LinearLayout layout6;
	@ViewInject(R.id.layout1)
	private LinearLayout layout1;
	/**
	 * The three containers that receive the gradient background in YueDu.
	 */
	@ViewInject(R.id.read_layout1)
	private RelativeLayout read_layout1;
	@ViewInject(R.id.read_layout2)
	private LinearLayout read_layout2;
	@ViewInject(R.id.read_layout3)
	private LinearLayout read_layout3;
	/**
	 * ch_img1 to ch_img13 each show the class_danci_cricle bitmap at index n minus 1, so that
	 * folder must list at least thirteen files.
	 */
	@ViewInject(R.id.ch_img1)
	private ImageView ch_img1;
	/**
	 * KouYu sizes k1 to k14 to 90 dip squares with LinearLayout params, so their parents must be
	 * LinearLayouts. Each shows one fixed-name jpg from assetsBaseDir, and intentky maps each to a
	 * Cid.
	 */
	@ViewInject(R.id.k1)
	private YRoundImageView k1;
	@ViewInject(R.id.k2)
	private YRoundImageView k2;
	@ViewInject(R.id.k3)
	private YRoundImageView k3;
	@ViewInject(R.id.k4)
	private YRoundImageView k4;
	@ViewInject(R.id.k5)
	private YRoundImageView k5;
	@ViewInject(R.id.k6)
	private YRoundImageView k6;
	@ViewInject(R.id.k7)
	private YRoundImageView k7;
	@ViewInject(R.id.k8)
	private YRoundImageView k8;
	@ViewInject(R.id.k9)
	private YRoundImageView k9;
	@ViewInject(R.id.k10)
	private YRoundImageView k10;
	@ViewInject(R.id.k11)
	private YRoundImageView k11;
	@ViewInject(R.id.k12)
	private YRoundImageView k12;
	@ViewInject(R.id.k13)
	private YRoundImageView k13;
	@ViewInject(R.id.k14)
	private YRoundImageView k14;
	@ViewInject(R.id.ch_img3)
	private ImageView ch_img3;
	@ViewInject(R.id.ch_img2)
	private ImageView ch_img2;
	@ViewInject(R.id.ch_img4)
	private ImageView ch_img4;
	@ViewInject(R.id.ch_img5)
	private ImageView ch_img5;
	@ViewInject(R.id.ch_img6)
	private ImageView ch_img6;
	@ViewInject(R.id.ch_img7)
	private ImageView ch_img7;
	@ViewInject(R.id.ch_img8)
	private ImageView ch_img8;
	@ViewInject(R.id.ch_img9)
	private ImageView ch_img9;
	@ViewInject(R.id.ch_img10)
	private ImageView ch_img10;
	@ViewInject(R.id.ch_img11)
	private ImageView ch_img11;
	@ViewInject(R.id.ch_img12)
	private ImageView ch_img12;
	@ViewInject(R.id.ch_img13)
	private ImageView ch_img13;
	/**
	 * Clickable rows handled by intentCh; each id maps to its own Cid there.
	 */
	@ViewInject(R.id.c_click1)
	private RelativeLayout c_click1;
	@ViewInject(R.id.c_click2)
	private RelativeLayout c_click2;
	@ViewInject(R.id.c_click3)
	private RelativeLayout c_click3;
	@ViewInject(R.id.c_click4)
	private RelativeLayout c_click4;
	@ViewInject(R.id.c_click5)
	private RelativeLayout c_click5;
	@ViewInject(R.id.c_click6)
	private RelativeLayout c_click6;
	@ViewInject(R.id.c_click7)
	private RelativeLayout c_click7;
	@ViewInject(R.id.c_click8)
	private RelativeLayout c_click8;
	@ViewInject(R.id.c_click9)
	private RelativeLayout c_click9;
	@ViewInject(R.id.c_click10)
	private RelativeLayout c_click10;
	@ViewInject(R.id.c_click11)
	private RelativeLayout c_click11;
	@ViewInject(R.id.c_click12)
	private RelativeLayout c_click12;
	@ViewInject(R.id.c_click13)
	private RelativeLayout c_click13;
	/**
	 * CiHui gives all five title icons the first class_danci_title bitmap.
	 */
	@ViewInject(R.id.c_title1)
	private ImageView c_title1;
	@ViewInject(R.id.c_title2)
	private ImageView c_title2;
	@ViewInject(R.id.c_title3)
	private ImageView c_title3;
	@ViewInject(R.id.c_title4)
	private ImageView c_title4;
	@ViewInject(R.id.c_title5)
	private ImageView c_title5;
	/**
	 * Full-width text rows with a 3 dip top margin, set in CiHui.
	 */
	@ViewInject(R.id.ct_1)
	private TextView ct_1;
	@ViewInject(R.id.ct_2)
	private TextView ct_2;
	@ViewInject(R.id.ct_3)
	private TextView ct_3;
	@ViewInject(R.id.ct_4)
	private TextView ct_4;
	@ViewInject(R.id.ct_5)
	private TextView ct_5;
	/**
	 * Fields r_layout1 to r_layout7 are bound to ids c_layout1 to c_layout7. CiHui gives them 26
	 * dip side margins.
	 */
	@ViewInject(R.id.c_layout1)
	private RelativeLayout r_layout1;
	@ViewInject(R.id.c_layout2)
	private RelativeLayout r_layout2;
	@ViewInject(R.id.c_layout3)
	private RelativeLayout r_layout3;
	@ViewInject(R.id.c_layout4)
	private RelativeLayout r_layout4;
	@ViewInject(R.id.c_layout5)
	private RelativeLayout r_layout5;
	@ViewInject(R.id.c_layout6)
	private RelativeLayout r_layout6;
	@ViewInject(R.id.c_layout7)
	private RelativeLayout r_layout7;
	/**
	 * read and read_1 to read_45, with no read_18, are the 45 book tiles of YueDu. Each is 72 by
	 * 104 dip and shows a cover composed onto bitmap_back by toConformBitmap; intentYD maps each
	 * id to a Cid.
	 */
	@ViewInject(R.id.read)
	private ImageView read;
	@ViewInject(R.id.read_1)
	private ImageView read_1;
	@ViewInject(R.id.read_2)
	private ImageView read_2;
	@ViewInject(R.id.read_3)
	private ImageView read_3;
	@ViewInject(R.id.read_4)
	private ImageView read_4;
	@ViewInject(R.id.read_5)
	private ImageView read_5;
	@ViewInject(R.id.read_6)
	private ImageView read_6;
	@ViewInject(R.id.read_7)
	private ImageView read_7;
	@ViewInject(R.id.read_8)
	private ImageView read_8;
	@ViewInject(R.id.read_9)
	private ImageView read_9;
	@ViewInject(R.id.read_10)
	private ImageView read_10;
	@ViewInject(R.id.read_11)
	private ImageView read_11;
	@ViewInject(R.id.read_12)
	private ImageView read_12;
	@ViewInject(R.id.read_13)
	private ImageView read_13;
	@ViewInject(R.id.read_14)
	private ImageView read_14;
	@ViewInject(R.id.read_15)
	private ImageView read_15;
	@ViewInject(R.id.read_16)
	private ImageView read_16;
	@ViewInject(R.id.read_17)
	private ImageView read_17;
	@ViewInject(R.id.read_19)
	private ImageView read_19;
	@ViewInject(R.id.read_20)
	private ImageView read_20;
	@ViewInject(R.id.read_21)
	private ImageView read_21;
	@ViewInject(R.id.read_22)
	private ImageView read_22;
	@ViewInject(R.id.read_23)
	private ImageView read_23;
	@ViewInject(R.id.read_24)
	private ImageView read_24;
	@ViewInject(R.id.read_25)
	private ImageView read_25;
	@ViewInject(R.id.read_26)
	private ImageView read_26;
	@ViewInject(R.id.read_27)
	private ImageView read_27;
	@ViewInject(R.id.read_28)
	private ImageView read_28;
	@ViewInject(R.id.read_29)
	private ImageView read_29;
	@ViewInject(R.id.read_30)
	private ImageView read_30;
	@ViewInject(R.id.read_31)
	private ImageView read_31;
	@ViewInject(R.id.read_32)
	private ImageView read_32;
	@ViewInject(R.id.read_33)
	private ImageView read_33;
	@ViewInject(R.id.read_34)
	private ImageView read_34;
	@ViewInject(R.id.read_35)
	private ImageView read_35;
	@ViewInject(R.id.read_36)
	private ImageView read_36;
	@ViewInject(R.id.read_37)
	private ImageView read_37;
	@ViewInject(R.id.read_38)
	private ImageView read_38;
	@ViewInject(R.id.read_39)
	private ImageView read_39;
	@ViewInject(R.id.read_40)
	private ImageView read_40;
	@ViewInject(R.id.read_41)
	private ImageView read_41;
	@ViewInject(R.id.read_42)
	private ImageView read_42;
	@ViewInject(R.id.read_43)
	private ImageView read_43;
	@ViewInject(R.id.read_44)
	private ImageView read_44;
	@ViewInject(R.id.read_45)
	private ImageView read_45;
	/**
	 * t1 to t5 are the five TingLi tiles, each showing one class_tingli bitmap in listing order.
	 */
	@ViewInject(R.id.t1)
	private ImageView t1;
	@ViewInject(R.id.t2)
	private ImageView t2;
	@ViewInject(R.id.t3)
	private ImageView t3;
	@ViewInject(R.id.t4)
	private ImageView t4;
	@ViewInject(R.id.t5)
	private ImageView t5;
	/**
	 * Fields y1 to y3 are bound to yufa_img1 to yufa_img3. YuFa lays them out and intentYf opens
	 * them.
	 */
	@ViewInject(R.id.yufa_img1)
	private ImageView y1;
	@ViewInject(R.id.yufa_img2)
	private ImageView y2;
	@ViewInject(R.id.yufa_img3)
	private ImageView y3;
	/**
	 * The single XieZuo tile; a tap goes through intentYf with Cid "61".
	 */
	@ViewInject(R.id.xz_img1)
	private ImageView xz_img1;
	/**
	 * Decoded bitmaps for each asset folder, filled by initdata in the order AssetManager.list
	 * returns the file names. The layout methods read them by index, so adding, removing or
	 * renaming files changes which image each tile shows.
	 */
	private ArrayList<Bitmap> bitmaps_xiezuo;
	/**
	 * Prefix for the fixed-name jpg files opened in KouYu and YueDu. initdata writes the same
	 * prefix literally into its folder paths, so changing this field does not move those folders.
	 */
	private String assetsBaseDir="home/images/srcapp";//整个工程的路径
	/**
	 * File names returned by AssetManager.list for each folder, kept so initdata can open them.
	 * The decoded result goes into the matching bitmaps_ list.
	 */
	private String[] bitmapspath_xiezuo;//每个图片的名字
	private String[] bitmapspath_tingli;
	private String[] bitmapspath_fayin;
	private String[] bitmapspath_yufa;
	private String[] bitmapspath_danci_title;
	private String[] bitmapspath_danci_cricle;
	private ArrayList<Bitmap> bitmaps_tingli;
	private ArrayList<Bitmap> bitmaps_fayin;
	private ArrayList<Bitmap> bitmaps_yufa;
	private ArrayList<Bitmap> bitmaps_danci_title;
	private ArrayList<Bitmap> bitmaps_danci_cricle;
	/**
	 * Decoded once from R.drawable.index_yd_book in onActivityCreated, before initView. It is
	 * passed as the background to every toConformBitmap call in YueDu, and that method scales it
	 * with createBitmap before drawing on the result.
	 */
	private Bitmap bitmap_back;
	/**
	 * Tab TextViews in radioGroup child order. The list is created empty in onActivityCreated and
	 * filled by the first radioGroup layout pass; initback indexes it in step with radioGroup's
	 * children.
	 */
	private List<TextView> textViewList;//存放textview的集合
	/**
	 * Static, so it is shared by every A_fragment instance and overwritten by each newInstance
	 * call. OpenDirWin falls back to it only when the fragment has no arguments.
	 */
	private static String VerInfo="";
	
	

	/**
	 * Stores the version text twice: in the static field, and in the arguments Bundle under
	 * "verInfo". The arguments stay with this instance when the platform recreates the fragment.
	 * That is why OpenDirWin prefers them over the static value, which a later newInstance call
	 * may have replaced.
	 */
	public static A_fragment newInstance(String VerInfo) {
		A_fragment.VerInfo=VerInfo;
		A_fragment a_fragment = new A_fragment();
		Bundle bundle = new Bundle();
		bundle.putString("verInfo", VerInfo);
		a_fragment.setArguments(bundle);
		return a_fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and field binding happen here, so every @ViewInject field is null until this
		// returns. onActivityCreated runs after it and is the first place that uses the fields.
		return x.view().inject(this, inflater, container);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers the scroll callback so onScroll can update the tab highlight.
		scrollview.setOnScrollviewlisener(this);
		// Created empty here and filled by the radioGroup layout listener below; until that
		// listener has run, initback has no entries to read.
		textViewList=new ArrayList<TextView>();
		// Must be decoded before initView, because YueDu passes it to toConformBitmap, which
		// returns null when it is null.
		bitmap_back= BitmapFactory.decodeResource(getResources(),R.drawable.index_yd_book);//用来更改大小的书本背景
		// initdata has to run before initView. FaYin, TingLi, YuFa, CiHui and XieZuo read the
		// bitmap lists by index and would otherwise find them empty.
		initdata();
		initView();
		// Children only get laid out after this method returns, so the tab list is built on the
		// first global layout pass. Child 0 starts highlighted with index_setback and white text;
		// the rest get a white background with #666666 text, the same two looks initback applies.
		// @TargetApi marks removeOnGlobalLayoutListener, which needs API level 16.
		radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				for (int i=0;i<radioGroup.getChildCount();i++)
				{
					// Each child is cast to TextView, so every child of radioGroup must be a
					// TextView.
					textViewList.add((TextView) radioGroup.getChildAt(i));
					if (i == 0) {
						radioGroup.getChildAt(i).setBackgroundResource(R.drawable.index_setback);
						textViewList.get(i).setTextColor(Color.parseColor("#ffffff"));
					} else {
						radioGroup.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
						textViewList.get(i).setTextColor(Color.parseColor("#666666"));
					}
				}
				// Removing itself makes this a one-shot pass; otherwise each later layout would
				// append the same children to textViewList again.
				radioGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		// Measured heights are zero before layout, so the section offsets are computed on the
		// first global layout pass instead of here.
		all_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				for (int i=0;i<all_layout.getChildCount();i++)
				{
					// getMeasuredHeight excludes a child's margins, so any margin between sections
					// is not part of these sums.
					integerList.add(all_layout.getChildAt(i).getMeasuredHeight());
				}
				// Running sums: each offset is the previous one plus the next child's height.
				// get(5) throws if all_layout has fewer than six children.
				ONE_HEIGHT=integerList.get(0);
				TWO_HEIGHT=integerList.get(1)+ONE_HEIGHT;
				THREE_HEIGHT=integerList.get(2)+TWO_HEIGHT;
				FOUR_HEIGHT=integerList.get(3)+THREE_HEIGHT;
				FIVE_HEIGHT=integerList.get(4)+FOUR_HEIGHT;
				SIX_HEIGHT=integerList.get(5)+FIVE_HEIGHT;
				// Removed after one pass so later layouts do not append to integerList again; the
				// offsets keep their first measured values.
				all_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}
	/**
	 * Registered for four ids. xz_img1 opens "61", yufa_img2 opens "52" and yufa_img3 opens "53";
	 * yufa_img1, the only other registered id, falls to the default "51".
	 */
	@Event({R.id.yufa_img1,R.id.yufa_img2,R.id.yufa_img3,R.id.xz_img1})
	private void intentYf(View view){
		switch (view.getId()){
			case R.id.xz_img1:
				OpenDirWin("61");
				break;
			case R.id.yufa_img2:
				OpenDirWin("52");
				break;
			case R.id.yufa_img3:
				OpenDirWin("53");
				break;
			default:
				OpenDirWin("51");
				break;
		}
	}
	/**
	 * Every tile on this page opens DirLoad through here. Cid selects the content and verInfo is
	 * read from this fragment's own arguments, falling back to the static field when none are set.
	 */
	private void OpenDirWin(String Cid) {
		// DirLoad receives two string extras from this page, "Cid" and "verInfo".
		Intent intent=new Intent();
		intent.putExtra("Cid", Cid);
		Bundle args = getArguments();
		// When arguments exist but hold no "verInfo" key, Bundle.getString yields null rather than
		// the static fallback.
		intent.putExtra("verInfo", args != null ? args.getString("verInfo") : VerInfo);
		intent.setClass(getActivity(), DirLoad.class);
		// Launched for a result with request code 11.
		startActivityForResult(intent, 11);  
		// The slide transition is set right after the start call, so it applies to this launch.
		getActivity().overridePendingTransition(R.anim.infromright, R.anim.outtoleft);
	}
	/**
	 * r2 to r7 scroll to the start offsets of sections 2 to 7; r1 and the default scroll to 0.
	 * With the example heights above, tapping r3 scrolls to 700 px. onScroll then maps that back
	 * to r3, because 700 lies in [TWO_HEIGHT, THREE_HEIGHT).
	 */
	@Event({ R.id.r1,R.id.r2,R.id.r3,R.id.r4,R.id.r5,R.id.r6,R.id.r7})
	private void getEvent(View view) {
		switch (view.getId()) {
		case R.id.r2:
			scrollview.smoothScrollTo(0,ONE_HEIGHT);
			break;
		case R.id.r3:
			scrollview.smoothScrollTo(0,TWO_HEIGHT);
			break;
		case R.id.r4:
			scrollview.smoothScrollTo(0,THREE_HEIGHT);
			break;
		case R.id.r5:
			scrollview.smoothScrollTo(0,FOUR_HEIGHT);
			break;
		case R.id.r6:
			scrollview.smoothScrollTo(0,FIVE_HEIGHT);
			break;
		case R.id.r7:
			scrollview.smoothScrollTo(0,SIX_HEIGHT);
			break;
		default:
			scrollview.smoothScrollTo(0,0);
		}
	}

	/**
	 * Highlights the child whose id equals checkid and resets every other child, so the matching
	 * tab alone looks selected. It reads textViewList at the same index as radioGroup's children,
	 * so it must only run after the first radioGroup layout pass has filled that list.
	 */
	private void initback(int checkid) {
		for (int i=0;i<radioGroup.getChildCount();i++)
		{
			if (radioGroup.getChildAt(i).getId()== checkid) {
				radioGroup.getChildAt(i).setBackgroundResource(R.drawable.index_setback);
				textViewList.get(i).setTextColor(Color.parseColor("#ffffff"));
			} else {
				// The unselected look matches the one the first-layout listener gives children
				// after index 0.
				radioGroup.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
				textViewList.get(i).setTextColor(Color.parseColor("#666666"));
			}
		}
	}
	/**
	 * t is compared, as the vertical offset, against the same boundaries getEvent scrolls to. [0,
	 * ONE_HEIGHT) selects r1, [ONE_HEIGHT, TWO_HEIGHT) selects r2, and so on; everything from
	 * SIX_HEIGHT down selects r7. For example, t = 1300 with boundaries 1200 and 1400 selects r4.
	 * An offset of exactly 0 is skipped, so the tab last highlighted stays; offsets just above 0
	 * already select r1.
	 */
	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		if (t != 0) {
			if (t < ONE_HEIGHT) {
				initback(r1.getId());
			}
			else if (t >= ONE_HEIGHT && t < TWO_HEIGHT ){
				initback(r2.getId());
			}
			else if(t >= TWO_HEIGHT && t < THREE_HEIGHT) {
				initback(r3.getId());
			}
			else if(t >= THREE_HEIGHT && t < FOUR_HEIGHT) {
				initback(r4.getId());
			}
			else if(t >= FOUR_HEIGHT && t < FIVE_HEIGHT) {
				initback(r5.getId());
			}
			else if(t >= FIVE_HEIGHT && t < SIX_HEIGHT) {
				initback(r6.getId());
			}
			else if(t >= SIX_HEIGHT) {
				initback(r7.getId());
			}
		}
	}
	/**
	 * Configures each section in page order. Each step reads its own views and bitmap lists, so
	 * all of them need initdata to have run, but none depends on another step.
	 */
	private void initView() {
		title();
		FaYin();
		KouYu();
		TingLi();
		YuFa();
		CiHui();
		XieZuo();
		YueDu();
	}
	/**
	 * The whole top row is the click target, and it opens Cid "1".
	 */
	@Event(R.id.rl_toplayout)
	private void intentFy(View view) {
		OpenDirWin("1");
	}
	// 发音
	private void FaYin() {
		// Gradient background on the top row, then a 90 dip image with a 13 dip left margin and 5
		// dip on the other sides, fed by the first class_fayin bitmap.
		setBackground(rl_toplayout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(), 90), utils.dip2px(getActivity(), 90));
		layoutParams.leftMargin=utils.dip2px(getActivity(), 13);
		layoutParams.rightMargin=utils.dip2px(getActivity(), 5);
		layoutParams.bottomMargin=utils.dip2px(getActivity(), 5);
		layoutParams.topMargin=utils.dip2px(getActivity(), 5);
		left_img.setLayoutParams(layoutParams);
		// Index 0 is whichever file AssetManager.list returned first for class_fayin.
		left_img.setImageBitmap(bitmaps_fayin.get(0));
		//朗读按键
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),13),utils.dip2px(getActivity(), 19));
		// A 13 by 19 dip image pinned to the right edge and centred vertically, 13 dip in from the
		// edge.
		layoutParams2.rightMargin=utils.dip2px(getActivity(), 13);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		top_right.setLayoutParams(layoutParams2);
		top_right.setImageBitmap(bitmaps_fayin.get(1));
		// LinearLayout params, so top_title1 must sit in a LinearLayout. It spans the full width,
		// with 13 dip above it and 11 dip below.
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.bottomMargin=utils.dip2px(getActivity(), 11);
		layoutParams4.topMargin=utils.dip2px(getActivity(), 13);
		top_title1.setLayoutParams(layoutParams4);

	}
	// 听力
	@Event({R.id.t1,R.id.t2,R.id.t3,R.id.t4,R.id.t5})
	private void intenttl(View view) {
		// t2, t3 and t4 open "811", "812" and "813", and t5 opens "31". t1, the remaining
		// registered id, takes the default "810".
		switch (view.getId()) {
		case R.id.t2:
			OpenDirWin("811");
			break;
		case R.id.t3:
			OpenDirWin("812");
			break;
		case R.id.t4:
			OpenDirWin("813");
			break;
		case R.id.t5:
			OpenDirWin("31");
			break;
		default:
			OpenDirWin("810");
			break;
		}
	}
	private void TingLi() {
		// Adds 5 dip of top padding to the block before its tiles are placed.
		tingli_pading.setPadding(0, utils.dip2px(getActivity(), 5), 0, 0);
		setBackground(tingli_one);
		// The screen width is read in pixels from the default display and converted with
		// utils.px2dip. likeMargin is therefore worked out in dip and converted back with dip2px
		// for each margin.
		int x = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
		// Three 90 dip tiles take 270 dip, and the remaining width is split into four equal gaps:
		// left of, between and right of the tiles. A 360 dip screen gives (360 - 270) / 4 = 22
		// with integer division, so 3 × 90 + 4 × 22 = 358 dip. A width under 270 gives a negative
		// margin: 240 gives -7, because Java division truncates toward zero.
		int likeMargin=(x-270)/4;
		// t1 is the left slot: margins on both sides and no horizontal alignment rule, so it
		// starts likeMargin from the left edge.
		RelativeLayout.LayoutParams params_t1=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90),utils.dip2px(getActivity(), 90));
		params_t1.leftMargin=utils.dip2px(getActivity(), likeMargin);
		params_t1.rightMargin=utils.dip2px(getActivity(), likeMargin);
		params_t1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		t1.setLayoutParams(params_t1);
		t1.setImageBitmap(bitmaps_tingli.get(0));
		// t2 is centred in its parent with CENTER_IN_PARENT.
		RelativeLayout.LayoutParams params_t2=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90),utils.dip2px(getActivity(), 90));
		params_t2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		params_t2.rightMargin=utils.dip2px(getActivity(), likeMargin);
		t2.setLayoutParams(params_t2);
		t2.setImageBitmap(bitmaps_tingli.get(1));
		// t3 is the right slot, aligned to the parent's right edge and kept likeMargin away from
		// it.
		RelativeLayout.LayoutParams params_t3=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90), utils.dip2px(getActivity(), 90));
		params_t3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params_t3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params_t3.rightMargin=utils.dip2px(getActivity(), likeMargin);
		t3.setLayoutParams(params_t3);
		t3.setImageBitmap(bitmaps_tingli.get(2));
		// t4 repeats t1's left-slot placement and t5 is centred like t2. class_tingli must list at
		// least five files, because index 4 is read.
		RelativeLayout.LayoutParams params_t4=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90),utils.dip2px(getActivity(), 90));
		params_t4.leftMargin=utils.dip2px(getActivity(), likeMargin);
		params_t4.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params_t4.rightMargin=utils.dip2px(getActivity(), likeMargin);
		t4.setLayoutParams(params_t4);
		t4.setImageBitmap(bitmaps_tingli.get(3));
		RelativeLayout.LayoutParams params_t5=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90), utils.dip2px(getActivity(), 90));
		params_t5.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		t5.setLayoutParams(params_t5);
		t5.setImageBitmap(bitmaps_tingli.get(4));
	}
	// 语法
	private void YuFa() {
		// Same three-slot row as TingLi: y1 on the left, y2 centred and y3 right-aligned, all 90
		// dip squares spaced by likeMargin. class_yufa must list at least three files.
		setBackground(yufa_layout);
		int x = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
		int likeMargin=(x-270)/4;
		RelativeLayout.LayoutParams params_yufa_1=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90),utils.dip2px(getActivity(), 90));
		params_yufa_1.leftMargin=utils.dip2px(getActivity(), likeMargin);
		params_yufa_1.rightMargin=utils.dip2px(getActivity(), likeMargin);
		params_yufa_1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		y1.setLayoutParams(params_yufa_1);
		y1.setImageBitmap(bitmaps_yufa.get(0));
		RelativeLayout.LayoutParams params_yufa_2=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90),utils.dip2px(getActivity(), 90));
		params_yufa_2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		params_yufa_2.rightMargin=utils.dip2px(getActivity(), likeMargin);
		y2.setLayoutParams(params_yufa_2);
		y2.setImageBitmap(bitmaps_yufa.get(1));
		RelativeLayout.LayoutParams params_yufa_3=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),90), utils.dip2px(getActivity(), 90));
		params_yufa_3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params_yufa_3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		params_yufa_3.rightMargin=utils.dip2px(getActivity(), likeMargin);
		y3.setLayoutParams(params_yufa_3);
		y3.setImageBitmap(bitmaps_yufa.get(2));

	}
	// 口语
	@Event({R.id.k1,R.id.k2,R.id.k3,R.id.k4,R.id.k5,R.id.k6,R.id.k7,R.id.k8,R.id.k9,
			R.id.k10,R.id.k11,R.id.k12,R.id.k13,R.id.k14})
	private void intentky(View view) {
		// Lookup from tile id to Cid. The Cids do not follow the tile numbers: k3 opens "3" but k2
		// opens "14". k1, the only registered id without a case, takes the default "25".
		switch (view.getId()) {
		case R.id.k2:
			OpenDirWin("14");
			break;
		case R.id.k3:
			OpenDirWin("3");
			break;
		case R.id.k4:
			OpenDirWin("4");
			break;
		case R.id.k5:
			OpenDirWin("7");
			break;
		case R.id.k6:
			OpenDirWin("5");
			break;
		case R.id.k7:
			OpenDirWin("2");
			break;
		case R.id.k8:
			OpenDirWin("6");
			break;
		case R.id.k9:
			OpenDirWin("9");
			break;
		case R.id.k10:
			OpenDirWin("13");
			break;
		case R.id.k11:
			OpenDirWin("12");
			break;
		case R.id.k12:
			OpenDirWin("11");
			break;
		case R.id.k13:
			OpenDirWin("8");
			break;
		case R.id.k14:
			OpenDirWin("10");
			break;
		default:
			OpenDirWin("25");
		}
	}
	private void KouYu() {
		// Gradient backgrounds for the four row containers and for kouyu_layout_ff.
		setBackground(kouyu_one);
		setBackground(kouyu_two);
		setBackground(kouyu_three);
		setBackground(kouyu_four);
		setBackground(kouyu_layout_ff);
		// likeMargin uses the same three-tile, 90 dip formula as TingLi, applied here to the left
		// and right cells of each row.
		int x = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
		int likeMargin=(x-270)/4;
		// One LayoutParams object is shared by all four rows, so a later change to its fields
		// would affect every row at once. FILL_PARENT is the older name for MATCH_PARENT, and the
		// rows sit 7 dip apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin=utils.dip2px(getActivity(), 7);
		kouyu_two.setLayoutParams(params);
		kouyu_one.setLayoutParams(params);
		kouyu_four.setLayoutParams(params);
		kouyu_three.setLayoutParams(params);
		//第一行
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left cell of a row: likeMargin from the left edge, vertically centred, with a 10 dip
		// bottom margin.
		layoutParams.leftMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams.bottomMargin = utils.dip2px(getActivity(), 10);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_3.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Middle cell, centred in its row.
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams2.bottomMargin=utils.dip2px(getActivity(), 10);
		kouyu_layout_4.setLayoutParams(layoutParams2);

		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right cell, aligned to the right edge with likeMargin.
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams3.rightMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams3.bottomMargin=utils.dip2px(getActivity(), 10);
		kouyu_layout_5.setLayoutParams(layoutParams3);
		//第二行
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.leftMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams4.bottomMargin = utils.dip2px(getActivity(), 10);
		layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_6.setLayoutParams(layoutParams4);

		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		layoutParams5.bottomMargin = utils.dip2px(getActivity(), 10);
		layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_7.setLayoutParams(layoutParams5);

		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams6.rightMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams6.bottomMargin= utils.dip2px(getActivity(), 10);
		layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layoutParams6.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_8.setLayoutParams(layoutParams6);
		//第三行
		RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams7.leftMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams7.bottomMargin= utils.dip2px(getActivity(), 10);
		layoutParams7.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_9.setLayoutParams(layoutParams7);

		RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams8.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		layoutParams8.bottomMargin = utils.dip2px(getActivity(), 10);
		layoutParams8.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_10.setLayoutParams(layoutParams8);

		RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams9.rightMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams9.bottomMargin= utils.dip2px(getActivity(), 10);
		layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layoutParams9.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_11.setLayoutParams(layoutParams9);
		//第四行
		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Cells in this last row get no bottom margin, unlike the 10 dip used in the rows before.
		layoutParams10.leftMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_12.setLayoutParams(layoutParams10);

		RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams11.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		layoutParams11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_13.setLayoutParams(layoutParams11);

		RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams12.rightMargin = utils.dip2px(getActivity(), likeMargin);
		layoutParams12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layoutParams12.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		kouyu_layout_14.setLayoutParams(layoutParams12);

		// LinearLayout params for the images, so each k view's parent must be a LinearLayout.
		k1.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k2.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k3.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k4.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k5.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k6.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k7.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k8.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k9.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k10.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k11.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k12.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k13.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		k14.setLayoutParams(new LinearLayout.LayoutParams(utils.dip2px(this.getActivity(), 90), utils.dip2px(getActivity(), 90)));
		// The k images are opened by fixed file names under assetsBaseDir rather than by listing a
		// folder. All fourteen opens share one try block: if one file cannot be opened, the
		// IOException skips every image after it, while images set earlier stay. A file that opens
		// but does not decode makes decodeStream return null, which leaves that view without an
		// image.
		AssetManager am = getResources().getAssets();
		try {
			k1.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_a.jpg")));
			k2.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_b.jpg")));
			k3.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_c.jpg")));
			k4.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_d.jpg")));
			k5.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_e.jpg")));
			k6.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_f.jpg")));
			k7.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_g.jpg")));
			k8.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_h.jpg")));
			k9.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_i.jpg")));
			k10.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_j.jpg")));
			k11.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_k.jpg")));
			k12.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_l.jpg")));
			k13.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_m.jpg")));
			k14.setImageBitmap(BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_kouyu_n.jpg")));
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
	// 词汇
	@Event({ R.id.c_click1,R.id.c_click2,R.id.c_click3,R.id.c_click4,R.id.c_click5,R.id.c_click6,R.id.c_click7,R.id.c_click8,
			R.id.c_click9,R.id.c_click10,R.id.c_click11,R.id.c_click12,R.id.c_click13})
	private void intentCh(View view) {
		// Each of the thirteen registered ids has its own case. The default repeats c_click1's
		// "42" and is reached only by an id without a case.
		switch (view.getId()) {
		case R.id.c_click1:
			OpenDirWin("42");
			break;
		case R.id.c_click2:
			OpenDirWin("43");
			break;
		case R.id.c_click3:
			OpenDirWin("32");
			break;
		case R.id.c_click4:
			OpenDirWin("33");
			break;
		case R.id.c_click5:
			OpenDirWin("39");
			break;
		case R.id.c_click6:
			OpenDirWin("45");
			break;
		case R.id.c_click7:
			OpenDirWin("35");
			break;
		case R.id.c_click8:
			OpenDirWin("44");
			break;
		case R.id.c_click9:
			OpenDirWin("40");
			break;
		case R.id.c_click10:
			OpenDirWin("38");
			break;
		case R.id.c_click11:
			OpenDirWin("36");
			break;
		case R.id.c_click12:
			OpenDirWin("34");
			break;
		case R.id.c_click13:
			OpenDirWin("41");
			break;
		default:
			OpenDirWin("42");
		}
	}

	private void CiHui() {
		// Gradient on layout5, then the title icons, text rows, circle images and row containers
		// in turn.
		setBackground(layout5);

		// Title icons are 27 by 22 dip, vertically centred in their LinearLayout with 8 dip to
		// their right. All five reuse the first class_danci_title bitmap, so later files in that
		// folder are decoded by initdata but not shown here.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(),27),utils.dip2px(getActivity(), 22));
		layoutParams1.topMargin = utils.dip2px(getActivity(), 5);
		layoutParams1.gravity=Gravity.CENTER_VERTICAL;
		layoutParams1.rightMargin = utils.dip2px(getActivity(), 8);
		c_title1.setLayoutParams(layoutParams1);
		c_title1.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(),27), utils.dip2px(getActivity(), 22));
		layoutParams2.topMargin = utils.dip2px(getActivity(), 5);
		layoutParams2.rightMargin = utils.dip2px(getActivity(), 8);
		layoutParams2.gravity=Gravity.CENTER_VERTICAL;
		c_title2.setLayoutParams(layoutParams2);
		c_title2.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(),27), utils.dip2px(getActivity(), 22));
		layoutParams3.topMargin = utils.dip2px(getActivity(), 5);
		layoutParams3.rightMargin = utils.dip2px(getActivity(), 8);
		layoutParams3.gravity=Gravity.CENTER_VERTICAL;
		c_title3.setLayoutParams(layoutParams3);
		c_title3.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(),27), utils.dip2px(getActivity(), 22));
		layoutParams4.topMargin = utils.dip2px(getActivity(), 5);
		layoutParams4.rightMargin = utils.dip2px(getActivity(), 8);
		layoutParams4.gravity=Gravity.CENTER_VERTICAL;
		c_title4.setLayoutParams(layoutParams4);
		c_title4.setImageBitmap(bitmaps_danci_title.get(0));

		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(),27), utils.dip2px(getActivity(), 22));
		layoutParams5.topMargin = utils.dip2px(getActivity(), 5);
		layoutParams5.rightMargin = utils.dip2px(getActivity(), 8);
		layoutParams5.gravity=Gravity.CENTER_VERTICAL;
		c_title5.setLayoutParams(layoutParams5);
		c_title5.setImageBitmap(bitmaps_danci_title.get(0));

		// Text rows fill the width, with a 3 dip top margin and vertical centring.
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams6.topMargin = utils.dip2px(getActivity(), 3);
		layoutParams6.gravity=Gravity.CENTER_VERTICAL;
		ct_1.setLayoutParams(layoutParams6);

		LinearLayout.LayoutParams layoutParams15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams15.topMargin = utils.dip2px(getActivity(), 3);
		layoutParams15.gravity=Gravity.CENTER_VERTICAL;
		ct_2.setLayoutParams(layoutParams15);

		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams7.topMargin = utils.dip2px(getActivity(), 3);
		layoutParams7.gravity=Gravity.CENTER_VERTICAL;
		ct_3.setLayoutParams(layoutParams7);

		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams8.topMargin = utils.dip2px(getActivity(), 3);
		layoutParams8.gravity=Gravity.CENTER_VERTICAL;
		ct_4.setLayoutParams(layoutParams8);

		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams9.topMargin = utils.dip2px(getActivity(), 3);
		layoutParams9.gravity=Gravity.CENTER_VERTICAL;
		ct_5.setLayoutParams(layoutParams9);
		// Circle images are 26 dip squares with a 13 dip left and an 11 dip right margin. ch_img1
		// and ch_img2 get no CENTER_VERTICAL rule, so they sit at the top of their parent; ch_img3
		// to ch_img13 are centred vertically.
		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams10.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams10.leftMargin=utils.dip2px(getActivity(),13);
		ch_img1.setLayoutParams(layoutParams10);
		// ch_imgN shows class_danci_cricle index N - 1, so the listing order decides which circle
		// each row gets.
		ch_img1.setImageBitmap(bitmaps_danci_cricle.get(0));
		RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams11.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams11.leftMargin=utils.dip2px(getActivity(),13);
		ch_img2.setLayoutParams(layoutParams11);
		ch_img2.setImageBitmap(bitmaps_danci_cricle.get(1));

		RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams12.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams12.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams12.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img3.setLayoutParams(layoutParams12);
		ch_img3.setImageBitmap(bitmaps_danci_cricle.get(2));

		RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams13.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams13.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams13.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img4.setLayoutParams(layoutParams13);
		ch_img4.setImageBitmap(bitmaps_danci_cricle.get(3));

		RelativeLayout.LayoutParams layoutParams14 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams14.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams14.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams14.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img5.setLayoutParams(layoutParams14);
		ch_img5.setImageBitmap(bitmaps_danci_cricle.get(4));

		RelativeLayout.LayoutParams layoutParams16 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams16.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams16.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams16.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img6.setLayoutParams(layoutParams16);
		ch_img6.setImageBitmap(bitmaps_danci_cricle.get(5));

		RelativeLayout.LayoutParams layoutParams17 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams17.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams17.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams17.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img7.setLayoutParams(layoutParams17);
		ch_img7.setImageBitmap(bitmaps_danci_cricle.get(6));

		RelativeLayout.LayoutParams layoutParams18 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams18.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams18.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams18.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img8.setLayoutParams(layoutParams18);
		ch_img8.setImageBitmap(bitmaps_danci_cricle.get(7));

		RelativeLayout.LayoutParams layoutParams19 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams19.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams19.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams19.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img9.setLayoutParams(layoutParams19);
		ch_img9.setImageBitmap(bitmaps_danci_cricle.get(8));

		RelativeLayout.LayoutParams layoutParams20 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams20.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams20.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams20.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img10.setLayoutParams(layoutParams20);
		ch_img10.setImageBitmap(bitmaps_danci_cricle.get(9));

		RelativeLayout.LayoutParams layoutParams21 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams21.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams21.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams21.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img11.setLayoutParams(layoutParams21);
		ch_img11.setImageBitmap(bitmaps_danci_cricle.get(10));

		RelativeLayout.LayoutParams layoutParams22 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams22.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams22.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams22.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img12.setLayoutParams(layoutParams22);
		ch_img12.setImageBitmap(bitmaps_danci_cricle.get(11));

		RelativeLayout.LayoutParams layoutParams23 = new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),26),
				utils.dip2px(getActivity(),26));
		layoutParams23.rightMargin=utils.dip2px(getActivity(),11);
		layoutParams23.leftMargin=utils.dip2px(getActivity(),13);
		layoutParams23.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		ch_img13.setLayoutParams(layoutParams23);
		ch_img13.setImageBitmap(bitmaps_danci_cricle.get(12));

		// Row containers get 26 dip side margins and 23 dip below. r_layout3 and r_layout4 have no
		// top margin; the others have 22 dip.
		LinearLayout.LayoutParams layoutParams24 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams24.rightMargin=utils.dip2px(getActivity(),26);
		layoutParams24.leftMargin=utils.dip2px(getActivity(),26);
		layoutParams24.bottomMargin=utils.dip2px(getActivity(),23);
		layoutParams24.topMargin=utils.dip2px(getActivity(),22);
		r_layout1.setLayoutParams(layoutParams24);

		LinearLayout.LayoutParams layoutParams25 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams25.rightMargin=utils.dip2px(getActivity(),26);
		layoutParams25.leftMargin=utils.dip2px(getActivity(),26);
		layoutParams25.bottomMargin=utils.dip2px(getActivity(),23);
		layoutParams25.topMargin=utils.dip2px(getActivity(),22);
		r_layout2.setLayoutParams(layoutParams25);

		LinearLayout.LayoutParams layoutParams26 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams26.rightMargin=utils.dip2px(getActivity(),26);
		layoutParams26.leftMargin=utils.dip2px(getActivity(),26);
		layoutParams26.bottomMargin=utils.dip2px(getActivity(),23);
		r_layout3.setLayoutParams(layoutParams26);

		LinearLayout.LayoutParams layoutParams27 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams27.rightMargin=utils.dip2px(getActivity(),26);
		layoutParams27.leftMargin=utils.dip2px(getActivity(),26);
		layoutParams27.bottomMargin=utils.dip2px(getActivity(),23);
		r_layout4.setLayoutParams(layoutParams27);

		LinearLayout.LayoutParams layoutParams28 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams28.rightMargin=utils.dip2px(getActivity(),26);
		layoutParams28.leftMargin=utils.dip2px(getActivity(),26);
		layoutParams28.bottomMargin=utils.dip2px(getActivity(),23);
		layoutParams28.topMargin=utils.dip2px(getActivity(),22);
		r_layout5.setLayoutParams(layoutParams28);

		LinearLayout.LayoutParams layoutParams29 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams29.rightMargin=utils.dip2px(getActivity(),26);
		layoutParams29.leftMargin=utils.dip2px(getActivity(),26);
		layoutParams29.bottomMargin=utils.dip2px(getActivity(),23);
		layoutParams29.topMargin=utils.dip2px(getActivity(),22);
		r_layout6.setLayoutParams(layoutParams29);

		LinearLayout.LayoutParams layoutParams30 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams30.rightMargin=utils.dip2px(getActivity(),26);
		layoutParams30.leftMargin=utils.dip2px(getActivity(),26);
		layoutParams30.bottomMargin=utils.dip2px(getActivity(),23);
		layoutParams30.topMargin=utils.dip2px(getActivity(),22);
		r_layout7.setLayoutParams(layoutParams30);
	}

	// 写作
	private void XieZuo() {
		// Gradient on layout6, then a single 90 dip tile centred by gravity in its LinearLayout,
		// showing the first class_xiezuo bitmap.
		setBackground(layout6);

		LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(utils.dip2px(getActivity(),90),
				utils.dip2px(getActivity(),90));
		layoutParams14.gravity=Gravity.CENTER;
		xz_img1.setLayoutParams(layoutParams14);
		xz_img1.setImageBitmap(bitmaps_xiezuo.get(0));
	}

	// 阅读
	@Event({R.id.read, R.id.read_1, R.id.read_2,R.id.read_3,R.id.read_4, R.id.read_5,R.id.read_6,R.id.read_7,R.id.read_8,R.id.read_9
		,R.id.read_10, R.id.read_11, R.id.read_12,R.id.read_13,R.id.read_13,R.id.read_14, R.id.read_15,R.id.read_16,R.id.read_17,R.id.read_19,R.id.read_20,
			R.id.read_21,R.id.read_22,R.id.read_23,R.id.read_24,R.id.read_25,R.id.read_26,R.id.read_27,R.id.read_28,R.id.read_29,R.id.read_30,
		R.id.read_31,R.id.read_32,R.id.read_33,R.id.read_34,R.id.read_35,R.id.read_36,R.id.read_37,R.id.read_38,R.id.read_39,R.id.read_40,
		R.id.read_41,R.id.read_42,R.id.read_43,R.id.read_44,R.id.read_45})
	private void intentYD(View view) {
		// read opens "1100" through the default, and read_1 to read_5 open "1101" to "1105". The
		// rest use an explicit table whose Cids do not follow the tile numbers; there is no
		// read_18 field or case.
		switch (view.getId()) {
		case R.id.read_1:
			OpenDirWin("1101");
			break;
		case R.id.read_2:
			OpenDirWin("1102");
			break;
		case R.id.read_3:
			OpenDirWin("1103");
			break;
		case R.id.read_4:
			OpenDirWin("1104");
			break;
		case R.id.read_5:
			OpenDirWin("1105");
			break;
		case R.id.read_6:
			OpenDirWin("1044");
			break;
		case R.id.read_7:
			OpenDirWin("1047");
			break;
		case R.id.read_8:
			OpenDirWin("1038");
			break;
		case R.id.read_9:
			OpenDirWin("1040");
			break;
		case R.id.read_10:
			OpenDirWin("1013");
			break;
		case R.id.read_11:
			OpenDirWin("1046");
			break;
		case R.id.read_12:
			OpenDirWin("1012");
			break;
		case R.id.read_13:
			OpenDirWin("1014");
			break;
		case R.id.read_14:
			OpenDirWin("1035");
			break;
		case R.id.read_15:
			OpenDirWin("1042");
			break;
		case R.id.read_16:
			OpenDirWin("1018");
			break;
		case R.id.read_17:
			OpenDirWin("1009");
			break;
		case R.id.read_19:
			OpenDirWin("1041");
			break;
		case R.id.read_20:
			OpenDirWin("1002");
			break;
		case R.id.read_21:
			OpenDirWin("1003");
			break;
		case R.id.read_22:
			OpenDirWin("1004");
			break;
		case R.id.read_23:
			OpenDirWin("1005");
			break;
		case R.id.read_24:
			OpenDirWin("1021");
			break;
		case R.id.read_25:
			OpenDirWin("1007");
			break;
		case R.id.read_26:
			OpenDirWin("1008");
			break;
		case R.id.read_27:
			OpenDirWin("1010");
			break;
		case R.id.read_28:
			OpenDirWin("1011");
			break;
		case R.id.read_29:
			OpenDirWin("1015");
			break;
		case R.id.read_30:
			OpenDirWin("1020");
			break;
		case R.id.read_31:
			OpenDirWin("1022");
			break;
		case R.id.read_32:
			OpenDirWin("1023");
			break;
		case R.id.read_33:
			OpenDirWin("1024");
			break;
		case R.id.read_34:
			OpenDirWin("1025");
			break;
		case R.id.read_35:
			OpenDirWin("1026");
			break;
		case R.id.read_36:
			OpenDirWin("1027");
			break;
		case R.id.read_37:
			OpenDirWin("1028");
			break;
		case R.id.read_38:
			OpenDirWin("1029");
			break;
		case R.id.read_39:
			OpenDirWin("1030");
			break;
		case R.id.read_40:
			OpenDirWin("1031");
			break;
		case R.id.read_41:
			OpenDirWin("1032");
			break;
		case R.id.read_42:
			OpenDirWin("1033");
			break;
		case R.id.read_43:
			OpenDirWin("1034");
			break;
		case R.id.read_44:
			OpenDirWin("1036");
			break;
		case R.id.read_45:
			OpenDirWin("1037");
			break;
		default:
			OpenDirWin("1100");
		}
	}
	private void YueDu() {
		// Gradient on the three reading containers before the 45 book tiles are placed.
		setBackground(read_layout1);
		setBackground(read_layout2);
		setBackground(read_layout3);
		int x = utils.px2dip(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
		// Same gap formula as the other rows, but for 72 dip tiles, where 216 = 3 × 72. A 360 dip
		// screen gives (360 - 216) / 4 = 36, and 3 × 72 + 4 × 36 = 360 exactly.
		int likeMargin=(x-216)/4;

		// Every tile is 72 by 104 dip with 6 dip above and below, and gets one of three
		// placements. A left slot has likeMargin on both sides and no alignment rule; a centre
		// slot uses CENTER_IN_PARENT; a right slot uses ALIGN_PARENT_RIGHT with likeMargin. read
		// itself is centred with an extra left margin.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams.topMargin=utils.dip2px(getActivity(),6);
		layoutParams.bottomMargin=utils.dip2px(getActivity(),6);
		read.setLayoutParams(layoutParams);

		// read_1 takes the left slot.
		RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams1.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams1.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams1.topMargin=utils.dip2px(getActivity(),6);
		layoutParams1.bottomMargin=utils.dip2px(getActivity(),6);
		read_1.setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams2.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams2.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams2.topMargin=utils.dip2px(getActivity(),6);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		read_2.setLayoutParams(layoutParams2);

		// read_3 is the right slot, closing the first group of three.
		RelativeLayout.LayoutParams layoutParams3=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams3.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams3.topMargin=utils.dip2px(getActivity(),6);
		layoutParams3.bottomMargin=utils.dip2px(getActivity(),6);
		read_3.setLayoutParams(layoutParams3);

		// read_4 and read_5 form a left and centre pair; read_6 then takes a left slot again.
		RelativeLayout.LayoutParams layoutParams_1=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_1.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_1.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_1.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_1.bottomMargin=utils.dip2px(getActivity(),6);
		read_4.setLayoutParams(layoutParams_1);

		RelativeLayout.LayoutParams layoutParams_2=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_2.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_2.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_2.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_2.addRule(RelativeLayout.CENTER_IN_PARENT);
		read_5.setLayoutParams(layoutParams_2);

		RelativeLayout.LayoutParams layoutParams_3=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_3.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_3.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_3.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_3.bottomMargin=utils.dip2px(getActivity(),6);
		read_6.setLayoutParams(layoutParams_3);

		RelativeLayout.LayoutParams layoutParams_4=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_4.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_4.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_4.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_4.addRule(RelativeLayout.CENTER_IN_PARENT);
		read_7.setLayoutParams(layoutParams_4);

		RelativeLayout.LayoutParams layoutParams_5=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_5.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_5.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_5.bottomMargin=utils.dip2px(getActivity(),6);
		read_8.setLayoutParams(layoutParams_5);

		RelativeLayout.LayoutParams layoutParams_6=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_6.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_6.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_6.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_6.bottomMargin=utils.dip2px(getActivity(),6);
		read_9.setLayoutParams(layoutParams_6);

		RelativeLayout.LayoutParams layoutParams_7=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_7.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_7.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_7.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_7.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_10.setLayoutParams(layoutParams_7);

		RelativeLayout.LayoutParams layoutParams_8=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_8.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_8.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_8.bottomMargin=utils.dip2px(getActivity(),6);
		read_11.setLayoutParams(layoutParams_8);

		RelativeLayout.LayoutParams layoutParams_9=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_9.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_9.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_9.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_9.bottomMargin=utils.dip2px(getActivity(),6);
		read_12.setLayoutParams(layoutParams_9);

		RelativeLayout.LayoutParams layoutParams_10=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_10.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_10.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_10.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_10.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_13.setLayoutParams(layoutParams_10);

		RelativeLayout.LayoutParams layoutParams_11=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_11.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_11.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_11.bottomMargin=utils.dip2px(getActivity(),6);
		read_14.setLayoutParams(layoutParams_11);

		RelativeLayout.LayoutParams layoutParams_12=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_12.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_12.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_12.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_12.bottomMargin=utils.dip2px(getActivity(),6);
		read_15.setLayoutParams(layoutParams_12);

		RelativeLayout.LayoutParams layoutParams_13=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_13.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_13.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_13.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_13.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_16.setLayoutParams(layoutParams_13);

		RelativeLayout.LayoutParams layoutParams_15=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_15.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_15.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_15.bottomMargin=utils.dip2px(getActivity(),6);
		read_17.setLayoutParams(layoutParams_15);

		RelativeLayout.LayoutParams layoutParams_16=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_16.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_16.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_16.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_16.bottomMargin=utils.dip2px(getActivity(),6);
		read_19.setLayoutParams(layoutParams_16);

		RelativeLayout.LayoutParams layoutParams_17=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_17.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_17.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_17.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_17.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_20.setLayoutParams(layoutParams_17);

		RelativeLayout.LayoutParams layoutParams_19=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_19.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_19.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_19.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_19.bottomMargin=utils.dip2px(getActivity(),6);
		read_21.setLayoutParams(layoutParams_19);

		RelativeLayout.LayoutParams layoutParams_20=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_20.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_20.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_20.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_20.bottomMargin=utils.dip2px(getActivity(),6);
		read_22.setLayoutParams(layoutParams_20);

		RelativeLayout.LayoutParams layoutParams_21=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_21.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_21.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_21.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_21.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_23.setLayoutParams(layoutParams_21);

		RelativeLayout.LayoutParams layoutParams_23=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_23.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_23.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_23.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_23.bottomMargin=utils.dip2px(getActivity(),6);
		read_24.setLayoutParams(layoutParams_23);

		RelativeLayout.LayoutParams layoutParams_24=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_24.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_24.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_24.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_24.bottomMargin=utils.dip2px(getActivity(),6);
		read_25.setLayoutParams(layoutParams_24);

		RelativeLayout.LayoutParams layoutParams_25=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_25.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_25.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_25.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_25.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_26.setLayoutParams(layoutParams_25);

		RelativeLayout.LayoutParams layoutParams_26=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_26.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_26.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_26.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_26.bottomMargin=utils.dip2px(getActivity(),6);
		read_27.setLayoutParams(layoutParams_26);

		RelativeLayout.LayoutParams layoutParams_27=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_27.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_27.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_27.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_27.bottomMargin=utils.dip2px(getActivity(),6);
		read_28.setLayoutParams(layoutParams_27);

		RelativeLayout.LayoutParams layoutParams_28=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_28.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_28.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_28.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_28.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_29.setLayoutParams(layoutParams_28);

		RelativeLayout.LayoutParams layoutParams_29=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_29.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_29.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_29.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_29.bottomMargin=utils.dip2px(getActivity(),6);
		read_30.setLayoutParams(layoutParams_29);

		RelativeLayout.LayoutParams layoutParams_30=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_30.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_30.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_30.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_30.bottomMargin=utils.dip2px(getActivity(),6);
		read_31.setLayoutParams(layoutParams_30);

		RelativeLayout.LayoutParams layoutParams_31=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_31.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_31.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_31.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_31.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_32.setLayoutParams(layoutParams_31);

		RelativeLayout.LayoutParams layoutParams_33=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_33.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_33.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_33.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_33.bottomMargin=utils.dip2px(getActivity(),6);
		read_33.setLayoutParams(layoutParams_33);

		RelativeLayout.LayoutParams layoutParams_34=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_34.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_34.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_34.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_34.bottomMargin=utils.dip2px(getActivity(),6);
		read_34.setLayoutParams(layoutParams_34);

		RelativeLayout.LayoutParams layoutParams_35=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_35.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_35.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_35.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_35.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_35.setLayoutParams(layoutParams_35);

		RelativeLayout.LayoutParams layoutParams_37=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_37.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_37.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_37.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_37.bottomMargin=utils.dip2px(getActivity(),6);
		read_36.setLayoutParams(layoutParams_37);

		RelativeLayout.LayoutParams layoutParams_38=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_38.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_38.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_38.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_38.bottomMargin=utils.dip2px(getActivity(),6);
		read_37.setLayoutParams(layoutParams_38);

		RelativeLayout.LayoutParams layoutParams_39=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_39.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_39.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_39.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_39.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_38.setLayoutParams(layoutParams_39);

		RelativeLayout.LayoutParams layoutParams_41=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_41.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_41.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_41.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_41.bottomMargin=utils.dip2px(getActivity(),6);
		read_39.setLayoutParams(layoutParams_41);

		RelativeLayout.LayoutParams layoutParams_42=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_42.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_42.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_42.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_42.bottomMargin=utils.dip2px(getActivity(),6);
		read_40.setLayoutParams(layoutParams_42);

		RelativeLayout.LayoutParams layoutParams_43=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_43.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_43.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_43.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_43.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_41.setLayoutParams(layoutParams_43);

		RelativeLayout.LayoutParams layoutParams_44=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_44.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_44.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_44.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_44.bottomMargin=utils.dip2px(getActivity(),6);
		read_42.setLayoutParams(layoutParams_44);

		RelativeLayout.LayoutParams layoutParams_45=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_45.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_45.leftMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_45.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_45.bottomMargin=utils.dip2px(getActivity(),6);
		read_43.setLayoutParams(layoutParams_45);

		RelativeLayout.LayoutParams layoutParams_46=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_46.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams_46.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_46.bottomMargin=utils.dip2px(getActivity(),6);
		layoutParams_46.rightMargin=utils.dip2px(getActivity(),likeMargin);
		read_44.setLayoutParams(layoutParams_46);

		RelativeLayout.LayoutParams layoutParams_47=new RelativeLayout.LayoutParams(utils.dip2px(getActivity(),72),utils.dip2px(getActivity(),104));
		layoutParams_47.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_47.rightMargin=utils.dip2px(getActivity(),likeMargin);
		layoutParams_47.topMargin=utils.dip2px(getActivity(),6);
		layoutParams_47.bottomMargin=utils.dip2px(getActivity(),6);
		read_45.setLayoutParams(layoutParams_47);

		// Covers come from fixed file names under assetsBaseDir. Each is decoded, composed onto
		// bitmap_back by toConformBitmap and set as the tile image. As in KouYu, one failed open
		// skips every tile after it. The decoded cover goes straight to toConformBitmap, which
		// reads its width and height.
		AssetManager am = getResources().getAssets();
		try {
			read.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_a.jpg"))));
			read_1.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_aa.jpg"))));
			read_2.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ab.jpg"))));
			read_3.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ac.jpg"))));
			read_4.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ad.jpg"))));
			read_5.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ae.jpg"))));
			read_6.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_af.jpg"))));
			read_7.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ag.jpg"))));
			read_8.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ah.jpg"))));
			read_9.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ai.jpg"))));
			read_10.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_aj.jpg"))));
			read_11.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ak.jpg"))));
			read_12.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_al.jpg"))));
			read_13.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_am.jpg"))));
			read_14.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_an.jpg"))));
			read_15.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ao.jpg"))));
			read_16.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ap.jpg"))));
			read_17.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_aq.jpg"))));
			read_19.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ar.jpg"))));
			read_20.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_as.jpg"))));
			read_21.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_at.jpg"))));
			read_22.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_au.jpg"))));
			read_23.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_av.jpg"))));
			read_24.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_aw.jpg"))));
			read_25.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ax.jpg"))));
			read_26.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ay.jpg"))));
			read_27.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_az.jpg"))));
			read_28.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_ba.jpg"))));
			read_29.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bb.jpg"))));
			read_30.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bc.jpg"))));
			read_31.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bd.jpg"))));
			read_32.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_be.jpg"))));
			read_33.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bf.jpg"))));
			read_34.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bg.jpg"))));
			read_35.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bh.jpg"))));
			read_36.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bi.jpg"))));
			read_37.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bj.jpg"))));
			read_38.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bk.jpg"))));
			read_39.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bl.jpg"))));
			read_40.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bm.jpg"))));
			read_41.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bn.jpg"))));
			read_42.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bo.jpg"))));
			read_43.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bp.jpg"))));
			read_44.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_bq.jpg"))));
			read_45.setImageBitmap(toConformBitmap(bitmap_back,BitmapFactory.decodeStream(am.open(assetsBaseDir+"/home_0_index_read_br.jpg"))));
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
	/**
	 * Builds a book image. a is the back, scaled to 85 by 117 in the units utils.px2dip returns; b
	 * is the cover, scaled to 72 by 104 and drawn 6.5 dip in from the back's top-left corner.
	 * Since 85 - 72 = 13 and 117 - 104 = 13, that offset leaves a 6.5 dip border on every side.
	 * Returns null when a is null; b must not be null.
	 */
	private Bitmap  toConformBitmap(Bitmap a,Bitmap b)
	{
		// With no back image there is nothing to draw onto, so the YueDu tile receives null.
		if(a ==null){
			return null;
		}
		int w=a.getWidth();
		int h=a.getHeight();
		int width=b.getWidth();
		int height=b.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float sx = ((float)(85)/utils.px2dip(getActivity(),w));
		// Each scale factor is target size over source size. If utils.px2dip turns a 200 px wide
		// back into 100, sx is 85 / 100 = 0.85 and the scaled back is 170 px wide, which is 85 at
		// that same ratio.
		float sy = ((float)(117)/utils.px2dip(getActivity(),h));
		//缩放书的背面
		matrix.setScale(sx, sy);
		// createBitmap applies the matrix; from here on, a names the scaled bitmap, and the canvas
		// below draws onto that.
		a=Bitmap.createBitmap(a, 0, 0, w, h, matrix,true);

		//缩放图片
		Matrix matrix1 = new Matrix();
		// The cover is scaled the same way to 72 by 104, matching the ImageView size YueDu sets.
		float sx1 = ((float)(72)/utils.px2dip(getActivity(),width));
		float sy1 = ((float)(104)/utils.px2dip(getActivity(),height));
		matrix1.setScale(sx1, sy1);
		b=Bitmap.createBitmap(b, 0, 0, width, height, matrix1,true);

		Canvas canvas = new Canvas(a);
		// dip2px converts the 6.5 dip offset to pixels for both x and y, so the cover lands 6.5
		// dip inside the back.
		canvas.drawBitmap(b, utils.dip2px(getActivity(),6.5f), utils.dip2px(getActivity(),6.5f), null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// Returns the scaled back, which now carries the cover.
		return a;
	}

	/**
	 * Lists six asset folders under home/images/srcapp/index and decodes each file into the
	 * matching bitmaps_ list, in the order the names were listed. All six listings happen first;
	 * then the decoding loops run folder by folder inside one try block. An IOException stops the
	 * work and leaves the folder in progress and all later ones with partial or empty lists, so
	 * the get(index) calls in initView would throw. An empty folder yields an empty list.
	 */
	private void initdata() {
		// Fresh lists on every call, so a repeat call replaces the earlier bitmaps rather than
		// adding to them.
		bitmaps_fayin =new ArrayList<Bitmap>();
		bitmaps_tingli=new ArrayList<Bitmap>();
		bitmaps_yufa=new ArrayList<Bitmap>();
		bitmaps_danci_title=new ArrayList<Bitmap>();
		bitmaps_xiezuo=new ArrayList<Bitmap>();
		bitmaps_danci_cricle=new ArrayList<Bitmap>();
		try {
			// These paths write out assetsBaseDir's value by hand rather than reading the field.
			bitmapspath_fayin=getResources().getAssets().list("home/images/srcapp/index/class_fayin");
			bitmapspath_tingli=getResources().getAssets().list("home/images/srcapp/index/class_tingli");
			bitmapspath_yufa=getResources().getAssets().list("home/images/srcapp/index/class_yufa");
			bitmapspath_danci_title=getResources().getAssets().list("home/images/srcapp/index/class_danci_title");
			bitmapspath_xiezuo=getResources().getAssets().list("home/images/srcapp/index/class_xiezuo");
			bitmapspath_danci_cricle=getResources().getAssets().list("home/images/srcapp/index/class_danci_cricle");
			for (String string : bitmapspath_fayin) {
				Bitmap bitmap= BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_fayin/"+string));
				bitmaps_fayin.add(bitmap);
			}
			for(String string : bitmapspath_tingli)
			{
				Bitmap bitmap= BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_tingli/"+string));
				bitmaps_tingli.add(bitmap);
			}
			for (String string : bitmapspath_yufa) {
				Bitmap bitmap= BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_yufa/"+string));
				bitmaps_yufa.add(bitmap);
			}
			for (String string : bitmapspath_danci_title) {
				Bitmap bitmap= BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_danci_title/"+string));
				bitmaps_danci_title.add(bitmap);
			}
			for (String string : bitmapspath_xiezuo) {
				Bitmap bitmap= BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_xiezuo/"+string));
				bitmaps_xiezuo.add(bitmap);
			}
			// Index loop so that each file name can be logged after its decode.
			for (int i=0;i<bitmapspath_danci_cricle.length;i++) {
				Bitmap bitmap= BitmapFactory.decodeStream(getResources().getAssets().open("home/images/srcapp/index/class_danci_cricle/"+bitmapspath_danci_cricle[i]));
				bitmaps_danci_cricle.add(bitmap);
				// Logs each circle file name with the tag "-----", which shows the order ch_img1
				// to ch_img13 will use.
				Log.i("-----", bitmapspath_danci_cricle[i]);
			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}

	}
	/**
	 * Gives radioGroup full width, 25 dip side margins and 3 dip above and below, then pads each
	 * tab by 5 dip horizontally and 3 dip vertically.
	 */
	private void title() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = utils.dip2px(getActivity(), 3);
		layoutParams.bottomMargin = utils.dip2px(getActivity(), 3);
		layoutParams.rightMargin = utils.dip2px(getActivity(), 25);
		layoutParams.leftMargin = utils.dip2px(getActivity(), 25);
		if (radioGroup != null) {
			radioGroup.setLayoutParams(layoutParams);
		}
		// Same padding on every tab, applied before the first layout, so the tab sizes measured
		// later already include it.
		r1.setPadding(utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3) ,
				utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3));
		r2.setPadding(utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3) ,
				utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3));
		r3.setPadding(utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3) ,
				utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3));
		r4.setPadding(utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3) ,
				utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3));
		r5.setPadding(utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3) ,
				utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3));
		r6.setPadding(utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3) ,
				utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3));
		r7.setPadding(utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3) ,
				utils.dip2px(getActivity(), 5),utils.dip2px(getActivity(), 3));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackground(ViewGroup layout) {
		GradientDrawable gradientDrawable=new GradientDrawable();
		gradientDrawable.setColors(new int[]{Color.parseColor("#E5E6E4"),Color.parseColor("#ffffff"),
				Color.parseColor("#ffffff"),Color.parseColor("#ffffff"),Color.parseColor("#E5E6E4")});
		// The drawable replaces whatever background the layout had from inflation.
		layout.setBackground(gradientDrawable);
	}


}
