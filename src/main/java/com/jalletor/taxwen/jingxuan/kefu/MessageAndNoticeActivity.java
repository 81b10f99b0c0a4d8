/*
 * Lists customer-service chats from the Hyphenate client and lets some roles create order groups.
 * onCreate asks the server for the user's role, and the reply (202 in MainHanlder) stores shenfen
 * and asks for the service account (myhandler 8). That reply (203) stores Customphone and leads to
 * 9, which builds the views and calls refresh. refresh either reads local single chats at once
 * (getdata) or first fetches joined groups on a worker thread (getlist, then 4, then getdata);
 * both paths end in 5, which fills the header and closes the loading dialog. Group creation runs
 * create, 6, 209, register, 201, 14 and then 10 or 11. Worker threads and replies only post to
 * myhandler, which changes the views on the main thread.
 */
package com.jalletor.taxwen.jingxuan.kefu;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.BaseActivity;
import com.jalletor.taxwen.jingxuan.MyMsgListActivity;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.MyApplication;
import com.jalletor.taxwen.jingxuan.kefu.adapter.Kefu_huihuaadapter;
import com.jalletor.taxwen.jingxuan.kefu.entity.Group;
import com.jalletor.taxwen.jingxuan.utils.Constant;
import com.jalletor.taxwen.jingxuan.utils.HttpInterface;
import com.jalletor.taxwen.jingxuan.utils.SharedPreferencesUtil;
import com.jalletor.taxwen.jingxuan.utils.ToastUtil;
import com.jalletor.taxwen.jingxuan.utils.Utils;
import com.jalletor.taxwen.jingxuan.views.LoadingDialog;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseImageUrl;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing customer-service conversations. shenfen 0 shows single chats from conlist, and
 * any other value shows joined groups from listgroup. While open, this screen replaces the
 * application's chat message listener with itself, and hands it back when closed or destroyed.
 */
