/*
 * Chat input keyboard that builds on the emoticon keyboard base class with a press-to-talk button,
 * an emoji page set and a configurable function panel. The constructor wires RecordButton to the
 * voice button and forwards finished recordings to mSend. It posts initEmoji, which sets up the
 * emoji pages and the filter that renders emoticons in the chat field. updateFuncsItem fills the
 * function panel, and onClick sizes that panel by item count or requests the record permission.
 */
package com.xj.health.module.im.chatkit.widget;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vichms.health.suffer.R;
import com.xj.health.module.im.chatkit.emoji.EmojiManager;
import com.xj.health.module.im.chatkit.emoji.MoonUtil;
import com.xj.health.module.im.chatkit.widget.funcView.HHFuncViewModel;
import com.xj.health.module.im.chatkit.widget.funcView.HHKeyboardFuncView;
import com.xj.health.module.im.chatkit.widget.funcView.OnFuncViewClick;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.a.a;
import sj.keyboard.a.b_2;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.interfaces.PageViewInstantiateListener;
import sj.keyboard.widget.EmoticonPageView;

public class MessageKeyboard extends XhsEmoticonsKeyBoard {
  private static final int ROW = 7;
  private static final int LINE = 3;
  private HHKeyboardFuncView mFuncsView;
  public OnAudioSend mSend;

  public MessageKeyboard(Context context, AttributeSet attrs) {
    super(context, attrs);

    // RecordButton registers itself as the voice button's touch listener. mSend is read only when
    // a recording is sent, so it can be assigned after construction. While it is null, recordings
    // are dropped.
    new RecordButton(mBtnVoice, (path, time) -> {
      if (mSend != null) {
        mSend.send(path, time);
      }
    });

    mBtnSend.setBackgroundResource(R.drawable.btn_send_bg);

    // Posting defers the emoji setup to the view's message queue, so it runs after the constructor
    // has returned.
    post(this::initEmoji);
  }

  private void initEmoji() {
    // A delete cell sends a simulated DEL key-down to the chat field, so the field's own delete
    // handling applies.
    EmoticonClickListener emoticonClickListener = (o, actionType, isDelBtn) -> {
      if (isDelBtn) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        getEtChat().onKeyDown(KeyEvent.KEYCODE_DEL, event);
      } else {
        if (o == null) {
          return;
        }
        String content = null;
        if (o instanceof EmojiManager.Entry) {
          content = ((EmojiManager.Entry) o).getText();
        }
        // Text is inserted at the selection start. For example, with the cursor at 3 in "abcdef",
        // the emoji text goes after "abc".
        int index = getEtChat().getSelectionStart();
        Editable editable = getEtChat().getText();
        editable.insert(index, content);
      }
    };

    EmoticonDisplayListener emoticonListener = (position, parent, holder, data, isDelBtn) -> {
      EmojiManager.Entry entry = (EmojiManager.Entry) data;

      // Cells with no entry that are not the delete button are left untouched.
      if (entry == null && !isDelBtn) {
        return;
      }

      holder.b.setBackgroundResource(R.drawable.bg_emoticon);
      if (isDelBtn) {
        holder.c.setImageResource(R.drawable.emoji_del_normal);
      } else {
        holder.c.setImageDrawable(EmojiManager.getDrawable(getContext(), entry.getText()));
      }
      // Each cell passes its own entry, action type 0 and its delete flag to the click listener.
      holder.a.setOnClickListener(v -> emoticonClickListener.onEmoticonClick(entry, 0, isDelBtn));
    };

    PageViewInstantiateListener<EmoticonPageEntity> pageViewInstantiateListener =
        (parent, position, item) -> {
          if (item.a() == null) {
            EmoticonPageView pageView = new EmoticonPageView(parent.getContext());
            pageView.setNumColumns(item.e());
            item.a(pageView);
            try {
              a emoticonpageadapter = new a<>(
                  parent.getContext(), item, null);
              emoticonpageadapter.a(emoticonListener);
              pageView.getEmoticonsGridView().setAdapter(emoticonpageadapter);
            } catch (Exception e) {
              Logger.d(e.toString());
            }
          }
          return item.a();
        };

    // The pages come from EmojiManager's default entries, with the LINE and ROW values, and the
    // delete button placed LAST.
    EmoticonPageSetEntity pageSetEntity =
        new EmoticonPageSetEntity.a().a(EmojiManager.getDefaultEntries()
        ).b(LINE).c(ROW).a(pageViewInstantiateListener)
            .a(EmoticonPageEntity.DelBtnStatus.LAST).a(R.mipmap.ic_launcher).a();

    b_2 adapter = new b_2();
    adapter.a(pageSetEntity);
    setAdapter(adapter);

    // EmojiFilter is attached to the chat field, so inserted text passes through MoonUtil's
    // emoticon replacement.
    getEtChat().a(new EmojiFilter());
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.btn_multimedia) {
      // The panel is toggled first and then sized, with one or two rows depending on how many
      // functions it holds.
      toggleFuncView(-2);
      setFuncViewHeight(getFuncViewHeight());
    } else if (v.getId() == R.id.btn_voice_or_text) {
      super.onClick(v);
      // The record permission is requested on every tap of the voice/text switch, after the base
      // handling runs.
      requestAudio();
    } else {
      super.onClick(v);
    }
  }

  private int getFuncViewHeight() {
    // Example: 4 functions give one row of height, and 5 give twice that. This needs mFuncsView,
    // which only updateFuncsItem creates.
    int height = (int) ((getResources().getDimension(R.dimen.hh_func_height_one_line)));
    return height * (oneLineFuncs() ? 1 : 2);
  }

  private boolean oneLineFuncs() {
    return mFuncsView.getDataSize() <= 4;
  }

  public void updateFuncsItem(List<HHFuncViewModel> models, OnFuncViewClick listener) {
    // The panel is created once. Only the first call's listener is kept, and later calls replace
    // the data only.
    if (mFuncsView == null) {
      mFuncsView = new HHKeyboardFuncView(getContext());
      mFuncsView.mListener = listener;
      addFuncView(mFuncsView);
    }
    mFuncsView.setData(models);
  }

  private void requestAudio() {
    AndPermission.with(getContext())
        .runtime()
        .permission(Manifest.permission.RECORD_AUDIO)
        .onGranted(permissions -> {
        })
        .onDenied(permissions -> {
          Toast.makeText(getContext(), "你拒绝了录音权限，无法录音", Toast.LENGTH_LONG).show();
        })
        .start();
  }

  private class EmojiFilter extends sj.keyboard.interfaces.a {
    private int emojiSize = -1;

    @Override public void filter(EditText editText, CharSequence text, int start, int lengthBefore,
        int lengthAfter) {
      // Replacement covers the region from start to the end of the text.
      emojiSize = emojiSize == -1 ? sj.keyboard.b.a.a(editText) : emojiSize;
      MoonUtil.replaceEmoticons(MessageKeyboard.this.getContext(), editText.getText(), start,
          text.length() - start);
    }
  }
}
