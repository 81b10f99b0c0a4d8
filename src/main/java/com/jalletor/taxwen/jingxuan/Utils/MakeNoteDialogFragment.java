/*
 * Shows a full-screen note editor whose initial text and public-toggle state come from the
 * fragment arguments read in onCreateView. onStart then sets up the window so the keyboard opens
 * with the field focused. Every click is forwarded through the static registration in
 * DialoFragmentInter rather than through a listener set on the instance. The registered page
 * decides what each click means.
 */
package com.jalletor.taxwen.jingxuan.Utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalletor.taxwen.jingxuan.R;

/**
 * 写笔记对话框：参数content为预填内容，isCreatPublicNotes为是否显示“公开笔记”开关，
 * ispublic为开关初始状态，ispubliccontent为true（编辑已公开的笔记）时不显示开关。
 * 点击“完成”把输入内容交给DialogData.setNoteContent，其余点击交给DialogData.setViewId，
 * 由页面决定何时关闭对话框
 */
public class MakeNoteDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 页面接收对话框的输入和点击
     */
    public interface DialogData {
        void setNoteContent(String content);

        void setViewId(int id);
    }

    /**
     * 登记接收回调的页面，后打开的页面覆盖先前的登记
     */
    public static class DialoFragmentInter {
        /**
         * Static, so one registration serves every instance of the dialog and keeps the page until
         * it is replaced; onClick reads it at click time, so the page must register before any
         * view is tapped.
         */
        static DialogData dialogData;

        public static void DialoFragmentInter(DialogData data) {
            dialogData = data;
        }
    }

    private EditText mEtContent;
    private TextView mTvPublicChoose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme but drops the title bar, so
        // the inflated layout fills the window.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.makenotepop, container, false);
        mEtContent = view.findViewById(R.id.et_makenotepop_content);
        mTvPublicChoose = view.findViewById(R.id.tv_public_choose);
        view.findViewById(R.id.rl_all).setOnClickListener(this);
        view.findViewById(R.id.tv_makenotepop_cancal).setOnClickListener(this);
        view.findViewById(R.id.tv_makenotepop_ok).setOnClickListener(this);
        mTvPublicChoose.setOnClickListener(this);

        // When there are no arguments an empty Bundle is used, so every key below takes its
        // default: empty text, with the toggle hidden and unselected.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String content = args.getString("content", "");
        mEtContent.setText(content);
        // Puts the cursor after the prefilled text; for content "abc" the cursor sits at 3.
        mEtContent.setSelection(content.length());
        // The toggle shows only when creating public notes is allowed and the note is not already
        // public; true and false shows it, true and true hides it.
        boolean showPublic = args.getBoolean("isCreatPublicNotes", false) && !args.getBoolean("ispubliccontent", false);
        mTvPublicChoose.setVisibility(showPublic ? View.VISIBLE : View.GONE);
        setPublicSelected(args.getBoolean("ispublic", false));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // 全屏透明窗口，半透明背景由布局的rl_all画出，点击它关闭
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // ADJUST_RESIZE shrinks the window above the keyboard so the input stays visible, and
            // STATE_ALWAYS_VISIBLE opens the keyboard when the dialog appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Runs after the window is configured so focus lands in the text field that the keyboard
        // will type into.
        mEtContent.requestFocus();
    }

    private void setPublicSelected(boolean selected) {
        mTvPublicChoose.setSelected(selected);
        mTvPublicChoose.setTextColor(selected ? Color.parseColor("#2F7CF6") : Color.parseColor("#999999"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_public_choose) {
            // The toggle flips its own selected state and colour here, then still falls through so
            // the page receives its id through setViewId below.
            setPublicSelected(!mTvPublicChoose.isSelected());
        }
        DialogData data = DialoFragmentInter.dialogData;
        // Only the done button passes text; the background, the cancel button and the toggle all
        // report their view id, so the page tells them apart by id.
        if (v.getId() == R.id.tv_makenotepop_ok) {
            data.setNoteContent(mEtContent.getText().toString());
        } else {
            data.setViewId(v.getId());
        }
    }
}
