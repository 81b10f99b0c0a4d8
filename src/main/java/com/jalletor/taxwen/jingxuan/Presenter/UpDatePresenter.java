/*
 * Holds an UpdateView given at construction and a tag string; it sends no requests and has no
 * other methods.
 */
package com.jalletor.taxwen.jingxuan.Presenter;

import com.jalletor.taxwen.jingxuan.View.UpdateView;

public class UpDatePresenter extends BasePresenter<UpdateView> {
    private String TAG = UpDatePresenter.class.getSimpleName();

    private UpdateView mupdateView;

    public UpDatePresenter(UpdateView mupdateView) {
        this.mupdateView = mupdateView;
    }


}
