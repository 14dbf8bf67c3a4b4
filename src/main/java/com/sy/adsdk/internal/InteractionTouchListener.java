/*
 * Turns touches on an AdInteractionView into click or swipe actions for its OnActionListener,
 * keeping the touch coordinates and down time on that view. In slide mode the up event decides
 * between swipe and click; otherwise clickOnDown picks whether the click fires on the down or on
 * the up event, so each tap yields one click.
 */
package com.sy.adsdk.internal;

import android.view.MotionEvent;
import android.view.View;

import com.sy.adsdk.ui.view.AdInteractionView;

public final class InteractionTouchListener implements View.OnTouchListener {
    public final AdInteractionView interactionView;
    public final boolean slideMode;

    public InteractionTouchListener(AdInteractionView view, boolean slideMode) {
        this.interactionView = view;
        this.slideMode = slideMode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Always returns true, even after an exception, so the view consumes the gesture and keeps
        // receiving its later events, including the up event.
        try {
            switch (motionEvent.getAction()) {
                case 0:
                    Logger logger2 = Logger.INSTANCE;
                    logger2.log("interaction down tc=" + this.interactionView.clickOnDown);
                    // Clearing the point first keeps coordinates from a previous gesture out of
                    // this one.
                    this.interactionView.touchPoint.reset();
                    this.interactionView.downTime = System.currentTimeMillis();
                    this.interactionView.touchPoint.downX = motionEvent.getX();
                    this.interactionView.touchPoint.downY = motionEvent.getY();
                    if (this.interactionView.clickOnDown && !this.slideMode) {
                        AdInteractionView.OnActionListener onActionListener = this.interactionView.getOnActionListener();
                        if (onActionListener != null) {
                            onActionListener.onClickAction();
                        }
                    }
                    break;
                case 1:
                    float downY = this.interactionView.touchPoint.downY;
                    float y = motionEvent.getY();
                    this.interactionView.touchPoint.upX = motionEvent.getX();
                    this.interactionView.touchPoint.upY = motionEvent.getY();
                    Logger logger3 = Logger.INSTANCE;
                    long elapsed = System.currentTimeMillis() - this.interactionView.downTime;
                    int actionType = this.interactionView.actionType;
                    // A negative distance means the finger moved up the screen, since y grows
                    // downward.
                    float distance = y - downY;
                    logger3.log("滑动时间=" + elapsed + ", mActionType=" + actionType + "，滑动距离：" + distance + ",value=" + this.interactionView.getSlideMinDistance());
                    // Example: with a minimum of 100 and a down at y=500, an up at 380 gives -120
                    // and a swipe, while an up at 450 gives -50 and a click.
                    if (this.slideMode) {
                        // An upward swipe of at least the minimum distance counts as a slide, anything else as a click
                        if (distance <= (-this.interactionView.getSlideMinDistance())) {
                            AdInteractionView.OnActionListener onActionListener = this.interactionView.getOnActionListener();
                            if (onActionListener != null) {
                                onActionListener.onSwipeAction();
                            }
                        } else {
                            AdInteractionView.OnActionListener onActionListener = this.interactionView.getOnActionListener();
                            if (onActionListener != null) {
                                onActionListener.onClickAction();
                            }
                        }
                    } else if (!this.interactionView.clickOnDown) {
                        AdInteractionView.OnActionListener onActionListener = this.interactionView.getOnActionListener();
                        if (onActionListener != null) {
                            onActionListener.onClickAction();
                        }
                    }
                    break;
            }
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
        return true;
    }
}
