/*
 * A drag-to-match quiz view that shows two Chinese meanings at the top and bottom and an English
 * word in the middle, and tells a listener whether the pieces dragged together share the same
 * word. init() adds the three TextView children in a fixed order (0 top, 1 bottom, 2 center),
 * adapteData() fills their text and tags from words[0..2], and layoutChildren() positions them and
 * records each starting top-left in fragCoorList. Dragging is handled per child by
 * CommonOnTouchListener for the two meanings and by CenterViewOnTouchListener for the word. A drop
 * on a partner calls OnPutResultListener, and a drop elsewhere animates the piece back to its
 * slot. The shared isSwipe flag keeps the other pieces rocking for as long as a drag lasts.
 */
package com.pridero.zcw.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Model.VocaBean;
import com.pridero.zcw.domain.MyCoordinate;
import com.pridero.zcw.utils.RandomUtils;
import com.pridero.zcw.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二选一判定视图
 */
public class TwoJudgeView extends JudgeView {
    /**
     * Shared by every non-dragged child at once, so each child is started with the same instance
     * and only the last listener set on it is in effect.
     */
    private RotateAnimation rotateAnimation;
    private RotateAnimation reverseRotateAnimation; //反向转动
    /**
     * Filled by layoutChildren in child order, so index 0 is the top slot, 1 the bottom slot and 2
     * the center slot, matching the "index" value in each child's tag Bundle.
     */
    private List<MyCoordinate> fragCoorList = new ArrayList<MyCoordinate>();
    /**
     * Set true on ACTION_DOWN and during moves, and false on ACTION_UP; the rotate listeners read
     * it to decide whether to start the next swing.
     */
    private boolean isSwipe = false;
    // 单词数组
    private VocaBean[] words;
    /**
     * Receives the match result on drop; it may stay null, and every call site checks for that.
     */
    private OnPutResultListener onPutResultListener;
    /**
     * Fired on any move larger than 3 px, whether it is received by this view itself or by one of
     * the child listeners.
     */
    private OnTwoJudgeViewTouchListener onTwoJudgeViewTouchListener;
    /**
     * Press position of the last ACTION_DOWN handled by this view's own onTouchEvent, in
     * view-local coordinates, used as the fixed origin for the move threshold.
     */
    private int mLastX;
    private int mLastY;
    /** 初始化所有子View数据
     *
     */
    private void adapteData(){
        //1.取出顶部view，设置文本
        View view1 = getChildAt(0);
        // Each child's tag Bundle carries index, word and realCn; the touch listeners cast
        // getTag() to Bundle and read these keys, so every child they handle needs one.
        Bundle bundle1 = null;
        // Stays empty unless one of the two meaning words equals the center word; the center's
        // Bundle stores this value, and both drop handlers report it.
        String realCn = "";//中心view对应的正确中文意思
        if (view1 instanceof TextView){
            TextView tv_top1 = (TextView) view1;
            //随机取出一个意思
            String firstCn = RandomUtils.getRandomItem(StringUtils.getCnByString(words[0].getCn())).trim();
            // 设置View文本时,每行五个中文字符
            StringUtils.setLimitCountChar(tv_top1, firstCn, 5);

            // The index key selects this child's slot in fragCoorList, and the word key is what
            // the drop check compares against the center's word.
            bundle1 = new Bundle();
            bundle1.putInt("index", 0);// 将索引值放在index
            bundle1.putString("word", words[0].getEn());// 将单词放在word
            bundle1.putString("realCn", firstCn);
            tv_top1.setTag(bundle1);
            //判定是否是正确的中文意思
            if (words[0].getEn().equals(words[2].getEn())){
                // For example, if words[0] and words[2] are both "apple", the top meaning is the
                // right one and becomes the center's realCn.
                realCn = firstCn;
            }
        }

        //2.取出底部view，设置文本
        View view2 = getChildAt(1);
        Bundle bundle2 = null;
        if (view2 instanceof TextView){
            TextView tv_top2 = (TextView) view2;
            //随机取出一个意思
            String secondCn = RandomUtils.getRandomItem(StringUtils.getCnByString(words[1].getCn())).trim();
            // 设置View文本时,每行五个中文字符
            StringUtils.setLimitCountChar(tv_top2, secondCn, 5);
            bundle2 = new Bundle();
            bundle2.putInt("index", 1);// 将索引值放在index
            bundle2.putString("word", words[1].getEn());// 将单词放在word
            bundle2.putString("realCn", secondCn);
            tv_top2.setTag(bundle2);
            //判定是否是正确的中文意思
            if (words[1].getEn().equals(words[2].getEn())){
                // Checked after the top view, so if both meaning words equal the center word, the
                // bottom meaning wins.
                realCn = secondCn;
            }
        }

        //3.取出中心view，设置文本
        View view3 = getChildAt(2);
        Bundle bundle3 = null;
        if (view3 instanceof TextView){
            TextView tv_center = (TextView) view3;
            //设置英文字符串
            tv_center.setText(words[2].getEn());
            // The center's own word goes into its tag, so a meaning matches only when its word key
            // equals this one.
            bundle3 = new Bundle();
            bundle3.putInt("index", 2);// 将索引值放在index
            bundle3.putString("word", words[2].getEn());// 将单词放在word
            // The center's realCn is the meaning picked above for the word that matches; it is
            // empty when neither of them does.
            bundle3.putString("realCn", realCn);
            tv_center.setTag(bundle3);
        }
    }

