/*
 * Lets the user type a folder name and save it as a new note folder, a new collection folder or a
 * renamed collection folder. createIntent packs three extras, and parseIntent reads them back in
 * onCreate after the views are found. The right action-bar button checks the name and picks a
 * presenter call from those extras. The presenter reports back through numeric codes in onSuccess
 * and onError, and onDestroy cancels OkGo requests tagged with this activity.
 */
package com.jalletor.taxwen.jingxuan.Activity.notestatute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalletor.taxwen.jingxuan.Base.BasemvpActivity;
import com.jalletor.taxwen.jingxuan.Presenter.EditFoldersPresenter;
import com.jalletor.taxwen.jingxuan.R;
import com.jalletor.taxwen.jingxuan.Utils.Prefer;
import com.jalletor.taxwen.jingxuan.Utils.SystemBarUtils;
import com.jalletor.taxwen.jingxuan.View.EditFoldersView;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

public class EditFoldersActivity extends BasemvpActivity<EditFoldersView,EditFoldersPresenter>implements EditFoldersView,View.OnClickListener {
    private EditText mEtEditfolderEdit;
    /**
     * from picks the note or collection branch, id names the target folder, and changeType is
     * passed through to addFile.
     */
    private String from ="";
    private String id = "";
    private String changeType = "";
    private EditFoldersPresenter editFoldersPresenter;

    /**
     * parseIntent reads these same three keys back.
     */
    public static Intent createIntent(Context context, String from, String id, String changeType){
        Intent intent=new Intent(context,EditFoldersActivity.class);
        intent.putExtra("from",from);
        intent.putExtra("id",id);
        intent.putExtra("changeType",changeType);
        return intent;
    }

    @Override
    public EditFoldersPresenter initPresenter() {
        return editFoldersPresenter=new EditFoldersPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_folders);
        initView();
        parseIntent();
        operation();
    }
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);
        setHeader();
    }
    @Override
    protected void onPause() {
        /**
         * 友盟统计
         */
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initView() {
        RelativeLayout mRlActionbarLeft = (RelativeLayout) findViewById(R.id.lay_actionbar_left);
        RelativeLayout mRlActionbarRight = (RelativeLayout) findViewById(R.id.lay_actionbar_right);
        mEtEditfolderEdit = (EditText) findViewById(R.id.et_editfolder_edit);

        mRlActionbarLeft.setOnClickListener(this);
        mRlActionbarRight.setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent=getIntent();
        from = intent.getStringExtra("from");
        id = intent.getStringExtra("id");
        changeType = intent.getStringExtra("changeType");
    }

    private void operation() {
        SystemBarUtils.setStatusBarDarkTheme(this, false);
    }
    @Override
    public void onSuccess(int what) {
        // Codes 0 and 1 are reported as an add and 2 as an edit, and each of them closes the
        // screen. XuanChuangOperation runs for every code, including codes with no case.
        switch (what){
            case 0:
            case 1:
                Toast.makeText(EditFoldersActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                Toast.makeText(EditFoldersActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
        XuanChuangOperation(EditFoldersActivity.this);
    }

    @Override
    public void onError(int what) {
        // Only code 0 is handled: it reports an add failure, closes the screen and runs
        // XuanChuangOperation. Any other code does nothing.
        switch (what){
            case 0:
                Toast.makeText(EditFoldersActivity.this, "添加失败",Toast.LENGTH_SHORT).show();
                finish();
                XuanChuangOperation(EditFoldersActivity.this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_actionbar_left:
                finish();
                break;
            case R.id.lay_actionbar_right:
                // A blank name only shows a toast.
                if(!TextUtils.isEmpty(mEtEditfolderEdit.getText().toString())){
                    // Note folders always go through addFile with changeType and id. Otherwise, a
                    // non-empty id renames that collection folder, and an empty id creates a new
                    // one for the current user.
                    if(from.equals("note")){
                        editFoldersPresenter.addFile(changeType,Prefer.getInstance().getUserid(),mEtEditfolderEdit.getText().toString(),id);
                    }else {
                        if(!TextUtils.isEmpty(id)){
                            editFoldersPresenter.EditMyCollect(id,mEtEditfolderEdit.getText().toString());
                        }else {
                            editFoldersPresenter.AddMyCollect(Prefer.getInstance().getUserid(),mEtEditfolderEdit.getText().toString());
                        }
                    }
                }else {
                    Toast.makeText(EditFoldersActivity.this, "文件夹名称不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests carrying this activity as their tag.
        OkGo.getInstance().cancelTag(this);
    }
}
