/*
 * Checks the collectible view screen, opened directly through navigate with a collectible
 * argument: its full-screen photo, explorer and marketplace links, and share text. The last test
 * instead reaches the screen through the main screen's showcase after inserting collectibles into
 * the Repository. Collectibles come from AppTest's collectible helper as token id, owner and
 * title. The share text expects the description "Dunk description" for the title "Dunk".
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.models.Collectible;

import org.junit.Test;

public class ViewScreenTest extends AppTest {

    private void open(Collectible collectible) {
        launch();
        // Launch runs first so the navigation host exists before the jump straight to the view
        // destination.
        navigate(R.id.fragmentViewCollectible, args("collectible", collectible));
    }

    @Test
    public void photoOpensFullScreen() throws Exception {
        Collectible collectible = collectible(5, StandIns.OTHER_USER.getAddress(), "Dunk");
        // The full-screen check below expects a bitmap 64 pixels wide from this file.
        collectible.setPhotoFilePath(photo("dunk.png").getAbsolutePath());
        open(collectible);

        click(R.id.iv_collectible_photo);
        assertEquals(R.id.fragmentViewCollectibleImage, nav().getCurrentDestination().getId());
        // Looked up after the navigation, so this is the image on the full-screen destination,
        // which uses the same view id.
        ImageView photo = view(R.id.iv_collectible_photo);
        // The image loads asynchronously, so the test waits until a bitmap of the file's width is
        // set.
        waitUntil("the photo shows", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void explorerAndMarketplaceOpenTheToken() {
        installBrowser();
        open(collectible(5, StandIns.OTHER_USER.getAddress(), "Dunk"));

        click(R.id.view_view_on_blockchain);
        Intent explorer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, explorer.getAction());
        // The token id 5 given to the collectible ends the explorer URL after a slash.
        assertEquals("https://polygonscan.com/nft/" + StandIns.ON_THE_RISE + "/5", explorer.getDataString());
        click(R.id.view_view_on_opensea);
        Intent marketplace = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, marketplace.getAction());
        // The marketplace URL joins the contract and token id with a colon instead.
        assertEquals("https://rarible.com/token/polygon/" + StandIns.ON_THE_RISE + ":5", marketplace.getDataString());
    }

    @Test
    public void shareOffersTheDetailsText() {
        open(collectible(5, StandIns.OTHER_USER.getAddress(), "Dunk"));

        click(R.id.view_share_collectible_detail);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in the chooser under EXTRA_INTENT; this typed
        // getParcelableExtra overload needs API 33.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Expected order: title, description, a blank line, the marketplace link, another blank
        // line, then the app's store link.
        assertEquals("Dunk\nDunk description\n\nSee it on OpenSea: https://rarible.com/token/polygon/" + StandIns.ON_THE_RISE + ":5"
                + "\n\nCreate your own with On The Rise\nhttps://play.google.com/store/apps/details?id=com.calroren.ontherise",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showcaseCollectiblesOpenTheirViewScreens() throws Exception {
        String address = launch();
        Repository repository = Repository.getInstance(context());
        // Inserted after launch, so the main screen has already chosen its showcase without them;
        // hence the trip away and back below.
        offMain(() -> repository.insertCollectible(collectible(1, address, "Mine")));
        offMain(() -> repository.insertCollectible(collectible(2, StandIns.OTHER_USER.getAddress(), "Theirs")));
        // The main screen picks its showcase when the user comes back to it.
        click(R.id.cardview_help);
        // Returning to the main screen makes it choose its showcase again, now with both inserted
        // collectibles.
        nav().popBackStack();

        // One of the user's own, then one of the others'.
        assertEquals("Mine", openShowcase(R.id.imageView_display_collectible1));
        nav().popBackStack();
        assertEquals("Theirs", openShowcase(R.id.imageView_display_collectible2));
    }

    private String openShowcase(int image) {
        // Showcase images appear asynchronously, so the test waits until the slot is visible
        // before clicking it.
        waitUntil("the showcase shows", () -> view(image) != null && view(image).getVisibility() == View.VISIBLE);
        click(image);
        assertEquals(R.id.fragmentViewCollectible, nav().getCurrentDestination().getId());
        // The title tells which collectible the clicked slot opened.
        return ((TextView) view(R.id.tv_collectible_title)).getText().toString();
    }
}