public class MessageAndNoticeActivity extends BaseActivity implements View.OnClickListener, EMMessageListener {
    private View tongzhi_lay, back;
    private RelativeLayout kefu_search, kefu_char;
    private TextView title, right_text;
    private TextView kefuchar_news, kefuchar_unreadcount, kefuchar_unreadmescount, lkefuchar_unreadtime, kefu_titletext;
    private ListView kefu_huihualist;
    private View heardview;
    /**
     * Role read from the 202 reply. initView picks the visible rows and the list source from it: 0
     * uses conlist, any other value uses listgroup.
     */
    private int shenfen;
    private String username;
    private LoadingDialog mDialog;
    /**
     * Unread counters from the 25 reply. Both write the same text view, so chatCount wins when
     * both are present.
     */
    private int chatCount;
    private int mesCount;
    private int i = 0;
    /**
     * Conversations from getdata in newest-first order. refresh clears it, but getdata only
     * appends to it.
     */
    private List<EMConversation> mylist = new ArrayList<EMConversation>();
    /**
     * Non-group conversations that have messages, gathered for non-zero roles. The header row
     * reads its last element, so every reader checks that it is non-empty first.
     */
    private List<EMConversation> list1 = new ArrayList<EMConversation>();
    /**
     * Group rows for any role other than 0. It is filled in place because the adapter holds this
     * same list object, so the field must never be reassigned.
     */
    private ArrayList<Group> listgroup = new ArrayList<Group>();
    /**
     * Single-chat rows for role 0, kept newest first by the insertion loop in getdata. The adapter
     * holds this list object too.
     */
    private ArrayList<Group> conlist = new ArrayList<Group>();
    /**
     * Secondary text from cvsListHelper. When it is non-null, branches 1 and 5 show it instead of
     * the plain digest.
     */
    private String content = null;
    /**
     * True until the first onResume has run. That first call skips refresh because the onCreate
     * chain loads the data itself.
     */
    private boolean frist = true;
    private Kefu_huihuaadapter adapter;
    private EaseConversationList.EaseConversationListHelper cvsListHelper;
    private LinearLayout lkefuchar_unreadcount, kefuchar_lunreadmescount;
    /**
     * Set to false when getdata inserts a row inside conlist, so the row is not appended as well.
     * It is reset to true after each conversation.
     */
    private boolean addfalg = true;
    private Context mContext;
    /**
     * Service account taken from the 203 reply's statusMessage. The header chat row opens a single
     * chat with it.
     */
    private String Customphone;
    private String phone;
    private String[] arr;
    /**
     * Group name, order number and group id are written by the creation thread before it posts 6.
     * Branch 6 sends all three to Micreategroup, and getusername and delategroup use groupid.
     */
    private String getgroupname;
    private String oder;
    private String groupid;
    /**
     * Shared by the permission prompts and the new-group dialog. Each show overwrites it, so
     * cancel() always reaches the dialog created last.
     */
    private Dialog dialog;
    private String userphone;
    private RelativeLayout titleview;
    private ImageView Custimage;
    /**
     * Saved by zhuce so that the 201 reply can pass it on in message 14.
     */
    private String registerName;
    private String Custimageurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_and_notice_layout);
        PushAgent.getInstance(this).onAppStart();
        mContext = this;
        // With no Custname, the views are built at once and shenfen keeps its default 0. The
        // identity request is skipped.
        if (Constant.Custname.equals("")) {
            mDialog = new LoadingDialog(MessageAndNoticeActivity.this, "数据请求中……");
            initView();
        } else {
            phone = SharedPreferencesUtil.getString(this, "USERINFO", "username");
            mDialog = new LoadingDialog(MessageAndNoticeActivity.this, "数据请求中……");
            // Swaps the application's chat listener for this activity. The back key, the back
            // button and onDestroy undo the swap.
            EMClient.getInstance().chatManager().removeMessageListener(MyApplication.getIns());
            EMClient.getInstance().chatManager().addMessageListener(this);
            // The role reply comes back to MainHanlder as what 202.
            HttpInterface.Micheckshenfen(phone, mContext, new MainHanlder(MessageAndNoticeActivity.this));
        }
    }

    /**
     * Field initializers run when the framework builds the activity on the main thread, so this
     * handler uses the main looper. Worker threads can post here and the views change safely. Each
     * what value names one step of the load or group-creation chain.
     */
    Handler myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Sets the header preview to the digest of the last message in the newest list1 entry.
            // The senders post 0 only after checking that list1 is not empty.
            if (msg.what == 0) {
                kefuchar_news.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(list1.get(list1.size() - 1).getLastMessage(), mContext)), TextView.BufferType.SPANNABLE);
            }
            // Posted right after 0 when content is non-null, so the helper text replaces the
            // digest and the time is set as well.
            if (msg.what == 1) {
                kefuchar_news.setText(content);
                lkefuchar_unreadtime.setText(Utils.Stringtodatechat("" + list1.get(list1.size() - 1).getLastMessage().getMsgTime()));
            }
            // Hides the unread badge at zero, shows it otherwise, and asks NewFlag for the
            // counters; the reply arrives as 25.
            if (msg.what == 2) {
                if (list1.get(list1.size() - 1).getUnreadMsgCount() == 0) {
                    lkefuchar_unreadcount.setVisibility(View.GONE);
                } else {
                    lkefuchar_unreadcount.setVisibility(View.VISIBLE);
                }
                kefuchar_unreadcount.setText("" + list1.get(list1.size() - 1).getUnreadMsgCount());
                String uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
                HttpInterface.NewFlag(mContext, uid, new MainHanlder(MessageAndNoticeActivity.this));
            }
            if (msg.what == 3) {
                adapter.notifyDataSetChanged();
            }
            // The groups fetched on the worker thread replace listgroup here on the main thread,
            // because the adapter reads that list. getdata then merges the conversation details
            // into them.
            if (msg.what == 4) {
                listgroup.clear();
                listgroup.addAll((ArrayList<Group>) msg.obj);
                getdata();
            }
            // Last step of every load. It fills the header from the newest list1 entry when there
            // is one, redraws the list and closes the loading dialog that refresh opened.
            if (msg.what == 5) {
                if (list1.size() != 0) {
                    if (list1.get(list1.size() - 1).getAllMsgCount() != 0) {
                        EMMessage lastMessage = list1.get(list1.size() - 1).getLastMessage();
                        if (cvsListHelper != null) {
                            content = cvsListHelper.onSetItemSecondaryText(lastMessage);
                        }
                        kefuchar_news.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(list1.get(list1.size() - 1).getLastMessage(), mContext)), TextView.BufferType.SPANNABLE);
                        // Text from the helper, when available, replaces the smiley-formatted
                        // digest set just above.
                        if (content != null) {
                            kefuchar_news.setText(content);
                        }
                        lkefuchar_unreadtime.setText(Utils.Stringtodatechat("" + list1.get(list1.size() - 1).getLastMessage().getMsgTime()));
                    }
                    // A zero count hides the whole badge layout. Any other count shows it with the
                    // number.
                    if (Integer.parseInt("" + list1.get(list1.size() - 1).getUnreadMsgCount()) == 0) {
                        lkefuchar_unreadcount.setVisibility(View.GONE);
                    } else {
                        lkefuchar_unreadcount.setVisibility(View.VISIBLE);
                        kefuchar_unreadcount.setText("" + list1.get(list1.size() - 1).getUnreadMsgCount());
                    }

                }
                adapter.notifyDataSetChanged();
                mDialog.cancel();
            }
            // The group now exists in the chat service. This registers it with the app server with
            // the phone, group id, order number and name, and the reply arrives as 209.
            if (msg.what == 6) {
                HttpInterface.Micreategroup(phone, groupid, oder, getgroupname, mContext, new MainHanlder(MessageAndNoticeActivity.this));
            }
            if (msg.what == 7) {
                ToastUtil.showzidingyiToast(MessageAndNoticeActivity.this, 1, "创建失败");
                dialog.cancel();
            }
            // The role is known, so the service account is requested next; the reply arrives as
            // 203.
            if (msg.what == 8) {
                HttpInterface.Migetcustom(mContext, new MainHanlder(MessageAndNoticeActivity.this));
            }
            // initView needs shenfen to choose rows and the adapter source, so the views are built
            // only now and then loaded.
            if (msg.what == 9) {
                initView();
                refresh();
            }
            // The member was added; the list reloads so the new group shows up, and the dialog
            // closes.
            if (msg.what == 10) {
                ToastUtil.showzidingyiToast(MessageAndNoticeActivity.this, 0, "创建成功");
                refresh();
                dialog.cancel();
            }
            if (msg.what == 11) {
                ToastUtil.showzidingyiToast(MessageAndNoticeActivity.this, 1, "订单号错误");
                dialog.cancel();
            }
            if (msg.what == 12) {
                ToastUtil.showzidingyiToast(MessageAndNoticeActivity.this, 1, "用户未注册");
                dialog.cancel();
            }
            if (msg.what == 13) {
                ToastUtil.showzidingyiToast(MessageAndNoticeActivity.this, 1, "群撤销失败");
                dialog.cancel();
            }
            // msg.obj holds the registered user name from the 201 reply. The user is then added to
            // the group that was just created.
            if (msg.what == 14) {
                getusername(msg.obj.toString());
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // this plain instance.
            return false;
        }
    });

    /**
     * 权限申请
     */
    public static final String[] CHATPERMISSION = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CAMERA",
            "android.permission.READ_PHONE_STATE",
    };
    /**
     * Filled by onResume with the app-op mode of location, audio, camera and phone state, in that
     * order. setPermissions reads it with the same index it uses for CHATPERMISSION.
     */
    public static ArrayList<Integer> chatapplist = new ArrayList<Integer>();

    /**
     * From API 23 on, this shows a prompt when op i has mode 1 (AppOpsManager.MODE_IGNORED) or
     * when permission i is not granted. Confirm opens the settings chain and cancel finishes the
     * screen. onResume calls it for i from 0 to 3, so up to four prompts can stack, and only the
     * last one stays in dialog.
     */
    private void setPermissions(int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (chatapplist.get(i) == 1) {
                dialog = new Dialog(MessageAndNoticeActivity.this, R.style.dialog);
                dialog.setContentView(R.layout.quanxiantishi_laout);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                TextView title = (TextView) dialog.findViewById(R.id.title_text);
                title.setText("即将需要“相机权限、录音权限、定位权限”，是否前往应用设置页面打开相应权限");
                TextView addsubmitclse = (TextView) dialog.findViewById(R.id.confirm_button);
                TextView addsubmitconcle = (TextView) dialog.findViewById(R.id.concel_button);
                addsubmitclse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        gotoMiuiPermission();
                    }
                });
                addsubmitconcle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else if (ContextCompat.checkSelfPermission(this, CHATPERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                dialog = new Dialog(MessageAndNoticeActivity.this, R.style.dialog);
                dialog.setContentView(R.layout.quanxiantishi_laout);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                TextView title = (TextView) dialog.findViewById(R.id.title_text);
                title.setText("即将需要“相机权限、录音权限、定位权限”，是否前往应用设置页面打开相应权限");
                TextView addsubmitclse = (TextView) dialog.findViewById(R.id.confirm_button);
                TextView addsubmitconcle = (TextView) dialog.findViewById(R.id.concel_button);
                addsubmitclse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        gotoMiuiPermission();
                    }
                });
                addsubmitconcle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The branch with the body runs only when all four permissions are granted. If any one is
        // missing, the prompt stored in dialog is cancelled when the screen pauses.
        if (ContextCompat.checkSelfPermission(this, CHATPERMISSION[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, CHATPERMISSION[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, CHATPERMISSION[2]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, CHATPERMISSION[3]) == PackageManager.PERMISSION_GRANTED) {
        } else {
            dialog.cancel();
        }
    }

    /**
     * Tries a chain of permission screens. Each step starts an explicit component or action and
     * finishes this activity when it succeeds. When the start throws, for example because no
     * activity matches, the next method in the chain is tried, ending with the standard
     * app-details page.
     */
    private void gotoMiuiPermission() {
        Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");

        ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        i.setComponent(componentName);
        i.putExtra("extra_pkgname", getPackageName());
        try {
            startActivity(i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            gotoMeizuPermission();
        }
    }

    /**
     * 跳转到魅族的权限管理系统
     */
    private void gotoMeizuPermission() {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package is passed as a literal here, while the other steps use getPackageName().
        intent.putExtra("packageName", "com.jalletor.taxwen.jingxuan");
        try {
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            gotoHuaweiPermission();
        }
    }

    /**
     * 华为的权限管理界面
     */
    private void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            // NEW_TASK is set here before the explicit component is started.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            // Last fallback. This start is not wrapped in a try, so a failure here is thrown to
            // the click handler.
            startActivity(getAppDetailSettingIntent());
            finish();
        }
    }

    /**
     * 获取应用详情页面intent
     */
    private Intent getAppDetailSettingIntent() {
        // The two version checks cover every SDK level. API 9 and above use the app-details action
        // with a package: URI, and older levels open the settings class with the package as an
        // extra.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }


    /**
     * Needs shenfen to be set already, because it hides header rows by role. Role 0 hides the add
     * button, service chat, notice row and section title. Role 1 hides all of those except the add
     * button. Role 2 hides only the add button. Any other value hides nothing.
     */
    private void initView() {
        titleview = (RelativeLayout) findViewById(R.id.titleview);
        titleview.setVisibility(View.VISIBLE);
        heardview = LayoutInflater.from(this).inflate(R.layout.kefu_fristheardlistview, null);
        kefu_titletext = (TextView) heardview.findViewById(R.id.kefu_titletext);
        lkefuchar_unreadtime = (TextView) heardview.findViewById(R.id.lkefuchar_unreadtime);
        right_text = (TextView) findViewById(R.id.right_text);
        right_text.setOnClickListener(this);
        Custimage = (ImageView) heardview.findViewById(R.id.Custimage);
        kefu_search = (RelativeLayout) heardview.findViewById(R.id.kefu_search);
        kefu_search.setOnClickListener(this);
        kefu_char = (RelativeLayout) heardview.findViewById(R.id.kefu_char);
        kefu_char.setOnClickListener(this);

        kefuchar_lunreadmescount = (LinearLayout) heardview.findViewById(R.id.kefuchar_lunreadmescount);
        lkefuchar_unreadcount = (LinearLayout) heardview.findViewById(R.id.lkefuchar_unreadcount);
        kefuchar_news = (TextView) heardview.findViewById(R.id.kefuchar_news);
        kefuchar_unreadcount = (TextView) heardview.findViewById(R.id.kefuchar_unreadcount);
        kefuchar_unreadmescount = (TextView) heardview.findViewById(R.id.kefuchar_unreadmescount);
        tongzhi_lay = heardview.findViewById(R.id.tongzhi_lay);
        title = (TextView) findViewById(R.id.title);

        if (shenfen == 1) {
            kefu_char.setVisibility(View.GONE);
            tongzhi_lay.setVisibility(View.GONE);
            kefu_titletext.setVisibility(View.GONE);
            title.setText("订单客服中心");
        }
        if (shenfen == 0) {
            right_text.setVisibility(View.GONE);
            kefu_char.setVisibility(View.GONE);
            tongzhi_lay.setVisibility(View.GONE);
            kefu_titletext.setVisibility(View.GONE);
            title.setText("普通客服中心");
        }
        if (shenfen == 2) {
            right_text.setVisibility(View.GONE);
        }

        back = findViewById(R.id.back_lay);
        tongzhi_lay.setOnClickListener(this);
        back.setOnClickListener(this);

        kefu_huihualist = (ListView) findViewById(R.id.kefu_huihualist);
        // The header takes list position 0, so row positions are one ahead of the list index; for
        // example, position 3 reads index 2.
        kefu_huihualist.addHeaderView(heardview);
        kefu_huihualist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is removed before the chat opens. onResume adds it back when the
                // user returns.
                if (position != 0) {
                    if (shenfen == 0) {
                        userphone = conlist.get(position - 1).getName();
                        startActivity(new Intent(MessageAndNoticeActivity.this, ChatuserandadminActivity.class).putExtra("userId", userphone).putExtra("chatType", 1).putExtra("groupid", 1).putExtra("chatType", 1).putExtra("groupname", userphone).putExtra("flag", 1).putExtra("shenfen", shenfen));
                        EMClient.getInstance().chatManager().removeMessageListener(MessageAndNoticeActivity.this);
                    } else {
                        startActivity(new Intent(MessageAndNoticeActivity.this, ChatuserandadminActivity.class).putExtra("userId", listgroup.get(position - 1).getId()).putExtra("chatType", 2).putExtra("groupid", listgroup.get(position - 1).getId()).putExtra("groupname", listgroup.get((position - 1)).getName()).putExtra("chatType", 2).putExtra("flag", 1).putExtra("shenfen", shenfen));
                        EMClient.getInstance().chatManager().removeMessageListener(MessageAndNoticeActivity.this);
                    }
                }
            }
        });
        // The adapter keeps the list object it is given, so later loads must refill conlist or
        // listgroup in place.
        if (shenfen == 0) {
            adapter = new Kefu_huihuaadapter(this, conlist, shenfen);
        } else {
            adapter = new Kefu_huihuaadapter(this, listgroup, shenfen);
        }
        kefu_huihualist.setAdapter(adapter);
    }

    /**
     * getJoinedGroupsFromServer blocks on the network, hence the worker thread. Success posts 4 with
     * the fetched groups, which replace listgroup on the main thread before getdata runs. On
     * HyphenateException it posts 5, which closes the loading dialog, and this round loads no
     * conversations.
     */
    public void getlist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getJoinedGroupsFromServer blocks, and it throws HyphenateException on
                    // failure.
                    List<EMGroup> grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    Log.e("log", grouplist.size() + "");
                    ArrayList<Group> fetched = new ArrayList<Group>();
                    for (int i = 0; i < grouplist.size(); i++) {
                        Group group = new Group();
                        // Each fetched group keeps only its name and id. getdata fills in the
                        // message, count and time later.
                        group.setName(grouplist.get(i).getGroupName().toString());
                        group.setId(grouplist.get(i).getGroupId());
                        fetched.add(group);
                    }
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = fetched;
                    myhandler.sendMessage(msg);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 5;
                    myhandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Always called on the main thread, either from refresh or from branch 4. Its result reaches
     * the screen through branch 5, which it posts at the end. The conversation map is read under
     * its own lock.
     */
    public void getdata() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Role 0 takes only single chats that have messages and skips everything else.
                if (shenfen == 0) {
                    if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                        if (conversation.getAllMessages().size() == 0) {
                            continue;
                        }
                        Group group = new Group();
                        group.setTime(conversation.getLastMessage().getMsgTime());
                        group.setCount("" + conversation.getUnreadMsgCount());
                        group.setMessage(EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), MessageAndNoticeActivity.this));
                        group.setName(conversation.conversationId());
                        // Inserts the row before the first older row, after dropping an earlier
                        // row for the same id. With row times [50, 30] and a new time of 40, t=1
                        // is the first older row, so the list becomes [50, 40, 30]. When no row is
                        // older, addfalg is still true and the row is appended.
                        if (conlist.size() != 0) {
                            for (int t = 0; t < conlist.size(); t++) {
                                if (conversation.conversationId().equals(conlist.get(t).getName())) {
                                    conlist.remove(t);
                                }
                                if (conlist.get(t).getTime() < conversation.getLastMessage().getMsgTime()) {
                                    conlist.add(t, group);
                                    addfalg = false;
                                    break;
                                }
                            }
                            if (addfalg) {
                                conlist.add(group);
                            }
                        } else {
                            conlist.add(0, group);
                        }
                        addfalg = true;
                        sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                    continue;
                }

                // For other roles, non-group conversations with messages go to list1 for the
                // header row. Group chats with messages are joined to the fetched groups.
                if (conversation.getType() != EMConversation.EMConversationType.GroupChat) {
                    if (conversation.getAllMessages().size() != 0) {
                        list1.add(conversation);
                    }
                    continue;
                } else {
                    if (conversation.getAllMessages().size() == 0) {
                        continue;
                    }
                    //判断id与name是否对应
                    String username = conversation.conversationId();
                    // The conversation id is looked up in the client's local group store.
                    // Conversations whose group cannot be found are skipped.
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                    if (group == null) {
                        continue;
                    }
                    String a = group.getGroupName();
                    // Rows are matched by group name, not by id, so groups that share a name all
                    // take this conversation's details.
                    for (int t = 0; t < listgroup.size(); t++) {
                        if (a.equals(listgroup.get(t).getName())) {
                            if (cvsListHelper != null) {
                                listgroup.get(t).setMessage(cvsListHelper.onSetItemSecondaryText(conversation.getLastMessage()));
                            } else {
                                listgroup.get(t).setMessage(EaseCommonUtils.getMessageDigest(conversation.getLastMessage(), this));
                            }
                            listgroup.get(t).setCount("" + conversation.getUnreadMsgCount());
                            listgroup.get(t).setTime(conversation.getLastMessage().getMsgTime());
                            Group group1 = listgroup.get(t);
                            // Moves the updated row in front of the first row with an older time.
                            // With times [90, 20, 10] and index 2 updated to 50, p=1 is found, and
                            // the row is removed and reinserted at 1, giving [90, 50, 20]. When p
                            // is after t, the removal shifts the list, so the row goes to p-1.
                            for (int p = 0; p < listgroup.size(); p++) {
                                if (listgroup.get(p).getTime() < group1.getTime()) {
                                    listgroup.remove(t);
                                    listgroup.add(p > t ? p - 1 : p, group1);
                                    if (p - 1 > t) {
                                        t--;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }
        // Sorting failures are only printed, and the unsorted order is then kept.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Pair<Long, EMConversation> sortItem : sortList) {
            mylist.add(sortItem.second);
        }
        Message msg = new Message();
        msg.what = 5;
        myhandler.sendMessage(msg);
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders the pairs newest first. For times 100 and 200, compare returns 1 when con2 is
        // newer, so 200 comes first. Equal times return 0 and keep their order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }


    /**
     * The name is stored first so that the 201 reply can send it on as message 14. Registration
     * uses the fixed password literal shown.
     */
    public void zhuce(String registerName) {
        this.registerName = registerName;
        HttpInterface.Miregister(registerName, "YOUR_CHAT_PASSWORD", this, new MainHanlder(MessageAndNoticeActivity.this));
    }

    /**
     * Plays the default notification sound once. The player is released when playback completes,
     * or right away if setup fails, and the exception is then thrown to the caller.
     */
    private void soundRing(Context context) throws Exception {

        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        try {
            mp.reset();
            mp.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            mp.release();
            throw e;
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        try {
            // Only the first message in the batch is read for the sender's picture and id, which
            // are stored through EaseImageUrl. An empty batch throws here, and the catch below
            // only prints it.
            String userPic = list.get(0).getStringAttribute("chatuserimage", "");
            EaseImageUrl.setPhone(list.get(0).getFrom());
            EaseImageUrl.setWeburl(userPic);
            soundRing(this);
            // All lists are emptied before getlist fetches the groups again.
            listgroup.clear();
            list1.clear();
            conlist.clear();
            // getlist runs for every role and loads in the background, so the list1 check below
            // sees the list just cleared. The closing 3 then redraws the emptied list until the
            // load posts 4 and 5.
            getlist();
            if (list1.size() != 0) {
                if (list1.get(list1.size() - 1).getAllMsgCount() != 0) {
                    EMMessage lastMessage = list1.get(list1.size() - 1).getLastMessage();
                    if (cvsListHelper != null) {
                        content = cvsListHelper.onSetItemSecondaryText(lastMessage);
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    myhandler.sendMessage(msg);
                    if (content != null) {
                        Message msg1 = new Message();
                        msg1.what = 1;
                        myhandler.sendMessage(msg1);
                    }
                }
                Message msg2 = new Message();
                msg2.what = 2;
                myhandler.sendMessage(msg2);
            }
            Message msg3 = new Message();
            msg3.what = 3;
            myhandler.sendMessage(msg3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    /**
     * Clears all four lists, because the adapter reads two of them in place. Role 0 loads at once
     * and any other role loads through getlist. Both paths close the dialog in branch 5.
     */
    public void refresh() {
        String uid = SharedPreferencesUtil.getString(mContext, "USERINFO", "uid");
        HttpInterface.NewFlag(mContext, uid, new MainHanlder(MessageAndNoticeActivity.this));
        mylist.clear();
        listgroup.clear();
        conlist.clear();
        list1.clear();
        if (shenfen == 0) {
            getdata();
        } else {
            getlist();
        }
        // getdata has already posted 5 for role 0, but that message is handled only after this
        // method returns on the main thread. So the dialog is always shown before branch 5 cancels
        // it.
        mDialog.show();
        if (list1.size() != 0) {
            if (list1.get(list1.size() - 1).getAllMsgCount() != 0) {
                EMMessage lastMessage = list1.get(list1.size() - 1).getLastMessage();
                if (cvsListHelper != null) {
                    content = cvsListHelper.onSetItemSecondaryText(lastMessage);
                }
                Message msg = new Message();
                msg.what = 0;
                myhandler.sendMessage(msg);
                if (content != null) {
                    Message msg1 = new Message();
                    msg1.what = 1;
                    myhandler.sendMessage(msg1);
                }
            }
            Message msg = new Message();
            msg.what = 2;
            myhandler.sendMessage(msg);
        }
        Message msg = new Message();
        msg.what = 3;
        myhandler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        // From API 23, chatapplist is refilled with the app-op mode of each of the four operations
        // before the prompts are checked.
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            chatapplist.clear();
            chatapplist.add(appOpsManager.checkOp("android:fine_location", Binder.getCallingUid(), getPackageName()));
            chatapplist.add(appOpsManager.checkOp("android:record_audio", Binder.getCallingUid(), getPackageName()));
            chatapplist.add(appOpsManager.checkOp("android:camera", Binder.getCallingUid(), getPackageName()));
            chatapplist.add(appOpsManager.checkOp("android:read_phone_state", Binder.getCallingUid(), getPackageName()));
            for (int i = 0; i < 4; i++) {
                setPermissions(i);
            }
        }
        // Runs on every resume because opening a chat removes this listener.
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (frist) {
        } else {
            refresh();
        }
        frist = false;
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back restores the application's listener before finishing. Other keys return false
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EMClient.getInstance().chatManager().removeMessageListener(MessageAndNoticeActivity.this);
            EMClient.getInstance().chatManager().addMessageListener(MyApplication.getIns());
            finish();
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // The listener is swapped back here too, so the application gets messages again however
        // the screen closes.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EMClient.getInstance().chatManager().addMessageListener(MyApplication.getIns());
        super.onDestroy();
    }

    private String groupUsers[];

    /**
     * Adds one user to groupid on a worker thread. Success posts 10. A HyphenateException with
     * error code 303 also posts 10, and any other code posts 11.
     */
    public void getusername(String addusername) {
        final String addgroupusernname = addusername;
        groupUsers = new String[1];
        //申请邀请加入群组
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    groupUsers[0] = addgroupusernname;
                    EMClient.getInstance().groupManager().addUsersToGroup(groupid, groupUsers);
                    Message msg = new Message();
                    msg.what = 10;
                    myhandler.sendMessage(msg);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    if (e.getErrorCode() == 303) {
                        Message msg = new Message();
                        msg.what = 10;
                        myhandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myhandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }

    /**
     * Reached when the 209 reply's status is not 200. It destroys the group on a worker thread;
     * success posts 11 and failure posts 13.
     */
    public void delategroup() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().destroyGroup(groupid);
                    Message msg = new Message();
                    msg.what = 11;
                    myhandler.sendMessage(msg);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 13;
                    myhandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Dialog for a new group: editText holds the group name and editText1 the order number.
     */
    public void tishikuang() {
        dialog = new Dialog(MessageAndNoticeActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.addgroupdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        final EditText abslutely = (EditText) dialog.findViewById(R.id.editText);
        final EditText abslutely1 = (EditText) dialog.findViewById(R.id.editText1);
        Button addsubmit = (Button) dialog.findViewById(R.id.addsubmit);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("新建群组");
        // An empty member array, so the group starts with no invited users.
        arr = new String[0];
        addsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 建群
                new Thread(new Runnable() {
                    public void run() {
                        // The group is private, members may invite others, and it holds at most
                        // 200 users.
                        EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                        option.maxUsers = 200;
                        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                        try {
                            EMGroup group = EMClient.getInstance().groupManager().createGroup(abslutely.getText().toString(), "", arr, "", option);
                            Log.e("sdf", "成功");
                            // These fields are written only after creation succeeds and before 6
                            // is posted, and branch 6 reads them on the main thread.
                            getgroupname = abslutely.getText().toString();
                            oder = abslutely1.getText().toString();
                            groupid = group.getGroupId();
                            Message msg = new Message();
                            msg.what = 6;
                            myhandler.sendMessage(msg);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            Log.e("sdf", "失败");
                            Message msg = new Message();
                            msg.what = 7;
                            myhandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Two separate if-chains, but the views are distinct, so at most one action runs for a
        // click.
        if (view == tongzhi_lay) {
            Intent intent = new Intent(this, MyMsgListActivity.class);
            intent.putExtra("charflag", 1);
            startActivity(intent);
        } else if (view == back) {
            EMClient.getInstance().chatManager().removeMessageListener(MessageAndNoticeActivity.this);
            EMClient.getInstance().chatManager().addMessageListener(MyApplication.getIns());
            finish();
        }
        if (view == kefu_search) {
            Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, Kefu_searchActivity.class);
            intent.putExtra("username", phone);
            intent.putExtra("shenfen", shenfen);
            startActivity(intent);
        } else if (view == kefu_char) {
            // Opens a single chat with the service account from the 203 reply. The listener is
            // removed as the chat opens, as for list rows.
            startActivity(new Intent(this, ChatuserandadminActivity.class).putExtra("userId", Customphone).putExtra("chatType", 1).putExtra("groupid", 1).putExtra("type", "1").putExtra("groupname", Customphone).putExtra("chatType", 1).putExtra("flag", 1).putExtra("shenfen", shenfen));
            EMClient.getInstance().chatManager().removeMessageListener(MessageAndNoticeActivity.this);
        }
        if (view == right_text) {
            tishikuang();
        }
    }

    /**
     * Receives HttpInterface replies keyed by what. It writes the outer activity's fields and
     * views directly, and it forwards the next step to myhandler.
     */
    public class MainHanlder extends Handler {

        WeakReference<MessageAndNoticeActivity> mactivity;

        public MainHanlder(MessageAndNoticeActivity activity) {
            this.mactivity = new WeakReference<MessageAndNoticeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to NewFlag. A status other than 200 leaves the badge as it was. Because
                // the chatCount check runs last, it decides the saved flag and the row visibility:
                // mesCount 3 with chatCount 0 saves 0 and hides the row.
                case 25:
                    String result11 = msg.obj.toString();
                    if (!"".equals(result11)) {
                        try {
                            JSONObject obj = new JSONObject(result11);
                            if (obj.has("status")) {
                                int r = obj.optInt("status");
                                if (r != 200) {
                                    break;
                                }
                            }
                            if (obj.has("data")) {
                                JSONObject objp = obj.optJSONObject("data");
                                if (objp.has("mesCount")) {
                                    mesCount = objp.optInt("mesCount");
                                    kefuchar_unreadmescount.setText("" + mesCount);
                                }
                                if (objp.has("chatCount")) {
                                    chatCount = objp.optInt("chatCount");
                                    kefuchar_unreadmescount.setText("" + chatCount);
                                }
                            }
                            if (mesCount > 0) {
                                SharedPreferencesUtil.saveInteger(mContext, "NEWMSGFLAG", "newMsgFlag", 1);
                                kefuchar_lunreadmescount.setVisibility(View.VISIBLE);
                            } else {
                                SharedPreferencesUtil.saveInteger(mContext, "NEWMSGFLAG", "newMsgFlag", 0);
                                kefuchar_lunreadmescount.setVisibility(View.GONE);
                            }
                            if (chatCount > 0) {
                                SharedPreferencesUtil.saveInteger(mContext, "NEWMSGFLAG", "newMsgFlag", 1);
                                kefuchar_lunreadmescount.setVisibility(View.VISIBLE);
                            } else {
                                SharedPreferencesUtil.saveInteger(mContext, "NEWMSGFLAG", "newMsgFlag", 0);
                                kefuchar_lunreadmescount.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Registration reply. Any non-empty text that parses as JSON triggers the
                // add-to-group step with the stored registerName; its fields are not inspected.
                case 201:
                    String result = msg.obj.toString();
                    if (!"".equals(result)) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            Message msg1 = new Message();
                            msg1.what = 14;
                            msg1.obj = registerName;
                            myhandler.sendMessage(msg1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 202:
                    String result1 = msg.obj.toString();
                    try {
                        JSONObject obj = new JSONObject(result1);

                        // optInt gives 0 when data is missing. A parse failure still posts 8 and
                        // leaves shenfen unchanged.
                        shenfen = obj.optInt("data");
                        System.out.println(shenfen);
                        Message shenfenmsg = new Message();
                        shenfenmsg.what = 8;
                        myhandler.sendMessage(shenfenmsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message shenfenmsg = new Message();
                        shenfenmsg.what = 8;
                        myhandler.sendMessage(shenfenmsg);
                    }
                    break;
                case 203:
                    String result2 = msg.obj.toString();
                    try {
                        JSONObject obj = new JSONObject(result2);
                        // On a parse failure no 9 is posted, so the views are never built on this
                        // path.
                        Customphone = obj.optString("statusMessage");
                        Message shenfenmsg = new Message();
                        shenfenmsg.what = 9;
                        myhandler.sendMessage(shenfenmsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 209:
                    String result3 = msg.obj.toString();
                    try {
                        JSONObject obj = new JSONObject(result3);
                        // Status 200 registers the user named in statusMessage. Any other status
                        // removes the group that was just created.
                        if (obj.optInt("status") == 200) {
                            zhuce(obj.optString("statusMessage"));
                        } else {
                            delategroup();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 50:
                    String resultcreategroup = msg.obj.toString();
                    if (!"".equals(resultcreategroup)) {
                        try {
                            JSONObject obj = new JSONObject(resultcreategroup);
                            String b = obj.optString("result");
                            if (b.equals("ok")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reply with the service account's picture. Message 15 is posted whenever the text
                // is non-empty, even when parsing failed and Custimageurl was left unchanged.
                case 226:
                    String result4 = msg.obj.toString();
                    if (!"".equals(result4)) {
                        try {
                            JSONObject obj = new JSONObject(result4);
                            JSONObject data = obj.getJSONObject("data");
                            Custimageurl = data.optString("headimg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message imagemsg = new Message();
                        imagemsg.what = 15;
                        myhandler.sendMessage(imagemsg);
                    }
                    break;
            }
        }
    }
}
