/*
 * Generates a QR code from typed text with a chosen pixel size and colors, shows it in a dialog,
 * and can save it. It also decodes a QR code from an image picked from the gallery. onClick sends
 * each button to its action. Generating leads to a dialog, whose save button runs a permission
 * check and then an asynchronous save that reports through a callback. The color fields are
 * shared: the picker changes them and generation reads them. The held bitmap carries a save across
 * a permission request.
 */
package com.braronor.launcher.toolbox.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentActivity;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.Themes;
import com.android.launcher3.util.UiThreadHelper;
import com.braronor.launcher.colorpicker.ColorPickerDialog;
import com.braronor.launcher.toolbox.ToolboxActivity;

import com.braronor.launcher.permission.PermissionDialogs;
import com.braronor.launcher.permission.PermissionUtils;

import app.iconedit.ResultCallback;

import app.util.AppFlags;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import pa.ToolboxBaseFragment;
import util.io.FileUtils;

import com.braronor.launcher.R;

import sa.QrCodeUtils;

public class ToolQRCodeFragment extends ToolboxBaseFragment implements View.OnClickListener {

    /**
     * Request codes tell the image-pick result apart from the storage permission result.
     */
    private static final int RC_PICKER_IMG = 1;
    private static final int RC_PERMISSION = 2;

    private EditText mEditText;
    private TextView mTvCurrentSize;
    private AppCompatSeekBar mSeekBar;

    private ImageView mIvForeground;
    private ImageView mIvBackground;

    /**
     * Defaults are black on white. They fill the swatches in onViewCreated and are replaced by the
     * color picker.
     */
    private int mForeground = Color.BLACK;
    private int mBackground = Color.WHITE;

    /**
     * Set only when saving needs permission, and read back in onRequestPermissionsResult once it
     * is granted.
     */
    private Bitmap mRequestPermissionTmpQrCodeBitmap;

