/*
 * Shows a store overlay by attaching an inflated layout straight onto the activity's decor view.
 * It has one close button and six coin-pack buttons. Taps go to a registered StoreDialogListener,
 * and show and dismiss post their view changes to the UI thread.
 */
package com.ads.addons;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class StoreDialog implements View.OnClickListener {
    private boolean needShow = true;
    protected Activity mActivity;
    protected ViewGroup root;
    protected View dialogView;
    protected RopeReward thisReward;
    protected ImageView negBtn;
    protected StoreDialogListener mListener;
    protected ImageView[] ivCoinPacks;
    /**
     * Static, so every instance shares it; only show and dismiss change it, on the UI thread.
     */
    public static boolean isShowen;

    public interface StoreDialogListener {
        void onBuy(RopeReward reward);

        void onClose();
    }

    public StoreDialog(final Activity baseActivity) {
        mActivity = baseActivity;
        root = LayoutUtil.getDecorView(mActivity);
        // Must be sized before initView, which makes one pack button per entry; six entries give
        // ids iv_flight_store_coins_pack_1 through _6.
        coinPackImgs = new int[6];
        initView();
    }

    int[] coinPackImgs;

    @Override
    public void onClick(View v) {
        // With no listener every tap is ignored, the close button included, so the overlay stays
        // up.
        if (mListener == null) return;
        if (v == negBtn) {
            dismiss();
            mListener.onClose();
        } else {
            // The tag is the index set in initView, so the third pack (tag 2) buys
            // storeRewardList[2].
            mListener.onBuy(RopeReward.storeRewardList[(Integer)v.getTag()]);
        }
    }

    private void initView() {
        // The decor view only supplies layout params here; attachToRoot false leaves attaching to
        // show.
        dialogView = LayoutInflater.from(mActivity).inflate(LayoutUtil.getLayoutResourceId(mActivity, "store_layout"), LayoutUtil.getDecorView(mActivity), false);
        negBtn = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_flight_store_no"));
        negBtn.setOnClickListener(this);
        ivCoinPacks = new ImageView[coinPackImgs.length];
        for (int i = 0; i < coinPackImgs.length; i++) {
            ivCoinPacks[i] = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity
                    , "iv_flight_store_coins_pack_" + (i + 1)));
            ivCoinPacks[i].setOnClickListener(this);
            ivCoinPacks[i].setTag(i);
        }
    }

    public void setMessage() {

    }

    public void setOnclickListener(StoreDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        // Both runnables run in posting order on the UI thread, so any current attachment is
        // removed before the add runs.
        dismiss();
        if (needShow)
            this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialogView.getParent() == null) {
                        root.addView(dialogView);
                        isShowen = true;
                    }
                }
            });
    }

    public void dismiss() {
        this.mActivity.runOnUiThread(new Runnable() {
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
