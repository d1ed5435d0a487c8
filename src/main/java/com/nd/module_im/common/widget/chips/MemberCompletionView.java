/*
 * Renders each chosen chat member as a chip with a name and avatar inside a token-completion text
 * field. The base class asks getViewForObject for one view per Member. Two members count as the
 * same token only when their uid values match, whatever their names.
 */
package com.nd.module_im.common.widget.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.io.Serializable;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class MemberCompletionView extends TokenCompleteTextView<MemberCompletionView.Member> {

    public MemberCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Inflates the chip with the parent as layout root but attachToRoot false, so the chip gets
     * the parent's layout params without being added to it. The avatar is looked up by the uid
     * turned into a string.
     */
    @Override
    protected View getViewForObject(Member obj) {

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup)l.inflate(R.layout.chat_member_select_chip, (ViewGroup)getParent(), false);
        ((TextView)v.findViewById(R.id.tvName)).setText(obj.name);
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, String.valueOf(obj.uid), (ImageView)v.findViewById(R.id.ivAvatar), true);
        return v;
    }

    /**
     * Returns null for any typed text that no suggestion matched.
     */
    @Override
    protected Member defaultObject(String completionText) {
        return null;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Serializable, so a member can be stored or passed between components as a value.
     */
    public static class Member implements Serializable {
        public long uid;
        public String name;

        public Member(long id,String name){
            this.uid = id;
            this.name = name;
        }

        /**
         * Only uid is compared; two members with the same uid and different names are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Member member = (Member) o;

            if (uid != member.uid) return false;

            return true;
        }

        /**
         * Folds the high 32 bits into the low 32 bits so it agrees with equals. For example, uid
         * 2^32+5 gives (2^32+5) ^ 1 = 2^32+4, which the int cast cuts to 4.
         */
        @Override
        public int hashCode() {
            return (int) (uid ^ (uid >>> 32));
        }
    }

}