    /**
     * The words array must already hold at least three entries, because adapteData reads indices
     * 0, 1 and 2 right away.
     */
    public TwoJudgeView(Context context,VocaBean[] words) {
        super(context);
        this.words =words;

        // Relies on the three children already being present; a child that is missing or not a
        // TextView fails the instanceof check and is left without text or tag.
        adapteData();

        //初始化动画
        initAnim();
    }

    /**
     * Builds the two halves of the rocking effect, each pivoting about the view's own center and
     * lasting 200 ms.
     */
    private void initAnim() {
        //以自身中心为轴，-8度到8度来回转动
        rotateAnimation = new RotateAnimation(-8,8, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(200);

        // Mirror of the forward swing; startRotateAnim alternates the two so the pieces rock
        // between -8 and 8 degrees.
        reverseRotateAnimation = new RotateAnimation(8,-8, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        reverseRotateAnimation.setDuration(200);
    }

    /**
     * Creates the children in the order the rest of the class relies on: two meaning views first,
     * then the center view, which must be added last because the listeners find it with
     * getChildCount()-1.
     */
    @Override
    public void init(){
        for (int i = 0; i < 2; i++) {
            TextView v = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
            v.setGravity(Gravity.CENTER);
            // Placeholder text such as "00" or "11"; adapteData replaces it with a meaning.
            v.setText(i + "" + i);
            v.setTextColor(Color.WHITE);
            v.setTypeface(Typeface.DEFAULT_BOLD);//加粗
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            addView(v);
        }

        //添加一个center的view
        TextView v = new TextView(getContext());
        // Styled like the meaning views; its placeholder text "center" is replaced by the English
        // word in adapteData.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        v.setGravity(Gravity.CENTER);
        v.setText("center");
        v.setTextColor(Color.WHITE);
        v.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(v);
    }

    /**
     * Centers each child horizontally and puts them at the top edge, the bottom edge and the
     * vertical middle, then attaches the drag listeners and records each starting top-left.
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        //将3个子View摆放到父布局中
        // 参数l,t,r,b:为相对父view的位置

        // 1.获取父view的尺寸
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        //2.获取上1 view
        View view = getChildAt(0);
        int childWidth = view.getMeasuredWidth();// 子view宽
        int childHeight = view.getMeasuredHeight();// 子view高
        // 计算子view上，下，左，右，位置
        int childLeft = (measuredWidth - childWidth) / 2;
        // For example, a 1080×1500 parent with a 200×80 child gives left (1080-200)/2 = 440 and
        // top 0, so the box is 440,0 to 640,80.
        int childTop = 0;
        int childRight = childLeft + childWidth;
        int childBottom = childTop + childHeight;
        //把子View摆放到父布局中
        view.layout(childLeft, childTop, childRight, childBottom);
        // A new listener per layout pass, which also resets that listener's cached coordinate and
        // state.
        view.setOnTouchListener(new CommonOnTouchListener());

        MyCoordinate coordinate = new MyCoordinate();
        coordinate.setLeft(childLeft);
        coordinate.setTop(childTop);
        // Appended on every layout pass, so the list grows past three entries when layout repeats;
        // get(index) with 0..2 still returns the first pass's positions.
        fragCoorList.add(coordinate);

        //3.获取下1 view
        view = getChildAt(1);
        childWidth = view.getMeasuredWidth();// 子view宽
        childHeight = view.getMeasuredHeight();// 子view高
        // 计算子view上，下，左，右，位置
        childLeft = (measuredWidth - childWidth) / 2;
        // Sits flush with the parent's bottom edge: 1500-80 = 1420 in the example above.
        childTop = measuredHeight - childHeight;
        childRight = childLeft + childWidth;
        childBottom = childTop + childHeight;
        //把子View摆放到父布局中
        view.layout(childLeft, childTop, childRight, childBottom);
        view.setOnTouchListener(new CommonOnTouchListener());

        coordinate = new MyCoordinate();
        coordinate.setLeft(childLeft);
        coordinate.setTop(childTop);
        fragCoorList.add(coordinate);

        //4.获取中心 view
        view = getChildAt(2);
        childWidth = view.getMeasuredWidth();// 子view宽
        childHeight = view.getMeasuredHeight();// 子view高
        // 计算子view上，下，左，右，位置
        childLeft = (measuredWidth - childWidth) / 2;
        // Vertically centered: (1500-80)/2 = 710 for the same sizes.
        childTop = (measuredHeight - childHeight) / 2;
        childRight = childLeft + childWidth;
        childBottom = childTop + childHeight;
        //把子View摆放到父布局中
        view.layout(childLeft, childTop, childRight, childBottom);
        // The center word gets its own listener, which tests drops against the two meaning views
        // rather than against itself.
        view.setOnTouchListener(new CenterViewOnTouchListener());

        coordinate = new MyCoordinate();
        coordinate.setLeft(childLeft);
        coordinate.setTop(childTop);
        // Stored at index 2, which matches the center Bundle's index value, so a dragged center
        // word returns to this spot.
        fragCoorList.add(coordinate);
    }

    /**
     * Both callbacks receive the center view's realCn, so the caller gets the correct meaning
     * whether the drop matched or not.
     */
    public interface OnPutResultListener{
        /**
         * 判定结果成功
         */
        void onResultSuccess(String realCn);
        /**
         * 判定结果失败
         */
        void onResultFailure(String realCn);
    }

    public void setOnPutResultListener(OnPutResultListener onPutResultListener){
        this.onPutResultListener = onPutResultListener;
    }

    /**
     * A plain notification with no arguments, fired repeatedly during any drag that moves more
     * than 3 px.
     */
    public interface OnTwoJudgeViewTouchListener {
        /**
         * TwoJudgeView触摸的回调
         */
        void onTwoJudgeViewTouch();
    }

    public void setOnTwoJudgeViewTouchListener(OnTwoJudgeViewTouchListener onTwoJudgeViewTouchListener){
        this.onTwoJudgeViewTouchListener = onTwoJudgeViewTouchListener;
    }

    /**
     * Handles touches that reach the parent itself rather than a child, recording the press point
     * and reporting drags to onTwoJudgeViewTouchListener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // 记录按下的位置
            mLastX = (int) event.getX();
            mLastY = (int) event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Measured against the original press point, not the last move, so once the finger is
            // more than 3 px away every later move fires the callback again.
            int offsetX = (int) Math.abs(event.getX() - mLastX);
            int offsetY = (int) Math.abs(event.getY() - mLastY);
            //判断是否触发onTwoJudgeViewTouchListener
            if ((offsetX > 3 || offsetY > 3) && onTwoJudgeViewTouchListener != null) {
                onTwoJudgeViewTouchListener.onTwoJudgeViewTouch();
            }
        }
        // Always consumes the event so the move and up events keep arriving after ACTION_DOWN.
        return true;
    }

    /**
     *
     * @param v : 动画执行对象
     * @param starty : 动画执行起始y位置
     * @param endy   ： 动画执行终止y位置
     * @param startx ： 动画执行起始x位置
     * @param endx ： 动画执行终止x位置
     * @param animationListener ： 动画监听器
     */
    private void moveAnimation(View v, float starty, float endy, float startx, float endx, Animation.AnimationListener animationListener) {
        TranslateAnimation animation = null;
        // TranslateAnimation deltas are relative to the view's current layout position, so only
        // the difference between the end and start coordinates is passed, e.g. from y 900 to 0
        // gives a delta of -900.
        animation = new TranslateAnimation(0, endx - startx, 0, endy - starty);
        animation.setDuration(200);
        // fillAfter keeps the view drawn at the end point until the listener clears the animation
        // and lays the view out there for real; without that step the view would jump back to its
        // old position.
        animation.setFillAfter(true); //设置动画结束后，保持动画后的状态
        animation.setAnimationListener(animationListener);
        v.startAnimation(animation); //启动动画
    }

    /**
     * 移除其他字块对象的旋转动画,直接清除动画
     * @param v
     */
    private void removeRotateAnim(View v){
        // Stops the rocking on every child except the one just released, so a return animation
        // already started on that child is not cut off.
        for (int i = 0; i < this.getChildCount(); i++) {
            View childAt = this.getChildAt(i);
            if(!v.equals(childAt)){
                childAt.clearAnimation();
            }
        }
    }

    /**
     * 给其他字块对象添加旋转动画
     * @param v
     */
    private void startRotateAnim(final View v){
        // Starts the forward swing on every child except v; its end listener starts the reverse
        // swing, whose end listener starts the forward swing again, looping while isSwipe is true.
        for (int i=0;i<this.getChildCount();i++){
            View childAt = this.getChildAt(i);
            if (!v.equals(childAt)){ //排除自己
                //1.给其他字块对象添加旋转动画
                childAt.startAnimation(rotateAnimation);
                // Set after startAnimation on a shared object, once per non-dragged child, so the
                // last assignment is the one that fires.
                rotateAnimation.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //2.动画执行完毕，执行反向旋转动画
                        if (isSwipe){//如果是拖动状态
                            // Each end callback walks the children again, so the reverse swing is
                            // applied to every piece except the dragged one.
                            for (int i=0;i<TwoJudgeView.this.getChildCount();i++){
                                View childAt = TwoJudgeView.this.getChildAt(i);
                                if (!v.equals(childAt)){ //排除自己
                                    childAt.startAnimation(reverseRotateAnimation);
                                    // Re-created on every forward end, and it only restarts the
                                    // forward swing while a drag is still in progress.
                                    reverseRotateAnimation.setAnimationListener(new Animation.AnimationListener(){
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            //3.动画执行完毕，再次执行正向旋转动画
                                            if (isSwipe){//如果是拖动状态
                                                for (int i=0;i<TwoJudgeView.this.getChildCount();i++){
                                                    View childAt = TwoJudgeView.this.getChildAt(i);
                                                    if (!v.equals(childAt)){ //排除自己
                                                        // Restarting the forward animation fires the outer
                                                        // listener again on its end, which closes the loop;
                                                        // once ACTION_UP sets isSwipe false the chain stops,
                                                        // and removeRotateAnim clears the last swing.
                                                        childAt.startAnimation(rotateAnimation); //循环旋转动画
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        }
    }

    /**
     * Drag handler for the two meaning views: it moves the touched view with the finger inside the
     * parent and, on release, either judges it against the center word or sends it back to its
     * slot.
     */
    class CommonOnTouchListener implements View.OnTouchListener{
        // 上次触摸的位置
        int lastX;
        int lastY;
        //中心view的中心点坐标
        private float centerX;
        private float centerY;
        private float vX;
        private float vY;
        /**
         * Tracks whether the piece counted as over the center on this move (innerState) or not;
         * previousState keeps the last move's value so the transition branches below can tell
         * moving in from moving out.
         */
        private int currentState = 0;
        private final int outerState = 0; //靠边状态
        private final int innerState = 1; //靠中间界面
        private int previousState = currentState;

        /**
         * Decided on each move and read on ACTION_UP; stays false if the finger never moved, so a
         * plain tap goes to the judging branch.
         */
        private boolean excludeArea = false;//true表示处于中心view和初始位置之外的其他位置

        /**
         * Looked up once, on the first move, from the tag's index, and kept for this listener's
         * life.
         */
        private MyCoordinate myCoordinate = null;//临时对象
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            int action = event.getAction();
            Log.i("TAG", "Touch:" + action);

            switch (action) {
                case MotionEvent.ACTION_DOWN: // 手指按下
                    // 按下的开始位置
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    //1.获取中心view的中心点坐标(在move时可以不断获取)
                    centerX = getChildAt(getChildCount()-1).getX();
                    centerY = getChildAt(getChildCount()-1).getY();
                    centerX += getChildAt(getChildCount()-1).getMeasuredWidth() / 2;
                    centerY += getChildAt(getChildCount()-1).getMeasuredHeight() / 2;
                    // Uses the same center-point formula for the touched piece so the two points
                    // are comparable.
                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;

                    // Raised before the rocking starts, because the rotate loop checks this flag
                    // at the end of each swing.
                    isSwipe = true;
                    startRotateAnim(v);
                    break;
                case MotionEvent.ACTION_MOVE: // 手指按下移动状态
                    // 移动偏移量
                    int offsetX = (int) event.getRawX() - lastX;
                    // Raw screen coordinates keep the offsets correct even though the view itself
                    // moves under the finger.
                    int offsetY = (int) event.getRawY() - lastY;
                    //判断是否触发onTwoJudgeViewTouchListener
                    if ((Math.abs(offsetX)>3||Math.abs(offsetY)>3)&&onTwoJudgeViewTouchListener!=null){
                        onTwoJudgeViewTouchListener.onTwoJudgeViewTouch();
                    }
                    // 计算每次触摸移动需要移动的坐标点
                    int newLeft = v.getLeft() + offsetX;
                    int newTop = v.getTop() + offsetY;
                    int newRight = v.getRight() + offsetX;
                    int newBottom = v.getBottom() + offsetY;
                    // Each edge clamp keeps the size: e.g. a 200 px view at left 900 moved +50 in
                    // a 1080 px parent gives right 1150, clamped to 1080 with left 880.
                    if (newLeft < 0) {// 边界判定
                        newLeft = 0;
                        newRight = newLeft + v.getWidth();
                    }
                    if (newRight > TwoJudgeView.this.getMeasuredWidth()) {// 边界判定
                        newRight = TwoJudgeView.this.getMeasuredWidth();
                        newLeft = newRight - v.getWidth();
                    }
                    if (newTop < 0) {// 边界判定
                        newTop = 0;
                        newBottom = newTop + v.getHeight();
                    }
                    if (newBottom > TwoJudgeView.this.getMeasuredHeight()) {// 边界判定
                        newBottom = TwoJudgeView.this.getMeasuredHeight();
                        newTop = newBottom - v.getHeight();
                    }
                    // 重新摆放自己的位置
                    v.layout(newLeft, newTop, newRight, newBottom);
                    // 重置开始位置值
                    lastX = (int) event.getRawX();
                    // Resetting the origin makes each offset relative to the previous move, so
                    // steps add up instead of growing from the press point.
                    lastY = (int) event.getRawY();
                    // 重新计算中心view的中心点坐标
                    centerX = getChildAt(getChildCount()-1).getX();
                    centerY = getChildAt(getChildCount()-1).getY();
                    centerX += getChildAt(getChildCount()-1).getMeasuredWidth() / 2;
                    centerY += getChildAt(getChildCount()-1).getMeasuredHeight() / 2;

                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;

                    //判断是否处于中心view的内部，并判定状态
                    if (calculDistance(vX, vY, centerX, centerY)){
                        // Decided by the calculDistance test between the piece's center and the
                        // center view's center.
                        currentState = innerState;
                    }else {
                        currentState = outerState;
                    }

                    //如果两次的状态相同，且均在中心内
                    if (currentState == innerState && previousState == innerState){
                        // 仍在中心内
                    }
                    //如果两次的状态不同
                    else if (currentState == innerState){
                        // "滑入中心"
                    }else if (previousState == innerState){
                        //"滑出中心"
                    }
                    // The branches above do nothing yet; only this update keeps the two states in
                    // step for the next move.
                    previousState = currentState;

                    //判断是否在初始位置和中心之外
                    //返回当前对应坐标的Coordinate对象
                    if (myCoordinate == null){
                        // The index in the tag picks the slot recorded during layout; getInt falls
                        // back to 0 if the key is absent.
                        myCoordinate = fragCoorList.get(((Bundle)v.getTag()).getInt("index",0));
                    }
                    //只要处于初始位置和中心位置外就可以
                    excludeArea = !(calculDistance(vX, vY, centerX, centerY)
                            || calculDistance(vX, vY, myCoordinate.getLeft(), myCoordinate.getTop()));
                    // excludeArea is true only when the piece's center passes neither the
                    // calculDistance test against the center view nor the one against the recorded
                    // top-left of its starting slot.
                    Log.i("excludeArea",excludeArea+"");
                    isSwipe = true;

                    break;
                case MotionEvent.ACTION_UP: // 手指按下抬起状态
                    // Uses the flag and the centers saved on the last move; the release event's
                    // own position is not read.
                    if (excludeArea && myCoordinate!=null){//在初始位置和中心view之外，返回初始位置
                        // Animates from the view's current drawn position to its recorded slot,
                        // then moves it there for good in the end callback.
                        moveAnimation(v, v.getY(), myCoordinate.getTop(),
                                v.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        //清除动画后，再设置新坐标位置
                                        v.clearAnimation();
                                        // Lays the view out at the slot with its measured size,
                                        // now that the fill-after translation has been cleared.
                                        v.layout(myCoordinate.getLeft(), myCoordinate.getTop(),
                                                myCoordinate.getLeft()+v.getMeasuredWidth(), myCoordinate.getTop() + v.getMeasuredHeight());
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                    }else { //判定是否在中心view内

                        // Judging happens only when the last computed position passes the test
                        // against the center view; a drop near the starting slot neither judges
                        // nor animates back.
                        if (calculDistance(vX, vY, centerX, centerY)){
                            Log.i("judge","judge");
                            // The last child is the center view, whose word is compared with the
                            // dragged meaning's word.
                            Bundle bundle2 = (Bundle) getChildAt(getChildCount()-1).getTag();
                            Bundle bundle = (Bundle) v.getTag();
                            // Success means the dragged meaning came from the same word as the
                            // center; the center's realCn is reported in both cases.
                            if (bundle.getString("word").equals(bundle2.getString("word"))){
                                if (onPutResultListener!=null)
                                    onPutResultListener.onResultSuccess(bundle2.getString("realCn"));
                            }else {
                                if (onPutResultListener!=null)
                                    onPutResultListener.onResultFailure(bundle2.getString("realCn"));
                            }
                        }
                    }
                    // Cleared before removeRotateAnim so no swing restarts the loop after the
                    // animations are removed.
                    isSwipe = false;

                    //旋转动画
                    removeRotateAnim(v);
                    break;
            }
            return true;
        }
    }

    //中心字块的触屏监听器
    class CenterViewOnTouchListener implements View.OnTouchListener{
        /**
         * Drag handler for the center word, the mirror of CommonOnTouchListener with the two
         * meaning views as drop targets; lastX and lastY hold the last raw finger position.
         */
        int lastX;
        int lastY;

        /**
         * Center points of the top and bottom meaning views, computed on press and on every move.
         */
        private float child0x;//topView1中心点的x坐标
        private float child0y;
        private float child1x;//topView2
        private float child1y;
        private float vX;//中心点的x坐标
        private float vY;
        private int currentState = 0;
        private final int outerState = 0; //靠边状态
        private final int innerState = 1; //靠中间界面
        private int previousState = currentState;

        private boolean excludeArea = false;//true表示处于两个topView和初始位置之外的其他位置

        private MyCoordinate myCoordinate = null;//临时对象
        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            int action = event.getAction();
            Log.i("TAG", "Touch:" + action);

            switch (action) {
                case MotionEvent.ACTION_DOWN: // 手指按下
                    // 按下的开始位置
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    //1.获取中心view的位置
                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;
                    //获取2个topView的位置
                    child0x = getChildAt(0).getX() + getChildAt(0).getMeasuredWidth() / 2;
                    // Both targets use the same position-plus-half-size formula, with integer
                    // halves of the measured size.
                    child0y = getChildAt(0).getY() + getChildAt(0).getMeasuredHeight() / 2;
                    child1x = getChildAt(1).getX() + getChildAt(1).getMeasuredWidth() / 2;
                    child1y = getChildAt(1).getY() + getChildAt(1).getMeasuredHeight() / 2;
                    // Lets the rotate loop keep the two meaning views rocking while the word is
                    // dragged.
                    isSwipe = true;
                    startRotateAnim(v);
                    break;
                case MotionEvent.ACTION_MOVE: // 手指按下移动状态
                    // 移动偏移量
                    int offsetX = (int) event.getRawX() - lastX;
                    int offsetY = (int) event.getRawY() - lastY;
                    //判断是否触发onTwoJudgeViewTouchListener
                    if ((Math.abs(offsetX)>3||Math.abs(offsetY)>3)&&onTwoJudgeViewTouchListener!=null){
                        onTwoJudgeViewTouchListener.onTwoJudgeViewTouch();
                    }
                    // 计算每次触摸移动需要移动的坐标点
                    int newLeft = v.getLeft() + offsetX;
                    int newTop = v.getTop() + offsetY;
                    int newRight = v.getRight() + offsetX;
                    int newBottom = v.getBottom() + offsetY;
                    if (newLeft < 0) {// 边界判定
                        newLeft = 0;
                        newRight = newLeft + v.getWidth();
                    }
                    if (newRight > TwoJudgeView.this.getMeasuredWidth()) {// 边界判定
                        newRight = TwoJudgeView.this.getMeasuredWidth();
                        newLeft = newRight - v.getWidth();
                    }
                    if (newTop < 0) {// 边界判定
                        newTop = 0;
                        newBottom = newTop + v.getHeight();
                    }
                    if (newBottom > TwoJudgeView.this.getMeasuredHeight()) {// 边界判定
                        newBottom = TwoJudgeView.this.getMeasuredHeight();
                        newTop = newBottom - v.getHeight();
                    }
                    // 重新摆放自己的位置
                    v.layout(newLeft, newTop, newRight, newBottom);
                    // 重置开始位置值
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // 重新计算子View0和1的中心点坐标
                    child0x = getChildAt(0).getX() + getChildAt(0).getMeasuredWidth() / 2;
                    child0y = getChildAt(0).getY() + getChildAt(0).getMeasuredHeight() / 2;
                    child1x = getChildAt(1).getX() + getChildAt(1).getMeasuredWidth() / 2;
                    child1y = getChildAt(1).getY() + getChildAt(1).getMeasuredHeight() / 2;

                    vX = v.getX() + v.getMeasuredWidth() / 2;
                    vY = v.getY() + v.getMeasuredHeight() / 2;

                    // Counts as inner when the word's center passes the calculDistance test
                    // against either meaning view.
                    if (calculDistance(vX, vY, child0x, child0y) || calculDistance(vX, vY, child1x, child1y)){
                        currentState = innerState;
                    }else {
                        currentState = outerState;
                    }

                    //如果两次的状态相同，且均在topView内
                    if (currentState == innerState && previousState == innerState){
                        // 仍在topView内
                    }
                    //如果两次的状态不同
                    else if (currentState == innerState){
                        // "滑入topView"
                    }else if (previousState == innerState){
                        //"滑出topView"
                    }
                    previousState = currentState;

                    //判断是否在初始位置和两个topView之外
                    //返回当前对应坐标的Coordinate对象
                    if (myCoordinate == null){
                        // The center's tag index is 2, so this is the center slot recorded during
                        // layout.
                        myCoordinate = fragCoorList.get(((Bundle)v.getTag()).getInt("index",0));
                    }
                    //只要处于初始位置和topView1、topView2外就可以
                    excludeArea = !(calculDistance(vX, vY, myCoordinate.getLeft(), myCoordinate.getTop())
                            || calculDistance(vX, vY, child0x, child0y)
                            || calculDistance(vX, vY, child1x, child1y));
                    // excludeArea is true only when the word's center passes none of the three
                    // tests: against its starting top-left and against the two meaning centers.
                    Log.i("excludeArea",excludeArea+"");
                    isSwipe = true;
                    break;
                case MotionEvent.ACTION_UP: // 手指按下抬起状态
                    // Same return-to-slot path as the meaning views, using the center's recorded
                    // coordinate.
                    if (excludeArea && myCoordinate!=null){//在初始位置和两个topView之外，返回初始位置
                        moveAnimation(v, v.getY(), myCoordinate.getTop(),
                                v.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        //清除动画后，再设置新坐标位置
                                        v.clearAnimation();
                                        v.layout(myCoordinate.getLeft(), myCoordinate.getTop(),
                                                myCoordinate.getLeft()+v.getMeasuredWidth(),
                                                myCoordinate.getTop() + v.getMeasuredHeight());
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                    }else {
                        //1.判定是否在topView1
                        if (calculDistance(vX, vY, child0x, child0y)){
                            // The center's own Bundle supplies both the word being compared and
                            // the realCn that is reported.
                            Bundle bundle = (Bundle) v.getTag();

                            // Child 0 is the top meaning, so a match means the top meaning belongs
                            // to the center word.
                            Bundle bundle2 = (Bundle) getChildAt(0).getTag();
                            if (bundle.getString("word").equals(bundle2.getString("word"))){
                                if (onPutResultListener!=null)
                                    onPutResultListener.onResultSuccess(bundle.getString("realCn"));
                            }else {
                                if (onPutResultListener!=null)
                                    onPutResultListener.onResultFailure(bundle.getString("realCn"));
                            }
                        }
                        //2.判定是否在topView2
                        if (calculDistance(vX, vY, child1x, child1y)){
                            // Checked on its own rather than as an else, so a drop that passes
                            // both tests calls the listener once for each meaning.
                            Bundle bundle = (Bundle) v.getTag();
                            Bundle bundle2 = (Bundle) getChildAt(1).getTag();
                            if (bundle.getString("word").equals(bundle2.getString("word"))){
                                if (onPutResultListener!=null)
                                    onPutResultListener.onResultSuccess(bundle.getString("realCn"));
                            }else {
                                if (onPutResultListener!=null)
                                    onPutResultListener.onResultFailure(bundle.getString("realCn"));
                            }
                        }
                    }
                    // Ends the drag so the rocking chain stops, after which the remaining swings
                    // are cleared.
                    isSwipe = false;

                    //旋转动画
                    removeRotateAnim(v);
                    break;
            }
            return true;
        }
    }
}
