package com.branovex.sdk.playerui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.GestureDetectorCompat;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import java.lang.ref.WeakReference;

/**
 * Default {@link VisibilityController} implementation. It has a built-in UI timeout
 * for hiding all bound views after not being touched. Touch events must be piped
 * into this class in order to detect interaction.
 * <p>
 * All views that have been bound to player controls will be shown/hidden according to
 * the visibility state of this controller.
 *
 */
public class DefaultVisibilityController implements VisibilityController {

    private final View view;

    private final UiHandler uiHandler;

    private int autoHideDelayMs = 5000;
    private boolean autoHideEnabled = true;

    private boolean animationEnabled = true;
    private int animationDurationMs = 200;
    private int viewPosition = Gravity.BOTTOM;

    private ObjectAnimator hideAnimator;
    private boolean isVisible;

    public DefaultVisibilityController(View view) {
        this.view = view;

        // The handler holds only a weak reference to this controller, so a hide message still
        // queued never keeps the controller alive.
        uiHandler = new UiHandler(view.getContext(), this);

        // The initial state is read from the view itself, and an already visible view starts its
        // auto-hide countdown right away.
        isVisible = view.getVisibility() == View.VISIBLE;
        if (autoHideEnabled && isVisible()) {
            uiHandler.postHideControls(autoHideDelayMs);
        }
    }

