/*
 * Holds the first welcome screen's views as fields, set once in the constructor. The layout
 * declares no variables, so there is no getter or setter, and the subclass accepts no variable.
 */
package com.mirevia.ziksa.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the views of activity_welcome_screen_one as fields. The layout has no variables.
 */
public abstract class ActivityWelcomeScreenOneBinding extends ViewDataBinding {
    public final ImageView chatBoxCenter;
    public final Button nextBtnWs1;
    public final ImageView purpleLeft;
    public final TextView skipWs1;
    public final ImageView topChatBox;
    public final ImageView yellowLeftWs1;

    /**
     * Parameters follow name order, so the subclass's slot casts run 4, 5, 2, 6, 1, 3.
     */
    protected ActivityWelcomeScreenOneBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView chatBoxCenter, Button nextBtnWs1, ImageView purpleLeft, TextView skipWs1, ImageView topChatBox, ImageView yellowLeftWs1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatBoxCenter = chatBoxCenter;
        this.nextBtnWs1 = nextBtnWs1;
        this.purpleLeft = purpleLeft;
        this.skipWs1 = skipWs1;
        this.topChatBox = topChatBox;
        this.yellowLeftWs1 = yellowLeftWs1;
    }
}
