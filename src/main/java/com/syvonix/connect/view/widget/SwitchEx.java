/*
 * Draws a two-state slide switch, as a CheckBox subclass, by compositing shared bitmaps: a mask, a
 * track image clipped to the mask and shifted with the thumb, a frame, an optional pressed frame
 * overlay and a thumb image. A short, small touch counts as a tap and slides the thumb to the
 * other end. A drag moves the thumb with the finger, and on release it slides toward the nearer
 * end. Each onDraw advances the slide one step and invalidates again until the thumb reaches an
 * end; the new checked state is then posted through a handler after 20 ms. Bitmaps, sizes, caches
 * and drawing tools are static, so every instance in the process shares them.
 */
package com.syvonix.connect.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.vpn.ui.SwitchAnimListener;

import com.syvonix.connect.R;

import java.lang.ref.WeakReference;

public class SwitchEx extends CheckBox {
    /**
     * Fixed frame time in milliseconds; stepAnimation multiplies it by the speed in px/s to get
     * the distance for one step.
     */
    private static final int ANIM_DELTA = 16;
    /**
     * Duration in milliseconds of the press-fade animator started on release.
     */
    private static final int ANIM_DURATION = 200;
    /**
     * Alpha for a disabled switch; onDraw also uses it to pick the disabled caches.
     */
    private static final int DRAW_ALPHA_DISABLED = 191;
    private static final int DRAW_ALPHA_NORMAL = 255;
    private static final int WHAT_DELAYED_CHECK = 1;

    /**
     * When true, the next onDraw reruns loadBitmaps; refreshBitmapCache clears it.
     */
    public static boolean needsBitmapReload = false;

    // Source bitmaps
    public static Bitmap frameBitmap = null;
    public static Bitmap bottomBitmap = null;
    public static Bitmap maskBitmap = null;
    public static Bitmap unpressedBitmap = null;

    public static Bitmap pressedBitmap = null;
    public static Bitmap framePressedBitmap = null;
    /**
     * loadBitmaps sets this to unpressedBitmap, and it is drawn as the thumb whenever pressAlpha
     * is not 255.
     */
    public static Bitmap dimmedFrameBitmap = null;

    // Disabled state cache
    public static Bitmap disabledCenterCache = null;
    public static Bitmap disabledEndCache = null;

    // Enabled state cache
    public static Bitmap centerCache = null;
    public static Bitmap centerPressedCache = null;
    public static Bitmap endCache = null;
    public static Bitmap endPressedCache = null;

    // Dimensions
    public static float onPosition = 0.0F;
    public static float offPosition = 0.0F;
    public static float trackWidth = 0.0F;
    public static float trackHeight = 0.0F;
    public static float thumbWidth = 0.0F;
    public static Pair<Float, Float> frameSize = null;
    public static Pair<Float, Float> bottomSize = null;
    public static Pair<Float, Float> thumbSize = null;
    public static Pair<Float, Float> trackSize = null;
    public static Pair<Float, Float> thumbFrameSize = null;
    public static Pair<Float, Float> frameTopSize = null;

    // Drawing tools
    public static PorterDuffXfermode srcInXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public static Canvas bitmapCanvas = new Canvas();
    public static Paint bitmapPaint = new Paint();

    /**
     * loadBitmaps reads these by index: 0 bottom, 1 unpressed, 2 frame, 3 mask, 4 pressed, 5 frame
     * pressed, so the order must not change.
     */
    public static final int[] drawableIds = new int[]{
            R.drawable.switch_ex_bottom,
            R.drawable.switch_ex_unpressed,
            R.drawable.switch_ex_frame,
            R.drawable.switch_ex_mask,
            R.drawable.switch_ex_pressed,
            R.drawable.switch_ex_frame_pressed};

