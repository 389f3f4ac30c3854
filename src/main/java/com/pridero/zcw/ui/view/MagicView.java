/*
 * Turns a word into a drag-and-drop puzzle: the word is cut into random-length pieces shown as
 * round draggable TextViews, and a bordered banner holding one blank slot per piece is added last.
 * Fragments occupy child indices 0 to n-1 in splitEn order and the banner is the last child, which
 * measuring, layout and touch code all rely on. The first layout scatters fragments at spaced
 * random spots saved in fragCoorList, and later layouts reuse them. Each fragment's
 * MyOnTouchListener drags it and, on release, either hides it and fills the next blank or sends it
 * home, reporting completion or the third miss to OnPutResultListener.
 */
package com.pridero.zcw.ui.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.zcw.domain.MyCoordinate;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 将单词随机拆成若干碎片，随机摆放在视图中，
 * 用户按顺序把碎片拖到底部的空白横条里拼出单词。
 **/
public class MagicView extends RelativeLayout{

	/**
	 * Told of any drag that moves more than 3 pixels, whether it starts on the background or on a
	 * fragment.
	 */
	private OnMagicViewTouchListener onMagicViewTouchListener;
	private OnPutResultListener onPutResultListener;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Pieces in the order they must be placed; piece i belongs to child i and to blankList entry
	 * i.
	 */
	private List<String> splitEn;
	private int tLastX;
	private int tLastY;
	/**
	 * Allowed piece lengths; splitEn picks one set by word length and draws from it at random.
	 */
	private int[] pieceLengthsMedium = {1, 2, 3};
	private int[] pieceLengthsShort = {1, 2};
	private int[] pieceLengthsLong = {2, 3};//定义长度范围
	private int[] pieceLengthsLongest = {3, 4};
	/**
	 * Height of the banner (last child), refreshed in onMeasure; random fragment positions keep
	 * this much room free at the bottom.
	 */
	private int bannerHeight = 10;
	private long animDuration = 100;
	/**
	 * Index of the last piece placed correctly; -1 means none yet, so the next expected piece is
	 * checkIndex + 1.
	 */
	private int checkIndex = -1;
	private List<TextView> blankList = new ArrayList<TextView>();//装置空白填充的list
	/**
	 * True until the first onLayout has scattered the fragments; afterwards layouts reuse
	 * fragCoorList.
	 */
	private boolean isInitLayout = true;
	/**
	 * Set on each drag move to whether the fragment is over the banner and is the next expected
	 * piece; read when the finger lifts.
	 */
	private boolean isRight = false;
	/**
	 * Home position of each fragment, indexed like the children; reLayout and the snap-back after
	 * a wrong drop both read it.
	 */
	private List<MyCoordinate> fragCoorList = new ArrayList<MyCoordinate>();//坐标系。
	/**
	 * Wrong drops inside the banner; failure is reported only when this reaches exactly 3, so
	 * later misses do not report it again.
	 */
	private int errorCount = 0;
	public MagicView(Context context, AttributeSet attrs, int defStyle, String word) {
		super(context, attrs, defStyle);
		init(word);
	}
	/**
	 * Adds every fragment view first and the banner last, which fixes the child order the rest of
	 * the class depends on. A null or empty word yields no fragments, leaving the banner as the
	 * only child.
	 */
	private void init(String word) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels-50;
		//将单词拆开
		splitEn = splitEn(word);
		//圆形白色背景
		GradientDrawable gd= new GradientDrawable();
		// One drawable instance is set as the background of every fragment view.
		gd.setShape(GradientDrawable.OVAL);
		gd.setColor(Color.WHITE);
		//每个碎片一个圆形的文字控件
		for (int i = 0; i < splitEn.size(); i++) {
			TextView tv_eng = new TextView(getContext());
			tv_eng.setLayoutParams(new RelativeLayout.LayoutParams(canshu.dip2px(getContext(), 64),canshu.dip2px(getContext(), 64)));
			tv_eng.setGravity(Gravity.CENTER);
			tv_eng.setBackgroundDrawable(gd);
			String str = splitEn.get(i);
			tv_eng.setText(str);
			tv_eng.setTextColor(Color.parseColor("#e28b38"));
			tv_eng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			tv_eng.setTypeface(Typeface.DEFAULT_BOLD);	
			// The tag Bundle carries the piece's child index and text; the touch listener reads
			// both and later adds a placed flag.
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			bundle.putString("word", str);
			tv_eng.setTag(bundle);
			addView(tv_eng);
		}

