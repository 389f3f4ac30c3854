/*
 * Builds a drag-and-match quiz board of five TextViews: four edge blocks, each showing a randomly
 * picked Chinese meaning of words[0..3], and a center block showing the English of words[4].
 * adapteData tags every child with a Bundle holding its index, English word and a Chinese text,
 * and layoutChildren places the blocks and records each block's home top-left corner in
 * fragCoorList under that same index. Dragging a block starts a shake on the other blocks.
 * Dropping the center block near an edge block, or an edge block near the center block, compares
 * the two tagged English words and reports success or failure through OnPutResultListener. A block
 * released away from every target animates back to its home corner.
 */
package com.pridero.zcw.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * 包含4个边块和1个中心块的最基本的布局，这里的对用户行为的处理往往是纯粹的
 * 处理该布局内的实际情况，比如四个子控件或中间控件如何排列之类的
 */
public class FourJudgeView extends JudgeView{

    /**
     * 四边块和中心块的区域坐标集合
     */
    private List<MyCoordinate> fragCoorList=new ArrayList<>();

    /**
     * One pair of animations is shared by every shaking child: -8 to 8 degrees, then 8 to -8, each
     * turning around the child's own center for 100 ms.
     */
    private RotateAnimation rotateAnimation;
    private RotateAnimation reverseRotateAnimation;
    /**
     * Kept true while a drag is in progress, so the shake chain in startRotateAnim keeps
     * re-triggering; ACTION_UP sets it to false, which lets the chain stop.
     */
    private boolean isSwipe=false;

    /**
     * Needs at least five entries: indices 0 to 3 feed the edge blocks and index 4 is the target
     * word shown in the center.
     */
    private VocaBean[] words;

    /**
     * Down position for drags on the empty area, used only by onTouchEvent.
     */
    private int mLastX,mLastY;

    /**
     * Receives the verdict of each drop; every call site checks for null, so leaving it unset just
     * suppresses results.
     */
    private OnPutResultListener onPutResultListener;

    /**
     * Told about any drag that moves more than 3 pixels, on a block or on the empty area.
     */
    private OnFourJudgeViewTouchListener onFourJudgeViewTouchListener;

    /**
     * The words must be assigned before adapteData runs, since it reads them. If no child exists
     * yet at an index, getChildAt returns null, the instanceof test fails, and that block is left
     * untagged.
     */
    public FourJudgeView(Context context ,VocaBean[] words) {
        super(context);
        this.words=words;
        adapteData();
        initAnim();
    }

