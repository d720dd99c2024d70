/*
 * Checks both tabs of the My Collectibles screen. The minted list counts only collectibles owned
 * by the launched wallet, and a tap on a row opens the view screen. The in-progress list shows
 * stored drafts, and a tap reopens the creation form filled from the stored record. The second
 * test then saves the draft again and checks that sport, donation type and photo path survive. It
 * also checks that the list fragment, when its view is made again, holds exactly two
 * subscriptions.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.AppDatabase;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.ui.FragmentMyCollectibles;
import com.calroren.ontherise.utils.Constants;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class MyCollectiblesTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void mintedTabListsMineAndATapOpensTheViewScreen() throws Exception {
        String address = launch();
        Repository repository = Repository.getInstance(context());
        // One collectible belongs to the wallet and one to OTHER_USER, so the minted list must
        // count exactly one.
        offMain(() -> repository.insertCollectible(collectible(1, address, "Mine")));
        offMain(() -> repository.insertCollectible(collectible(2, StandIns.OTHER_USER.getAddress(), "Theirs")));
        click(R.id.cardview_my_sport_collectibles);

        RecyclerView minted = view(R.id.rv_collectibles_list_minted);
        // Rows appear only after the query delivers, so the count is read once at least one child
        // is laid out.
        waitUntil("the list shows", () -> minted.getChildCount() > 0);
        assertEquals(1, minted.getAdapter().getItemCount());
        minted.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.fragmentViewCollectible, nav().getCurrentDestination().getId());
        assertEquals("Mine", text(R.id.tv_collectible_title));
    }

    @Test
    public void inProgressTabListsDraftsAndATapReopensTheForm() throws Exception {
        launch();
        // The draft has DRAFT status, an empty owner, mint time 0, a photo file and a "POL"
        // donation address. The description, athlete, team, location and sport checked below are
        // not set here and come from the collectible helper.
        Collectible draft = collectible(0, "", "Half-court shot");
        draft.setMintTime(0);
        draft.setPhotoFilePath(photo("shot.png").getAbsolutePath());
        draft.setCollectibleStatus(Constants.CollectibleStatus.DRAFT.ordinal());
        draft.setAthleteDonationAddress(StandIns.OTHER_USER.getAddress());
        draft.setAthleteDonationAddressType("POL");
        offMain(() -> Repository.getInstance(context()).insertCollectible(draft));
        click(R.id.cardview_my_sport_collectibles);

        ((TabLayout) view(R.id.tablayout_minted_in_progress)).getTabAt(1).select();
        RecyclerView inProgress = view(R.id.rv_collectibles_list_in_progress);
        waitUntil("the list shows", () -> inProgress.getChildCount() > 0);
        assertEquals("Half-court shot", ((TextView) inProgress.getChildAt(0).findViewById(R.id.tv_collectible_title)).getText().toString());
        inProgress.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.fragmentCreateCollectible, nav().getCurrentDestination().getId());
        assertEquals("Half-court shot", text(R.id.et_collectible_title));
        assertEquals("Half-court shot description", text(R.id.et_collectible_description));
        assertEquals("Ann Athlete", text(R.id.et_athlete_name));
        assertEquals("Rockets", text(R.id.et_team_name));
        assertEquals("Houston", text(R.id.et_location_name));
        assertEquals("Basketball", ((Spinner) view(R.id.spinner_sport_type)).getSelectedItem());
        assertEquals("POL", ((Spinner) view(R.id.spinner_athlete_donation_address_type)).getSelectedItem());

        // Saved again, the draft keeps its sport, donation type and photo.
        click(R.id.btn_save_in_progress);
        // Saving returns to My Collectibles only after the write, so the database is read after
        // this wait.
        waitUntil("my collectibles open", () -> nav().getCurrentDestination().getId() == R.id.fragmentMyCollectibles);
        List<Collectible> stored = offMain(() -> AppDatabase.getInstance(context()).CollectibleDao().getAllCollectibles());
        assertEquals(1, stored.size());
        assertEquals("Basketball", stored.get(0).getSportType());
        assertEquals("POL", stored.get(0).getAthleteDonationAddressType());
        // Back on the first list, whose view is made again, that view's two queries are the only ones running.
        nav().popBackStack();
        nav().popBackStack();
        idle();
        assertEquals(R.id.fragmentMyCollectibles, nav().getCurrentDestination().getId());
        // The field is private and is read by reflection, so renaming it breaks this check even if
        // the behaviour is unchanged.
        Field queries = FragmentMyCollectibles.class.getDeclaredField("disposable");
        queries.setAccessible(true);
        assertEquals(2, ((CompositeDisposable) queries.get(screen())).size());
        // Compared with the draft's own path, so a save that dropped or rewrote the photo path
        // fails here.
        assertEquals(draft.getPhotoFilePath(), stored.get(0).getPhotoFilePath());
    }
}
