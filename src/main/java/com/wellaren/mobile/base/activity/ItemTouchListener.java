/*
 * Passes touches to the activity's gesture detector only on screens whose layout size is neither
 * large nor xlarge.
 */
package com.wellaren.mobile.base.activity;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener
    implements android.view.View.OnTouchListener
{

    private BaseFeedItemExActivity activity;

    ItemTouchListener(BaseFeedItemExActivity baseFeedItemExActivity)
    {
        activity = baseFeedItemExActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        // On large and xlarge screens the listener returns false without looking at the event, so
        // the touch is not consumed and the view handles it normally.
        if(activity.applicationContext.screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE && activity.applicationContext.screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE)
            return activity.gestureDetector.onTouchEvent(motionEvent);
        else
            return false;
    }
}