		//底部的空白区域
		RelativeLayout rl_blank = new RelativeLayout(getContext());
		// The banner spans the screen width less a 35-unit margin on each side, both converted by
		// canshu.dip2px.
		rl_blank.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth - 2 * canshu.dip2px(getContext(), 35), canshu.dip2px(getContext(), 53)));
		GradientDrawable blankGd= new GradientDrawable();
		blankGd.setColor(Color.TRANSPARENT);
		int py = canshu.dip2px(getContext(), 2);		
		blankGd.setStroke(py, Color.WHITE);
		blankGd.setCornerRadius(90);//设置四个角的弧度
		rl_blank.setBackgroundDrawable(blankGd);
		//线性布局 画格子
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);//水平
		LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.CENTER_IN_PARENT);//使该布局处于布局中心
		ll.setLayoutParams(llp);
		for (String string : splitEn) {
			// One underscore per character, e.g. a piece of length 3 shows as " _ _ _".
			String blank = createBlankByLength(string.length());
			TextView blankView = new TextView(getContext());
			blankView.setText(blank);
			blankView.setTextColor(Color.WHITE);
			blankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
			blankView .setTypeface(Typeface.DEFAULT_BOLD);
			ll.addView(blankView);
			blankList.add(blankView);
		}
		rl_blank.addView(ll);
		addView(rl_blank);
	}
	
	/**
	 * Returns " _" repeated length times; zero or negative length gives an empty string.
	 */
	private String createBlankByLength(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(" _");
		}
		return sb.toString();
	}
	/**
	 * Cuts the word front to back into pieces whose lengths are drawn from the set matching its
	 * length: up to 3 characters uses {1,2}, up to 10 {1,2,3}, up to 20 {2,3}, longer {3,4}. When
	 * a drawn length exceeds what is left, the rest becomes the final piece. For "apple", drawing
	 * 2 gives "ap" leaving "ple"; drawing 3 then gives "ple" and ends. Joined in order, the pieces
	 * give back the word.
	 */
	private List<String> splitEn(String word) {
		List<String> result = new ArrayList<String>();
		if (word == null){//如果所传值为NULL的话，直接将list返回
			return result;
		}
		int strLength = word.length();
		int[] count;
		if (strLength <= 3) {
			count = pieceLengthsShort;//为1，2   
		} else if (strLength <= 10) {
			count = pieceLengthsMedium;//为1，2，3  
		} else if (strLength <= 20) {
			count = pieceLengthsLong;//为2，3
		} else {
			count = pieceLengthsLongest;//为3, 4
		}
		Random r = new Random();
		while (strLength != 0) {
			int random = r.nextInt(count.length);
			if (count[random] <= strLength) {
				result.add(word.subSequence(0, count[random]).toString());//截取开头的一段加入结果集
				word = word.substring(count[random], strLength);//剩余部分继续拆分
				strLength = word.length();
			} else {//随机长度超过剩余长度时，剩余部分整体作为最后一段
				result.add(word);
				word = "";//剩余字符串为“”
				strLength = "".length();//循环中止
			}
		}
		return result;
	}
	public MagicView(Context context, AttributeSet attrs, String word) {
		this(context, attrs, 0, word);
	}
	public MagicView(Context context, String word) {
		this(context, null, word);
	}

	/**
	 * Caches the banner's measured height for the layout code; relies on init having added the
	 * banner as the last child.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		bannerHeight = getChildAt(getChildCount() - 1).getMeasuredHeight();
	}
	
	/**
	 * Any later layout pass puts each unplaced fragment back at its fragCoorList spot, so a
	 * position reached by dragging lasts only until the next layout unless updateCoordinateList
	 * records it.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (isInitLayout) {//第一次是随机摆布位置
			initLayout();//随机摆布位置
			isInitLayout = false;
		}else {
			reLayout();//按已保存的坐标重新摆放
		}

	}
		private void reLayout() {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Skips the last child, the banner. Fragments marked placed in their tag are collapsed to
		// zero size, which hides pieces already placed.
		for (int i = 0; i < getChildCount() - 1; i++) {
			MyCoordinate myCoordinate = fragCoorList.get(i);
			int cl = myCoordinate.getLeft();
			int ct = myCoordinate.getTop();
			//已放入横条的碎片缩成零大小
			if (!((Bundle) getChildAt(i).getTag()).getBoolean("placed")) {
				getChildAt(i).layout(cl, ct, cl + getChildAt(i).getMeasuredWidth(), ct + getChildAt(i).getMeasuredHeight());
			} else {
				getChildAt(i).layout(cl, ct, cl, ct);
			}
			
		}
		//底部横条水平居中，放在底部区域
		int l1 = (width - getChildAt(getChildCount() - 1).getMeasuredWidth()) / 2;
		// Since bannerHeight equals the banner's measured height, the second term is 0 and the
		// banner's bottom meets the view's bottom, e.g. height 1000 and banner 150 give top 850.
		int t1 = (height - bannerHeight) + (bannerHeight - getChildAt(getChildCount() - 1).getMeasuredHeight()) / 2;
		getChildAt(getChildCount() - 1).layout(l1, t1, l1 + getChildAt(getChildCount() - 1).getMeasuredWidth(), t1 + getChildAt(getChildCount() - 1).getMeasuredHeight());
	}
	
	//随机摆放各个碎片，底部横条居中
	private void initLayout() {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		fragCoorList.clear();//存坐标值之前先清空一下
		Random random = new Random();
		// Draws one coordinate per fragment (the last child, the banner, goes below) and retries
		// until each is far enough from every earlier one. If the view is too small to fit them
		// all, this loop never ends. nextInt also throws if the bound is <= 0.
		for (int i = getChildCount() - 1 ; i != 0;) {
			//宽度随机 生成坐标值
			int left = random.nextInt(w - getChildAt(0).getMeasuredWidth());
			// Child 0's size stands for every fragment since all share the same layout params;
			// left falls in [0, w - width) and top in [0, h - height - bannerHeight), keeping
			// fragments clear of the banner.
			int top = random.nextInt(h - getChildAt(0).getMeasuredHeight() - bannerHeight);
			
			MyCoordinate myCoordinate = new MyCoordinate();
			myCoordinate.setLeft(left);
			myCoordinate.setTop(top);
			if (isCoordinateValidate(myCoordinate)) {//有效的话 一一加入坐标系
				fragCoorList.add(myCoordinate);
				i--;//只有在判定值有效的情况下才-1
			}
		}
		for (int i = 0; i < getChildCount() - 1; i++) {
			MyCoordinate myCoordinate = fragCoorList.get(i);
			int cl = myCoordinate.getLeft();
			int ct = myCoordinate.getTop();
			getChildAt(i).layout(cl, ct, cl + getChildAt(i).getMeasuredWidth(), ct + getChildAt(i).getMeasuredHeight());
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v instanceof TextView) {
					}
				}
			});
			
			// Each fragment gets its own listener instance, so drag state such as lastX and the
			// inside/outside state is kept per fragment.
			getChildAt(i).setOnTouchListener(new MyOnTouchListener());
		}
		//底部横条水平居中，放在底部区域
			int l1 = (w - getChildAt(getChildCount() - 1).getMeasuredWidth()) / 2;
		int t1 = (h - bannerHeight) + (bannerHeight - getChildAt(getChildCount() - 1).getMeasuredHeight()) / 2;
		getChildAt(getChildCount() - 1).layout(l1, t1, l1 + getChildAt(getChildCount() - 1).getMeasuredWidth(), t1 + getChildAt(getChildCount() - 1).getMeasuredHeight());

	}
	/**
	 * A candidate passes only if its top-left corner is at least 1.2 fragment widths from every
	 * saved one, e.g. 201.6 pixels for 168-pixel-wide fragments; with nothing saved yet it passes.
	 */
	private boolean isCoordinateValidate(MyCoordinate myCoordinate) {
		for (MyCoordinate ms : fragCoorList) {
			boolean instance = caculInstance(myCoordinate.getLeft(), myCoordinate.getTop(), ms.getLeft(), ms.getTop(), getChildAt(0).getMeasuredWidth() * 1.2);
			if (instance) {//离已有坐标太近的话，该坐标无效
				return false;
			}
		}
		return true;
	}
	public void setOnMagicViewTouchListener(OnMagicViewTouchListener onMagicViewTouchListener) {
		this.onMagicViewTouchListener = onMagicViewTouchListener ;
	}
	/**
	 * Animates the view's x and y properties together from the given start to the destination over
	 * animDuration, easing out.
	 */
	private void startAnimation(View target, int top, final int destT, int left, int destL,AnimatorListenerAdapter adapter) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "y", top, destT);
		animator.setDuration(animDuration);
		animator.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "x", left, destL);
		animator2.setDuration(animDuration);
		animator2.setInterpolator(new DecelerateInterpolator());
		animator.start();
		animator2.start();
		if (adapter != null) {
			animator.addListener(adapter);
		}
	}
	/**
	 * Scales the view from half back to full size about its centre and keeps the end state; used
	 * when a dragged fragment leaves the banner.
	 */
	public void clearAnim(View view) {//恢复原大小
		ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,.5f);
		animation.setFillAfter(true);
		animation.setDuration(200);
		view.setAnimation(animation);
		animation.start();
	}
	/**
	 * Shrinks the view to half size about its centre and keeps the end state, marking a fragment
	 * hovering over the banner. Being a view animation, it changes only drawing, not layout bounds
	 * or hit area.
	 */
	public void zoomAnim(View view) {//以中心缩小到一半
		ScaleAnimation animation = new ScaleAnimation(1f, .5f, 1f, .5f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,.5f);
		animation.setFillAfter(true);
		animation.setDuration(200);
		view.setAnimation(animation);
		animation.start();
	}
	/**
	 * Slides the view by the offset between its current and target spots, e.g. from left 300 to
	 * 120 is -180. A view animation does not move layout bounds, so the listener must lay the view
	 * out at the target when it ends.
	 */
	private void moveAnimation(View view, int top, final int destT, int left, int destL,final AnimationListener listener) {
		//移动动画停留在目标位置
		TranslateAnimation animation = new TranslateAnimation(0, destL - left, 0, destT - top);
		animation.setDuration(200);
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}
	//两个点之间的距离是否小于给定值
	public  boolean caculInstance (final float x1,final float y1,final float x2,final float y2,final double distance){
		double ins_result=Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
		if(ins_result < distance)
			return true;
		return false;
	}
	//按当前位置重建坐标list
	public void updateCoordinateList(){
		fragCoorList.clear();
		for (int i = 0; i < getChildCount() - 1; i++) {
		MyCoordinate coordinate = new MyCoordinate();
		View view = getChildAt(i);
		coordinate .setLeft((int) view.getX());
		coordinate.setTop((int) view.getY());
		fragCoorList.add(coordinate);
		}
	} 
	
	/**
	 * Shakes the view horizontally through offsets up to 10 pixels each way, ending at its start
	 * x; a repeat count of 5 plays the sequence 6 times, each run lasting animDuration.
	 */
	private void startReWipeAnim(final View view,AnimatorListenerAdapter adapter) {
		final float x = view.getX() ;
		final float y = view.getY() ;
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", x - 10, x - 5, x,
				x + 5, x + 10, x + 5, x);
		animator.setDuration(animDuration);
		animator.setRepeatCount(5);
		animator.start();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	public void setOnPutResultListener(OnPutResultListener onPutResultListener) {
		this.onPutResultListener = onPutResultListener;
	}
	/**
	 * Catches touches on the background between fragments; movement is measured from the down
	 * point, and returning true keeps the rest of the gesture coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tLastX = (int) event.getX();
				tLastY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) Math.abs(event.getX() - tLastX);
				int dy = (int) Math.abs(event.getY() - tLastY);
				if ((dx > 3 || dy > 3) && onMagicViewTouchListener != null) {
					onMagicViewTouchListener.onMagicViewTouch();
				}
				break;
		}
		return true;
	}
	/**
	 * Drags one fragment. outerState and innerState record whether its centre was over the banner
	 * on the last move, and only a change between them starts the shrink or grow animation.
	 */
	class MyOnTouchListener implements View.OnTouchListener{
        int lastX, lastY;
        private  final int outerState = 0;
        private  final int innerState = 1;
        private int currentState = outerState;
        private int previousState = currentState;
        private boolean isInArea = false;//给个中间的默认值
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {//按下ACTION_DOWN，移动 ACTION_MOVE,放下 ACTION_UP
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the fragment moves under the finger,
                    // which would shift view-local coordinates.
                    lastX = (int) event.getRawX();//记录初始值，移动时与之相减
                    lastY = (int)event.getRawY();
                   break;

                case MotionEvent.ACTION_MOVE:
                    //计算移动偏移量
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {//防止抖动
                    	if (onMagicViewTouchListener != null) {
							onMagicViewTouchListener.onMagicViewTouch();
						}
                   }
                    //获取原来的位置
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    //判断越界情况
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    //判断越界
                    if (right > MagicView.this.getMeasuredWidth()) {
                        right = MagicView.this.getMeasuredWidth();
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > MagicView.this.getMeasuredHeight()) {
                        
                        bottom = MagicView.this.getMeasuredHeight();
                        top = bottom - v.getHeight();
                    }
                    //完成个View的layout
                    v.layout(left,top,right,bottom);
                    //重新获取距离
                    lastX = (int) event.getRawX();
                    lastY = (int)event.getRawY();
                    //用碎片中心点是否落在底部横条内进行判定
                    float bannerX = getChildAt(getChildCount() - 1).getX();
                    // The fragment's centre decides whether it is over the banner, so merely
                    // overlapping the banner's edge is not enough.
                    float clearfv_x =  v.getX()+v.getMeasuredWidth()/2 ;
                    float clearfv_y =  v.getY() +v.getMeasuredHeight()/2;
                    int bannerWidth = getChildAt(getChildCount() - 1).getMeasuredWidth()/2;
                    float fv_Y =  getChildAt(getChildCount() - 1).getY();
                    int bannerHeight = getChildAt(getChildCount() - 1).getMeasuredHeight()/2;
                    float zp_x_left = getChildAt(getChildCount() - 1).getX();
                    float zp_y_top =  getChildAt(getChildCount() - 1).getY();
                    float right_boder = zp_x_left+getChildAt(getChildCount() - 1).getMeasuredWidth();
                    float bottom_boder = zp_y_top+getChildAt(getChildCount() - 1).getMeasuredHeight();
                    if (isInArea(clearfv_x, clearfv_y, zp_x_left, zp_y_top, right_boder , bottom_boder)){
                    	
                    	
                        isInArea = true;
                    	currentState = innerState;
                    	 String word = ((Bundle) v.getTag()).getString("word");
                    	 // Accepted only while a piece is still expected and its text equals the
                    	 // next expected one; pieces are compared by text, so equal pieces such as
                    	 // two "na" in "banana" can go in either order.
                    	 if ((checkIndex + 1) < splitEn.size() && word.equals(splitEn.get(checkIndex + 1))) {
							isRight = true;
						} else {
                    	  isRight = false;
						}
                    }else {
                    	isInArea = false;
                    	currentState = outerState;
                    	  isRight = false;
					}
                    isInitLayout = false;
                    // Animations run only on crossing the banner edge, so moving within or outside
                    // it does not restart them.
                    if (currentState == innerState && previousState == outerState) {
						zoomAnim(v) ;
					}
                    if (currentState == outerState && previousState == innerState) {
                    	clearAnim(v);
  					}
                   previousState = currentState;
                    break;
                    case MotionEvent.ACTION_UP://重合后放手情况的判定
                    	// isRight still holds the verdict from the last move; a tap with no move
                    	// uses the value left from before.
                    	Log.i("myTag", "" + isRight);
                    	if (isRight) {
                    		isRight = false;
							// Bounds of zero hide the piece. reLayout keeps it hidden afterwards
							// because its tag now marks it placed.
							v.layout(0, 0, 0, 0);//隐藏已放对的碎片
							((Bundle) v.getTag()).putBoolean("placed", true);
							String word = ((Bundle) v.getTag()).getString("word");
							// The counter advances before the blank is filled, so blank i receives
							// piece i.
							checkIndex++;
							blankList.get(checkIndex).setText(word);
							// The success callback comes when the last piece in splitEn has been
							// placed.
							if (checkIndex == (splitEn.size() - 1)) {
								onPutResultListener.onResultSuccess();
							}
                    	}else {
                    		// Only wrong drops inside the banner shake it and count; a drop
                    		// elsewhere just sends the fragment home.
                    		if (isInArea) {//放错位置，晃动底部横条
                    			startReWipeAnim(getChildAt(getChildCount() - 1), null) ;
                    			errorCount++;
                    			if (errorCount == 3) {
                    				onPutResultListener.onResultFailure();
                    			}
                    		}
	                    	// The index from the tag finds the fragment's home spot in
	                    	// fragCoorList.
	                    	int index = ((Bundle) v.getTag()).getInt("index");//取出碎片序号
	                        //移回原来的坐标
	                        int origTop = (int) v.getY();
	                        int destT = fragCoorList.get(index).getTop();
	                        int origLeft = (int) v.getX();
	                        int destL = fragCoorList.get(index).getLeft();
	                        
	                        moveAnimation(v, origTop , destT, origLeft, destL, new AnimationListener() {
	    						
	    						@Override
	    						public void onAnimationStart(Animation animation) {
	    							
	    						}
	    						
	    						@Override
	    						public void onAnimationRepeat(Animation animation) {
	    							
	    						}
	    						
	    						@Override
	    						public void onAnimationEnd(Animation animation) {
	    							// Clearing the animation drops the kept translation and any
	    							// kept half-size scale, so the view is drawn exactly at the
	    							// home bounds set next.
	    							v.clearAnimation();
	    							v.layout(destL,destT,destL+ v.getMeasuredWidth(),destT+ v.getMeasuredHeight() );
	    						}
	    					});
                    	}
                   break;
                    // A cancelled gesture resets the state so the next drag starts as outside the
                    // banner.
                    case MotionEvent.ACTION_CANCEL:
                    	currentState = outerState;
                    	previousState = currentState;
                    break;
            }

            // Returning false passes each event on to the fragment's own handling; the click
            // listener from initLayout makes it clickable, so it keeps the gesture and later
            // events still come through this listener.
            return false;
        }
    }

	/**
	 * Fired for drags over 3 pixels on the background or on any fragment.
	 */
	public interface OnMagicViewTouchListener {
		void onMagicViewTouch();
	}
	/**
	 * Strict comparisons, so a point exactly on an edge counts as outside.
	 */
	private boolean isInArea(float motionStartX, float motionStartY, float rectLeft, float rectTop, float rectRight, float rectBottom) {
	    if (motionStartX > rectLeft
	        && motionStartX < rectRight
	        && motionStartY > rectTop
	        && motionStartY < rectBottom) {
	      return true;
	    }
	    return false;
	  }
	/**
	 * onResultSuccess follows placing the final piece; onResultFailure follows the third wrong
	 * drop inside the banner.
	 */
	public interface OnPutResultListener {
		void onResultSuccess();
		void onResultFailure();
	}
}
