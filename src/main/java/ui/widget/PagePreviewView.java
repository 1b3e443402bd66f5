/*
 * Paints a small page preview as white squares: a row of four along the bottom and, above it,
 * either a second row or one strip. onSizeChanged sets the margin and square size that onDraw
 * reads, so both are zero until the first size change. setDrawWidget chooses which upper shape the
 * next draw paints.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PagePreviewView extends View {
    private final int barCount = 4;
    private Paint paint;
    private int margin, barSize;
    private boolean drawWidget;

    public PagePreviewView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setBackgroundColor(0x2FFFFFFF);
        paint.setColor(Color.WHITE);
        // setColor also sets alpha to 255, so setAlpha has to come after it or the 220 alpha is
        // lost.
        paint.setAlpha(220);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawWidget) {
            // The strip runs from margin down to 2 * margin + barSize, so at w = 225 it spans y 25
            // to 75, one margin in from each side.
            canvas.drawRect(margin, margin, getMeasuredWidth() - margin, margin * 2 + barSize, paint);
        }
        // The bottom row of barCount squares is always drawn. When drawWidget is set, a full-width
        // top strip takes the place of the second row.
        int y = getMeasuredHeight() - margin - barSize;
        for (int x = 0; x < barCount; x++) {
            // Each square has one margin before it: x = 2 with barSize and margin both 25 starts
            // at 25 * 2 + 25 * 3 = 125.
            int left = barSize * x + margin * (x + 1);
            canvas.drawRect(left, y, left + barSize, y + barSize, paint);
            if (!drawWidget) {
                canvas.drawRect(left, y - margin - barSize, left + barSize, y - margin, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        margin = 25;
        // Four bars share the width with five margins, so w = 225 gives (225 - 125) / 4 = 25.
        barSize = (w - 5 * margin) / barCount;
    }

    public void setDrawWidget(boolean drawWidget) {
        // Only the flag is stored here; the change shows on the next draw.
        this.drawWidget = drawWidget;
    }
}
