/*
 * Runs a listen-and-fill-in-the-blank exercise: it loads a JSON style config and four icons,
 * builds the exercise UI, hides one random word of a sentence, and checks the typed word against
 * it. Control starts in onActivityCreated, which calls initConfig, which starts
 * LocalIconAsyncTask; its onPostExecute then calls initView, initData and adapteData in that
 * order, because each step uses views or data set up by the one before. The horn button plays a
 * clipped range of an audio file through the host BaseStudyActivity, and the player callbacks
 * re-enable the horn. The shared field key holds the hidden word between createBlankSentence and
 * judgeBlank.
 */
package com.pridero.p21.cardmods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BaseStudyActivity;
import com.example.mylibrary.BaseActivity.CardBasicClass;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.zcw.domain.ListenFillBlankBean;
import com.pridero.zcw.domain.c3_config;
import com.pridero.zcw.utils.Constants;
import com.pridero.zcw.utils.FileUtils;
import com.pridero.zcw.utils.ImageLoader;
import com.pridero.zcw.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 听后填空  反复多次播放，填写一句里的空格
 */
public class c3_mod extends CardBasicClass implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private View layout_listen_fill_blank;
    private c3_config c3_config;
    public Bitmap bitmapYesIcon;
    public Bitmap bitmapNoIcon;
    private GradientDrawable hornBgUnable;
    private Bitmap bitmapHorn;
    private Bitmap bitmapCorrect;
    private StateListDrawable hornBg;
    private ImageView iv_reorder_listen_blank;
    private TextView tv_title_blank;
    private TextView tv_sentence_blank;
    private RelativeLayout rl_blank;
    private boolean isUIDestroyed = false;
    private TextView tv_correct_or_not_blank;
    private ImageView iv_answer;
    private EditText et_sentence_blank;
    private LinearLayout ll_answer_blank;
    private TextView tv_answer_blank;
    private TextView tv_cn_blank;
    private Button btn_next;
    private StateListDrawable enableBg;
    private GradientDrawable unableBg;
    private ImageView iv_correct;

    /**
     * Start and end times of the audio range as strings; they stay empty until initData fills
     * them, and resetPlayer does nothing while either one is empty.
     */
    private String ypStr = "";
    private String ypedStr = "";
    private FrameLayout fl_parent;
    private FrameLayout fl_bottom;
    private ListenFillBlankBean listenFillBlankBean;
    /**
     * The word hidden by createBlankSentence; judgeBlank compares the user's input against it, so
     * it must be set before the first submit.
     */
    private String key;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.k1_fragment_common , null );
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        initConfig();
    }

    private void initConfig() {
        // NowCid is appended to an empty string only to turn it into text for the path.
        String cardId = ((BaseStudyActivity)getActivity()).NowCid + "";
        // Looks first in a folder named after the app version, e.g. "/5/mod/set_1.2/", and falls
        // back to the plain "/mod/set/" folder when no c3.set exists there.
        String prefix = "/" + cardId + "/mod/set_" + Constants.getVersionName(getActivity()) + "/";
        String configPath = prefix + "c3.set";
        String proConfigPath = canshu.CheckFilePath( configPath , ((BaseStudyActivity)getActivity()).NowSdPath );
        // When the fallback is taken, prefix is reassigned too, so the icon paths below are
        // resolved in the same folder the config came from.
        if( TextUtils.isEmpty( proConfigPath ) ) {
            prefix = "/" + cardId + "/mod/set/";
            proConfigPath = canshu.CheckFilePath( prefix + "c3.set" , ((BaseStudyActivity)getActivity()).NowSdPath );
        }

        Gson gson = new Gson();
        // c3_config stays null when no config is found. The views are then not built, because
        // initView parses colors from it.
        c3_config = gson.fromJson( FileUtils.getStringByPath( proConfigPath ) , com.pridero.zcw.domain.c3_config.class );

        String hornPath = "";
        String correctPath = "";
        String yesIconPath = "";
        String noIconPath = "";

        // Without a config the four icon paths stay empty strings, but the icon task still runs;
        // its onPostExecute then stops at the null-config check.
        if( c3_config != null ) {
            hornPath = canshu.CheckFilePath( prefix + c3_config.getHornIcon() , ((BaseStudyActivity)getActivity()).NowSdPath );
            correctPath = canshu.CheckFilePath( prefix + c3_config.getCorrectIcon() , ((BaseStudyActivity)getActivity()).NowSdPath );
            yesIconPath = canshu.CheckFilePath( prefix + c3_config.getYesIcon() , ((BaseStudyActivity)getActivity()).NowSdPath );
            noIconPath = canshu.CheckFilePath( prefix + c3_config.getNoIcon() , ((BaseStudyActivity)getActivity()).NowSdPath );
        }
        // Bitmaps are decoded off the UI thread, and the whole view setup waits for that task to
        // finish.
        LocalIconAsyncTask asyncTask = new LocalIconAsyncTask();
        asyncTask.execute( hornPath , correctPath , yesIconPath , noIconPath );
    }

    /**
     * Needs initView (for the text views) and initData (for the bean) to have run first, which is
     * the order used in onPostExecute.
     */
    private void adapteData() {
        tv_title_blank.setText( listenFillBlankBean.getTitle() );
        String sentence = listenFillBlankBean.getSentence();
        String newSentence = createBlankSentence( sentence );
        tv_sentence_blank.setText( newSentence );
    }

    private String createBlankSentence( String sentence ) {
        String [] words = sentence.split( " +" );
        int randomIndex = new Random().nextInt( words.length );
        key = words[randomIndex];
        words[randomIndex] = "____";
        StringBuilder sb = new StringBuilder();
        for( String word : words ) {
            sb.append( word + " " );
        }
        return sb.toString();
    }

    /**
     * Reads the card payload from the "pdata" argument: "t" is the title, and entries "n0" up to
     * "n{count-1}" each carry a "name" and a "str". "ti" is the sentence, "yi" the translation,
     * and "yp"/"yped" the audio start and end times. Names it does not know are ignored.
     */
    private void initData() {
        listenFillBlankBean = new ListenFillBlankBean();
        Bundle arguments = getArguments();
        HashMap<String , Object> pdata = (HashMap<String , Object>) arguments.getSerializable( "pdata" );
        // The unboxing cast fails if "count" is missing or is not an Integer.
        int count = (int) pdata.get( "count" );

        String t = (String) pdata.get( "t" );
        listenFillBlankBean.setTitle( t );

        for( int i = 0; i < count; i++ ) {
            HashMap<String , Object> ni = (HashMap<String , Object>) pdata.get( "n" + i );
            String name = String.valueOf( ni.get( "name" ) );
            if( "ti".equals( name ) ) {//原句
                String sentence = String.valueOf( ni.get( "str" ) );
                listenFillBlankBean.setSentence( sentence );
            } else if( "yi".equals( name ) ) {//译文
                String cn = String.valueOf( ni.get( "str" ) );
                listenFillBlankBean.setCn( cn );
            } else if( "yp".equals( name ) ) {
                // Unlike the branches above, this one uses a cast rather than String.valueOf, so a
                // missing "str" leaves ypStr null, and resetPlayer treats null as "no audio
                // range".
                ypStr = (String) ni.get( "str" );
            } else if( "yped".equals( name ) ) {
                ypedStr = (String) ni.get( "str" );
            }
        }
        // The horn becomes clickable only once the audio times are loaded, and this needs the view
        // that initView looked up.
        iv_reorder_listen_blank.setOnClickListener( this );
    }

    /**
     * Every Color.parseColor call here reads a config string; an unparseable value throws
     * IllegalArgumentException, which would abort the view build.
     */
    private void initView() {
        fl_parent = (FrameLayout) getView().findViewById( R.id.fl_parent );
        fl_bottom = (FrameLayout) getView().findViewById( R.id.fl_bottom );
        layout_listen_fill_blank = View.inflate( getActivity() , R.layout.c3_layout , null );
        layout_listen_fill_blank.setBackgroundColor( Color.parseColor( c3_config.getBackgroundColor() ) );
        LinearLayout ll_c3_container = (LinearLayout) layout_listen_fill_blank.findViewById( R.id.ll_c3_container );

        iv_reorder_listen_blank = (ImageView) layout_listen_fill_blank.findViewById( R.id.iv_reorder_listen_blank );
        iv_reorder_listen_blank.setImageBitmap( bitmapHorn );
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams( canshu.dip2px( getActivity() , 50 ) , canshu.dip2px( getActivity() , 50 ) );
        ivLp.setMargins( 0 , canshu.dip2px( getActivity() , 20 ) , 0 , canshu.dip2px( getActivity() , 20 ) );
        ivLp.gravity = Gravity.CENTER_HORIZONTAL;
        iv_reorder_listen_blank.setLayoutParams( ivLp );
        iv_reorder_listen_blank.setPadding( canshu.dip2px( getActivity() , 15 ) , canshu.dip2px( getActivity() , 15 ) , canshu.dip2px( getActivity() , 15 ) , canshu.dip2px( getActivity() , 15 ) );

        GradientDrawable hornBg1 = new GradientDrawable();
        hornBg1.setColor( Color.parseColor( c3_config.getThemeClickColor() ) );
        hornBg1.setShape( GradientDrawable.OVAL );

        GradientDrawable hornBg2 = new GradientDrawable();
        hornBg2.setColor( Color.parseColor( c3_config.getThemeColor() ) );
        hornBg2.setShape( GradientDrawable.OVAL );

        // StateListDrawable uses the first state that matches, so pressed must come before
        // enabled, because a pressed view is also enabled. A disabled view matches neither state,
        // which is why setHornState swaps in hornBgUnable by hand.
        hornBg = new StateListDrawable();
        hornBg.addState( new int[]{android.R.attr.state_pressed} , hornBg1 );
        hornBg.addState( new int[]{android.R.attr.state_enabled} , hornBg2 );

        hornBgUnable = new GradientDrawable();
        hornBgUnable.setShape( GradientDrawable.OVAL );
        hornBgUnable.setColor( Color.parseColor( c3_config.getThemeColor() ) );
        // The horn starts enabled here and stays unclickable until initData adds the click
        // listener.
        setHornState();

        tv_title_blank = (TextView) layout_listen_fill_blank.findViewById( R.id.tv_title_blank );
        LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
        tvTitleParams.setMargins( canshu.dip2px( getActivity() , 35 ) , canshu.dip2px( getActivity() , 12 ) , canshu.dip2px( getActivity() , 35 ) , 0 );
        tv_title_blank.setLayoutParams( tvTitleParams );

        tv_sentence_blank = (TextView) layout_listen_fill_blank.findViewById( R.id.tv_sentence_blank );
        LinearLayout.LayoutParams tvSentenceParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
        tvSentenceParams.setMargins( canshu.dip2px( getActivity() , 35 ) , canshu.dip2px( getActivity() , 20 ) , canshu.dip2px( getActivity() , 35 ) , 0 );
        tv_sentence_blank.setLayoutParams( tvSentenceParams );

        rl_blank = (RelativeLayout) layout_listen_fill_blank.findViewById( R.id.rl_blank );

        GradientDrawable bgBlank = new GradientDrawable();
        bgBlank.setColor( Color.parseColor( c3_config.getBoxBackgroundColor() ) );
        bgBlank.setStroke( 1 , Color.parseColor( c3_config.getBoxEdgeColor() ) );
        bgBlank.setCornerRadius( canshu.dip2px( getActivity() , 5 ) );
        rl_blank.setBackgroundDrawable( bgBlank );

        LinearLayout.LayoutParams rlBlankParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , canshu.dip2px( getActivity() , 110 ) );
        rlBlankParams.setMargins( canshu.dip2px( getActivity() , 35 ) , canshu.dip2px( getActivity() , 20 ) , canshu.dip2px( getActivity() , 35 ) , 0 );
        rl_blank.setLayoutParams( rlBlankParams );

        tv_correct_or_not_blank = (TextView) layout_listen_fill_blank.findViewById( R.id.tv_correct_or_not_blank );
        iv_answer = (ImageView) layout_listen_fill_blank.findViewById( R.id.iv_answer );
        et_sentence_blank = (EditText) layout_listen_fill_blank.findViewById( R.id.et_sentence_blank );
        et_sentence_blank.setTextSize( canshu.dip2px( getActivity() , 6 ) );
        et_sentence_blank.setOnEditorActionListener( this );
        et_sentence_blank.addTextChangedListener( this );
        et_sentence_blank.setOnFocusChangeListener( this );

        // Tapping anywhere in the container drops the edit box's focus, which makes onFocusChange
        // hide the keyboard. Returning false lets the touch carry on to the child views.
        ll_c3_container.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v , MotionEvent event ) {
                et_sentence_blank.clearFocus();
                return false;
            }
        } );

        ll_answer_blank = (LinearLayout) layout_listen_fill_blank.findViewById( R.id.ll_answer_blank );
        LinearLayout.LayoutParams llAnswerBlankParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , canshu.dip2px( getActivity() , 110 ) );
        llAnswerBlankParams.setMargins( canshu.dip2px( getActivity() , 35 ) , canshu.dip2px( getActivity() , 27 ) , canshu.dip2px( getActivity() , 35 ) , 0 );
        ll_answer_blank.setLayoutParams( llAnswerBlankParams );

        tv_answer_blank = (TextView) layout_listen_fill_blank.findViewById( R.id.tv_answer_blank );
        tv_cn_blank = (TextView) layout_listen_fill_blank.findViewById( R.id.tv_cn_blank );
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT );
        tvLp.setMargins( canshu.dip2px( getActivity() , 25 ) , 0 , 0 , canshu.dip2px( getActivity() , 5 ) );
        tv_cn_blank.setLayoutParams( tvLp );
        tv_answer_blank.setLayoutParams( tvLp );

        // The exercise layout goes into fl_parent, while the button is added separately to
        // fl_bottom below, so it sits outside the exercise layout.
        fl_parent.addView( layout_listen_fill_blank );

        btn_next = new Button( getActivity() );
        btn_next.setText( "提交" );
        btn_next.setTextColor( Color.parseColor( c3_config.getBackgroundColor() ) );
        // The button starts disabled; afterTextChanged enables it once the box holds any text.
        btn_next.setEnabled( false );
        FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT );
        btnLp.setMargins( canshu.dip2px( getActivity() , 35 ) , canshu.dip2px( getActivity() , 10 ) , canshu.dip2px( getActivity() , 35 ) , canshu.dip2px( getActivity() , 10 ) );
        btnLp.gravity = Gravity.CENTER;
        btn_next.setGravity( Gravity.CENTER );
        btn_next.setPadding( canshu.dip2px( getActivity() , 10 ) , canshu.dip2px( getActivity() , 10 ) , canshu.dip2px( getActivity() , 10 ) , canshu.dip2px( getActivity() , 10 ) );
        btn_next.setLayoutParams( btnLp );
        fl_bottom.addView( btn_next );
        fl_bottom.setBackgroundColor( Color.parseColor( c3_config.getBackgroundColor() ) );
        // One button serves two steps, chosen by its label. While it reads "提交" a click submits
        // and relabels it. After that, a click sends the host activity a CardMsg with opr 1 and
        // msg 1.
        btn_next.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                CharSequence btnStr = btn_next.getText();
                if( "提交".equals( btnStr ) ) {
                    submitAnswer();
                } else {
                    HashMap<String , Object> mHashMap = new HashMap<String , Object>();
                    mHashMap.put( "opr" , 1 );
                    mHashMap.put( "msg" , 1 );
                    ((BaseStudyActivity)getActivity()).CardMsg( mHashMap );
                }
            }
        } );

        String btnClickColor = c3_config.getThemeClickColor();
        String btnColor = c3_config.getThemeColor();

        GradientDrawable clickBg = new GradientDrawable();
        clickBg.setColor( Color.parseColor( btnClickColor ) );
        // A radius of 80 pixels gives the button rounded, pill-like ends at its usual height.
        clickBg.setCornerRadius( 80 );
        GradientDrawable enableBg1 = new GradientDrawable();
        enableBg1.setColor( Color.parseColor( btnColor ) );
        enableBg1.setCornerRadius( 80 );
        enableBg = new StateListDrawable();
        enableBg.addState( new int[]{android.R.attr.state_pressed} , clickBg );
        enableBg.addState( new int[]{android.R.attr.state_enabled} , enableBg1 );

        String unableBtnBgColor = c3_config.getButttnBackgroundColor();
        String unableBtnFramColor = c3_config.getButtonEdgeColor();

        unableBg = new GradientDrawable();
        unableBg.setColor( Color.parseColor( unableBtnBgColor ) );
        unableBg.setStroke( 1 , Color.parseColor( unableBtnFramColor ) );
        unableBg.setCornerRadius( 80 );
        // Must follow the creation of enableBg and unableBg, because setBtnBg reads whichever one
        // matches the current enabled state.
        setBtnBg();

        iv_correct = (ImageView) layout_listen_fill_blank.findViewById( R.id.iv_correct );
        LinearLayout.LayoutParams ivCorrectParams = new LinearLayout.LayoutParams( canshu.dip2px( getActivity() , 20 ) , canshu.dip2px( getActivity() , 16 ) );
        ivCorrectParams.setMargins( 0 , 0 , canshu.dip2px( getActivity() , 3 ) , 0 );
        iv_correct.setLayoutParams( ivCorrectParams );
        iv_correct.setImageBitmap( bitmapCorrect );
    }

    /**
     * Shows the result of judgeBlank. It relabels the button, locks the edit box so no further
     * answers are typed, shows correct or wrong text and icon, reveals the full sentence and
     * translation, and recolors the answer box with the yes or no colors from the config.
     */
    private void submitAnswer() {
        boolean isCorrect = judgeBlank();
        btn_next.setText( "下一题" );
        et_sentence_blank.setEnabled( false );
        tv_correct_or_not_blank.setVisibility( View.VISIBLE );
        // A correct answer is shown in black, a wrong one in the config's no-title color; the same
        // choice is applied to the typed text on the next line.
        tv_correct_or_not_blank.setTextColor( isCorrect ? Color.BLACK : Color.parseColor( c3_config.getNoViewTitleColor() ) );
        et_sentence_blank.setTextColor( isCorrect ? Color.BLACK : Color.parseColor( c3_config.getNoViewTitleColor() ) );
        tv_correct_or_not_blank.setText( isCorrect ? "正确" : "错误" );
        iv_answer.setImageBitmap( isCorrect ? bitmapYesIcon : bitmapNoIcon );
        ll_answer_blank.setVisibility( View.VISIBLE );
        tv_answer_blank.setText( listenFillBlankBean.getSentence() );
        tv_cn_blank.setText( listenFillBlankBean.getCn() );

        GradientDrawable rlBlankBg1 = new GradientDrawable();
        rlBlankBg1.setColor( Color.parseColor( isCorrect ? c3_config.getYesViewColor() : c3_config.getNoViewColor() ) );
        rlBlankBg1.setStroke( 1 , Color.parseColor( isCorrect ? c3_config.getYesViewEdgeColor() : c3_config.getNoViewEdgeColor() ) );
        rlBlankBg1.setCornerRadius( canshu.dip2px( getActivity() , 5 ) );
        rl_blank.setBackgroundDrawable( rlBlankBg1 );
    }


    /**
     * The pressed and enabled backgrounds come from a StateListDrawable, but the disabled look
     * needs its own drawable, so each setEnabled on the horn is followed by this call.
     */
    private void setHornState() {
        if( iv_reorder_listen_blank.isEnabled() )
            iv_reorder_listen_blank.setBackgroundDrawable( hornBg );
        else
            iv_reorder_listen_blank.setBackgroundDrawable( hornBgUnable );
    }

    /**
     * Called after every change to the button's enabled state, because the disabled background is
     * set by hand and not through a state list.
     */
    private void setBtnBg() {
        if( btn_next.isEnabled() )
            btn_next.setBackgroundDrawable( enableBg );
        else
            btn_next.setBackgroundDrawable( unableBg );
    }

    /**
     * Both sides are reduced to their ASCII letters and compared without regard to case. For
     * example, key "apples," and input " Apples! " both become "apples" and match. Digits,
     * apostrophes and non-ASCII letters are dropped, so "don't" compares as "dont".
     */
    protected boolean judgeBlank() {
        String blankAnswer = et_sentence_blank.getText().toString().trim();

        blankAnswer = extractWord( blankAnswer );
        String keyWord = extractWord( key );

        return blankAnswer.equalsIgnoreCase( keyWord );
    }

    /**
     * Keeps only the characters A-Z and a-z, in order; all other characters are skipped, so a
     * string without them gives "".
     */
    private String extractWord( String str ) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for( char c : chars ) {
            if( ( c >= 'A' && c <= 'Z' ) || ( c >= 'a' && c <= 'z' ) ) {
                sb.append( c );
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick( View v ) {
        switch( v.getId() ) {
            case R.id.iv_reorder_listen_blank:
                playSentence();
                break;
        }
    }

    /**
     * The audio range is loaded again before each play, so every click starts the clip from its
     * start time. The horn is disabled until PlayStop or PlayPause re-enables it.
     */
    private void playSentence() {
        resetPlayer();

        ((BaseStudyActivity)getActivity()).LongPlay_play();
        iv_reorder_listen_blank.setEnabled( false );
        setHornState();
    }

    /**
     * Converts both times to whole seconds by integer division, e.g. 12500 ms gives 12. The file
     * path repeats NowUid three times, e.g. NowUid 7 gives "abb/7/7/7.mp3".
     */
    private void resetPlayer() {
        if( ypStr == null || ypStr.length() == 0 || ypedStr == null || ypedStr.length() == 0 ) {
            return;
        }

        int stPlay = (int) ( TimeUtils.getsyMiliSecond( ypStr ) / 1000 );
        int edPlay = (int) ( TimeUtils.getsyMiliSecond( ypedStr ) / 1000 );
        int NowUid = ((BaseStudyActivity)getActivity()).NowUid;

        String mp3Path = "abb/" + NowUid + "/" + NowUid + "/" + NowUid + ".mp3";
        ((BaseStudyActivity)getActivity()).longPlayFile( mp3Path , false , stPlay , edPlay );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the audio range on each resume without starting playback; before initData has run,
        // the empty times make this a no-op.
        resetPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from the host player is swallowed, so onPause itself never fails on it.
        try {
            ((BaseStudyActivity)getActivity()).LongPlay_pause();
        } catch( Exception e ) {
        }
    }

    @Override
    public void PlayStart() {
        super.PlayStart();
        // Player callbacks can arrive off the UI thread.
        if( getActivity() == null )
            return;
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // The null check covers callbacks that arrive before initView has found the horn
                // view.
                if( iv_reorder_listen_blank != null ) {
                    iv_reorder_listen_blank.setEnabled( false );
                    setHornState();
                }
            }
        } );
    }

    @Override
    public void PlayStop() {
        super.PlayStop();
        if( getActivity() == null )
            return;
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if( iv_reorder_listen_blank != null ) {
                    // Stop and pause both make the horn clickable again, so the user can replay
                    // the clip.
                    iv_reorder_listen_blank.setEnabled( true );
                    setHornState();
                }
            }
        } );
    }

    @Override
    public void PlayPause() {
        super.PlayPause();
        if( getActivity() == null )
            return;
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if( iv_reorder_listen_blank != null ) {
                    iv_reorder_listen_blank.setEnabled( true );
                    setHornState();
                }
            }
        } );
    }

    /**
     * Messages from the host shell are ignored by this card.
     */
    @Override
    public void ShellMsg( HashMap<String , Object> msg ) {
    }


    @Override
    public void beforeTextChanged( CharSequence s , int start , int count , int after ) {
    }

    @Override
    public void onTextChanged( CharSequence s , int start , int before , int count ) {
    }

    /**
     * Uses the untrimmed length, so even a single space enables the submit button.
     */
    @Override
    public void afterTextChanged( Editable s ) {
        if( s.length() == 0 ) {
            btn_next.setEnabled( false );
        } else {
            btn_next.setEnabled( true );
        }
        setBtnBg();
    }

    @Override
    public void onFocusChange( View v , boolean hasFocus ) {
        // Hides the soft keyboard only when focus is lost, such as through the container's touch
        // listener above.
        if( !hasFocus ) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( et_sentence_blank.getWindowToken() , 0 );
        }
    }

    /**
     * Any editor action, such as the keyboard's done key, submits when the box is non-empty.
     * Returning false leaves the event to the default handling.
     */
    @Override
    public boolean onEditorAction( TextView v , int actionId , KeyEvent event ) {
        int length = et_sentence_blank.getText().toString().length();
        if( length != 0 ) {
            submitAnswer();
        }
        return false;
    }

    /**
     * Loads the four icons in the order given to execute: horn, correct, yes and no. The result
     * list keeps that order, and onPostExecute reads the bitmaps back by index.
     */
    class LocalIconAsyncTask extends AsyncTask<String , Void , List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground( String... params ) {
            List<Bitmap> mList = new ArrayList<Bitmap>();
            mList.add( ImageLoader.getBitmapFromLocal( params[0] , 300 , 300 ) );
            mList.add( ImageLoader.getBitmapFromLocal( params[1] , 300 , 300 ) );
            mList.add( ImageLoader.getBitmapFromLocal( params[2] , 300 , 300 ) );
            mList.add( ImageLoader.getBitmapFromLocal( params[3] , 300 , 300 ) );
            return mList;
        }


        @Override
        protected void onPostExecute( List<Bitmap> result ) {
            super.onPostExecute( result );
            // Shares the class lock with onDestroy, so the destroyed flag is read and the views
            // built as one step. If the fragment was destroyed, lost its view, or has no config,
            // nothing is built.
            synchronized( c3_mod.class ){
                if( isUIDestroyed || getView() == null || c3_config == null )
                    return;
                bitmapHorn = result.get( 0 );
                bitmapCorrect = result.get( 1 );
                bitmapYesIcon = result.get( 2 );
                bitmapNoIcon = result.get( 3 );
                initView();
                initData();
                adapteData();
            }
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        synchronized( c3_mod.class ){
            // Set under the lock so a pending icon task sees it and skips building views for a
            // dead fragment.
            isUIDestroyed = true;
        }
    }

}
