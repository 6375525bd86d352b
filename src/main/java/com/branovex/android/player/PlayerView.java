package com.branovex.android.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.AdController;
import com.branovex.sdk.R;

import java.util.Map;

/**
 * The view that can be used to render video.
 */
public class PlayerView extends FrameLayout implements IPlayerView {

    protected PlayerController playerController;
    private PlayerViewLifecycleDelegate lifecycleDelegate;
    protected View surfaceView;
    protected FrameLayout videoContainer;
    private boolean surfaceHidden;
    private float videoAspectRatio;

    private PlayerViewPluginProxy playerViewPluginProxy;
    private AdController adController;
    protected Surface surface;

    /**
     * The holder owns this Surface, so surfaceDestroyed only detaches it from the controller and
     * never releases it.
     */
    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            surface = holder.getSurface();
            if (playerController != null) {
                playerController.setSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (playerController != null) {
                playerController.setSurface(null);
            }
        }
    };

    /**
     * This listener wraps the texture in a Surface it creates itself, so it must release that
     * Surface on destroy.
     */
    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            if (playerController != null) {
                playerController.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

            // The controller is detached before the Surface is released so that it cannot render
            // into a released Surface.
            if (playerController != null) {
                playerController.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };
    private int scalingMode = 0;
    private int surfaceType = 0;
    private final AbstractPlayerListener videoSizeChangeListener = new AbstractPlayerListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
            // Display aspect is width times pixel aspect over height; for example, 1440x1080 with
            // pixel ratio 4/3 gives 1920/1080, about 1.78. A zero height falls back to 1 instead
            // of dividing by zero.
            final float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            PlayerView.this.setAspectRatio(aspectRatio);
        }
    };

    /**
     * This constructor creates neither the ad controller nor the plugin proxy. The other
     * constructors add them after it returns, which lets the five-argument form leave ads out.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // surfaceType comes from XML and defaults to 0 (SurfaceView).
        parseAttributeSet(context, attrs);

        // Measures normally, then measures again with the exact size from measureSize when it
        // differs. Gravity.CENTER in the parent centres the resulting letterbox or crop.
        videoContainer = new FrameLayout(context, null, 0) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                final int org_width = getMeasuredWidth();
                final int org_height = getMeasuredHeight();

                Pair<Integer, Integer> dim = measureSize(org_width, org_height);
                if (org_width != dim.first || org_height != dim.second) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec(dim.first,
                            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dim.second, MeasureSpec.EXACTLY));
                }
            }
        };
        // Index 0 keeps the video below any views added to this layout later.
        addView(videoContainer, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

    }

    public PlayerView(Context context) {
        this(context, null, 0);

        if (!isInEditMode()) {
            createAdController();
            createPlayerViewPluginProxy();
        }
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        if (!isInEditMode()) {
            createAdController();
            createPlayerViewPluginProxy();
        }
    }

    /**
     * Constructor that allows internal SDK components to disable ad
     * support and analytics for special cases
     *
     * @param context       the context
     * @param attrs         the attributes
     * @param defStyle      the default style
     * @param withAdSupport whether an ad controller is created
     * @param withAnalytics whether analytics stay enabled
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyle, boolean withAdSupport, boolean withAnalytics) {
        this(context, attrs, defStyle);
        // This is set after this() returns and only takes effect when a controller is attached
        // through setPlayerController.
        this.disableAnalytics = !withAnalytics;

        if (!isInEditMode()) {
            if (withAdSupport) {
                createAdController();
            }
            createPlayerViewPluginProxy();
        }
    }

    private void parseAttributeSet(Context context, AttributeSet attrs) {
        // A TypedArray must be recycled, so the finally block runs even if reading fails.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);
        try {
            surfaceType = a.getInt(R.styleable.PlayerView_surface, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Idempotent: only the first call creates the proxy.
     */
    void createPlayerViewPluginProxy() {
        if (playerViewPluginProxy == null) {
            playerViewPluginProxy = PlayerViewPluginProxy.create();
        }
    }

    void createAdController() {
        if (adController == null) {
            adController = new AdController(this);
        }
    }

    private void createTextureView() {
        TextureView textureView = new TextureView(getContext(), null);
        textureView.setSurfaceTextureListener(textureListener);
        // Index 0 puts the rendering view below any other children of the container.
        videoContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        surfaceView = textureView;
    }

    private void createSurfaceView() {
        final SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(surfaceHolderCallback);
        videoContainer.addView(surfaceView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        // setSecure exists from API 17. It keeps the surface out of screenshots and non-secure
        // displays unless PlayerSDK disables it.
        if (!isInEditMode() && Build.VERSION.SDK_INT >= 17) {
            surfaceView.setSecure(!PlayerSDK.SECURE_SURFACE_VIEW_DISABLED);
        }
        this.surfaceView = surfaceView;

        // The holder's Surface is stored right away, but it is only usable once surfaceCreated has
        // fired.
        surface = surfaceView.getHolder().getSurface();
    }

    /**
     * Layout is requested only when the ratio actually changes. The request propagates up to the
     * container, which re-runs measureSize.
     */
    private void setAspectRatio(float aspectRatio) {
        if (videoAspectRatio != aspectRatio) {
            videoAspectRatio = aspectRatio;

            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }

    /**
     * Returns the size of the video area within the pane. Hidden gives 0x0; an unknown ratio (0)
     * or mode 2 gives the pane unchanged. Example: pane 1000x1000, video 2.0: delta = 1, so mode 0
     * gives 1000x500. Zoom is 1000/500 - 1 = 1, so mode 1 gives 2000x1000 and crops the sides. A
     * zero-height pane yields 0x0.
     */
    public Pair<Integer, Integer> measureSize(int originalWidth, int originalHeight) {

        if (surfaceHidden) {
            return new Pair<>(0, 0);
        }

        float aspectRatio = videoAspectRatio;

        // scaling mode 2 stretches the video over the whole view
        if (aspectRatio == 0 || scalingMode == 2) {
            return new Pair<>(originalWidth, originalHeight);
        }

        final int measureW = originalWidth;
        final int measureH = originalHeight;

        int width = measureW;
        int height = measureH;

        float paneAspectRatio = width / (float) height;
        float delta = (aspectRatio / paneAspectRatio) - 1;

        // Ratios within 1% of the pane are treated as a match to avoid one-pixel bars.
        if (Math.abs(delta) <= 0.01f) {
            return new Pair<>(width, height);
        } else {

            float zoom;
            if (delta > 0) {
                height = (int) (width / aspectRatio);
                zoom = measureH / (float) height - 1;
            } else {
                width = (int) (height * aspectRatio);
                zoom = measureW / (float) width - 1;
            }

            // scaling mode 1 enlarges the fitted size until the view is filled
            if (scalingMode == 1) {
                // The int casts truncate, so a filled size can end up a pixel short of the pane.
                int zoomW = (int) (width * zoom);
                int zoomH = (int) (height * zoom);
                width += zoomW;
                height += zoomH;
            }
            return new Pair<>(width, height);
        }
    }

    @Override
    public PlayerController getPlayerController() {
        // Never returns null: a controller is created on demand and attached through
        // setPlayerController.
        if (playerController == null) {
            setPlayerController(new PlayerController(getContext()));
        }
        return playerController;
    }

    /**
     * Sets or replaces the player controller that is
     * used to display the video.
     * <p>
     * You can also pass <code>null</code> to detach
     * a player controller.
     *
     * @param playerController the player controller
     */
    @Override
    public void setPlayerController(PlayerController playerController) {
        // The old controller is detached only when it is replaced by a different one. This order
        // removes the listener, view and ad controller before plugins are told of the disconnect.
        if (this.playerController != null && playerController != this.playerController) {
            this.playerController.removePlayerListener(videoSizeChangeListener);
            this.playerController.setPlayerView(null);
            this.playerController.setAdController(null);
            if (playerViewPluginProxy != null) {
                playerViewPluginProxy.onPlayerControllerDisconnected(this);
            }
        }

        this.playerController = playerController;
        if (this.playerController != null) {
            this.playerController.setPlayerView(this);
            this.playerController.setAdController(adController);
            this.playerController.addPlayerListener(videoSizeChangeListener);
            // The analytics flag is pushed again on every attach.
            this.playerController.setDisableAnalytics(disableAnalytics);
            if (playerViewPluginProxy != null) {
                playerViewPluginProxy.onPlayerControllerConnected(this);
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Release the ad component once the view is detached
        if (adController != null) {
            adController.release();
        }
    }

    /**
     * This will return a helper class that helps you manage this PlayerView's
     * lifecycle.
     *
     * @return the callback instance
     */
    @Override
    public PlayerViewLifecycleDelegate getLifecycleDelegate() {
        if (lifecycleDelegate == null) {
            lifecycleDelegate = new PlayerViewLifecycleDelegate(this);
        }
        return lifecycleDelegate;
    }

    /**
     * Returns the scaling mode used on the video in the PlayerView.
     * Mode 0 is the default mode.
     * <p>
     * See {@link #setScalingMode(int)} for details.
     *
     * @return the currently active mode
     */
    @Override
    public int getScalingMode() {
        return scalingMode;
    }

    /**
     * Sets the scaling mode for the video view.
     * <p>
     * Possible scaling modes are:
     * <p>
     * <ul>
     * <li><b>0</b> Fit the video content into the PlayerView while retaining aspect ratio (letterboxing)</li>
     * <li><b>1</b> Fill the PlayerView fully with video content while retaining aspect ratio</li>
     * <li><b>2</b> Fill the PlayerView's entire space with video content without retaining aspect ratio</li>
     * </ul>
     *
     * @param scalingMode the scaling mode
     */
    @Override
    public void setScalingMode(int scalingMode) {
        if (this.scalingMode != scalingMode) {
            this.scalingMode = scalingMode;
            if (surfaceView != null) {
                surfaceView.requestLayout();
            }
        }
    }

    /**
     * Selects the rendering target: 0 uses a {@link android.view.SurfaceView},
     * 1 uses a {@link android.view.TextureView}.
     *
     * @param type the surface type to use
     */
    public void setSurfaceType(int type) {

        // Only 0 and 1 are accepted. The new type is used only by the next createSurface, that is,
        // when no rendering view exists.
        if (type != 0 && type != 1) {
            throw new IllegalArgumentException(type + " is not a valid surface type!");
        }
        surfaceType = type;
    }

    /**
     * Does nothing while a rendering view exists; call removeSurface first to switch types.
     */
    protected void createSurface() {
        if (surfaceView == null) {
            if (surfaceType == 1) {
                createTextureView();
            } else {
                createSurfaceView();
            }
        }
    }

    /**
     * Hides the underlying surface and shows it again when
     * calling this method again.
     * <p>
     * Use this if you need to avoid having any content in the player
     * shown on the screen.
     *
     * @param visibility sets the visibility of the underlying surface
     */
    public void setSurfaceVisibility(boolean visibility) {
        // Hiding works through measureSize returning 0x0, so the surface stays attached to the
        // controller.
        surfaceHidden = !visibility;

        if (surfaceView != null) {
            surfaceView.requestLayout();
        }
    }

    /**
     * Completely detaches the surface from the player. Useful if you need to
     * make sure the underlying surface is really removed from the view, but
     * you don't want to make it invisible.
     */
    @Override
    public void removeSurface() {
        // The controller is detached before the Surface is released. The callbacks are then
        // unhooked before removeView, so the destroy callbacks cannot run the same teardown a
        // second time.
        if (surfaceView != null) {
            if (surface != null) {
                if (playerController != null) {
                    playerController.setSurface(null);
                }

                surface.release();
                surface = null;
            }

            if (surfaceView instanceof SurfaceView) {
                final SurfaceView surfaceView = (SurfaceView) this.surfaceView;
                surfaceView.getHolder().removeCallback(surfaceHolderCallback);
            } else if (surfaceView instanceof TextureView) {
                ((TextureView) surfaceView).setSurfaceTextureListener(null);
            }

            videoContainer.removeView(surfaceView);

            surfaceView = null;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void prepareSurface() {
        createSurface();
    }

    @Override
    public ViewGroup getRootView() {
        // Unlike View's own getRootView, this returns this view, not the top of the hierarchy.
        return this;
    }

    @Override
    public ViewGroup getVideoView() {
        return videoContainer;
    }

    /**
     * Matches on each component's id(), not on the map key, which is the plugin class. Returns the
     * first match, or null when there is no proxy (edit mode) or nothing matches.
     */
    public <T> T getComponent(Class<T> type) {
        if (playerViewPluginProxy != null) {
            for (Map.Entry<Class, PlayerViewPlugin.PlayerViewComponent> e : playerViewPluginProxy.getPlugins()
                    .entrySet()) {
                Class id = e.getValue().id();
                if (id != null && id.equals(type)) {
                    return (T) e.getValue();
                }
            }
        }
        return null;
    }

    /**
     * For internal use only
     */
    private boolean disableAnalytics;
}
