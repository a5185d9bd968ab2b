/*
 * Renders chat items in a RecyclerView by mapping each ChatEntity's integer type to a layout and
 * filling that layout from the entity's ChatViewModel. On each bind, convert first applies the
 * steps shared by most layouts (avatar, time label, name, and the sending and failure indicators),
 * then runs a loader for the specific type: text, image, voice, typing or tip. The shared steps
 * look views up and skip any view a layout lacks, while the type loaders expect their view to be
 * present. Clicks on images and on the failure icon are registered as child clicks for the
 * adapter's listener, and getImage lets outside code reach a holder's image view.
 */
package com.xj.health.module.im.chatkit;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;
import com.vichms.health.suffer.R;
import com.xj.health.application.AppNavigator;
import com.xj.health.common.image.ImageLoader;
import com.xj.health.common.uikit.widget.WaitView;
import com.xj.health.module.im.chatkit.emoji.MoonUtil;
import com.xj.health.module.im.chatkit.widget.HHVoiceView;

import java.util.List;

/**
 * Binds chat messages to layouts by item type. Each EntityType value must be registered here
 * before an item of that type is shown. UNSUPPORTED and SYSTEM_TIPS share one layout.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatEntity, BaseViewHolder> {

    /**
     * addLayout only forwards to addItemType, so both kinds of call register a type-to-layout pair
     * the same way.
     */
    public ChatAdapter(List<ChatEntity> data) {
        super(data);
        addLayout(EntityType.TEXT_RECEIVE, R.layout.hp_chat_text_receive);
        addLayout(EntityType.TEXT_SEND, R.layout.hp_chat_text_send);
        addLayout(EntityType.IMAGE_SEND, R.layout.hp_chat_image_send);
        addLayout(EntityType.IMAGE_RECEIVE, R.layout.hp_chat_image_receive);
        addLayout(EntityType.VOICE_SEND, R.layout.hp_chat_voice_send);
        addLayout(EntityType.VOICE_RECEIVE, R.layout.hp_chat_voice_receive);
        addItemType(EntityType.UNSUPPORTED, R.layout.hp_chat_unsupport_msg);
        addItemType(EntityType.INPUTTING, R.layout.hp_chat_input);
        addItemType(EntityType.SYSTEM_TIPS, R.layout.hp_chat_unsupport_msg);
    }

    public void addLayout(int type, int layout) {
        addItemType(type, layout);
    }

    /**
     * Positions in the data list leave out header views, but RecyclerView positions count them;
     * with one header, data item 3 is refreshed at adapter position 4.
     */
    public void notifyDataItemChanged(int position) {
        notifyItemChanged(getHeaderLayoutCount() + position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {
        // The avatar and status steps run before the switch for every type, typing and tip items
        // included.
        ChatViewModel model = item.getViewModel();
        loadCommon(helper, model);
        messageState(helper, model);
        switch (item.getItemType()) {
            case EntityType.TEXT_RECEIVE:
            case EntityType.TEXT_SEND:
                loadText(helper, model);
                break;
            case EntityType.IMAGE_RECEIVE:
            case EntityType.IMAGE_SEND:
                loadImage(helper, model);
                break;
            case EntityType.VOICE_RECEIVE:
            case EntityType.VOICE_SEND:
                loadVoice(helper, model);
                break;
            // UNSUPPORTED falls through to default and shows its layout as is.
            case EntityType.INPUTTING:
                showInput(helper);
                break;
            case EntityType.SYSTEM_TIPS:
                showSystemTips(helper, item.getViewModel());
                break;
            default:
                break;
        }

    }

    /**
     * Without an h_avater view the method returns before it touches the time label and the name,
     * so layouts with no avatar leave those views as inflated.
     */
    private void loadCommon(BaseViewHolder helper, ChatViewModel model) {
        QMUIRadiusImageView img = helper.getView(R.id.h_avater);
        if (img == null) {
            return;
        }
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.INSTANCE.load(img, model.mIcon, R.drawable.xj_user_default_square);
        helper.setText(R.id.h_chat_time, model.mTime);
        // Visibility of the time label depends on whether ChatBuilder set mTime, which it does
        // only for messages that start a new five-minute window.
        helper.setGone(R.id.h_chat_time, !TextUtils.isEmpty(model.mTime));
        img.setBorderWidth(0);

        TextView name = helper.getView(R.id.h_chat_name);
        // The name is written only when mName is non-empty; outgoing messages built by ChatBuilder
        // never set it.
        if (name != null && !TextUtils.isEmpty(model.mName)) {
            name.setText(model.mName);
        }
    }

    private void loadImage(BaseViewHolder helper, ChatViewModel model) {
        QMUIRadiusImageView img = helper.getView(R.id.h_chat_image);
        // A missing image path shows the error drawable instead of calling the loader.
        if (TextUtils.isEmpty(model.mImage)) {
            img.setImageResource(R.drawable.xj_error_icon);
        } else {
            ImageLoader.INSTANCE.load(img, model.mImage);
        }

        // The image is registered as a child click so the adapter's item-child click listener
        // receives taps on it.
        helper.addOnClickListener(R.id.h_chat_image);
    }

    private void loadText(BaseViewHolder helper, ChatViewModel model) {
        TextView textView = helper.getView(R.id.h_chat_text);
        // Returning false leaves the long press unconsumed here.
        textView.setOnLongClickListener(v -> false);
        MoonUtil.identifyFaceExpressionAndATags(textView.getContext(), textView, model.mContent, 0);
        // LinkMovementMethod is what makes the clickable spans in the text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Only a QMUILinkTextView gets the link listener: web links are opened, and mail and phone
        // links go to empty callbacks.
        if (textView instanceof QMUILinkTextView) {
            QMUILinkTextView linkTextView = (QMUILinkTextView) textView;
            linkTextView.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
                @Override
                public void onWebUrlLinkClick(String url) {
                    // Web links open through AppNavigator.LinkOpener with the text view's context.
                    AppNavigator.LinkOpener.INSTANCE.open(textView.getContext(), url);
                }

                @Override
                public void onMailLinkClick(String mailAddress) {

                }

                @Override
                public void onTelLinkClick(String phoneNumber) {

                }
            });
        }
    }

    private void loadVoice(BaseViewHolder helper, ChatViewModel model) {
        HHVoiceView voiceView = helper.getView(R.id.h_chat_voice);
        // mAudioTime is the string already formatted by setAudioTime, not a number.
        voiceView.loadVoiceUrl(model.mVoiceUrl, model.mAudioTime);
    }

    private void messageState(BaseViewHolder helper, ChatViewModel model) {

        // The progress bar shows only while the status is sending, and the error icon only when it
        // is fail; a null status hides both.
        ProgressBar progressBar = helper.getView(R.id.loading);
        if (progressBar != null) {
            progressBar.setVisibility(model.sending() ? View.VISIBLE : View.GONE);
        }
        ImageView errorView = helper.getView(R.id.error_icon);
        if (errorView != null) {
            // The failure icon is registered as a child click on every bind, whether or not it is
            // visible.
            helper.addOnClickListener(R.id.error_icon);
            errorView.setVisibility(model.isError() ? View.VISIBLE : View.GONE);
        }
    }

    private void showInput(BaseViewHolder helper) {
        WaitView wait = helper.getView(R.id.wait);
        // The wait animation is started again on every bind of a typing item.
        wait.start();
    }

    private void showSystemTips(BaseViewHolder helper, ChatViewModel viewModel) {
        // Tip items show only their content text, placed in hp_text.
        if (viewModel == null || helper == null) {
            return;
        }
        helper.setText(R.id.hp_text, viewModel.mContent);
    }

    /**
     * Returns null when the holder is not a BaseViewHolder or its layout has no h_chat_image; the
     * cast requires that view to be an ImageView.
     */
    public static ImageView getImage(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseViewHolder) {
            View v = ((BaseViewHolder) holder).getView(R.id.h_chat_image);
            if (v == null) {
                return null;
            }
            return (ImageView) v;
        }
        return null;
    }

}
