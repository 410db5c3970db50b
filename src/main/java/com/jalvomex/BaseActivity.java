package com.jalvomex;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The base of every screen: a busy message, toasts, dp conversions and the permission result hook.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog busyDialog;

    /**
     * Shows a busy message with the given text until hideBusyMessage is called.
     */
    public void showBusyMessage(String text) {
        if (busyDialog == null) {
            busyDialog = new ProgressDialog(this);
            busyDialog.setCancelable(false);
        }
        busyDialog.setMessage(text);
        busyDialog.show();
    }

    public void hideBusyMessage() {
        if (busyDialog != null && busyDialog.isShowing()) {
            busyDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showCenteredToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public int dpToPxWithContext(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Hook for a screen to act on a permission request code; nothing needs one by default.
     */
    public void onPermissionResult(int requestCode) {
    }

}
