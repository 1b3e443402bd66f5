/*
 * Passes each change of the third monitor slider on to MonitorActivity.onThirdSliderChanged with
 * the same slider, value and fromUser flag.
 */
package app.monitor.slider;

import com.google.android.material.slider.Slider;
import com.google.android.material.slider.d_2;
import com.braronor.launcher.deviceInfo.monitor.MonitorActivity;

public final class MonitorSliderThirdListener implements Slider.a_2 {
    @Override
    public void a(Object slider, float value, boolean fromUser) {
        // The untyped callback is handed to d_2.a together with this listener.
        d_2.a(this, slider, value, fromUser);
    }

    @Override
    public final void b(Slider slider, float value, boolean fromUser) {
        MonitorActivity.onThirdSliderChanged(slider, value, fromUser);
    }
}
