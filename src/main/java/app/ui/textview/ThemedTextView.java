/*
 * A text view that sets its line height from theme data when the theme's
 * textAppearanceLineHeightEnabled attribute is true or absent. At construction it first looks for
 * a line height in the view's own attributes and stops, setting nothing, if one is found;
 * otherwise it reads one from the view's textAppearance style. setTextAppearance repeats that
 * style lookup for the new appearance. In every path android:lineHeight is tried before the app
 * lineHeight attribute.
 */
package app.ui.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.braronor.launcher.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * 根据主题属性应用行高的TextView
 */
public class ThemedTextView extends AppCompatTextView {

    public ThemedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before super so that theme overlays named in the attributes
        // apply; applyTheme then reads from getContext(), which is the wrapped context.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyTheme(attrs, defStyleAttr, 0);
    }

    private void applyLineHeight(Resources.Theme theme, int textAppearance) {
        TypedArray ta = theme.obtainStyledAttributes(textAppearance, R.styleable.MaterialTextAppearance);
        final int lineHeight = readFirstValue(getContext(), ta, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        ta.recycle();
        // readFirstValue returns -1 when neither attribute holds a dimension, and in that case the
        // current line height is kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isThemeEnabled(Context context) {
        // When the theme does not define the attribute, the default true enables the behavior.
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    /**
     * 从属性中解析出TextAppearance的值
     */
    private static int resolveStyleResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        // -1 means the attributes name no textAppearance.
        int result = ta.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        ta.recycle();
        return result;
    }

    private void applyTheme(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final Context context = getContext();
        if (!isThemeEnabled(context)) {
            // 如果没有开启主题
            return;
        }
        final Resources.Theme theme = context.getTheme();
        // 读取当前的主题化属性来处理
        if (hasLineHeight(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }
        // 再尝试读取textAppearance值
        int textAppearance = resolveStyleResId(theme, attrs, defStyleAttr, defStyleRes);
        if (textAppearance != -1) {
            applyLineHeight(theme, textAppearance);
        }
    }

    // 返回第一个有效值
    private static int readFirstValue(Context context, TypedArray ta, int... indexes) {
        int result = -1;
        // Stops at the first index giving a non-negative pixel size. For example, with
        // android:lineHeight unset and lineHeight set to 20dp, the first read returns -1 and the
        // second returns the pixel size of 20dp.
        for (int i = 0; i < indexes.length && result < 0; i++) {
            result = MaterialResources.getDimensionPixelSize(context, ta, indexes[i], -1);
        }
        return result;
    }

    /**
     * 返回当前属性中是否包含有lineHeight的属性
     */
    private static boolean hasLineHeight(Context context, Resources.Theme theme, AttributeSet attrs,
                                         int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        final int result = readFirstValue(context, ta, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        ta.recycle();
        // Only -1 means absent, which matches the default that readFirstValue returns.
        return result != -1;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (!isThemeEnabled(context)) {
            return;
        }
        // Line height is read from the new style using the theme of the passed context.
        applyLineHeight(context.getTheme(), resId);
    }
}
