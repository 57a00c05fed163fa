/*
 * Fills in a shared title-bar layout: given the bar's root view, it looks up the back icon, title,
 * right-hand text and two container layouts, then sets texts, visibility, icons and click
 * handling. Every updateTitlebar overload funnels into the nine-argument version, which calls
 * initView first, so the lookup fields hold the views of whichever bar was passed last. The
 * setters and the view-swapping methods reuse those stored views, so an update call or
 * setBillDrawable must have run initView before them. Clicks go to an ITitleCallback; with none,
 * back finishes the activity and the right text does nothing.
 */
package com.belvalin.aishare.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.aishare.R;
import com.oblatec.core.widget.object.StringUtils;

public class SetTitlebar {

	private RelativeLayout rl_barbg;
	private TextView tv_back_icon;
	private TextView tv_title;
	private TextView tv_title_bill;
	private LinearLayout mLlRight;
	private LinearLayout mLlMiddle;
	private Activity mContext;

	public TextView getTv_title_bill() {
		return tv_title_bill;
	}

	public void setTv_title_bill(TextView tv_title_bill) {
		this.tv_title_bill = tv_title_bill;
	}

	/**
	 * @param context   当前 activity
	 * @param view        标题栏 view
	 * @param isShowBack 是否显示返回键
	 * @param strTitle    标题
	 * @param strRight  右侧标题
	 * @param isShowRight 是否显示右侧文字标题
	 * @param resId       右侧标题后面的图标 如果不需要图标 请0
	 * @param onClickListener 未使用
	 **/
	public void updateTitlebar(final Activity context, View view,
							   boolean isShowBack, String strTitle, String strRight,
							   boolean isShowRight, int resId,
							   OnClickListener onClickListener, final ITitleCallback callback)
	{
		// initView runs on every call, so one instance can be pointed at a different bar view each
		// time, and the listeners set below replace any set by an earlier call.
		mContext = context;
		initView(view);
		// Only the title view is tested; everything below runs only when the passed view contains
		// it.
		if (tv_title != null) {
			tv_title_bill.setText(strRight);

			// A resId of 0 leaves whatever compound drawable the right text already had instead of
			// clearing it.
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// setCompoundDrawables needs bounds already set, so the drawable is given its own
				// minimum size, e.g. a 24×24 icon gets bounds (0, 0, 24, 24).
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tv_title_bill.setCompoundDrawables(null, null, drawable, null);
			}

			// isShowRightText
			if (isShowRight) {
				tv_title_bill.setVisibility(View.VISIBLE);
			} else {
				tv_title_bill.setVisibility(View.GONE);
			}
			// isShowBack
			if (isShowBack) {
				tv_back_icon.setVisibility(View.VISIBLE);
			} else {
				tv_back_icon.setVisibility(View.GONE);
			}

			tv_title.setText(strTitle);

			// With no callback a tap on the right text does nothing.
			tv_title_bill.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) callback.rightEvent();
				}
			});

			// without a callback the back key just finishes the activity
			final ITitleCallback titleCallback;
			// The fallback's empty rightEvent is never reached, because the right text's listener
			// checks the callback for null itself.
			if (callback == null) {
				titleCallback = new ITitleCallback() {
					@Override
					public void rightEvent() {

					}

					@Override
					public void back(View view) {
						context.finish();
					}
				};
			} else {
				titleCallback = callback;
			}
			tv_back_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					titleCallback.back(v);
				}
			});
		}
	}

	/**
	 * @param context         当前 activity
	 * @param view              标题栏 view
	 * @param isShowBack       是否显示返回键
	 * @param strTitle          标题
	 * @param strRight        右侧标题
	 * @param isShowRight      是否显示右侧文字标题
	 * @param resId            右侧标题的背景 如果不需要背景 请0
	 * @param onClickListener   未使用
	 */
	public void updateTitlebarRightBg(final Activity context, View view,
									  boolean isShowBack, String strTitle, String strRight,
									  boolean isShowRight, int resId,
									  OnClickListener onClickListener, final ITitleCallback callback)
	{
		mContext = context;
		initView(view);

		if (tv_title != null) {

			tv_title_bill.setText(strRight);

			// Here the resource becomes the view's background, which is stretched to the view's
			// size, so no bounds are set.
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				tv_title_bill.setBackground(drawable);
			}

			// isShowRightText
			if (isShowRight) {
				tv_title_bill.setVisibility(View.VISIBLE);
			} else {
				tv_title_bill.setVisibility(View.GONE);
			}
			// isShowBack
			if (isShowBack) {
				tv_back_icon.setVisibility(View.VISIBLE);
			} else {
				tv_back_icon.setVisibility(View.GONE);
			}

			tv_title.setText(strTitle);

			tv_title_bill.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) callback.rightEvent();
				}
			});

			// without a callback the back key just finishes the activity
			final ITitleCallback titleCallback;
			if (callback == null) {
				titleCallback = new ITitleCallback() {
					@Override
					public void rightEvent() {

					}
					@Override
					public void back(View view) {
						context.finish();
					}
				};
			} else {
				titleCallback = callback;
			}
			tv_back_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					titleCallback.back(v);
				}
			});
		}
	}


	/**
	 * Sets all four compound drawables of the right text at once, and a 0 id clears that side,
	 * e.g. (0, 0, icon, 0) leaves only a right-hand icon. Views are looked up from view only when
	 * none were found before, so views from an earlier bar are kept.
	 */
	public void setBillDrawable(Activity activity,View view,int leftDr,int topDr,int rightDr,int bottomDr){
		if (tv_title_bill==null){
			initView(view);
		}
		Drawable left = setDr(activity,leftDr);
		Drawable top = setDr(activity,topDr);
		Drawable right = setDr(activity,rightDr);
		Drawable bottom = setDr(activity,bottomDr);
		if (tv_title_bill!=null){
			tv_title_bill.setCompoundDrawables(left,top,right,bottom);
		}
	}

	/**
	 * Returns null for id 0, which setCompoundDrawables treats as no drawable on that side;
	 * otherwise the drawable gets bounds at its minimum size.
	 */
	protected Drawable setDr(Activity context, int resId) {
		Drawable drawable = null;
		if (resId!=0){
			drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		}
		return drawable;
	}


	/**
	 * Does nothing when no title view has been found yet.
	 */
	public void setTv_title(String title){
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	public void setTv_right(String right){
		if (tv_title_bill!=null){
			tv_title_bill.setText(right);
		}
	}

	/**
	 * Caches the six views by id; an id absent from view leaves its field null, and a cast throws
	 * if the id belongs to a different view type.
	 */
	private void initView(View view) {
		mLlMiddle = (LinearLayout) view.findViewById(R.id.ll_middle);
		mLlRight = (LinearLayout) view.findViewById(R.id.ll_right);
		tv_back_icon = (TextView) view.findViewById(R.id.tv_titlebar_back_icon);
		tv_title = (TextView) view.findViewById(R.id.tv_titlebar_title);
		tv_title_bill = (TextView) view.findViewById(R.id.tv_titlebar_title_bill);
		rl_barbg = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
	}

	/**
	 * These overloads pass StringUtils.isNotEmpty(backBg) in the isShowBack position.
	 */
	public void updateTitlebar(final Activity context,View view,String backBg,String strTitle, String strRight,boolean isShowRight,int resId,OnClickListener onClickListener,final ITitleCallback callback){
		updateTitlebar(context,view, StringUtils.isNotEmpty(backBg) ,strTitle,strRight,isShowRight,resId, onClickListener,callback);
	}

	public void updateTitlebar(final Activity context, View view,String backBg,String strTitle,String strRight,boolean isShowRight,int resId,	OnClickListener onClickListener){
		updateTitlebar(context,view, StringUtils.isNotEmpty(backBg) ,strTitle,strRight,isShowRight,resId, onClickListener,null);
	}

	public void updateTitlebar(final Activity context,  View view,boolean isShowBack, String strTitle, String strRight,boolean isShowRight, int resId, OnClickListener onClickListener) {
		updateTitlebar(context,view ,isShowBack, strTitle, strRight, isShowRight, resId, onClickListener, null);
	}

	/**
	 * These short forms default to an empty, hidden right text with no icon.
	 */
	public void updateTitlebar(final Activity context,  View view,String backBg, String strTitle) {
		updateTitlebar(context , view , StringUtils.isNotEmpty(backBg), strTitle, "", false, 0, null, null);
	}

	public void updateTitlebar(final Activity context,   View view, boolean isShowBack,String strTitle){
		updateTitlebar(context , view , isShowBack, strTitle, "", false, 0, null, null);
	}

	public void updateTitlebar(final Activity context,  View view, boolean isShowBack, String strTitle,final ITitleCallback callback){
		updateTitlebar(context,view ,isShowBack, strTitle, "", false, 0, null, callback);
	}

	public void updateTitlebar(final Activity context,   View view,String backBg,String strTitle,final ITitleCallback callback){
		updateTitlebar(context , view ,StringUtils.isNotEmpty(backBg), strTitle, "", false, 0, null, callback);
	}


	public interface ITitleCallback {

		void rightEvent();

		void back(View view);

	}

	/**
	 * For each side, a non-null view hides the default text and is appended to its container; null
	 * shows the default text again but leaves views added earlier in place, so repeated calls
	 * stack children.
	 */
	public void setNewViewGroup(View leftView, View rightView){
		if (leftView==null){
			tv_title.setVisibility(View.VISIBLE);
		}else {
			tv_title.setVisibility(View.GONE);
			mLlMiddle.addView(leftView);
		}

		if (rightView==null){
			tv_title_bill.setVisibility(View.VISIBLE);
		}else {
			tv_title_bill.setVisibility(View.GONE);
			mLlRight.addView(rightView);
		}

	}

	/**
	 * Works like the middle half of setNewViewGroup, except that null changes nothing.
	 */
	public void setMiddleView(View leftView){
		if (leftView!=null){
			tv_title.setVisibility(View.GONE);
			mLlMiddle.addView(leftView);
		}

	}


}