    // Reference dimensions at 480dpi
    public static final Pair<Float, Float> REF_BOTTOM_SIZE =
            new Pair<>(312.0F, 144.0F);
    public static final Pair<Float, Float> REF_THUMB_SIZE =
            new Pair<>(312.0F, 144.0F);
    public static final Pair<Float, Float> REF_FRAME_SIZE =
            new Pair<>(216.0F, 144.0F);
    public static final Pair<Float, Float> REF_TRACK_SIZE =
            new Pair<>(216.0F, 144.0F);
    public static final Pair<Float, Float> REF_THUMB_FRAME_SIZE =
            new Pair<>(312.0F, 144.0F);
    public static final Pair<Float, Float> REF_FRAME_TOP_SIZE =
            new Pair<>(216.0F, 144.0F);

    // Reusable rects for drawing
    public static RectF trackRect = new RectF();
    public static RectF bottomRect = new RectF();
    public static RectF frameRect = new RectF();
    public static RectF frameTopRect = new RectF();
    public static RectF thumbRect = new RectF();

    // State
    public boolean restoringState = false;
    /**
     * Checked state kept apart from CompoundButton's own; isChecked returns this field.
     */
    public boolean checked;
    /**
     * True while onDraw is stepping the slide; onTouchEvent ignores touches while it is set.
     */
    public boolean sliding;
    public boolean dragging = false;
    /**
     * Set on release; onDraw consumes it when the thumb lands on an end and queues the matching
     * state once.
     */
    public boolean pendingCheck;
    /**
     * Re-entry guard so a listener that calls setChecked does not cause nested notifications.
     */
    public boolean notifying;
    /**
     * Whether the last drag position is past the midpoint between the two ends.
     */
    public boolean targetChecked;
    /**
     * True while a finger is down; selects the pressed caches in onDraw.
     */
    public boolean touchActive;

    // Touch / animation
    public float downX;
    public float downY;
    /**
     * Thumb centre at ACTION_DOWN, which is the end matching the current state; drag offsets are
     * added to it.
     */
    public float touchStartPosition;
    /**
     * Thumb centre, kept between offPosition and onPosition; thumbX is its left edge from
     * centerOffset and is the draw offset.
     */
    public float thumbPosition;
    public float thumbX;
    /**
     * Slide position and signed speed in px/s; a positive speed moves toward onPosition.
     */
    public float animPosition;
    public float animSpeed;
    /**
     * Slide speed in px/s, 350dp per second rounded to whole pixels.
     */
    public float slideDistance;
    public float framePaddingY;
    /**
     * Pressed-state duration plus tap timeout; releases that come sooner can count as taps.
     */
    public int tapTimeout;
    public int touchSlop;

    // Alpha
    public int pressAlpha = 0;
    public int drawAlpha = 255;

    // References
    public ValueAnimator animator;
    public int bottomDrawableId;
    public Resources resources;
    public ViewParent parentView;
    public OnClickListener clickListener;
    public ToggleClickTask clickTask;
    public CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * Second listener, notified right after checkedListener.
     */
    public CompoundButton.OnCheckedChangeListener widgetCheckedListener;
    /**
     * Created with Handler's no-argument constructor, so it runs on the Looper of the thread that
     * builds the view.
     */
    public final Handler handler = new DelayedCheckHandler(this);

    /**
     * Scales both values by targetDpi/480 and returns the same pair at 480. Example at 320dpi:
     * (312, 144) becomes (208, 96).
     */
    public static Pair<Float, Float> scalePair(
            Pair<Float, Float> pair, int targetDpi) {
        if (targetDpi != 480) {
            float scale = targetDpi;
            pair = Pair.create(
                    pair.first * scale / 480.0F,
                    pair.second * scale / 480.0F);
        }
        return pair;
    }

