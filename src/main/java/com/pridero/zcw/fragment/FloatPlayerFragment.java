/*
 * Shows a small player bar for the current lesson: its title, a circular icon that shows play
 * progress and acts as the play/pause button, and a panel that opens the full player. Playback
 * state lives in ListeningMainCompatActivity and in app's static fields; this fragment reads them
 * and forwards taps to the activity. The public notify methods update the icon, progress ring and
 * title when called from outside, and they touch views that only exist once initView has run.
 * initView also asks the activity to start the media service.
 */
package com.pridero.zcw.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridero.zcw.service.MediaService;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.domain.LisLesDetailItemBean;
import com.pridero.zcw.ui.view.AroundCircleView;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatPlayerFragment extends Fragment implements View.OnClickListener {
    private TextView tv_les_title;
    private AroundCircleView acv_icon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_float_player, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // With no current lesson there is nothing to show, and the title keeps whatever the layout
        // gives it.
        if (app.mlisLesDetailItemBean==null) {
            return;
        }
        LisLesDetailItemBean mCurLesInfo = app.mlisLesDetailItemBean;
        if (mCurLesInfo != null) {
            String lisLesTitle = mCurLesInfo.getLisLesTitle();
            // Only the part after the last "/" is shown: "/music/a.mp3" becomes "a.mp3". A title
            // with no "/" gives lastIndexOf -1, so substring(0) shows it whole.
            tv_les_title.setText(lisLesTitle.substring(lisLesTitle.lastIndexOf("/") + 1));
        }
    }

    private void initView() {
        View view = getView();
        view.findViewById(R.id.ll_play_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras for the full player: the activity's current play position, a copy of
                // app.mMusicList, and the title at that position in app.mUserLesList, which must
                // hold at least curPlayPos + 1 entries.
                HashMap<String, Object> _extraVal = new HashMap<>();
                int curPlayPos = ((ListeningMainCompatActivity) getActivity()).getCurPlayPos();
                _extraVal.put("position", curPlayPos);
                // A new list is built so the extras do not share the app-wide list object.
                ArrayList<String> mMusicList = new ArrayList<>();
                mMusicList.addAll(app.mMusicList);
                _extraVal.put("mMusicList", mMusicList);
                _extraVal.put("lesTitle", app.mUserLesList.get(curPlayPos).getLisLesTitle());
                ((ListeningMainCompatActivity) getActivity()).skipToPlayer(_extraVal);
            }
        });
        tv_les_title = (TextView) view.findViewById(R.id.tv_les_title);
        acv_icon = (AroundCircleView) view.findViewById(R.id.acv_icon);
        // The icon is sized in code as a 35 by 35 square through canshu.dip2px.
        acv_icon.setLayoutParams(new LinearLayout.LayoutParams(canshu.dip2px(getActivity(), 35), canshu.dip2px(getActivity(), 35)));
        acv_icon.setOnClickListener(this);
        ((ListeningMainCompatActivity) getActivity()).mStartService();
    }

    public void notifyPlayProgressCallBack(int allPlayedTime, int playDuration) {
        // Progress as a whole percent, truncated: 45000 of 180000 gives 0.25 * 100 = 25. With
        // playDuration 0 the float division yields NaN or infinity, which the int cast turns into
        // 0 or Integer.MAX_VALUE.
        int percentWithInaus = (int) (((float) allPlayedTime / (float) playDuration) * 100);
        // The null check lets progress arrive before initView has found the icon.
        if (acv_icon != null)
            acv_icon.setProgress(percentWithInaus);
    }

    @Override
    public void onClick(View v) {
        // Playing pauses, paused plays, an error shows a toast; any other state does nothing.
        switch (((ListeningMainCompatActivity) getActivity()).getPlayState()) {
            case MediaService.play_play:
                ((ListeningMainCompatActivity) getActivity()).pauseAudio();
                break;
            case MediaService.play_pause:
                ((ListeningMainCompatActivity) getActivity()).playAudio();
                break;
            case MediaService.play_error:
                Toast.makeText(getActivity(), "play_error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void notifyAudioPause() {
        // The paused state shows the play drawable and notifyAudioPlay sets the pause drawable;
        // onClick picks its action from the activity's play state, not from this image.
        acv_icon.setImageResource(R.drawable.lis_les_float_player_play3);
    }

    public void notifyAudioPlay() {
        acv_icon.setImageResource(R.drawable.lis_les_float_player_pause4);
    }

    public void notifyAudioSwitch() {
        // A lesson switch is shown as playing, and the title is reread from the activity's current
        // lesson and trimmed after the last "/" as in initData.
        notifyAudioPlay();
        String lisLesTitle = ((ListeningMainCompatActivity) getActivity()).getCurLesInfo().getLisLesTitle();
        tv_les_title.setText(lisLesTitle.substring(lisLesTitle.lastIndexOf("/") + 1));
    }
}
