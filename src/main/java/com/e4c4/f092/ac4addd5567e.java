package com.e4c4.f092;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.e4c4.f092.utils.Global;
import com.e4c4.f092.utils.ResUtils;
import com.umeng.commonsdk.utils.Kits;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.ActivityCompat;

/**
 * 提示页
 *
 */
public class ac4addd5567e extends Activity {
    private ImageView imageView;

    private TextView copyrightOwnerText;
    private TextView registerNumberText;

    /**
     * Created in onCreate only after the task-root and monkey checks pass; it stays null
     * otherwise, which onDestroy allows for.
     */
    private Handler handler;

    /**
     * Collects the permissions found not granted, so they are all requested in one call.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<String>();

    /**
     * Matched in onRequestPermissionsResult to pick out this request's answer.
     */
    private final static int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * getIdentifier returns 0 when no drawable has that name, and the image view is then left as
     * inflated; any exception is printed.
     */
    private void showImage(String fileName) {
        try {
            int id = getResources().getIdentifier(fileName, "drawable", getPackageName());
            if (id != 0) {
                imageView.setImageResource(id);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or blank value gives empty text, so no label appears without a value after it.
     */
    private void showText() {
        String copyrightOwner = Kits.getCopyrightOwner(this);
        String registerNumber = Kits.getRegisterNumber(this);

        if (copyrightOwner != null && copyrightOwner.trim().length() > 0) {
            copyrightOwnerText.setText("著作权人：" + copyrightOwner);
        } else {
            copyrightOwnerText.setText("");
        }

        if (registerNumber != null && registerNumber.trim().length() > 0) {
            registerNumberText.setText("软著登记号：" + registerNumber);
        } else {
            registerNumberText.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs before the task-root check, so the forwarding path also has Global set up.
        Global.init(this);
        // When another activity lies below this one in its task, the tips page is skipped.
        if (!isTaskRoot()) {
            Log.e("vivi", "isTaskRoot():false");
            next();
            return;
        }
        if (ActivityManager.isUserAMonkey()) {
            Log.e("vivi", "isUserAMonkey():true");
            return;
        }

        Kits.initDenisty(this);
        handler = new Handler();

        String layoutName;
        // Portrait picks the "xswl_tips_ver" layout; any other orientation picks "xswl_tips".
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutName = "xswl_tips_ver";
        }
        else {
            layoutName = "xswl_tips";
        }
        View layout = View.inflate(this, ResUtils.getId(layoutName, "layout", getPackageName()), null);
        setContentView(layout);
        imageView = layout.findViewById(ResUtils.getId("xswl_tips_image", "id", getPackageName()));
        copyrightOwnerText = layout.findViewById(ResUtils.getId("xswl_tips_copyrightowner", "id", getPackageName()));
        registerNumberText = layout.findViewById(ResUtils.getId("xswl_tips_register_number", "id", getPackageName()));
        showImage("tips");
        showText();

        // 全屏沉浸模式，隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window w = getWindow();
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                            View.SYSTEM_UI_FLAG_FULLSCREEN|
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        run();
    }

    /**
     * Requests only what is missing; with all three granted it schedules forwarding directly, and
     * otherwise the answer comes to onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (mNeedRequestPMSList.size() == 0) {
            run();
        } else {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Forwards after 2500 ms through the handler; onDestroy removes the pending callback.
     */
    private void run() {
        handler.postDelayed(new Runnable() {
            public void run() {
                next();
            }
        }, 2500);
    }

    /**
     * Finishing here keeps back from de8240ce834 from returning to this page.
     */
    private void next() {
        Intent intent = new Intent(this, de8240ce834.class);
        startActivity(intent);
        this.finish();
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only READ_PHONE_STATE decides, so storage or location may be denied and forwarding still
        // goes ahead; on denial nothing is scheduled.
        if(requestCode == REQUEST_PERMISSIONS_CODE) {
            if (hasNecessaryPMSGranted()) {
                run();
            } else {
                Toast.makeText(this, "应用缺少SDK运行必须的READ_PHONE_STATE权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }

        }
    }

    //判断是否有读取手机权限
    private boolean hasNecessaryPMSGranted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }
    /**
     * Back is ignored, so the page cannot be left during the delay.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen does not forward: one made anew (a rotation) posts its own.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
