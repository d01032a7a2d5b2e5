/*
 * Registers a push client id for a user. setClient checks that userid and clientid are both
 * present and, if so, asks the model to store them, with this presenter as listener. The listener
 * relays the model's success or failure message straight to the view. No start or end callbacks
 * are sent.
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import android.text.TextUtils;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.Impl.SetClientModeImpl;
import com.lordator.bp_road.mvp.mode.SetClientMode;
import com.lordator.bp_road.mvp.presenter.SetClientPresenter;
import com.lordator.bp_road.mvp.view.SetClientView;

public class SetClientPresenterImpl implements SetClientPresenter,SetClientMode.SetClientLinstener{

    private SetClientView setClientView;
    private SetClientModeImpl setClientMode;

    public SetClientPresenterImpl(SetClientView setClientView) {
        this.setClientView = setClientView;
        setClientMode = new SetClientModeImpl();
    }

    @Override
    public void setClient(String userid, String clientid) {
        // An empty user id is reported before the client id is looked at, so only one failure
        // message reaches the view.
        if(TextUtils.isEmpty(userid)){
            setClientView.setClientFail(Util.getString(R.string.no_user_id));
        }else if(TextUtils.isEmpty(clientid)){
            setClientView.setClientFail(Util.getString(R.string.no_push_id));
        }else {
            setClientMode.setClient(userid,clientid,this);
        }
    }

    @Override
    public void setClientSucces() {
        setClientView.setClientSucces();
    }

    @Override
    public void setClientFail(String msg) {
        setClientView.setClientFail(msg);
    }
}