    /**
     * Register a touch handler in order to react to touch events
     *
     * @param rootView The view to which touch events will be attached to
     * @param toggle If toggle should be enabled. This will enable the hiding of the bound views on
     *               a click / touch (when the UI is shown)
     */
    public void setEnableTouchEvents(View rootView, boolean toggle) {
        final GestureDetectorCompat touchDetector = new GestureDetectorCompat(view.getContext(), new TapGestureListener(toggle));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector only observes the events.
                touchDetector.onTouchEvent(event);
                // Returning false leaves the event unconsumed, so the root view still handles it
                // itself.
                return false;
            }
        });
    }

    /**
     * Enable/Disable animations when showing/hiding the bound view in {@link VisibilityController#show(boolean)} and {@link VisibilityController#hide(boolean)}
     *
     * @param animationEnabled Should animations be used?
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /**
     * Sets the duration of the hide animation (when {@link #setAnimationEnabled(boolean)} is enabled)
     *
     * @param animationDurationMs The animation duration in ms
     */
    public void setAnimationDurationMs(int animationDurationMs) {
        this.animationDurationMs = animationDurationMs;
    }

    /**
     * The time to wait before hiding the UI when it has gained focus
     *
     * @param autoHideDelayMs The auto-hide timeout in ms
     */
    public void setAutoHideDelayMs(int autoHideDelayMs) {
        this.autoHideDelayMs = autoHideDelayMs;
    }

    /**
     * Enables the auto-hiding. Make sure to also register {@link #setEnableTouchEvents(View, boolean)} when using auto-hide.
     * <p>
     * If disabled, this controlled UI will always be visible when active.
     *
     * @param autoHideEnabled If auto-hiding should be active
     */
    public void setAutoHideEnabled(boolean autoHideEnabled) {
        this.autoHideEnabled = autoHideEnabled;
    }

    /**
     * The position of the bound view relative to the parent. Currently
     * only {@link Gravity#TOP} and {@link Gravity#BOTTOM} are supported!
     *
     * @param viewPosition Either {@link Gravity#TOP} or {@link Gravity#BOTTOM}
     * @throws IllegalArgumentException for unsupported gravity values
     */
    public void setViewPosition(int viewPosition) {
        if (viewPosition != Gravity.TOP && viewPosition != Gravity.BOTTOM) {
            throw new IllegalArgumentException("Currently only Gravity.TOP and Gravity.BOTTOM are supported!");
        }
        this.viewPosition = viewPosition;
    }

    protected ObjectAnimator createHideAnimator() {
        ObjectAnimator anim = null;

        // A negative duration leaves the animator null, and hide() then falls back to View.GONE
        // without animation.
        if (animationDurationMs >= 0) {
            // Negative animation durations will disable animations

            // Move the view a bit further than its own height so it is fully out of sight
            anim = ObjectAnimator
                    .ofFloat(view, "translationY", viewPosition == Gravity.BOTTOM ? view.getHeight() + 100 : -view.getHeight() - 100)
                    .setDuration(animationDurationMs);

            // reverse() in show() also fires onAnimationStart, which makes the view visible again
            // before it slides back in.
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The view should only be gone after the animation has finished
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hide the view after the animation has ended
                    if (viewPosition == Gravity.BOTTOM) {
                        // onAnimationEnd also fires when a reversed (show) run ends at
                        // translationY 0. The sign check keeps the view visible then and only
                        // hides it once it has moved off screen.
                        if (view.getTranslationY() > 0) {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        if (view.getTranslationY() < 0) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        return anim;
    }

    @Override
    public void show(boolean userInteraction) {
        isVisible = true;
        // The animator exists only after the first hide(). Until then show() just makes the view
        // visible.
        if (animationEnabled && hideAnimator != null) {
            view.setVisibility(View.VISIBLE);
            // reverse() runs from the current translation back to 0, so a show during a running
            // hide turns it around mid-way.
            hideAnimator.reverse();
        } else {
            // Fallback without animation
            view.setVisibility(View.VISIBLE);
        }
        if (autoHideEnabled) {
            // Every show restarts the countdown, so a tap while visible postpones hiding.
            uiHandler.postHideControls(autoHideDelayMs);
        }
    }

    @Override
    public void hide(boolean userInteraction) {
        isVisible = false;
        if (hideAnimator == null) {
            // The animator is built lazily, at the first hide, rather than in the constructor,
            // where the view may not have a height yet.
            hideAnimator = createHideAnimator();
        }
        if (animationEnabled && hideAnimator != null) {
            hideAnimator.start();
        } else {
            // Fallback without animation
            view.setVisibility(View.GONE);
        }
        // Any pending auto-hide is dropped, because the view is already hidden.
        uiHandler.clear();
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void interactionStarted() {
        // No auto-hide fires while an interaction is in progress. interactionStopped() restarts
        // the countdown.
        uiHandler.clear();
    }

    @Override
    public void interactionStopped() {
        if (autoHideEnabled && isVisible()) {
            uiHandler.postHideControls(autoHideDelayMs);
        }
    }

    /**
     * A static class, so queued delayed messages do not keep an implicit reference to the outer
     * controller.
     */
    private static class UiHandler extends Handler {
        private static final int MSG_HIDE_CONTROLS = 0;

        private final WeakReference<DefaultVisibilityController> controllerRef;
        private final AccessibilityManager accessibilityManager;

        UiHandler(Context context, DefaultVisibilityController controller) {
            controllerRef = new WeakReference<>(controller);
            accessibilityManager =
                    (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }

        @Override
        public void handleMessage(Message msg) {
            DefaultVisibilityController controller = controllerRef.get();
            // If the controller has been collected, the message is ignored.
            if (controller != null) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROLS:
                        controller.hide(false);
                        break;
                    default:
                        break;
                }
            }
        }

        void clear() {
            removeMessages(MSG_HIDE_CONTROLS);
        }

        void postHideControls(int autoHideDelayMs) {
            // A delay of zero or less disables auto-hide. With touch exploration on, the controls
            // also stay visible.
            if (autoHideDelayMs <= 0 || accessibilityManager.isTouchExplorationEnabled()) {
                return;
            }
            // Only one hide message is ever pending, so each post restarts the countdown from the
            // full delay.
            clear();
            sendMessageDelayed(obtainMessage(MSG_HIDE_CONTROLS), autoHideDelayMs);
        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final boolean toggle;

        private TapGestureListener(boolean toggle) {
            this.toggle = toggle;
        }

        private void toggleVisibility() {
            // Without toggle, taps can only show the UI, never hide it.
            if (!toggle) {
                show(true);
            } else {
                if (isVisible()) {
                    hide(true);
                } else {
                    show(true);
                }
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (!toggle) {
                toggleVisibility();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleVisibility();
            return true;
        }
    }
}
