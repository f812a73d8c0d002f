/*
 * Keeps a DrawerLayout, an ActionBarDrawerToggle and a ListView of SideMenuItem rows in step, and
 * the calls must come in order. onAttach reads the stored badges and registers the receiver,
 * onCreateView builds the adapter from createMenuItems, and then the activity calls setUp; until
 * setUp runs, the toggle and the drawer open, close and state methods do nothing. The badge flags
 * are protected so createMenuItems can read them, and a flag change reaches the screen only when
 * refreshMenu rebuilds the entries. A tap goes from the adapter to selectItem, which closes the
 * drawer and then either opens a screen itself or asks the callbacks.
 */
package com.eldarel.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.UserProfileActivity;
import com.eldarel.adapters.SideMenuItemsAdapter;
import com.eldarel.beans.Agency;
import com.eldarel.beans.SideMenuItem;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.R;
import com.eldarel.listeners.NavigationDrawerCallbacks;
import com.eldarel.manager.BroadcastMessageHelper;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;

import java.util.ArrayList;

/**
 * The side menu of the main containers. Subclasses list the entries in createMenuItems; this class
 * shows them in the drawer, keeps the new-content badges up to date from the NewContentAvailable
 * broadcasts and hands a selected section to the hosting activity (NavigationDrawerCallbacks).
 * Entries that are no section of the container open their own screen from here.
 */
public abstract class NavigationDrawerBaseFragment extends Fragment {

    /**
     * dataManager is the shared instance and dataSource is built on each attach. Both are set in
     * onAttach and are used by readStoredNewContent, openOwnScreen and canManageHydrantsOrMarkers.
     */
    protected DataManager dataManager;
    protected DataSource dataSource;

    /**
     * The entries of the menu, as the last call of createMenuItems built them.
     */
    protected ArrayList<SideMenuItem> list = new ArrayList<>();

    /**
     * These badge flags are set from stored content in onAttach, then overwritten by each
     * NewContentAvailable broadcast for their section.
     */
    protected boolean newAlertsContentAvailable = false;
    protected boolean newAnnouncementsContentAvailable = false;
    protected boolean newRegionalNoticesContentAvailable = false;
    protected boolean newSecretListContentAvailable = false;
    protected boolean newTrainingAndTipsContentAvailable = false;

    /**
     * This holds the host activity when it implements NavigationDrawerCallbacks. It is null
     * otherwise and after onDetach, and while it is null, taps on sections are ignored.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The drawer panel found by id in setUp; every open, close and state call needs both it and
     * the drawer layout to be non-null.
     */
    private View mFragmentContainerView;
    private ListView mDrawerListView;
    private SideMenuItemsAdapter adapter;
    /**
     * This is the section the callbacks last reported. It outlives the list view, so onCreateView
     * highlights it again when the view is rebuilt.
     */
    private MenuItemsEnum mCurrentSelected;
    /** The application context the badge receiver is registered with. */
    private Context receiverContext;

