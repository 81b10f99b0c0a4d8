/*
 * Runs a camera barcode and QR scanner whose hits either open in-app article, law or case pages or
 * are read as comma-separated invoice data and sent for entry. onCreate builds the scanner first,
 * then wires the overlay controls, reads the "from" extra, and asks the presenter for VIP status.
 * Each recognized code goes from didScan to handleResult. Links navigate and close the screen;
 * other text goes to inputinvoice, which is blocked by a VIP popup while isvip is 0. inputinvoice
 * pauses scanning before submitting, and the presenter's onSuccess or onError callback resumes it
 * two seconds later, so one invoice is entered per pause.
 */
package com.jalletor.taxwen.jingxuan.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.jalletor.taxwen.jingxuan.Activity.information.InforDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.JudgmentCaseActivity;
import com.jalletor.taxwen.jingxuan.Activity.information.StatuteDetailActivity;
import com.jalletor.taxwen.jingxuan.Activity.invoice.EntryInvoiceActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.EnclosureInforActivity;
import com.jalletor.taxwen.jingxuan.Activity.my.VipActivity;
import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Model.IsInVoiceVipBean;
import com.jalletor.taxwen.jingxuan.Presenter.EntryInvoicePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.ConfirmUtils;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.ToastUtils;
import com.jalletor.taxwen.jingxuan.View.EntryInvoiceView;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.lzy.okgo.OkGo;
import com.scandit.barcodepicker.BarcodePicker;
import com.scandit.barcodepicker.OnScanListener;
import com.scandit.barcodepicker.ScanOverlay;
import com.scandit.barcodepicker.ScanSession;
import com.scandit.barcodepicker.ScanSettings;
import com.scandit.barcodepicker.ScanditLicense;
import com.scandit.recognition.Barcode;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Serves as its own presenter view through EntryInvoiceView, as the click listener for the overlay
 * controls, and as the OnScanListener that receives scan sessions from the BarcodePicker.
 */
public class ErWeiMaActivity extends BasemvpActivity<EntryInvoiceView, EntryInvoicePresenter> implements EntryInvoiceView, View.OnClickListener, OnScanListener {

    private View view;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only results
     * carrying this value and passes the rest to the superclass.
     */
    private final int CAMERA_PERMISSION_REQUEST = 0;//相机权限申请
    /**
     * Assigned once in EWMoperation and then used by the lifecycle, permission and presenter
     * callbacks to start, stop, pause and resume the camera.
     */
    private BarcodePicker mBarcodePicker;//二位码开启操作

    // 发票信息
    public String mreceiptCode = "";        // 发票代码
    /**
     * These public fields hold the most recently parsed invoice. inputinvoice overwrites them and
     * passes them all to AddInvoice.
     */
    public String mreceiptNumber = "";      //发票号码
    public String mreceiptType = "";        //发票类型
    public String mreceiptDate = "";        //开票日期
    public String mreceiptMoney = "";       //开票金额
    public String mreceiptCheck = "";       //发票校验码
    public String mreceiptOpen = "0";       //默认0，1电票，0纸票

    private String userid = "";

    private ImageView mCaptureScanLine;//扫描线
    private LinearLayout mLlErweimaInvoicetype;//电票纸票父布局
    private TextView mTvCaptureOut;//纸票
    private TextView mTvCaptureIn;//电票
    private TextView mTvCaptureIntent;//直接录入

    /**
     * Counts successful entries in this screen; onSuccess pre-increments it and shows the new
     * count as a toast, so the first success shows 1.
     */
    private int tikcits = 0;
    private EntryInvoicePresenter entryInvoicePresenter;
    private boolean OPEN = true;

    private String from = "";
    /**
     * True from onPause until the end of onResume. onRequestPermissionsResult checks it so a
     * granted permission does not start the camera while the activity is paused.
     */
    private boolean mPaused = true;
    /**
     * Stays 0 until setisvip stores the presenter's answer. While it is 0, manual entry and
     * non-link scans show the VIP popup instead of entering an invoice.
     */
    private int isvip=0;
    /**
     * Filled only when setisvip reports a non-VIP user.
     */
    private int monthlimit=0,monthenter=0;
    private VipPop vipPop;

