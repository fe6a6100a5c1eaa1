/*
 * Shows the details of one injured player. The date, type, comment and ids all come from the
 * intent: the three texts are displayed as soon as the screen is created, while the ids are used
 * to find the player. onStart downloads the pool information while none is loaded, and the success
 * callback stores it and calls updateView. updateView looks up the performer by category id and
 * performer id and fills in the name, team city, team logo, position and picture. If no performer
 * is found, or it is not a Player of player type, an error is logged and an error message is
 * shown.
 */
package com.rallato.pool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallato.pool.ApplicationManager;
import com.rallato.pool.LogU;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Performer;
import com.rallato.pool.model.object.pool.Player;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.ui.fragment.InjuriesFragment;
import com.rallato.pool.ui.view.AvatarView;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.ui.view.ViewUtils;
import com.sm360.commons.android.library.Utils;

public class InjuryDetailActivity extends BaseActivity implements OmnitureTracking.NavigationInterface {


    /**
     * Extra keys written by newIntent and read in onCreate.
     */
    public static String EXTRA_PERFORMER_ID = "EXTRA_PERFORMER_ID";
    public static String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";
    public static String EXTRA_TYPE = "EXTRA_TYPE";
    public static String EXTRA_DATE = "EXTRA_DATE";
    public static String EXTRA_COMMENT = "EXTRA_COMMENT";

    protected static final String TAG = InjuryDetailActivity.class.getSimpleName();
    private AvatarView cvAvatar;
    private TextView tvPlayerName;
    private TextView tvPosition;
    private TextView tvCity;
    private ImageView ivTeamImage;
    // Data
    private int performerId;
    /**
     * Together with performerId, selects the performer within the pool in updateView.
     */
    private int categoryId;
    private String comment;
    private String dateInjury;
    private String type;

    /**
     * Null until the pool download succeeds; onStart only downloads while it is null.
     */
    private Pool pool;


    public static Intent newIntent(Context context, int performerId, int categoryId, String dateInjury, String type, String comment) {
        Intent intent = new Intent(context, InjuryDetailActivity.class);
        intent.putExtra(InjuryDetailActivity.EXTRA_PERFORMER_ID, performerId);
        intent.putExtra(InjuryDetailActivity.EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(InjuryDetailActivity.EXTRA_DATE, dateInjury);
        intent.putExtra(InjuryDetailActivity.EXTRA_TYPE, type);
        intent.putExtra(InjuryDetailActivity.EXTRA_COMMENT, comment);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.injury_detail_activity);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.injury_title));

        Intent intentGroupsActivity = getIntent();
        // Without extras, both ids stay 0 and the three texts stay null.
        if (intentGroupsActivity.getExtras() != null) {
            performerId = intentGroupsActivity.getExtras().getInt(EXTRA_PERFORMER_ID);
            dateInjury = intentGroupsActivity.getExtras().getString(EXTRA_DATE);
            categoryId = intentGroupsActivity.getExtras().getInt(EXTRA_CATEGORY_ID);
            type = intentGroupsActivity.getExtras().getString(EXTRA_TYPE);
            comment = intentGroupsActivity.getExtras().getString(EXTRA_COMMENT);
        }

        //configure views
        cvAvatar = (AvatarView) findViewById(R.id.cvAvatar);
        tvPlayerName = (TextView) findViewById(R.id.tvPlayerName);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvCity = (TextView) findViewById(R.id.tvCity);
        ivTeamImage = (ImageView) findViewById(R.id.ivTeamImage);

        TextView tvDate = (TextView) findViewById(R.id.tvDate);
        TextView tvComment = (TextView) findViewById(R.id.tvComment);
        TextView tvType = (TextView) findViewById(R.id.tvType);

        // The injured icon is set on the avatar at creation; updateView later sets the player's
        // picture URL on the same view.
        cvAvatar.setIconRes(R.drawable.ic_injured);
        // The date, comment and type come straight from the intent, not from the pool.
        Utils.updateTextView(tvDate, dateInjury);
        Utils.updateTextView(tvComment, comment);
        Utils.updateTextView(tvType, type);


    }

    @Override
    protected void onStart() {
        super.onStart();

        if (pool == null) {
            startDownload();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // ////////////////////////////////////////////////////////////////
    // *** Private functions ***
    // ////////////////////////////////////////////////////////////////

    private void updateView() {

        if (pool == null) {
            return;
        }

        // Looks up the performer using the category id and performer id from the intent.
        Performer performer = pool.getPerformerById(categoryId, performerId);

        // Needs a non-null performer of player type that is a Player instance; the instanceof
        // check is what makes the cast below possible.
        if (performer != null && performer.getType() == Category.Type.player && performer instanceof Player) {
            // A page view is tracked only when a player is actually displayed, tagged with the
            // player's full name.
            OmnitureTracking.track(this, performer.getFullName());
            Player player = (Player) performer;

            // Update views
            ViewUtils.updateAvatarUrlImage(cvAvatar, player.getPictureUrl(DataManager.ImageFormat.performer_details));

            Utils.updateTextView(tvPlayerName, player.getFullName());
            Utils.updateTextView(tvCity, player.getTeam().getCity());
            // Loads the team logo in its full format into the team image view.
            DataManager.downloadImage(player.getTeam().getPictureUrl(DataManager.ImageFormat.team_full), ivTeamImage, true);

            Utils.updateTextView(tvPosition, player.getPosition().getName());

            MessageView.hide(messageView);
        } else {
            // Both a missing performer and a performer of the wrong kind end here, with the same
            // log and the same user message.
            LogU.e(TAG, new Exception("Error displaying injured player - performer is null of cannot be casted to Player"));
            MessageView.showMessageError(messageView, getString(R.string.message_error_display_injury));
        }

    }

    // ////////////////////////////////////////////////////////////////
    // *** Download functions ***
    // ////////////////////////////////////////////////////////////////

    public void startDownload() {
        // A true return shows the loading state; false shows the error state right away.
        if (PoolAPI.getPoolInformation(this, poolRequestlistener, true)) {
            MessageView.showMessageLoading(messageView, true);
        } else {
            MessageView.showMessageError(messageView);
        }
    }


    // ////////////////////////////////////////////////////////////////
    // *** Download listeners ***
    // ////////////////////////////////////////////////////////////////

    private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {
        @Override
        public void success(Pool data) {
            // Storing the pool lets updateView run its lookup and keeps onStart from downloading
            // again.
            pool = data;

            updateView();
        }

        @Override
        public void error(Exception error) {
            MessageView.showMessageError(messageView);
        }
    };

    /**
     * Names the injuries list as the parent page for tracking.
     */
    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation() {
        return new InjuriesFragment();
    }

    @Override
    public String getPageName() {
        return ApplicationManager.applicationContext.getString(R.string.omniture_page_name_injury_detail);
    }
}
