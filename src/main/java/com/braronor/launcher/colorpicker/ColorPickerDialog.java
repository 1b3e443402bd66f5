package com.braronor.launcher.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.launcher3.Utilities;

/**
 * Picks a colour with one slider per channel (alpha only when shown) over a swatch of the result;
 * OK hands the colour to the listener.
 */
public class ColorPickerDialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final Context mContext;
    private int mColor = Color.BLACK;
    private boolean mShowAlpha;
    private OnColorChangedListener mListener;

    public ColorPickerDialog(Context context) {
        mContext = context;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setShowAlpha(boolean showAlpha) {
        mShowAlpha = showAlpha;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void show() {
        int pad = Utilities.pxFromDp(16, mContext.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, 0);
        View swatch = new View(mContext);
        content.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, pad * 3);

        // Channel shifts in ARGB order: alpha 24, red 16, green 8, blue 0.
        int[] shifts = mShowAlpha ? new int[]{24, 16, 8, 0} : new int[]{16, 8, 0};
        String[] names = mShowAlpha ? new String[]{"A", "R", "G", "B"} : new String[]{"R", "G", "B"};
        final int[] color = {mShowAlpha ? mColor : mColor | 0xFF000000};
        swatch.setBackgroundColor(color[0]);
        for (int i = 0; i < shifts.length; i++) {
            final int shift = shifts[i];
            TextView label = new TextView(mContext);
            label.setText(names[i]);
            content.addView(label);
            SeekBar bar = new SeekBar(mContext);
            bar.setMax(255);
            bar.setProgress((color[0] >>> shift) & 0xFF);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color[0] = (color[0] & ~(0xFF << shift)) | (progress << shift);
                    swatch.setBackgroundColor(color[0]);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
            content.addView(bar);
        }

        new AlertDialog.Builder(mContext)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    mColor = color[0];
                    if (mListener != null) {
                        mListener.onColorChanged(mColor);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
