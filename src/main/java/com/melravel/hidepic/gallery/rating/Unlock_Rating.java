/*
 * Shows a themed two-button dialog with a hand image that keeps pulsing in depth. onCreate
 * inflates the layout, then initViews finds the buttons and starts the animation, and only then
 * are the buttons wired. Listeners passed to the constructor take over their buttons; a button
 * left without one falls back to onClick, which reports the choice to the Unlock_Rating_File given
 * through setListener.
 */
package com.melravel.hidepic.gallery.rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravel.hidepicvideo.R;

public class Unlock_Rating extends Dialog implements View.OnClickListener {

    private TextView mTitleView;
    private TextView mContentView;
    private Button mLeftButton;
    private Button mRightButton;

    private String mTitle;
    private String mContent;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private Unlock_Rating_File listener;
    private Context context;
    String leftName, rightName;

    public Unlock_Rating(Context context, String title, String content,
                         String leftName, String rightName,
                         View.OnClickListener onClickLeft,
                         View.OnClickListener onClickRight) {
        // The style shapes the window; no views exist until onCreate runs.
        super(context, R.style.Theme_Dialog_Comment);
        this.mTitle = title;
        this.mContent = content;
        this.mLeftClickListener = onClickLeft;
        this.mRightClickListener = onClickRight;
        this.leftName = leftName;
        this.rightName = rightName;
    }
    
    private void setClickListener(View.OnClickListener onClickLeft,
                                  View.OnClickListener onClickRight) {
        // The dialog's own handler serves each button that is given no listener.
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        // When only onClickRight is given it is not applied, so both buttons keep this dialog's
        // handler.
        if (onClickLeft != null && onClickRight != null) {
            // Set the Button Listener
            mLeftButton.setOnClickListener(onClickLeft);
            mRightButton.setOnClickListener(onClickRight);
        } else if (onClickLeft != null && onClickRight == null) {
            mLeftButton.setOnClickListener(onClickLeft);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        initViews();
        // Has to follow initViews, which assigns the buttons this call uses; before that they are
        // null.
        setClickListener(mLeftClickListener, mRightClickListener);
    }

    /**
     * mLeftButton is the confirm button and mRightButton the cancel one, which fixes which code
     * onClick reports for each.
     */
    public void initViews() {
        mLeftButton = (Button) findViewById(R.id.btn_comment_confirm);
        mRightButton = (Button) findViewById(R.id.btn_comment_cancel);

        ImageView ivHand = (ImageView) findViewById(R.id.iv_comment_hand);
        Unlock_Rating_Animation anim = new Unlock_Rating_Animation(this, ivHand);
        // Each cycle runs 500 ms, pulling back briefly before moving forward, and repeats for as
        // long as the dialog shows.
        anim.setDuration(500);
        anim.setInterpolator(new AnticipateInterpolator(1.0f));
        anim.setRepeatCount(Animation.INFINITE);
        ivHand.setAnimation(anim);
        ivHand.startAnimation(anim);
    }

    /**
     * Until this is set, taps reaching onClick do nothing.
     */
    public void setListener(Unlock_Rating_File listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Cancel reports 2 and confirm 1; other ids are ignored.
            switch (view.getId()) {
                case R.id.btn_comment_cancel:
                    listener.onRatingChosen(2, this);
                    break;

                case R.id.btn_comment_confirm:
                    listener.onRatingChosen(1, this);
                    break;
            }
        }
    }
}
