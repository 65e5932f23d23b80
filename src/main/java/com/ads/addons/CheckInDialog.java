/*
 * Draws a seven-day check-in panel as an overlay, inflated by resource name and added straight
 * onto the Activity's decor view instead of an Android Dialog. setMessage must run before show,
 * because it reads the stored check-in count, marks finished days, picks the reward and makes only
 * the next day's slot clickable. Clicks go to the CheckInDialogListener, which decides when to
 * dismiss.
 */
package com.ads.addons;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CheckInDialog implements View.OnClickListener {
    protected RopeReward thisReward;
    protected Activity mActivity;
    protected View dialogView;
    protected ImageView[] ivTags;
    protected ImageView[] ivDays;
    protected CheckInDialogListener mListener;
    protected ImageView negBtn;
    protected ViewGroup root;
    /**
     * Shared by all instances and updated only on the UI thread, when the view is attached or
     * removed.
     */
    public static boolean isShowen = false;
    /**
     * Has seven entries; its length sets the number of day slots, and each entry holds the
     * highlight drawable id for that slot.
     */
    int[] checkedDayImgs = null;
    /**
     * setMessage clears this once seven check-ins are stored, which turns show into a plain
     * dismiss.
     */
    private boolean needCheckIn = true;

    public interface CheckInDialogListener {
        void onCheckInPosBtnClicked(CheckInDialog dialog, RopeReward reward);

        void onCheckInNegBtnClicked(CheckInDialog dialog);
    }

    public CheckInDialog(Activity a) {
        mActivity = a;
        root = LayoutUtil.getDecorView(mActivity);
        checkedDayImgs = new int[7];
        initView();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v == negBtn) {
                mListener.onCheckInNegBtnClicked(CheckInDialog.this);
            } else if ((Boolean) v.getTag()) {
                mListener.onCheckInPosBtnClicked(CheckInDialog.this, thisReward);
            }
        }
    }

    private void initView() {
        dialogView = LayoutInflater.from(mActivity).inflate(LayoutUtil.getLayoutResourceId(mActivity, "check_in_layout"), LayoutUtil.getDecorView(mActivity), false);
        negBtn = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_flight_check_in_no"));
        negBtn.setOnClickListener(this);
        ivTags = new ImageView[checkedDayImgs.length];
        ivDays = new ImageView[checkedDayImgs.length];
        for (int i = 0; i < checkedDayImgs.length; i++) {
            int position = i + 1;
            // Views are looked up by name with suffixes 1 to 7, so the layout must define all
            // fourteen ids, or findViewById returns null and the next line throws.
            ivTags[i] = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_flight_check_in_tag_day_" + position));
            ivDays[i] = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_flight_check_in_day_" + position));
            ivDays[i].setOnClickListener(this);
            ivDays[i].setTag(false);
            StringBuilder sb = new StringBuilder();
            // The seventh slot uses its own highlight drawable, different from the other six.
            if (position == 7) {
                sb.append("flight_check_in_long_light");
            } else {
                sb.append("flight_check_in_light");
            }
            checkedDayImgs[i] = LayoutUtil.getDrawableResourceId(mActivity, sb.toString());
        }
    }

    public void setOnclickListener(CheckInDialogListener l) {
        this.mListener = l;
    }

    public void setMessage() {
        // Example: with 2 stored check-ins, days 1 and 2 get their tag mark, and slot index 2 (day
        // 3) is highlighted and made clickable with checkInRewardList[2] as its reward.
        int times = DailyCounterUtil.checkInTimes(mActivity);
        // Clamping to 7 keeps the marking loop inside the seven-element arrays.
        if (times >= 7) {
            needCheckIn = false;
            times = 7;
        }
        for (int i = 0; i < times; i++) {
            ivTags[i].setVisibility(View.VISIBLE);
        }
        if (times < 7) {
            thisReward = RopeReward.checkInRewardList[times];
            ivDays[times].setImageResource(checkedDayImgs[times]);
            ivDays[times].setTag(true);
        }
    }

    public void show() {
        // Both runnables are posted to the UI thread in order, so the removal runs before the add.
        // The parent check stops the same view from being added twice.
        dismiss();
        if (needCheckIn) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialogView.getParent() == null) {
                        root.addView(dialogView);
                        isShowen = true;
                    }
                }
            });
        }
    }

    public void dismiss() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogView.getParent() != null) {
                    root.removeView(dialogView);
                    isShowen = false;
                }
            }
        });
    }
}
