/*
 * Shows a list of vocabulary entries, each with its word in a bold font, a styled translation line
 * and a speaker icon, and tapping a row plays that entry's audio file. getView binds each VocaBean
 * through a recycled ViewHolder. initShiyi builds the translation text, using checkZhiMu to find
 * each piece's leading run of letters. audioPlayLong plays the sound. The temp_im field is shared
 * by the row click handler and the playback completion listener: it holds the speaker icon of the
 * most recently tapped row, so that icon can be reset to laba1 when another row is tapped or
 * playback ends.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.canshu;
import com.pridero.global.tools.FontsUtils;
import com.pridero.p21.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PreViewWord_adapter extends BaseAdapter{
	
	private List<VocaBean> data;
	private Context mContext;
	/**
	 * Speaker icon of the last tapped row; null until the first tap, then replaced on each tap.
	 */
	private ImageView temp_im;
	
	public PreViewWord_adapter(List<VocaBean> data, Context context) {
		this.data = data;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter instead of an exception.
		if (data != null)
			return data.size();
		else
			return 0;
	}

	@Override
	public VocaBean getItem(int position) {
		if (data != null)
			return data.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A view is inflated only when no recycled row is offered, so the lookups and the typeface
		// load run once per inflated view; a recycled row brings its holder back through its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = UIUtils.getXMLView(R.layout.itemlist_preview_word);
			holder.preword_english = (TextView) view.findViewById(R.id.preword_english);
			holder.preword_english.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/timesbd.ttf"));
			holder.preword_laba = (ImageView) view.findViewById(R.id.preword_laba);
			holder.preword_front_item = (LinearLayout) view.findViewById(R.id.preword_front_item);
			holder.preword_subtitle = (TextView) view.findViewById(R.id.preword_subtitle);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		final VocaBean myModel = getItem(position);
		holder.preword_english.setText(myModel.getEn());
		holder.preword_subtitle.setText(initShiyi(myModel.getFanyi()));
		// The click listener needs a final reference to this row's holder.
		final ViewHolder itemHolder = holder;
		holder.preword_front_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the previously tapped row's icon before this row becomes the current one.
				if(temp_im!=null){
					temp_im.setImageResource(R.drawable.laba1);
				}
				temp_im = itemHolder.preword_laba;
				Glide.with(mContext).load(R.drawable.laba1).into(itemHolder.preword_laba).onStart();
				// The relative path joins cid, the fixed "abb" folder, uid and path; for example
				// cid 3, uid 7 and path a.mp3 give "/3/abb/7/a.mp3", which is passed with the SD
				// card list to getFilePath.
				String filePath = canshu.getFilePath(SingleInstance.getInstance()
						.getSdCardsList(), "/"+myModel.getCid()+"/abb/"+
						myModel.getUid()+"/"+myModel.getPath());
				if (filePath!=""){
					audioPlayLong(filePath);
				}
			}
		});
		// Alpha is set in both branches because a recycled row may still be faded from the entry
		// it showed before.
		if (myModel.getisComplete()) {
			holder.preword_front_item.setAlpha(0.5f);
		}else {
			holder.preword_front_item.setAlpha(1);
		}
		return view;
	}
	private static class ViewHolder {
		TextView preword_english;
		ImageView preword_laba;
		TextView preword_subtitle;
		LinearLayout preword_front_item;
	}
	
	/**
	 * Creates a new MediaPlayer on each call and prepares it synchronously, so prepare blocks
	 * until the file is ready. An IOException is only printed, so nothing plays. On completion the
	 * listener resets the current icon and then stops and releases the player.
	 */
	private void audioPlayLong(String path){
		MediaPlayer  player=new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if(temp_im!=null){
					temp_im.setImageResource(R.drawable.laba1);
					mp.stop();
					mp.release();
				}
			}
		});

		File mFile=new File(path);
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Splits the translation on "//" and appends each non-empty piece followed by two spaces. The
	 * piece's leading run of letters, spaces and dots gets a colour, bold-italic style and a
	 * number typeface span. For example, in "n. 苹果" the run "n. " is 3 characters long, so
	 * characters 0 to 3 are styled. An empty string returns an empty builder.
	 */
	private SpannableStringBuilder initShiyi(String shiyi) {
		SpannableStringBuilder shiyi_ssb = new SpannableStringBuilder();
		if (shiyi.length() > 0) {
			String items_shiyi[] = shiyi.split("//");
			for (String item : items_shiyi) {
				if (item.length() > 0) {
					int x = 0;
					// x stops at the first character that checkZhiMu rejects, so it equals the
					// length of the styled prefix.
					while (x < item.length() && checkZhiMu(item.charAt(x))) {
						x++;
					}
					// an item made only of letters gets no styling
					if (x >= item.length()) {
						x = 0;
					}
					SpannableString fenleix_ss = new SpannableString(item);
					fenleix_ss.setSpan(new ForegroundColorSpan(Color.parseColor("#31251d")), 0, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
					fenleix_ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fenleix_ss.setSpan(FontsUtils.getInstance(mContext).getMyNumTypefaceSpan(), 0, x, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					shiyi_ssb.append(fenleix_ss);
					shiyi_ssb.append("  ");
				}
			}
		}

		return shiyi_ssb;
	}

	/**
	 * Accepts only ASCII letters, space and dot; digits and every other character end the styled
	 * prefix.
	 */
	public boolean checkZhiMu(char a) {
		if ((a >= 'a' && a <= 'z') || (a >= 'A' && a <= 'Z') || a==' ' || a=='.') {
			return true;
		} else {
			return false;
		}
	}
}
