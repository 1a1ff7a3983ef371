/*
 * Builds the plain gift card view: the entity's remote image, its title, a detail line with an
 * inline yellow flash icon, and a rounded download button. It has no extra bitmap and no posted
 * task. Each clickable child shares one listener. Every click is reported to Analytics, and any
 * click except the close view opens the gift through AppWallManager.
 */
package com.prisario.appwall.display.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdUtils;
import com.prisario.appwall.Analytics;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

/**
 * 简单卡片
 */
public class SimpleGiftCard extends BaseGiftCard implements View.OnClickListener {
    private View root;

    public SimpleGiftCard(Context context, GiftEntity entity) {
        super(context, entity);
        root = LayoutInflater.from(context).inflate(R.layout.view_gift_card_normal, null);
        ImageView imageView = root.findViewById(R.id.gift_image);
        AdUtils.loadImage(imageView, entity.getIconPath());
        TextView name = root.findViewById(R.id.gift_name);
        name.setText(entity.getTitle());
        TextView miniDesc = root.findViewById(R.id.gift_mini_desc_text);
        // buildGiftText swaps the "[image]" marker in the formatted string for the yellow icon; if
        // formatting throws, it returns an empty string and the line stays blank.
        miniDesc.setText(GiftUtils.buildGiftText(context, entity.getDetails(), R.drawable.icon_gift_card_flash_yellow));

        TextView download = root.findViewById(R.id.gift_download);
        // 0x33FFFFFF is the pressed overlay color
        AdUtils.setBackground(download, AdUtils.createButtonDrawable(
                context.getResources().getColor(R.color.gift_card_button_blue),
                0x33FFFFFF, AdUtils.dp2px(context, 3.0F)));
        download.setOnClickListener(this);
        imageView.setOnClickListener(this);
        name.setOnClickListener(this);
        miniDesc.setOnClickListener(this);
        root.findViewById(R.id.gift_close).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onClick(View v) {
        Analytics.onGiftClick();
        // A close tap is still counted, but only other views open the gift.
        if (v.getId() != R.id.gift_close) {
            AppWallManager.getInstance().openGift(entity);
        }
    }
}
