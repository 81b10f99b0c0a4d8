/*
 * Serves as an activity base for a presenter-view pattern: onCreate gets the presenter from
 * initPresenter, onResume attaches this activity as its view, and onDestroy detaches it before the
 * superclass teardown. Startup also notifies the push agent that the app started, and calls
 * SystemBarUtils to make the status bar translucent and request its dark theme, setting a fixed
 * color when that request fails. It also builds a Glide RequestOptions with one default image for
 * placeholder and error. The remaining members are helpers shared by subclasses: version and
 * device ID lookups, contact reading, request-signing values written into EXTRA statics, time
 * formatting, keyword highlighting, MIME lookup, URI grants and placing the floating ball kept in
 * MyService.
 */
package com.jalletor.taxwen.jingxuan.Base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.RequestOptions;
import com.jalletor.taxwen.jingxuan.Bean.ContactBen;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.Presenter.BasePresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Service.MyService;
import com.jalletor.taxwen.jingxuan.Utils.RXUtils.RxEncryptUtils;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.Utils.TimeUtils;
import com.jalletor.taxwen.jingxuan.Utils.utils;
import com.jalletor.taxwen.jingxuan.constants.EXTRA;
import com.umeng.message.PushAgent;
import com.yhao.floatwindow.FloatWindow;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * MVP模式Activity基类
 */
