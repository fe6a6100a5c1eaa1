/*
 * Shows one group invitation, with an avatar, a name, a group line and accept and refuse buttons.
 * The host calls setData with the invitation and a listener. The buttons then pass the stored
 * invitation back to that listener. How the rows are filled depends on the invitation's origin: a
 * pooler origin shows the requesting pooler, and an admin origin shows the group's admin and group
 * name.
 */
package com.rallato.pool.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallato.pool.R;
import com.rallato.pool.model.object.group.GroupInvitation;
import com.sm360.commons.android.library.Utils;

public class PendingInvitationView extends RelativeLayout {
    private TextView tvAdminName;
    private TextView tvGroupName;
    private ColorStateList defaultGroupNameColors;
    private TextView tvTextInfo;
    private AvatarView ivAvatar;
    private Button btAccept;
    private Button btRefuse;
    private GroupInvitation groupInvitation;
    private Interface mInterface;
    public PendingInvitationView(Context context) {
        super(context);
        init(null, 0);
    }

    public PendingInvitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PendingInvitationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * La méthode s'exécute lors de la création de la vue
     *
     * @param attrs    les attributs
     * @param defStyle le style
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.pending_invitation_view, this, true);

        tvAdminName = (TextView) findViewById(R.id.tvAdminName);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        // The group line's colours are saved before any change, so an admin invitation can restore
        // them after a pooler invitation turned the line grey.
        defaultGroupNameColors = tvGroupName.getTextColors();
        tvTextInfo = (TextView) findViewById(R.id.tvTextInfo);
        ivAvatar = (AvatarView) findViewById(R.id.ivAvatar);
        btRefuse = (Button) findViewById(R.id.btRefuse);
        btAccept = (Button) findViewById(R.id.btnAccept);
    }

    /**
     * May be called again on the same view; each origin branch sets the colour of the group line,
     * so nothing carries over between calls.
     */
    public void setData(GroupInvitation data, Interface i) {
        groupInvitation = data;
        mInterface = i;


        //Si c'est une invitation privé
        if (data.getOrigin() == GroupInvitation.OriginType.pooler) {
            ViewUtils.updateAvatarUrlImage(ivAvatar, data.getPooler().getAvatarUrl());
            Utils.updateTextView(tvAdminName, data.getPooler().getFullName());
            tvGroupName.setTextColor(getResources().getColor(R.color.medium_dark_grey));
            Utils.updateTextView(tvGroupName, getResources().getString(R.string.group_invitation_request));
        } else if (data.getOrigin() == GroupInvitation.OriginType.admin) {
            tvGroupName.setTextColor(defaultGroupNameColors);
            // A missing group or admin clears the avatar and name, so values from an earlier
            // invitation are not left on screen. Origins other than pooler and admin change no
            // text at all.
            if (data.getGroup() != null && data.getGroup().getAdmin() != null) {
                ViewUtils.updateAvatarUrlImage(ivAvatar, data.getGroup().getAdmin().getAvatarUrl());
                Utils.updateTextView(tvAdminName, data.getGroup().getAdmin().getFullName());
            } else {
                ViewUtils.updateAvatarUrlImage(ivAvatar, null);
                Utils.updateTextView(tvAdminName, null);
            }
            if (data.getGroup() != null && data.getGroup().getName() != null) {
                Utils.updateTextView(tvGroupName, data.getGroup().getName().toUpperCase());
            } else {
                Utils.updateTextView(tvGroupName, null);
            }
        }

        // The listeners read the fields, not the method's arguments, so clicks act on the
        // invitation from the latest setData call. A null listener makes both buttons do nothing.
        btAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterface != null) {
                    mInterface.acceptInvitation(groupInvitation);
                }
            }
        });
        btRefuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterface != null) {
                    mInterface.rejectInvitation(groupInvitation);
                }
            }
        });
        invalidate();
    }

    public interface Interface {
        void acceptInvitation(GroupInvitation data);

        void rejectInvitation(GroupInvitation data);
    }
}