    // The seek bar progress is an offset from the smallest size of 192 px.
    private int getQRCodeSize() {
        // For example, progress 0 gives 192 px and progress 108 gives 300 px; the upper bound is
        // the seek bar's max.
        return mSeekBar.getProgress() + 192;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qr_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mEditText = view.findViewById(R.id.editText);
        mTvCurrentSize = view.findViewById(R.id.currentSizeText);
        mSeekBar = view.findViewById(R.id.sizeSeekBar);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The early return keeps requireContext below from running whenever isBadParent
                // reports true.
                if (isBadParent()) {
                    return;
                }
                // Progress 8, for example, shows "200(px)". Any change, by the user or not, also
                // hides the keyboard.
                mTvCurrentSize.setText(getQRCodeSize() + "(px)");
                UiThreadHelper.hideKeyboardAsync(requireContext(), mEditText.getWindowToken());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        mIvForeground = view.findViewById(R.id.foregroundImage);
        mIvForeground.setImageDrawable(new ColorDrawable(mForeground));

        mIvBackground = view.findViewById(R.id.backgroundImage);
        mIvBackground.setImageDrawable(new ColorDrawable(mBackground));

        // All five buttons share onClick, which picks the action by view ID.
        view.findViewById(R.id.generateButton).setOnClickListener(this);
        view.findViewById(R.id.pickImageButton).setOnClickListener(this);
        view.findViewById(R.id.foregroundColorButton).setOnClickListener(this);
        view.findViewById(R.id.backgroundColorButton).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before every action, back included.
        UiThreadHelper.hideKeyboardAsync(requireContext(), mEditText.getWindowToken());

        int id = v.getId();
        if (id == R.id.generateButton) {
            onClickGenerateButton();
        } else if (id == R.id.pickImageButton) {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            // Asks a picker for any image type from external media. The result comes back in
            // onActivityResult under RC_PICKER_IMG, and a device with no picker gets a toast
            // instead.
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(i, RC_PICKER_IMG);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), R.string.pickImageFailed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.foregroundColorButton) {
            showColorPicker(true);
        } else if (id == R.id.backgroundColorButton) {
            showColorPicker(false);
        } else if (id == R.id.back) {
            requireActivity().onBackPressed();
        }
    }

    private void onClickGenerateButton() {
        String content = mEditText.getText().toString();
        // Empty text stops here with a toast, so no bitmap is made.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(requireActivity(), R.string.emptyQrContent, Toast.LENGTH_SHORT).show();
            return;
        }
        // The size in pixels comes from the seek bar, and the colors are the current fields as
        // last set by the picker.
        Bitmap bitmap = QrCodeUtils.createQrCode(content, getQRCodeSize(), mForeground, mBackground);
        ImageView imageView = new ImageView(requireActivity());
        imageView.setImageBitmap(bitmap);
        // The 12 dp padding is converted to pixels, for example 24 px at density 2.0.
        int padding = Utilities.pxFromDp(12, getResources().getDisplayMetrics());
        imageView.setPadding(padding, padding, padding, padding);

        // The dialog cannot be cancelled, so only its buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.qrCodeTitle)
                .setView(imageView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null);

        // The save button is added only when AppFlags.restricted is false.
        if (!AppFlags.restricted) {
            builder.setNegativeButton(R.string.saveButton, (di, i) -> {
                onClickSaveQrCodeImg(bitmap);
            });
        }

        builder.show();
    }

    private void onClickSaveQrCodeImg(Bitmap bitmap) {
        // With the permission already granted the save happens at once. Otherwise the bitmap is
        // held, and the save resumes in onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveQrCodeImg(bitmap);
        } else {
            mRequestPermissionTmpQrCodeBitmap = bitmap;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_PERMISSION);
        }
    }

    private void saveQrCodeImg(final Bitmap bitmap) {
        // The same name goes to saveBitmap and, joined with QrCodeUtils.directory, makes the path
        // shown on success.
        final String fileName = QrCodeUtils.generateFileName();
        QrCodeUtils.saveBitmap(bitmap, fileName, new ResultCallback() {
            @Override
            public void onSuccess() {
                // The activity is read again when the callback runs and checked with isBadActivity
                // before any dialog is shown.
                FragmentActivity activity = ToolQRCodeFragment.this.getActivity();
                if (Utilities.isBadActivity(activity)) {
                    return;
                }
                String path = new File(QrCodeUtils.directory, fileName).getPath();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.qrSavedTitle)
                        .setMessage(activity.getString(R.string.qrSavedMessage, path))
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.copy, (di, i) -> {
                            // Copies the saved path to the clipboard with an empty label.
                            Utilities.copyToClipboard(activity, "", path);
                        })
                        .show();
            }

            @Override
            public void onFailure() {
                FragmentActivity activity = ToolQRCodeFragment.this.getActivity();
                if (Utilities.isBadActivity(activity)) {
                    return;
                }
                Toast.makeText(activity, R.string.saveFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results that carry data are handled; any other request code falls to
        // default and is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case RC_PICKER_IMG:
                    if (data.getData() == null) {
                        return;
                    }
                    InputStream is = null;
                    // A SecurityException or a missing file leaves the stream null, and the check
                    // below returns.
                    try {
                        is = requireActivity().getContentResolver().openInputStream(data.getData());
                    } catch (SecurityException | FileNotFoundException e) {
                    }
                    if (is == null) {
                        return;
                    }
                    try {
                        // decodeStream gives null for data that is not an image, and then no
                        // dialog is shown.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap == null) {
                            return;
                        }
                        // The decoded text becomes the dialog message and can be copied with the
                        // copy button.
                        final String result = QrCodeUtils.decodeBitmap(bitmap);
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.qrCodeTitle)
                                .setMessage(result)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null)
                                .setNegativeButton(android.R.string.copy, (di, which) -> {
                                    Utilities.copyToClipboard(requireActivity(), "", result);
                                })
                                .show();
                    } catch (OutOfMemoryError ignored) {
                    } finally {
                        // The stream is closed on every path through the try, including the early
                        // return and a caught OutOfMemoryError from decoding a large image.
                        FileUtils.closeQuietly(is);
                    }
                    return;
                default:
                    break;
            }
        }
    }

    private void showColorPicker(final boolean isForeground) {
        // The picker opens on the color being edited, with alpha enabled so translucent colors can
        // be chosen.
        ColorPickerDialog cpd = new ColorPickerDialog(getContext());
        cpd.setColor(isForeground ? mForeground : mBackground);
        cpd.setShowAlpha(true);
        // Each change updates both the field and its swatch, so the next generated code uses the
        // new color.
        cpd.setOnColorChangedListener(color -> {
            if (isForeground) {
                mForeground = color;
                mIvForeground.setImageDrawable(new ColorDrawable(mForeground));
            } else {
                mBackground = color;
                mIvBackground.setImageDrawable(new ColorDrawable(mBackground));
            }
        });
        cpd.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted saves the held bitmap. When refused and no rationale should be shown, a
        // permission dialog with the title and message strings appears; otherwise nothing happens.
        if (PermissionUtils.allGranted(grantResults)) {
            saveQrCodeImg(mRequestPermissionTmpQrCodeBitmap);
        } else {
            if (!PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionDialogs.showPermissionDialog(requireActivity(), R.string.permissionTitle, R.string.permissionMessage);
            }
        }
    }

    /**
     * As in the device-info fragment, the cast requires the host to be a ToolboxActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ToolboxActivity) context).getWindow().setStatusBarColor(Themes.getAttrColor(context, android.R.attr.colorPrimary));
    }

}