public abstract class BasemvpActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    public RequestOptions options;
    public RequestOptions optionss;
    public T presenter;
    private Toast toast;
    /**
     * Scratch fields reused by ChangeTime and ChangeTimeM, so concurrent calls on one activity
     * would overwrite each other's parts.
     */
    private String Myleagth="";
    private String sfen="";
    private String smiao="";
    private int fen=0;
    private int miao=0;
    public static int BottomNavigationBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first so that the presenter exists before onResume. initPresenter must not
        // return null, because onResume and onDestroy use it without a check.
        presenter = initPresenter();
        DecimalFormat decimalFormat =new DecimalFormat("######0.00");
        PushAgent.getInstance(this).onAppStart();

        SystemBarUtils.setRootViewFitsSystemWindows(this, false);
        SystemBarUtils.setTranslucentStatus(this);
        if (!SystemBarUtils.setStatusBarDarkTheme(this, true)) {
            SystemBarUtils.setStatusBarColor(this, 0x55000000);
        }
        options = new RequestOptions().error(R.mipmap.morenpic3x)
                .placeholder(R.mipmap.morenpic3x);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Attached again on every resume and detached only in onDestroy, so the presenter holds
        // this view while the activity is paused or stopped.
        presenter.attachView((V) this);
    }


    @Override
    public void onDestroy() {
        // Detaches before super.onDestroy, while the activity is still valid.
        presenter.detachView();
        super.onDestroy();
    }

    public abstract T initPresenter();

    //得到状态栏的高度
    public int getStatusBarHeight() {
        // Returns 0 below API 19 or when the system dimension resource cannot be found.
        if (getSystemVersion() >= 19) {
            int result;
            //获得状态栏高度的资源id
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
                return result;
            }
        }
        return 0;
    }

    //获取当前系统版本
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }
    //版本号

    public static String getAppVersionCode(Context context) {
        // Returns the versionName, not the numeric code, and gives "" when the name is null or
        // empty or when the package lookup throws.
        String versionName="";
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName=pi.versionName;

            int versionCode = pi.versionCode;
            if(versionName==null||versionName.length()<=0){
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Returns the numeric versionCode, or 0 when the package lookup fails.
     */
    public static int getAppVersionCodeC(Context context) {
        int versionCode=0;
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    //获取设备标识，取不到时使用android_id
    public void getIMEI() {
        // On API 23 and above, EXTRA.IMEI is written only when all six listed permissions are
        // granted; otherwise it keeps its previous value.
        if (Build.VERSION.SDK_INT >= 23) {
            Log.d("权限申请", "getIMEI: +basemvpactivity");
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    EXTRA.IMEI = mgr.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Falls back to ANDROID_ID when getDeviceId threw or gave an empty value.
                if (TextUtils.isEmpty(EXTRA.IMEI)) {
                    EXTRA.IMEI = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } else {
            try {
                TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                EXTRA.IMEI = mgr.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(EXTRA.IMEI)) {
                EXTRA.IMEI = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
    }

    //获取通讯录
    public ContactBen getContactPhone(Cursor cursor, Context context) {
        // The cursor must already be on a contact row. It returns null when the has-phone column
        // cannot be read, and a ContactBen with no fields set when the contact has no number.
        int phoneColumn;
        int phoneNum;
        int nameColumn;
        ContactBen contactBen=new ContactBen();
        int nameColumnn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        // 是否有电话号码
        try{
            phoneNum = cursor.getInt(nameColumnn);
        }catch(Exception e) {
            //对象或参数为空
            return null;
        }
        if(phoneNum > 0){
            // 获得联系人的ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 获得联系人姓名
            String disPlayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            contactBen.name = disPlayName;
            // 查看此联系人完整信息
            Cursor cursors = context.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?",
                            new String[]{contactId},
                            null);
            // Visits every phone row of the contact and keeps the last number whose type is
            // mobile, so a contact with only non-mobile numbers gets a name but no phone.
            if(cursors.moveToFirst()){
                while(!cursors.isAfterLast()){

                    phoneColumn = cursors.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER);
                    nameColumn = cursors.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.TYPE);
                    int nameColumnType = cursors.getInt(nameColumn);
                    String phoneNumber = cursors.getString(phoneColumn);
                    if(nameColumnType==ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE){
                        contactBen.phone = phoneNumber;
                    }
                    cursors.moveToNext();
                }
            }
            if (!cursors.isClosed()) {
                cursors.close();
            }
        }
        return contactBen;
    }
    //Toast
    public void MyToast(String st) {
        // One Toast is reused, so quick repeated calls replace the shown text instead of queuing
        // several toasts.
        if(toast==null) {
            toast = Toast.makeText(this,st,Toast.LENGTH_SHORT);
        }
        else{
            toast.setText(st);
        }
        toast.show();
    }

    /**
     * Only the first occurrence is colored: text "hello" with keyword "ll" colors characters 2 to
     * 4.
     */
    public static CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int index = text.indexOf(keyword);
        if (index != -1) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The order matters: the MD5 sign covers a fixed prefix, then the new timestamp, then the new
     * nonce, so both must be stored before it is computed. All three stay in EXTRA statics for
     * later requests.
     */
    public static void setHeader(){
        EXTRA.timestamp= String.valueOf(TimeUtils.getTimeToStamp(TimeUtils.getNowTime()));
        EXTRA.noncestr= MyApplication.createRandom(false,32);
        EXTRA.mysign= RxEncryptUtils.encryptMD5ToString("YOUR_SIGN_SECRET"+EXTRA.timestamp+EXTRA.noncestr);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
    //获取屏幕宽度
    public int getWight(){
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 时钟
     * 更换时间戳
     * @return 多少分:多少秒
     */
    public String ChangeTime(int time) {

        // Seconds to zero-padded "MM:SS": 125 gives 2 and 5, so "02:05"; minutes of 100 or more
        // are printed in full, without wrapping.
        fen=time/60;
        miao=time%60;
        if(fen>=10){
            sfen=String.valueOf(fen);
        }else{
            sfen="0"+fen;
        }
        if(miao>=10){
            smiao=String.valueOf(miao);
        }else{
            smiao="0"+miao;
        }
        Myleagth=sfen+":"+smiao;
        return Myleagth;
    }

    /**
     * 时钟
     * 更换时间戳
     * @param ime 毫秒
     * @return 多少分:多少秒
     */
    public String ChangeTimeM(int ime){

        // Milliseconds to "MM:SS", dropping leftover milliseconds: 125500 gives 2 minutes and 5
        // seconds, so "02:05".
        fen=ime/(60*1000);
        miao=((ime%(60*1000))/1000);
        if(fen>=10){
            sfen=String.valueOf(fen);
        }else{
            sfen="0"+fen;
        }
        if(miao>=10){
            smiao=String.valueOf(miao);
        }else{
            smiao="0"+miao;
        }
        Myleagth=sfen+":"+smiao;
        return Myleagth;
    }

    /**
     * 切换悬浮球边沿
     * @param context 上下文
     */
    public void XuanChuangOperation(Context context) {
        // Treats the ball as being on the right half when X plus 38dp passes half the screen
        // width. On a 1080px screen where 38dp is 114px, X = 500 gives 614 > 540, so X snaps to
        // 966 and the window moves there; on the left, X is unchanged. Any exception, such as
        // unset MyService views, is printed and ignored.
        try{
            //悬浮球位于屏幕右半侧时，贴靠右边沿
            if(MyService.X+utils.dp2px(context,38)>(getWight()/2)){
                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copys));
                MyService.X=(getWight()-utils.dp2px(context,38));

                FloatWindow.get("sister").updateX(MyService.X);
            }else{

                MyService.mLlAllc.setBackground(getResources().getDrawable(R.drawable.bg_circle_whrit15copy));
            }
            // After the edge choice, the view hidden here and the one shown here switch places
            // whichever side was chosen.
            MyService.mLlAll.setVisibility(View.GONE);
            MyService.mLlAllc.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public static String getMIMEType(File f){
        String type="*/*";
        String fName=f.getName(); //获取文件名称
//获取后缀名前的分隔符"."在fname中的位置。
        int dotIndex=fName.lastIndexOf(".");
        if(dotIndex<0){
            return type;
        }
        /*获取文件的后缀名*/
        String end=fName.substring(dotIndex,fName.length()).toLowerCase();
        if(end=="") return type;
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        for(int i=0;i<EXTRA.MIME_MapTable.length;i++){
            if(end.equals(EXTRA.MIME_MapTable[i][0]))
                type = EXTRA.MIME_MapTable[i][1];
        }
        return type;
    }

    /**
     * Grants read and write access on the URI to every package with an activity that matches the
     * intent as a default-category target.
     */
    public  static void grantUriPermissions(Context context, Uri uri, Intent startAnyIntent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(startAnyIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for(ResolveInfo info : activities) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
    /**
     * 字符串截取 加标签 字符串 截取字符串数组
     *
     * @param parent ： 要截取的字符串
     * @param child  ： 标签数组
     * @return 返回大标签
     */
    public static StringBuffer addChild(String parent,List<String> child,StringBuffer result){

        // Each pass finds the earliest tag in the text, appends the text before it, wraps the tag
        // in a red font tag, and recurses on the rest; tags not found are removed from the
        // caller's list. Tracing "abcab" with ["b","c"] gives a, red b, red c, a, red b. On equal
        // positions the tag later in the list wins, since the loop runs backwards and replaces
        // only on a strictly smaller index; empty tags are never chosen.
        int position=parent.length();
        /*初始化间隔字符串为空字符串*/
        String temp="";
        /*遍历所有的数据，然后找出subString在数据中最靠近string中前面的位置position*/
        for(int i=child.size()-1;i>=0;i--){
            String subString =child.get(i);
            /*在string中取出第一个subString位置*/

            int subStringPosition = parent.indexOf(subString);
            if(subStringPosition==-1)
            {
                /*把没有找的数据删掉*/
                child.remove(i);
            }/*找到的话和position比较如果比position小，则把position設定为找到的位置*/
            else	if(subStringPosition<position && subString.length()>0){
                /*临时保存subSTring*/
                temp=subString;
                /*找到的位置为当前position*/
                position=subStringPosition;
            }
        }

        /**
         * 数据组中找不到字符串，直接添加在大标签中
         */
        if(position==parent.length()){
            result.append(parent);
        }
        else{
            /*添加前半部份到结果*/
            result.append(parent.substring(0, position));
            /*添加关键字到大StringBuffer*/
            result.append("<font color=\'#F65858\'>"+parent.substring(position, position+temp.length())+"</font>");
            /*截取剩余的给下次用*/
            String childStr=parent.substring(position+temp.length(),parent.length());
            addChild(childStr, child, result);
        }
        return result;
    }
    /**
     * 字符串中是否包含 空格 换行符号
     *
     * @param phone 要检查的字符串
     * @return 包含空白字符时返回true
     */
    public static boolean containSpace(CharSequence phone) {
        // Returns true if the text holds at least one whitespace character, such as a space, tab
        // or line break, anywhere.
        Pattern pattern = Pattern.compile("\\s+");
        java.util.regex.Matcher matcher = pattern.matcher(phone);
        return matcher.find();
    }
}
