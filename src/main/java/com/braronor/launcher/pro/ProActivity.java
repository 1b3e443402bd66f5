package com.braronor.launcher.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braronor.launcher.R;

/**
 * The upgrade screen every Pro check opens: a title, a line and an upgrade button that asks the
 * billing service.
 */
public class ProActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ProActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        findViewById(R.id.pro_upgrade).setOnClickListener(v ->
                BillingManager.getInstance().purchasePro(this, this::onPurchaseResult));
    }

    private void onPurchaseResult(boolean purchased) {
        if (purchased) {
            finish();
        } else {
            Toast.makeText(this, R.string.pro_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