    /**
     * Loads the source bitmaps and scaled sizes only if any source is null, but recomputes the
     * derived dimensions and refreshes the caches on every call. Each drawable must be a
     * BitmapDrawable, or the cast throws ClassCastException.
     */
    public static void loadBitmaps(Resources res) {
        if (bottomBitmap == null || unpressedBitmap == null ||
                frameBitmap == null || maskBitmap == null ||
                pressedBitmap == null || framePressedBitmap == null) {
            bottomBitmap = ((BitmapDrawable) res.getDrawable(
                    drawableIds[0])).getBitmap();
            unpressedBitmap = ((BitmapDrawable) res.getDrawable(
                    drawableIds[1])).getBitmap();
            pressedBitmap = ((BitmapDrawable) res.getDrawable(
                    drawableIds[4])).getBitmap();
            frameBitmap = ((BitmapDrawable) res.getDrawable(
                    drawableIds[2])).getBitmap();
            framePressedBitmap = ((BitmapDrawable) res.getDrawable(
                    drawableIds[5])).getBitmap();
            maskBitmap = ((BitmapDrawable) res.getDrawable(
                    drawableIds[3])).getBitmap();
            dimmedFrameBitmap = unpressedBitmap;

            int density = res.getConfiguration().densityDpi;
            bottomSize = scalePair(REF_BOTTOM_SIZE, density);
            thumbSize = scalePair(REF_THUMB_SIZE, density);
            frameSize = scalePair(REF_FRAME_SIZE, density);
            trackSize = scalePair(REF_TRACK_SIZE, density);
            thumbFrameSize = scalePair(REF_THUMB_FRAME_SIZE, density);
            frameTopSize = scalePair(REF_FRAME_TOP_SIZE, density);
        }

        // -1 is opaque white.
        bitmapPaint.setColor(-1);
        thumbWidth = thumbSize.first;
        trackWidth = trackSize.first;
        trackHeight = trackSize.second;
        // At 480dpi, thumbWidth 312 and trackWidth 216 give onPosition 156 and offPosition 60.
        onPosition = thumbWidth / 2.0F;
        offPosition = trackWidth - thumbWidth / 2.0F;

        refreshBitmapCache();
    }

    // Composes the switch image with the thumb drawn at the given x offset
    public static Bitmap createThumbBitmap(int alpha, float xPos, int pressAlpha) {
        // The output is track-sized, so the wider bottom and thumb images (312 at 480dpi) are cut
        // off at its edges and xPos selects which part shows. Example: xPos -96 shows columns 96
        // to 312.
        int width = Math.round(trackSize.first);
        int height = Math.round(trackSize.second);

        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        // The shared canvas is pointed at the new bitmap, and the alpha set on the shared paint
        // stays in effect for the draws that follow.
        bitmapCanvas.setBitmap(result);
        bitmapPaint.setAlpha(alpha);
        trackRect.set(0.0F, 0.0F, trackSize.first, trackSize.second);
        // The mask goes first to set the destination alpha that SRC_IN uses next.
        bitmapCanvas.drawBitmap(maskBitmap, null,
                trackRect, bitmapPaint);

        // SRC_IN keeps the bottom image only where mask pixels exist, so the track takes the
        // mask's shape.
        bitmapPaint.setXfermode(srcInXfermode);

        bottomRect.set(xPos, 0.0F, bottomSize.first + xPos,
                bottomSize.second);
        bitmapCanvas.drawBitmap(bottomBitmap, null,
                bottomRect, bitmapPaint);

        // Cleared so the frame and thumb draw normally on top.
        bitmapPaint.setXfermode(null);

        frameRect.set(0.0F, 0.0F, frameSize.first,
                frameSize.second);
        bitmapCanvas.drawBitmap(frameBitmap, null,
                frameRect, bitmapPaint);

        // The pressed frame overlay is drawn at pressAlpha, and then the paint's previous alpha is
        // put back.
        if (pressAlpha > 0) {
            int saved = bitmapPaint.getAlpha();
            bitmapPaint.setAlpha(pressAlpha);
            frameTopRect.set(0.0F, 0.0F, frameTopSize.first,
                    frameTopSize.second);
            bitmapCanvas.drawBitmap(framePressedBitmap, null,
                    frameTopRect, bitmapPaint);
            bitmapPaint.setAlpha(saved);
        }

        thumbRect.set(xPos, 0.0F, thumbFrameSize.first + xPos,
                thumbFrameSize.second);

        // Only a full pressAlpha swaps in the pressed thumb; during the fade the unpressed thumb
        // stays while the overlay fades.
        if (pressAlpha == DRAW_ALPHA_NORMAL) {
            bitmapCanvas.drawBitmap(pressedBitmap, null,
                    thumbRect, bitmapPaint);
        } else {
            bitmapCanvas.drawBitmap(dimmedFrameBitmap, null,
                    thumbRect, bitmapPaint);
        }

        return result;
    }

