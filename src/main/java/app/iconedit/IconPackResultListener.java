/*
 * Handles the icon chosen in IconChooseActivity: it loads the drawable from the named package and
 * id, scales it into a transparent square of the launcher's icon size, and shows it in the edit
 * dialog's preview. IconDialogs sets it as launcher.waitForResult before starting the activity
 * with REQUEST_CODE, and setting the view tag lets saving store the icon.
 */
package app.iconedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.braronor.launcher.theme.IconTheme;

class IconPackResultListener implements BaseActivity.WaitForResult {
    /**
     * Differs from the gallery pick's 222, so the two results stay apart.
     */
    static final int REQUEST_CODE = 111;
    final Launcher launcher;
    final ImageView view;

    IconPackResultListener(Launcher launcher, ImageView view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        // A missing id reads as 0; a null drawable from IconTheme ends the handler without change.
        String pkg = data.getStringExtra("icon_pkg");
        int id = data.getIntExtra("icon_id", 0);
        Drawable drawable = IconTheme.getPackageDrawable(pkg, id);
        if (drawable == null)
            return;
        int size = LauncherAppState.getInstance(launcher).getInvariantDeviceProfile().iconBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        // Resize icon
        Canvas canvas = new Canvas(bitmap);
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();

        // Example: intrinsic 192x96 with size 96 gives scale 0.5, so 96x48 drawn at left 0, top
        // 24.
        float scale = Math.min(size / width, size / height);
        int scaledHeight = (int) (height * scale);
        int scaledWidth = (int) (width * scale);
        int left = (size - scaledWidth) / 2;
        int top = (size - scaledHeight) / 2;
        drawable.setBounds(left, top, left + scaledWidth, top + scaledHeight);
        drawable.draw(canvas);

        view.setImageBitmap(bitmap);
        // The tag is what saveCustomEntry reads as the new icon.
        view.setTag(bitmap);
    }

    @Override
    public int requestCode() {
        return REQUEST_CODE;
    }
}
