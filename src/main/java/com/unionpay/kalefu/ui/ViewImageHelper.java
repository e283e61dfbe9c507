package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;

/**
 * Singleton that forwards image and text loading to the theme loader.
 */
public final class ViewImageHelper {

    private static ViewImageHelper instance = new ViewImageHelper();

    private SkinResourceLoader loader = ThemeDrawableLoader.getInstance();

    private ViewImageHelper() {
    }

    /**
     * 获取实例方法
     * 
     * @return
     */
    public static ViewImageHelper getInstance() {
        return instance;
    }

    /**
     * 设置布局信息界面的方法
     * 
     * @param view 要设置布局的父控件
     * @param retrunesId 返回件界面ID
     * @param flippedPageId 聚合界面ID
     */
    protected static void addLayout(ViewGroup view, int flippedPageId, int retrunesId) {
        LayoutInflater mInflater = LayoutInflater.from(ClientEngine.getInstance().getActivity());
        // When flipped, the flipped-page layout is chosen; otherwise the returned-page one. It
        // fills the parent.
        int reId = FlipperLayout.flipperEnabled ? (flippedPageId) : (retrunesId);
        View fpackageView = mInflater.inflate(reId, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.addView(fpackageView, layoutParams);
    }

    /**
     * 设置指定view的背景图片
     * 
     * @param view 要获取背景图片的view
     * @param imageName 小图片的名字
     */
    protected final void loadBackground(final View view, final String imageName) {
        loader.applyBackground(imageName, view);
    }

    /**
     * 获取原图尺寸，设置指定view的背景
     * 
     * @param view 要获取背景图片的view
     * @param imageName 大图名字
     */
    protected final void loadBackgroundRes(final View view, final String imageName, final int resId) {
        loader.loadDrawable(imageName, view, resId);
    }

    /**
     * Sets a colour string such as "#FF0000" as the view's background; null changes nothing.
     */
    protected final void applyBackgroundColor(final View view, final String color) {
        loader.applyBackground(color, view);
    }

    /**
     * 设置背景选择器，主要用于菜单的点击位置的变化
     * 
     * @param view 要获取背景图片的view
     * @param imageName 图片的名字
     * @param defaultResId 默认图片的资源ID
     * @param dpi 图片的dpi
     */
    protected final void loadStateBackground(View view, final String imageName, int defaultResId,
            int dpi) {
        // Clears the old background before the sized drawable loads, so no stale image stays
        // meanwhile.
        view.setBackgroundDrawable(null);
        loader.loadDrawableSized(imageName, view, defaultResId, dpi);
    }

    /**
     * 设置指定view的文本信息
     * 
     * @param view 要设置背谈文本的view
     * @param configPropertyName 文本的名称
     * @param corDefaultValue 默认值（没读取到配制文件也会显示默认值）
     */
    protected final void loadTextWithFallback(TextView view, String configPropertyName,
            String corDefaultValue) {
        loader.loadConfigText(configPropertyName, corDefaultValue, view);
    }

    /**
     * 设置指定view的图片资源，没有读取到配置文件采用默认值
     * 
     * @param view 要设置背谈图片资源的view
     * @param configPropertyName 图片名称
     * @param corDefaultValue 默认值（没读取到配制文件也会显示默认值）
     */
    protected final void loadImageWithFallback(View view, String configPropertyName,
            String corDefaultValue) {
        loader.loadConfigValue(configPropertyName, corDefaultValue, view);
    }

    /**
     * 设置图片加载最中的占位符
     * 
     * @param view 要设置图片加载的控件
     * @param fileName 图片名称
     */
    protected final void loadPlaceholderImage(ImageView view, final String fileName) {
        loader.loadImageDrawable(fileName, view, R.drawable.card_pic_holder);
    }

    /**
     * 设置图片加载
     * 
     * @param view 要设置图片加载的控件
     * @param defalutImageId 默认图片的资源ID
     * @param fileName 图片名称
     * @param isImageView true表示加载到imageview ,false表示加载到其他背景控件
     */
    protected final void loadImage(ImageView view, int defalutImageId, final String fileName,
            boolean isImageView) {
        if (isImageView) {
            loader.loadImageDrawable(fileName, view, defalutImageId);
        } else {
            loader.loadDrawable(fileName, view, defalutImageId);
        }
    }

    /**
     * 设置指定view的背景图片
     * 
     * @param view 要获取背景图片的view
     * @param imageName 小图片的名字
     */
    protected final void loadPressableBackground(View view, final String imageName) {
        loader.applyBackgroundSized(imageName, view, R.drawable.white35,
                R.drawable.white50);
    }

}
