/*
 * Draws, on a transparent surface placed above the window, an animation of a card being swiped
 * through a slot, or of a chip card being inserted, plus a tappable logo. surfaceCreated starts a
 * DrawThread for this view. The static initResources and drawFrame read and write the view's
 * fields. The drawing thread therefore shares mAnimationOffset, mFlagAni, mFlagVisible and the
 * bitmaps with setVisibility and surfaceDestroyed, which run on the UI thread. setVisibility
 * switches between the card and chip-only modes and reloads the mode-dependent bitmaps.
 * surfaceDestroyed stops the thread and recycles the bitmaps. drawFrame skips drawing while any
 * bitmap is null or recycled.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.WelcomeActivity;

public class SwiperCardView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * These are loaded in initResources, partly reloaded in setVisibility, and recycled and nulled
     * in surfaceDestroyed.
     */
    Bitmap mCardBmp, mSlotBmp, mChipBmp, mBaseBmp, mLogoBmp;
    /**
     * The logo's rectangle, computed from the same offsets drawFrame uses for the logo.
     * onTouchEvent tests the x range and the bottom edge.
     */
    float mAreaStartX, mAreaEndX, mAreaStartY, mAreaEndY;
    /**
     * Despite the names, drawFrame uses mCardX and mBaseX as y coordinates: mCardX is the top of
     * the slot-card-base stack and mBaseX is where the slot is drawn. mCardOffsetX is the
     * move_speed gap added inside the stack.
     */
    int mCardX = 0, mCardOffsetX = 0, mBaseX = 0;
    /**
     * mFlagVisible selects the slot artwork and the card or chip-only branch. mFlagAni is the
     * phase toggle of the animation loop.
     */
    boolean mFlagVisible = false, mFlagAni = false;
    /**
     * The distance in pixels the moving bitmap has covered in the current phase. It is reset to 0
     * on every phase change and on every setVisibility that gets past the early returns.
     */
    float mAnimationOffset = 0.0f;
    /**
     * The last value passed to setVisibility, or -1 before any call. drawFrame compares it with 2
     * to hold the chip at its limit instead of restarting.
     */
    int mRealVisible = -1;
    private DrawThread mDrawThread = null;
    /**
     * Frames numbered below mEndFrame repaint the whole surface, later frames only the top strip.
     * cardHeight is the card bitmap's height, used to centre the rotated card.
     */
    int mEndFrame = 25, cardHeight = -1;
    /**
     * The frame counter is static, so all instances share it. Each constructor resets it to 0 and
     * drawFrame increments it once per call.
     */
    public static int mFrameNo = 0;
    
    /**
     * True when the saved SWIPER_TYPE preference equals "IC". It keeps its old value when that
     * preference is absent.
     */
    boolean isIcCard = false;
    
    private Context mContext;
    
    SurfaceHolder holder;
    
    public SwiperCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        mContext = context;
        holder = this.getHolder();
        
        // A transparent format combined with setZOrderOnTop lets this surface sit above the
        // window, with the cleared pixels showing the content behind.
        holder.setFormat(PixelFormat.TRANSPARENT);
        
        // Registering this callback ties the draw thread's life to surfaceCreated and
        // surfaceDestroyed.
        holder.addCallback(this);
        setFocusable(true);
        
        setZOrderOnTop(true);
        mFrameNo = 0;
    }
    
    /** Loads the bitmaps and computes the layout positions; called from the draw thread. */
    static void initResources(SwiperCardView view)
    {
        Object swiperType = ClientEngine.getInstance().loadFromPrefs("SWIPER_TYPE");
        if (swiperType != null)
        {
            view.isIcCard = swiperType.equals("IC");
        }
        view.mCardBmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.sk);
        view.cardHeight = view.mCardBmp.getHeight();
        // The slot artwork depends on mFlagVisible at the moment of loading; setVisibility reloads
        // it when the mode flips.
        if (view.mFlagVisible)
        {
            view.mSlotBmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.swiper_card_slot_all);
        }
        else
        {
            view.mSlotBmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.swiper_card_hide_slot_logo);
        }
        Bitmap chip;
        if (view.isIcCard)
        {
            chip = BitmapFactory.decodeResource(view.getResources(), R.drawable.dongguan_xmlhelper_pinwheel);
        }
        else
        {
            chip = BitmapFactory.decodeResource(view.getResources(), R.drawable.dongguan_xmlhelper_logo12);
        }
        // If the chosen chip resource fails to decode, the pinwheel resource is used, the same one
        // the IC type picks.
        if (chip != null)
        {
            view.mChipBmp = chip;
        }
        else
        {
            view.mChipBmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.dongguan_xmlhelper_pinwheel);
        }
        view.mBaseBmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.iphone);
        view.mLogoBmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.erro);
        // The logo area sits 20 dp in from the right edge and 20 dp down from the top. On a 1080
        // px screen with a 100 px logo and density 3, x runs from 920 to 1020.
        view.mAreaStartX = WelcomeActivity.screenWidth - view.mLogoBmp.getWidth()
            - view.getResources().getDisplayMetrics().density * 20.0F;
        view.mAreaStartY = view.getResources().getDisplayMetrics().density * 20.0F;
        view.mAreaEndY = view.mAreaStartY + view.mLogoBmp.getHeight();
        view.mAreaEndX = view.mAreaStartX + view.mLogoBmp.getWidth();
        // The slot's y is the logo height plus 46 dp, placing it below the logo.
        view.mBaseX = (int)(view.mLogoBmp.getHeight() + 46.0F * view.getResources().getDisplayMetrics().density);
        view.mCardOffsetX = view.getResources().getDimensionPixelSize(R.dimen.move_speed);
        // This centres a stack made of the slot, the base, the card's width (the card lies on its
        // side here) and the gap within the screen height.
        view.mCardX = (WelcomeActivity.screenHeight - view.mSlotBmp.getHeight() - view.mBaseBmp.getHeight()
            - view.mCardBmp.getWidth() - view.mCardOffsetX) / 2;
        // Both values take the smaller of the two, so the slot and the stack start at the same y.
        // With mBaseX 400 and a centred value of 300, both become 300.
        if (view.mBaseX > view.mCardX)
        {
            view.mBaseX = view.mCardX;
        }
        else
        {
            view.mCardX = view.mBaseX;
        }
    }
    
    /** Renders one frame of the swipe animation; called repeatedly from the draw thread. */
    static void drawFrame(SwiperCardView view)
    {
        // The counter advances before the lock, so it also counts frames skipped because no canvas
        // was available.
        mFrameNo++;
        try
        {
            Canvas canvas;
            // With mEndFrame 25, frames 1 to 24 lock the whole surface. From frame 25 on, only the
            // strip from the top down to just below the base is locked and repainted.
            if (mFrameNo < view.mEndFrame)
            {
                canvas = view.holder.lockCanvas(null);
            }
            else
            {
                canvas = view.holder.lockCanvas(new Rect(0, 0, WelcomeActivity.screenWidth,
                    view.mCardX + view.mSlotBmp.getHeight() + 3 + view.mCardOffsetX + view.mCardBmp.getWidth()
                        + (int)(view.mChipBmp.getHeight() * 0.25)));
            }
            // lockCanvas can return null when the surface is not ready; the frame is then skipped.
            if (canvas != null)
            {
                synchronized (view.holder)
                {
                    try
                    {
                        // surfaceDestroyed can recycle the bitmaps on the UI thread, so these
                        // checks skip drawing. The finally block still unlocks the canvas.
                        if (view.holder != null && (canvas != null && view.mCardBmp != null
                            && !view.mCardBmp.isRecycled() && view.mSlotBmp != null && !view.mSlotBmp.isRecycled()
                            && view.mChipBmp != null && !view.mChipBmp.isRecycled() && view.mBaseBmp != null
                            && !view.mBaseBmp.isRecycled() && view.mLogoBmp != null && !view.mLogoBmp.isRecycled()))
                        {
                            // The surface is transparent, so each frame starts by clearing to
                            // fully transparent rather than filling a colour.
                            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            paint.setDither(true);
                            Matrix matrix = new Matrix();
                            // Runs when mFlagAni is set and either the card is magnetic or the
                            // view is in chip-only mode. The offset shrinks by a fifth, or by at
                            // least 1, and mFlagAni clears only once the result reaches 0 or
                            // below. The offset then leaves this block at 0 in every case. For
                            // example, offset 20 becomes 16 with the flag kept, then 0; on the
                            // next frame 0 becomes -1 and the flag clears.
                            if (view.mFlagAni && !view.isIcCard || !view.mFlagVisible && view.mFlagAni)
                            {
                                float step = view.mAnimationOffset / 5.0F;
                                if (step <= 1.0F)
                                {
                                    view.mAnimationOffset -= 1.0F;
                                }
                                else
                                {
                                    view.mAnimationOffset -= step;
                                }
                                if (view.mAnimationOffset <= 0.0F)
                                {
                                    view.mAnimationOffset = 0.0F;
                                    view.mFlagAni = false;
                                }
                                view.mAnimationOffset = 0.0F;
                            }
                            // The fraction of the chip's height that stays above the base top:
                            // 0.67 for magnetic cards and 0.75 for IC cards.
                            float chipRatio = 0.67F;
                            if (view.isIcCard)
                            {
                                chipRatio = 0.75F;
                            }
                            // The y at which the falling chip stops. With mCardX 300, slot 100,
                            // gap 10, card width 200, chip height 90 and ratio 0.67, this is 610 -
                            // (int)60.3 = 550.
                            int chipLimit = view.mCardX + view.mSlotBmp.getHeight() + view.mCardOffsetX
                                + view.mCardBmp.getWidth() - (int)(view.mChipBmp.getHeight() * chipRatio);
                            if (view.mFlagVisible)
                            {
                                if (view.mCardBmp == null || view.mCardBmp.isRecycled() || view.mChipBmp == null
                                    || view.mChipBmp.isRecycled())
                                {
                                    return;
                                }
                                // In phase false the offset grows 2.5 dp per frame. For IC cards
                                // it grows in both phases.
                                if (view.isIcCard || !view.mFlagAni)
                                {
                                    view.mAnimationOffset = (float)(view.mAnimationOffset
                                        + 2.5 * view.getResources().getDisplayMetrics().density);
                                }
                                // In phase false the card slides right by the offset, with its
                                // bottom near the base top, lifted by 15% of the chip height.
                                if (!view.mFlagAni)
                                {
                                    matrix.postTranslate(view.mAnimationOffset,
                                        view.mCardX + view.mSlotBmp.getHeight() + view.mCardOffsetX
                                            + view.mCardBmp.getWidth() - view.mCardBmp.getHeight()
                                            - (int)(view.mChipBmp.getHeight() * 0.15));
                                }
                                else if (view.isIcCard)
                                {
                                    matrix.postRotate(-90.0F);
                                    matrix.postTranslate((WelcomeActivity.screenWidth - view.cardHeight) / 2 + 100,
                                        view.mBaseX + view.mCardBmp.getWidth() + view.mAnimationOffset
                                            - view.mChipBmp.getHeight());
                                }
                                float chipY = view.mCardX + view.mSlotBmp.getHeight() + view.mCardOffsetX
                                    + view.mCardBmp.getWidth() - (int)(chipRatio * view.mChipBmp.getHeight());
                                // Together with the next test, exactly one of the two draws runs
                                // on each frame, so the card is drawn once whatever the flags.
                                if (view.mFlagAni || !view.isIcCard)
                                {
                                    canvas.drawBitmap(view.mCardBmp, matrix, paint);
                                }
                                if (!view.mFlagAni && view.isIcCard)
                                {
                                    canvas.drawBitmap(view.mCardBmp, matrix, paint);
                                }
                                // The chip stays fixed at chipY in this mode, centred horizontally
                                // and shifted 60 px left.
                                canvas.drawBitmap(view.mChipBmp,
                                    (WelcomeActivity.screenWidth - view.mChipBmp.getWidth()) / 2 - 60, chipY, paint);
                                // Once the card has travelled past 80% of the screen width (864 px
                                // on a 1080 px screen), the draw thread pauses 200 ms and switches
                                // to phase true from offset 0.
                                if (view.mAnimationOffset > WelcomeActivity.screenWidth * 0.8)
                                {
                                    Thread.sleep(200L);
                                    view.mFlagAni = true;
                                    view.mAnimationOffset = 0.0F;
                                }
                                // For IC cards in phase true, once the inserted card passes the
                                // stack bottom, the thread pauses and returns to phase false,
                                // restarting the loop.
                                if (view.mFlagAni && view.isIcCard
                                    && view.mBaseX + view.mCardBmp.getWidth() + view.mAnimationOffset
                                        - view.mChipBmp.getHeight()
                                        > view.mCardX + view.mSlotBmp.getHeight() + view.mCardBmp.getWidth())
                                {
                                    Thread.sleep(200L);
                                    view.mFlagAni = false;
                                    view.mAnimationOffset = 0.0F;
                                }
                            }
                            else
                            {
                                // In chip-only mode the chip slides down 0.8 dp per frame while
                                // mFlagAni is clear.
                                if (!view.mFlagAni)
                                {
                                    view.mAnimationOffset = (float)(view.mAnimationOffset
                                        + view.getResources().getDisplayMetrics().density * 0.8);
                                }
                                // The chip starts just below the slot plus the gap and moves down
                                // by the offset.
                                float chipY = view.mAnimationOffset + view.mCardX + view.mSlotBmp.getHeight()
                                    + view.mCardOffsetX;
                                matrix.postTranslate((WelcomeActivity.screenWidth - view.mChipBmp.getWidth()) / 2 - 60,
                                    chipY);
                                canvas.drawBitmap(view.mChipBmp, matrix, paint);
                                // Past chipLimit there are two cases. With mRealVisible 2 the
                                // offset steps back 0.8 dp, holding the chip at the limit.
                                // Otherwise the thread pauses and sets mFlagAni, and the block at
                                // the top then resets the offset so the chip falls again from the
                                // slot.
                                if (chipY > chipLimit)
                                {
                                    if (view.mRealVisible == 2)
                                    {
                                        view.mAnimationOffset = (float)(view.mAnimationOffset
                                            - view.getResources().getDisplayMetrics().density * 0.8);
                                    }
                                    else
                                    {
                                        Thread.sleep(200L);
                                        view.mFlagAni = true;
                                    }
                                }
                            }
                            // The slot is drawn after the card and chip, so it covers them where
                            // they overlap.
                            canvas.drawBitmap(view.mSlotBmp, (WelcomeActivity.screenWidth - view.mSlotBmp.getWidth()) / 2,
                                view.mBaseX, paint);
                            if (view.mBaseBmp != null && !view.mBaseBmp.isRecycled())
                            {
                                // The base is drawn after the chip at the stack bottom, so the
                                // chip's lower part appears to sink into it.
                                canvas.drawBitmap(view.mBaseBmp,
                                    (WelcomeActivity.screenWidth - view.mBaseBmp.getWidth()) / 2,
                                    view.mCardX + view.mSlotBmp.getHeight() + view.mCardOffsetX
                                        + view.mCardBmp.getWidth(),
                                    paint);
                                if (!view.mFlagVisible || !view.isIcCard)
                                {
                                    boolean icCard = view.isIcCard;
                                }
                                // The logo is drawn at the same spot that initResources recorded
                                // as the touch area.
                                canvas.drawBitmap(view.mLogoBmp,
                                    WelcomeActivity.screenWidth - view.mLogoBmp.getWidth()
                                        - 20.0F * view.getResources().getDisplayMetrics().density,
                                    20.0F * view.getResources().getDisplayMetrics().density, paint);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception here, including an interrupted sleep, is printed. The
                        // finally block still posts the canvas so the surface is not left locked.
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (canvas != null)
                        {
                            try
                            {
                                view.holder.unlockCanvasAndPost(canvas);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only an ACTION_UP inside the logo's x range and above the logo's bottom edge triggers
        // the global goLastPage call.
        if (event.getAction() == MotionEvent.ACTION_UP
            && (mAreaStartX < event.getX() && event.getX() < mAreaEndX)
            && (0.0f < event.getY() && event.getY() < mAreaEndY))
        {
            DataCodec.getInstance().callGlobal("goLastPage", new Object[0]);
        }
        
        // Returning true consumes every event. Android delivers the later ACTION_UP only to a view
        // that consumed the ACTION_DOWN.
        return true;
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        // Only the drawing state changes here; the method does not call the superclass.
        mRealVisible = visibility;
        
        // VISIBLE returns early when already in card mode. Value 2 leaves mFlagVisible as it is
        // but still resets and reloads. Any other value returns early when already in chip-only
        // mode.
        if (visibility == View.VISIBLE)
        {
            if (mFlagVisible)
            {
                return;
            }
            else
            {
                mFlagVisible = true;
            }
        }
        else
        {
            if (visibility != 2)
            {
                if (!mFlagVisible)
                {
                    return;
                }
                else
                {
                    mFlagVisible = false;
                }
            }
        }
        
        // The animation restarts from zero in the new mode. The slot and chip bitmaps are reloaded
        // because their artwork depends on the mode and the card type.
        mAnimationOffset = 0.0f;
        if (mFlagVisible)
        {
            mSlotBmp = BitmapFactory.decodeResource(getResources(), R.drawable.swiper_card_slot_all);
        }
        else
        {
            mSlotBmp = BitmapFactory.decodeResource(getResources(), R.drawable.swiper_card_hide_slot_logo);
        }
        
        Object swiperType = ClientEngine.getInstance().loadFromPrefs("SWIPER_TYPE");
        if (swiperType != null)
        {
            isIcCard = swiperType.equals("IC");
        }
        
        if (isIcCard)
        {
            mChipBmp = BitmapFactory.decodeResource(getResources(), R.drawable.dongguan_xmlhelper_pinwheel);
        }
        else
        {
            mChipBmp = BitmapFactory.decodeResource(getResources(), R.drawable.dongguan_xmlhelper_logo12);
        }
        
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // A new thread is created each time the surface is created, so a recreated surface gets a
        // fresh draw loop.
        mDrawThread = new DrawThread(this);
        mDrawThread.start();
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        try
        {
            // Clearing running and interrupting stops the loop; the interrupt also breaks out of a
            // Thread.sleep in drawFrame. The static alertDialog on WelcomeActivity is also
            // dismissed when present.
            mDrawThread.running = false;
            
            mDrawThread.interrupt();
            if(WelcomeActivity.alertDialog!=null)
            	WelcomeActivity.alertDialog.dismiss();
            
            // Each bitmap is recycled only if it is not already recycled, then nulled. drawFrame's
            // checks see the nulls and skip drawing.
            if (mCardBmp != null)
            {
                if (!mCardBmp.isRecycled())
                {
                    mCardBmp.recycle();
                    mCardBmp = null;
                }
            }
            if (mSlotBmp != null)
            {
                if (!mSlotBmp.isRecycled())
                {
                    mSlotBmp.recycle();
                    mSlotBmp = null;
                }
            }
            if (mChipBmp != null)
            {
                if (!mChipBmp.isRecycled())
                {
                    mChipBmp.recycle();
                    mChipBmp = null;
                }
            }
            if (mBaseBmp != null)
            {
                if (!mBaseBmp.isRecycled())
                {
                    mBaseBmp.recycle();
                    mBaseBmp = null;
                }
            }
            if (mLogoBmp != null)
            {
                if (!mLogoBmp.isRecycled())
                {
                    mLogoBmp.recycle();
                    mLogoBmp = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
