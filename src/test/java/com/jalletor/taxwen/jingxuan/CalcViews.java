package com.jalletor.taxwen.jingxuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the old calculator tests: open a column tab, find a calculator page, choose in a picker. */
public final class CalcViews {
    private CalcViews() {
    }

    /** Taps the column tab with the given title and lets the pager settle. */
    public static void tab(FragmentActivity screen, String title) {
        ViewGroup tabs = screen.findViewById(R.id.mRadioGroup_content);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no tab " + title);
    }

    /** The view of the calculator page of the given class that the pager holds. */
    public static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Taps a picker row, turns the wheel to the option and confirms. */
    public static void pick(View row, String option) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker wheel = find(root, NumberPicker.class);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(option);
        if (index < 0) throw new AssertionError("no option " + option);
        wheel.setValue(index);
        StandIn.withText(root, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity that the screen started last. */
    public static Intent started(android.app.Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing started");
        return next;
    }


    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