    private final BroadcastReceiver newContentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without a section extra yields null and is ignored, while a missing flag
            // extra counts as false and clears the badge.
            MenuItemsEnum section = (MenuItemsEnum) intent.getSerializableExtra(BroadcastMessageHelper.DataKeys.MENU_ITEM_TYPE_KEY);
            boolean available = intent.getBooleanExtra(BroadcastMessageHelper.DataKeys.NEW_CONTENT_AVAILABLE_KEY, false);
            if (section == null) {
                return;
            }
            switch (section) {
                case Alerts:
                    newAlertsContentAvailable = available;
                    break;
                case Announcements:
                    newAnnouncementsContentAvailable = available;
                    break;
                case Whiteboard:
                    newRegionalNoticesContentAvailable = available;
                    break;
                case SecretList:
                    newSecretListContentAvailable = available;
                    break;
                case TipsAndFeatures:
                    newTrainingAndTipsContentAvailable = available;
                    break;
                // Other sections have no badge, so the menu is not rebuilt for them.
                default:
                    return;
            }
            // This does nothing until the list view exists, but the flag set above is still kept
            // for the next build.
            refreshMenu();
        }
    };

    /**
     * Builds the entries of the menu, in the order they are shown, and stores them in list.
     */
    protected abstract ArrayList<SideMenuItem> createMenuItems();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dataManager = DataManager.getInstance();
        // dataSource must be set before readStoredNewContent, which uses it. The stored flags are
        // read before the receiver is registered, so a broadcast that arrives later overrides the
        // stored state and not the other way round.
        dataSource = new DataSource(context);
        if (context instanceof NavigationDrawerCallbacks) {
            mCallbacks = (NavigationDrawerCallbacks) context;
        }
        // The application context is kept so that onDetach unregisters from the same context the
        // receiver was registered with.
        receiverContext = context.getApplicationContext();
        readStoredNewContent();
        BroadcastMessageHelper.registerReceiver(receiverContext, newContentReceiver, BroadcastMessageHelper.Action.NewContentAvailable);
    }

    /**
     * Content stored as new and not yet opened (unchecked, with a date) keeps its badge from before
     * this drawer listened for the broadcasts, e.g. after a restart.
     */
    private void readStoredNewContent() {
        Agency agency;
        try {
            // If the subscriber id does not parse as a long, or no agency is stored, the flags are
            // left as they are.
            agency = dataSource.getDecryptedAgency(Long.parseLong(SharedPreferencesManager.getSubscriberId()));
        } catch (NumberFormatException e) {
            return;
        }
        if (agency == null) {
            return;
        }
        newAlertsContentAvailable = unread(agency.getAlertChecked(), agency.getAlertDate());
        newAnnouncementsContentAvailable = unread(agency.isAnnouncementsChecked(), agency.getAnnouncementsDate());
        newRegionalNoticesContentAvailable = unread(agency.getRegionalAlertChecked(), agency.getRegionalAlertDate());
        newSecretListContentAvailable = unread(agency.getSecretAlertChecked(), agency.getSecretAlertDate());
        // Tips and features share one badge, and either one being unread turns it on. For example,
        // with tips opened but features unchecked and dated, the badge still shows.
        newTrainingAndTipsContentAvailable = unread(agency.getLastTipsChecked(), agency.getLastTipsDate())
                || unread(agency.getLastFeaturesChecked(), agency.getLastFeaturesDate());
    }

    /**
     * For example, checked false with a stored date gives true, while checked true gives false
     * whatever the date.
     */
    private static boolean unread(boolean checked, String date) {
        return !checked && date != null && !date.isEmpty();
    }

    @Override
    public void onDetach() {
        // Unregisters with the context saved in onAttach, so each attach is paired with one
        // registration, and then drops the activity reference.
        BroadcastMessageHelper.unregisterReceiver(receiverContext, newContentReceiver);
        mCallbacks = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer toggle takes the action bar's home button.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Before setUp there is no toggle, so the home button falls through to the default
        // handling.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            // The toggle needs configuration changes so that its drawer indicator stays in step.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a ListView, since it is cast and returned as the whole view of
        // this fragment.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // A tap that reports no item does nothing; the callback returns null because its signature
        // needs a value.
        adapter = new SideMenuItemsAdapter(createMenuItems(), item -> {
            if (item != null) {
                selectItem(item);
            }
            return null;
        });
        adapter.setCurrentSelected(mCurrentSelected);
        mDrawerListView.setAdapter(adapter);
        return mDrawerListView;
    }

    /**
     * Joins this fragment to the activity's drawer layout and action bar.
     *
     * @param fragmentId   the id of this fragment in the activity's layout
     * @param drawerLayout the drawer that holds it
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // This must run once the activity's layout holds fragmentId. If the lookup finds nothing,
        // openDrawer, closeDrawer and isDrawerOpen stay no-ops even though a drawer layout is set.
        mFragmentContainerView = requireActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        if (mDrawerLayout == null) {
            return;
        }

        // The host must be an AppCompatActivity, or this cast fails.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
        }

        mDrawerToggle = new ActionBarDrawerToggle(activity, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The list is rebuilt on each opening so that badges are current. The guard skips
                // the rebuild if the drawer opens after this fragment has left its activity.
                if (isAdded()) {
                    refreshMenu();
                }
            }
        };
        // syncState is posted so it runs after the current pass, once the drawer layout has its
        // open or closed state, and the indicator then matches that state.
        mDrawerLayout.post(() -> mDrawerToggle.syncState());
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    public void selectItem(MenuItemsEnum item) {
        selectItem(item, null);
    }

    /**
     * Sections of the container are handed to the activity, which answers with the section now
     * shown (null when nothing changed); the other entries open their own screen.
     */
    public void selectItem(MenuItemsEnum item, @Nullable Bundle data) {
        // The drawer closes for every entry, including those that open another screen or change
        // nothing.
        closeDrawer();

        // Entries that open their own screen return here, so the highlighted section stays as it
        // was.
        if (openOwnScreen(item)) {
            return;
        }

        if (mCallbacks != null) {
            MenuItemsEnum selected = mCallbacks.onNavigationDrawerItemSelected(item, data);
            // The highlight follows the section the activity answers with, which can differ from
            // the tapped one; a null answer leaves both the highlight and mCurrentSelected
            // unchanged.
            if (selected != null) {
                mCurrentSelected = selected;
                if (adapter != null) {
                    adapter.setCurrentSelected(selected);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the entries that are no section of the container. Returns false for a section.
     */
    private boolean openOwnScreen(MenuItemsEnum item) {
        Context context = getContext();
        // While detached this returns false, so the entry falls through to the callback path in
        // selectItem. mCallbacks is also null there, so nothing opens.
        if (context == null) {
            return false;
        }

        switch (item) {
            case Settings:
                startActivity(UserProfileActivity.createIntent(context, dataManager.getIdLogin()));
                return true;
            case TechSupport:
                startActivity(BaseSectionActivity.createIntent(context, SectionFragmentType.TECH_SUPPORT, null));
                return true;
            case Referral:
                startActivity(BaseSectionActivity.createIntent(context, SectionFragmentType.REFERRAL, null));
                return true;
            case Notifications:
                startActivity(BaseSectionActivity.createIntent(context, SectionFragmentType.DUMMY_NOTIFICATIONS, null));
                return true;
            case Links:
                // The same resource link is opened here and quoted in the share text below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.menu_links_url))));
                return true;
            case ShareApp: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.menu_share_app_text, getString(R.string.menu_links_url)));
                // A chooser is always shown for sharing, titled with the menu text.
                startActivity(Intent.createChooser(share, getString(R.string.menu_share_app)));
                return true;
            }
            // Help info and ID number only show a dialog whose single OK button closes it.
            case HelpInfo:
                new AlertDialog.Builder(context)
                        .setTitle(R.string.about_iar_txt)
                        .setMessage(getString(R.string.App_version) + ": " + Tools.getVersion(context))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return true;
            case IDNumber:
                new AlertDialog.Builder(context)
                        .setTitle(R.string.id_number)
                        .setMessage(String.valueOf(SharedPreferencesManager.getMemberId()))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return true;
            // Every other entry is treated as a section of the container.
            default:
                return false;
        }
    }

    /**
     * Rebuilds the entries, e.g. after a badge changed, keeping the selection.
     */
    public void refreshMenu() {
        // Before onCreateView there is no adapter, and after detach the fragment is not added; in
        // either case nothing is rebuilt now, and createMenuItems runs again when the view is next
        // created.
        if (adapter == null || !isAdded()) {
            return;
        }
        adapter.setItems(createMenuItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * True when the member may manage hydrants or markers, which gives the HydrantsMarkers entry.
     */
    protected boolean canManageHydrantsOrMarkers() {
        return dataManager.isCanManageHydrants() || dataManager.isCanManageMarkers();
    }

    public boolean isDrawerOpen() {
        // This is false before setUp, or when setUp found no drawer layout or panel.
        return mDrawerLayout != null && mFragmentContainerView != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDrawer() {
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * This is null until the callbacks first answer a selection with a section.
     */
    public MenuItemsEnum getCurrentSelected() {
        return mCurrentSelected;
    }
}
