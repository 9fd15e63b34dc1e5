/*
 * Shows a half-screen panel pinned to the bottom of the host activity, with shortcut icons and
 * quick toggles for airplane mode, Wi-Fi, Bluetooth, dim brightness and rotation lock, plus a
 * brightness slider. onCreateDialog inflates the layout, stores each view in a field, calls
 * updateUI to paint the icons from current system settings, then wires the listeners. Each toggle
 * listener reads its state through the matching query method, calls the matching toggle method,
 * and reads the state again to pick the white (true) or black (false) icon. The toggles and the
 * slider write system settings or call system services directly, so their effect depends on the
 * permissions the app holds.
 */
package mobile.tools.ilauncher.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.tools.ilauncher.HomeActivity;
import mobile.tools.ilauncher.R;

public class BottomDialogFragment extends DialogFragment {

    /**
     * Filled from the dialog's layout in onCreateDialog; updateUI and the listeners dereference
     * them, so they are only usable after that call.
     */
    ImageView cameraIcon, calculatorIcon, playStoreIcon, exitIcon, flightModeIcon, wifiIcon, bluetoothIcon, autoBrightnessIcon, rotationIcon;

    /**
     * Its progress mirrors Settings.System.SCREEN_BRIGHTNESS; every progress change is written
     * back to that setting.
     */
    SeekBar brightnessSeekBar;

    @SuppressLint("NewApi")
    public boolean isAirplaneMode() {
        // True only when the global setting is exactly 1; an unset value reads as 0 and gives
        // false.
        return Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    @SuppressLint("NewApi")
    public boolean isBluetoothMode() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter's enabled state drives both the bluetooth icon and the toggle's direction.
        return bluetoothAdapter.isEnabled();
    }

    @SuppressLint("NewApi")
    public boolean isBrightMode() {
        // True when the stored brightness is 10 or lower, the dim level toggleBrightMode sets; for
        // example 10 gives true and 11 gives false, and an unset value reads as 0 and gives true.
        return !(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 10);
    }

    @SuppressLint("NewApi")
    public boolean isRotateMode() {
        // True for any value other than 1, so it reports the rotation lock as on; an unset value
        // reads as 0 and gives true.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1;
    }

