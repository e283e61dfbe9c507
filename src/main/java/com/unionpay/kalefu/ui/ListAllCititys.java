/*
 * Builds the same city section list as ListAllCities, but first prefixes each name whose first
 * character is above 128 with an uppercase pinyin initial, taken from pinyin4j's PinyinHelper. The
 * converted names then pass the same test: those starting with A–Z are kept, and all others get
 * the "热" prefix. The finished list replaces the sections of the SideIndexLayout that fills this
 * layout, and data arrives through setAttributes or setProperty("items").
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;
import java.util.Vector;

public class ListAllCititys extends LinearLayoutWidget
{
    SideIndexLayout cityView = null;

    public ListAllCititys(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        cityView = new SideIndexLayout(context, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        addView(cityView, params);
    }

    /**
     * If the first character is above 128, the text is prefixed with the uppercased first letter
     * of the first string that PinyinHelper.toHanyuPinyinStringArray returns for it. Other text, and any failure in the
     * lookup, returns the text unchanged. Empty text throws at word[0].
     */
    private static String toPinyinInitial(String text)
    {
        char[] word = text.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Lowercase output without tone marks makes the first character of a reading a plain
        // letter, which toUpperCase turns into A–Z.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String ret = text;
        if (word[0] > 128)
        {
            try
            {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(word[0], format);
                // Only the first reading is used for a character with several. Worked: a character
                // whose first reading is "shang" turns "上海" into "S上海", and the original text is
                // kept after the letter.
                ret = pinyins[0].substring(0, 1).toUpperCase() + text;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private void loadCities(d.a.a.c.g dtCities)
    {
        Vector vCities = ResponseParser.toVector(dtCities);
        if (vCities != null && !vCities.isEmpty())
        {
            int n = vCities.size();
            ArrayList<String> cities = new ArrayList<String>();
            for (int i = 0; i < n; i++)
            {
                // The conversion runs first, so the A–Z test sees the added initial: "上海" arrives
                // as "S上海" and is kept, while a failed lookup or a lowercase ASCII name still gets
                // "热".
                String tmp = toPinyinInitial((String) vCities.get(i));
                char[] word = tmp.substring(0, 1).toCharArray();
                if (word[0] < 65 || word[0] > 90)
                {
                    cities.add("热" + tmp);
                }
                else
                {
                    cities.add(tmp);
                }
            }
            // The whole list replaces the index's sections in one call; a missing or empty vector
            // skips it.
            cityView.setSections(cities);
        }
    }

    /**
     * 该方法可为该_view设置数据。
     */
    @Override
    public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g data)
    {
        d.a.a.c.g subData;
        if (data != null)
        {
            subData = ResponseParser.getSubTable(data, "items");
            loadCities(subData);
        }
    }

    /**
     * 该方法为该_view的属性设置。如果不能识别此属性则返回false,否则返回true。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name,
            Object value)
    {
        // Only "items" is recognised; other names return false.
        boolean bHandled = false;
        if (name.compareTo("items") == 0)
        {
            loadCities((d.a.a.c.g) value);
            bHandled = true;
        }

        return bHandled;
    }
}