    /**
     * Builds the launch intent. The "from" value is read back by parseIntent, and only
     * "invoicefragment" makes operation show the paper/electronic toggle and the manual-entry
     * button.
     */
    public static Intent createIntent(Context context,String from) {
        Intent intent = new Intent(context, ErWeiMaActivity.class);
        intent.putExtra("from",from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before EWMoperation because that method adds this view to the scanner overlay,
        // and the later findViewById calls in initView find their controls inside it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_er_wei_ma, null);
        userid = Prefer.getInstance().getUserid();
        // Sets the Scandit app key before EWMoperation constructs the BarcodePicker.
        ScanditLicense.setAppKey("YOUR_SCANDIT_LICENSE_KEY");
        // Must run before initView, since it calls setContentView with the picker. Without it,
        // findViewById would have no hierarchy in which to find the overlay controls.
        EWMoperation();
        initView();
        parseIntent();
        // Runs after parseIntent because it branches on the "from" value that parseIntent sets.
        operation();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // From API 23, camera access is a runtime permission, so scanning starts only after the
        // permission check. Older versions start the camera directly.
        if (Build.VERSION.SDK_INT >= 23) {
            grantCameraPermissionsThenStartScanning();
        } else {
            this.mBarcodePicker.startScanning();
        }

        mPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The camera is stopped on every pause and restarted by onResume, so scanning only runs
        // while the screen is in the foreground.
        this.mBarcodePicker.stopScanning();
        mPaused = true;
    }

    @Override
    public EntryInvoicePresenter initPresenter() {
        // Keeps its own reference to the presenter so later code can call isVip and AddInvoice on
        // it directly.
        entryInvoicePresenter = new EntryInvoicePresenter(this);
        return entryInvoicePresenter;
    }

    private void initView() {

        ImageView backIv       = (ImageView) findViewById(R.id.backIv);
        LinearLayoutCompat flashLightLayout = (LinearLayoutCompat) findViewById(R.id.flashLightLayout);
        LinearLayoutCompat albums = (LinearLayoutCompat) findViewById(R.id.albumLayout);
        mTvCaptureOut = (TextView) findViewById(R.id.tv_capture_out);
        mTvCaptureIn = (TextView) findViewById(R.id.tv_capture_in);
        mTvCaptureIntent = (TextView) findViewById(R.id.tv_capture_intent);
        mCaptureScanLine = (ImageView) findViewById(R.id.captureScanLine);
        mLlErweimaInvoicetype = (LinearLayout) findViewById(R.id.ll_erweima_invoicetype);
        // Created once here and reused by both the manual-entry button and the scan path whenever
        // isvip is 0.
        vipPop=new VipPop(this);
        backIv.setOnClickListener(this);
        mTvCaptureOut.setOnClickListener(this);
        mTvCaptureIn.setOnClickListener(this);
        mTvCaptureIntent.setOnClickListener(this);
        flashLightLayout.setOnClickListener(this);
        albums.setOnClickListener(this);

    }

    private void parseIntent() {
        // Stores the launch extra; operation compares it against "invoicefragment".
        from = getIntent().getStringExtra("from");
    }

    private void operation() {
        // Copies EXTRA.CITY into EXTRA.CITYC only when CITYC is empty and CITY is not.
        // handleResult later appends CITYC as the city query parameter of scanned links.
        if (TextUtils.isEmpty(EXTRA.CITYC)&&!TextUtils.isEmpty(EXTRA.CITY)){
            EXTRA.CITYC=EXTRA.CITY;
        }
        // Starts the asynchronous VIP lookup; the answer arrives in setisvip. Until it arrives,
        // isvip keeps its default of 0.
        entryInvoicePresenter.isVip(Prefer.getInstance().getUserid());
        //当前扫描线的动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0,
                Animation.ABSOLUTE,0,
                Animation.RELATIVE_TO_PARENT,0,
                Animation.RELATIVE_TO_PARENT,0.9f);
        // The scan line slides from the top down to 90% of its parent's height over 1500 ms, then
        // reverses, looping forever at constant speed.
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setInterpolator(new LinearInterpolator());
        mCaptureScanLine.setAnimation(translateAnimation);


        // When opened from anywhere else, the invoice-type toggle and manual-entry button are
        // hidden, and mreceiptOpen keeps whatever the EXTRA.opem branch below sets.
        if(from.equals("invoicefragment")){
            mLlErweimaInvoicetype.setVisibility(View.VISIBLE);
            mTvCaptureIntent.setVisibility(View.VISIBLE);

        }else{
            mLlErweimaInvoicetype.setVisibility(View.GONE);
            mTvCaptureIntent.setVisibility(View.GONE);
        }


        // Sets the initial toggle state from the shared EXTRA.opem value. The highlighted option
        // gets the chosen icon and white text, the other gets the unchosen icon and text167, and
        // mreceiptOpen is set to match.
        if(EXTRA.opem.equals("0")){
            //默认  0 纸票 1电票
            Drawable dr= getResources().getDrawable(R.drawable.scan_choose2x);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            mTvCaptureOut.setCompoundDrawables(dr, null, null, null);

            Drawable dr1= getResources().getDrawable(R.drawable.scan_unchoose2x);
            dr1.setBounds(0, 0, dr1.getMinimumWidth(), dr1.getMinimumHeight());
            mTvCaptureIn.setCompoundDrawables(dr1, null, null, null);
            mTvCaptureOut.setTextColor(getResources().getColor(R.color.white));
            mTvCaptureIn.setTextColor(getResources().getColor(R.color.text167));
            mreceiptOpen="0";
        }else{
            Drawable dr= getResources().getDrawable(R.drawable.scan_choose2x);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            mTvCaptureIn.setCompoundDrawables(dr, null, null, null);

            Drawable dr1= getResources().getDrawable(R.drawable.scan_unchoose2x);
            dr1.setBounds(0, 0, dr1.getMinimumWidth(), dr1.getMinimumHeight());
            mTvCaptureOut.setCompoundDrawables(dr1, null, null, null);
            mTvCaptureOut.setTextColor(getResources().getColor(R.color.text167));
            mTvCaptureIn.setTextColor(getResources().getColor(R.color.white));
            mreceiptOpen="1";
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.backIv:
                finish();
                break;
            // Opens the system image picker with request code 10.
            case R.id.albumLayout:
                intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 10);
                break;
            // These two cases repeat the styling from operation for a user tap and change only
            // mreceiptOpen, which is sent with the next AddInvoice call or passed to
            // EntryInvoiceActivity.
            case R.id.tv_capture_out:
                Drawable dr= getResources().getDrawable(R.drawable.scan_choose2x);
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                mTvCaptureOut.setCompoundDrawables(dr, null, null, null);

                Drawable dr1= getResources().getDrawable(R.drawable.scan_unchoose2x);
                dr1.setBounds(0, 0, dr1.getMinimumWidth(), dr1.getMinimumHeight());
                mTvCaptureIn.setCompoundDrawables(dr1, null, null, null);
                mTvCaptureOut.setTextColor(getResources().getColor(R.color.white));
                mTvCaptureIn.setTextColor(getResources().getColor(R.color.text167));
                mreceiptOpen="0";
                break;
            case R.id.tv_capture_in:
                Drawable dr2= getResources().getDrawable(R.drawable.scan_choose2x);
                dr2.setBounds(0, 0, dr2.getMinimumWidth(), dr2.getMinimumHeight());
                mTvCaptureIn.setCompoundDrawables(dr2, null, null, null);

                Drawable dr3= getResources().getDrawable(R.drawable.scan_unchoose2x);
                dr3.setBounds(0, 0, dr3.getMinimumWidth(), dr3.getMinimumHeight());
                mTvCaptureOut.setCompoundDrawables(dr3, null, null, null);
                mTvCaptureOut.setTextColor(getResources().getColor(R.color.text167));
                mTvCaptureIn.setTextColor(getResources().getColor(R.color.white));
                mreceiptOpen="1";
                break;

            case R.id.tv_capture_intent:
                // Non-VIP users get the membership popup. VIP users go to manual entry carrying
                // the current paper/electronic choice, and this scanner closes.
                if(isvip==0){
                    vipPop.showPopupWindow();
                }else{
                    intent = new Intent(this, EntryInvoiceActivity.class);
                    intent.putExtra("receiptOpen", mreceiptOpen);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }

    private void EWMoperation() {

        // 二维码控制
        ScanSettings settings = ScanSettings.create();
        // Enables nine symbologies, covering retail linear codes, Code 39, Code 128, Interleaved 2
        // of 5, Data Matrix and QR.
        int[] symbologies = { Barcode.SYMBOLOGY_EAN13, Barcode.SYMBOLOGY_EAN8, Barcode.SYMBOLOGY_UPCA, Barcode.SYMBOLOGY_DATA_MATRIX,
                Barcode.SYMBOLOGY_QR, Barcode.SYMBOLOGY_CODE39, Barcode.SYMBOLOGY_CODE128, Barcode.SYMBOLOGY_INTERLEAVED_2_OF_5, Barcode.SYMBOLOGY_UPCE};
        for (int sym : symbologies) {
            settings.setSymbologyEnabled(sym, true);
        }

        // Restricts Code 39 to symbol counts from 7 through 20; lengths outside that range are not
        // reported.
        settings.getSymbologySettings(Barcode.SYMBOLOGY_CODE39).setActiveSymbolCounts(
                new short[] { 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 });

        settings.setCameraFacingPreference(0);

        BarcodePicker picker = new BarcodePicker(this, settings);

        ScanOverlay scanOverlay = picker.getOverlayView();

        // 扫码成功是否震动和进行声音提示
        scanOverlay.setBeepEnabled(true);
        scanOverlay.setVibrateEnabled(true);

        // Turns off the built-in viewfinder; the inflated layout with its animated scan line is
        // drawn over the camera instead.
        scanOverlay.drawViewfinder(false);

        // 把自定义布局叠加到扫描界面上
        RelativeLayout mainlayout = picker.getOverlayView();
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        para.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The inflated layout fills the overlay, so its buttons sit on top of the camera preview.
        mainlayout.addView(view, para);
        // The picker itself becomes the content view, which is why initView must run after this
        // method.
        setContentView(picker);
        this.mBarcodePicker = picker;

        mBarcodePicker.setOnScanListener(this);
    }

    private void grantCameraPermissionsThenStartScanning() {
        // Check if the app has permission to access the camera.
        // If not, start requesting this permission.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 之前未被拒绝时直接申请权限，否则引导用户去设置中开启
            if(Prefer.getInstance().getIsshouquanerweima()) {
                // Asks the system directly only while the stored preference is still true. After a
                // denial, onRequestPermissionsResult sets it false, and later visits take the
                // dialog path instead.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }else{
                // Both buttons close the scanner. The positive button first opens this app's
                // system settings page as a new task, where camera access can be granted by hand.
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("请到设置中开启相机和读取存取空间权限")
                        .setPositiveButton("去设置", (dialog, which) -> {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        })
                        .setNegativeButton("取消",(dialog, which) -> { finish(); }).show();
            }
        } else {
            this.mBarcodePicker.startScanning();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When granted, the camera starts only if the activity is not paused; otherwise the next
        // onResume starts it, because the permission check then passes. Any denial, including an
        // empty result array, clears the preference.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // Request for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, start scanning.
                if (!mPaused) {
                    this.mBarcodePicker.startScanning();
                }
            } else {
                // Permission request was denied.
                Prefer.getInstance().setIsshouquanerweima(false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setisvip(IsInVoiceVipBean isInVoiceVipBean) {
        // isvip is stored before anything else, so both gates see the new value even when the
        // monthly counters are skipped for VIP users.
        isvip=isInVoiceVipBean.getData().getVip();
        Log.d("发票会员扫扫扫", "setisvip: "+isvip);
        if(isInVoiceVipBean.getData().getVip()==0){
            monthlimit= isInVoiceVipBean.getData().getMonthlimit();
            monthenter= isInVoiceVipBean.getData().getMonthenter();
        }
    }

    @Override
    public void onSuccess(int type, final String Info) {
        // Type 0 is the invoice submission. The counter toast confirms the entry, and the thread
        // below undoes the pauseScanning call made in inputinvoice.
        if (type == 0) {
            ToastUtils.MyshowToast(ErWeiMaActivity.this, String.valueOf(++tikcits));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 2000 ms before resuming, so the same code still in front of the
                        // camera is not read again right away.
                        Thread.sleep(1500 + 500);

                        mBarcodePicker.resumeScanning();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onError(int type, final String Info) {
        // A type 0 failure shows the "already entered" message and resumes scanning after the same
        // 2000 ms delay as onSuccess, so the scanner never stays paused after a failed submission.
        if (type == 0) {
            ToastUtils.MyshowToastc(ErWeiMaActivity.this, "发票已录入");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500 + 500);

                        mBarcodePicker.resumeScanning();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 识别二维码解析地址
     */
    private void handleResult(String scanResult) {

        // Any text containing "http" is treated as a link and the screen closes afterwards. Other
        // text either is ignored, when it contains "verify", or is treated as invoice data.
        if (!TextUtils.isEmpty(scanResult)) {
            if(scanResult.indexOf("http")>-1||scanResult.indexOf("https")>-1){


                if (!TextUtils.isEmpty(scanResult)) {
                    String id;
                    if (scanResult.contains("article_detail")) {
                        if (scanResult.contains("&")){
                            String s = scanResult.substring(scanResult.indexOf("id=") + 3);
                            id = s.contains("&") ? s.substring(0,s.indexOf("&")) : s;
                        }else {
                            id = scanResult.substring(scanResult.indexOf("id=") + 3);
                        }
                        startActivity(InforDetailActivity.createIntent(this, id, "nohelp"));
                    } else if (scanResult.contains("law_detail")) {
                        if (scanResult.contains("&")){
                            String s = scanResult.substring(scanResult.indexOf("id=") + 3);
                            id = s.contains("&") ? s.substring(0,s.indexOf("&")) : s;
                        }else {
                            id = scanResult.substring(scanResult.indexOf("id=") + 3);
                        }
                        startActivity(StatuteDetailActivity.createIntent(this, id));
                    } else if (scanResult.contains("case_detail")) {
                        if (scanResult.contains("&")){
                            String s = scanResult.substring(scanResult.indexOf("id=") + 3);
                            id = s.contains("&") ? s.substring(0,s.indexOf("&")) : s;
                        }else {
                            id = scanResult.substring(scanResult.indexOf("id=") + 3);
                        }
                        startActivity(JudgmentCaseActivity.createIntent(this, id));
                    }else {
                        startActivity(EnclosureInforActivity.createIntent(this, "", "Shopfragment", String.valueOf(!scanResult.contains("http") ? (!scanResult.contains("?") ? Uri.parse("https://" + scanResult + "?&" + "province=" + EXTRA.ADMIN + "&" + "city=" + EXTRA.CITYC) :
                                Uri.parse("https://" + scanResult + "&" + "province=" + EXTRA.ADMIN + "&" + "city=" + EXTRA.CITYC)) : (!scanResult.contains("?") ? Uri.parse(scanResult + "?&" + "province=" + EXTRA.ADMIN + "&" + "city=" + EXTRA.CITYC) : Uri.parse(scanResult + "&" + "province=" + EXTRA.ADMIN + "&" + "city=" + EXTRA.CITYC))))
                        );
                    }
                }
                // Runs for every link branch, so the scanner closes after opening any linked page.
                finish();
            }else {
                // Text containing "verify" returns without navigating, closing, or showing a
                // popup, and scanning continues.
                if (scanResult.indexOf("verify")>-1){
                    return;
                }
                // Same VIP gate as the manual-entry button. Non-VIP scans never reach
                // inputinvoice.
                if(isvip==0){
                    vipPop.showPopupWindow();
                }else{
                    inputinvoice(scanResult);
                }
            }
        } else {
            Toast.makeText(ErWeiMaActivity.this, "扫描无效，请重新扫描", Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    public void didScan(ScanSession session) {
        List<Barcode> recognized = session.getNewlyRecognizedCodes();
        // Handles every code recognized in this session. The catch keeps an exception from one
        // code, such as a NumberFormatException from a parseInt in inputinvoice, from stopping the
        // others.
        for (Barcode code : recognized) {
            final String data = code.getData();

            try {
                handleResult(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //通过获取扫描到二维码的内容来实现发票录入

    /**
     * 按逗号分隔后：
     * 下标2 发票代码
     * 下标3 发票号码
     * 下标4 含税金额
     * 下标5 开票日期(20170918)
     * 下标6 发票校验码，取后六位
     */
    public void inputinvoice(String scanResult) {

        // String.split drops trailing empty fields. A payload ending in empty fields can therefore
        // come out shorter than seven parts and fail the length check.
        String[] split = scanResult.split(",");

        // Example: "01,10,3100171130,12345678,100.00,20170918,12345678901234567890" gives code
        // 3100171130, number 12345678, money 100.00, date 20170918 and check code
        // 12345678901234567890. mreceiptType is reset so the classification below starts empty.
        if (split.length >= 7) {
            mreceiptCode = split[2];
            mreceiptNumber = split[3];
            mreceiptMoney = split[4];
            mreceiptDate = split[5];
            mreceiptCheck = split[6];
            mreceiptType = "";

            if (!TextUtils.isEmpty(mreceiptCheck)) {
                if (mreceiptCheck.length() >= 6) {
                    // Keeps the last six characters, so the example's check code becomes "567890".
                    // A non-empty check code shorter than six characters aborts with a toast.
                    mreceiptCheck = mreceiptCheck.substring(mreceiptCheck.length() - 6, mreceiptCheck.length());
                } else {
                    Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                mreceiptCheck = "";
            }


            // Only all-numeric codes of length 10 or 12 are classified. Any other code leaves
            // mreceiptType empty, so the submission guard below does nothing.
            if (ConfirmUtils.isNumeric(mreceiptCode)) {
                if (mreceiptCode.length() == 10 || mreceiptCode.length() == 12) {
                    switch (mreceiptCode.length()) {
                        case 10:
                            // In the 10-digit example 3100171130, index 7 is '1', which maps to
                            // type "01". Digits 0, 4, 8 and 9 show a toast and leave the type
                            // empty.
                            switch (Integer.parseInt(mreceiptCode.substring(7, 8))) { // 截取第7下标 也就是第8位的数字
                                case 1:
                                case 5:
                                    mreceiptType = "01";
                                    break;
                                case 3:
                                case 6:
                                    mreceiptType = "04";
                                    break;
                                case 7:
                                case 2:
                                    mreceiptType = "02";
                                    break;
                                default:
                                    Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            break;
                        // Four listed 12-digit codes are classified as type "10" straight away and
                        // skip the checks below. All other 12-digit codes are classified by their
                        // first digit, the digit at index 7, and their last two digits.
                        case 12:
                            // 特殊的发票代码直接按类型10处理
                            if (mreceiptCode.equals("144031539110") || mreceiptCode.equals("131001570151")
                                    || mreceiptCode.equals("133011501118") || mreceiptCode.equals("111001571071")) {
                                mreceiptType = "10";
                                break;
                            }
                            // 类型
                            int type = Integer.parseInt(mreceiptCode.substring(7, 8));
                            // 第一位
                            int first = Integer.parseInt(mreceiptCode.substring(0, 1));
                            // Used only when the first digit is 0. For example, "011001800104"
                            // ends in "04" and maps to type "04".
                            String end = mreceiptCode.substring(mreceiptCode.length() - 2, mreceiptCode.length()); // 截取后二位
                            if (first == 0) {
                                switch (end) {
                                    case "04":
                                    case "05":
                                        mreceiptType = "04";
                                        break;
                                    case "07":
                                    case "06":
                                        mreceiptType = "11";
                                        break;
                                    case "17":
                                        mreceiptType = "15";
                                        break;
                                    case "12":
                                        mreceiptType = "14";
                                        break;
                                    case "11":
                                        mreceiptType = "10";
                                        break;
                                    default:
                                        Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } else if (type == 2) {
                                mreceiptType = "03";
                            } else {
                                Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                            }

                            // 不同类型需要的字段不同，缺少时不再提交
                            if (mreceiptType.equals("04") || mreceiptType.equals("10") || mreceiptType.equals("11") || mreceiptType.equals("14")) {
                                // Types 04, 10, 11 and 14 need a check code and a date, while 01,
                                // 02 and 03 need an amount and a date. A missing field stops the
                                // method before submission. Codes from the four-code list above
                                // leave the switch before reaching this check.
                                if (TextUtils.isEmpty(mreceiptCheck) || TextUtils.isEmpty(mreceiptDate)) {
                                    Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if ((mreceiptType.equals("01") || mreceiptType.equals("02") || mreceiptType.equals("03"))
                                    && (TextUtils.isEmpty(mreceiptMoney) || TextUtils.isEmpty(mreceiptDate))) {
                                Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            break;
                    }
                } else {
                    Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
            }


                // Submits only once a type was chosen. Every failure path in the classification
                // leaves mreceiptType empty, so no request is sent.
                if (!TextUtils.isEmpty(mreceiptCode) && !TextUtils.isEmpty(mreceiptType)) {
                    // 判断发票时间，超过一年的发票会导致查验失败。所以在这掠过。
                    if (mreceiptDate.length() > 8) {
                        // Keeps the first eight characters, e.g. "20170918120000" becomes
                        // "20170918", so the date can be compared as a number.
                        mreceiptDate = mreceiptDate.substring(0, 8);
                    }

                    // The date and the value from TimeUtils.getNowTimess() are compared as
                    // integers. A date below that value shows the one-year message instead of
                    // submitting. A non-numeric date throws here, and didScan catches the
                    // exception.
                    if (TextUtils.isEmpty(mreceiptDate)) {
                        Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(mreceiptDate) < Integer.parseInt(TimeUtils.getNowTimess())) {
                        Toast.makeText(ErWeiMaActivity.this, "本系统只能查询一年之内的发票信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // Pausing before AddInvoice keeps further scans from firing during the
                        // request; onSuccess or onError resumes scanning.
                        mBarcodePicker.pauseScanning();
                        setHeader();
                        // The first argument is sent as an empty string, and mreceiptOpen carries
                        // the current paper/electronic choice.
                        entryInvoicePresenter.AddInvoice("", userid, mreceiptCode, mreceiptNumber, mreceiptType, mreceiptDate, mreceiptMoney, mreceiptCheck,mreceiptOpen);
                    }
                }

        } else {
            // Reached when the payload splits into fewer than seven parts.
            Toast.makeText(ErWeiMaActivity.this, "发票格式有误，请手动添加", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 监听返回键，直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press and closes the screen, so onBackPressed is not reached
        // through this key event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // Stops the camera before finishing.
        this.mBarcodePicker.stopScanning();
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity, so pending presenter calls do not call
        // back into a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Membership prompt shown to non-VIP users. Closing it leaves the scanner open, while choosing
     * to join opens VipActivity and closes the scanner.
     */
    class VipPop extends BasePopupWindow implements View.OnClickListener {
        public VipPop(Context context){
            super(context);
            ImageView  vippop_close=  findViewById(R.id.iv_vippop_close);
            TextView vippop_join=findViewById(R.id.tv_vippop_join);
            vippop_close.setOnClickListener(this);
            vippop_join.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_vippop_close:
                    dismiss();
                    break;
                case R.id.tv_vippop_join:
                    // Dismisses the popup and finishes the scanner after starting VipActivity, so
                    // returning from VipActivity does not land back on this scanner.
                    Intent intent=new Intent(ErWeiMaActivity.this, VipActivity.class);
                    startActivity(intent);
                    dismiss();
                    finish();
                    break;
            }
        }

        @Override
        public View onCreateContentView() {
            // Supplies the popup's layout. The close and join views looked up in the constructor
            // come from this content.
            return createPopupById(R.layout.vippop);
        }
    }
}
