/*
 * Checks that the main screen follows state held on the chain. The no-ether button shows for the
 * launched wallet, leads to settings, and hides once that address is funded. Off-topic flags set
 * by another account reach the stored collectible, and back navigation leaves one broadcast
 * subscription rather than two. Chain changes go through StandIns, database work through offMain,
 * and waitUntil polls until the UI or the repository catches up.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calroren.ontherise.data.Repository;
import com.calroren.ontherise.ui.ActivityMain;

import org.junit.Test;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.utils.Convert;

import java.math.BigInteger;

public class MainScreenTest extends AppTest {

    @Test
    public void noEtherButtonFollowsTheChainBalanceAndLeadsToSettings() throws Exception {
        // The address launch returns is the one funded below, so the button is expected to show
        // only before funding.
        String address = launch();
        waitUntil("the no-ether button shows", () -> view(R.id.btn_no_eth_warning).getVisibility() == View.VISIBLE);
        click(R.id.btn_no_eth_warning);
        assertEquals(R.id.fragmentSettings, nav().getCurrentDestination().getId());

        nav().popBackStack();
        StandIns.fund(address, "2");
        // Pausing and resuming prompts the screen to read the balance again after the funding.
        controller.pause().resume();
        waitUntil("the no-ether button hides", () -> view(R.id.btn_no_eth_warning).getVisibility() == View.GONE);
    }

    @Test
    public void offTopicFlagsFollowTheChain() throws Exception {
        launch();
        // Token 0 is minted by OTHER_USER for one ether and also stored locally, so the flag set
        // next has a stored row to change.
        StandIns.transact(StandIns.OTHER_USER, StandIns.ON_THE_RISE, StandIns.function("safeMint",
                new Address(StandIns.OTHER_USER.getAddress()), new Utf8String("https://gateway.pinata.cloud/ipfs/QmToken0")),
                Convert.toWei("1", Convert.Unit.ETHER).toBigInteger());
        Repository repository = Repository.getInstance(context());
        offMain(() -> repository.insertCollectible(collectible(0, StandIns.OTHER_USER.getAddress(), "Dunk")));
        StandIns.transact(StandIns.OTHER_USER, StandIns.ON_THE_RISE, StandIns.function("setOffTopic", new Uint256(0), new Bool(true)), BigInteger.ZERO);

        // With a wallet, the main screen subscribes to the flags when its view is created.
        int listening = receivers(ActivityMain.ACTION_COLLECTIBLES_UPDATED);
        // A round trip to help remakes the view; an unchanged receiver count shows the old
        // subscription went away instead of adding up.
        navigate(R.id.fragmentHelp, null);
        nav().popBackStack();
        idle();
        assertEquals(listening, receivers(ActivityMain.ACTION_COLLECTIBLES_UPDATED));
        waitUntil("the stored collectible is off topic", () -> offTopic(repository));

        StandIns.transact(StandIns.OTHER_USER, StandIns.ON_THE_RISE, StandIns.function("setOffTopic", new Uint256(0), new Bool(false)), BigInteger.ZERO);
        waitUntil("the stored collectible is on topic again", () -> !offTopic(repository));
    }

    private static boolean offTopic(Repository repository) {
        try {
            // Repository reads run off the main thread; checked exceptions are rethrown unchecked
            // so the check fits inside a waitUntil lambda.
            return offMain(() -> repository.getCollectibleByTokenId(0).isOffTopic());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
