/*
 * Builds a gift card view from its layout, filling it with the entity's remote image, its title, a
 * rounded download button and a caller-supplied bitmap in a second icon view. The icon also gets
 * an ImageShowTask posted to run once the UI thread processes it. Every clickable child routes to
 * the one onClick. Each click there is reported to Analytics, and any click except the close view
 * opens the gift through AppWallManager.
 */
package com.prisario.appwall.display.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdUtils;
import com.prisario.appwall.Analytics;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

/**
 * 图片卡片
 */
public class ImageGiftCard extends BaseGiftCard implements View.OnClickListener {

    private View root;

    public ImageGiftCard(Context context, GiftEntity entity, Bitmap bitmap) {
        super(context, entity);
        // Inflated with no parent, so the layout's root params are not applied here; whoever calls
        // getView decides where and how the card is attached.
        root = LayoutInflater.from(context).inflate(R.layout.view_gift_card_image,
                null);

        ImageView imageView = root.findViewById(R.id.gift_image);
        AdUtils.loadImage(imageView, entity.getIconPath());
        TextView name = root.findViewById(R.id.gift_name);
        name.setText(entity.getTitle());


        TextView download = root.findViewById(R.id.gift_download);
        // 0x33FFFFFF is the pressed overlay color
        AdUtils.setBackground(download, AdUtils.createButtonDrawable(
                context.getResources().getColor(R.color.gift_card_button_blue),
                0x33FFFFFF, AdUtils.dp2px(context, 3.0F)));

        ImageView icon = root.findViewById(R.id.gift_icon);
        icon.setImageBitmap(bitmap);
        // View.post defers the task to the UI thread's queue, so it runs after the constructor
        // returns and the bitmap is already set on the icon.
        icon.post(new ImageShowTask(this, icon));

        download.setOnClickListener(this);
        icon.setOnClickListener(this);
        imageView.setOnClickListener(this);
        name.setOnClickListener(this);
        root.findViewById(R.id.gift_close).setOnClickListener(this);
        root.findViewById(R.id.gift_bottom).setOnClickListener(this);
    }


    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        Analytics.onGiftClick();
        // Close still counts as a gift click for analytics but only dismisses, never opens the
        // gift.
        if (v.getId() != R.id.gift_close) {
            AppWallManager.getInstance().openGift(entity);
        }
    }
}
