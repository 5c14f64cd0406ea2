/*
 * Shows a menu that slides up from the bottom over a mask and slides back down when dismissed.
 * Subclasses must assign the four protected views before doAction, or both public methods just log
 * the views and stop. doAction reveals the mask, installs touch handlers and waits for the next
 * layout to measure the menu height, which hideMenuList later reuses as its slide distance. The
 * shared isPlaying flag, set and cleared by the two animation listeners, keeps a new slide from
 * starting while one is running.
 */
package com.ralsanix.app.model.common;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;

/**
 * 带遮罩层并以滑入/滑出动画显示菜单的Item
 */
public abstract class MaskMenuItem implements Item{

    protected View mMaskView;
    protected View mTitleView;
    protected View mMenuView;
    protected View mCloseView;
    
    /**
     * Set only in the layout callback of doAction, so it stays 0 until the menu has been shown
     * once, and a hide before that slides by zero.
     */
    private int menuLayoutHeight;
    
    protected Animation.AnimationListener menuLayoutUpLis = new Animation.AnimationListener() {

        public void onAnimationStart(Animation animation) {
            isPlaying = true;
        }

        public void onAnimationEnd(Animation animation) {
            // The menu, kept invisible while it slides in, is made visible only once the slide-up
            // ends.
            mMenuView.setVisibility(View.VISIBLE);
            animation.cancel();
            mMenuView.clearAnimation();
            isPlaying = false;
        }
        
        public void onAnimationRepeat(Animation animation) {
        }
    };

    protected Animation.AnimationListener menuLayoutDownLis = new Animation.AnimationListener() {

        public void onAnimationStart(Animation animation) {
            isPlaying = true;
        }

        public void onAnimationEnd(Animation animation) {
            // Hiding the mask here, rather than in hideMenuList, keeps it on screen until the
            // slide-down finishes.
            mMaskView.setVisibility(View.GONE);
            mMenuView.setVisibility(View.GONE);
            animation.cancel();
            mMenuView.clearAnimation();
            isPlaying = false;
        }
        
        public void onAnimationRepeat(Animation animation) {
        }
    };
    
    private boolean isPlaying = false;
    
    /**
     * Slide time in milliseconds, read each time an animation is created, so a subclass can change
     * it before showing or hiding.
     */
    protected int duration = 500;
    
    public MaskMenuItem() {
        
    }

  
    /**
     * 点击当前Item时触发的动作
     * @see com.ralsanix.app.model.common.Item#doAction(com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt, android.view.View, android.view.View, int)
     */
    @Override
    public void doAction(AppsBaseActivityExt baseActivity, View v,
            View parentView, int itemPos) {

        if (!checkMembers() || baseActivity == null) {
            printMembers();
            return;
        }
        mMenuView.setVisibility(View.INVISIBLE);
        mMaskView.setVisibility(View.VISIBLE);

        // Consumes every touch on the title, so it neither closes the menu nor falls through to
        // the view's own handling.
        mTitleView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                return true;
            }
        });

        // Each touch event on the close view or the mask, not just a tap, calls hideMenuList.
        mCloseView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                return hideMenuList();
            }
        });

        mMaskView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                return hideMenuList();
            }
        });

        ViewTreeObserver vto = mMenuView.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // 布局完成后才能取得菜单高度，据此从底部滑入
                    if (!isPlaying) {
                        // For example, a measured height of 300 px makes the menu start 300 px
                        // below its place and rise to 0 over the duration, 500 ms by default.
                        menuLayoutHeight = mMenuView.getHeight();
                        Animation languageRootUp = new TranslateAnimation(0, 0,
                                menuLayoutHeight, 0);
                        languageRootUp.setDuration(duration);
                        languageRootUp.setRepeatCount(0);
                        mMenuView.setAnimation(languageRootUp);
                        languageRootUp.startNow();
                        languageRootUp.setAnimationListener(menuLayoutUpLis);
                    }
                    // The listener is removed after its first callback, so each doAction tries at
                    // most one slide-up; if an animation was running then, none starts and the old
                    // height is kept.
                    mMenuView.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
            });
        }
    }
    
    /**
     * 隐藏菜单列表的方法
     */
    public boolean hideMenuList() {
        boolean result = false;
        if (!checkMembers()) {
            printMembers();
            return result;
        }
        mMenuView.setVisibility(View.INVISIBLE);
        // While another animation runs, the menu is only made invisible: no slide-down starts and
        // the mask stays visible.
        if (!isPlaying) {
            Animation languageRootDown = new TranslateAnimation(0, 0, 0,
                    menuLayoutHeight);
            languageRootDown.setDuration(duration);
            languageRootDown.setRepeatCount(0);
            languageRootDown.setAnimationListener(menuLayoutDownLis);
            mMenuView.clearAnimation();
            mMenuView.setAnimation(languageRootDown);
            languageRootDown.startNow();
        }
        result = true;
        return result;
    }
    protected boolean checkMembers() {
        return !(mMaskView == null || mTitleView == null || mMenuView == null || mCloseView == null);
    }
    
    protected void printMembers() {
        Log.i("JalveBex", "mask:" + mMaskView + " menu title:" + mTitleView
                + " menu:" + mMenuView + " close:" + mCloseView); 
        
    }
    
}
