/*
 * Draws a string wrapped over several lines by measuring it against the view width, then resizes
 * the enclosing layout to fit the lines. The constructor reads the raw text, text color and text
 * size from the android attributes in the layout XML. setText replaces the string and redraws, and
 * each onDraw pass splits and draws the lines and then sets the parent's height. Visibility
 * changes are mirrored onto the owning HPChineseTextView.
 */
package com.midario.client.frame.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midario.client.frame.data.Logger;

public final class WrappedTextView extends View
{
	/**
	 * 文字大小（像素）
	 */
	private float textSize = 15;
	
	/**
	 * 当前绘制行的基线位置
	 */
	private float baseY;			
	
	/**
	 * Paint 画笔主要利用这个对象去绘制View中的文字
	 */
	private Paint paint = new Paint();
	
	/**
	 * 要显示的文字内容
	 */
	private String text = "";
	
	/**
	 * 文字的行数
	 */
	private int lineCount = 1;	
	
	/**
	 * android 命名空间，用于读取文字、大小及颜色属性
	 */
	private final String androidNs = "http://schemas.android.com/apk/res/android";
	
	/**
	 * Its height is rewritten from the line count after each draw.
	 */
	private LinearLayout parentLayout = null;
	
	public WrappedTextView(HPChineseTextView hpChineseTextView, Context context, AttributeSet attrs, LinearLayout parent)
	{
		super(context, attrs);
		
		hostView = hpChineseTextView;
		parentLayout = parent;

		// 直接获取定义在 "android:text"属性上的文字，而不是程序中动态加入的
		text = attrs.getAttributeValue(androidNs, "text");		
		
		// A style attribute is only logged; text, color or size given in a style are not read.
		if (attrs.getStyleAttribute() != 0)
		{
			// 不支持 style 属性，只记录日志
			Logger.logDebug("ChineseTextView", "ChineseTextView 控件占不支持style属性。");
		}
		
		if (text == null)
		{
			// 未设置 text 属性时返回 null
			text = "";
		}	
		
		// A missing textColor falls back to black.
		String textColor = attrs.getAttributeValue(androidNs, "textColor");
		if (textColor == null)
			textColor = "#000000";
		
		// 直接获取定义在 "android:textSize"属性上的值，而不是程序中动态加入的
		String textSizeStr = attrs.getAttributeValue(androidNs, "textSize");
		if (textSizeStr == null)
			textSizeStr = "15";	// 默认字号
		
		// 只处理以 sp 为单位的字号，其余情况使用默认字号
		if (textSizeStr.toLowerCase().indexOf("sp") != -1)
		{
			// The unit is taken to be the last two characters, e.g. "18sp" gives 18, scaled by the
			// display's font scale into pixels; any other unit, or a bare number, gives 15 pixels
			// unscaled.
			float fontSize = Float.parseFloat(textSizeStr.substring(0, textSizeStr.length() - 2));
			Context c = getContext();
			Resources r;
			if (c == null)
				r = Resources.getSystem();
			else
				r = c.getResources();
			
			textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, r.getDisplayMetrics());;
		}
		else
			textSize = 15;
		
		// 设置相关属性
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		// Literal colors are parsed directly; references such as @color/ names resolve through
		// obtainStyledAttributes, defaulting to black, and the TypedArray is recycled afterwards.
		if (textColor.startsWith("#"))
			paint.setColor(Color.parseColor(textColor));
		else
		{
			// 颜色资源或主题属性，通过 TypedArray 解析
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
			paint.setColor(a.getColor(0, Color.BLACK));
			a.recycle();
		}
		// FILL style draws filled text.
		paint.setStyle(Paint.Style.FILL);    
	}
	
	/**
	 * s must be non-null; the redraw recomputes the lines and the parent height.
	 */
	public final void setText(CharSequence s)
	{
		text = s.toString();
		invalidate();
	}
	
	@Override
	final protected void onDraw(Canvas canvas)
	{    
		// end is the exclusive end index of the line being measured; it only grows during the
		// split.
		int end = 1;
		
		super.onDraw(canvas);

		// 获取绘制的Paint对象的相关信息
		FontMetrics fm = paint.getFontMetrics();
		// 通过FontMetrics对象我们可以知道字体有多高，升高（top），降低（bottom）分别是多少等等

		// 文字的高度
		double textHeight = Math.ceil(fm.descent - fm.top) + 2;
		
		// 计算每一行的高度
		float lineHeight = baseY = fm.descent - fm.ascent;				
		
		// 行宽
		float lineWidth = getWidth() - textSize;
		
		int length = text.length();
		float textWidth = paint.measureText(text);
		
		String[] strings;
		
		// 将完整的字符串按指定的长度分割成多个字符串
		if (lineWidth > 0 && !(textWidth <= lineWidth))
		{
			// The line count is the total text width over the line width, rounded up: with a
			// 300-pixel view and 15-pixel text, lineWidth is 285, so 600 pixels of text gives 3
			// lines.
			lineCount = (int)Math.ceil(textWidth / lineWidth);
			strings = new String[lineCount];
			
			int lineIndex = 0;
			int start = 0;
			// A line is cut as soon as the measured span exceeds lineWidth, and the cut includes
			// the character that crossed it; the rest becomes the last line when end reaches the
			// text length.
			while (start < length)
			{
				// 超出行宽时，截取到当前字符为止作为一行
				if (paint.measureText(text, start, end) > lineWidth)
				{
					strings[lineIndex++] = text.substring(start, end);
					start = end;
				}
				
				if (end == length)
				{
					strings[lineIndex] = text.substring(start, end);
					break;
				}
				
				end++;
			}
		}
		else
		{
			lineCount = 1;
			strings = new String[] { text };
		}
		
		for (String string : strings)
		{
			// Slots stay null when the text splits into fewer lines than estimated, and those are
			// skipped.
			if (string == null)
				continue;
			
			// 将这一行字符串显示出来
			canvas.drawText(string, 0, baseY, paint);
			// Each line moves the baseline down by the leading plus the ascent-to-descent height;
			// baseY starts again at one line height on every draw.
			baseY = baseY + fm.leading + lineHeight;
		}
		
		try
		{
			// The parent gets lineCount times textHeight, e.g. 3 lines of 22 pixels set it to 66;
			// RelativeLayout params are tried when the LinearLayout cast fails, and any other kind
			// leaves the height unchanged.
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)parentLayout.getLayoutParams();
			p.height = (int)(lineCount * textHeight);
			parentLayout.setLayoutParams(p);
		}
		catch (Exception e)
		{
			try
			{
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)parentLayout.getLayoutParams();;
				p.height = (int)(lineCount * textHeight);			
				parentLayout.setLayoutParams(p);
			}
			catch (Exception e2)
			{
			}				
		}
	}
	
	@Override
	public final void setVisibility(int visibility)
	{
		super.setVisibility(visibility);

		// Mirrors the state onto the host view so hiding this view also hides it.
		hostView.setVisibility(visibility);
	}
	
	final HPChineseTextView hostView;
}
