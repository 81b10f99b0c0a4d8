/*
 * Inflates a fixed layout with no fields, listeners or logic, extending the platform
 * android.app.Fragment rather than the support-library class.
 */
package com.jalletor.taxwen.jingxuan.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalletor.taxwen.jingxuan.R;

public class HuihuaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_huihua,container,false);
    }
}
