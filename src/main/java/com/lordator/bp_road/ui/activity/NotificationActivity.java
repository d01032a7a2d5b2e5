/*
 * Shows the notification screen with a header whose back action closes it. The layout must be set
 * before the header lookup, or findViewById finds nothing to return.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.ui.widget.HeadView;

public class NotificationActivity extends BaseActivity{

    private HeadView mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Found by hand rather than through a binder, so the field can stay private.
        mHeadView = findViewById(R.id.head_view);

        mHeadView.setOnHeadViewClickListener(new HeadView.Action1() {
            @Override
            public void onClick(ImageView imageView) {
                finish();
            }
        });
    }
}
