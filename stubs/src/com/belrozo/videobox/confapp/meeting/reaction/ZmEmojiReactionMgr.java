/*
 * Stand-in for the meeting host's emoji reaction manager (com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr,
 * over the native meeting core there): which reactions the meeting allows, the reactions' pictures (a round mark in the
 * skin tone's colour; no emoji art here), and what the local participant sent: video reactions by type (1 clap,
 * 2 thumbs up, 3 heart, 4 joy, 5 open mouth, 6 tada, 7 audible clap), emoji by code, feedback and the raised hand,
 * which go to the participant's state.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.belrozo.videobox.confapp.CmmUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.proguard.UserStateHolder;

public final class ZmEmojiReactionMgr {
    private static ZmEmojiReactionMgr instance = new ZmEmojiReactionMgr();

    /** The emoji the full sheet offers. */
    public static final List<String> ALL_EMOJIS = Arrays.asList(
            "😀", "😃", "😄", "😁", "😆", "😅", "😂", "🙂", "😉", "😊", "😍", "🤩",
            "🤔", "😮", "😢", "😡", "👍", "👎", "👏", "🙌", "🙏", "💪", "🎉", "❤️");

    private final VideoEmojiCtrl videoEmojiCtrl = new VideoEmojiCtrl();
    private final EmojiDrawableCtrl emojiDrawableCtrl = new EmojiDrawableCtrl();
    private final List<String> sent = new ArrayList<>();

    public static ZmEmojiReactionMgr getInstance() { return instance; }

    public static void reset() { instance = new ZmEmojiReactionMgr(); }

    public VideoEmojiCtrl getVideoEmojiCtrl() { return videoEmojiCtrl; }

    public EmojiDrawableCtrl getEmojiDrawableCtrl() { return emojiDrawableCtrl; }

    /** A video reaction, or a feedback (type 0 clears the participant's feedback). */
    public void sendVideoReaction(int type, int skinTone, boolean isFeedback) {
        if (isFeedback) {
            UserStateHolder.getInstance().getMyself().setFeedback(type);
            sent.add("feedback:" + type);
        } else {
            sent.add("reaction:" + type + ":" + skinTone);
        }
    }

    public void sendEmoji(String code) { sent.add("emoji:" + code); }

    public boolean raiseHand(boolean raise) {
        CmmUser myself = UserStateHolder.getInstance().getMyself();
        myself.setRaiseHandState(raise);
        sent.add(raise ? "raiseHand" : "lowerHand");
        return true;
    }

    /** What was sent, in order ("reaction:type:tone", "feedback:type", "emoji:code", "raiseHand", "lowerHand"). */
    public List<String> getSent() { return sent; }

    /** Which kinds of reaction the meeting allows. */
    public static final class VideoEmojiCtrl {
        private boolean normal = true, nonverbalFeedback = true;

        public boolean isNormalVideoEmojiReactionEnabled() { return normal; }
        public void setNormalVideoEmojiReactionEnabled(boolean v) { normal = v; }
        public boolean isNVFVideoEmojiReactionEnabled() { return nonverbalFeedback; }
        public void setNVFVideoEmojiReactionEnabled(boolean v) { nonverbalFeedback = v; }
    }

    /** The reactions' pictures: a round mark coloured by skin tone (1-6). */
    public static final class EmojiDrawableCtrl {
        private static final int[] TONES = {
                Color.rgb(0xFF, 0xC8, 0x3D), Color.rgb(0xF7, 0xDE, 0xCE), Color.rgb(0xF3, 0xD2, 0xA2),
                Color.rgb(0xD5, 0xAB, 0x88), Color.rgb(0xAF, 0x7E, 0x57), Color.rgb(0x7C, 0x53, 0x3E)};

        public Drawable getNormalVideoReactionDrawable(int type, int skinTone) { return mark(skinTone); }

        public Drawable getRaiseHandVideoReactionDrawable(int skinTone) { return mark(skinTone); }

        private static Drawable mark(int skinTone) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(TONES[Math.max(1, Math.min(6, skinTone)) - 1]);
            d.setSize(48, 48);
            return d;
        }
    }
}
