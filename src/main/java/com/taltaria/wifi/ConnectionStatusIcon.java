package com.taltaria.wifi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The coloured mark beside a connection indicator: a disc for the Wi-Fi network, a square for the
 * internet, filled with the tint that tells connected from not.
 */
final class ConnectionStatusIcon extends View {
    private final boolean wifi;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ConnectionStatusIcon(Context context, boolean wifi) {
        super(context);
        this.wifi = wifi;
    }

    void setTint(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (wifi) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
        } else {
            float left = (getWidth() - size) / 2f;
            float top = (getHeight() - size) / 2f;
            canvas.drawRect(left, top, left + size, top + size, paint);
        }
    }
}