    /**
     * Both animations pivot at 0.5 of the view's own width and height, so each block rocks about
     * its middle rather than its corner.
     */
    private void initAnim(){
        rotateAnimation=new RotateAnimation(-8,8, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(100);
        reverseRotateAnimation=new RotateAnimation(8,-8, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        reverseRotateAnimation.setDuration(100);
    }

    /**
     * Fills the five children from the words array in index order, so it depends on init having
     * added the four edge blocks first and the center block last.
     */
    private void adapteData(){
        // Ends up as the shown Chinese text of the edge block whose English equals words[4]. If
        // several match, the last one wins; if none match, it stays empty.
        String realChinese="";

        View view=getChildAt(0);
        if(view instanceof TextView){
            TextView txt=(TextView)view;
            // Picks one random meaning from the Chinese meanings split out of words[0], then trims
            // it; the same text is stored as realCn, so what is shown and what is reported stay
            // the same.
            String text=RandomUtils.getRandomItem( StringUtils.getCnByString(words[0].getCn())).trim();
            StringUtils.setLimitCountChar(txt,text,5);

            // The tag Bundle is what both touch listeners read. "index" selects the home corner in
            // fragCoorList, and "word" is compared to decide a match.
            Bundle bundle=new Bundle();
            bundle.putInt("index",0);
            bundle.putString("word",words[0].getEn());
            bundle.putString("realCn",text);
            txt.setTag(bundle);

            // Compares English spellings, not positions, so a duplicate English word elsewhere in
            // the array would also count as the match.
            if(words[0].getEn().equals(words[4].getEn())){
                realChinese=text;
            }
        }

        view=getChildAt(1);
        if(view instanceof TextView){
            TextView txt=(TextView)view;
            String text=RandomUtils.getRandomItem( StringUtils.getCnByString(words[1].getCn())).trim();
            StringUtils.setLimitCountChar(txt,text,5);

            Bundle bundle=new Bundle();
            bundle.putInt("index",1);
            bundle.putString("word",words[1].getEn());
            bundle.putString("realCn",text);
            txt.setTag(bundle);
            if(words[1].getEn().equals(words[4].getEn())){
                realChinese=text;
            }
        }

        view=getChildAt(2);
        if(view instanceof TextView){
            TextView txt=(TextView)view;
            String text=RandomUtils.getRandomItem( StringUtils.getCnByString(words[2].getCn())).trim();
            StringUtils.setLimitCountChar(txt,text,5);

            Bundle bundle=new Bundle();
            bundle.putInt("index",2);
            bundle.putString("word",words[2].getEn());
            bundle.putString("realCn",text);
            txt.setTag(bundle);
            if(words[2].getEn().equals(words[4].getEn())){
                realChinese=text;
            }
        }

        view=getChildAt(3);
        if(view instanceof TextView){
            TextView txt=(TextView)view;
            String text=RandomUtils.getRandomItem( StringUtils.getCnByString(words[3].getCn())).trim();
            StringUtils.setLimitCountChar(txt,text,5);

            Bundle bundle=new Bundle();
            bundle.putInt("index",3);
            bundle.putString("word",words[3].getEn());
            bundle.putString("realCn",text);
            txt.setTag(bundle);
            if(words[3].getEn().equals(words[4].getEn())){
                realChinese=text;
            }
        }

        view=getChildAt(4);
        if(view instanceof TextView){
            TextView txt=(TextView)view;
            // The center block shows the English word itself; the edge blocks show Chinese.
            txt.setText(words[4].getEn());

            Bundle bundle=new Bundle();
            bundle.putInt("index",4);
            bundle.putString("word",words[4].getEn());
            // Every drop reports this center realCn, whichever listener fires.
            bundle.putString("realCn",realChinese);
            txt.setTag(bundle);
        }
    }

    /**
     * Adds exactly five children, in the order the rest of the class depends on: edge blocks at
     * indices 0 to 3, then the center block at index 4.
     */
    @Override
    public void init() {
        for(int i=0;i<4;i++){
            TextView txt=new TextView(getContext());
            txt.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            txt.setGravity(Gravity.CENTER);
            // String concatenation, not addition: for i=2 this gives "22". These placeholders are
            // replaced when adapteData runs.
            txt.setText(""+i+i);
            txt.setTextColor(0xffffffff);
            txt.setTypeface(Typeface.DEFAULT_BOLD);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);

            addView(txt);
        }
        // Added last, so it is both child 4 and getChildCount()-1, which other code uses
        // interchangeably.
        TextView txt=new TextView(getContext());
        txt.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        txt.setGravity(Gravity.CENTER);
        txt.setText("center");
        txt.setTextColor(0xffffffff);
        txt.setTypeface(Typeface.DEFAULT_BOLD);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
        addView(txt);
    }

    /**
     * 重写该方法对四个子控件及中心控件进行摆放，并保存下他们的区域坐标
     * 用于后续的处理标准
     */
    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {
        // Cleared first, so repeated layout passes rebuild the five entries instead of appending
        // more; list position i must equal the "index" tag of child i.
        fragCoorList.clear();

        // Measured size of this container; each block is centered on a quarter point of it.
        int tag_width=getMeasuredWidth();
        int tag_height=getMeasuredHeight();

        View view=getChildAt(0);
        int width=view.getMeasuredWidth();
        int height=view.getMeasuredHeight();
        // Centers child 0 on (W/4, H/4). For example, with W=800, H=600 and a 100x50 child:
        // left=200-50=150 and top=150-25=125.
        int left=tag_width/4-width/2;
        int top=tag_height/4-height/2;
        view.layout(left,top,left+width,top+height);
        // Each layout pass installs a new listener instance, so per-drag fields such as
        // myCoordinate start from their defaults again.
        view.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor0=new MyCoordinate();
        coor0.setLeft(left);
        coor0.setTop(top);
        fragCoorList.add(coor0);

        view=getChildAt(1);
        width=view.getMeasuredWidth();
        height=view.getMeasuredHeight();
        // Integer division is applied to each term: W=801 gives 400+200=600 as the center x for
        // the right column.
        left=tag_width/2+tag_width/4-width/2;
        top=tag_height/4-height/2;
        view.layout(left,top,left+width,top+height);
        view.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor1=new MyCoordinate();
        coor1.setLeft(left);
        coor1.setTop(top);
        fragCoorList.add(coor1);

        view=getChildAt(2);
        width=view.getMeasuredWidth();
        height=view.getMeasuredHeight();
        left=tag_width/4-width/2;
        top=tag_height/2+tag_height/4-height/2;
        view.layout(left,top,left+width,top+height);
        view.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor2=new MyCoordinate();
        coor2.setLeft(left);
        coor2.setTop(top);
        fragCoorList.add(coor2);

        view=getChildAt(3);
        width=view.getMeasuredWidth();
        height=view.getMeasuredHeight();
        left=tag_width/2+tag_width/4-width/2;
        top=tag_height/2+tag_height/4-height/2;
        view.layout(left,top,left+width,top+height);
        view.setOnTouchListener(new CommonOnTouchListener());
        MyCoordinate coor3=new MyCoordinate();
        coor3.setLeft(left);
        coor3.setTop(top);
        fragCoorList.add(coor3);

        // The last child is the center block, placed in the middle; its home corner goes into
        // fragCoorList at position 4.
        view=getChildAt(getChildCount()-1);
        width=view.getMeasuredWidth();
        height=view.getMeasuredHeight();
        left=(tag_width-width)/2;
        top=(tag_height-height)/2;
        view.layout(left,top,left+width,top+height);
        view.setOnTouchListener(new CenterViewOnTouchListener());
        MyCoordinate coor4=new MyCoordinate();
        coor4.setLeft(left);
        coor4.setTop(top);
        fragCoorList.add(coor4);
    }

    /**
     * Both methods receive the center block's realCn: onResultSuccess when the two blocks' English
     * words are equal, otherwise onResultFailure.
     */
    public interface OnPutResultListener{
        public void onResultSuccess(String realCn);
        public void onResultFailure(String realCn);
    }

    /**
     * Replaces any earlier listener; passing null turns result reporting off.
     */
    public void setOnPutResultListener(OnPutResultListener onPutResultListener){
        this.onPutResultListener=onPutResultListener;
    }

    /**
     * Judgeview的处理接口监听
     */
    public interface OnFourJudgeViewTouchListener{
        /**
         * Called on every move event that passes the 3-pixel test, so it can fire many times
         * during one drag.
         */
        public void onFourJudgeViewTouch();
    }

    /**
     * Replaces any earlier listener; passing null turns drag notifications off.
     */
    public void setOnFourJudgeViewTouchListener(OnFourJudgeViewTouchListener onFourJudgeViewTouchListener){
        this.onFourJudgeViewTouchListener=onFourJudgeViewTouchListener;
    }

    /**
     * Stops the shake on every child except the given one; that child is left alone so any move
     * animation on it keeps running.
     */
    private void removeRotateAnim(View view){
        for(int i=0;i<getChildCount();i++){
            View v=getChildAt(i);
            if(view!=v){
                v.clearAnimation();
            }
        }
    }

    /**
     * 加载晃动动画
     */
    private void startRotateAnim(final View view){
        // Starts the same forward rotation on every child except the dragged one. The listener
        // attached to the shared rotateAnimation is replaced on each loop turn, so the last one
        // set is the one that runs.
        for(int i=0;i<getChildCount();i++){
            View v=getChildAt(i);
            if(view!=v){
                v.startAnimation(rotateAnimation);
                // When the forward swing ends and a drag is still active, it starts the reverse
                // swing on the other children. The reverse listener starts the forward swing
                // again, whose listener is still attached, so the two keep alternating until
                // isSwipe becomes false.
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Checked at each swing end, not at the start, so one swing in progress
                        // still finishes after the finger lifts unless removeRotateAnim cleared
                        // it.
                        if(isSwipe){
                            for(int j=0;j<getChildCount();j++){
                                View v1=getChildAt(j);
                                if(view!=v1){
                                    v1.startAnimation(reverseRotateAnimation);
                                    reverseRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if(isSwipe){
                                                for(int k=0;k<getChildCount();k++){
                                                    View v2=getChildAt(k);
                                                    if(view!=v2){
                                                        // Closes the loop: restarting rotateAnimation fires
                                                        // the outer listener again when it ends.
                                                        v2.startAnimation(rotateAnimation);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * 播放位置移动的动画
     */
    private void moveAnimation(View v,float fromYValue,float toYValue,float fromXValue,float toXValue,Animation.AnimationListener animationListener){
        // The parameters come in Y-then-X order, but TranslateAnimation takes X first, so the
        // deltas are swapped here. For example, a view at x=300 heading to left=150 moves by -150
        // on X.
        TranslateAnimation translateAnimation=new TranslateAnimation(0, toXValue-fromXValue, 0, toYValue-fromYValue);
        translateAnimation.setDuration(200);
        // Keeps the view drawn at the end offset after the animation ends; callers then clear the
        // animation and lay the view out at the target, so it does not appear shifted twice.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(animationListener);
        v.startAnimation(translateAnimation);
    }

    /**
     * 在空白区域滑动超过3像素时通知监听者，按下的位置不随移动更新
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles touches that land on no block. The down point is never updated during the move,
        // so once the finger is more than 3 pixels from it, every later move event fires the
        // callback.
        int action=event.getAction();
        if(action==MotionEvent.ACTION_DOWN){
            mLastX=(int)event.getX();
            mLastY=(int)event.getY();
        }else if(action==MotionEvent.ACTION_MOVE){
            int dx=(int)Math.abs(event.getX()-mLastX);
            int dy=(int)Math.abs(event.getY()-mLastY);
            if((dx>3 || dy>3) && onFourJudgeViewTouchListener!=null){
                onFourJudgeViewTouchListener.onFourJudgeViewTouch();
            }
        }
        // Returning true claims the gesture, which is needed to keep receiving the MOVE events
        // after DOWN.
        return true;
    }

    /**
     * 中间块的触摸监听器
     */
    class CenterViewOnTouchListener implements View.OnTouchListener{
        /**
         * 分别记录四个子控件的中心坐标
         */
        private float child0x,child0y,
                child1x,child1y,
                child2x,child2y,
                child3x,child3y;

        /**
         * 用于记录触摸时的手指的原始坐标
         */
        int lastX, lastY;

        /**
         * 记录移动过程中中间块的中心坐标，在结束后判断是否命中子块中心，
         * 如果是，则加载对应的子块进行判定
         */
        private float vX,vY;

        /**
         * 表示当前标识为触摸默认状态
         */
        private final int STATE_OUTSIDE=0;
        /**
         * 表示中间块位于某个四边块中心附近
         */
        private final int STATE_FINGER=1;

        /**
         * 用于判断当前状态
         */
        private int currentState=STATE_OUTSIDE;

        /**
         * 表示中间块正处于非四边块与非自身区域位置
         */
        private boolean excludeArea=false;

        /**
         * Holds the state from the previous move event; it is updated at the end of each MOVE.
         */
        private int previousState=currentState;

        /**
         * Home corner of the dragged block, looked up on the first MOVE and reused for the rest of
         * this listener's life.
         */
        private MyCoordinate myCoordinate=null;

        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(final View view, MotionEvent motionEvent) {
            // The drag runs DOWN, then MOVE, then UP. DOWN records positions and starts the shake,
            // MOVE moves the block and works out where it is, and UP either judges the drop or
            // sends the block home.
            int action=motionEvent.getAction();
            Log.i("TAG","Touch:"+action);
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view moves under the finger; a
                    // coordinate relative to the view itself would shift with every layout.
                    lastX=(int)motionEvent.getRawX();
                    lastY=(int)motionEvent.getRawY();
                    // The drop test uses the block's center point, not its corner.
                    vX=view.getX()+view.getMeasuredWidth()/2;
                    vY=view.getY()+view.getMeasuredHeight()/2;
                    child0x=getChildAt(0).getX()+getChildAt(0).getMeasuredWidth()/2;
                    child0y=getChildAt(0).getY()+getChildAt(0).getMeasuredHeight()/2;
                    child1x=getChildAt(1).getX()+getChildAt(1).getMeasuredWidth()/2;
                    child1y=getChildAt(1).getY()+getChildAt(1).getMeasuredHeight()/2;
                    child2x=getChildAt(2).getX()+getChildAt(2).getMeasuredWidth()/2;
                    child2y=getChildAt(2).getY()+getChildAt(2).getMeasuredHeight()/2;
                    child3x=getChildAt(3).getX()+getChildAt(3).getMeasuredWidth()/2;
                    child3y=getChildAt(3).getY()+getChildAt(3).getMeasuredHeight()/2;
                    // Set before startRotateAnim, so the first swing's end sees an active drag and
                    // continues the chain.
                    isSwipe=true;
                    startRotateAnim(view);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta is measured from the previous event, not from DOWN, because lastX
                    // and lastY are updated after each move.
                    int curX = (int) motionEvent.getRawX();
                    int curY = (int) motionEvent.getRawY();
                    int x = curX - lastX;
                    int y = curY - lastY;

                    // Even a small drag of 4 pixels on one axis fires the touch callback.
                    if(Math.abs(x)>3 || Math.abs(y)>3) {
                        if(onFourJudgeViewTouchListener!=null)onFourJudgeViewTouchListener.onFourJudgeViewTouch();
                    }

                    // Shifts all four edges by the same delta, so the block keeps its size.
                    int newleft = view.getLeft() + x;
                    int newtop = view.getTop() + y;
                    int newright = view.getRight() + x;
                    int newbottom = view.getBottom() + y;

                    // The clamps keep the block inside this container. For example, with parent
                    // width 800, view width 100 and left 690 moved +20: newright=810 becomes 800
                    // and newleft becomes 700.
                    if(newleft < 0) {
                        newleft = 0;
                        newright = 0 + view.getWidth();
                    }

                    if(newright > getMeasuredWidth()) {
                        newright = getMeasuredWidth();
                        newleft = newright - view.getWidth();
                    }

                    if(newtop < 0) {
                        newtop = 0;
                        newbottom = 0 + view.getHeight();
                    }

                    if(newbottom > getMeasuredHeight()) {
                        newbottom = getMeasuredHeight();
                        newtop = newbottom - view.getHeight();
                    }

                    // Moving the block with layout changes getLeft and getX directly, so the
                    // center recomputed below reflects the new spot.
                    view.layout(newleft, newtop, newright, newbottom);

                    // Stored after the layout, so the next MOVE delta is measured from this event.
                    lastX = (int) motionEvent.getRawX();
                    lastY = (int) motionEvent.getRawY();

                    // The edge centers are read again on each move rather than reused from DOWN.
                    child0x=getChildAt(0).getX()+getChildAt(0).getMeasuredWidth()/2;
                    child0y=getChildAt(0).getY()+getChildAt(0).getMeasuredHeight()/2;
                    child1x=getChildAt(1).getX()+getChildAt(1).getMeasuredWidth()/2;
                    child1y=getChildAt(1).getY()+getChildAt(1).getMeasuredHeight()/2;
                    child2x=getChildAt(2).getX()+getChildAt(2).getMeasuredWidth()/2;
                    child2y=getChildAt(2).getY()+getChildAt(2).getMeasuredHeight()/2;
                    child3x=getChildAt(3).getX()+getChildAt(3).getMeasuredWidth()/2;
                    child3y=getChildAt(3).getY()+getChildAt(3).getMeasuredHeight()/2;

                    vX=view.getX()+view.getMeasuredWidth()/2;
                    vY=view.getY()+view.getMeasuredHeight()/2;

                    // STATE_FINGER means the center of the dragged block is near the center of at
                    // least one edge block, as judged by calculDistance.
                    if(!calculDistance(vX,vY,child0x,child0y) && !calculDistance(vX,vY,child1x,child1y) && !calculDistance(vX,vY,child2x,child2y) && !calculDistance(vX,vY,child3x,child3y)){
                        currentState=STATE_OUTSIDE;
                    }else{
                        currentState=STATE_FINGER;
                    }

                    if(currentState==STATE_FINGER && previousState==currentState){

                    }
                    previousState=currentState;

                    // Uses the block's tag "index" as the position in fragCoorList; this requires
                    // adapteData to have tagged the view, or the Bundle cast fails.
                    if(myCoordinate==null){
                        myCoordinate=fragCoorList.get(((Bundle)view.getTag()).getInt("index"));
                    }
                    // True only when the block's center is not near its own stored home top-left
                    // corner and not near any edge center; that decides on UP whether the block
                    // flies home.
                    excludeArea=!calculDistance(vX,vY,myCoordinate.getLeft(),myCoordinate.getTop()) && !calculDistance(vX,vY,child0x,child0y) && !calculDistance(vX,vY,child1x,child1y) && !calculDistance(vX,vY,child2x,child2y) && !calculDistance(vX,vY,child3x,child3y);
                    Log.i("excludeArea",""+excludeArea);
                    isSwipe=true;
                    break;
                case MotionEvent.ACTION_UP:
                    // When the block was released in open space, it animates back to its home
                    // corner, then is laid out there for real once the animation ends.
                    if(excludeArea && myCoordinate!=null){
                        moveAnimation(view, view.getY(), myCoordinate.getTop(), view.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clearing the animation before layout removes the kept end
                                // offset; otherwise the view would be drawn displaced from its new
                                // bounds.
                                view.clearAnimation();
                                view.layout(myCoordinate.getLeft(), myCoordinate.getTop(), myCoordinate.getLeft() + view.getMeasuredWidth(), myCoordinate.getTop() + view.getMeasuredHeight());
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }else{
                        // Each edge block is checked on its own, with no else, so a drop near two
                        // edge centers reports two results.
                        if(calculDistance(vX,vY,child0x,child0y)){
                            Bundle bundle1=(Bundle)view.getTag();
                            Bundle bundle2=(Bundle)getChildAt(0).getTag();
                            String word1=bundle1.getString("word");
                            String word2=bundle2.getString("word");
                            // The center tag's word is words[4], so only the edge block built from
                            // the same English word counts as a success.
                            if(word1.equals(word2)){
                                if(onPutResultListener!=null)onPutResultListener.onResultSuccess(bundle1.getString("realCn"));
                            }else{
                                if(onPutResultListener!=null)onPutResultListener.onResultFailure(bundle1.getString("realCn"));
                            }
                        }
                        if(calculDistance(vX,vY,child1x,child1y)){
                            Bundle bundle1=(Bundle)view.getTag();
                            Bundle bundle2=(Bundle)getChildAt(1).getTag();
                            String word1=bundle1.getString("word");
                            String word2=bundle2.getString("word");
                            if(word1.equals(word2)){
                                if(onPutResultListener!=null)onPutResultListener.onResultSuccess(bundle1.getString("realCn"));
                            }else{
                                if(onPutResultListener!=null)onPutResultListener.onResultFailure(bundle1.getString("realCn"));
                            }
                        }
                        if(calculDistance(vX,vY,child2x,child2y)){
                            Bundle bundle1=(Bundle)view.getTag();
                            Bundle bundle2=(Bundle)getChildAt(2).getTag();
                            String word1=bundle1.getString("word");
                            String word2=bundle2.getString("word");
                            if(word1.equals(word2)){
                                if(onPutResultListener!=null)onPutResultListener.onResultSuccess(bundle1.getString("realCn"));
                            }else{
                                if(onPutResultListener!=null)onPutResultListener.onResultFailure(bundle1.getString("realCn"));
                            }
                        }
                        if(calculDistance(vX,vY,child3x,child3y)){
                            Bundle bundle1=(Bundle)view.getTag();
                            Bundle bundle2=(Bundle)getChildAt(3).getTag();
                            String word1=bundle1.getString("word");
                            String word2=bundle2.getString("word");
                            if(word1.equals(word2)){
                                if(onPutResultListener!=null)onPutResultListener.onResultSuccess(bundle1.getString("realCn"));
                            }else{
                                if(onPutResultListener!=null)onPutResultListener.onResultFailure(bundle1.getString("realCn"));
                            }
                        }
                    }
                    // Ending the drag lets the shake chain stop at its next swing end, and
                    // removeRotateAnim clears the swings on the other blocks right away.
                    isSwipe=false;
                    removeRotateAnim(view);
                    break;
            }
            return true;
        }
    }

    /**
     * 四边块的触摸监听器
     */
    class CommonOnTouchListener implements View.OnTouchListener{
        /**
         * Same drag mechanics as the center listener, but the only drop target is the center
         * block.
         */
        int lastX, lastY;

        /**
         * centerX and centerY are the center point of the center block, refreshed on DOWN and on
         * each MOVE; vX and vY are the center of the dragged edge block.
         */
        private float centerX,centerY;
        private float vX,vY;

        private final int STATE_OUTSIDE=0;
        private final int STATE_FINGER=1;

        private int currentState=STATE_OUTSIDE;

        private boolean excludeArea=false;

        private int previousState=currentState;

        /**
         * Home corner of this edge block, looked up on the first MOVE by its tag index.
         */
        private MyCoordinate myCoordinate=null;

        @Override
        @SuppressLint("NewApi")
        public boolean onTouch(final View view, MotionEvent motionEvent) {
            int action=motionEvent.getAction();
            Log.i("TAG","Touch:"+action);
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    lastX=(int)motionEvent.getRawX();
                    lastY=(int)motionEvent.getRawY();
                    // The last child is the center block; its center is its position plus half its
                    // measured size.
                    centerX=getChildAt(getChildCount()-1).getX();
                    centerY=getChildAt(getChildCount()-1).getY();
                    centerX+=getChildAt(getChildCount()-1).getMeasuredWidth()/2;
                    centerY+=getChildAt(getChildCount()-1).getMeasuredHeight()/2;
                    vX=view.getX()+view.getMeasuredWidth()/2;
                    vY=view.getY()+view.getMeasuredHeight()/2;
                    isSwipe=true;
                    // The dragged edge block stays still while the other three edge blocks and the
                    // center block shake.
                    startRotateAnim(view);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int curX = (int) motionEvent.getRawX();
                    int curY = (int) motionEvent.getRawY();
                    int x = curX - lastX;
                    int y = curY - lastY;

                    if(Math.abs(x)>3 || Math.abs(y)>3) {
                        if(onFourJudgeViewTouchListener!=null)onFourJudgeViewTouchListener.onFourJudgeViewTouch();
                    }

                    int newleft = view.getLeft() + x;
                    int newtop = view.getTop() + y;
                    int newright = view.getRight() + x;
                    int newbottom = view.getBottom() + y;

                    if(newleft < 0) {
                        newleft = 0;
                        newright = 0 + view.getWidth();
                    }

                    if(newright > getMeasuredWidth()) {
                        newright = getMeasuredWidth();
                        newleft = newright - view.getWidth();
                    }

                    if(newtop < 0) {
                        newtop = 0;
                        newbottom = 0 + view.getHeight();
                    }

                    if(newbottom > getMeasuredHeight()) {
                        newbottom = getMeasuredHeight();
                        newtop = newbottom - view.getHeight();
                    }

                    view.layout(newleft, newtop, newright, newbottom);

                    lastX = (int) motionEvent.getRawX();
                    lastY = (int) motionEvent.getRawY();
                    centerX=getChildAt(getChildCount()-1).getX();
                    centerY=getChildAt(getChildCount()-1).getY();
                    centerX+=getChildAt(getChildCount()-1).getMeasuredWidth()/2;
                    centerY+=getChildAt(getChildCount()-1).getMeasuredHeight()/2;
                    vX=view.getX()+view.getMeasuredWidth()/2;
                    vY=view.getY()+view.getMeasuredHeight()/2;

                    // STATE_FINGER here means the edge block's center is near the center block's
                    // center.
                    if(calculDistance(vX,vY,centerX,centerY)){
                        currentState=STATE_FINGER;
                    }else{
                        currentState=STATE_OUTSIDE;
                    }

                    if(currentState==STATE_FINGER && previousState==currentState){

                    }
                    previousState=currentState;

                    if(myCoordinate==null){
                        myCoordinate=fragCoorList.get(((Bundle)view.getTag()).getInt("index"));
                    }
                    // Open space for an edge block means not near the center block and not near
                    // its own home corner; other edge blocks are not targets here.
                    excludeArea=!calculDistance(vX,vY,centerX,centerY) && !calculDistance(vX,vY,myCoordinate.getLeft(),myCoordinate.getTop());
                    Log.i("excludeArea",""+excludeArea);
                    isSwipe=true;
                    break;
                case MotionEvent.ACTION_UP:
                    // A release in open space sends the block home the same way the center
                    // listener does.
                    if(excludeArea && myCoordinate!=null){
                        moveAnimation(view, view.getY(), myCoordinate.getTop(), view.getX(), myCoordinate.getLeft(), new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clears every child's animation, not just this view's, so any
                                // leftover shake stops when the return move ends.
                                for(int i=0;i<getChildCount();i++){
                                    View v=getChildAt(i);
                                    v.clearAnimation();
                                }
                                view.layout(myCoordinate.getLeft(), myCoordinate.getTop(), myCoordinate.getLeft() + view.getMeasuredWidth(), myCoordinate.getTop() + view.getMeasuredHeight());
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }else{
                        // Only one possible target, so at most one result is reported per drop.
                        if(calculDistance(vX,vY,centerX,centerY)){
                            Log.i("judge","judge");
                            // bundle1 is the center block's tag and bundle2 the dragged edge
                            // block's tag, the reverse of the center listener, but the words are
                            // compared the same way.
                            Bundle bundle1= (Bundle) getChildAt(getChildCount()-1).getTag();
                            Bundle bundle2= (Bundle) view.getTag();
                            String word1=bundle1.getString("word");
                            String word2=bundle2.getString("word");
                            if(word2.equals(word1)){
                                // Reports the center realCn, which is the Chinese of the correct
                                // answer rather than of the dragged block.
                                if(onPutResultListener!=null)onPutResultListener.onResultSuccess(bundle1.getString("realCn"));
                            }else{
                                if(onPutResultListener!=null)onPutResultListener.onResultFailure(bundle1.getString("realCn"));
                            }
                        }
                    }
                    // A drop near the home corner reports nothing and leaves the block where it
                    // was released.
                    isSwipe=false;
                    removeRotateAnim(view);
                    break;
            }
            // Consumes every event so the parent's onTouchEvent does not also fire for drags that
            // start on a block.
            return true;
        }
    }

}
