/*
 * Checks that taps on the help screen, the browse card and the ad card lead outward. The help
 * links and the ad card each start a view intent for a fixed URL, while browsing loads the
 * collection into the fragment's own WebView. Each test launches the app and drives it by view id.
 * installBrowser runs first only in the two tests that expect an outside activity to be started.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calroren.ontherise.models.Advertisement;
import com.calroren.ontherise.ui.FragmentBrowse;
import com.calroren.ontherise.ui.FragmentHelp;
import com.calroren.ontherise.utils.Constants;
import com.calroren.ontherise.utils.GeneralUtils;

import org.junit.Test;

public class LinksTest extends AppTest {

    /**
     * Takes the next activity the main activity started, so each call consumes one intent; calling
     * it right after each click keeps every link paired with its own URL.
     */
    private void assertViews(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void helpShowsTheFeeAndOpensEachLink() {
        installBrowser();
        launch();
        click(R.id.cardview_help);
        // The expected text is the fee string resource, formatted with the creation fee in ether
        // and a commission of "5.0".
        assertEquals(context().getString(R.string.fees_eth_after_minting_commission_if_sold,
                GeneralUtils.ONTHERISE_CREATE_COLLECTIBLE_ETHER_FEE.toString(), "5.0"),
                ((TextView) view(R.id.tv_help_creating_collectibles5)).getText().toString());

        click(R.id.tv_help_offering_collectibles3);
        assertViews(FragmentHelp.tvHelpOfferingCollectibles3Url);
        click(R.id.tv_help_offering_collectibles4);
        assertViews(FragmentHelp.tvHelpOfferingCollectibles4Url);
        click(R.id.tv_help_offering_collectibles5);
        assertViews(FragmentHelp.tvHelpOfferingCollectibles5Url);
        click(R.id.tv_help_offering_collectibles6);
        assertViews(FragmentHelp.tvHelpOfferingCollectibles6Url);
        click(R.id.tv_help_offering_collectibles6_2);
        assertViews(FragmentHelp.tvHelpOfferingCollectibles6_2Url);
    }

    @Test
    public void browseAllLoadsTheCollectionInTheBrowser() {
        launch();
        click(R.id.tv_browse_all_collectibles);
        FragmentBrowse browse = (FragmentBrowse) screen();
        // The fragment's root view is the WebView itself, so its shadow reports the last URL it
        // was asked to load.
        assertEquals("https://opensea.io/collection/on-the-rise-nfts", shadowOf((WebView) browse.getView()).getLastLoadedUrl());
    }

    @Test
    public void adCardShowsTheAdAndOpensItsReferral() {
        installBrowser();
        launch();
        // The card is expected to show the first advertisement, so its title, copy and referral
        // URL are all read from that entry.
        Advertisement ad = Constants.ADVERTISEMENTS.get(0);
        assertEquals(ad.getTitle(), ((TextView) view(R.id.tv_ad_label)).getText().toString());
        assertEquals(ad.getCopy(), ((TextView) view(R.id.tv_ad_copy)).getText().toString());

        click(R.id.cardview_ad);
        assertViews(ad.getReferralUrl());
    }
}