    /**
     * Turns a thumb centre into its left edge: onPosition gives 0 and offPosition gives -96 at
     * 480dpi.
     */
    public static float centerOffset(float position) {
        return position - thumbWidth / 2.0F;
    }

    /**
     * Builds the six caches only if any of them is null, so callers clear all six to force a
     * rebuild. They cover disabled and normal alpha at each end, plus pressed versions at normal
     * alpha.
     */
    public static void refreshBitmapCache() {
        needsBitmapReload = false;
        if (disabledCenterCache == null || disabledEndCache == null ||
                centerCache == null || endCache == null ||
                centerPressedCache == null || endPressedCache == null) {
            disabledCenterCache = createThumbBitmap(DRAW_ALPHA_DISABLED,
                    centerOffset(onPosition), 0);
            disabledEndCache = createThumbBitmap(DRAW_ALPHA_DISABLED,
                    centerOffset(offPosition), 0);
            centerCache = createThumbBitmap(DRAW_ALPHA_NORMAL,
                    centerOffset(onPosition), 0);
            centerPressedCache = createThumbBitmap(DRAW_ALPHA_NORMAL,
                    centerOffset(onPosition), DRAW_ALPHA_NORMAL);
            endCache = createThumbBitmap(DRAW_ALPHA_NORMAL,
                    centerOffset(offPosition), 0);
            endPressedCache = createThumbBitmap(DRAW_ALPHA_NORMAL,
                    centerOffset(offPosition), DRAW_ALPHA_NORMAL);
        }
    }

    public SwitchEx(Context context) {
        this(context, null);
    }

    public SwitchEx(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SwitchEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (resources == null) {
            resources = context.getResources();
        }
        // Every constructor calls this, but after the first instance the sources and caches
        // already exist and are kept.
        loadBitmaps(resources);

        int pressTimeout = ViewConfiguration.getPressedStateDuration();
        tapTimeout = pressTimeout + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // checked may already have been set by the superclass from the layout, so the thumb
        // starts at the matching end.
        thumbPosition = checked ? onPosition : offPosition;
        thumbX = centerOffset(thumbPosition);

        // Example: at density 3.0, slideDistance is 1050 and framePaddingY is 6.
        float density = getResources().getDisplayMetrics().density;
        slideDistance = (int) (350.0F * density + 0.5F);
        framePaddingY = (int) (2.0F * density + 0.5F);
    }

    /**
     * Static bridge for DelayedCheckHandler, which always passes animate false.
     */
    public static void setCheckedFromHandler(SwitchEx owner, boolean checked, boolean animate) {
        owner.setCheckedInternal(checked, animate);
    }

