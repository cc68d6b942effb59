package com.renralio.voibookassistant.base;

/**
 * Holds the view a presenter reports to; after destroy mView is null, so later results must check
 * it.
 */
public class BasePresenter<V extends BaseMvpView> {

    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public void destroy() {
        mView = null;
    }
}
