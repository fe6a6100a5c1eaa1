/*
 * Drives a paged roster-picking screen. It downloads the pool (its categories) and the
 * authenticated pooler as two separate requests, and only after both callbacks have stored their
 * results does downloadFinished pick the first page. Pages 1 to countOfCategories show one
 * category each in a single reused PoolCategoryFragment, and any higher page shows
 * PoolSummaryFragment. Each fragment reports back through fragmentIsDisplayed, which sets
 * categoryNumber and switches between the previous/next bar and the validation bar. Validation
 * first checks that every category has a selection, then asks for confirmation in a yes/no dialog,
 * sends the selection to the server and finishes on success.
 */
package com.rallato.pool.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.rallato.pool.ApplicationManager;
import com.rallato.pool.R;
import com.rallato.pool.model.ApiRequest;
import com.rallato.pool.model.DataManager;
import com.rallato.pool.model.OmnitureTracking;
import com.rallato.pool.model.api.PoolAPI;
import com.rallato.pool.model.api.PoolerAPI;
import com.rallato.pool.model.object.pool.Category;
import com.rallato.pool.model.object.pool.Pool;
import com.rallato.pool.model.object.pooler.Pooler;
import com.rallato.pool.model.object.pooler.RosterContainer;
import com.rallato.pool.model.object.pooler.RosterPerformer;
import com.rallato.pool.sdk.model.configuration.AdZone;
import com.rallato.pool.ui.fragment.PoolCategoryFragment;
import com.rallato.pool.ui.fragment.PoolSummaryFragment;
import com.rallato.pool.ui.view.MessageView;
import com.rallato.pool.utils.ads.AdsSingleton;
import com.sm360.commons.android.library.dialogFragment.YesNoDialogFragment;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.Calendar;

import org.springframework.web.client.HttpClientErrorException;

/**
 * Acts as the summary fragment's item-click listener, the receiver of yes/no dialog results and
 * the tracking navigation node, so these callbacks all run against this activity's shared pool,
 * pooler and page state.
 */
