// Stand-in for gjiazhe's com.gjiazhe.wavesidebar.WaveSideBar: an A-Z index bar at the side of a list.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letters near the finger only slide inwards, by maxOffset right under it and falling linearly to
 * no shift three item heights away; the library's wave curve is not drawn, and the items are
 * always A to Z.
 */
public class WaveSideBar extends View {
    public static final int POSITION_RIGHT = 0;
    public static final int POSITION_LEFT = 1;

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private final String[] indexItems = new String[26];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private int maxOffset;
    private int position = POSITION_RIGHT;
    private boolean lazyRespond;
    private OnSelectIndexItemListener listener;

    private int currentIndex = -1;
    private float touchY;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < indexItems.length; i++) {
            indexItems[i] = String.valueOf((char) ('A' + i));
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
        barWidth = paint.getTextSize() * 2;
        maxOffset = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** How far, in px, the letters under the finger bulge out of the bar. */
    public void setMaxOffset(int offset) {
        maxOffset = offset;
        invalidate();
    }

    /** {@link #POSITION_RIGHT} or {@link #POSITION_LEFT}. */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    /** When true, the letter is reported once the finger lifts; otherwise on every change. */
    public void setLazyRespond(boolean lazyRespond) {
        this.lazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return Math.min(paint.getTextSize() * 1.5f, getHeight() / (float) indexItems.length);
    }

    private float barTop() {
        return (getHeight() - itemHeight() * indexItems.length) / 2;
    }

    private float barCenterX() {
        return position == POSITION_LEFT ? barWidth / 2 : getWidth() - barWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float top = barTop();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexItems.length; i++) {
            float centerY = top + itemHeight * (i + 0.5f);
            float x = barCenterX();
            if (currentIndex != -1) {
                // Letters near the finger move inwards, the most right under it.
                float distance = Math.abs(centerY - touchY) / (itemHeight * 3);
                float shift = distance < 1 ? maxOffset * (1 - distance) : 0;
                x += position == POSITION_LEFT ? shift : -shift;
            }
            canvas.drawText(indexItems[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        int index = (int) ((y - barTop()) / itemHeight());
        index = Math.max(0, Math.min(indexItems.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                boolean onBar = position == POSITION_LEFT ? x <= barWidth : x >= getWidth() - barWidth;
                if (!onBar) {
                    return false;
                }
                touchY = y;
                select(index);
                break;
            case MotionEvent.ACTION_MOVE:
                touchY = y;
                select(index);
                break;
            case MotionEvent.ACTION_UP:
                if (lazyRespond && listener != null) {
                    listener.onSelectIndexItem(indexItems[index]);
                }
                currentIndex = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    private void select(int index) {
        if (index != currentIndex) {
            currentIndex = index;
            if (!lazyRespond && listener != null) {
                listener.onSelectIndexItem(indexItems[index]);
            }
        }
    }
}
