/*
 * Applies skin resources to views: colors parsed from strings, drawables loaded by name through
 * ErrorLogger at density 320 unless one is given, and pressed/normal pairs from names joined by
 * "@@". Each method that sets a drawable first passes the view's current one to
 * ErrorLogger.releaseDrawable. It falls back to resource ids when the skin load fails and sets
 * null before the new drawable. The loadConfig variants first resolve the value through
 * ErrorLogger.getSkinValue for ClientEngine's current activity.
 */
package com.unionpay.kalefu.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

@SuppressLint({"NewApi"})
public final class ThemeDrawableLoader implements SkinResourceLoader {
    // Created in the static block, so getInstance never returns null.
    private static ThemeDrawableLoader INSTANCE;

    static {
        INSTANCE = new ThemeDrawableLoader();
    }

    private ThemeDrawableLoader() {
    }

    // Loads against whatever activity ClientEngine holds at call time.
    private static Drawable loadDrawable(String resource, int dpi) {
        return ErrorLogger.loadSkinDrawable(resource, ClientEngine.getInstance().getActivity(), dpi);
    }

    public static ThemeDrawableLoader getInstance() {
        return INSTANCE;
    }

    private static String resolveString(String value, String attrName) {
        return ErrorLogger.getSkinValue(value, attrName, ClientEngine.getInstance().getActivity());
    }

    // Builds a state drawable from "normal@@pressed": the second image shows when pressed,
    // selected or checked, and the first otherwise. A value without "@@", or one that splits into
    // other than two parts such as "a@@b@@c", gives no drawable, so nothing is set.
    private static void applyBackground(String resource, View view, int normalDefault, int pressedDefault, boolean isBackground, Drawable oldDrawable) {
        ErrorLogger.releaseDrawable(oldDrawable);
        Drawable normalDrawable;
        Drawable checkedDrawable;
        if (resource == null || !resource.contains("@@") || resource.split("@@").length != 2) {
            normalDrawable = null;
            checkedDrawable = null;
        } else {
            String[] resourceArray = resource.split("@@");
            normalDrawable = loadDrawable(resourceArray[0], 320);
            checkedDrawable = loadDrawable(resourceArray[1], 320);
            // The fallback needs both ids to be positive. If either skin image failed, both are
            // replaced, so the pair stays matched.
            if ((normalDrawable == null || checkedDrawable == null) && normalDefault > 0 && pressedDefault > 0) {
                normalDrawable = ErrorLogger.getRawDrawable(normalDefault);
                checkedDrawable = ErrorLogger.getRawDrawable(pressedDefault);
            }
        }
        StateListDrawable drawable = null;
        if (!(normalDrawable == null || checkedDrawable == null)) {
            drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, checkedDrawable);
            drawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
            drawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            // The empty state set matches any state and StateListDrawable uses the first match, so
            // this entry must be added last.
            drawable.addState(new int[0], normalDrawable);
            ErrorLogger.releaseDrawables(new Drawable[]{normalDrawable, checkedDrawable});
        }
        // With isBackground false, only an ImageView is updated; other views are left alone.
        if (isBackground) {
            if (drawable != null) {
                view.setBackgroundDrawable(null);
                view.setBackgroundDrawable(drawable);
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (drawable != null) {
                imageView.setImageDrawable(null);
                imageView.setImageDrawable(drawable);
            }
        }
        ErrorLogger.releaseDrawables(new Drawable[]{normalDrawable, checkedDrawable});
    }

    @Override
    public final Drawable loadDrawable(String resource, View view, int defaultResourceId) {
        // Uses 320 as the default density.
        return loadDrawableSized(resource, view, defaultResourceId, 320);
    }

    @Override
    public final Drawable loadImageDrawable(String resource, ImageView imageView, int defaultResourceId) {
        // Tries the skin image, then defaultResourceId when it is 0 or more. A negative id with no
        // skin image returns null and keeps the current image.
        ErrorLogger.releaseDrawable(imageView.getDrawable());
        Drawable imageDrawable;
        if (resource != null) {
            imageDrawable = loadDrawable(resource, 320);
            if (imageDrawable == null && defaultResourceId >= 0) {
                imageDrawable = ErrorLogger.getRawDrawable(defaultResourceId);
            }
        } else if (defaultResourceId >= 0) {
            imageDrawable = ErrorLogger.getRawDrawable(defaultResourceId);
        } else {
            imageDrawable = null;
        }
        if (imageDrawable != null) {
            imageView.setImageDrawable(null);
            imageView.setImageDrawable(imageDrawable);
        }
        return imageDrawable;
    }

    @Override
    public final String loadText(String resource, TextView textView) {
        if (resource != null) {
            // For example "#FF0000"; a string that Color.parseColor cannot parse throws
            // IllegalArgumentException.
            textView.setTextColor(Color.parseColor(resource));
        }
        return resource;
    }

    @Override
    public final String loadConfigValue(String resource, String attr, View view) {
        // The resolved value is applied as a background color, not a drawable.
        String resolvedResource = resolveString(resource, attr);
        applyBackground(resolvedResource, view);
        return resolvedResource;
    }

    @Override
    public final String loadConfigText(String resource, String attr, TextView textView) {
        return loadText(resolveString(resource, attr), textView);
    }

    @Override
    public final void applyBackground(String resource, View view) {
        if (resource != null) {
            view.setBackgroundColor(Color.parseColor(resource));
        }
    }

    @Override
    public final void applyBackgroundSized(String resource, View view, int normalDefault, int pressedDefault) {
        applyBackground(resource, view, normalDefault, pressedDefault, true, view.getBackground());
    }

    @Override
    public final void applyImage(String resource, ImageView imageView, int normalDefault, int pressedDefault) {
        applyBackground(resource, imageView, normalDefault, pressedDefault, false, imageView.getDrawable());
    }

    // A null or unloadable resource falls back to defaultResourceId when it is 0 or more. With a
    // negative id, the result is null and the old background stays.
    @Override
    public final Drawable loadDrawableSized(String resource, View view, int defaultResourceId, int dpi) {
        boolean useDefault = true;
        Drawable backgroundDrawable;
        boolean isEmpty = resource == null;

        ErrorLogger.releaseDrawable(view.getBackground());
        if (!isEmpty) {
            backgroundDrawable = loadDrawable(resource, dpi);
            if (backgroundDrawable != null) {
                useDefault = false;
            }
        } else {
            useDefault = isEmpty;
            backgroundDrawable = null;
        }
        if (useDefault && defaultResourceId >= 0) {
            backgroundDrawable = ErrorLogger.loadRawDrawable(defaultResourceId, dpi);
        }
        if (backgroundDrawable != null) {
            view.setBackgroundDrawable(null);
            view.setBackgroundDrawable(backgroundDrawable);
            // Clearing the callback right after attaching means later invalidateSelf calls on this
            // drawable do not redraw the view.
            backgroundDrawable.setCallback(null);
        }
        return backgroundDrawable;
    }

    // new Handler() binds to the calling thread's Looper and throws if that thread has none.
    public final void scheduleGc() {
        new Handler().postDelayed(new GcRunnable(this), 1500);
    }
}