public class PoolActivity extends BaseActivity implements PoolSummaryFragment.OnItemClickListener, YesNoDialogFragment.YesNoDialogFragmentListener
        ,OmnitureTracking.NavigationInterface
{
    protected static final String TAG = "PoolActivity";

    private static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";
    private static final String EXTRA_IS_CREATION_MODE = "EXTRA_IS_CREATION_MODE";
    /**
     * The request codes tell onYesNoDialogResult which of the two dialogs is answering.
     */
    private static final int DIALOG_REQUEST_VALIDATION_UNSELECT = 1;
    private static final int DIALOG_REQUEST_VALIDATION = 2;

    private LinearLayout llBottomBar;
    private RelativeLayout llBottomBarValidation;
    private TextView tvNumberOfRound;
    private Button btValidation;
    private Button btPrevious;
    private Button btNext;
    private RelativeLayout bottomBar;

    private Pool pool;
    private Pooler pooler;

    private PoolCategoryFragment categoryFragment;
    private PoolSummaryFragment summaryFragment;
    private Fragment currentFragment;
    /**
     * One-based page index: 0 means no page has been chosen yet, which downloadFinished relies on,
     * and countOfCategories + 1 means the summary page.
     */
    private int categoryNumber = 0;
    private int countOfCategories; //number of categories in the downloaded pool


    private ShowcaseView showcaseView;

    /**
     * Passing -1 adds no category extra, so downloadFinished falls back to its own choice of start
     * page.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, -1);
    }

    public static Intent newIntent(Context context, int categoryId) {
        return newIntent(context, categoryId, false);
    }

    /**
     * The category extra is only stored when categoryId is 0 or more, and downloadFinished uses it
     * directly as a page number, so 2 opens the second category page; a value of 0 is later
     * dropped by goToPage.
     */
    public static Intent newIntent(Context context, int categoryId, boolean isCreationMode ) {
        Intent intent = new Intent(context, PoolActivity.class);
        if (categoryId >= 0) {
            intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        }
        if ( isCreationMode ) {
            intent.putExtra(EXTRA_IS_CREATION_MODE,true);
        }
        return intent;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        setContentView(R.layout.pool_activity);
        super.onCreate( savedInstanceState );

        Intent intent = getIntent();
        if ( intent != null ) {
            // Sets the creation title and disables Up before anything has downloaded; updateTitle
            // applies the same settings again once the pooler's mode is known.
            if (intent.hasExtra(EXTRA_IS_CREATION_MODE) && intent.getExtras().getBoolean(EXTRA_IS_CREATION_MODE,false)) {
                setActionBarTitle( getString( R.string.pool_category_title_create) );
                setActionBarHomeAsUpEnabled(false);
            }
        }

        tvNumberOfRound = (TextView) findViewById(R.id.tvNumberOfRound);
        btPrevious = (Button) findViewById(R.id.btPrevious);
        btNext = (Button) findViewById(R.id.btNext);
        llBottomBar = (LinearLayout) findViewById(R.id.llBottomBar);
        llBottomBarValidation = (RelativeLayout) findViewById(R.id.llBottomBarValidation);
        btValidation = (Button) findViewById(R.id.btValidation);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);

        // Validation stays disabled until fragmentIsDisplayed sees the summary page.
        btValidation.setEnabled( false );

        // Steps one page back or forward. With 5 categories, Next on page 5 asks for page 6, which
        // goToPage turns into the summary, and Previous on page 1 asks for 0, which it ignores.
        btPrevious.setOnClickListener( ( v ) -> {
            goToPage( categoryNumber - 1 );
        } );
        btNext.setOnClickListener( ( v ) -> {
            goToPage( categoryNumber + 1 );
        } );
        // findUnselectedItem returns the zero-based index of the first category without a
        // selection, or -1 when all are filled; that index is kept so the summary can scroll to it
        // after the warning dialog is answered.
        btValidation.setOnClickListener( ( v ) -> {
            int position = findUnselectedItem();
            if ( position == -1 ) {
                showValidationDialog();
            } else {
                waitingScrollPosition = position;
                showValidationWarningDialog();
            }
        } );
        // Tapping the round counter closes the summary tutorial and jumps past the last category,
        // which opens the summary.
        tvNumberOfRound.setOnClickListener(v -> {
            if ( showcaseView != null ) showcaseView.hide();
            goToPage( countOfCategories +1 );
        });

        // Tapping the message view, for example after an error, retries both downloads with a
        // forced refresh.
        messageView.setOnClickListener( ( v ) -> {
            startDownload( true );
        } );

        startDownload(true);
    }

    /**
     * Next turns red once the current category has a pick and turns dark grey otherwise.
     */
    public void selectedPerformer(){
        btNext.setBackgroundResource(R.drawable.red_button_background);
    }

    public void unSelecPerformer(){
        btNext.setBackgroundColor(getResources().getColor(R.color.dark_grey));
    }

    public void showTutorial()
    {
        // The guard keeps a second overlay from being built by this activity, and singleShot is
        // keyed by the tutorial id's ordinal.
        if (showcaseView != null) return;
        showcaseView = new ShowcaseView.Builder( this ).hideOnTouchOutside().singleShot( DataManager.TutorialId.SUMMARY_PAGE.ordinal() ).build();
        showcaseView.setContentTitle( getString( R.string.tutorial_show_summary_title ) );
        showcaseView.setContentText( getString( R.string.tutorial_show_summary_desc ) );
        showcaseView.setShouldCentreText( true );
        showcaseView.hideButton();
        // Highlights the round counter, the control whose tap opens the summary.
        showcaseView.setShowcase( new ViewTarget( tvNumberOfRound ), true );
    }

    private ShowcaseView showcaseView2;
    public void showTutorial2()
    {
        if (showcaseView2 != null) return;
        // The category-page tutorial closes itself when it is clicked.
        showcaseView2 = new ShowcaseView.Builder( this ).singleShot( DataManager.TutorialId.PERFORMER_DETAILS.ordinal() )
                .setOnClickListener( ( v ) -> {
                    if ( showcaseView2 != null ) showcaseView2.hide();
                } ).build();
        showcaseView2.setContentTitle( getString( R.string.tutorial_show_performer_detail_title ) );
        showcaseView2.setContentText( getString( R.string.tutorial_show_performer_detail_desc ) );
        showcaseView2.setShouldCentreText( true );

        //set correct margins, taking into account elements like keyboard, bottom bar
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();

        // getRootWindowInsets can return null while the decor view is not attached, so the margin
        // is only set when insets exist; the bottom inset then lifts the overlay above the
        // navigation bar or keyboard.
        if (windowInsets!=null) {

            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) showcaseView2.getLayoutParams();
            int bottomBarHeight = windowInsets.getSystemWindowInsetBottom();
            layoutParams.bottomMargin = bottomBarHeight;
        }
    }


    /**
     * Any request before both downloads have arrived, or for a position of 0 or less, is dropped.
     * Positions 1 to countOfCategories map to category index position - 1, so 3 becomes index 2,
     * and anything higher shows the summary. Both fragments are created once and reused, so
     * setData refreshes them, and updating categoryNumber and the bars is left to
     * fragmentIsDisplayed.
     */
    private synchronized void goToPage( int position ) {
        if ( position <= 0 || pool == null || pooler == null ) return;
        MessageView.hide( messageView );
        if ( position <= countOfCategories ) {
            if(categoryFragment == null) categoryFragment = PoolCategoryFragment.newInstance();
                categoryFragment.setData( pool, pooler, position-1);
            changeFragment( categoryFragment );
            showTutorial2();
        } else {
            if(summaryFragment == null) summaryFragment = PoolSummaryFragment.newInstance();
                summaryFragment.setData( pool, pooler );
            changeFragment( summaryFragment );
            showTutorial();
        }
    }

    /**
     * categoryNumber is taken from the fragment actually shown, not from the position passed to
     * goToPage.
     */
    public void fragmentIsDisplayed( Fragment fragment ) {
        currentFragment = fragment;
        if ( currentFragment instanceof PoolSummaryFragment) {
            categoryNumber = countOfCategories + 1;
            llBottomBar.setVisibility(View.GONE);
            llBottomBarValidation.setVisibility(View.VISIBLE);
            btValidation.setEnabled(true);
            btValidation.setText( getString( R.string.validation ) );
            // On the summary, the bottom bar is only kept in creation mode.
            if (pooler.getRosterMode() == Pooler.Mode.CREATION ) {
                bottomBar.setVisibility( View.VISIBLE );
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else if ( currentFragment instanceof PoolCategoryFragment) {
            // getRoundIndex is zero-based, hence the + 1.
            categoryNumber = ((PoolCategoryFragment)currentFragment).getRoundIndex()+1;
            llBottomBar.setVisibility(View.VISIBLE);
            llBottomBarValidation.setVisibility(View.GONE);
            btValidation.setEnabled(false);
            bottomBar.setVisibility( View.VISIBLE );
            // A selection index of -1 means this category has no pick yet, so Next stays grey.
            if (DataManager.getInstance().getUserRosterSelectionIndexByCategory(pool.getCategoryByIndex(categoryNumber - 1).getId()) != -1) {

                selectedPerformer();

            }else {
                btNext.setBackgroundColor(getResources().getColor(R.color.dark_grey));
            }
        }
        // INVISIBLE rather than GONE keeps the layout stable on the first page.
        btPrevious.setVisibility( categoryNumber == 1 ? View.INVISIBLE : View.VISIBLE );
        // On the summary page the first number is countOfCategories + 1.
        tvNumberOfRound.setText( getString( R.string.round_on_total_category, categoryNumber, countOfCategories ) );
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeping a non-zero categoryNumber across recreation stops downloadFinished from choosing
        // a start page again.
        savedInstanceState.putInt( "categoryNumber", categoryNumber );
        super.onSaveInstanceState( savedInstanceState );
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState( savedInstanceState );
        categoryNumber = savedInstanceState.getInt( "categoryNumber" );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing until the pooler is loaded; downloadFinished calls trackOmniture again once
        // it is.
        trackOmniture();
    }

    @Override
    public void onItemClick( int position ) {
        // Summary positions are zero-based while pages are one-based, so item 0 opens page 1.
        goToPage(position + 1);
    }

    /**
     * Walks the categories in pool order and stops at the first one whose selection index is -1.
     */
    public int findUnselectedItem(){
        ArrayList<Category> categories = pool.getCategories();
        for(int i = 0 ; i < categories.size() ; i ++){
            Category tmp = categories.get(i);
            int position = DataManager.getInstance().getUserRosterSelectionIndexByCategory(tmp.getId());
            if(position == -1)
                return i;
        }
        return -1;
    }

    /**
     * Set by the validation click and used when the warning dialog returns.
     */
    private int waitingScrollPosition;

    public void showValidationWarningDialog() {
        // The warning has only a positive button, and setCancelable(false) keeps back or outside
        // taps from dismissing it.
        YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(DIALOG_REQUEST_VALIDATION_UNSELECT, null, getString(R.string.pool_ativity_dialog_validation_warning_message), getString(R.string.pool_ativity_dialog_message_ok), null);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "dialog_validation_warning");
    }

    public void showValidationDialog() {
        YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(DIALOG_REQUEST_VALIDATION, null, getString(R.string.pool_ativity_dialog_validation_message), getString(R.string.pool_ativity_dialog_message_validation_yes), getString(R.string.pool_ativity_dialog_message_validation_no));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "dialog_validation_warning");
    }

    private void changeFragment( Fragment f ) {
        // The isAdded check avoids replacing a fragment with itself. commitAllowingStateLoss is
        // used because this can run from a network callback after the state has been saved, where
        // commit() would throw.
        if ( !f.isAdded() ) {
            getFragmentManager().beginTransaction().replace( R.id.container, f ).commitAllowingStateLoss();
        }
    }

    /**
     * Creation mode also removes Up navigation; every other mode uses the trade title.
     */
    private void updateTitle( Pooler.Mode mode ) {
        if ( mode ==  Pooler.Mode.CREATION ) {
            setActionBarTitle(getString(R.string.pool_category_title_create));
            setActionBarHomeAsUpEnabled(false);
        } else {
            setActionBarTitle(getString( R.string.pool_category_title_trade ));
        }
    }

    /**
     * Both download callbacks call this, and it returns until pool and pooler are both set, so
     * whichever response arrives second does the work.
     */
    private void downloadFinished() {
        if ( pooler == null || pool == null )
        {
            return;
        }

        trackOmniture();

        // In exchange mode an interstitial for the trade ad zone is shown, but only once
        // application settings are available.
        if (pooler.getRosterMode() == Pooler.Mode.EXCHANGE){

            if (DataManager.getInstance().getApplicationSettings()!= null) {
                AdZone zone = DataManager.getInstance().getApplicationSettings().getAdZoneById(AdZone.Id.trade);
                AdsSingleton.INSTANCE.showInsterstitial(this, zone);
            }
        }

        // Runs only when no page has been chosen yet. The priority is an explicit extra first,
        // then the summary for exchange mode or for creation mode with an existing selection, and
        // otherwise the first category.
        if ( categoryNumber == 0) {
            Intent intent = getIntent();
            if (intent!= null && intent.hasExtra(EXTRA_CATEGORY_ID)) {
                goToPage( intent.getExtras().getInt( EXTRA_CATEGORY_ID ) );
            } else if ( pooler.getRosterMode() == Pooler.Mode.EXCHANGE ||
                    ( pooler.getRosterMode() == Pooler.Mode.CREATION && DataManager.getInstance().getUserRosterCreationSelection() != null
                            && DataManager.getInstance().getUserRosterCreationSelection().size()>0) ) {
                goToPage( countOfCategories + 1 );
            } else {
                goToPage( 1 );
            }
        }
        updateTitle( pooler.getRosterMode() );
    }

    private ApiRequest.Callback<Pool> poolRequestlistener = new ApiRequest.Callback<Pool>() {

        @Override
        public void success(Pool Pool) {
            pool = Pool;
            // The category count is reset on every pool download, so a refreshed pool with more
            // categories changes where the summary page begins.
            countOfCategories = pool.getCategories().size(); //reset count of categories
            downloadFinished();
        }

        @Override
        public void error( Exception e ) {
            MessageView.showMessageError( messageView );
        }
    };

    private ApiRequest.Callback<Pooler> poolerRequestListener = new ApiRequest.Callback<Pooler>() {
        @Override
        public void success(Pooler pooler) {
            PoolActivity.this.pooler = pooler;
            // The pooler is also published to SplashActivity and DataManager so other code can
            // reach the current one.
            SplashActivity.startPooler = pooler;
            DataManager.getInstance().setCurrentPooler(PoolActivity.this.pooler);
            downloadFinished();
        }

        @Override
        public void error( Exception e ) {
            MessageView.showMessageError( messageView );
        }
    };

    /**
     * The two requests run independently, and each shows its own loading or error message.
     */
    private void startDownload( boolean forceUpdate ) {
        downloadPoolData(forceUpdate);
        DownloadPoolerData(forceUpdate);
    }

    private void downloadPoolData( boolean forceUpdate ) {
        if ( pool == null || forceUpdate ) {
            // The third argument is !forceUpdate, so it is false whenever the refresh is forced.
            if ( PoolAPI.getPoolInformation( this, poolRequestlistener, !forceUpdate ) ) {
                MessageView.showMessageLoading(messageView,true);
            } else {
                MessageView.showMessageError( messageView );
            }
        }
    }
    private void DownloadPoolerData( boolean forceUpdate ) {
        if ( pooler == null || forceUpdate ) {
            // The pooler is fetched by the authenticated id held in DataManager.
            if ( PoolerAPI.getPooler( this, poolerRequestListener, DataManager.getInstance().getAuthenticatedPoolerId() ) ) {
                MessageView.showMessageLoading(messageView,true);
            } else {
                MessageView.showMessageError( messageView );
            }
        }
    }


    public void startSaveRoster( ArrayList<RosterPerformer> userRosterSelection) {
        if( PoolerAPI.updateRoster( this, rosterSavingRequestListener, DataManager.getInstance().getAuthenticatedPoolerId(), userRosterSelection )) {
            MessageView.showMessageLoading(messageView, false);
        } else {
            MessageView.showMessageError(messageView);
        }

    }

    private ApiRequest.Callback<RosterContainer> rosterSavingRequestListener = new ApiRequest.Callback<RosterContainer>() {
        @Override
        public void success(RosterContainer rosterContainer) {
            MessageView.hide( messageView );

            // In regular season, the confirmation message depends on whether it is before or after noon

            Calendar currentTime = Calendar.getInstance();
            // HOUR_OF_DAY is 0 to 23 in local time, so 11:59 gives the before-noon message and
            // 12:00 the after-noon one; before the season starts the hour is ignored.
            int hour = currentTime.get(Calendar.HOUR_OF_DAY);

            if(pool.isBeforeSeason()){
                Toast.makeText(PoolActivity.this,getString( R.string.pool_ativity_message_save_ok),Toast.LENGTH_SHORT).show();
            } else if ( hour < 12 ) {
                Toast.makeText(PoolActivity.this,getString( R.string.pool_activity_message_save_ok_before_noon),Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PoolActivity.this,getString( R.string.pool_activity_message_save_ok_after_noon),Toast.LENGTH_SHORT).show();

            }

            // Creation mode opens the alerts screen next. In both modes the creation selection is
            // then cleared, RESULT_OK is set and this activity finishes.
            if ( pooler.getRosterMode() == Pooler.Mode.CREATION ) {
                Intent manageAlertIntent = ManageAlertsActivity.newIntent(PoolActivity.this,true);
                startActivity(manageAlertIntent);
            } else {
                setResult(RESULT_OK);
            }

            DataManager.getInstance().getUserRosterCreationSelection().clear();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void error(Exception e) {
            // The error message is chosen from the exception type: no connection, a server HTTP
            // error whose status code, for example 409, is formatted into the message, or a
            // generic failure.
            if(e instanceof NoConnectionError){
                //Cas où on n'a pas de connexion internet
                MessageView.showMessage(messageView,getString(R.string.message_no_internet_connection));
            } else if(e.getCause() instanceof HttpClientErrorException) {
                //Erreurs HTTP renvoyées par le serveur
                int status_code_server =((HttpClientErrorException)e.getCause()).getStatusCode().value();
                String info = getString(R.string.error_server_roster);
                MessageView.showMessage(messageView,String.format(info,status_code_server));
            } else {
                //Cas où l'erreur est générique
                MessageView.showMessage(messageView,getString(R.string.error_change_roster));
            }
        }
    };

    @Override
    public void onYesNoDialogResult( int requestCode, YesNoDialogFragment.Result result, Object item ) {
        // An answer to the warning dialog only scrolls the summary to the first unselected
        // category. A yes on the validation dialog saves the selection returned by DataManager,
        // and a no does nothing.
        switch ( requestCode ) {
            case DIALOG_REQUEST_VALIDATION_UNSELECT:
                if ( currentFragment instanceof PoolSummaryFragment ) {
                    ((PoolSummaryFragment)currentFragment).updateScrollPosition(waitingScrollPosition);
                }
                break;
            case DIALOG_REQUEST_VALIDATION:
                switch ( result ) {
                    case YES:
                        startSaveRoster(DataManager.getInstance().getUserRosterCreationSelectionForSaving());
                        break;
                    case NO:
                        break;
                }
        }
    }

    @Override
    public String getPageName()
    {
        // The application context is used so the name can be read without this activity's
        // resources.
        return ApplicationManager.applicationContext.getString( R.string.omniture_page_name_pool );
    }

    public void trackOmniture()
    {
        // Exchange and creation modes get their own type, and any other mode is tracked as
        // type_finish.
        if (pooler != null)
        {
            String poolType = "";
            if (pooler.getRosterMode() == Pooler.Mode.EXCHANGE) {
                poolType = "type_exchange";
            } else if (pooler.getRosterMode() == Pooler.Mode.CREATION) {
                poolType = "type_creation";
            } else {
                poolType = "type_finish";
            }
            OmnitureTracking.track(this, poolType);
        }
    }

    @Override
    public OmnitureTracking.NavigationInterface getParentNavigation()
    {
        // Returning null marks this page as having no parent in the tracking hierarchy.
        return null;
    }
}
