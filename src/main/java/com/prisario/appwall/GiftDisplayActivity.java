/*
 * Shows one gift full screen with its icon, title, details and a download button, plus a row of
 * other gifts placed into the fixed child views of a layout. A callback cannot travel in an
 * intent, so start packs the gifts into the intent and parks the callback in a static map under a
 * timestamp key, which onCreate reads back. The activity reports onAdFailed, onAdShown and
 * onAdClosed to that callback and then removes it from the map. A click on the gift marks it
 * clicked in the manager's in-memory group, closes the screen and asks the manager to open the
 * gift.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdUtils;
import com.prisario.adv.core.AdCallback;
import com.prisario.appwall.model.GiftGroup;
import com.prisario.appwall.util.GiftUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftDisplayActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by all instances; an entry lives from start until clearListener runs for its key.
     */
    private static final Map<String, AdCallback> listeners = new HashMap<>();

    private AdCallback listener;
    private String listenerKey;
    private GiftEntity gift;
    private ArrayList giftList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these calls run ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            gift = intent.getParcelableExtra("KEY_GIFT");
            giftList = intent.getParcelableArrayListExtra("KEY_GIFT_LIST");
            listenerKey = intent.getStringExtra("KEY_LISTENER");
            if (listenerKey != null) {
                listener = listeners.get(listenerKey);
            }
        }

        // Clearing the listener after onAdFailed makes finish and onDestroy skip onAdClosed, so a
        // failed launch gets only the failure call.
        if (gift == null) {
            if (listener != null) {
                listener.onAdFailed("No Gift to display");
                clearListener();
            }
            finish();
            return;
        }

        setContentView(R.layout.activity_gift_display);

        final ImageView icon = findViewById(R.id.icon);
        final TextView title = findViewById(R.id.title);
        final TextView details = findViewById(R.id.details);

        title.setText(gift.getTitle());
        details.setText(GiftUtils.getGiftText(this, gift.getDetails()));

        AdUtils.loadImage(icon, gift.getIcon());

        icon.setOnClickListener(this);
        title.setOnClickListener(this);
        details.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        final TextView btnDownload = findViewById(R.id.button_download);
        AdUtils.setBackground(btnDownload, AdUtils.createButtonDrawable(
                getResources().getColor(R.color.appwall_download_btn_bg_start), 0x33FFFFFF, AdUtils.dp2px(this, 100f)));
        btnDownload.setOnClickListener(this);

        // The icon is sized to the text height plus 4sp: with 42px text and 4sp equal to 12px, it
        // is 54px square. setCompoundDrawables uses the bounds set here.
        int iconSize = (int) btnDownload.getTextSize() + AdUtils.spToPx(this, 4f);
        Drawable imageDrawable = getResources().getDrawable(R.drawable.appwall_download_icon_white);
        imageDrawable.setBounds(0, 0, iconSize, iconSize);
        btnDownload.setCompoundDrawables(imageDrawable, null, null, null);

        final TextView btnSkip = findViewById(R.id.tv_skip);
        btnSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnSkip.setOnClickListener(this);

        ViewGroup giftListLayout = findViewById(R.id.layout_gift_list);
        int size = giftList == null ? 0 : giftList.size();
        int childCount = giftListLayout.getChildCount();
        // Slots come from the layout, not the list: with 2 gifts and 4 children, children 0 and 1
        // are filled and 2 and 3 become invisible but keep their space. Gifts beyond the child
        // count are not shown.
        for (int i = 0; i < childCount; i++) {
            if (i < size) {
                GiftEntity g = (GiftEntity) giftList.get(i);
                View child = giftListLayout.getChildAt(i);
                ImageView giftIcon = child.findViewById(R.id.item_icon);
                TextView giftTitle = child.findViewById(R.id.item_title);
                giftTitle.setText(g.getTitle());
                AdUtils.loadImage(giftIcon, g.getIcon());
                // onClick reads this tag to find which list gift was tapped.
                child.setTag(g);
                child.setOnClickListener(this);
            } else {
                giftListLayout.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }

        if (listener != null) {
            listener.onAdShown();
        }
    }

    private void clearListener() {
        if (listenerKey != null) {
            listeners.remove(listenerKey);
        }
        listener = null;
    }

    public static void start(Context context, GiftEntity gift, ArrayList giftList, AdCallback listener) {
        Intent intent = new Intent(context, GiftDisplayActivity.class);
        if (gift != null) {
            intent.putExtra("KEY_GIFT", gift);
            if (listener != null) {
                String listenerKey = String.valueOf(System.currentTimeMillis());
                listeners.put(listenerKey, listener);
                intent.putExtra("KEY_LISTENER", listenerKey);
            }
            if (giftList != null) {
                intent.putParcelableArrayListExtra("KEY_GIFT_LIST", giftList);
            }

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (listener != null) {
            listener.onAdFailed("No Gift to display");
        }
    }

    private void markClicked(GiftEntity selectedGift) {
        GiftGroup group = AppWallManager.getInstance().getGiftGroup();
        if (selectedGift == null || group == null)
            return;

        for (Object item : group.getGifts()) {
            GiftEntity gift = (GiftEntity) item;
            // Only the first equal gift in the group is marked; nothing is written to the database
            // here.
            if (gift.equals(selectedGift)) {
                gift.setClicked(true);
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // finish and onDestroy both notify, but clearListener nulls the field, so onAdClosed is
        // sent at most once per launch.
        if (listener != null) {
            listener.onAdClosed();
            clearListener();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_skip || view.getId() == R.id.btn_close) {
            finish();
            return;
        }

        if (view.getId() == R.id.button_download
                || view.getId() == R.id.icon
                || view.getId() == R.id.title
                || view.getId() == R.id.details) {
            markClicked(gift);
            // finish runs before openGift, so the callback hears onAdClosed before the gift is
            // opened.
            finish();
            AppWallManager.getInstance().openGift(gift);
            return;
        }

        // Any other clicked view is taken to be a list child whose tag was set in onCreate.
        GiftEntity tag = (GiftEntity) view.getTag();
        markClicked(tag);
        finish();
        AppWallManager.getInstance().openGift(tag);
    }

    @Override
    protected void onDestroy() {
        if (listener != null) {
            listener.onAdClosed();
            clearListener();
        }
        super.onDestroy();
    }
}