    @SuppressLint("NewApi")
    public boolean isWifiMode() {
        // Before API 17 the value is read through Settings.System with the same key name; from API
        // 17 it lives in Settings.Global. Any nonzero value counts as on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(getActivity().getContentResolver(), Settings.Global.WIFI_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.WIFI_ON, 0) != 0;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the screen height in pixels; on a 1920-pixel-tall display the panel is 960 pixels
        // high, full width and anchored to the bottom.
        int bottomSheetDialogHeight = displayMetrics.heightPixels / 2;
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, bottomSheetDialogHeight);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        // Initialize icons
        cameraIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.camera);
        calculatorIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.calculator);
        playStoreIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.playstore);
        exitIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.exit);
        flightModeIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.flightmode);
        wifiIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.wifi);
        bluetoothIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.bluetooth);
        autoBrightnessIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.autobrightness);
        rotationIcon = (ImageView) mBottomSheetDialog.findViewById(R.id.rotation);
        brightnessSeekBar = (SeekBar) mBottomSheetDialog.findViewById(R.id.brightSeek);

        // Must run after every view above is found, since it dereferences each field to show the
        // current settings.
        updateUI();
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a camera app through the image-capture intent without requesting a result.
                // The cast below assumes the host activity is HomeActivity.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                getActivity().startActivity(intent);
                ((HomeActivity) getActivity()).showloadadmob();
            }
        });

        playStoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store app opens through its launch intent; a failure is only printed.
                try {
                    getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.android.vending"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((HomeActivity) getActivity()).showloadadmob();
            }
        });

        exitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the host activity itself, not only the dialog.
                getActivity().finish();
            }
        });

        calculatorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects every installed package whose lower-cased package name contains
                // "calcul", keeping its label and package name per match.
                ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                final PackageManager pm = getActivity().getPackageManager();
                List<PackageInfo> packs = pm.getInstalledPackages(0);
                for (int i = 0; i < packs.size(); i++) {
                    PackageInfo p = packs.get(i);
                    String name = p.packageName.toLowerCase();
                    if (name.contains("calcul")) {
                        HashMap<String, Object> hm = new HashMap<String, Object>();
                        hm.put("appName", p.applicationInfo.loadLabel(pm));
                        hm.put("packageName", p.packageName);
                        list.add(hm);
                    }
                }
                // Only the first match in the package manager's order is launched; with no match
                // nothing opens. Any exception while launching is only printed, and the
                // showloadadmob call below still runs.
                if (list.size() >= 1) {
                    try {
                        Intent intent = pm.getLaunchIntentForPackage((String) list.get(0).get("packageName"));
                        if (view != null) {
                            getActivity().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((HomeActivity) getActivity()).showloadadmob();
            }
        });

        flightModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle methods ignore their arguments and decide from the current setting;
                // the state is read again afterwards so the icon is white when airplane mode is
                // now on.
                final boolean onAirplane = isAirplaneMode();
                toggleAirplaneMode(onAirplane ? 0 : 1, onAirplane);
                flightModeIcon.setImageResource(isAirplaneMode() ? R.drawable.flightmode_white : R.drawable.flightmode_black);
            }
        });

        wifiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean onWifi = isWifiMode();
                toggleWifiMode(onWifi ? 0 : 1, onWifi);
                wifiIcon.setImageResource(isWifiMode() ? R.drawable.wifi_white : R.drawable.wifi_black);
            }
        });

        bluetoothIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean onBluetooth = isBluetoothMode();
                toggleBluetoothMode(onBluetooth ? 0 : 1, onBluetooth);
                bluetoothIcon.setImageResource(isBluetoothMode() ? R.drawable.bluetooth_white : R.drawable.bluetooth_black);
            }
        });

        autoBrightnessIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean onBright = isBrightMode();
                // A white moon marks the dim state, brightness 10 or lower; the toggle also moves
                // the slider, whose listener writes the same value again.
                toggleBrightMode(onBright ? 0 : 1, onBright);
                autoBrightnessIcon.setImageResource(isBrightMode() ? R.drawable.moon_white : R.drawable.moon_black);
            }
        });

        rotationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean onRotate = isRotateMode();
                toggleRotateMode(onRotate ? 0 : 1, onRotate);
                // A white icon marks auto-rotation as off, since isRotateMode is true for any
                // value other than 1.
                rotationIcon.setImageResource(isRotateMode() ? R.drawable.unlocker_white : R.drawable.unlocker_black);
            }
        });


        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic setProgress calls from updateUI and
                // toggleBrightMode also write the setting. Progress is stored as-is, so the
                // slider's maximum bounds the brightness value written.
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key closes only this dialog and is consumed, so the host activity does
                // not also handle it; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toggleAirplaneMode(int value, boolean on) {
        // Logs the value before the change at error level under the tag "airplane".
        Log.e("airplane", "" + Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
        // Decides from the stored value, not from the arguments: 1 becomes 0, and any other value,
        // including unset, becomes 1. The change is broadcast so the radios follow it. Writing this
        // global setting needs WRITE_SECURE_SETTINGS; without it the refusal is only printed.
        try {
            if (Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
                Settings.Global.putInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            } else
                Settings.Global.putInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
            // The extra carries the state read back after the write; if putInt throws, no
            // broadcast is sent.
            getContext().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", isAirplaneMode()));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void toggleBluetoothMode(int mode, boolean on) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Both arguments are unused; the adapter's current state decides whether it is disabled or
        // enabled.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        } else {
            bluetoothAdapter.enable();
        }
    }

    public void toggleBrightMode(int mode, boolean on) {
        // Switches between two fixed levels: a stored value above 10 drops to 10, anything else,
        // including unset, jumps to 255; for example 128 becomes 10 and 10 becomes 255. The seek
        // bar is moved only when it exists, so a call before onCreateDialog still writes the
        // setting.
        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 10) {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
            if (brightnessSeekBar != null)
                brightnessSeekBar.setProgress(10);
        } else {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
            if (brightnessSeekBar != null)
                brightnessSeekBar.setProgress(255);
        }
    }

    @SuppressLint("NewApi")
    public void toggleRotateMode(int mode, boolean on) {
        // 1 turns auto-rotation off; any other value, including unset, turns it on. The arguments
        // are not read.
        if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        } else
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    @SuppressLint("NewApi")
    public void toggleWifiMode(int mode, boolean on) {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        // Flips Wi-Fi through WifiManager from its own enabled state, while isWifiMode reads the
        // stored WIFI_ON setting instead.
        wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
    }

    public void updateUI() {
        // The slider falls back to 50 when brightness is unset, whereas isBrightMode falls back to
        // 0. Setting progress here fires the slider listener, which writes the value back.
        brightnessSeekBar.setProgress(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 50));
        // Icons are white when the matching query returns true, the same mapping the click
        // listeners apply after each toggle.
        flightModeIcon.setImageResource(isAirplaneMode() ? R.drawable.flightmode_white : R.drawable.flightmode_black);
        wifiIcon.setImageResource(isWifiMode() ? R.drawable.wifi_white : R.drawable.wifi_black);
        bluetoothIcon.setImageResource(isBluetoothMode() ? R.drawable.bluetooth_white : R.drawable.bluetooth_black);
        autoBrightnessIcon.setImageResource(isBrightMode() ? R.drawable.moon_white : R.drawable.moon_black);
        rotationIcon.setImageResource(isRotateMode() ? R.drawable.unlocker_white : R.drawable.unlocker_black);
    }
}
