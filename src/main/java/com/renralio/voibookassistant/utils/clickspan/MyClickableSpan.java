package com.renralio.voibookassistant.utils.clickspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的 span，使用设置的颜色绘制且不带下划线
 */

public abstract class MyClickableSpan extends ClickableSpan {
    private int color;



    /**
     * Until setColor is called the color stays 0, which draws the span text fully transparent.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        ds.setColor(color);

        ds.setUnderlineText(false);
    }

    public void setColor(int color) {
        this.color = color;
    }

    protected int getLinkColor(TextPaint ds) {
        return ds.linkColor;
    }

}