    /**
     * Does nothing when the state is unchanged, so repeated values never notify. Otherwise it
     * jumps the thumb to the matching end; animate only decides whether to invalidate.
     */
    public final void setCheckedInternal(boolean checked, boolean animate) {
        if (this.checked != checked) {
            this.checked = checked;
            thumbPosition = checked ? onPosition : offPosition;
            thumbX = centerOffset(thumbPosition);

            if (animate) {
                invalidate();
            }

            if (!notifying && !restoringState) {
                notifying = true;
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(this, this.checked);
                }
                if (widgetCheckedListener != null) {
                    widgetCheckedListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    /**
     * Removes any queued change first, so only the latest state is applied, after 20 ms; the
     * Boolean travels as the message's obj.
     */
    private void setCheckedDelayed(boolean checked) {
        handler.removeMessages(WHAT_DELAYED_CHECK);
        handler.sendMessageDelayed(
                handler.obtainMessage(WHAT_DELAYED_CHECK, checked), 20L);
    }

    /**
     * Advances the slide one frame and clamps it at either end, which clears sliding and queues
     * the state. Example: a speed of 1050 px/s moves 1050 × 16 / 1000 = 16.8 px.
     */
    public final void stepAnimation() {
        animPosition += animSpeed * ANIM_DELTA / 1000.0F;
        if (animPosition <= offPosition) {
            sliding = false;
            animPosition = offPosition;
            setCheckedDelayed(false);
        } else if (animPosition >= onPosition) {
            sliding = false;
            animPosition = onPosition;
            setCheckedDelayed(true);
        }

        thumbPosition = animPosition;
        thumbX = centerOffset(thumbPosition);
        invalidate();
    }

    /**
     * Refers to the press-fade animator, not to the slide.
     */
    public final boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the fade so it stops sending updates after the view is detached.
        if (isAnimating()) {
            animator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (needsBitmapReload) {
            loadBitmaps(resources);
        }

        canvas.save();

        Bitmap thumbBitmap;
        float centerPos = centerOffset(onPosition);
        float offPos = centerOffset(offPosition);

        // Cached bitmaps are used only at normal alpha, with the thumb exactly at an end and the
        // fade not running; otherwise a new bitmap is composed each frame. The disabled path does
        // not check the animator.
        if (drawAlpha == DRAW_ALPHA_NORMAL) {
            if (thumbX == offPos && !isAnimating()) {
                thumbBitmap = touchActive ? endPressedCache : endCache;
            } else if (thumbX == centerPos && !isAnimating()) {
                thumbBitmap = touchActive ? centerPressedCache : centerCache;
            } else {
                thumbBitmap = createThumbBitmap(drawAlpha, thumbX, pressAlpha);
            }
        } else if (thumbX == offPos) {
            thumbBitmap = disabledEndCache;
        } else if (thumbX == centerPos) {
            thumbBitmap = disabledCenterCache;
        } else {
            thumbBitmap = createThumbBitmap(drawAlpha, thumbX, pressAlpha);
        }

        // drawAlpha is applied again to the finished bitmap, so a disabled switch is composed at
        // 191 and drawn at 191.
        bitmapPaint.setAlpha(drawAlpha);
        canvas.drawBitmap(thumbBitmap, 0.0F, framePaddingY, bitmapPaint);
        canvas.restore();

        // After drawing, an end position settles animPosition and, if a release is pending, queues
        // the state once. Between the ends and not dragging, it takes another step, which
        // invalidates, so the next frame continues the slide.
        if (thumbX <= offPos) {
            sliding = false;
            animPosition = offPosition;
            if (pendingCheck) {
                setCheckedDelayed(false);
                pendingCheck = false;
            }
        } else if (thumbX >= centerPos) {
            sliding = false;
            animPosition = onPosition;
            if (pendingCheck) {
                setCheckedDelayed(true);
                pendingCheck = false;
            }
        } else if (!dragging) {
            sliding = true;
            stepAnimation();
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(SwitchEx.class.getName());
        event.setChecked(checked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SwitchEx.class.getName());
        info.setCheckable(true);
        info.setChecked(checked);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. Example at 480dpi with density 3: 216 × (2 × 6 + 144) = 216 ×
        // 156.
        setMeasuredDimension((int) trackWidth,
                (int) (2.0F * framePaddingY + trackHeight));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        restoringState = true;
        super.onRestoreInstanceState(state);
        restoringState = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While sliding or disabled, every event is consumed without being handled.
        if (!sliding && isEnabled()) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            // Measured from the last down point; on ACTION_DOWN they refer to the previous touch
            // and are not used.
            float deltaX = Math.abs(x - downX);
            float deltaY = Math.abs(y - downY);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pendingCheck = false;
                    parentView = getParent();
                    if (parentView != null) {
                        // Keeps the parent from intercepting the drag.
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                    touchActive = true;
                    if (isAnimating()) {
                        animator.cancel();
                    }
                    pressAlpha = DRAW_ALPHA_NORMAL;
                    downX = x;
                    downY = y;
                    touchStartPosition = checked ? onPosition : offPosition;
                    invalidate();
                    return isEnabled();
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    pendingCheck = false;
                    // The thumb follows the horizontal offset, clamped to the ends. Example at
                    // 480dpi: starting unchecked at 60 and moving +70 gives 130, which is past the
                    // midpoint 108, so targetChecked is true.
                    thumbPosition = touchStartPosition + event.getX() - downX;
                    if (thumbPosition >= onPosition) {
                        thumbPosition = onPosition;
                    }
                    if (thumbPosition <= offPosition) {
                        thumbPosition = offPosition;
                    }
                    targetChecked = thumbPosition > offPosition +
                            (onPosition - offPosition) / 2.0F;
                    thumbX = centerOffset(thumbPosition);
                    invalidate();
                    return isEnabled();
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchActive = false;
                    dragging = false;
                    pendingCheck = true;
                    if (animator == null) {
                        animator = ValueAnimator.ofInt(DRAW_ALPHA_NORMAL, 0);
                        animator.addUpdateListener(new SwitchAnimListener(this));
                        animator.setDuration(ANIM_DURATION);
                    }
                    animator.start();
                    long eventTime = event.getEventTime() -
                            event.getDownTime();
                    // Counts as a tap only if movement on both axes is under the touch slop and
                    // the press was shorter than tapTimeout.
                    if (deltaY < (float) touchSlop &&
                            deltaX < (float) touchSlop &&
                            eventTime < (long) tapTimeout) {
                        if (clickTask == null) {
                            clickTask = new ToggleClickTask(null);
                        }
                        // If the task cannot be posted, the click runs directly.
                        if (!post(clickTask)) {
                            performClick();
                        }
                    } else {
                        // Otherwise the thumb slides from where it was released toward
                        // targetChecked.
                        animSpeed = targetChecked ? slideDistance : -slideDistance;
                        animPosition = thumbPosition;
                        stepAnimation();
                        invalidate();
                        return true;
                    }
                    // fall through
                default:
                    invalidate();
                    return isEnabled();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        animSpeed = checked ? -slideDistance : slideDistance;
        animPosition = thumbPosition;
        stepAnimation();
        return true;
    }

    public void setBottomDrawable(int drawableId) {
        // The drawable id is stored per instance, but the bitmap and caches are shared, so the new
        // image reaches every switch.
        if (bottomDrawableId != drawableId) {
            bottomDrawableId = drawableId;
            bottomBitmap = ((BitmapDrawable) resources.getDrawable(
                    drawableId)).getBitmap();
            disabledCenterCache = null;
            disabledEndCache = null;
            centerCache = null;
            centerPressedCache = null;
            endCache = null;
            endPressedCache = null;
            refreshBitmapCache();
            invalidate();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Here animate only causes an invalidate, because the thumb jumps straight to its end.
        setCheckedInternal(checked, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Set before super so the redraw it triggers already uses the new alpha.
        drawAlpha = enabled ? DRAW_ALPHA_NORMAL : DRAW_ALPHA_DISABLED;
        super.setEnabled(enabled);
    }

    public void setFrameDrawable(int drawableId) {
        // -1 restores the default frame drawable.
        if (drawableId == -1) {
            frameBitmap = ((BitmapDrawable) resources.getDrawable(
                    R.drawable.switch_ex_frame)).getBitmap();
        } else {
            frameBitmap = ((BitmapDrawable) resources.getDrawable(
                    drawableId)).getBitmap();
        }
        disabledCenterCache = null;
        disabledEndCache = null;
        centerCache = null;
        centerPressedCache = null;
        endCache = null;
        endPressedCache = null;
        refreshBitmapCache();
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    public void setOnCheckedChangeWidgetListener(
            CompoundButton.OnCheckedChangeListener listener) {
        widgetCheckedListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Marks the view clickable; the listener is kept in clickListener and called from
        // performClick.
        if (!isClickable()) {
            setClickable(true);
        }
        clickListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    // --- Inner classes ---

    public static final class DelayedCheckHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the view reachable.
         */
        public WeakReference<SwitchEx> ownerRef;

        public DelayedCheckHandler(SwitchEx owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (ownerRef != null) {
                SwitchEx owner = ownerRef.get();
                if (msg.what == WHAT_DELAYED_CHECK && owner != null) {
                    SwitchEx.setCheckedFromHandler(owner, (Boolean) msg.obj, false);
                }
            }
        }
    }

    public final class ToggleClickTask implements Runnable {
        public ToggleClickTask(SwitchAnimListener listener) {
        }

        @Override
        public void run() {
            performClick();
        }
    }
}
